package org.mitabex.ding;

import android.os.Environment;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Robolectric's Environment resolves a public directory type that starts with "/" (the app's
 * "/mengdeDing/jsMain") to the file system root and creates it; a device joins the type to
 * external storage and creates nothing. This shadow does what the device does.
 */
@Implements(Environment.class)
public class DeviceStorageShadow extends ShadowEnvironment {

    @Implementation
    protected static File getExternalStoragePublicDirectory(String type) {
        return new File(Environment.getExternalStorageDirectory(), type);
    }
}
