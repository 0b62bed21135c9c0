/*
 * Exercises the intro pager, the connectivity dialog and the sliding menu with each screen it
 * opens: Home, Favorites, My Work, About Us and Privacy Policy, along with the share, rate and
 * exit entries, the back-press dialog and the app-open ad. Most tests start MainActivity through
 * AppTestBase, select menu entries by position, and read results from views, started intents,
 * toasts, dialogs and the log. Detail is built directly whenever a test needs a favourite or a
 * saved file.
 */
package com.galrilio.graffitistepbystep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.viewpager.widget.ViewPager;

import com.galrilio.graffitistepbystep.isAds.AdManager;
import com.galrilio.graffitistepbystep.libraries.JustifiedTextView;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayDeque;

/** Jobs of the intro and the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTestBase {

    /**
     * Resource id of the i-th dot's drawable, which tells a filled dot from a plain one.
     */
    private static int dotRes(LinearLayout dots, int i) {
        return resOf(((ImageView) dots.getChildAt(i)).getDrawable());
    }

    /**
     * The fragment now in the main content container, the one that menu entries replace.
     */
    private static Fragment content(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.activity_main_content_fragment);
    }

    @Test
    public void introPagesMoveOnWithTheirDotsAndStartLeavesForGood() {
        Splashscreen intro = Robolectric.buildActivity(Splashscreen.class).setup().get();
        LinearLayout dots = intro.findViewById(R.id.dots_holder);
        Button next = intro.findViewById(R.id.btn_next);
        ViewPager pager = intro.findViewById(R.id.pager);
        // Three pages give three dots: the current page's dot is filled and the others use the
        // plain shape.
        assertEquals(3, dots.getChildCount());
        assertEquals(R.drawable.circle_filled, dotRes(dots, 0));
        assertEquals(R.drawable.shape, dotRes(dots, 1));
        ImageView photo = pager.getChildAt(0).findViewById(R.id.photo);
        settleUntil(() -> photo.getDrawable() != null);
        assertNotNull(photo.getDrawable());

        // Next moves the pager one page, and the filled dot moves with it.
        next.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.drawable.shape, dotRes(dots, 0));
        assertEquals(R.drawable.circle_filled, dotRes(dots, 1));

        // On the last page Next reads Start and Skip is hidden; one more click opens MainActivity
        // and stores that the intro was seen.
        next.performClick();
        assertEquals(intro.getString(R.string.start), next.getText().toString());
        assertEquals(View.GONE, intro.findViewById(R.id.btn_skip).getVisibility());

        next.performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertFalse(new com.galrilio.graffitistepbystep.utilities.PrefsManager(intro).isFirstTimeLaunch());
    }

    @Test
    public void lostConnectionShowsDialogUntilItComesBack() {
        Splashscreen intro = Robolectric.buildActivity(Splashscreen.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) intro.getSystemService(ConnectivityManager.class);
        // A null active network is what the receiver reports as disconnected.
        shadowOf(cm).setActiveNetworkInfo(null);
        intro.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        // The dialog sits in a static field of MainActivity, so the test reads it there even
        // though the intro is the screen on show; the same dialog is dismissed once a connected
        // network is reported.
        AlertDialog dialog = MainActivity.currentDialog;
        assertTrue(dialog.isShowing());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        intro.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void slidingMenuOpensByButtonAndDragAndItsEntriesSwapTheScreen() {
        MainActivity main = startMain();
        MainLayout layout = main.slidingLayout;
        // The button toggles the menu, and each slide gets 600 ms to finish.
        main.findViewById(R.id.menu_button).performClick();
        settle(600);
        assertTrue(layout.isMenuShown());
        main.findViewById(R.id.menu_button).performClick();
        settle(600);
        assertFalse(layout.isMenuShown());

        // Child 0 is the menu and child 1 is the content that slides over it.
        View contentView = layout.getChildAt(1);
        // A drag whose last move has no sideways part goes back to the state it left.
        touch(contentView, MotionEvent.ACTION_DOWN, 200, 5);
        touch(contentView, MotionEvent.ACTION_MOVE, 300, 5);
        touch(contentView, MotionEvent.ACTION_MOVE, 300, 50);
        touch(contentView, MotionEvent.ACTION_UP, 300, 50);
        settle(600);
        assertFalse(layout.isMenuShown());
        assertEquals(View.GONE, layout.getChildAt(0).getVisibility());
        assertEquals(0, contentView.getLeft());

        // A rightward drag whose last move is sideways opens the menu, and a leftward one closes
        // it again.
        touch(contentView, MotionEvent.ACTION_DOWN, 200, 5);
        touch(contentView, MotionEvent.ACTION_MOVE, 300, 5);
        touch(contentView, MotionEvent.ACTION_UP, 300, 5);
        settle(600);
        assertTrue(layout.isMenuShown());
        touch(contentView, MotionEvent.ACTION_DOWN, 300, 5);
        touch(contentView, MotionEvent.ACTION_MOVE, 200, 5);
        touch(contentView, MotionEvent.ACTION_UP, 200, 5);
        settle(600);
        assertFalse(layout.isMenuShown());

        TextView title = main.findViewById(R.id.title_text);
        // Entry 3 swaps in the text fragment and sets the title; entry 0 brings back Home with the
        // app's title.
        selectMenu(main, 3);
        assertTrue(content(main) instanceof JustifiedTextFragment);
        assertEquals("About Us", title.getText().toString());
        selectMenu(main, 0);
        assertTrue(content(main) instanceof JsonTattooFragment);
        assertEquals(main.getString(R.string.title), title.getText().toString());

        // Placed below a bar, the layout still lays its children out from its own corner.
        layout.layout(0, 100, layout.getWidth(), layout.getHeight() + 100);
        assertEquals(0, contentView.getTop());
        assertEquals(0, layout.getChildAt(0).getTop());
    }

    @Test
    public void homeShowsEveryDrawingAndOpensTheTappedOne() {
        MainActivity main = startMain();
        GridView grid = main.findViewById(R.id.gridView);
        // The Home grid has one cell per drawing, three in all.
        assertEquals(3, grid.getAdapter().getCount());
        ImageView cell = grid.getChildAt(2).findViewById(R.id.main_img);
        settleUntil(() -> cell.getDrawable() != null);
        // Cells are 120 dp tall, and the image is loaded at exactly the cell height.
        assertEquals(dp(main, 120), cell.getHeight());
        assertEquals(cell.getHeight(), cell.getDrawable().getIntrinsicHeight());
        assertTrue(((RelativeLayout) main.findViewById(R.id.adView_container)).getChildAt(0)
                instanceof com.google.android.gms.ads.AdView);

        // Tapping a cell starts Detail with the cell's position as EXTRA_position and leaves an
        // interstitial ad in AdManager.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Detail.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("EXTRA_position", -1));
        assertNotNull(AdManager.interstitialAd);
    }

    @Test
    public void favoritesListTheDrawingsMarkedInDetail() {
        MainActivity main = startMain();
        selectMenu(main, 1);
        // With no favourites the empty view shows in place of the grid, and the banner is still
        // added.
        assertEquals(View.VISIBLE, main.findViewById(R.id.emptyView).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.grid).getVisibility());
        assertTrue(((RelativeLayout) main.findViewById(R.id.adView_container)).getChildAt(0)
                instanceof com.google.android.gms.ads.AdView);

        // Drawing 1 is marked while the main screen is paused, and after resume the list holds
        // that one drawing.
        mainController.pause();
        markFavourite(main, 1);
        mainController.resume();
        idle();

        GridView grid = main.findViewById(R.id.grid);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        assertEquals(1, shadowOf(main).getNextStartedActivity().getIntExtra("EXTRA_position", -1));
    }

    /**
     * Builds Detail for the position directly, as Home would with its extra, and clicks the heart
     * once, so calling this for a drawing already saved would remove it.
     */
    private static void markFavourite(MainActivity main, int position) {
        Detail detail = Robolectric.buildActivity(Detail.class,
                new Intent(main, Detail.class).putExtra("EXTRA_position", position)).setup().get();
        idle();
        detail.findViewById(R.id.btn_favorite).performClick();
    }

    @Test
    public void aFavoritesReloadLeavesTheShownListAloneUntilItEnds() {
        MainActivity main = startMain();
        markFavourite(main, 1);
        ArrayDeque<Runnable> loads = new ArrayDeque<>();
        // From here on, AsyncTasks are queued instead of run, so the test decides when each one
        // runs.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        selectMenu(main, 1);
        // Running the task does its background work; its result reaches the grid only when the
        // looper idles.
        loads.poll().run();
        idle();
        GridView grid = main.findViewById(R.id.grid);
        assertEquals(1, grid.getAdapter().getCount());

        markFavourite(main, 2);
        // The next queued load runs after drawing 2 is marked, but the grid keeps one row until
        // the idle delivers the result with two.
        loads.poll().run();
        assertEquals(1, grid.getAdapter().getCount());
        idle();
        assertEquals(2, grid.getAdapter().getCount());
    }

    @Test
    public void leavingFavoritesBeforeItsLoadEndsOpensTheNextScreen() {
        MainActivity main = startMain();
        markFavourite(main, 1);
        ListView menu = main.findViewById(R.id.menu_listview);
        // Favorites is chosen and then left for Home before its load result is delivered; Home
        // must still be the fragment shown, with all three drawings.
        menu.performItemClick(null, 1, 1);
        main.getSupportFragmentManager().executePendingTransactions();
        menu.performItemClick(null, 0, 0);
        main.getSupportFragmentManager().executePendingTransactions();
        idle();
        assertTrue(content(main) instanceof JsonTattooFragment);
        assertEquals(3, ((GridView) main.findViewById(R.id.gridView)).getAdapter().getCount());
    }

    @Test
    public void myWorkListsSavedDrawingsWithPreviewAndShare() {
        MainActivity main = startMain();
        selectMenu(main, 2);
        // With no saved files, My Work shows a toast and its empty text.
        assertEquals("No Files Created", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, main.findViewById(R.id.emptyText).getVisibility());

        // Storage permission is granted so that Detail's save writes a real file.
        shadowOf((Application) RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Detail detail = Robolectric.buildActivity(Detail.class,
                new Intent(main, Detail.class).putExtra("EXTRA_position", 0)).setup().get();
        idle();
        // The button is clicked by its raw id, and the positive dialog answer then saves the
        // drawing.
        detail.findViewById(2131230952).performClick();
        answerLatestDialog(AlertDialog.BUTTON_POSITIVE);

        // Leaving My Work and selecting it again reloads the file list.
        selectMenu(main, 0);
        selectMenu(main, 2);
        GridView grid = main.findViewById(R.id.gv);
        assertEquals(1, grid.getAdapter().getCount());
        ImageView thumb = grid.getChildAt(0).findViewById(R.id.thumbIV);
        settleUntil(() -> thumb.getDrawable() != null);
        // Thumbnails sit in 100 dp cells and are decoded to more than half that height.
        assertEquals(dp(main, 100), thumb.getHeight());
        assertTrue(thumb.getDrawable().getIntrinsicHeight() > thumb.getHeight() / 2);
        // Tapping a thumbnail opens the preview pager at that file; share then sends a content URI
        // whose authority is a string resource fetched by number, and close hides the preview.
        grid.performItemClick(null, 0, 0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.preview_layout).getVisibility());
        assertEquals(0, ((ViewPager) main.findViewById(R.id.vp)).getCurrentItem());

        main.findViewById(R.id.share_layout).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", shared.getScheme());
        assertEquals(main.getString(2131492911), shared.getAuthority());

        main.findViewById(R.id.close_button).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.preview_layout).getVisibility());
    }

    @Test
    public void aboutUsAndPrivacyPolicyShowTheirTexts() {
        MainActivity main = startMain();
        selectMenu(main, 3);
        // Entry 3 shows the about text in the justified view, and entry 4 loads a bundled HTML
        // page from the assets into a WebView.
        JustifiedTextView body = main.findViewById(R.id.bodyText);
        assertEquals(main.getString(R.string.about_us), body.getText().toString());

        selectMenu(main, 4);
        WebView web = main.findViewById(R.id.webview);
        assertEquals("file:///android_asset/Privacy Policy.html", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Rightmost x holding any non-transparent pixel between rows top and bottom, or -1 if there is
     * none; each row is scanned only to the right of the best so far, since only a larger x can
     * change the answer.
     */
    private static int rightmostInk(Bitmap bitmap, int top, int bottom) {
        int right = -1;
        for (int y = top; y < bottom; y++) {
            for (int x = right + 1; x < bitmap.getWidth(); x++) {
                if (Color.alpha(bitmap.getPixel(x, y)) > 0) {
                    right = x;
                }
            }
        }
        return right;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aboutUsSpreadsFullLinesToBothEdgesButNotTheLastOfAParagraph() {
        MainActivity main = startMain();
        selectMenu(main, 3);
        JustifiedTextView body = main.findViewById(R.id.bodyText);
        Bitmap bitmap = drawn(body);
        Layout layout = body.getLayout();
        int last = layout.getLineCount() - 1;
        // Right edge of the text area, where spread lines end.
        int right = body.getWidth() - body.getPaddingRight();

        int fullLine = rightmostInk(bitmap, layout.getLineTop(0), layout.getLineBottom(0));
        int lastLine = rightmostInk(bitmap, layout.getLineTop(last), layout.getLineBottom(last));
        // The first line has to reach within 4 pixels of that edge, while the last line, drawn
        // unspread as a paragraph end, has to stop at least 20 pixels short of it.
        assertTrue(fullLine > right - 4);
        assertTrue(lastLine < right - 20);
    }

    @Test
    public void shareRateAndExitEntries() {
        MainActivity main = startMain();
        // Share and rate both use the store page for this package.
        String store = "https://play.google.com/store/apps/details?id=" + main.getPackageName();
        // Share wraps a text intent carrying the store link in a chooser.
        selectMenu(main, 5);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(store, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // Rate asks first, and yes opens the store link.
        selectMenu(main, 6);
        answerLatestDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Uri.parse(store), shadowOf(main).getNextStartedActivity().getData());

        // Exit asks first: No leaves the activity running, and Yes finishes it.
        selectMenu(main, 7);
        answerLatestDialog(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(main.isFinishing());
        selectMenu(main, 7);
        answerLatestDialog(AlertDialog.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }

    @Test
    public void backClosesTheMenuElseAsksWithTheNativeAd() {
        MainActivity main = startMain();
        main.findViewById(R.id.menu_button).performClick();
        settle(600);
        // With the menu open, back only closes the menu.
        main.onBackPressed();
        settle(600);
        assertFalse(main.slidingLayout.isMenuShown());

        // No store app answers, only the browser: the rate button falls back to the web page.
        shadowOf(main.getApplication()).checkActivities(true);
        // With activity checks on, starting an intent that nothing resolves throws, so registering
        // this exact intent lets only the rate button's web page start.
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/details?id=" + main.getPackageName()));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(web, browser);

        // With the menu closed, back opens the exit dialog, which holds a native ad and the rate
        // and exit buttons.
        main.onBackPressed();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((RelativeLayout) dialog.findViewById(R.id.ad_layout)).getChildAt(0) instanceof NativeAdView);
        dialog.findViewById(R.id.btn_rate).performClick();
        assertEquals(web.getData(), shadowOf(main).getNextStartedActivity().getData());
        dialog.findViewById(R.id.btn_exit).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void appOpenAdShowsWhenTheAppComesToTheForeground() {
        // Starts the process lifecycle owner so that the app's moves between background and
        // foreground are reported.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // Going to the background, waiting a second and coming back to the foreground makes the
        // app-open manager log that it will show its ad.
        controller.pause().stop();
        settle(1000);
        controller.start().resume();
        idle();
        assertTrue(ShadowLog.getLogsForTag("AppOpenManager").stream()
                .anyMatch(log -> log.msg.equals("Will show ad.")));
    }
}
