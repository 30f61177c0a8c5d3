// Stand-in for the customer-service chat plugin: it logs each call with the bean's values.
package com.qk.plugin.customservice;

import android.app.Activity;
import android.util.Log;

public class QKCustomService {
    public static final String TAG = "QKCustomService";
    private static final QKCustomService instance = new QKCustomService();

    public static QKCustomService getInstance() {
        return instance;
    }

    public void launch(Activity activity, CustomServiceBean bean) {
        Log.d(TAG, "launch " + bean);
    }

    public void showCustomService(Activity activity, CustomServiceBean bean) {
        Log.d(TAG, "showCustomService " + bean);
    }

    public void onResume(Activity activity) {
        Log.d(TAG, "onResume");
    }

    public void onStop(Activity activity) {
        Log.d(TAG, "onStop");
    }

    public void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy");
    }
}
