// Stand-in for the script-engine framework's accessibility service (com.stardust.view.accessibility.AccessibilityService).
package com.stardust.view.accessibility;

import android.os.Build;
import android.view.accessibility.AccessibilityEvent;

/**
 * Keeps the running instance, so callers can tell whether the service is on and turn it off.
 */
public class AccessibilityService extends android.accessibilityservice.AccessibilityService {

    public static final Companion Companion = new Companion();

    private static AccessibilityService sInstance;

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        sInstance = this;
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public void onDestroy() {
        if (sInstance == this) sInstance = null;
        super.onDestroy();
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * The running service, or null when it is not running.
         */
        public AccessibilityService getInstance() {
            return sInstance;
        }

        /**
         * Turns the running service off. False when it is not running or cannot turn itself off
         * (before API 24).
         */
        public boolean disable() {
            AccessibilityService service = sInstance;
            if (service == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                return false;
            }
            service.disableSelf();
            return true;
        }
    }
}
