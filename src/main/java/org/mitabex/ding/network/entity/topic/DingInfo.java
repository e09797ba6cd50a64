package org.mitabex.ding.network.entity.topic;

/**
 * Newest app version as the relay last reported it (AppUpdateCheckMessage); read by the run page.
 */
public class DingInfo {

    public static boolean versionShowNew = false;

    public static int versionCodeNew = 0;
}
