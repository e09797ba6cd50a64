// Stand-in for the script-engine framework's application-context holder (com.stardust.app.GlobalAppContext).
package com.stardust.app;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.StringRes;

/**
 * Holds the application set at start and posts work to the main thread.
 */
public class GlobalAppContext {

    private static Application sApplication;

    public static void set(Application application) {
        sApplication = application;
    }

    public static Context get() {
        return sApplication;
    }

    public static String getString(@StringRes int resId) {
        return sApplication.getString(resId);
    }

    /**
     * Runs r on the main thread.
     */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
