package org.mitabex.ding.common;

import android.os.Environment;

import java.util.List;
import java.util.Map;

import org.mitabex.ding.enums.DingConfigEnum;
import org.mitabex.ding.ui.utils.DingConfigUtil;
import org.mitabex.ding.ui.vo.DingConfigVO;

/**
 * Settings shared by the whole app. The screens set them when they save; initData loads the saved
 * ones.
 */
public class DingGlobalConfig {

    /**
     * Folder of the config files, resolved once when the class loads.
     */
    public static final String FOLDER_BASE_PATH = Environment.getExternalStoragePublicDirectory("mengdeDing/config").getAbsolutePath();

    // 联网设置 (NET), null until set
    public static String REMOTE_IP;
    public static String REMOTE_PORT;
    public static String LOCAL_DEVICE_FINGERPRINT;
    public static String REMOTE_DEVICE_FINGERPRINT;
    public static String U_MAIL;
    public static String U_PS;
    public static String U_VC;
    public static String U_NAME;

    // 连接状态
    public static boolean LOCAL_ONLINE_STATUS = false;
    public static boolean REMOTE_ONLINE_STATUS = false;

    // 自动运行 (RUN_TIME_AUTO, RUN_TIME_AUTO_LOCAL)
    public static boolean LOCAL_DATE_RUN_AUTO = false;
    public static boolean LOCAL_DATE_RUN_AUTO_LOCAL = false;

    // 自动使用最新版本 (USE_LATEST_VERSION_AUTO)
    public static boolean USE_LATEST_VERSION_AUTO = false;

    // 开发者工具 (DEVELOP_UTIL)
    public static boolean intervalLogShow = false;
    public static boolean socketDisconnectShow = false;
    public static boolean updateDisconnectShow = false;
    public static boolean unChargeDetailLogShow = false;

    /**
     * Loads the saved NET, RUN_TIME_AUTO, RUN_TIME_AUTO_LOCAL, USE_LATEST_VERSION_AUTO and
     * DEVELOP_UTIL configs, under the keys their screens save. A value with no saved entry keeps
     * its current value; the developer switches follow the saved list like DevelopUtilActivity.
     */
    public static void initData() {
        Map<String, DingConfigVO> net = DingConfigUtil.getJSONObject(DingConfigEnum.NET);
        if (net != null) {
            REMOTE_IP = text(net, "remote_ip", REMOTE_IP);
            REMOTE_PORT = text(net, "remote_port", REMOTE_PORT);
            LOCAL_DEVICE_FINGERPRINT = text(net, "localDeviceFingerprint", LOCAL_DEVICE_FINGERPRINT);
            REMOTE_DEVICE_FINGERPRINT = text(net, "remoteDeviceFingerprint", REMOTE_DEVICE_FINGERPRINT);
            U_MAIL = text(net, "umail", U_MAIL);
            U_PS = text(net, "ups", U_PS);
            U_VC = text(net, "uvc", U_VC);
            U_NAME = text(net, "uname", U_NAME);
        }

        LOCAL_DATE_RUN_AUTO = switchChecked(DingConfigEnum.RUN_TIME_AUTO, "uiRunTimesAuto", LOCAL_DATE_RUN_AUTO);
        LOCAL_DATE_RUN_AUTO_LOCAL = switchChecked(DingConfigEnum.RUN_TIME_AUTO_LOCAL, "uiRunTimesAutoLocal", LOCAL_DATE_RUN_AUTO_LOCAL);
        USE_LATEST_VERSION_AUTO = switchChecked(DingConfigEnum.USE_LATEST_VERSION_AUTO, "use_latest_version_auto", USE_LATEST_VERSION_AUTO);

        List<String> develop = DingConfigUtil.getExpandBoxJSONObject(DingConfigEnum.DEVELOP_UTIL).getExpandList();
        intervalLogShow = develop.contains("interval_log_show");
        socketDisconnectShow = develop.contains("socket_disconnect_show");
        updateDisconnectShow = develop.contains("update_disconnect_show");
        unChargeDetailLogShow = develop.contains("un_charge_detail_log_show");
    }

    private static String text(Map<String, DingConfigVO> map, String key, String current) {
        DingConfigVO vo = map.get(key);
        return vo != null ? vo.getTextInput() : current;
    }

    private static boolean switchChecked(DingConfigEnum config, String key, boolean current) {
        Map<String, DingConfigVO> map = DingConfigUtil.getJSONObject(config);
        if (map == null) return current;
        DingConfigVO vo = map.get(key);
        return vo != null ? vo.getSwitchChecked() : current;
    }
}
