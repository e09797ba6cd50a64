// Stand-in for the script-engine framework's app-ops helper (com.stardust.app.AppOpsKt, a Kotlin file facade).
package com.stardust.app;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;

public final class AppOpsKt {

    private AppOpsKt() {
    }

    /**
     * True when the app op (e.g. AppOpsManager.OPSTR_GET_USAGE_STATS) is allowed for this app.
     */
    public static boolean isOpPermissionGranted(Context context, String op) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow(op, Process.myUid(), context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }
}
