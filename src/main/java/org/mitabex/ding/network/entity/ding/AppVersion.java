package org.mitabex.ding.network.entity.ding;

/**
 * A version of the app. version is its version code.
 */
public class AppVersion {

    private Integer version;
    private String type;
    private String description;

    public Integer getVersion() {
        return version;
    }

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }
}
