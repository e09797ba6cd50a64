/*
 * Stores a simple setting as text plus a switch, with an optional expand list that setExpandList
 * joins into the text with commas. The switch has no default and its getter passes null through,
 * so callers must handle a missing value.
 */
package org.mitabex.ding.ui.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 消息配置 仅仅用来存储和读取简单配置value(textInput) 和 switch(switchChecked)
 */
public class GlobalConfigVO implements Serializable {
    private static final long serialVersionUID = 6600253865619639317L;
    // input value
    private String textInput;
    // switch on/off
    private Boolean switchChecked;
    // expand values, joined into textInput with "," by setExpandList
    private List<String> expandList;

    public GlobalConfigVO() {}

    /**
     * Only the text is set, leaving the switch null.
     */
    public static GlobalConfigVO textVO(String text) {
        GlobalConfigVO vo = new GlobalConfigVO();
        vo.setTextInput(text);
        return vo;
    }

    public GlobalConfigVO(String textInput, Boolean switchChecked, String switchTag, List<String> expandList) {
        this.textInput = textInput;
        this.switchChecked = switchChecked;
        this.expandList = expandList;
    }

    public List<String> getExpandList() {
        // A new empty list is returned when none is set, so adding to it stores nothing.
        if (this.expandList == null)
            return new ArrayList<>();
        return this.expandList;
    }

    /**
     * Requires a non-null list; for ["x"] the text becomes "x", while an empty list keeps the old
     * text.
     */
    public void setExpandList(List<String> expandList) {
        StringBuilder joined = new StringBuilder();
        for (String s : expandList) {
            joined.append(s).append(",");
        }
        if (joined.length() > 0)
            this.textInput = joined.substring(0, joined.length() - 1);
        this.expandList = expandList;
    }

    public String getTextInput() {
        return textInput;
    }

    public void setTextInput(String textInput) {
        this.textInput = textInput;
    }

    public Boolean getSwitchChecked() {
        return switchChecked;
    }

    public void setSwitchChecked(Boolean switchChecked) {
        this.switchChecked = switchChecked;
    }
}
