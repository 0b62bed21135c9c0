/*
 * Runs the first-launch intro: returning users go straight to MainActivity, while first-time users
 * page through three intro screens with dot indicators, a skip button, and a next button that
 * reads start on the last page. Every way out goes through openMainActivity, which clears
 * PrefsManager's first-time flag so the intro shows only once. An interstitial is loaded on
 * creation and shown when leaving from the last page if enabled, and an EEA consent request is
 * made before the intro layout is set. Connectivity changes show or dismiss MainActivity's shared
 * no-internet dialog.
 */
package com.galrilio.graffitistepbystep;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galrilio.graffitistepbystep.isAds.AdManager;
import com.galrilio.graffitistepbystep.utilities.ConnectivityReceiver;
import com.galrilio.graffitistepbystep.utilities.MyApplication;
import com.galrilio.graffitistepbystep.utilities.PrefsManager;

public class Splashscreen  extends AppCompatActivity  implements ConnectivityReceiver.ConnectivityListener {
    //prefs variables
    private PrefsManager prefs;
    private Button skipButton;
    private Button nextButton;
    private ViewPager pager;
    // private fields
    private LinearLayout dotsLayout;
    /**
     * Rebuilt on every page change; it always has one entry per intro page.
     */
    private ImageView[] dots;
    //page layouts
    private int[] pageLayouts;
    Typeface titleFont;
    Typeface bodyFont;
    private IntroPagerAdapter adapter;
    private AdManager adManager;

