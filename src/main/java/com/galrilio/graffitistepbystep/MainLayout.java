/*
 * A two-child sliding drawer: child 0 is the menu and child 1 is the content, which is shifted
 * right by scrollOffset to uncover the menu. Dragging on the content moves it directly; on
 * release, or on toggle, a Scroller with an ease-out curve animates the offset, stepped by a
 * Runnable that a Handler posts about every 16 ms. A four-value state guards this, so touches and
 * toggles are ignored while HIDING or SHOWING, and finishTransition settles the state when the
 * scroller ends. onMeasure sets the width and edge margin that the drag limits and onLayout use.
 */
package com.galrilio.graffitistepbystep;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class MainLayout extends LinearLayout {
    private enum MenuState {
        HIDING, HIDDEN, SHOWING, SHOWN
    }

    private MenuState state = MenuState.HIDDEN;
    private Scroller scroller = new Scroller(getContext(), new ScrollInterpolator());
    private Runnable scrollRunnable = new ScrollRunnable();
    private Handler handler = new Handler();
    private View menuView;
    private View contentView;
    /**
     * Raw screen X of the previous touch event.
     */
    int lastTouchX = 0;
    boolean dragging = false;
    /**
     * Clamped movement of the last move event; its sign picks the direction on release.
     */
    int lastDeltaX = 0;
    /**
     * Current rightward shift of the content in pixels: 0 when closed, up to width - edgeMargin
     * when open.
     */
    private int scrollOffset;
    /**
     * Static, so shared by every instance; onMeasure replaces the initial 15 with 30% of the
     * width.
     */
    private static int edgeMargin = 15;
    int width;

    public MainLayout(Context context) {
        super(context);
    }

    public MainLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Moves the content by the gap between the scroller's position and the offset already applied;
     * for example, offset 0 with currX 120 shifts it 120 px. It reposts itself while the scroller
     * runs and settles the state when it stops.
     */
    private void applyScroll(boolean scrolling) {
        int currentX = scroller.getCurrX();
        int delta = currentX - scrollOffset;
        contentView.offsetLeftAndRight(delta);
        scrollOffset = currentX;
        invalidate();

        if (scrolling) {
            handler.postDelayed(scrollRunnable, 16);
        } else {
            finishTransition();
        }
    }

    private void finishTransition() {
        switch (state) {
            case HIDING:
                state = MenuState.HIDDEN;
                // The menu is hidden once fully closed so it is neither drawn nor touched behind
                // the content.
                menuView.setVisibility(View.GONE);
                break;
            case SHOWING:
                state = MenuState.SHOWN;
                break;
            default:
                return;
        }
    }

    public boolean isMenuShown() {
        return state == MenuState.SHOWN;
    }

    public boolean handleTouch(View v, MotionEvent e) {
        if (state == MenuState.HIDING || state == MenuState.SHOWING) {
            return false;
        }

        // Raw X is used because the content view itself moves, so coordinates local to it would
        // shift under the finger.
        int currentX = (int) e.getRawX();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = currentX;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    dragging = true;
                    menuView.setVisibility(View.VISIBLE);
                }

                int deltaX = currentX - lastTouchX;
                // Keeps the offset between 0 and width - edgeMargin; with width 1000 and margin
                // 300, offset 650 plus 100 is cut to 50, ending at 700.
                if (scrollOffset + deltaX <= 0) {
                    deltaX = -scrollOffset;
                } else if (scrollOffset + deltaX > width - edgeMargin) {
                    deltaX = width - edgeMargin - scrollOffset;
                }
                contentView.offsetLeftAndRight(deltaX);
                scrollOffset += deltaX;
                invalidate();

                lastTouchX = currentX;
                lastDeltaX = deltaX;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The direction of the last move decides: right opens to the menu width, left
                // closes, and no movement slides back to the state it had.
                if (lastDeltaX > 0 || (lastDeltaX == 0 && state == MenuState.SHOWN)) {
                    state = MenuState.SHOWING;
                    // startScroll takes a distance, not a target, so the current offset is
                    // subtracted: menu width 700 from offset 400 scrolls 300 more.
                    int targetOffset = menuView.getLayoutParams().width - scrollOffset;
                    scroller.startScroll(scrollOffset, 0, targetOffset, 0, 500);
                } else {
                    state = MenuState.HIDING;
                    scroller.startScroll(scrollOffset, 0, -scrollOffset, 0, 500);
                }
                handler.postDelayed(scrollRunnable, 16);
                invalidate();

                // Reset so the next drag starts fresh and a tap without moves falls back on the
                // current state.
                dragging = false;
                lastTouchX = 0;
                lastDeltaX = 0;
                return true;
            default:
                return false;
        }
    }

    /**
     * Opening starts from 0 and scrolls the full menu width; closing scrolls back from the current
     * offset to 0.
     */
    public void toggle() {
        if (state == MenuState.HIDING || state == MenuState.SHOWING) {
            return;
        }

        switch (state) {
            case HIDDEN:
                state = MenuState.SHOWING;
                menuView.setVisibility(View.VISIBLE);
                scroller.startScroll(0, 0, menuView.getLayoutParams().width, 0, 500);
                break;
            case SHOWN:
                state = MenuState.HIDING;
                scroller.startScroll(scrollOffset, 0, -scrollOffset, 0, 500);
                break;
        }
        // Posting the first step about one frame later starts the ScrollRunnable loop.
        handler.postDelayed(scrollRunnable, 16);
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Child order matters: the first child is the menu, the second the content.
        menuView = getChildAt(0);
        contentView = getChildAt(1);
        contentView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return handleTouch(v, event);
            }
        });

        // Starts hidden to match the initial HIDDEN state.
        menuView.setVisibility(View.GONE);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Layout params are resized only when the bounds change; the menu's width, width -
        // edgeMargin, is also the target offset for opening.
        if (changed) {
            LinearLayout.LayoutParams contentLayout = (LinearLayout.LayoutParams) contentView.getLayoutParams();
            contentLayout.height = getHeight();
            contentLayout.width = getWidth();
            LinearLayout.LayoutParams menuLayout = (LinearLayout.LayoutParams) menuView.getLayoutParams();
            menuLayout.height = getHeight();
            menuLayout.width = getWidth() - edgeMargin;
        }
        // Children are placed in this layout's own coordinates, wherever it sits in its parent.
        menuView.layout(0, 0, r - l - edgeMargin, b - t);
        // The content keeps the full width and is placed at scrollOffset, so a relayout keeps it
        // open or closed as it was.
        contentView.layout(scrollOffset, 0, r - l + scrollOffset, b - t);
    }

    protected class ScrollRunnable implements Runnable {
        @Override
        public void run() {
            boolean next = scroller.computeScrollOffset();
            applyScroll(next);
        }
    }

    protected class ScrollInterpolator implements Interpolator {
        public ScrollInterpolator() {
        }

        @Override
        public float getInterpolation(float t) {
            // Ease-out curve (t - 1)^5 + 1: t = 0 gives 0, t = 0.5 gives about 0.969 and t = 1
            // gives 1, so most of the slide happens early.
            return (float) Math.pow(t - 1.0f, 5.0) + 1.0f;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        // The margin is 30% of the measured width; for example, 1080 px gives 324, which leaves a
        // menu width of 756.
        edgeMargin = width * 30 / 100;
    }
}
