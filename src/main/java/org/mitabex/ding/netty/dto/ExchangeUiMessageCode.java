/*
 * Holds only the log and toast codes, with the same values as ExchangeMessageCode, so the two must
 * stay in step.
 */
package org.mitabex.ding.netty.dto;

public class ExchangeUiMessageCode {

    public final static int NEW_LOG = 221;
    public final static int LOG_CLEAR = 222;

    public final static int TOAST_ERROR = 501;
    public final static int TOAST_INFO = 502;
    public final static int TOAST_NORMAL = 503;
    public final static int TOAST_SUCCESS = 504;
    public final static int TOAST_WARNING = 505;

}
