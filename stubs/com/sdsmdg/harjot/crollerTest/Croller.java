/* Replacement for the rotary knob library, which no registry serves. */
package com.sdsmdg.harjot.crollerTest;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A knob: a drag around its centre, clockwise from the top, turns into a progress from 1 to 50
 * that the listener is told. It shows the label set by setLabel.
 */
public class Croller extends View {
    /**
     * The range is fixed at 1 to 50 and the layout's custom attributes go unread; the library
     * takes its range, label and colours from those attributes or from setters.
     */
    private static final int MIN = 1, MAX = 50;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress = MIN;
    private String label = "";
    private onProgressChangedListener listener;

    public Croller(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void setOnProgressChangedListener(onProgressChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN || e.getAction() == MotionEvent.ACTION_MOVE) {
            double degrees = Math.toDegrees(Math.atan2(e.getX() - getWidth() / 2f, getHeight() / 2f - e.getY()));
            int newProgress = MIN + (int) Math.round((degrees + 360) % 360 / 360 * (MAX - MIN));
            if (newProgress != progress) {
                progress = newProgress;
                if (listener != null) {
                    listener.onProgressChanged(progress);
                }
                invalidate();
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, radius = Math.min(cx, cy) * 0.9f;
        paint.setColor(Color.DKGRAY);
        canvas.drawCircle(cx, cy, radius, paint);
        double angle = Math.toRadians(360.0 * (progress - MIN) / (MAX - MIN));
        paint.setColor(Color.YELLOW);
        canvas.drawCircle(cx + (float) Math.sin(angle) * radius * 0.75f,
                cy - (float) Math.cos(angle) * radius * 0.75f, radius * 0.1f, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(radius * 0.4f);
        canvas.drawText(label, cx, cy + radius * 0.15f, paint);
    }

    public interface onProgressChangedListener {
        void onProgressChanged(int progress);
    }
}
