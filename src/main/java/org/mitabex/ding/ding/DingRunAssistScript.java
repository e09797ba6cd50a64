package org.mitabex.ding.ding;

import android.content.Context;
import android.util.Log;

import java.io.File;

import org.mitabex.ding.autojs.AutoJs;
import org.mitabex.ding.common.GlobalVersionConfig;
import org.mitabex.ding.jsManager.JsFileManager;

/**
 * Test runs of the main script: each runs the file of the version in use with the method's name as
 * its argument.
 */
public class DingRunAssistScript {

    public static void msg_test_allPlate(Context context) {
        runMainScript("msg_test_allPlate");
    }

    public static void wxpusher_send_test(Context context) {
        runMainScript("wxpusher_send_test");
    }

    public static void ftqq_send_test(Context context) {
        runMainScript("ftqq_send_test");
    }

    public static void pushplus_send_test(Context context) {
        runMainScript("pushplus_send_test");
    }

    /**
     * With no version in use or no file for it, says so on the console and runs nothing.
     */
    private static void runMainScript(String method) {
        int version = GlobalVersionConfig.getInstance().getJsVersion();
        if (version == 0) {
            AutoJs.getInstance().getGlobalConsole().printlnNettyLocalWithTime(Log.WARN, "未设置脚本版本，无法运行 " + method);
            return;
        }
        String path = JsFileManager.getInstance().getPath(version);
        if (!new File(path).isFile()) {
            AutoJs.getInstance().getGlobalConsole().printlnNettyLocalWithTime(Log.WARN, "脚本版本 " + version + " 的文件不存在，无法运行 " + method + "：" + path);
            return;
        }
        AutoJs.getInstance().getScriptEngineService().execute(path, method);
    }
}
