package org.mitabex.ding.permissions;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import org.mitabex.ding.R;

/**
 * Device admin permission of the app (its DeviceAdminReceiver).
 */
public class DeviceMethod {

    private final Context mContext;
    private final DevicePolicyManager mDevicePolicyManager;
    private final ComponentName mAdminComponent;

    private DeviceMethod(Context context) {
        mContext = context;
        mDevicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        mAdminComponent = new ComponentName(context, DeviceAdminReceiver.class);
    }

    /**
     * A new instance on each call, bound to the given context.
     */
    public static DeviceMethod getInstance(Context context) {
        return new DeviceMethod(context);
    }

    /**
     * True when the app's device admin is active.
     */
    public boolean checkIsGetPermission() {
        return mDevicePolicyManager.isAdminActive(mAdminComponent);
    }

    /**
     * Opens the system screen that asks the user to activate the app's device admin.
     */
    public void registPermission() {
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN)
                .putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, mAdminComponent)
                .putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, mContext.getString(R.string.device_admin_description));
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }
}
