package org.mitabex.ding.autojs;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app-wide console: writes its lines to the Android log.
 */
public class GlobalConsole {

    private static final String TAG = "GlobalConsole";

    /**
     * Logs "HH:mm:ss text" at the android.util.Log level (Log.VERBOSE..Log.ASSERT; others are
     * brought into that range).
     */
    public void printlnNettyLocalWithTime(int level, String text) {
        String time = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());
        int priority = Math.max(Log.VERBOSE, Math.min(Log.ASSERT, level));
        Log.println(priority, TAG, time + " " + text);
    }

    /**
     * Logs the text with its data type as the tag.
     */
    public void printlnNettyCustom(String dataType, String text) {
        Log.println(Log.INFO, String.valueOf(dataType), String.valueOf(text));
    }
}
