/*
 * Resolves paths for named .js tool scripts in a fixed public external-storage folder. Each
 * getInstance call builds a new instance that resolves the folder in its constructor.
 */
package org.mitabex.ding.jsManager;

import android.os.Environment;

public class JsToolFileManager {

    /**
     * 固定文件夹
     */
    private final String jsMainDir;

    public JsToolFileManager() {
        jsMainDir = Environment.getExternalStoragePublicDirectory(
                "/mengdeDing/jsTool/"
        ).getAbsolutePath();
    }

    public static JsToolFileManager getInstance() {
        return new JsToolFileManager();
    }

    public String getPath(String name) {
        // For example, name "x" gives the folder path followed by "/x.js".
        return jsMainDir + "/" + name + ".js";
    }
}
