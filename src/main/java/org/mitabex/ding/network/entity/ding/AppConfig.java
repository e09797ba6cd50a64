package org.mitabex.ding.network.entity.ding;

/**
 * A config value of the back end: the request names the label, the answer carries the value.
 */
public class AppConfig {

    private String configLabel;
    private String configValue;

    public void setConfigLabel(String configLabel) {
        this.configLabel = configLabel;
    }

    public String getConfigValue() {
        return configValue;
    }
}
