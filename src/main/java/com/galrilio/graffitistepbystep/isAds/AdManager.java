/*
 * Loads and shows AdMob banner, native and interstitial ads, taking unit IDs from AdUnitIds.
 * Loaded ads are kept in static fields, so every AdManager instance shares one banner, one
 * interstitial and one native ad, and each new load replaces the last. Interstitials are cached: a
 * load stores the ad when it arrives, and showInterstitialAd later shows and drops it, then starts
 * the next load. Native ads are inflated into a layout the caller names and filled by
 * populateNativeAdView before they are placed in the container.
 */
package com.galrilio.graffitistepbystep.isAds;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.galrilio.graffitistepbystep.R;

public class AdManager {

    /**
     * Static, so each loadBannerAd call overwrites the banner from the previous call.
     */
    public static AdView bannerAd;
    public static InterstitialAd interstitialAd;
    public static NativeAd nativeAd;

    private static AdSize createAdSize(Activity activity) {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Dividing pixels by density gives the width in dp, which the adaptive size expects; a
        // screen 1080 px wide at density 2.625 gives 411 dp once the cast drops the fraction.
        int adWidth = (int) (widthPixels / density);

        // Return the ad size for that width.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    /**
     * Binds each asset view in the inflated layout by ID, then fills or hides each one from the
     * ad's data; the layout must hold every one of these IDs with a matching view type, or the
     * casts and calls throw.
     */
    private static void populateNativeAdView(NativeAd ad, NativeAdView adView) {

        // Set the media view.
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        // The headline and media content are set without a null check.
        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
        adView.getMediaView().setMediaContent(ad.getMediaContent());

        // The remaining assets are checked for null; missing ones are hidden.
        if (ad.getBody() == null) {
            // INVISIBLE keeps the view's space in the layout, while the icon case below uses GONE
            // to collapse it.
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(ad.getBody());
        }

        if (ad.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView())
                    .setText(ad.getCallToAction());
        }

        if (ad.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView())
                    .setImageDrawable(ad.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (ad.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(ad.getPrice());
        }

        if (ad.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(ad.getStore());
        }

        if (ad.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(ad.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (ad.getAdvertiser() != null) {
            ((TextView) adView.getAdvertiserView()).setText(ad.getAdvertiser());
        }
        // The advertiser view ends up hidden in every case, even when its text was just set.
        adView.getAdvertiserView().setVisibility(View.GONE);

        // Register the native ad with its view.
        adView.setNativeAd(ad);
    }

    public void showInterstitialAd(Activity activity){
        // Shows the cached interstitial if one is loaded, then always starts loading the next one.
        // A shown interstitial is used up, so it is dropped.
        if (interstitialAd != null){
            interstitialAd.show(activity);
            interstitialAd = null;
        }
        loadInterstitialAd(activity, false);
    }

    public void loadBannerAd(Activity activity, RelativeLayout adContainer){
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAd = new AdView(activity);
        // The unit ID is set before loading; the view goes into the container at once and fills in
        // when the ad arrives.
        bannerAd.setAdUnitId(AdUnitIds.bannerAdUnitId);
        adContainer.addView(bannerAd);

        AdSize adSize = createAdSize(activity);
        bannerAd.setAdSize(adSize);
        bannerAd.loadAd(adRequest);

        bannerAd.setAdListener(new AdListener(){
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
            }
        });

    }

    public void loadNativeAd(Activity activity, RelativeLayout adContainer, int layoutId){
        AdLoader.Builder builder = new AdLoader.Builder(activity, AdUnitIds.nativeAdUnitId);
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener(){
            @Override
            public void onNativeAdLoaded(NativeAd ad) {
                // The previous native ad is destroyed before it is replaced, so only the newest
                // one stays held.
                if (nativeAd != null){
                    nativeAd.destroy();
                }
                nativeAd = ad;
                // The layout's root must be a NativeAdView for this cast to succeed; it is
                // inflated with no parent and attached below.
                NativeAdView adView = (NativeAdView) activity.getLayoutInflater()
                        .inflate(layoutId, null);
                populateNativeAdView(ad, adView);
                // Clearing the container first leaves exactly one native ad view in it.
                adContainer.removeAllViews();
                adContainer.addView(adView);
            }
        });

        VideoOptions videoOptions = new VideoOptions.Builder()
                .build();

        NativeAdOptions.Builder adOptions = new NativeAdOptions.Builder();
        adOptions.setVideoOptions(videoOptions);
        builder.withNativeAdOptions(adOptions.build());

        AdRequest adRequest = new AdRequest.Builder().build();

        // A failed native load leaves the container as it was.
        builder.withAdListener(new AdListener(){
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
            }
        });

        builder.build().loadAd(adRequest);
    }


    public void loadInterstitialAd(Activity activity, Boolean showAd){
        AdRequest adRequest = new AdRequest.Builder().build();
        // The load is asynchronous, so the callback later sets the static field on success or
        // clears it on failure.
        InterstitialAd.load(activity, AdUnitIds.interstitialAdUnitId, adRequest,
                new InterstitialAdLoadCallback(){
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                    }
                });
        // This check runs right after the request starts, so it can show only an interstitial
        // cached by an earlier load, never the one just requested.
        if (showAd){
            if (interstitialAd != null){
                interstitialAd.show(activity);
            }
        }
    }

}
