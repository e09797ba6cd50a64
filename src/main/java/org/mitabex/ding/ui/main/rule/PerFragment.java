/*
 * Shows a list of switches for the services and permissions the app depends on: accessibility
 * service, device policy permission, foreground service, usage-stats access, notification listener
 * and floating menu. The adapter is built once AndroidAnnotations has bound the views, and
 * onResume re-reads the device policy and accessibility state into their items. Most switch
 * handlers read the switch's new position, compare it with the current system state, and act only
 * when the two differ, usually by starting something or opening the matching settings screen. Slow
 * work, such as the version check and the root-based accessibility enable, runs through RxJava and
 * sets the item's progress flag on the main thread.
 */
package org.mitabex.ding.ui.main.rule;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.stardust.app.AppOpsKt;
import com.stardust.app.GlobalAppContext;
import com.stardust.notification.NotificationListenerService;
import com.stardust.util.IntentUtil;
import com.stardust.view.accessibility.AccessibilityService;

import es.dmoral.toasty.Toasty;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.mitabex.ding.Pref;
import org.mitabex.ding.R;
import org.mitabex.ding.external.foreground.ForegroundService;
import org.mitabex.ding.network.AutojsVersionService;
import org.mitabex.ding.network.entity.AutojsVersionInfo;
import org.mitabex.ding.permissions.DeviceMethod;
import org.mitabex.ding.tool.AccessibilityServiceTool;
import org.mitabex.ding.tool.SimpleObserver;
import org.mitabex.ding.ui.common.NotAskAgainDialog;
import org.mitabex.ding.ui.floating.FloatyWindowManger;
import org.mitabex.ding.ui.main.ViewPagerFragment;
import org.mitabex.ding.ui.main.drawer.DrawerMenuAdapter;
import org.mitabex.ding.ui.main.drawer.DrawerMenuItem;
import org.mitabex.ding.ui.main.drawer.DrawerMenuItemViewHolder;
import org.mitabex.ding.ui.update.UpdateInfoDialogBuilder;

@EFragment(R.layout.fragment_rule_per_manager)
public class PerFragment extends ViewPagerFragment {

    /**
     * Captured in onCreate and null before it; the handlers and refreshPerSwitch use it because
     * none of them receive a Context.
     */
    private Context mContext;

    /**
     * Injected by AndroidAnnotations after the layout is inflated, so it is null until setUpViews
     * runs.
     */
    @ViewById(R.id.drawer_menu)
    RecyclerView mDrawerMenu;
    /**
     * Created in initMenuItems; setChecked and setProgress dereference it, so neither may run
     * before the views are set up.
     */
    private DrawerMenuAdapter mDrawerMenuAdapter;

    /**
     * Each item pairs an icon and title with a callback that is invoked with the row's view
     * holder, from which the handler reads the switch.
     */
    private DrawerMenuItem mAccessibilityServiceItem = new DrawerMenuItem(R.drawable.ic_service_green,
            R.string.text_accessibility_service, 0, this::enableOrDisableAccessibilityService);

    private DrawerMenuItem mDevicePolicyManagerItem = new DrawerMenuItem(R.drawable.ic_menu,
            R.string.device_policy_manager, 0, this::device_policy_manager);

    private DrawerMenuItem mForegroundServiceItem = new DrawerMenuItem(R.drawable.ic_stable,
            R.string.text_foreground_service, R.string.key_foreground_servie, holder -> toggleForegroundService(holder));

    private DrawerMenuItem mUsageStatsPermissionItem = new DrawerMenuItem(R.drawable.ic_more_vert_black_24dp,
            R.string.text_usage_stats_permission, 0, this::goToUsageStatsSettings);

    private DrawerMenuItem mCheckForUpdatesItem = new DrawerMenuItem(R.drawable.ic_check_for_updates,
            R.string.text_check_for_updates, this::checkForUpdates);

    private DrawerMenuItem mNotificationPermissionItem = new DrawerMenuItem(R.drawable.ic_ali_notification,
            R.string.text_notification_permission, 0, this::goToNotificationServiceSettings);

    private DrawerMenuItem mFloatingWindowItem = new DrawerMenuItem(R.drawable.ic_robot_64,
            R.string.text_floating_window, 0, this::showOrDismissFloatingWindow);


    public PerFragment() {
        super(45);
    }

    /**
     * Runs when the views are bound, which comes before onResume, so the adapter already exists
     * when refreshPerSwitch first uses it.
     */
    @AfterViews
    void setUpViews() {
        initMenuItems();
    }

    /**
     * Resyncs the two switches whose state can change outside this screen: device policy comes
     * from DeviceMethod, and accessibility counts as on when the service singleton instance
     * exists.
     */
    void refreshPerSwitch() {
        setChecked(mDevicePolicyManagerItem, DeviceMethod.getInstance(mContext).checkIsGetPermission());
        setChecked(mAccessibilityServiceItem, AccessibilityService.Companion.getInstance() != null);
    }

