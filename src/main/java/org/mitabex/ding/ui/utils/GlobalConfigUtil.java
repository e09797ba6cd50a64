/*
 * Reads a shared JSON config stored at mengdeDing/config/config.json in public external storage
 * into a map of GlobalConfigVO keyed by config name, and looks up single entries in it. Path
 * building for named configs uses DingGlobalConfig's base folder rather than this class's own
 * fields.
 */
package org.mitabex.ding.ui.utils;

import android.os.Environment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Map;

import org.mitabex.ding.common.DingGlobalConfig;
import org.mitabex.ding.ui.vo.GlobalConfigVO;

public class GlobalConfigUtil {

    /**
     * Both paths are resolved once, when the class loads.
     */
    private static String FOLDER_BASE_PARENT_PATH = Environment.getExternalStoragePublicDirectory("mengdeDing/config/config.json").getAbsolutePath();
    private static String FOLDER_BASE_PATH = Environment.getExternalStoragePublicDirectory("mengdeDing/config").getAbsolutePath();


    /**
     * For example, "a.json" gives the DingGlobalConfig base folder followed by "/a.json".
     */
    public static String getPath(String configName){
        return DingGlobalConfig.FOLDER_BASE_PATH  + "/" + configName;
    }
    /**
     * Replaces only a name already present, and only in the map just returned by getConfig;
     * nothing is written back to the file.
     */
    private static void configSave(String configName, GlobalConfigVO globalConfigVO){
        Map<String, GlobalConfigVO> config = getConfig();
        if (config.containsKey(configName)){
            config.put(configName,globalConfigVO);
        }
    }

    /**
     * Parses only the first line; returns null when the file is missing, empty or the read fails.
     */
    public static Map<String, GlobalConfigVO> getConfig(){
        Map<String,GlobalConfigVO> jsonObjectMap = null;
        File file = new File(FOLDER_BASE_PARENT_PATH);
        if (file.exists()) {
            try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file)))) {
                String str = bufferedReader.readLine();
                Gson gson = new Gson();
                jsonObjectMap = gson.fromJson(str, new TypeToken<Map<String, GlobalConfigVO>>() {}.getType());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return jsonObjectMap;
    }

    /**
     * Returns null when no config could be read or the name is absent.
     */
    public static GlobalConfigVO getConfig(String dingConfigName){
        Map<String, GlobalConfigVO> config = getConfig();
        if (config == null) return null;
        return config.get(dingConfigName);
    }
}
