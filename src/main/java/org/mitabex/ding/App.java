/*
 * Starts the app by storing the application as the global context, then creating the single AutoJs
 * instance.
 */
package org.mitabex.ding;

import android.app.Application;

import com.stardust.app.GlobalAppContext;

import org.mitabex.ding.autojs.AutoJs;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        GlobalAppContext.set(this);
        // AutoJs comes after the global context is set, so code that reads GlobalAppContext can
        // already run.
        AutoJs.initInstance(this);
    }
}
