package com.bririrex.sdk;

import android.app.Application;

import androidx.multidex.MultiDex;

public class SGApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // This makes classes in secondary dex files loadable on older Android versions.
        MultiDex.install(this);
    }
}
