/*
 * General exchange message: a code and a data string alongside the user's identity fields. The
 * field initializers copy cid, uid, email, ups, uvc and uname from global state after the
 * superclass constructor and before the rest of each constructor. The Instance factories then set
 * code, data and cid, and the setters allow further edits before sending.
 */
package org.mitabex.ding.netty.message;

import com.stardust.autojs.runtime.api.Device;

import org.mitabex.ding.common.DingGlobalConfig;
import org.mitabex.ding.netty.dto.ExchangeMessageCode;
import org.mitabex.ding.netty.message.base.BaseMessage;
import org.mitabex.ding.netty.message.base.MessageType;

public class ExchangeMessage extends BaseMessage {

    private String cid = DingGlobalConfig.REMOTE_DEVICE_FINGERPRINT;//channelId
    private final String uid = Device.fingerprint;//deviceId

    private String email = DingGlobalConfig.U_MAIL;
    private String ups = DingGlobalConfig.U_PS;
    private String uvc = DingGlobalConfig.U_VC;// vcode 验证码类型
    private String uname = DingGlobalConfig.U_NAME;

    /**
     * Stays ExchangeMessageCode.DEFAULT until a factory or setCode replaces it.
     */
    private int code = ExchangeMessageCode.DEFAULT;
    private String data;

    public ExchangeMessage() {
        super();
        this.messageType = getMessageType();
    }

    /**
     * Sequence id and type come from the caller; code stays DEFAULT and data stays null.
     */
    public ExchangeMessage(int sequenceId, int messageType) {
        super(sequenceId, messageType);
    }

    private ExchangeMessage(Integer code, String data, String cid) {
        super();
        this.code = code;
        this.data = data;
        this.cid = cid;
    }

    /**
     * With no data supplied, this factory passes an empty string, so getData returns "" rather
     * than null.
     */
    public static ExchangeMessage Instance(Integer code) {
        return new ExchangeMessage(code, "", DingGlobalConfig.REMOTE_DEVICE_FINGERPRINT);
    }

    public static ExchangeMessage Instance(Integer code, String data) {
        return new ExchangeMessage(code, data, DingGlobalConfig.REMOTE_DEVICE_FINGERPRINT);
    }

    /**
     * Lets the caller set a cid other than this device's REMOTE_DEVICE_FINGERPRINT.
     */
    public static ExchangeMessage Instance(Integer exchangeMessageCode, String data, String cid) {
        return new ExchangeMessage(exchangeMessageCode, data, cid);
    }

    @Override
    public int getMessageType() {
        return MessageType.ExchangeMessage_;
    }

    public String getUname() {
        return uname;
    }

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public String getCid() {
        return cid;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getUps() {
        return ups;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setUps(String ups) {
        this.ups = ups;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getUvc() {
        return uvc;
    }

    public void setUvc(String uvc) {
        this.uvc = uvc;
    }
}
