/*
 * Sets up process-wide pieces once, when the application starts. It keeps a static reference to
 * itself, starts the app-open ad manager, and registers one connectivity receiver for the life of
 * the process. Screens then hand their listener to that receiver through setConnectivityListener.
 */
package com.galrilio.graffitistepbystep.utilities;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.galrilio.graffitistepbystep.isAds.AppOpenManager;

/**
 * The application: it starts the app-open ad manager and listens for connectivity changes on
 * behalf of the screen that last registered as listener.
 */
public class MyApplication extends Application {
    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        instance = this;
        new AppOpenManager(this);
        registerReceiver(new ConnectivityReceiver(),
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static synchronized MyApplication getInstance() {
        return instance;
    }

    public void setConnectivityListener(ConnectivityReceiver.ConnectivityListener listener) {
        // Overwrites the receiver's single static slot, so only the latest caller hears about
        // changes.
        ConnectivityReceiver.connectivityListener = listener;
    }
}
