/*
 * Snapshots app state in its constructor: the device ids, a fixed version code of 4,
 * MainActivity's run-time lists, the two auto-run flags and the battery reading. Each Instance()
 * call therefore reflects the state at that moment.
 */
package org.mitabex.ding.netty.message;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.stardust.autojs.runtime.api.Device;

import java.util.List;

import org.mitabex.ding.common.DingGlobalConfig;
import org.mitabex.ding.netty.message.base.BaseMessage;
import org.mitabex.ding.netty.message.base.MessageType;
import org.mitabex.ding.ui.main.MainActivity;

/**
 * 主要用来设置app的数据配置，包含运行数据 uiRunTimesList
 */
public class AppMessage extends BaseMessage {
    private String cid;
    private final String uid;

    private Float powerPercent;
    private Boolean powerCharge;

    private Integer versionCode;
    private List<String> uiRunTimesList;

    private List<Integer> uiRunTimesIntList;


    private Boolean localDateRunAuto;

    private Boolean localDateRunAutoLocal;


    public AppMessage() {
        this.cid = DingGlobalConfig.REMOTE_DEVICE_FINGERPRINT;
        this.uid = Device.fingerprint;
        this.versionCode = 4;
        // Only the list references are stored, so the message shares MainActivity's lists rather
        // than holding copies.
        this.uiRunTimesList = MainActivity.uiRunTimesList;
        this.uiRunTimesIntList = MainActivity.uiRunTimesIntList;

        this.localDateRunAuto = DingGlobalConfig.LOCAL_DATE_RUN_AUTO;
        this.localDateRunAutoLocal = DingGlobalConfig.LOCAL_DATE_RUN_AUTO_LOCAL;

        this.messageType = getMessageType();
        init();
    }

    public static AppMessage Instance() {
        return new AppMessage();
    }

    public Float getPowerPercent() {
        return powerPercent;
    }

    /**
     * Needs MainActivity.mContext set. Registering a null receiver returns the last sticky
     * ACTION_BATTERY_CHANGED intent without subscribing to later ones. If that intent is null,
     * powerPercent and powerCharge stay null.
     */
    private void init() {
        Intent batteryIntent = MainActivity.mContext.registerReceiver(null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (batteryIntent != null) {
            int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

            float percent = (level / (float) scale) * 100;
            // Rounds to one decimal place. With level 2 and scale 3, percent is 66.666…, times 10
            // gives 666.67, which rounds to 667, giving 66.7.
            this.powerPercent = Math.round(percent * 10) / 10.0F;

            // 是否在充电
            int status = batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            // Only AC and USB count as charging; any other value, including -1 when the extra is
            // absent, gives false.
            powerCharge = status == BatteryManager.BATTERY_PLUGGED_AC || status == BatteryManager.BATTERY_PLUGGED_USB;
        }
    }


    @Override
    public int getMessageType() {
        return MessageType.AppMessage_;
    }

}
