// Stand-in for the script-engine framework's device API (com.stardust.autojs.runtime.api.Device); only its static fields are used.
package com.stardust.autojs.runtime.api;

import android.os.Build;

public class Device {

    public static String fingerprint = Build.FINGERPRINT;

    public static String device = Build.DEVICE;
}
