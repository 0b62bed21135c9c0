/*
 * Shows one drawing tutorial's step images under a free-hand drawing layer. The user can pan and
 * zoom the image, draw or erase, pick a colour and brush size, mark the tutorial as a favourite in
 * a SQLite table, and save or share a snapshot. onCreate loads ads and takes the item list from
 * JsonTattooFragment.jsonItems. It then calls initViews, which binds views, reads the guide flags
 * from shared preferences, starts LoadStepsTask for the favourite icon, loads the first step and
 * calls setListeners. Most behaviour runs through shared fields: drawMode (0, 1 or -1) picks which
 * of canvasImage and drawingView is visible, touchMode picks what onTouch does with a gesture, and
 * toolStep drives a guided tour drawn into the toolImage overlay. currentMatrix carries the image
 * transform from fitImageToView into onTouch, so every pan or zoom starts from the last fitted or
 * moved position.
 */
package com.galrilio.graffitistepbystep;

import android.Manifest;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.galrilio.graffitistepbystep.isAds.AdManager;
import com.galrilio.graffitistepbystep.utilities.DatabaseHelper;
import com.galrilio.graffitistepbystep.utilities.DrawingStep;
import com.galrilio.graffitistepbystep.utilities.JsonItem;
import com.onegravity.colorpicker.ColorPickerDialog;
import com.onegravity.colorpicker.ColorPickerListener;
import com.onegravity.colorpicker.SetColorPickerListenerEvent;
import com.sdsmdg.harjot.crollerTest.Croller;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.UUID;

/**
 * The activity is its own colour-picker listener and its own touch listener. The move and zoom
 * buttons install it on canvasImage, and it then handles every touch on that image.
 */
public class Detail extends AppCompatActivity implements ColorPickerListener, View.OnTouchListener {
    RelativeLayout newDrawingButton, saveButton, shareButton, drawingLayout, brushPanel, brushPanelBackground, brushToggleButton, overlayLayout, bottomBar;
    LinearLayout toolMenuLayout, brushMenuLayout;
    ImageView moveButton, sizeButton, drawButton, colorButton, eraseButton, zoomButton, undoButton, redoButton, favoriteButton, prevStepButton, nextStepButton, loadingIcon, canvasImage, toolImage, brushPreview, modeButton, closePanelButton,
    menuImageU, menuImageV, menuImageW, menuImageX;
    RelativeLayout toolPanelToggle, toolPanelClose;

    Typeface patuaTypeface, georgiaTypeface;
    SharedPreferences prefs;
    TextView actionLabel, captionText,titleText,subtitleText,footerText,hintText,toolNameText,menuText,stepCounterText,versionText;
    /**
     * currentPosition indexes categories and comes from the launching intent, defaulting to 0.
     * currentStep indexes stepImages; the previous and next buttons keep it within 0 to length -
     * 1.
     */
    int currentPosition, currentStep;
    /**
     * Filled by loadStep from the item at currentPosition; each entry is a file name whose last
     * four characters are stripped before the drawable lookup.
     */
    String[] stepImages;

    /**
     * Returns the angle in degrees, from -180 to 180, of the line from pointer 1 to pointer 0, and
     * needs two pointers in the event. Example: pointer 0 at (100,100) and pointer 1 at (0,0) give
     * atan2(100,100), which is 45 degrees.
     */
    private float calculateAngle(MotionEvent motionEvent) {
        double deltaX = (motionEvent.getX(0) - motionEvent.getX(1));
        double deltaY = (motionEvent.getY(0) - motionEvent.getY(1));
        double radians = Math.atan2(deltaY, deltaX);
        return (float) Math.toDegrees(radians);
    }

    /**
     * Text put into captionText each time captureViewBitmap builds a guide overlay, so it must be
     * set before that call.
     */
    String currentMessage;

    /**
     * The same list object as JsonTattooFragment.jsonItems, assigned in onCreate; loadStep and the
     * step buttons index it with currentPosition.
     */
    ArrayList<JsonItem> categories;
    /**
     * The crollerListener sets all three to the same progress value. selectedBrushSize stays null
     * until the size dial is first moved.
     */
    Integer selectedBrushSize, brushSize = 5, brushSizeValue = 1;
    Croller brushSizeCroller;
    /**
     * currentMatrix is the transform applied to canvasImage. savedMatrix is the snapshot from the
     * start of a gesture, and each move event rebuilds from it so that deltas do not pile up.
     */
    private Matrix currentMatrix = new Matrix();
    private Matrix savedMatrix = new Matrix();
    /**
     * Gesture mode: 1 pans and 2 zooms, as set by the move and zoom buttons. Lifting a finger sets
     * it back to 0, so the button must be tapped again before the next gesture moves the image.
     */
    private int touchMode = 0;
    private PointF startPoint = new PointF();
    private PointF midPoint = new PointF();
    /**
     * Finger distance when the second pointer went down; the zoom scale is the current distance
     * divided by this value.
     */
    private float startSpacing = 1f;
    private float startRotation = 0, currentRotation = 0;
    /**
     * Holds the pointer positions from the second-finger-down event. It is non-null only between
     * that event and a finger lifting, and rotation is applied only while it is set.
     */
    private float[] pointerCoords = null;

    /**
     * The value -1 means no colour picker is open; any other value is the id that
     * SetColorPickerListenerEvent uses to re-attach this activity after recreation.
     */
    private int dialogId = -1;
    /**
     * Holds the last colour picked in the colour dialog, not a canvas background. It is passed
     * back as the picker's starting colour.
     */
    private int backgroundColor = Color.BLACK;
    /**
     * toolPanelState and menuState use 1 for closed and 2 for open. favoriteState uses 1 for not
     * saved and 2 for saved. drawMode cycles 0, 1, -1 through the brush toggle. toolStep runs 1 to
     * 7 for the tools tour and 8 to 12 for the menus tour.
     */
    int toolPanelState = 1, menuState = 1, favoriteState = 1, drawMode = 0, toolStep = 1;
    ImageView toggleMenuButton;
    private DrawinggView drawingView;
    DatabaseHelper dbHelper;
    SQLiteDatabase database;
    Cursor cursor;
    ArrayList<DrawingStep> savedSteps;
    String currentCategory;
    boolean toolChanged = false;
    /**
     * savedAppName and savedMenuName mirror the preference keys "appName" and "menu". They are set
     * once the tools part or the menus part of the guide is finished or skipped, and stay unset
     * until then.
     */
    String savedAppName, savedMenuName, stepTitle, stepCountText, positionText, levelText, mainImageName;

