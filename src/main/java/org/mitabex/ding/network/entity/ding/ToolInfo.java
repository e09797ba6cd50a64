package org.mitabex.ding.network.entity.ding;

/**
 * A tool script of the back end, looked up by its name.
 */
public class ToolInfo {

    private String name;

    public void setName(String name) {
        this.name = name;
    }
}
