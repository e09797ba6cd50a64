/*
 * Builds paths for version-named .js scripts, and their "_t" temporary variants, under a public
 * external-storage folder taken from GlobalVersionConfig. It also lists what is stored there. The
 * runType overloads ignore that folder and choose between two fixed DingRunType folders instead.
 * getVersionSet and getAllPath scan the folder recursively through DingFolderFileUtil.
 */
package org.mitabex.ding.jsManager;

import android.os.Environment;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.mitabex.ding.common.GlobalVersionConfig;
import org.mitabex.ding.file.DingFolderFileUtil;
import org.mitabex.ding.type.DingRunType;

public class JsFileManager {

    /**
     * 固定文件夹
     */
    private final String jsDir;

    /**
     * The folder is resolved once here, so a later change to the configured save path only affects
     * instances created afterwards.
     */
    public JsFileManager() {
        jsDir = Environment.getExternalStoragePublicDirectory(
                GlobalVersionConfig.getInstance().getJsSavePath()
        ).getAbsolutePath();
    }

    /**
     * There is no caching: each call builds a new manager and rereads the configuration.
     */
    public static JsFileManager getInstance() {
        return new JsFileManager();
    }

    public String getPath(String version) {
        return jsDir + "/" + version + ".js";
    }

    public String getTempPath(String version) {
        // For example, version "12" gives jsDir + "/12_t.js".
        return jsDir + "/" + version + "_t.js";
    }

    public String getPath(String version, String runType) {
        // Any runType other than LARK, including null, falls through to the Ding folder.
        if (DingRunType.LARK.equals(runType)) {
            return Environment.getExternalStoragePublicDirectory(DingRunType.LARK_SAVE_PATH).getAbsolutePath()
                    + "/" + version + ".js";
        }
        return Environment.getExternalStoragePublicDirectory(DingRunType.DING_SAVE_PATH).getAbsolutePath()
                + "/" + version + ".js";
    }

    public String getPath(int version) {
        return getPath(String.valueOf(version));
    }

    public String getTempPath(int version) {
        return getTempPath(String.valueOf(version));
    }

    public String getPath(int version, String runType) {
        return getPath(String.valueOf(version), runType);
    }

    public String pathToTempPath(String path) {
        if (path == null) {
            path = "";
        }
        // The marker goes before the last dot: "/s/12.js" becomes "/s/12_t.js", "name" becomes
        // "name_t", and null becomes "_t".
        if (path.contains(".")) {
            int sIndex = path.lastIndexOf(".");
            return path.substring(0, sIndex) + "_t" + path.substring(sIndex);
        } else {
            return path + "_t";
        }
    }


    public Set<String> getVersionSet() {
        List<String> allFileName = DingFolderFileUtil.getAllFileName(jsDir);
        Set<String> nameSet = new HashSet<>();
        for (String name : allFileName) {
            if (name.contains(".")) {
                // Keeps the text before the first dot, so "12.js" gives "12", "12_t.js" gives
                // "12_t" and "1.2.js" gives "1". The set collapses duplicates, including names
                // found in subfolders.
                nameSet.add(name.split("\\.")[0]);
            } else {
                nameSet.add(name);
            }
        }
        return nameSet;
    }

    public List<String> getAllPath() {
        // Despite the method name, this returns bare file names from the recursive scan, not full
        // paths.
        return DingFolderFileUtil.getAllFileName(jsDir);
    }

    public void freshList() {
    }
}
