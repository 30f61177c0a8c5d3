/*
 * Application that installs MultiDex right after the base context is attached, letting secondary
 * dex classes load.
 */
package com.bririrex.sdk;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

public class SGApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
