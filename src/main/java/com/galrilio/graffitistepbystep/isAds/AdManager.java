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

import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.e;
import com.google.android.gms.ads.f;
import com.google.android.gms.ads.g;
import com.google.android.gms.ads.i;
import com.google.android.gms.ads.m;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.u;
import com.galrilio.graffitistepbystep.R;

/**
 * Loads and shows banner, interstitial and native ads. Loaded ads live in static fields, so every
 * instance shares them.
 */
public class AdManager {

    public static i bannerAd;
    public static com.google.android.gms.ads.a0.a_2 interstitialAd;
    public static com.google.android.gms.ads.nativead.b_2 nativeAd;

    private static g createAdSize(Activity activity) {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to dp. For example, 1080 px at density 3.0 gives a 360 dp ad width.
        int adWidth = (int) (widthPixels / density);

        // Return the ad size for that width.
        return g.a(activity, adWidth);
    }

    private static void populateNativeAdView(com.google.android.gms.ads.nativead.b_2 ad, com.google.android.gms.ads.nativead.NativeAdView adView) {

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
        ((TextView) adView.getHeadlineView()).setText(ad.e());
        // The layout passed in must contain ad_headline and ad_media, or these calls throw
        // NullPointerException.
        adView.getMediaView().setMediaContent(ad.g());

        // The remaining assets are checked for null; missing ones are hidden.
        if (ad.c() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(ad.c());
        }

        if (ad.d() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView())
                    .setText(ad.d());
        }

        // The icon uses GONE and collapses its space. The other optional assets use INVISIBLE and
        // keep theirs.
        if (ad.f() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView())
                    .setImageDrawable(ad.f().a());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (ad.h() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(ad.h());
        }

        if (ad.j() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(ad.j());
        }

        if (ad.i() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(ad.i().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (ad.b() != null) {
            ((TextView) (adView.getAdvertiserView())).setText(ad.b());
        }
        // Advertiser text is filled in when present, but the view is hidden in every case.
        adView.getAdvertiserView().setVisibility(View.GONE);

        // Register the native ad with its view.
        adView.setNativeAd(ad);
    }

    public void showInterstitialAd(Activity activity){
        // Shows the cached interstitial if one is loaded, then always starts loading the next one.
        // A shown interstitial is used up, so it is dropped.
        if (interstitialAd != null){
            interstitialAd.a(activity);
            interstitialAd = null;
        }
        // Passing false means this load never shows an ad itself.
        loadInterstitialAd(activity, false);
    }

    public void loadBannerAd(Activity activity, RelativeLayout adContainer){
        f adRequest = new f.a_2().a();
        bannerAd = new i(activity);
        bannerAd.setAdUnitId(AdUnitIds.bannerAdUnitId);
        adContainer.addView(bannerAd);

        g adSize = createAdSize(activity);
        bannerAd.setAdSize(adSize);
        bannerAd.a(adRequest);

        bannerAd.setAdListener(new c_2(){
            @Override
            public void a(m loadAdError) {
                super.a(loadAdError);
            }
        });

    }

    public void loadNativeAd(Activity activity, RelativeLayout adContainer, int layoutId){
        e.a_2 builder = new e.a_2(activity, AdUnitIds.nativeAdUnitId);
        builder.a(new com.google.android.gms.ads.nativead.b_2.c_2(){
            @Override
            public void a(com.google.android.gms.ads.nativead.b_2 ad) {
                if (nativeAd != null){
                    nativeAd.a();
                }
                nativeAd = ad;
                NativeAdView adView = (NativeAdView) activity.getLayoutInflater()
                        .inflate(layoutId, null);
                populateNativeAdView(ad, adView);
                // Old children are removed so the container holds only the newest native ad view.
                adContainer.removeAllViews();
                adContainer.addView(adView);
            }
        });

        u videoOptions = new u.a_2()
                .a();

        com.google.android.gms.ads.nativead.c_2.a_2 adOptions = new com.google.android.gms.ads.nativead.c_2.a_2();
        adOptions.a(videoOptions);
        builder.a(adOptions.a());

        f adRequest = new f.a_2().a();

        builder.a(new c_2(){
            @Override
            public void a(m loadAdError) {
            }
        });

        builder.a().a(adRequest);
    }


    public void loadInterstitialAd(Activity activity, Boolean showAd){
        f adRequest = new f.a_2().a();
        com.google.android.gms.ads.a0.a_2.a(activity, AdUnitIds.interstitialAdUnitId, adRequest,
                new com.google.android.gms.ads.a0.b_2(){
                    @Override
                    public void a(com.google.android.gms.ads.a0.a_2 ad) {
                        interstitialAd = ad;
                    }

                    @Override
                    public void a(m loadAdError) {
                        // A failed load clears any earlier ad, so showInterstitialAd shows nothing
                        // until a later load succeeds.
                        interstitialAd = null;
                    }
                });
        // The load above completes asynchronously. This check can only see an ad from an earlier
        // load, not the one just requested.
        if (showAd){
            if (interstitialAd != null){
                interstitialAd.a(activity);
            }
        }
    }

}
