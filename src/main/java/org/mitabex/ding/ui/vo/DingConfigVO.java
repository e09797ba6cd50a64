/*
 * Holds one message setting as a text value plus an on/off switch, serializable for storage.
 * Setting the optional expand list rewrites the text as its comma-joined entries, and the getters
 * return defaults in place of nulls.
 */
package org.mitabex.ding.ui.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 消息配置 value + switch
 */
public class DingConfigVO implements Serializable {
    private static final long serialVersionUID = 6600253865619639317L;
    // input value
    private String textInput;
    // switch on/off  default: true
    private Boolean switchChecked = true;
    // expand values, joined into textInput with "," by setExpandList
    private List<String> expandList;

    public DingConfigVO() {}

    public DingConfigVO(String textInput, Boolean switchChecked, String switchTag, List<String> expandList) {
        this.textInput = textInput;
        this.switchChecked = switchChecked;
        this.expandList = expandList;
    }

    /**
     * Only the text is set; the switch stays true and the list stays null.
     */
    public static DingConfigVO textVO(String text) {
        DingConfigVO vo = new DingConfigVO();
        vo.setTextInput(text);
        return vo;
    }

    @Override
    public String toString() {
        if (this.textInput == null) this.textInput = "";
        if (this.switchChecked == null) this.switchChecked = false;
        return "DingConfigVO{" + "value='" + this.textInput + '\'' + ", switchChecked=" + this.switchChecked + '}';
    }

    public List<String> getExpandList() {
        if (this.expandList == null) return new ArrayList<>();
        return this.expandList;
    }

    /**
     * The list must not be null, since the loop iterates it. Each entry gets a trailing comma and
     * the last one is cut, so ["a","b"] gives "a,b"; an empty list leaves textInput unchanged.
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
        if (this.switchChecked == null) return false;
        return switchChecked;
    }

    public void setSwitchChecked(Boolean switchChecked) {
        this.switchChecked = switchChecked;
    }
}
