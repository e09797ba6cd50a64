package org.mitabex.ding.tool;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import com.stardust.app.GlobalAppContext;
import com.stardust.view.accessibility.AccessibilityService;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Checks and turns on the app's accessibility service.
 */
public class AccessibilityServiceTool {

    private static ComponentName serviceComponent(Context context) {
        return new ComponentName(context.getPackageName(), AccessibilityService.class.getName());
    }

    /**
     * True when the system's list of enabled accessibility services holds the app's service.
     */
    public static boolean isAccessibilityServiceEnabled(Context context) {
        String enabled = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (TextUtils.isEmpty(enabled)) {
            return false;
        }
        ComponentName service = serviceComponent(context);
        for (String name : enabled.split(":")) {
            if (service.equals(ComponentName.unflattenFromString(name))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the system's accessibility settings screen.
     */
    public static void goToAccessibilitySetting() {
        Context context = GlobalAppContext.get();
        context.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Adds the service to the enabled list through su, then waits up to timeout ms for it to
     * run. False when su fails or the service does not start in time. Blocks: call it off the
     * main thread.
     */
    public static boolean enableAccessibilityServiceByRootAndWaitFor(long timeout) {
        Context context = GlobalAppContext.get();
        if (AccessibilityService.Companion.getInstance() != null) {
            return true;
        }
        String service = serviceComponent(context).flattenToString();
        String enabled = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        String services = TextUtils.isEmpty(enabled) ? service
                : isAccessibilityServiceEnabled(context) ? enabled : enabled + ":" + service;
        String commands = "settings put secure enabled_accessibility_services " + services + "\n"
                + "settings put secure accessibility_enabled 1\n"
                + "exit\n";
        try {
            Process process = new ProcessBuilder("su").redirectErrorStream(true).start();
            try (OutputStream stdin = process.getOutputStream()) {
                stdin.write(commands.getBytes(StandardCharsets.UTF_8));
            }
            // The output is drained so the shell never blocks on a full pipe.
            byte[] buffer = new byte[1024];
            while (process.getInputStream().read(buffer) != -1) {
                // discard
            }
            if (process.waitFor() != 0) {
                return false;
            }
            long deadline = System.currentTimeMillis() + timeout;
            while (AccessibilityService.Companion.getInstance() == null) {
                if (System.currentTimeMillis() >= deadline) {
                    return false;
                }
                Thread.sleep(100);
            }
            return true;
        } catch (IOException e) {
            return false;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }
}
