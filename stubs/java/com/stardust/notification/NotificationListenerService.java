// Stand-in for the script-engine framework's notification listener (com.stardust.notification.NotificationListenerService).
package com.stardust.notification;

/**
 * Keeps the instance the system has bound, so callers can tell whether notification access is on.
 */
public class NotificationListenerService extends android.service.notification.NotificationListenerService {

    public static final Companion Companion = new Companion();

    private static NotificationListenerService sInstance;

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        sInstance = this;
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
        if (sInstance == this) sInstance = null;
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
         * The bound listener, or null when none is bound.
         */
        public NotificationListenerService getInstance() {
            return sInstance;
        }
    }
}
