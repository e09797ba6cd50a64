package org.mitabex.ding.type;

/**
 * Run types of the main script and the folders (under external storage) their versions are saved in.
 */
public class DingRunType {

    public static final String DING = "ding";
    public static final String LARK = "lark";

    public static final String DING_SAVE_PATH = "/mengdeDing/jsMain";
    public static final String LARK_SAVE_PATH = "/mengdeDing/jsLark";
}
