/*
 * Keeps one app-wide pair of script engine service and console. getInstance returns null until
 * initInstance has run, and each further initInstance call replaces both.
 */
package org.mitabex.ding.autojs;

import android.app.Application;

import com.stardust.autojs.ScriptEngineService;

/**
 * Holds the script engine service and the global console, made once by App.
 */
public class AutoJs {

    private static AutoJs sInstance;

    private final ScriptEngineService mScriptEngineService;
    private final GlobalConsole mGlobalConsole;

    private AutoJs(Application application) {
        mScriptEngineService = new ScriptEngineService(application);
        mGlobalConsole = new GlobalConsole();
    }

    /**
     * Synchronized so that concurrent calls do not interleave, but the last call still wins.
     */
    public static synchronized void initInstance(Application application) {
        sInstance = new AutoJs(application);
    }

    public static AutoJs getInstance() {
        return sInstance;
    }

    public ScriptEngineService getScriptEngineService() {
        return mScriptEngineService;
    }

    public GlobalConsole getGlobalConsole() {
        return mGlobalConsole;
    }
}
