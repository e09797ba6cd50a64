package org.mitabex.ding.ui.utils.configName;

public class GlobalConfigName {

    // 飞书环境 JS 版本
    private final static String versionLark = "version_lark";

    // DING环境 JS 版本
    private final static String versionDing = "version_ding";
}
