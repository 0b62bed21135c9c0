/*
 * A finger-drawing surface. While drawingEnabled is true, touch down, move and up build a Path
 * that is painted straight onto an off-screen ARGB bitmap, and onDraw copies that bitmap to the
 * screen. Each finished path is kept with its Paint as a Stroke, and a fresh Paint is then built
 * from the static colour, size and erase settings. Undo and redo move strokes between two lists
 * and repaint the kept strokes onto the bitmap. The bitmap and its canvas are only created in
 * onSizeChanged, so touches and undo rely on the view having been sized.
 */
package com.galrilio.graffitistepbystep;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;

public class DrawinggView extends AppCompatImageView{

    public Bitmap bitmap;
    public Canvas canvas;
    /**
     * Static, so it is shared by every instance and by the static setters; it is replaced after
     * each stroke while the finished Stroke keeps the old object.
     */
    public static Paint brushPaint;
    public Paint bitmapPaint;
    private static Path livePath;
    /**
     * brushSize is in dp and becomes a pixel width of brushSize * density + 0.5; for example, 5 at
     * density 2 gives 10.5 px.
     */
    private static int paintColor = 0xFF000000, brushSize = 5;
    /**
     * Filled from the display metrics in initPaint; the static setBrushSize reads it to convert dp
     * to pixels.
     */
    private static float density;

    private Path strokePath;
    /**
     * Strokes in the order they were drawn, which is also the order undo and redo repaint them.
     */
    private ArrayList<Stroke> strokes = new ArrayList<>();
    /**
     * Used as a stack: the last element is the most recently undone stroke and is the one redo
     * brings back.
     */
    private ArrayList<Stroke> undoneStrokes = new ArrayList<>();
    public static boolean eraseMode = false;
    /**
     * Touches are turned into strokes only while this is true.
     */
    Boolean drawingEnabled = false;

    public DrawinggView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setBackgroundResource(android.R.color.transparent);
        initPaint();
    }

    public class Stroke {
        private Path path;
        private Paint paint;

        public Stroke(Path p, Paint pa) {
            path = p;
            paint = pa;
        }

        public Paint getPaint() {
            return paint;
        }

        public Path getPath() {
            return path;
        }
    }

    /**
     * Each move extends the same path and paints the whole path again onto the bitmap with the
     * current brush.
     */
    private void continueStroke(float x, float y) {
        strokePath.lineTo(x, y);
        canvas.drawPath(strokePath, brushPaint);
    }

    private void startStroke(float x, float y) {
        // Starting a new stroke discards the redo history.
        undoneStrokes.clear();
        strokePath.reset();
        strokePath.moveTo(x, y);
        // A lone moveTo draws nothing, so this tiny segment, drawn with the round cap, lets a tap
        // with no movement leave a dot.
        strokePath.lineTo(x + 0.001f, y + 0.001f);
    }

    private void endStroke(float x, float y) {

        canvas.drawPath(strokePath, brushPaint);
        strokes.add(new Stroke(strokePath, brushPaint));
        // A new Path and a new Paint are made so the Stroke just saved owns its own objects; a
        // later reset or colour change then cannot alter a recorded stroke.
        strokePath = new Path();
        brushPaint = new Paint();
        brushPaint.setColor(paintColor);
        brushPaint.setAntiAlias(true);
        brushPaint.setStrokeWidth((brushSize * density) + 0.5f);
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);

        // Erase mode carries over to the next brush; CLEAR turns the pixels under the stroke
        // transparent on the bitmap.
        if (eraseMode)
            brushPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public static int getPaintColor() {
        return paintColor;
    }

    public static int getBrushSize() {
        return brushSize;
    }

    /**
     * Changes the current brush as well, so a stroke in progress picks up the new colour.
     */
    public static void setPaintColor(int color) {
        paintColor = color;
        brushPaint.setColor(color);
    }

    public static void setBrushSize(int newSize) {
        brushSize = newSize;
        brushPaint.setStrokeWidth((newSize * density) + 0.5f);
    }

    public void redo() {
        if (undoneStrokes.size() > 0) {
            // Moves the newest undone stroke back to the end of the kept list, then repaints every
            // kept stroke in order.
            strokes.add(undoneStrokes.get(undoneStrokes.size() - 1));
            undoneStrokes.remove(undoneStrokes.size() - 1);
            for (int i = 0; i < strokes.size(); i++) {
                canvas.drawPath(strokes.get(i).getPath(), strokes.get(i).getPaint());
            }
            invalidate();
        } else
            Toast.makeText(getContext(), "Nothing left to redo.", Toast.LENGTH_SHORT).show();
    }

    public void setEraseMode(boolean value) {
        eraseMode = value;
        // A null xfermode puts the brush back to normal drawing.
        brushPaint.setXfermode(value ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
    }

    /**
     * Wipes the bitmap to transparent, moves the newest stroke onto the redo stack, then repaints
     * the remaining strokes oldest first; the wipe must come first or the removed stroke would
     * stay visible.
     */
    public void undo() {
        if (strokes.size() > 0) {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
            undoneStrokes.add(strokes.get(strokes.size() - 1));
            strokes.remove(strokes.size() - 1);
            for (int i = 0; i < strokes.size(); i++) {
                canvas.drawPath(strokes.get(i).getPath(), strokes.get(i).getPaint());
            }
            invalidate();
        } else
            Toast.makeText(getContext(), "Nothing left to undo.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Clears only the pixels; both stroke lists stay as they are, so a later undo or redo repaints
     * the kept strokes.
     */
    public void clearCanvas() {
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        invalidate();
    }

    private void initPaint() {
        livePath = new Path();
        brushPaint = new Paint();
        brushPaint.setColor(paintColor);
        density = getResources().getDisplayMetrics().density;
        brushPaint.setAntiAlias(true);
        brushPaint.setStrokeWidth((brushSize * density) + 0.5f);
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        bitmapPaint = new Paint(Paint.DITHER_FLAG);
        strokePath = new Path();
    }

    /**
     * The white cache background makes the transparent areas come out white in the returned
     * bitmap.
     */
    public Bitmap getDrawCache() {
        this.setDrawingCacheEnabled(true);
        this.setDrawingCacheBackgroundColor(Color.WHITE);
        this.setDrawingCacheQuality(DRAWING_CACHE_QUALITY_HIGH);
        return this.getDrawingCache();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bitmap already holds every painted stroke; livePath is drawn on top of it with the
        // current brush.
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        canvas.drawPath(livePath, brushPaint);
        this.setDrawingCacheEnabled(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new blank bitmap and canvas replace the old ones on each size change, while the stroke
        // lists are kept.
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();

        if (drawingEnabled) {
            // Any other action, such as a cancel or a second finger, returns false without
            // redrawing.
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startStroke(x, y);
                    break;
                case MotionEvent.ACTION_MOVE:
                    continueStroke(x, y);
                    break;
                case MotionEvent.ACTION_UP:
                    endStroke(x, y);
                    break;
                default:
                    return false;
            }
            invalidate();
        }
        // Returns true even while drawing is disabled, so the view still consumes the touch.
        return true;
    }

}
