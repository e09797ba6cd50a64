/*
 * Lists the app's named configuration entries, each tied to a file or key name, and builds each
 * entry's storage path under the shared base folder from DingGlobalConfig.
 */
package org.mitabex.ding.enums;

import org.mitabex.ding.common.DingGlobalConfig;

public enum DingConfigEnum {
    JS_MAIN_VERSION_CONFIG("js_main_version_config"),
    JS_MAIN_VERSION_CONFIG_DATA("js_main_version_config_data"),

    GLOBAL("global.json"),
    VERSION_DING("version_ding.json"),
    VERSION_LARK("version_lark.json"),
    NET("net.json"),
    RUN_TYPE("run_type.json"),
    USE_LATEST_VERSION_AUTO("use_latest_version_auto.json"),
    SYNCHRONY_ITEM("synchrony_item.json"),
    DEVELOP_UTIL("develop_util.json"),
    MAIN_JS_VERSION("main_js_version"),
    RUN_TIME("run_time.json"),
    RUN_TIME_AUTO("run_time_auto.json"),
    RUN_TIME_AUTO_LOCAL("run_time_auto_local.json"),
    CUSTOM_HOLIDAY("custom_holiday.json"),

    DEVICE("device.json"),
    EXPAND("expand.json"),
    RULE("rule.json"),
    RULE_LARK("rule_lark.json")


    ;

    private final String name;

    /**
     * Joins the base folder and the name with a slash, e.g. GLOBAL gives FOLDER_BASE_PATH +
     * "/global.json"; entries without an extension, such as MAIN_JS_VERSION, give a path without
     * one.
     */
    public String getPath() {
        return DingGlobalConfig.FOLDER_BASE_PATH + "/" + name;
    }

    public String getName() {
        return name;
    }

    DingConfigEnum(String name) {
        this.name = name;
    }
}
