/*
 * Tests the permission list at pager position 5 of a fully set-up MainActivity. Each row is a
 * DrawerMenuItemViewHolder with a switch. Tapping a row opens a system settings screen, starts or
 * stops a service, adds or removes a window, or shows a dialog, depending on whether the switch
 * and the real grant state agree. open() rebuilds the activity and finds the list before each
 * test. After every scroll or tap, the helpers idle the main looper for a second so posted work is
 * done before a switch is read. nextActivity takes intents off Robolectric's queue, so a null
 * result proves nothing new started.
 */
package org.mitabex.ding.ui.main.rule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.stardust.view.accessibility.AccessibilityService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mitabex.ding.R;
import org.mitabex.ding.external.foreground.ForegroundService;
import org.mitabex.ding.permissions.DeviceAdminReceiver;
import org.mitabex.ding.ui.main.MainActivity;
import org.mitabex.ding.ui.main.drawer.DrawerMenuItemViewHolder;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Method;
import java.time.Duration;

/**
 * The permissions page as MainActivity shows it (page 6, "权限"): rows in code order
 * 0 accessibility, 1 device admin, 2 foreground service, 3 usage stats, 4 notifications,
 * 5 floating window.
 */
@RunWith(RobolectricTestRunner.class)
public class PerFragmentTest {

    private Application app;
    /**
     * Kept so tests can call pause().resume(), as when the user comes back from a system screen,
     * which makes the page re-read the grant states.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ViewPager pager;
    private RecyclerView menu;

    @Before
    public void open() {
        app = RuntimeEnvironment.getApplication();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        pager = activity.findViewById(R.id.viewpager);
        // Finds the page by the pager's fragment tag for position 5; its view already exists after
        // setup(), so the list is found before the page is shown.
        menu = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":5").getView()
                .findViewById(R.id.drawer_menu);
        // Passing false switches pages without a scroll animation.
        pager.setCurrentItem(5, false);
        idle();
    }

    private static void idle() {
        // idleFor runs every task posted with a delay of up to one second, not only tasks already
        // due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private DrawerMenuItemViewHolder row(int position) {
        // RecyclerView binds holders only for rows on screen. Scrolling and idling first makes
        // findViewHolderForAdapterPosition non-null for rows further down.
        menu.scrollToPosition(position);
        idle();
        return (DrawerMenuItemViewHolder) menu.findViewHolderForAdapterPosition(position);
    }

    /** Taps the row, returns its switch as shown afterwards. */
    private SwitchCompat tap(int position) {
        // The tap and the read use separate lookups, so the returned switch comes from the holder
        // shown after the tap's posted work has run.
        row(position).itemView.performClick();
        idle();
        return row(position).getSwitchCompat();
    }

    private static int views(WindowManager windows) {
        // Counts the views the shadow window manager holds; the floating-window test uses it to
        // see a window added or removed.
        return ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews().size();
    }

    private Intent nextActivity() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void listsSixRowsAndShowsTheAdminStateOnReturn() {
        String[] titles = {"无障碍服务", "设备管理器权限", "前台服务", "使用情况访问权限", "通知读取权限", "悬浮窗"};
        assertEquals(titles.length, menu.getAdapter().getItemCount());
        for (int i = 0; i < titles.length; i++) {
            View item = row(i).itemView;
            assertEquals(titles[i], ((TextView) item.findViewById(R.id.title)).getText().toString());
            assertNotNull(((ImageView) item.findViewById(R.id.icon)).getDrawable());
            assertEquals(View.VISIBLE, item.findViewById(R.id.sw).getVisibility());
        }
        assertFalse(row(1).getSwitchCompat().isChecked());

        // granted in the system screen, then back to the page
        shadowOf(app.getSystemService(DevicePolicyManager.class))
                .setActiveAdmin(new ComponentName(app, DeviceAdminReceiver.class));
        controller.pause().resume();
        idle();
        assertTrue(row(1).getSwitchCompat().isChecked());
    }

    @Test
    public void accessibilityOpensTheSettingsOrDisablesTheService() throws Exception {
        // With the service neither enabled nor running, tapping shows the switch on and sends the
        // user to the accessibility settings.
        assertTrue(tap(0).isChecked());
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, nextActivity().getAction());

