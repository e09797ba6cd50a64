/*
 * Holds the broadcast action strings that the Netty code and the UI must share. For example,
 * BeforeMessageHandler sends OnlineStatusRefresh and ConnectionListener sends versionAppRefresh.
 * The fields are not final, so reassigning one changes the action for later senders.
 */
package org.mitabex.ding.netty.intents;

public class NettyIntents {

    /**
     * 发送至主页刷新在线状态
     */
    public static String OnlineStatusRefresh = "action.run.time.refresh";

    public static String pushConfigRefresh = "action.push.config.refresh";

    public static String versionAppRefresh = "action.run.version.app.refresh";

    public static String jsVersionMainList = "action.js.dingding.version.main.refresh";

    public static String appMessageRefresh = "action.run.app.message.refresh";

    public static String wakeLock = "action.run.wake.lock";

    public static String wakeLockRetry = "action.run.wake.lock.retry";

}
