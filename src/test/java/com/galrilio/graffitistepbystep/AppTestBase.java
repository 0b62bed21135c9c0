/*
 * Shared helpers for the Robolectric tests. AsyncTasks run on an inline executor, and the paused
 * main looper is moved on either by idle or by letting the clock run in settle. Smaller helpers
 * draw a view, read the resource a drawable came from, answer dialogs, send touches and convert
 * dp. startMain builds MainActivity and keeps its controller, tapHomeCell clicks a grid cell on it
 * and captures the started intent, and openDetail builds Detail from that intent, so Detail always
 * receives the extras that Home puts in.
 */
package com.galrilio.graffitistepbystep;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

/**
 * Runs the app's AsyncTasks inline, so that a test sees their results once the looper idles, and
 * joins the screens as the app does: MainActivity with Home, Detail from a Home cell.
 */
public abstract class AppTestBase {
    /**
     * Set by startMain; tests use it to pause and resume the main screen.
     */
    ActivityController<MainActivity> mainController;

    @Before
    public void runTasksInline() {
        // Runs before each test; a test may swap in its own executor afterwards to hold loads
        // back.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }

    static void idle() {
        // Runs only what is already due on the main looper; delayed posts stay pending.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the clock run, so that delayed posts, animations and image loads finish. */
    static void settle(long millis) {
        // Moves the clock in 50 ms steps, so settle(600) is 12 steps; the short real sleep between
        // steps lets work on other threads go forward.
        for (long done = 0; done < millis; done += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets the clock run until the condition holds, as image loads finish on other threads. */
    static void settleUntil(java.util.function.BooleanSupplier condition) {
        // Gives up after 500 rounds of 50 ms, which is 25 s of looper time, and returns whether or
        // not the condition holds, leaving the caller's assertion to fail.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            settle(50);
        }
    }

    /** The view drawn alone into a bitmap of its size. */
    static Bitmap drawn(View view) {
        // The view must already be laid out, since createBitmap throws on a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    static int resOf(Drawable drawable) {
        // Robolectric records the resource id a drawable was created from, so tests compare ids
        // rather than pixels.
        return shadowOf(drawable).getCreatedFromResId();
    }

    static void answerLatestDialog(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    static int dp(Context context, int dp) {
        // Rounded to the nearest pixel; for example, 120 dp at density 1.5 gives 180.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A single pointer whose down time equals its event time, with meta state 0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    MainActivity startMain() {
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return mainController.get();
    }

    static void selectMenu(MainActivity main, int position) {
        ListView menu = main.findViewById(R.id.menu_listview);
        // With a null row view the click goes straight to the list's item click listener, with the
        // position used as the id too.
        menu.performItemClick(null, position, position);
        idle();
    }

    /** Taps the Home cell of the drawing and returns the intent it starts. */
    Intent tapHomeCell(int position) {
        MainActivity main = startMain();
        GridView grid = main.findViewById(R.id.gridView);
        grid.performItemClick(null, position, position);
        return shadowOf(main).getNextStartedActivity();
    }

    ActivityController<Detail> openDetail(int position) {
        ActivityController<Detail> detail = Robolectric.buildActivity(Detail.class, tapHomeCell(position)).setup();
        settle(200);
        return detail;
    }
}
