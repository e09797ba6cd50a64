package org.mitabex.ding;

import android.os.Environment;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * External storage as a device has it: Robolectric resolves a public folder named with a leading
 * '/' (DingRunType's script folders) to the machine's root; a device keeps it under external storage.
 */
@Implements(Environment.class)
public class HostEnvironment extends ShadowEnvironment {

    @Implementation
    protected static File getExternalStoragePublicDirectory(String type) {
        File root = ShadowEnvironment.getExternalStoragePublicDirectory(null);
        if (type == null || root == null) {
            return root;
        }
        File folder = new File(root, type);
        folder.mkdirs();
        return folder;
    }
}
