package org.mitabex.ding.network.entity;

/**
 * The newest app version found by the update check.
 */
public class AutojsVersionInfo {

    /**
     * The version code of this build, the one AppMessage reports.
     */
    public static final int CURRENT_VERSION_CODE = 4;

    private final int versionCode;
    private final String description;

    public AutojsVersionInfo(int versionCode, String description) {
        this.versionCode = versionCode;
        this.description = description;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getDescription() {
        return description;
    }

    /**
     * True when this version is above the running one.
     */
    public boolean isNewer() {
        return versionCode > CURRENT_VERSION_CODE;
    }
}
