/*
 * Subclasses the AndroidX FileProvider and fixes the authority string used to build content URIs.
 */
package org.mitabex.ding.external.fileprovider;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class AppFileProvider extends FileProvider {

    public static final String AUTHORITY = "org.mitabex.ding.fileprovider";

    /**
     * Builds a content URI under AUTHORITY, which must match the authority declared for this
     * provider.
     */
    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, AUTHORITY, file);
    }

}