    /**
     * If the permission is already held, it shows a success toast and forces the switch back on.
     * Otherwise it turns the switch off and starts registration, so the switch only shows on after
     * a later refresh finds the permission.
     */
    void device_policy_manager(DrawerMenuItemViewHolder holder) {
        if (DeviceMethod.getInstance(mContext).checkIsGetPermission()) {
            Toasty.success(mContext, "你已获取权限", Toast.LENGTH_SHORT).show();
            holder.getSwitchCompat().setChecked(true);
        } else {
            holder.getSwitchCompat().setChecked(false);
            DeviceMethod.getInstance(mContext).registPermission();
        }
    }

    /**
     * Marks the row busy, then handles the result on the main thread: a newer version opens an
     * update dialog, otherwise a toast reports the current version; errors show an error toast.
     * Toasts use the application context, so they need no activity.
     */
    void checkForUpdates(DrawerMenuItemViewHolder holder) {
        setProgress(mCheckForUpdatesItem, true);
        AutojsVersionService.getInstance().checkForUpdates()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<AutojsVersionInfo>() {
                    @Override
                    public void onNext(@NonNull AutojsVersionInfo autojsVersionInfo) {
                        // The fragment may have lost its activity while the request ran, and the
                        // dialog needs one, so the result is dropped here.
                        if (getActivity() == null)
                            return;
                        if (autojsVersionInfo.isNewer()) {
                            new UpdateInfoDialogBuilder(getActivity(), autojsVersionInfo)
                                    .show();
                        } else {
                            Toasty.normal(GlobalAppContext.get(), R.string.text_is_latest_version, Toast.LENGTH_SHORT).show();
                        }
                        setProgress(mCheckForUpdatesItem, false);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                        Toasty.error(GlobalAppContext.get(), R.string.text_check_update_error, Toast.LENGTH_SHORT)
                                .show();
                        setProgress(mCheckForUpdatesItem, false);
                    }
                });
    }

    void goToUsageStatsSettings(DrawerMenuItemViewHolder holder) {
        // Usage-stats app-op checks need API 21, so older devices ignore the toggle.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            return;
        boolean opened = AppOpsKt.isOpPermissionGranted(mContext, AppOpsManager.OPSTR_GET_USAGE_STATS);
        boolean checked = holder.getSwitchCompat().isChecked();
        // Switch on but access not granted: a dialog explains the permission, and dismissing it
        // opens the usage-access settings.
        if (checked && !opened) {
            // No dialog was shown, so go to the settings directly
            if (new NotAskAgainDialog.Builder(mContext, "DrawerFragment.usage_stats")
                    .title(R.string.text_usage_stats_permission)
                    .content(R.string.description_usage_stats_permission)
                    .positiveText(R.string.ok)
                    .dismissListener(dialog -> IntentUtil.requestAppUsagePermission(mContext))
                    .show() == null) {
                IntentUtil.requestAppUsagePermission(mContext);
            }
        }
        // Switch turned off while access is still granted: the settings screen is opened so the
        // user can revoke it there.
        if (!checked && opened) {
            IntentUtil.requestAppUsagePermission(mContext);
        }
    }

    /**
     * Unlike the other handlers, this does not compare the switch with the service's current
     * state; the switch position alone decides between start and stop, using the application
     * context.
     */
    private void toggleForegroundService(DrawerMenuItemViewHolder holder) {
        boolean checked = holder.getSwitchCompat().isChecked();
        if (checked) {
            ForegroundService.start(GlobalAppContext.get());
        } else {
            ForegroundService.stop(GlobalAppContext.get());
        }
    }

    private void initMenuItems() {
        // List order is display order; copying into an ArrayList gives the adapter a resizable
        // list instead of the fixed-size view that Arrays.asList returns.
        mDrawerMenuAdapter = new DrawerMenuAdapter(new ArrayList<>(Arrays.asList(
                mAccessibilityServiceItem,
                mDevicePolicyManagerItem,
                mForegroundServiceItem,
                mUsageStatsPermissionItem,
                mNotificationPermissionItem,
                mFloatingWindowItem
        )));
        mDrawerMenu.setAdapter(mDrawerMenuAdapter);
        mDrawerMenu.setLayoutManager(new LinearLayoutManager(mContext));

        // Starts the foreground service each time the views are set up, whatever position the
        // foreground switch is in.
        ForegroundService.start(GlobalAppContext.get());

    }

    private void enableAccessibilityServiceByRootIfNeeded() {
        // Evaluates the root preference and the current accessibility state, then on the main
        // thread starts the root enable only when the preference is set and the service is off;
        // errors are only logged.
        Observable.fromCallable(() -> Pref.shouldEnableAccessibilityServiceByRoot() && !isAccessibilityServiceEnabled())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(should -> {
                    if (should) {
                        enableAccessibilityServiceByRoot();
                    }
                }, e -> Log.e("TAG", "Empty DB"));
    }

    @Override
    protected void onFabClick(FloatingActionButton fab) {

    }

    @Override
    public boolean onBackPressed(Activity activity) {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored once here and reused by every handler for the fragment's lifetime.
        mContext = getContext();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-syncs the switches each time the page returns, since permissions may have been
        // changed in system settings in the meantime.
        refreshPerSwitch();
    }

    void showOrDismissFloatingWindow(DrawerMenuItemViewHolder holder) {
        boolean shown = FloatyWindowManger.isCircularMenuShowing();
        boolean checked = holder.getSwitchCompat().isChecked();
        // The preference is written only while the host activity is present and not finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            Pref.setFloatingMenuShown(checked);
        }
        if (checked && !shown) {
            // The switch is set to what showCircularMenu returns. For example, with the switch on
            // and the menu hidden, a failed show leaves the item unchecked.
            setChecked(mFloatingWindowItem, FloatyWindowManger.showCircularMenu());
            // When the menu is shown and the root preference is set, accessibility is also enabled
            // through root if it is off.
            enableAccessibilityServiceByRootIfNeeded();
        } else if (!checked && shown) {
            FloatyWindowManger.hideCircularMenu();
        }
    }


    /**
     * Updates the item model and then redraws that row; changing the item alone would not update
     * the visible switch.
     */
    private void setChecked(DrawerMenuItem item, boolean checked) {
        item.setChecked(checked);
        mDrawerMenuAdapter.notifyItemChanged(item);
    }

    void goToNotificationServiceSettings(DrawerMenuItemViewHolder holder) {
        // Below API 22 the toggle does nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1)
            return;
        // The listener counts as enabled when its singleton instance exists.
        boolean enabled = NotificationListenerService.Companion.getInstance() != null;
        boolean checked = holder.getSwitchCompat().isChecked();
        // Opens the system listener settings only when the switch and the actual state disagree,
        // in either direction, because both enabling and disabling happen there.
        if ((checked && !enabled) || (!checked && enabled)) {
            startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
        }
    }


    private boolean isAccessibilityServiceEnabled() {
        // Goes through AccessibilityServiceTool with the host activity, unlike the singleton check
        // that refreshPerSwitch uses.
        return AccessibilityServiceTool.isAccessibilityServiceEnabled(getActivity());
    }

    /**
     * Without the root preference, the user is sent to accessibility settings. With it, the root
     * path is tried, and that path falls back to settings if it fails.
     */
    private void enableAccessibilityService() {
        if (!Pref.shouldEnableAccessibilityServiceByRoot()) {
            AccessibilityServiceTool.goToAccessibilitySetting();
        } else {
            enableAccessibilityServiceByRoot();
        }
    }

    /**
     * Shows progress on the accessibility row, runs the root enable on an io thread that waits up
     * to 4000 ms for the service, and handles the outcome on the main thread.
     */
    private void enableAccessibilityServiceByRoot() {
        setProgress(mAccessibilityServiceItem, true);
        Observable.fromCallable(() -> AccessibilityServiceTool.enableAccessibilityServiceByRootAndWaitFor(4000L))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(succeed -> {
                    // A false result means the service did not come up within the wait, so the
                    // user is sent to the manual settings screen.
                    if (!succeed) {
                        Toasty.error(mContext, R.string.text_enable_accessibitliy_service_by_root_failed, Toast.LENGTH_SHORT).show();
                        AccessibilityServiceTool.goToAccessibilitySetting();
                    }
                    // Progress is cleared in both the result and the error path, so the row does
                    // not stay busy.
                    setProgress(mAccessibilityServiceItem, false);
                }, e -> {
                    // handled as a failure: the user is sent to the settings instead
                    Log.e("TAG", "enable accessibility service by root", e);
                    Toasty.error(mContext, R.string.text_enable_accessibitliy_service_by_root_failed, Toast.LENGTH_SHORT).show();
                    AccessibilityServiceTool.goToAccessibilitySetting();
                    setProgress(mAccessibilityServiceItem, false);
                });
    }


    /**
     * Same model-then-redraw pattern as setChecked, but for the row's busy indicator.
     */
    private void setProgress(DrawerMenuItem item, boolean progress) {
        item.setProgress(progress);
        mDrawerMenuAdapter.notifyItemChanged(item);
    }

    /**
     * Switch on with the service off starts enabling it. Switch off with the service on tries a
     * programmatic disable and opens settings if that returns false. Matching states do nothing.
     */
    void enableOrDisableAccessibilityService(DrawerMenuItemViewHolder holder) {
        boolean enabled = isAccessibilityServiceEnabled();
        boolean checked = holder.getSwitchCompat().isChecked();
        if (checked && !enabled) {
            enableAccessibilityService();
        } else if (!checked && enabled) {
            if (!AccessibilityService.Companion.disable()) {
                AccessibilityServiceTool.goToAccessibilitySetting();
            }
        }
    }
}
