/*
 * Integer codes that tag exchanged messages, grouped by hundreds. The 200s cover status,
 * connection, logs, invitations, passwords and IP and port checks. The 300s cover starting and
 * stopping runs, the 400s configuration push and pull and record requests, the 500s toasts, 601
 * intents, and the 700s tools.
 */
package org.mitabex.ding.netty.dto;

public class ExchangeMessageCode {

    public final static int DEFAULT = 200;
    public final static int REMOTE_STATUS = 201;

    public final static int CONNECT_START = 210;
    public final static int CONNECT_STOP = 211;
    public final static int CONNECT_BIND = 212;
    public final static int REMOTE_CONNECT_STATUS = 215;
    public final static int REMOTE_CONNECT_STATUS_ON = 216;
    public final static int REMOTE_CONNECT_STATUS_OFF = 217;
    public final static int REMOTE_CONNECT_STATUS_UNBIND = 218;

    /**
     * These values match NEW_LOG and LOG_CLEAR in ExchangeUiMessageCode, so both classes must
     * change together.
     */
    public final static int NEW_LOG = 221;
    public final static int LOG_CLEAR = 222;

    public final static int INVITATION_SUC = 232;
    public final static int INVITATION_ERROR = 233;

    public final static int PASS_PULL = 241;
    public final static int PASS_SUC = 242;
    public final static int PASS_ERROR = 243;

    public final static int IP_SUC = 251;
    public final static int IP_ERROR = 252;
    public final static int PORT_SUC = 253;
    public final static int PORT_ERROR = 254;

    public final static int DING_START = 300;
    public final static int DING_STOP = 301;
    public final static int DING_PUSH_AND_START = 311;

    public final static int TOOL_RUN_TODESK = 701;
    public final static int APP_TOOL = 711;
    public final static int TOOL_RUN_DEVELOP = 791;
    public final static int TOOL_RUN_DEVELOP2 = 792;
    public final static int TOOL_RUN_DEVELOP3 = 793;

    /**
     * Same values as the toast codes in ExchangeUiMessageCode.
     */
    public final static int TOAST_ERROR = 501;
    public final static int TOAST_INFO = 502;
    public final static int TOAST_NORMAL = 503;
    public final static int TOAST_SUCCESS = 504;
    public final static int TOAST_WARNING = 505;

    public final static int PUSH_CONFIG = 401;
    public final static int PULL_CONFIG = 405;
    /**
     * The reply to PULL_CONFIG uses the code one above it.
     */
    public final static int PULL_CONFIG_RESPOND = 406;

    public final static int PULL_APP_RECORD = 411;
    public final static int PULL_SCRIPT_RECORD = 412;

    public final static int INTENT = 601;

}