    /**
     * Euclidean distance between the first two pointers; for example, (0,0) and (30,40) give 50.
     * Any exception, such as a missing second pointer, yields 0, which the callers treat as too
     * close to scale.
     */
    private float calculateSpacing(MotionEvent event) {
        try {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);


            return (float) Math.sqrt(x * x + y * y);
        } catch (Exception e) {

            return 0;
        }
    }

    /**
     * Writes the average of the first two pointer positions into the given PointF. Reusing the
     * midPoint field avoids allocating a new point on each event.
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    private AdManager adManager;

    /**
     * Closes the screen directly instead of using the default back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the picker id and colour written by onSaveInstanceState, so that a rotation
        // while the picker is open keeps both.
        if (savedInstanceState != null) {
            dialogId = savedInstanceState.getInt("mDialogId");
            backgroundColor = savedInstanceState.getInt("mBackgroundColor");
        }
        setContentView(2131361821);

        adManager = new AdManager();

        // The interstitial is only requested here; this activity never shows it.
        adManager.loadInterstitialAd(this, false);

        if (dialogId != -1) {
            // if the dialog is showing, we have to reset the listener of the picker
            SetColorPickerListenerEvent.setListener(dialogId, this);
        }


        loadBannerAd();
        // This must be assigned before initViews, because loadStep and the step buttons read
        // categories right away.
        categories = JsonTattooFragment.jsonItems;

        initViews();


    }

    // Loads the saved rows for the current drawing to decide the favourite icon.
    private class LoadStepsTask extends AsyncTask<String, Integer, Integer> {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        /**
         * Runs off the main thread. It rebuilds savedSteps with every table row whose position
         * equals currentPosition, and onPostExecute only checks whether the list is empty. Any
         * exception while querying is swallowed, so the list may end up partly filled or empty.
         */
        @Override
        protected Integer doInBackground(String... strings) {



            // Clearing first means a second run does not add to rows from an earlier run.
            savedSteps.clear();

            dbHelper = new DatabaseHelper(Detail.this);
            try {
                // createDataBase and openDataBase failures are only printed, and the method goes
                // on to ask the helper for a readable database anyway.
                dbHelper.createDataBase();
            } catch (IOException e) {
                e.printStackTrace();


            }
            try {
                dbHelper.openDataBase();
            } catch (SQLException sqle) {
                sqle.printStackTrace();
            }

            database = dbHelper.getReadableDatabase();


            try {
                // Matches the position column as text against the current index; for example,
                // position 7 becomes where position='7'.
                cursor = database.rawQuery("select * from " + "tattoo" + " where position='" + currentPosition + "';", null);
                Log.d("SIZWA", "" + cursor.getCount());
                if (cursor.getCount() != 0) {


                    if (cursor.moveToFirst()) {
                        do {
                            // Each row is copied into its own DrawingStep. The stepTitle,
                            // stepCountText, positionText, levelText and mainImageName fields are
                            // overwritten on every row, so afterwards they hold the last row's
                            // values.
                            DrawingStep drawingStep = new DrawingStep();

                            String id = cursor.getString(cursor.getColumnIndex("id"));
                            stepTitle = cursor.getString(cursor.getColumnIndex("title"));
                            stepCountText = cursor.getString(cursor.getColumnIndex("step"));
                            Log.d("viewdd", "" + cursor.getColumnIndex("step"));
                            positionText = cursor.getString(cursor.getColumnIndex("position"));
                            levelText = cursor.getString(cursor.getColumnIndex("level"));
                            mainImageName = cursor.getString(cursor.getColumnIndex("main_img"));


                            drawingStep.setTitle(stepTitle);
                            drawingStep.setStep(stepCountText);
                            drawingStep.setPosition(positionText);
                            drawingStep.setLevel(levelText);
                            drawingStep.setMainImage(mainImageName);
                            savedSteps.add(drawingStep);


                        }
                        while (cursor.moveToNext());
                    }

                }

                cursor.close();
                database.close();
                dbHelper.close();
            } catch (Exception e) {
            }

            // The result is always null; onPostExecute reads savedSteps instead of its argument.
            return null;
        }

        /**
         * Runs on the main thread after the query. With no saved row it shows the not-saved icon
         * and sets favoriteState to 1; otherwise it shows the saved icon and sets favoriteState to
         * 2, which is the state the favourite button toggles from.
         */
        @Override
        protected void onPostExecute(Integer result) {
            Log.d("CheckB",""+menuState);
            if (savedSteps.size() == 0) {

                favoriteButton.setImageResource(2131165416);

                favoriteState = 1;


            } else {

                favoriteButton.setImageResource(2131165415);

                favoriteState = 2;


            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {


        int storagePermission = grantResults.length > 0 ? grantResults[0] : PackageManager.PERMISSION_DENIED;

    }

    /**
     * Writes the same two keys that onCreate reads back when savedInstanceState is not null.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("mDialogId", dialogId);
        outState.putInt("mBackgroundColor", backgroundColor);
    }

    /**
     * Called when the picker closes. Resetting to -1 keeps onCreate from re-attaching a listener
     * to a dialog that no longer exists.
     */
    @Override
    public void onDialogClosing() {
        dialogId = -1;
    }

    /**
     * Stores the colour so the next picker opens with it, and passes it to DrawinggView through
     * its static setter rather than through the drawingView instance.
     */
    @Override
    public void onColorChanged(int color) {
        backgroundColor = color;
        DrawinggView.setPaintColor(color);

    }

    /**
     * Forces the MATRIX scale type and clears adjustViewBounds on every event, so that
     * currentMatrix, not the layout's scale type, decides where the image is drawn. Returning true
     * consumes every touch on the image.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        ImageView imageView = (ImageView) view;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setAdjustViewBounds(false);
        // currentMatrix holds the image's current translation, rotation and scale;
        // savedMatrix keeps a copy taken when a gesture starts
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // Only the snapshot and start point are needed for panning. Clearing pointerCoords
            // keeps rotation off until a second finger arrives.
            case MotionEvent.ACTION_DOWN: // first finger down only
                savedMatrix.set(currentMatrix);
                startPoint.set(event.getX(), event.getY());
                pointerCoords = null;
                break;
            // ACTION_UP falls through to the pointer-up case. Both end the gesture and show or
            // hide drawingView again according to drawMode, since the move and zoom buttons may
            // have hidden it.
            case MotionEvent.ACTION_UP:

            case MotionEvent.ACTION_POINTER_UP: // first and second finger up
                touchMode = 0;
                pointerCoords = null;
                if (drawMode == 0 || drawMode == 1) {
                    drawingView.setVisibility(View.VISIBLE);
                } else if (drawMode == -1) {
                    drawingView.setVisibility(View.GONE);
                }


                break;
            // The snapshot and midpoint are refreshed only when the fingers are more than 10 px
            // apart, so near-touching fingers do not become a tiny divisor for the zoom scale. The
            // pointer positions and starting angle are always recorded.
            case MotionEvent.ACTION_POINTER_DOWN: // first and second finger down
                startSpacing = calculateSpacing(event);

                if (startSpacing > 10f) {
                    savedMatrix.set(currentMatrix);
                    midPoint(midPoint, event);
                }
                pointerCoords = new float[4];
                pointerCoords[0] = event.getX(0);
                pointerCoords[1] = event.getX(1);
                pointerCoords[2] = event.getY(0);
                pointerCoords[3] = event.getY(1);
                startRotation = calculateAngle(event);
                break;
            case MotionEvent.ACTION_MOVE:

                // Panning rebuilds from the snapshot plus the total offset since the first finger
                // went down. Example: down at (100,200) and now at (130,180) translate by
                // (30,-20).
                if (touchMode == 1) {
                    currentMatrix.set(savedMatrix);
                    float dx = event.getX() - startPoint.x; // create the transformation in the matrix of points
                    float dy = event.getY() - startPoint.y;

                    currentMatrix.postTranslate(dx, dy);
                } else if (touchMode == 2) // pinch zooming
                {
                    // The scale is the ratio of the current spacing to the starting spacing,
                    // applied around the stored midpoint. Example: fingers 100 px apart at the
                    // start and 150 px now give a scale of 1.5.
                    float currentSpacing = calculateSpacing(event);
                    if (currentSpacing > 10f) // do not want to scales when translating
                    {
                        currentMatrix.set(savedMatrix);
                        float scale = currentSpacing / startSpacing;
                        currentMatrix.postScale(scale, scale, midPoint.x, midPoint.y);

                    }
                    // Rotation runs only with exactly three pointers, using the angle change
                    // between pointers 0 and 1 since the second finger went down.
                    if (pointerCoords != null && event.getPointerCount() == 3) {
                        currentRotation = calculateAngle(event);

                        float r = currentRotation - startRotation;

                        float[] values = new float[9];
                        currentMatrix.getValues(values);
                        // values[2] and values[5] are the matrix's x and y translation and
                        // values[0] is its x scale. The pivot is the image's scaled centre; for
                        // example, tx 50, sx 2 and a view 400 px wide give a pivot x of 50 + 200 *
                        // 2 = 450.
                        float tx = values[2];
                        float ty = values[5];
                        float sx = values[0];
                        float xc = (imageView.getWidth() / 2) * sx;
                        float yc = (imageView.getHeight() / 2) * sx;
                        currentMatrix.postRotate(r, tx + xc, ty + yc);
                    }
                }

                break;

        }
        // Applied after every event, including down and up, so the image always shows the latest
        // currentMatrix.
        imageView.setImageMatrix(currentMatrix);
        return true; // indicate event was handled
    }

    /**
     * The banner loads only when the string resource reads "yes"; otherwise adLayout is never
     * looked up and stays null.
     */
    public void loadBannerAd() {
        if (getResources().getString(2131492913).equals("yes")) {

            adLayout = findViewById(2131230779);
            adManager.loadBannerAd(this, adLayout);

        }
    }

    /**
     * Resizes the preview to the brush size. Progress is treated as dp and converted to pixels;
     * for example, progress 10 on a density-2 screen gives a 20 px square. The unconverted
     * progress is what is passed to DrawinggView.setBrushSize.
     */
    private Croller.onProgressChangedListener crollerListener = new Croller.onProgressChangedListener() {
        @Override
        public void onProgressChanged(int progress) {
            brushSizeCroller.setLabel(String.valueOf(progress));
            brushSize = progress;
            brushSizeValue = brushSize;
            selectedBrushSize = brushSize;
            final float newBrushSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, selectedBrushSize, getResources().getDisplayMetrics());
            brushPreview.getLayoutParams().height = (int) (newBrushSize);
            brushPreview.getLayoutParams().width = (int) (newBrushSize);
            brushPreview.requestLayout();
            DrawinggView.setBrushSize(selectedBrushSize);
        }
    };

    private RelativeLayout adLayout;

    /**
     * Attaches all click handlers. It reads the view fields, so it must run after initViews has
     * bound them, which is why initViews calls it last.
     */
    public void setListeners() {
        // Acts as the guide's skip label. It marks whichever part is showing as done in
        // preferences and in the cached field, then hides the overlay. commit writes
        // synchronously, so the flag is stored before the next check.
        actionLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor editor;
                if (currentCategory.equals("tools")) {
                    editor = prefs.edit();
                    editor.putString("appName", "tattoo");
                    savedAppName = "tattoo";
                    editor.commit();
                    overlayLayout.setVisibility(View.GONE);

                } else if (currentCategory.equals("menus")) {
                    editor = prefs.edit();
                    editor.putString("menu", "menu");
                    savedMenuName = "menu";
                    editor.commit();
                    overlayLayout.setVisibility(View.GONE);

                }


            }
        });

        // Each tap on the overlay moves the guide forward. In the tools part, steps 2 to 7
        // highlight the draw, colour, erase, move, zoom and panel-toggle buttons in turn, and step
        // 7 marks the tools part done and returns to 1. In the menus part, steps 8 to 12 highlight
        // the menu images, and step 12 marks the menus part done. At step 1 a tap hides the
        // overlay.
        toolImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Step 1 is the first tap after the overlay opens. It only hides the overlay; the
                // tools part then starts from the menu-toggle animation, which highlights the size
                // button.
                if (toolStep == 1) {
                    overlayLayout.setVisibility(View.GONE);
                    modeButton.setBackgroundResource(2131165301);
                    toolStep = 2;
                } else if (toolStep == 2) {
                    currentCategory = "tools";
                    currentMessage = getResources().getString(2131492947);
                    toolImage.setImageBitmap(captureViewBitmap(drawButton));
                    toolStep = 3;
                } else if (toolStep == 3) {
                    currentCategory = "tools";
                    currentMessage = getResources().getString(2131492918);
                    toolImage.setImageBitmap(captureViewBitmap(colorButton));
                    toolStep = 4;
                } else if (toolStep == 4) {
                    currentCategory = "tools";
                    currentMessage = getResources().getString(2131492966);
                    toolImage.setImageBitmap(captureViewBitmap(eraseButton));
                    toolStep = 5;
                } else if (toolStep == 5) {
                    currentCategory = "tools";
                    currentMessage = getResources().getString(2131492957);
                    toolImage.setImageBitmap(captureViewBitmap(moveButton));
                    toolStep = 6;
                } else if (toolStep == 6) {
                    currentCategory = "tools";
                    currentMessage = getResources().getString(2131492992);
                    toolImage.setImageBitmap(captureViewBitmap(zoomButton));
                    toolStep = 7;
                } else if (toolStep == 7) {
                    currentCategory = "tools";
                    currentMessage = getResources().getString(2131492956);
                    // Step 7 leaves the overlay visible, and toolStep goes back to 1, so the next
                    // tap takes the step 1 branch and hides it.
                    toolImage.setImageBitmap(captureViewBitmap(toolPanelToggle));
                    toolStep = 1;
                    toolChanged = true;
                    actionLabel.setVisibility(View.GONE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("appName", "tattoo");
                    savedAppName = "tattoo";
                    editor.commit();


                } else if (toolStep == 8) {
                    currentCategory = "menus";
                    currentMessage = getResources().getString(2131492974);
                    toolImage.setImageBitmap(captureViewBitmap(menuImageV));
                    toolStep = 9;
                } else if (toolStep == 9) {
                    currentCategory = "menus";
                    currentMessage = getResources().getString(2131492976);
                    toolImage.setImageBitmap(captureViewBitmap(menuImageW));
                    toolStep = 10;
                } else if (toolStep == 10) {
                    currentCategory = "menus";
                    currentMessage = getResources().getString(2131492914);
                    // Steps 10 to 12 highlight the same view while changing the mode button's
                    // background, so each of its three looks is shown with its own caption.
                    modeButton.setBackgroundResource(2131165301);
                    toolImage.setImageBitmap(captureViewBitmap(menuImageX));
                    toolStep = 11;
                } else if (toolStep == 11) {
                    currentCategory = "menus";
                    currentMessage = getResources().getString(2131492915);
                    modeButton.setBackgroundResource(2131165300);
                    toolImage.setImageBitmap(captureViewBitmap(menuImageX));
                    toolStep = 12;
                } else if (toolStep == 12) {
                    currentCategory = "menus";
                    currentMessage = getResources().getString(2131492916);
                    modeButton.setBackgroundResource(2131165302);
                    toolImage.setImageBitmap(captureViewBitmap(menuImageX));
                    toolStep = 1;
                    actionLabel.setVisibility(View.GONE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("menu", "menu");
                    savedMenuName = "menu";
                    editor.commit();


                }

            }
        });

        closePanelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                brushPanel.setVisibility(View.GONE);
                brushPanelBackground.setVisibility(View.GONE);
            }
        });
        // Cycles the drawing mode. Starting from 0, one tap gives 1 (drawing only, image hidden),
        // the next gives 2, which is shown as image only and stored as -1, and the next wraps to 0
        // (both visible). The mode button's background follows each state.
        brushToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawMode++;
                if (drawMode == 0) {

                    modeButton.setBackgroundResource(2131165301);
                    canvasImage.setVisibility(View.VISIBLE);
                } else if (drawMode == 1) {
                    modeButton.setBackgroundResource(2131165302);
                    canvasImage.setVisibility(View.GONE);


                } else if (drawMode == 2) {
                    modeButton.setBackgroundResource(2131165300);
                    drawingView.setVisibility(View.GONE);
                    canvasImage.setVisibility(View.VISIBLE);
                    drawMode = -1;
                }

                if (drawMode == 0 || drawMode == 1) {
                    drawingView.setVisibility(View.VISIBLE);
                }

            }
        });
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("CheckButtonB", "" + menuState);
                // favoriteState 1 saves the tutorial and favoriteState 2 removes it; the icon and
                // the state flip together in each branch.
                if (favoriteState == 1) {
                    dbHelper = new DatabaseHelper(Detail.this);
                    try {
                        dbHelper.createDataBase();
                    } catch (IOException e) {

                        // A failure to create the database here raises an Error, whereas the other
                        // branch and LoadStepsTask only print it.
                        throw new Error("Unable TO Create DataBase");

                    }
                    try {
                        dbHelper.openDataBase();
                    } catch (SQLException sqle) {
                        sqle.printStackTrace();
                    }

                    database = dbHelper.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put("title", JsonTattooFragment.jsonItems.get(currentPosition).getTitle());
                    // Stores the index of the last step, not the number of images; a tutorial with
                    // 6 images stores 5.
                    values.put("step", JsonTattooFragment.jsonItems.get(currentPosition).getStepImages().length - 1);
                    values.put("main_img", JsonTattooFragment.jsonItems.get(currentPosition).getMainImage());
                    values.put("position", currentPosition);
                    database.insert("tattoo", null, values);

                    dbHelper.close();

                    favoriteButton.setImageResource(2131165415);
                    favoriteState++;
                } else {
                    dbHelper = new DatabaseHelper(Detail.this);
                    try {
                        dbHelper.createDataBase();
                    } catch (IOException e) {
                        e.printStackTrace();

                    }
                    try {
                        dbHelper.openDataBase();
                    } catch (SQLException sqle) {
                        sqle.printStackTrace();
                    }

                    database = dbHelper.getWritableDatabase();
                    // Issues a delete for every row with this position. Any rows in the returned
                    // cursor are appended to savedSteps the same way LoadStepsTask does.
                    cursor = database.rawQuery("Delete from " + "tattoo" + " where position='" + currentPosition + "';", null);
                    Log.e("delete1", "Delete from " + "tattoo" + " where position=" + currentPosition + " ;", null);
                    if (cursor.getCount() != 0) {


                        if (cursor.moveToFirst())
                        {
                            do {
                                DrawingStep drawingStep = new DrawingStep();

                                String id = cursor.getString(cursor.getColumnIndex("id"));
                                stepTitle = cursor.getString(cursor.getColumnIndex("title"));
                                stepCountText = cursor.getString(cursor.getColumnIndex("step"));
                                Log.d("viewdd", "" + cursor.getColumnIndex("step"));
                                positionText = cursor.getString(cursor.getColumnIndex("position"));
                                levelText = cursor.getString(cursor.getColumnIndex("level"));
                                mainImageName = cursor.getString(cursor.getColumnIndex("main_img"));


                                drawingStep.setTitle(stepTitle);
                                drawingStep.setStep(stepCountText);
                                drawingStep.setPosition(positionText);
                                drawingStep.setLevel(levelText);
                                drawingStep.setMainImage(mainImageName);
                                savedSteps.add(drawingStep);


                            }
                            while (cursor.moveToNext());
                        }

                    }

                    cursor.close();
                    database.close();
                    dbHelper.close();
                    favoriteButton.setImageResource(2131165416);
                    favoriteState--;
                }
            }
        });
        // Opens or closes the brush menu together with the undo and redo buttons, and rotates the
        // arrow to 180 or 0 degrees. Either way it closes the tool menu at the end, so both menus
        // are never left open by this button.
        toggleMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewPropertyAnimator viewPropertyAnimator = view.animate();
                if (menuState == 1) {
                    viewPropertyAnimator.rotation(180.0f).setDuration(500);

                    Animation animation = AnimationUtils.loadAnimation(Detail.this, 2131558412);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                            // Lays the menu out again at its current bounds once the slide-in
                            // ends, undoing the zero-size bounds set by a previous close
                            // animation.
                            brushMenuLayout.layout(brushMenuLayout.getLeft(), brushMenuLayout.getTop(), brushMenuLayout.getRight(), brushMenuLayout.getBottom());

                            // If the tools part of the guide has not been done, opening this menu
                            // for the first time starts it by highlighting the size button.
                            if (savedAppName.equals("")) {
                                currentMessage = getResources().getString(2131492977);
                                currentCategory = "tools";
                                actionLabel.setVisibility(View.VISIBLE);
                                overlayLayout.setVisibility(View.VISIBLE);
                                toolImage.setImageBitmap(captureViewBitmap(sizeButton));
                            } else {
                                overlayLayout.setVisibility(View.GONE);
                            }


                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    brushMenuLayout.startAnimation(animation);

                    Animation animation1 = AnimationUtils.loadAnimation(Detail.this, 2131558416);
                    undoButton.startAnimation(animation1);
                    undoButton.layout(undoButton.getLeft(), undoButton.getTop(), undoButton.getRight(), undoButton.getBottom());
                    Animation animation2 = AnimationUtils.loadAnimation(Detail.this, 2131558415);
                    redoButton.startAnimation(animation2);
                    redoButton.layout(redoButton.getLeft(), redoButton.getTop(), redoButton.getRight(), redoButton.getBottom());
                    undoButton.setVisibility(View.VISIBLE);
                    redoButton.setVisibility(View.VISIBLE);
                    brushMenuLayout.setVisibility(View.VISIBLE);

                    menuState++;
                } else {
                    viewPropertyAnimator.rotation(0.0f).setDuration(500);
                    Animation animation = AnimationUtils.loadAnimation(Detail.this, 2131558417);
                    Animation animation1 = AnimationUtils.loadAnimation(Detail.this, 2131558413);
                    Animation animation2 = AnimationUtils.loadAnimation(Detail.this, 2131558414);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                            // After a slide-out, the view's bounds are collapsed to zero size; an
                            // open animation lays it out again at its normal bounds.
                            brushMenuLayout.layout(0, 0, 0, 0);

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    animation1.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            undoButton.layout(0, 0, 0, 0);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    animation2.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            redoButton.layout(0, 0, 0, 0);

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    brushMenuLayout.startAnimation(animation);
                    undoButton.startAnimation(animation1);
                    redoButton.startAnimation(animation2);
                    undoButton.setVisibility(View.GONE);
                    redoButton.setVisibility(View.GONE);
                    brushMenuLayout.setVisibility(View.GONE);
                    brushPanel.setVisibility(View.GONE);
                    menuState--;
                    // toolPanelState is set to 1 on both paths, matching the tool menu closed just
                    // below.
                    if (toolPanelState == 2) {
                        toolPanelState--;
                    } else {
                        toolPanelState = 1;
                    }
                }
                Animation animation02 = AnimationUtils.loadAnimation(Detail.this, 2131558417);
                animation02.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        toolMenuLayout.layout(0, 0, 0, 0);

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                toolMenuLayout.startAnimation(animation02);
                // The visibility is set to GONE just before this check, so the else branch always
                // runs and the panel arrow turns back to 0 degrees.
                toolMenuLayout.setVisibility(View.GONE);
                if (toolMenuLayout.getVisibility() == View.VISIBLE) {
                    toolMenuLayout.setVisibility(View.VISIBLE);
                    toolPanelToggle.animate().rotation(180.0f).setDuration(500);
                } else {
                    toolMenuLayout.setVisibility(View.GONE);
                    toolPanelToggle.animate().rotation(0.0f).setDuration(500);
                }

            }
        });
        // Shows or hides the brush-size panel and sets the layers for the current drawMode.
        // Drawing is enabled on every tap, and the dial listener is attached again, replacing any
        // earlier one.
        sizeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (drawMode == 0) {

                    if (brushPanel.getVisibility() == View.VISIBLE) {
                        brushPanel.setVisibility(View.GONE);
                    } else {
                        brushPanelBackground.setVisibility(View.VISIBLE);
                        brushPanel.setVisibility(View.VISIBLE);
                        brushPanel.bringToFront();
                    }
                    drawingView.drawingEnabled = true;


                } else if (drawMode == 1) {

                    if (brushPanel.getVisibility() == View.VISIBLE) {
                        brushPanel.setVisibility(View.GONE);
                    } else {
                        brushPanelBackground.setVisibility(View.VISIBLE);
                        brushPanel.setVisibility(View.VISIBLE);
                        brushPanel.bringToFront();
                    }
                    drawingView.setVisibility(View.VISIBLE);
                    canvasImage.setVisibility(View.GONE);
                    drawingView.drawingEnabled = true;


                } else if (drawMode == -1) {

                    if (brushPanel.getVisibility() == View.VISIBLE) {
                        brushPanel.setVisibility(View.GONE);
                    } else {
                        brushPanelBackground.setVisibility(View.VISIBLE);
                        brushPanel.setVisibility(View.VISIBLE);
                        brushPanel.bringToFront();
                    }
                    canvasImage.setVisibility(View.VISIBLE);
                    drawingView.setVisibility(View.GONE);
                    drawingView.drawingEnabled = true;
                }


                brushSizeCroller.setOnProgressChangedListener(crollerListener);
            }

        });
        // Tapping the backdrop behind the size panel closes both, so the panel can be dismissed
        // without its close button.
        brushPanelBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                brushPanelBackground.setVisibility(View.GONE);
                brushPanel.setVisibility(View.GONE);
            }
        });
        // Returns to normal drawing: closes the size panel, shows the layers for the current
        // drawMode, enables drawing and turns erasing off.
        drawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (drawMode == 0) {

                    brushPanel.setVisibility(View.GONE);
                    drawingView.setVisibility(View.VISIBLE);
                } else if (drawMode == 1) {
                    brushPanel.setVisibility(View.GONE);
                    drawingView.setVisibility(View.VISIBLE);
                    canvasImage.setVisibility(View.GONE);


                } else if (drawMode == -1) {
                    brushPanel.setVisibility(View.GONE);
                    drawingView.setVisibility(View.GONE);
                    canvasImage.setVisibility(View.VISIBLE);
                }


                drawingView.drawingEnabled = true;
                drawingView.setEraseMode(false);
            }
        });
        // Turns erasing off, then opens the picker starting from the last chosen colour. The
        // returned id is kept so that the listener can be re-attached if the activity is recreated
        // while the dialog is open.
        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (drawMode == 0) {
                    drawingView.setEraseMode(false);
                    brushPanel.setVisibility(View.GONE);
                    drawingView.setVisibility(View.VISIBLE);
                } else if (drawMode == 1) {
                    drawingView.setEraseMode(false);
                    brushPanel.setVisibility(View.GONE);
                    drawingView.setVisibility(View.VISIBLE);
                    canvasImage.setVisibility(View.GONE);
                } else if (drawMode == -1) {
                    drawingView.setEraseMode(false);
                    brushPanel.setVisibility(View.GONE);
                    drawingView.setVisibility(View.GONE);
                    canvasImage.setVisibility(View.VISIBLE);
                }

                dialogId = new ColorPickerDialog(Detail.this,backgroundColor, true).show();
                SetColorPickerListenerEvent.setListener(dialogId, Detail.this);

            }
        });


        // Switches canvasImage to panning. In mode 0 the drawing layer is hidden so touches reach
        // the image, and onTouch shows it again when the finger lifts. Drawing is turned off until
        // the draw, erase, colour or size button is tapped.
        moveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (drawMode == 0) {

                    drawingView.setVisibility(View.GONE);
                } else if (drawMode == 1) {
                    drawingView.setVisibility(View.VISIBLE);
                    canvasImage.setVisibility(View.GONE);

                } else if (drawMode == -1) {

                    drawingView.setVisibility(View.GONE);
                    canvasImage.setVisibility(View.VISIBLE);

                } else {
                    return;
                }

                    drawingView.drawingEnabled = false;
                    brushPanel.setVisibility(View.GONE);
                    touchMode = 1;
                    canvasImage.setOnTouchListener(Detail.this);

            }
        });
        // Erasing uses the drawing layer, so drawing is enabled with erase mode on. In mode -1 the
        // drawing layer stays hidden.
        eraseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (drawMode == 0) {

                    drawingView.setVisibility(View.VISIBLE);
                } else if (drawMode == 1) {
                    drawingView.setVisibility(View.VISIBLE);
                    canvasImage.setVisibility(View.GONE);

                } else if (drawMode == -1) {

                    drawingView.setVisibility(View.GONE);
                    canvasImage.setVisibility(View.VISIBLE);

                } else {
                    return;
                }


                brushPanel.setVisibility(View.GONE);
                drawingView.drawingEnabled = true;

                drawingView.setEraseMode(true);
            }
        });
        // Same layer handling as the move button, but sets touchMode to 2 for pinch zoom.
        // drawingEnabled is not changed.
        zoomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (drawMode == 0) {
                    brushPanel.setVisibility(View.GONE);
                    drawingView.setVisibility(View.GONE);
                } else if (drawMode == 1) {
                    brushPanel.setVisibility(View.GONE);
                    drawingView.setVisibility(View.VISIBLE);
                    canvasImage.setVisibility(View.GONE);

                } else if (drawMode == -1) {
                    brushPanel.setVisibility(View.GONE);
                    drawingView.setVisibility(View.GONE);
                    canvasImage.setVisibility(View.VISIBLE);

                } else {
                    return;
                }


                touchMode = 2;
                canvasImage.setOnTouchListener(Detail.this);
            }
        });
        // Opens or closes the tool menu and tracks the result in toolPanelState. The final block
        // rotates the toggle to match the visibility that was just set.
        toolPanelToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (toolPanelState == 1) {


                    Animation animation = AnimationUtils.loadAnimation(Detail.this, 2131558412);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                            toolMenuLayout.layout(toolMenuLayout.getLeft(), toolMenuLayout.getTop(), toolMenuLayout.getRight(), toolMenuLayout.getBottom());
                            // When the menus part of the guide has not been done, opening this
                            // panel starts it at toolStep 8. The capture is delayed by 100 ms so
                            // that menuImageU has been laid out and has a size.
                            if (savedMenuName.equals("")) {
                                toolChanged = true;
                                if (toolChanged) {

                                    currentCategory = "menus";

                                    currentMessage = getResources().getString(2131492943);
                                    overlayLayout.setVisibility(View.VISIBLE);
                                    actionLabel.setVisibility(View.VISIBLE);
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            toolImage.setImageBitmap(captureViewBitmap(menuImageU));
                                        }
                                    }, 100);


                                    toolStep = 8;
                                }

                            } else {

                                overlayLayout.setVisibility(View.GONE);

                            }


                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    toolMenuLayout.startAnimation(animation);
                    toolMenuLayout.setVisibility(View.VISIBLE);

                    toolPanelState++;
                } else {

                    Animation animation = AnimationUtils.loadAnimation(Detail.this, 2131558417);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                            toolMenuLayout.layout(0, 0, 0, 0);

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    toolMenuLayout.startAnimation(animation);
                    toolMenuLayout.setVisibility(View.GONE);

                    toolPanelState--;
                }
                if (toolMenuLayout.getVisibility() == View.VISIBLE) {
                    toolMenuLayout.setVisibility(View.VISIBLE);
                    view.animate().rotation(180.0f).setDuration(500);
                } else {
                    toolMenuLayout.setVisibility(View.GONE);
                    view.animate().rotation(0.0f).setDuration(500);
                }
            }
        });
        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawingView.undo();
            }
        });
        redoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawingView.redo();
            }
        });

        prevStepButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                // The guard skips items with no step images. The counter shows the index against
                // the last index; for example, going back from step 2 with 6 images shows "1/5".
                if (categories.get(currentPosition).getStepImages().length > 0) {

                    if (currentStep > 0) {
                        currentStep--;
                        loadStep(currentPosition, currentStep);
                        stepCounterText.setText(currentStep + "/" + (JsonTattooFragment.jsonItems.get(currentPosition).getStepImages().length - 1));
                    }

                }
            }
        });

        nextStepButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Moves forward only while currentStep is below the last index, so with 6 images
                // it stops at 5.
                if (categories.get(currentPosition).getStepImages().length > 0) {

                    if (currentStep < categories.get(currentPosition).getStepImages().length - 1) {
                        currentStep++;
                        loadStep(currentPosition, currentStep);
                        stepCounterText.setText(currentStep + "/" + (JsonTattooFragment.jsonItems.get(currentPosition).getStepImages().length - 1));
                    }

                }
            }
        });

        // Always closes the tool menu and rotates the toggle back. toolPanelState is decremented
        // without a check, so it drops from 2 to 1 when the panel was open.
        toolPanelClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Animation animation = AnimationUtils.loadAnimation(Detail.this, 2131558417);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        toolMenuLayout.layout(0, 0, 0, 0);

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                toolMenuLayout.startAnimation(animation);
                toolMenuLayout.setVisibility(View.GONE);

                if (toolMenuLayout.getVisibility() == View.VISIBLE) {
                    toolMenuLayout.setVisibility(View.VISIBLE);
                    toolPanelToggle.animate().rotation(180.0f).setDuration(500);
                } else {
                    toolMenuLayout.setVisibility(View.GONE);
                    toolPanelToggle.animate().rotation(0.0f).setDuration(500);
                }
                toolPanelState--;

            }
        });
        // Asks for confirmation before clearing the drawing layer; Cancel leaves the canvas as it
        // is.
        newDrawingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(Detail.this);
                alertDialogBuilderUserInput.setTitle("New drawing");
                alertDialogBuilderUserInput
                        .setMessage("Start new drawing (you will lose the current drawing)?");


                alertDialogBuilderUserInput.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogBox, int id) {
                        drawingView.clearCanvas();
                        dialogBox.dismiss();
                    }
                });
                alertDialogBuilderUserInput.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogBox, int id) {
                        dialogBox.cancel();
                    }
                });
                // show the alert dialog
                AlertDialog alert = alertDialogBuilderUserInput.show();
            }
        });

        // Without write permission, the tap requests it and shows the failure toast straight away.
        // Once permission is granted, the user has to tap save again to reach the dialog.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int hasWriteStoragePermission = ContextCompat.checkSelfPermission(Detail.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(Detail.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                }
                if (hasWriteStoragePermission == PackageManager.PERMISSION_GRANTED) {
                    AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(Detail.this);
                    alertDialogBuilderUserInput.setTitle("Save drawing");
                    alertDialogBuilderUserInput
                            .setMessage("Save drawing to device Gallery?");


                    alertDialogBuilderUserInput.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogBox, int id) {
                            // Hides loadingIcon while the drawing cache is read so it does not
                            // appear in the snapshot. The white cache background fills transparent
                            // areas. createBitmap copies the cache before the icon is shown again.
                            loadingIcon.setVisibility(View.GONE);
                            drawingLayout.setDrawingCacheEnabled(true);
                            drawingLayout.setDrawingCacheBackgroundColor(Color.WHITE);
                            Bitmap loadedBitmap = Bitmap.createBitmap(drawingLayout.getDrawingCache());
                            boolean saved = saveBitmap(loadedBitmap);

                            Toast.makeText(Detail.this, saved ? "Saved Successfully" : "Not Saved Successfully", Toast.LENGTH_SHORT).show();
                            loadingIcon.setVisibility(View.VISIBLE);


                        }
                    });
                    alertDialogBuilderUserInput.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogBox, int id) {
                            dialogBox.cancel();
                        }
                    });
                    // show the alert dialog
                    AlertDialog alert = alertDialogBuilderUserInput.show();
                } else {

                    Toast.makeText(Detail.this, "Not Saved Successfully", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Takes the same snapshot as save, writes it as PNG to images/image.png in the app cache,
        // replacing the previous share file, and passes a FileProvider content URI to a share
        // chooser. The provider authority comes from a string resource. Write failures are only
        // printed.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    loadingIcon.setVisibility(View.GONE);
                    drawingLayout.setDrawingCacheEnabled(true);
                    drawingLayout.setDrawingCacheBackgroundColor(Color.WHITE);
                    Bitmap loadedBitmap = Bitmap.createBitmap(drawingLayout.getDrawingCache());
                    loadingIcon.setVisibility(View.VISIBLE);
                    File imagePath = new File(getCacheDir(), "images");
                    imagePath.mkdirs();
                    FileOutputStream fos = new FileOutputStream(imagePath + "/image.png");
                    loadedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.close();
                    Uri contentUri = FileProvider.getUriForFile(Detail.this, getResources().getString(2131492911), new File(imagePath + "/image.png"));
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/png");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                    startActivity(Intent.createChooser(shareIntent, "Share image using"));

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds a guide overlay the size of toolImage: the whole area is dimmed with translucent
     * black, then a circle is cleared through it over the target view. The circle's radius is half
     * the view's width, and its centre is the view's screen position plus half its size; for
     * example, an 80 px view at (200,600) gives centre (240,640) and radius 40. As a side effect
     * it puts currentMessage into captionText.
     */
    Bitmap captureViewBitmap(View view) {
        int width = toolImage.getWidth();
        int height = toolImage.getHeight();
        // Before toolImage has been laid out its size is 0, so no bitmap can be made and null is
        // returned; this is why some callers post the capture 100 ms later.
        if (width < 1 || height < 1) {
            return null;
        }


        Bitmap testBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(testBitmap);

        Paint transparentPaint = new Paint();
        transparentPaint.setColor(Color.parseColor("#99000000"));
        RectF rect = new RectF(toolImage.getLeft(), toolImage.getTop(), toolImage.getRight(), toolImage.getBottom());
        canvas.drawRect(rect, transparentPaint);
        transparentPaint.setColor(Color.TRANSPARENT);
        // CLEAR mode erases the pixels under the circle rather than painting over them, which
        // leaves a see-through hole in the dimmed layer.
        transparentPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        float radius;

        radius = (view.getWidth() / 2);
        int[] location = new int[2];

        // Get the x, y location and store it in the location[] array
        // location[0] = x, location[1] = y.
        view.getLocationOnScreen(location);
        canvas.drawCircle(location[0] + view.getWidth() / 2, location[1] + view.getHeight() / 2, radius, transparentPaint);

        captionText.setText(currentMessage);

        return testBitmap;
    }

    /**
     * Binds every view, sets fonts and the guide label, reads the guide flags, then starts the
     * favourite lookup, loads the first step and attaches the listeners. Each of these later steps
     * uses fields set earlier in this method.
     */
    public void initViews() {

        actionLabel = findViewById(2131231029);
        captionText = findViewById(2131231027);
        titleText = findViewById(2131231032);
        subtitleText = findViewById(2131231021);
        footerText = findViewById(2131231026);
        hintText = findViewById(2131231028);
        toolNameText = findViewById(2131231024);
        menuText = findViewById(2131231019);
        stepCounterText = findViewById(2131231030);
        versionText = findViewById(2131231031);

        favoriteButton = (ImageView) findViewById(2131230811);
        toggleMenuButton = (ImageView) findViewById(2131230890);
        sizeButton = (ImageView) findViewById(2131230808);
        drawButton = (ImageView) findViewById(2131230956);
        colorButton = (ImageView) findViewById(2131230827);
        eraseButton = (ImageView) findViewById(2131230807);
        moveButton = (ImageView) findViewById(2131230914);
        zoomButton = (ImageView) findViewById(2131231047);
        undoButton = (ImageView) findViewById(2131230817);
        redoButton = (ImageView) findViewById(2131230815);
        prevStepButton = (ImageView) findViewById(2131230814);
        nextStepButton = (ImageView) findViewById(2131230813);
        loadingIcon = (ImageView) findViewById(2131230864);
        canvasImage = (ImageView) findViewById(2131230838);
        brushPreview = (ImageView) findViewById(2131230892);
        modeButton = (ImageView) findViewById(2131230885);
        closePanelButton = (ImageView) findViewById(2131230886);
        toolImage = (ImageView) findViewById(2131230888);
        menuImageU = (ImageView) findViewById(2131230887);
        menuImageV = (ImageView) findViewById(2131230893);
        menuImageW = (ImageView) findViewById(2131230895);
        menuImageX = (ImageView) findViewById(2131230894);


        toolPanelToggle = (RelativeLayout) findViewById(2131230812);
        toolPanelClose = (RelativeLayout) findViewById(2131230944);

        bottomBar = (RelativeLayout) findViewById(2131230951);
        newDrawingButton = (RelativeLayout) findViewById(2131230945);
        saveButton = (RelativeLayout) findViewById(2131230952);
        shareButton = (RelativeLayout) findViewById(2131230953);
        drawingLayout = (RelativeLayout) findViewById(2131230939);
        brushPanel = (RelativeLayout) findViewById(2131230874);
        brushPanelBackground = (RelativeLayout) findViewById(2131230954);
        brushToggleButton = (RelativeLayout) findViewById(2131230950);
        overlayLayout = (RelativeLayout) findViewById(2131230946);

        toolMenuLayout = (LinearLayout) findViewById(2131230911);
        brushMenuLayout = (LinearLayout) findViewById(2131230910);

        drawingView = (DrawinggView) findViewById(2131230845);


        brushSizeCroller = (Croller) findViewById(2131230924);
        modeButton.setBackgroundResource(2131165301);

        patuaTypeface = Typeface.createFromAsset(this.getAssets(), "font/PatuaOne-Regular.otf");

        georgiaTypeface = Typeface.createFromAsset(this.getAssets(), "font/Georgia.ttf");

        actionLabel.setTypeface(patuaTypeface);
        captionText.setTypeface(patuaTypeface);
        titleText.setTypeface(georgiaTypeface);
        subtitleText.setTypeface(patuaTypeface);
        footerText.setTypeface(patuaTypeface);
        hintText.setTypeface(patuaTypeface);
        toolNameText.setTypeface(patuaTypeface);
        menuText.setTypeface(patuaTypeface);
        stepCounterText.setTypeface(patuaTypeface);
        versionText.setTypeface(patuaTypeface);


        // savedSteps must exist before LoadStepsTask starts, because the task clears and fills it.
        savedSteps = new ArrayList<>();


        String text = getResources().getString(2131492978);
        SpannableString content = new SpannableString(text);
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        actionLabel.setText(content);
        actionLabel.setVisibility(View.GONE);

        // Mode 0 opens the "Follow" preferences privately to this app; they hold the two
        // guide-completion keys.
        prefs = getSharedPreferences("Follow", 0);

        savedAppName = prefs.getString("appName", "");
        savedMenuName = prefs.getString("menu", "");


        // Only when neither guide part has been done is the overlay shown on launch, highlighting
        // the menu toggle. The 100 ms delay lets the layout measure toolImage and the target
        // before the capture.
        if (savedAppName.equals("") && savedMenuName.equals("")) {
            overlayLayout.setVisibility(View.VISIBLE);
            currentMessage = getResources().getString(2131492954);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {


                    toolImage.setImageBitmap(captureViewBitmap(toggleMenuButton));


                }
            }, 100);


        } else {

            overlayLayout.setVisibility(View.GONE);

        }

        // Defaults to the first item when the extra is missing.
        currentPosition = getIntent().getIntExtra("EXTRA_position", 0);
        // The saved rows are looked up by this position, so the task starts once it is read.
        new LoadStepsTask().execute();
        // Loads step 0. currentStep is still 0 at this point, and loadStep uses that field to pick
        // the image.
        loadStep(currentPosition, 0);

        setListeners();
    }

    /**
     * Does nothing when categories is empty. Otherwise it sets the title, resets the counter to
     * "0/last index" (the step buttons overwrite it afterwards), and loads stepImages[currentStep]
     * into canvasImage.
     */
    public void loadStep(int position, int step) {
        if (categories.size() > 0) {

            stepImages = categories.get(position).getStepImages();
            titleText.setText(JsonTattooFragment.jsonItems.get(position).getTitle());
            stepCounterText.setText(0 + "/" + (JsonTattooFragment.jsonItems.get(position).getStepImages().length-1));
            if (currentStep < stepImages.length) {

                String imageName =  (stepImages[currentStep]);
                // Drops the last four characters to get the drawable name; for example,
                // "step3.png" becomes "step3". The result is looked up as a drawable in this app's
                // package.
                imageName = imageName.substring(0,imageName.length() - 4);
                String packageName = getPackageName();

                int resourcePicId = Detail.this.getResources().getIdentifier(imageName,"drawable",packageName);
                DrawableTypeRequest<Integer> requestBuilder = Glide.with(Detail.this).load(Integer.valueOf(resourcePicId));
                // Glide caches the source data, fades the new image in and calls the listener
                // below.
                requestBuilder.diskCacheStrategy(DiskCacheStrategy.SOURCE);
                requestBuilder.crossFade();
                requestBuilder.listener(new RequestListener<Integer, GlideDrawable>()  {
                    @Override
                    public boolean onException(Exception exception, Integer imageResourceId, Target<GlideDrawable> target, boolean firstResource) {

                        return false;
                    }
                    @Override
                    public boolean onResourceReady(GlideDrawable image, Integer imageResourceId, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                        // Refits the transform each time a step image arrives, so a new step
                        // resets any pan or zoom. Returning false lets Glide still set the
                        // drawable on the view.
                        fitImageToView(image);

                        return false;
                    }
                });
                requestBuilder.into(canvasImage);



            }


        }
    }

    /**
     * Maps the drawable's intrinsic size into the view with CENTER, keeping the aspect ratio. A
     * 1000×500 image in a 500×500 view scales by 0.5 to 500×250, shifted down 125 px. The result
     * depends on canvasImage already having its final size. Move and zoom start from this fit.
     */
    private void fitImageToView(Drawable drawableX) {

        Matrix matrix = new Matrix();
        matrix.setRectToRect(
                new RectF(0, 0, drawableX.getIntrinsicWidth(), drawableX.getIntrinsicHeight()),
                new RectF(0, 0, canvasImage.getWidth(), canvasImage.getHeight()),
                Matrix.ScaleToFit.CENTER);
        // Copying the fit into currentMatrix makes the next pan or zoom start from the fitted
        // position rather than from the identity matrix.
        currentMatrix.set(matrix);
        canvasImage.setImageMatrix(matrix);
        canvasImage.requestLayout();
    }

    /**
     * Writes the PNG to a folder under the external storage root named by a string resource. A
     * random UUID in the name makes each save a new file. Returns false when it could not be
     * written.
     */
    public boolean saveBitmap(Bitmap bitmap) {

        File folder = null;
        // The folder is a child of the external storage root, named by a string resource, and is
        // created when it does not yet exist.
        String directory = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/" + getString(2131492908) + "/";
        String type = ".png";

        try {

            folder = new File(directory);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            UUID uuid = UUID.randomUUID();
            String filename = "Editor" + uuid.toString();
            File myFile;

            myFile = new File(directory, filename + type);

            OutputStream fOut = null;
            String path = myFile.getAbsolutePath();
            // With a random UUID in the name an existing file is not expected; one would be
            // replaced by the delete and create that follow.
            if (myFile.exists()) {
                myFile.delete();
            }

            myFile.createNewFile();

            fOut = new FileOutputStream(myFile);

            // Writes at PNG quality 100, which PNG ignores since it is lossless. Any exception
            // from folder creation through compress makes the method return false.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            scanMediaFile(path);
            fOut.flush();
            fOut.close();

        } catch (Exception e) {

            return false;
        }

        return true;
    }

    /**
     * Sends the media-scanner broadcast with a file URI for the saved path so the gallery can
     * index the new image.
     */
    private void scanMediaFile(String photoPath) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(photoPath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
    }

}
