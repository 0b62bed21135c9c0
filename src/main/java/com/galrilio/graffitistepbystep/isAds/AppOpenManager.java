/*
 * Keeps one app-open ad loaded and shows it whenever the process comes to the foreground. The
 * constructor registers this object both for process lifecycle events and for activity callbacks.
 * The activity callbacks track the current activity, and the ON_START handler shows the cached ad
 * on it. A cached ad counts only for four hours after loading, and each dismissal or failed show
 * drops it and requests a fresh one.
 */
package com.galrilio.graffitistepbystep.isAds;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.galrilio.graffitistepbystep.R;
import com.galrilio.graffitistepbystep.utilities.MyApplication;

import java.util.Date;

/**
 * Shows an app-open ad each time ON_START fires. The ad is presented on the most recently started
 * or resumed activity.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * Static, so it blocks a second show across instances while one ad is on screen; it is set
     * when the ad appears and cleared on dismissal.
     */
    private static boolean isShowingAd = false;
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private final MyApplication myApplication;
    private Activity currentActivity;
    private String adUnitId;

    /**
     * Epoch milliseconds of the last successful load; zero until one arrives.
     */
    private long loadTime = 0;

    public AppOpenManager(MyApplication myApplication) {
        this.myApplication = myApplication;
        this.myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        adUnitId = myApplication.getResources().getString(R.string.app_open_id);
    }

    /**
     * With numHours 4 the limit is 14,400,000 ms, so an ad loaded three hours ago (10,800,000 ms)
     * passes and one loaded five hours ago (18,000,000 ms) does not.
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    private AdRequest createAdRequest(){
        return new AdRequest.Builder().build();
    }

    public void loadAd() {
        // Skipping the request while a fresh ad is cached keeps it from being replaced; a stale ad
        // fails the check and is reloaded.
        if (isAdAvailable()){
            return;
        }

        loadCallback = new AppOpenAd.AppOpenAdLoadCallback(){
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {

            }

            @Override
            public void onAdLoaded(AppOpenAd ad) {
                appOpenAd = ad;
                loadTime = (new Date()).getTime();
            }
        };

        AdRequest request = createAdRequest();
        // The ad is requested for portrait orientation only.
        AppOpenAd.load(myApplication, adUnitId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    public boolean isAdAvailable() {
        return (appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4));
    }

    public void showAdIfAvailable() {
        if (!isShowingAd && isAdAvailable()){
            Log.d("AppOpenManager", "Will show ad.");
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback(){
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            appOpenAd = null;
                            isShowingAd = false;
                            // Loading right after dismissal lets an ad be ready for the next time
                            // the app comes to the foreground.
                            loadAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // An ad that failed to show is dropped too, and a replacement is
                            // requested.
                            appOpenAd = null;
                            loadAd();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowingAd = true;
                        }
                    };
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            // The ad goes to whichever activity was last started or resumed. This is null if none
            // has started yet.
            appOpenAd.show(currentActivity);
        } else {
            Log.d("AppOpenManager", "Can not show ad.");
            // The constructor loads nothing, so the first ON_START finds no ad and only starts a
            // load; a later ON_START can then show it.
            loadAd();
        }
    }

    /**
     * ProcessLifecycleOwner sends ON_START when the app's first activity starts, not on each
     * switch between activities within the app.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable();
        Log.d("AppOpenManager", "onStart");
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // ON_START comes before the started activity resumes, so it is the one to show on.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
