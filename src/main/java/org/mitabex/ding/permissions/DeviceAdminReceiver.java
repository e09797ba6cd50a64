package org.mitabex.ding.permissions;

/**
 * The app's device admin, declared in the manifest with res/xml/device_admin. DeviceMethod asks
 * the user to activate it.
 */
public class DeviceAdminReceiver extends android.app.admin.DeviceAdminReceiver {
}
