package org.mitabex.ding.network.entity.ding;

import com.stardust.autojs.runtime.api.Device;

import org.mitabex.ding.common.DingGlobalConfig;

/**
 * One start or stop of the scripts. A new one carries this device's fingerprint and the user's
 * mail, read when it is built, like the relay messages.
 */
public class DingHistory {

    private String uid;
    private String email;
    private String activateType;
    private String operate;

    public DingHistory() {
        this.uid = Device.fingerprint;
        this.email = DingGlobalConfig.U_MAIL;
    }

    public void setActivateType(String activateType) {
        this.activateType = activateType;
    }

    public void setOperate(String operate) {
        this.operate = operate;
    }
}