    // Code for the Dots
    private void updateDots(int page) {
        // Rebuilds every dot on each call instead of changing two. With three pages, each call
        // clears the holder, adds three plain "shape" dots, and then fills dots[page].
        dots = new ImageView[pageLayouts.length];
        // color arrays for the dots (read but not applied)
        int[] colorsActive = getResources().getIntArray(R.array.array_dot_active);
        int[] colorsInactive = getResources().getIntArray(R.array.array_dot_inactive);
        // dot size of 10dp
        int dotSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
        int leftRightMargin = dotSize / 2;
        int topBottomMargin = dotSize / 2;
        params.setMargins(leftRightMargin, topBottomMargin, leftRightMargin, topBottomMargin);
        //view generation process
        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new ImageView(this);
            dots[i].setImageResource(R.drawable.shape);
            dots[i].setLayoutParams(params);
            dotsLayout.addView(dots[i]);
        }
        // highlight the current page
        if (dots.length > 0)
            dots[page].setImageResource(R.drawable.circle_filled);

    }

    // Index of the page at the given offset from the current one
    private int getRelativePage(int diff) {
        // No bounds check is made; the Next handler compares the result against the page count
        // itself.
        return pager.getCurrentItem() + diff;
    }

    // Make Status Bar transparent on Lollipop
    private void makeStatusBarTransparent() {
        // setStatusBarColor exists only from Lollipop on, hence the version check.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    // Move to new Activity
    private void openMainActivity() {
        // The flag is cleared before leaving, so the next launch takes the returning path in
        // onCreate.
        prefs.setFirstTimeLaunch(false);
        Intent mainActivity = new Intent(Splashscreen.this, MainActivity.class);
        startActivity(mainActivity);
        // Finishing removes the intro from the back stack, so Back from MainActivity does not
        // return here.
        finish();
    }

    // CODE FOR THE INTERNET CONNECTION.
    @Override
    public void onConnectivityChanged(boolean isConnected) {
        // Relies on MainActivity's static dialog: a reconnect dismisses it, and a lost connection
        // shows a new one over this screen.
        if (isConnected) {
            MainActivity.currentDialog.dismiss();
        } else {
            MainActivity.showNoInternetDialog(this);

        }
    }

    @Override
    protected void onResume() {
        // Registers this activity again on every resume so connectivity callbacks reach it while
        // it is in front.
        super.onResume();
        // register connection status listener
        MyApplication.getInstance().setConnectivityListener(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = new PrefsManager(this);
        adManager = new AdManager();
        // Loaded before the first-launch check, so returning users also start an interstitial
        // load.
        adManager.loadInterstitialAd(Splashscreen.this, false);
        // finish() does not return, so returning users leave onCreate here.
        if (!prefs.isFirstTimeLaunch()) {
            // openMainActivity already clears the flag and finishes; the return keeps the intro
            // views from being built.
            openMainActivity();
            finish();
            return;
        }
        // ||||||||||||||||||||||||||||||||||||||||||  GDPR ADS CODE ||||||||||||||||||||||||||||||||||||||||||
        ConsentSDK.Builder builder = new ConsentSDK.Builder(this);
        builder.addPrivacyPolicy("https://google.com/");
        builder.addPublisherId("pub-0123456789012345");
        ConsentSDK consentForm= builder.build();

        // Consent is requested only for users the SDK places in the EEA, and the result callback
        // ignores both of its values.
        if(ConsentSDK.isUserLocationWithinEea(this))
        {
            consentForm.requestConsent(new ConsentSDK.ConsentStatusCallback() {

                @Override
                public void onResult(boolean isRequestLocationInEeaOrUnknown, int isConsentPersonalized) {
                }
            });
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Lets content draw under the status bar, which makeStatusBarTransparent then makes
            // see-through.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        setContentView(R.layout.activity_intro);
        titleFont = Typeface.createFromAsset(getAssets(), "font/Russo_One.ttf");
        bodyFont = Typeface.createFromAsset(getAssets(), "font/PTSerifCaption.ttf");
        pager = (ViewPager) findViewById(R.id.pager);
        dotsLayout = (LinearLayout) findViewById(R.id.dots_holder);
        skipButton =  findViewById(R.id.btn_skip);
        nextButton =  findViewById(R.id.btn_next);
        nextButton.setTypeface(titleFont);
        skipButton.setTypeface(titleFont);
        // list of screens         //INTRO SCREENS WILL BE USED HERE
        pageLayouts = new int[]{
                R.layout.activity_intro_screen1,
                R.layout.activity_intro_screen2,
                R.layout.activity_intro_screen3
        };
        // Must come after pageLayouts is set, because the dot count is read from its length.
        updateDots(0);
        makeStatusBarTransparent();
        // Pager adapter for the intro screens
        adapter = new IntroPagerAdapter();
        pager.setAdapter(adapter);
        // Page change listener and pager button behavior
        pager.addOnPageChangeListener(pageChangeListener);

        // Skip button click
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMainActivity();
            }
        });

        // Next button click
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On index 1 of 3, Next moves to 2. On index 2, newPage is 3, which is not below
                // 3, so the user leaves for MainActivity.
                int newPage = getRelativePage(+1);
                if (newPage < pageLayouts.length) {
                    pager.setCurrentItem(newPage);
                } else {
                    openMainActivity();
                    // The interstitial is shown after MainActivity is started, and only when the
                    // resource says "yes".
                    if (getResources().getString(R.string.interstitialAds).equals("yes")) {
                        adManager.showInterstitialAd(Splashscreen.this);
                    }

                }

            }
        });
    }



    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int index) {
        }
        @Override
        public void onPageScrolled(int index, float offset, int offsetPixels) {
        }
        @Override
        public void onPageSelected(int page) {
            // update dot indicator when swipe left/right listener
            updateDots(page);
            // With three layouts, index 2 is the last page: Next becomes start and Skip is hidden.
            // Swiping back restores both.
            if (page == pageLayouts.length - 1) {
                // last screen
                nextButton.setText(getString(R.string.start));
                skipButton.setVisibility(View.GONE);

            } else {
                // not the last screens
                nextButton.setText(getString(R.string.next));
                skipButton.setVisibility(View.VISIBLE);

            }
        }
    };


    //     |||||||||||||||||||||||||||||||||||||| //      CODING THE SCREENSS
    public class IntroPagerAdapter extends PagerAdapter {
        private LayoutInflater inflater;

        @Override
        public int getCount() {
            return pageLayouts.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Builds each page from its layout and sets its picture from the step_images
            // resources.
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(pageLayouts[position], container, false);
            ImageView gifImages = view.findViewById(R.id.photo);
            TextView title=view.findViewById(R.id.question);
            TextView desc=view.findViewById(R.id.description);

            // first step image of this page from the step_images arrays
            Resources res = getResources();
            // step_images is read as an array of string-array ids; entries without a resource id
            // stay null. Page N uses the first string of array N, so there must be at least as
            // many arrays as pages.
            TypedArray ta = res.obtainTypedArray(R.array.step_images);
            int n = ta.length();
            String[][] allSteps = new String[n][];
            for (int i = 0; i < n; ++i) {
                int id = ta.getResourceId(i, 0);
                if (id > 0) {
                    allSteps[i] = res.getStringArray(id);
                }
            }
            ta.recycle();
            // Takes the last path segment and strips ".png", so "a/b/step1.png" gives "step1",
            // which is then looked up as a drawable.
            String[] currentTitle=allSteps[position][0].split("/");
            String resName=currentTitle[currentTitle.length-1].replace(".png","").trim();
            // getIdentifier gives 0 when no drawable has that name.
            int resID = getResources().getIdentifier(resName, "drawable", getPackageName());
            Log.d("CheResId",""+resID);
            // Glide caches the source image on disk and cross-fades it into the page.
            DrawableTypeRequest<Integer> mRequestBuilder=Glide.with(Splashscreen.this).load(Integer.valueOf(resID));
            mRequestBuilder.diskCacheStrategy(DiskCacheStrategy.SOURCE);
            mRequestBuilder.crossFade();
            mRequestBuilder.into(gifImages);
            title.setTypeface(titleFont);
            desc.setTypeface(bodyFont);
            // The pager owns adding the page view; the view itself is returned as the key that
            // isViewFromObject matches.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {
            // Removes exactly the view that instantiateItem returned for that position.
            container.removeView((View) view);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }
}
