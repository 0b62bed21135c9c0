package com.galrilio.graffitistepbystep.isAds;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.f;
import com.google.android.gms.ads.l;
import com.google.android.gms.ads.m;
import com.galrilio.graffitistepbystep.R;
import com.galrilio.graffitistepbystep.utilities.MyApplication;

import java.util.Date;

/**
 * Shows an app-open ad each time ON_START fires. The ad is presented on the most recently started
 * or resumed activity.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * Static, so the showing flag is shared by every instance.
     */
    private static boolean isShowingAd = false;
    private com.google.android.gms.ads.w.a_2 appOpenAd = null;
    private com.google.android.gms.ads.w.a_2.a_3 loadCallback;
    private final MyApplication myApplication;
    private Activity currentActivity;
    private String adUnitId;

    private long loadTime = 0;

    public AppOpenManager(MyApplication myApplication) {
        this.myApplication = myApplication;
        this.myApplication.registerActivityLifecycleCallbacks(this);
        // This registration is what lets the ON_START handler below be called.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        adUnitId = myApplication.getResources().getString(R.string.app_open_id);
    }

    /**
     * For example, numHours 4 gives a 14,400,000 ms window. With loadTime still 0 the difference
     * covers the whole clock value, so this returns false.
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    private f createAdRequest(){
        return new f.a_2().a();
    }

    public void loadAd() {
        // No new request is made while a fresh ad is already held.
        if (isAdAvailable()){
            return;
        }

        loadCallback = new com.google.android.gms.ads.w.a_2.a_3(){
            @Override
            public void a(m loadAdError) {

            }

            @Override
            public void a(com.google.android.gms.ads.w.a_2 ad) {
                appOpenAd = ad;
                // The load time starts the four-hour window that isAdAvailable checks.
                loadTime = (new Date()).getTime();
            }
        };

        f request = createAdRequest();
        com.google.android.gms.ads.w.a_2.a(myApplication, adUnitId, request, 1, loadCallback);
    }

    public boolean isAdAvailable() {
        // An ad older than four hours counts as unavailable, so the next show attempt requests a
        // new one.
        return (appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4));
    }

    public void showAdIfAvailable() {
        if (!isShowingAd && isAdAvailable()){
            Log.d("AppOpenManager", "Will show ad.");
            l fullScreenContentCallback =
                    new l(){
                        @Override
                        public void b() {
                            // After dismissal the used ad is cleared so that loadAd requests a
                            // replacement.
                            appOpenAd = null;
                            isShowingAd = false;
                            loadAd();
                        }

                        @Override
                        public void a(com.google.android.gms.ads.a_2 adError) {
                            // An ad that failed to show is dropped too, and a replacement is
                            // requested.
                            appOpenAd = null;
                            loadAd();
                        }

                        @Override
                        public void d() {
                            // The flag is set once content is shown, which blocks a second show
                            // while this ad is on screen.
                            isShowingAd = true;
                        }
                    };
            appOpenAd.a(fullScreenContentCallback);
            // The ad goes to whichever activity was last started or resumed. This is null if none
            // has started yet.
            appOpenAd.a(currentActivity);
        } else {
            Log.d("AppOpenManager", "Can not show ad.");
            loadAd();
        }
    }

    @OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_START)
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
