/*
 * Runs a started service that puts the app in the foreground with an ongoing, low-importance
 * notification. Other code uses start and stop; onCreate posts the notification the first time the
 * service is created.
 */
package org.mitabex.ding.external.foreground;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import org.mitabex.ding.R;

/**
 * Keeps the app in the foreground with an ongoing notification while it runs.
 */
public class ForegroundService extends Service {

    private static final String CHANNEL_ID = "foreground_service";
    /**
     * A fixed id, so the service always shows one notification slot.
     */
    private static final int NOTIFICATION_ID = 1;

    public static void start(Context context) {
        Intent intent = new Intent(context, ForegroundService.class);
        // From Android O, a start from the background must use startForegroundService, and the
        // service must then call startForeground soon after, which onCreate does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, ForegroundService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Notification channels exist only from O; on older versions the builder ignores the
        // channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    getString(R.string.text_foreground_service), NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
        startForeground(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_stable)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.text_foreground_service) + "运行中")
                .setOngoing(true)
                .build());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, possibly with a
        // null intent, which is never read here.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can only be started, not bound.
        return null;
    }
}
