/*
 * Drives the Detail screen as a user would: it opens Detail from a Home cell through AppTestBase,
 * then clicks its buttons, drags on the drawing view and the reference image, and answers its
 * dialogs. Outcomes are read from pixels of the drawing view's bitmap, from the reference image's
 * matrix, and from toasts, the favourites table, saved files and started intents. Native graphics
 * mode makes drawn pixels real. The brush colour and size are read through static getters on
 * DrawinggView, not through the screen instance.
 */
package com.galrilio.graffitistepbystep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Bundle;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galrilio.graffitistepbystep.utilities.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Jobs of the drawing screen, opened from a Home cell. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailTest extends AppTestBase {
    /**
     * Set by open and replaced on each call, so after a second open these fields point at the new
     * screen.
     */
    private ActivityController<Detail> controller;
    private Detail detail;
    private DrawinggView drawing;

    private void open(int position) {
        controller = openDetail(position);
        detail = controller.get();
        drawing = detail.findViewById(R.id.drawing_view);
    }

    private void click(int id) {
        detail.findViewById(id).performClick();
        idle();
    }

    private <T extends View> T view(int id) {
        return detail.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * A horizontal stroke from x 20 to x 120 at height y, passing through x 70, where pixel reads;
     * with y 50 the read falls on the line.
     */
    private void stroke(float y) {
        touch(drawing, MotionEvent.ACTION_DOWN, 20, y);
        touch(drawing, MotionEvent.ACTION_MOVE, 70, y);
        touch(drawing, MotionEvent.ACTION_MOVE, 120, y);
        touch(drawing, MotionEvent.ACTION_UP, 120, y);
    }

    private int pixel() {
        // 0 is fully transparent, which is what the tests expect where nothing is painted or paint
        // was erased.
        return drawing.bitmap.getPixel(70, 50);
    }

    /** A touch on the reference image with one pointer for each x, y pair. */
    private void touchImage(int action, float... xy) {
        // Numbers come in x, y pairs, so six values make three pointers with ids 0, 1 and 2.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
        }
        long now = SystemClock.uptimeMillis();
        // After the coordinates come meta state 0, button state 0, x and y precision 1, then
        // device id, edge flags, source and flags, all 0.
        view(R.id.canvas_image).dispatchTouchEvent(MotionEvent.obtain(now, now, action, count,
                properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private static float[] values(ImageView image) {
        float[] values = new float[9];
        // Values come in row order: scale x, skew x, translate x, then skew y, scale y, translate
        // y, then the perspective row; tests index them with the Matrix constants.
        image.getImageMatrix().getValues(values);
        return values;
    }

    /**
     * A depth-first walk collects the bars in layout order, which pickColour takes as red, green,
     * blue.
     */
    private static void findSeekBars(View view, List<SeekBar> bars) {
        if (view instanceof SeekBar) {
            bars.add((SeekBar) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findSeekBars(((ViewGroup) view).getChildAt(i), bars);
            }
        }
    }

    /** Sets the open colour picker to the colour and chooses it. */
    private static void pickColour(int color) {
        // The colour picker is the platform AlertDialog, not the AndroidX one the other dialogs
        // use, so the latest dialog is cast to that type.
        android.app.AlertDialog picker = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        List<SeekBar> bars = new ArrayList<>();
        findSeekBars(picker.getWindow().getDecorView(), bars);
        bars.get(0).setProgress(Color.red(color));
        bars.get(1).setProgress(Color.green(color));
        bars.get(2).setProgress(Color.blue(color));
        picker.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private int favouriteRows(int position) {
        DatabaseHelper helper = new DatabaseHelper(detail);
        // position is stored as text, so the int is passed in its string form; every row with that
        // position is counted, so a duplicate would show as 2.
        Cursor cursor = helper.getReadableDatabase().rawQuery("select * from tattoo where position = ?",
                new String[]{String.valueOf(position)});
        int rows = cursor.getCount();
        cursor.close();
        helper.close();
        return rows;
    }

    @Test
    public void stepsMoveWithinBoundsWithTheirCounter() {
        // Drawing 2 has three steps, and its counter starts at 0.
        open(2);
        assertEquals("Crown", text(R.id.detail_title));
        assertEquals("0/3", text(R.id.step_counter));
        ImageView canvasImage = view(R.id.canvas_image);
        // The step image loads off the main thread, so the clock runs until it is set.
        settleUntil(() -> canvasImage.getDrawable() != null);
        assertNotNull(canvasImage.getDrawable());

        // Previous at step 0 stays at 0, and four Next clicks stop at 3, so the counter holds at
        // both ends.
        click(R.id.btn_prev_step);
        assertEquals("0/3", text(R.id.step_counter));
        for (int i = 0; i < 4; i++) {
            click(R.id.btn_next_step);
        }
        assertEquals("3/3", text(R.id.step_counter));
        click(R.id.btn_prev_step);
        assertEquals("2/3", text(R.id.step_counter));
    }

    @Test
    public void drawUndoRedoEraseAndNewDrawing() {
        open(0);
        click(R.id.btn_draw);
        stroke(50);
        assertNotEquals(0, pixel());

        // One undo removes the whole stroke, from down through up, as a single step; a second undo
        // finds nothing and only shows a toast.
        click(R.id.btn_undo);
        assertEquals(0, pixel());
        click(R.id.btn_undo);
        assertEquals("Nothing left to undo.", ShadowToast.getTextOfLatestToast());
        // Redo brings the stroke back once; after that the redo stack is empty and the next redo
        // only shows a toast.
        click(R.id.btn_redo);
        assertNotEquals(0, pixel());
        click(R.id.btn_redo);
        assertEquals("Nothing left to redo.", ShadowToast.getTextOfLatestToast());

        // In erase mode the same path paints transparency, so the sampled pixel is 0 again.
        click(R.id.btn_erase);
        stroke(50);
        assertEquals(0, pixel());

        click(R.id.btn_draw);
        stroke(50);
        assertNotEquals(0, pixel());
        // Confirming the new-drawing dialog clears the whole bitmap.
        click(R.id.btn_new_drawing);
        answerLatestDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, pixel());
    }

    @Test
    public void pickedColourPaintsEvenAfterErasingAndReachesDetailAfterRecreation() {
        open(0);
        // The colour is picked while erase mode is on; the red pixel after the stroke shows that
        // choosing a colour brings back painting.
        click(R.id.btn_erase);
        click(R.id.btn_color);
        pickColour(Color.RED);
        assertEquals(Color.RED, DrawinggView.getPaintColor());
        stroke(50);
        assertEquals(Color.RED, pixel());

        // The picker is left open across recreate and answered on the new activity; its saved
        // state then holds the chosen colour under mBackgroundColor and -1 under mDialogId.
        click(R.id.btn_color);
        controller.recreate();
        pickColour(Color.BLUE);
        assertEquals(Color.BLUE, DrawinggView.getPaintColor());
        // detail still refers to the old activity, which shows that recreate built a new instance.
        assertNotEquals(detail, controller.get());
        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        assertEquals(Color.BLUE, state.getInt("mBackgroundColor"));
        assertEquals(-1, state.getInt("mDialogId"));
    }

    @Test
    public void sizeKnobSetsTheBrushAndThePanelCloses() {
        open(0);
        click(R.id.btn_size);
        assertEquals(View.VISIBLE, view(R.id.brush_panel).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.brush_panel_background).getVisibility());

        View knob = view(R.id.brush_size_croller);
        // Right of the centre is a quarter turn: 1 + 49 / 4, rounded.
        touch(knob, MotionEvent.ACTION_DOWN, knob.getWidth() - 1, knob.getHeight() / 2f);
        assertEquals(13, DrawinggView.getBrushSize());
        // The preview's width in pixels equals the brush size taken as dp, here 13 dp.
        int previewSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13,
                detail.getResources().getDisplayMetrics());
        assertEquals(previewSize, view(R.id.brush_preview).getLayoutParams().width);

        // Both the close button and a tap on the dimmed background hide the panel, and the
        // background hides with it.
        click(R.id.close_panel_button);
        assertEquals(View.GONE, view(R.id.brush_panel).getVisibility());
        click(R.id.btn_size);
        click(R.id.brush_panel_background);
        assertEquals(View.GONE, view(R.id.brush_panel).getVisibility());
        assertEquals(View.GONE, view(R.id.brush_panel_background).getVisibility());
    }

    /** The colour that the LAYERS entry of the open tool panel shows at its icon's centre. */
    private int layerEntryColour() {
        // The entry is drawn on its own and sampled at the mode icon's centre; the icon's left and
        // top are taken relative to the entry, so this holds while the icon is a direct child of
        // it.
        View entry = view(R.id.btn_layer_mode);
        View icon = view(R.id.mode_button);
        return drawn(entry).getPixel(icon.getLeft() + icon.getWidth() / 2, icon.getTop() + icon.getHeight() / 2);
    }

    private int iconColour(int drawable) {
        // Samples the centre of the drawable decoded straight from resources, which is the colour
        // the entry should show.
        Bitmap icon = BitmapFactory.decodeResource(detail.getResources(), drawable);
        return icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2);
    }

    @Test
    public void layerModeCyclesBothDrawingReferenceAndBack() {
        open(0);
        View mode = view(R.id.mode_button);
        // The tool panel opens with an animation, so the clock runs before the entry is drawn.
        click(R.id.tool_panel_toggle);
        settle(600);
        assertEquals(iconColour(R.drawable.mode_both), layerEntryColour());
        // Each click moves one step through both, drawing only, reference only, and back to both;
        // the hidden layer goes GONE, and the button background and the entry's icon follow.
        click(R.id.btn_layer_mode);
        assertEquals(R.drawable.mode_drawing, resOf(mode.getBackground()));
        assertEquals(iconColour(R.drawable.mode_drawing), layerEntryColour());
        assertEquals(View.GONE, view(R.id.canvas_image).getVisibility());
        assertEquals(View.VISIBLE, drawing.getVisibility());
        click(R.id.btn_layer_mode);
        assertEquals(R.drawable.mode_reference, resOf(mode.getBackground()));
        assertEquals(iconColour(R.drawable.mode_reference), layerEntryColour());
        assertEquals(View.VISIBLE, view(R.id.canvas_image).getVisibility());
        assertEquals(View.GONE, drawing.getVisibility());
        click(R.id.btn_layer_mode);
        assertEquals(R.drawable.mode_both, resOf(mode.getBackground()));
        assertEquals(View.VISIBLE, view(R.id.canvas_image).getVisibility());
        assertEquals(View.VISIBLE, drawing.getVisibility());
    }

    @Test
    public void referenceImageMovesScalesAndTurns() {
        open(0);
        ImageView image = view(R.id.canvas_image);
        settleUntil(() -> image.getDrawable() != null);
        // The matrix after the image has loaded and been fitted, used as the baseline for the
        // drags below.
        float[] fitted = values(image);

        click(R.id.btn_move);
        // In move mode a drag of (50, 30) adds exactly that to the translation and leaves the
        // scale unchanged.
        touchImage(MotionEvent.ACTION_DOWN, 10, 10);
        touchImage(MotionEvent.ACTION_MOVE, 60, 40);
        touchImage(MotionEvent.ACTION_UP, 60, 40);
        assertEquals(fitted[Matrix.MSCALE_X], values(image)[Matrix.MSCALE_X], 0.01);
        assertEquals(fitted[Matrix.MTRANS_X] + 50, values(image)[Matrix.MTRANS_X], 0.01);
        assertEquals(fitted[Matrix.MTRANS_Y] + 30, values(image)[Matrix.MTRANS_Y], 0.01);

        click(R.id.btn_zoom);
        // In zoom mode, two fingers 100 apart spread to 200 apart, and 200 / 100 doubles the
        // scale.
        touchImage(MotionEvent.ACTION_DOWN, 100, 100);
        // The pointer index goes in the action's index bits, so this event means pointer 1 went
        // down.
        touchImage(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100);
        touchImage(MotionEvent.ACTION_MOVE, 50, 100, 250, 100);
        assertEquals(2 * fitted[Matrix.MSCALE_X], values(image)[Matrix.MSCALE_X], 0.01);

        // A third finger goes down while the first two swing from horizontal to vertical with
        // their spread kept at 200, so the matrix picks up a turn and a non-zero skew entry.
        touchImage(MotionEvent.ACTION_POINTER_DOWN | (2 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50, 100, 250, 100, 150, 300);
        touchImage(MotionEvent.ACTION_MOVE, 150, 0, 150, 200, 150, 300);
        assertNotEquals(0, values(image)[Matrix.MSKEW_X], 0.01);
    }

    @Test
    public void toursShowOnceAndTheirSkipLinkEndsThem() {
        // On the first Detail opened, a tour shows at once; one tap on the tour image ends it.
        open(0);
        View overlay = view(R.id.tour_overlay);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // Captions are compared with screen strings fetched by resource id number.
        assertEquals(detail.getString(2131492954), text(R.id.tour_caption));
        click(R.id.tour_image);
        assertEquals(View.GONE, overlay.getVisibility());

        // Opening the brush menu starts a second tour with a skip link; six more taps reach its
        // last caption, where the skip link is gone, and one more tap ends it.
        click(R.id.toggle_menu_button);
        settle(600);
        assertEquals(View.VISIBLE, view(R.id.brush_menu).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.btn_undo).getVisibility());
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(detail.getString(2131492977), text(R.id.tour_caption));
        assertEquals(View.VISIBLE, view(R.id.tour_skip_label).getVisibility());
        for (int step = 2; step <= 7; step++) {
            click(R.id.tour_image);
        }
        assertEquals(detail.getString(2131492956), text(R.id.tour_caption));
        assertEquals(View.GONE, view(R.id.tour_skip_label).getVisibility());
        click(R.id.tour_image);
        assertEquals(View.GONE, overlay.getVisibility());

        click(R.id.tool_panel_toggle);
        settle(600);
        assertEquals(View.VISIBLE, view(R.id.tool_menu).getVisibility());
        // Adds up the rotation of the label and all its ancestors, so the label has to read level
        // on screen even if an ancestor is turned.
        float turn = 0;
        for (View v = view(R.id.detail_subtitle); v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            turn += v.getRotation();
        }
        assertEquals("MORE", text(R.id.detail_subtitle));
        assertEquals(0, turn, 0.01);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(detail.getString(2131492943), text(R.id.tour_caption));
        // Skip ends the tool tour at its first caption.
        click(R.id.tour_skip_label);
        assertEquals(View.GONE, overlay.getVisibility());

        // A second toggle closes both the brush menu and the tool menu.
        click(R.id.toggle_menu_button);
        settle(600);
        assertEquals(View.GONE, view(R.id.brush_menu).getVisibility());
        assertEquals(View.GONE, view(R.id.tool_menu).getVisibility());

        // Tours that were seen stay seen: on another drawing neither the opening tour nor the
        // brush-menu tour shows again.
        open(1);
        assertEquals(View.GONE, view(R.id.tour_overlay).getVisibility());
        click(R.id.toggle_menu_button);
        settle(600);
        assertEquals(View.GONE, view(R.id.tour_overlay).getVisibility());
    }

    @Test
    public void favouriteIsSavedRemovedAndShownOnReopen() {
        open(1);
        ImageView heart = view(R.id.btn_favorite);
        // The heart shows the empty icon until the drawing is in the table, and each click toggles
        // both the icon and the row.
        assertEquals(R.drawable.ic_favorite_empty, resOf(heart.getDrawable()));
        click(R.id.btn_favorite);
        assertEquals(R.drawable.ic_favorite_saved, resOf(heart.getDrawable()));
        assertEquals(1, favouriteRows(1));
        click(R.id.btn_favorite);
        assertEquals(R.drawable.ic_favorite_empty, resOf(heart.getDrawable()));
        assertEquals(0, favouriteRows(1));

        // The drawing is saved again and reopened, and the new screen reads the row and starts
        // with the full heart.
        click(R.id.btn_favorite);
        open(1);
        assertEquals(R.drawable.ic_favorite_saved, resOf(((ImageView) view(R.id.btn_favorite)).getDrawable()));
    }

    @Test
    public void saveAsksForStorageThenWritesThePng() throws Exception {
        open(0);
        // Without storage permission, Save requests it and shows the failure toast.
        click(R.id.btn_save);
        assertEquals("Not Saved Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File folder = new File(Environment.getExternalStorageDirectory(), detail.getString(R.string.app_name));
        // A file where the folder should be: nothing can be written.
        assertTrue(folder.createNewFile());
        click(R.id.btn_save);
        // Save asks for confirmation first, and only the positive answer writes.
        answerLatestDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Not Saved Successfully", ShadowToast.getTextOfLatestToast());

        // With the blocking file gone, the folder is created and holds exactly one non-empty PNG.
        assertTrue(folder.delete());
        click(R.id.btn_save);
        answerLatestDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Saved Successfully", ShadowToast.getTextOfLatestToast());
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png"));
        assertTrue(saved[0].length() > 0);
    }

    @Test
    public void shareSendsTheDrawingThroughTheFileProvider() {
        open(0);
        // Share writes the drawing to images/image.png in the cache and sends a content URI for it
        // through a chooser; the URI's authority is compared with a string resource fetched by
        // number.
        click(R.id.btn_share);
        assertTrue(new File(detail.getCacheDir(), "images/image.png").length() > 0);
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(detail.getString(2131492911), uri.getAuthority());
        assertTrue(uri.getPath().endsWith("image.png"));
    }

    @Test
    public void bannerShowsThroughTheAdStandIn() {
        open(0);
        // The banner container's first child is the AdView the screen adds.
        assertTrue(((ViewGroup) view(R.id.detail_ad_layout)).getChildAt(0) instanceof com.google.android.gms.ads.AdView);
    }
}