        // listed as enabled but not running: it cannot turn itself off, so the settings open
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/" + AccessibilityService.class.getName());
        assertFalse(tap(0).isChecked());
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, nextActivity().getAction());

        // running: switched on on return, and turning it off disables it without the settings
        AccessibilityService service = Robolectric.setupService(AccessibilityService.class);
        // onServiceConnected is not public, so it is called by reflection so the instance counts
        // as connected, as it would once Android binds it.
        Method connected = AccessibilityService.class.getDeclaredMethod("onServiceConnected");
        connected.setAccessible(true);
        connected.invoke(service);
        controller.pause().resume();
        idle();
        try {
            assertTrue(row(0).getSwitchCompat().isChecked());
            assertFalse(tap(0).isChecked());
            assertNull(nextActivity());
        } finally {
            // Destroyed in finally so the connected instance does not carry into later tests even
            // if an assertion fails.
            service.onDestroy();
        }
    }

    @Test
    public void deviceAdminAsksUnlessGranted() {
        assertFalse(tap(1).isChecked());
        Intent add = nextActivity();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, add.getAction());
        assertEquals(new ComponentName(app, DeviceAdminReceiver.class),
                add.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));

        shadowOf(app.getSystemService(DevicePolicyManager.class))
                .setActiveAdmin(new ComponentName(app, DeviceAdminReceiver.class));
        // Once admin is active, every tap keeps the switch on, toasts "你已获取权限" and starts nothing.
        assertTrue(tap(1).isChecked());
        assertEquals("你已获取权限", ShadowToast.getTextOfLatestToast());
        assertTrue(tap(1).isChecked());
        assertNull(nextActivity());
    }

    @Test
    public void foregroundServiceFollowsTheSwitch() {
        // started once when the page opened
        assertEquals(ForegroundService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());

        assertTrue(tap(2).isChecked());
        assertEquals(ForegroundService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Turning the switch on also stores key_foreground_service = true in the default shared
        // preferences.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("key_foreground_service", false));
        assertFalse(tap(2).isChecked());
        assertEquals(ForegroundService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // Checks the service itself: once created, it posts a foreground notification.
        ForegroundService service = Robolectric.setupService(ForegroundService.class);
        assertNotNull(shadowOf(service).getLastForegroundNotification());
    }

    @Test
    public void usageStatsAsksOnlyWhenSwitchAndGrantDisagree() {
        // MODE_IGNORED means usage access is not granted. Turning the switch on then shows a
        // dialog instead of the settings. The settings open only after the dialog is dismissed,
        // here with its prompt checkbox ticked.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        assertTrue(tap(3).isChecked());
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(nextActivity());
        dialog.setPromptCheckBoxChecked(true);
        dialog.dismiss();
        idle();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, nextActivity().getAction());

        // Turning off while access is still denied matches the grant state, so nothing opens.
        assertFalse(tap(3).isChecked());
        assertNull(nextActivity());
        // Clearing the recorded dialogs lets the null below prove no dialog was shown. After the
        // ticked checkbox, turning on again goes straight to the settings.
        ShadowDialog.reset();
        assertTrue(tap(3).isChecked());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, nextActivity().getAction());

        // Now access is granted but the switch is on, so turning it off disagrees with the grant
        // and opens the settings where access is withdrawn.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        assertFalse(tap(3).isChecked());
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, nextActivity().getAction());
    }

    @Test
    public void notificationSettingsOpenOnlyWhenSwitchAndStateDisagree() {
        // With no notification access, turning on opens the listener settings; turning off then
        // matches the state and opens nothing.
        assertTrue(tap(4).isChecked());
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, nextActivity().getAction());
        assertFalse(tap(4).isChecked());
        assertNull(nextActivity());
    }

    @Test
    public void floatingWindowShowsAndHidesTheMenu() {
        WindowManager windows = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        int before = views(windows);
        // Without overlay permission, the tap leaves the switch off, opens the permission screen
        // and adds no window.
        ShadowSettings.setCanDrawOverlays(false);
        assertFalse(tap(5).isChecked());
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, nextActivity().getAction());
        assertEquals(before, views(windows));

        // With permission, turning on adds exactly one window view and turning off removes it, so
        // the count returns to before.
        ShadowSettings.setCanDrawOverlays(true);
        assertTrue(tap(5).isChecked());
        assertEquals(before + 1, views(windows));
        assertFalse(tap(5).isChecked());
        assertEquals(before, views(windows));
    }
}
