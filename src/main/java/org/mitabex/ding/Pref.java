/*
 * Reads and writes two app switches in the default SharedPreferences of the global app context, so
 * GlobalAppContext must be set before any call.
 */
package org.mitabex.ding;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.stardust.app.GlobalAppContext;

/**
 * App switches kept in the default SharedPreferences.
 */
public class Pref {

    private static final String KEY_ENABLE_ACCESSIBILITY_SERVICE_BY_ROOT = "key_enable_accessibility_service_by_root";
    private static final String KEY_FLOATING_MENU_SHOWN = "key_floating_menu_shown";

    private static SharedPreferences def() {
        return PreferenceManager.getDefaultSharedPreferences(GlobalAppContext.get());
    }

    /**
     * Off unless set.
     */
    public static boolean shouldEnableAccessibilityServiceByRoot() {
        return def().getBoolean(KEY_ENABLE_ACCESSIBILITY_SERVICE_BY_ROOT, false);
    }

    public static void setFloatingMenuShown(boolean shown) {
        // apply updates memory at once and writes to disk in the background, so a failed write is
        // not reported here.
        def().edit().putBoolean(KEY_FLOATING_MENU_SHOWN, shown).apply();
    }
}
