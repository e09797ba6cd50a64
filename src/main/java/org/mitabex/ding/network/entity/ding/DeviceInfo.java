package org.mitabex.ding.network.entity.ding;

import com.stardust.autojs.runtime.api.Device;

import org.mitabex.ding.common.DingGlobalConfig;

/**
 * A device known to the back end. A new one carries this device's fingerprint and the user's
 * mail, read when it is built, like the relay messages.
 */
public class DeviceInfo {

    private String uid;
    private String email;
    private String uname;

    public DeviceInfo() {
        this.uid = Device.fingerprint;
        this.email = DingGlobalConfig.U_MAIL;
    }

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }
}
