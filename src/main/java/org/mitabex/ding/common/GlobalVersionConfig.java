package org.mitabex.ding.common;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.mitabex.ding.enums.DingConfigEnum;
import org.mitabex.ding.type.DingRunType;
import org.mitabex.ding.ui.utils.DingConfigUtil;
import org.mitabex.ding.ui.vo.DingConfigVO;

/**
 * The run type and the version of the main script in use, read from and written to their config
 * files on each call.
 */
public class GlobalVersionConfig {

    private static final String RUN_TYPE = "run_type";
    private static final String JS_VERSION = "js_version";

    private static final GlobalVersionConfig sInstance = new GlobalVersionConfig();

    public static GlobalVersionConfig getInstance() {
        return sInstance;
    }

    /**
     * The saved run type, DingRunType.DING when none is saved.
     */
    public String getJsType() {
        Map<String, DingConfigVO> map = DingConfigUtil.getJSONObject(DingConfigEnum.RUN_TYPE);
        if (map != null) {
            DingConfigVO vo = map.get(RUN_TYPE);
            if (vo != null && StringUtils.isNotEmpty(vo.getTextInput())) {
                return vo.getTextInput();
            }
        }
        return DingRunType.DING;
    }

    /**
     * The version in use for the current run type, 0 when none is saved.
     */
    public int getJsVersion() {
        Map<String, DingConfigVO> map = DingConfigUtil.getJSONObject(versionConfig());
        if (map != null) {
            DingConfigVO vo = map.get(JS_VERSION);
            if (vo != null && StringUtils.isNotBlank(vo.getTextInput())) {
                try {
                    return Integer.parseInt(vo.getTextInput().trim());
                } catch (NumberFormatException e) {
                    return 0;
                }
            }
        }
        return 0;
    }

    /**
     * Saves the version in use for the current run type, keeping the file's other entries.
     */
    public void setJsVersion(int version) {
        DingConfigEnum config = versionConfig();
        Map<String, DingConfigVO> map = DingConfigUtil.getJSONObject(config);
        if (map == null) map = new HashMap<>();
        map.put(JS_VERSION, DingConfigVO.textVO(String.valueOf(version)));
        DingConfigUtil.configSave(map, config);
    }

    public String getJsSavePath() {
        return isLark() ? DingRunType.LARK_SAVE_PATH : DingRunType.DING_SAVE_PATH;
    }

    public String getJsDownloadPath() {
        return isLark() ? "/app/download/jsLarkDownload" : "/app/download/jsMainDownload";
    }

    private boolean isLark() {
        return DingRunType.LARK.equals(getJsType());
    }

    private DingConfigEnum versionConfig() {
        return isLark() ? DingConfigEnum.VERSION_LARK : DingConfigEnum.VERSION_DING;
    }
}
