/*
 * Same flow as DeviceFragment, applied to the EXPAND config group. After the views are bound,
 * DingConfigUtil fills them from stored config, and the save button stores them. A receiver
 * registered between onCreate and onDestroy refreshes them on pushConfigRefresh broadcasts. A
 * static demos method prints the device fingerprint to standard output.
 */
package org.mitabex.ding.ui.main.rule;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.stardust.autojs.runtime.api.Device;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.mitabex.ding.R;
import org.mitabex.ding.enums.DingConfigEnum;
import org.mitabex.ding.netty.intents.NettyIntents;
import org.mitabex.ding.ui.main.ViewPagerFragment;
import org.mitabex.ding.ui.utils.DingConfigUtil;

@EFragment(R.layout.fragment_rule_expand_manager)
public class ExpandFragment extends ViewPagerFragment {

    private Context mContext;
    /**
     * Selects the EXPAND group, which is the only difference in config handling from
     * DeviceFragment.
     */
    private DingConfigEnum dingConfig = DingConfigEnum.EXPAND;

    public ExpandFragment() {
        super(45);
    }

    /**
     * Uses the same button id as DeviceFragment; each fragment binds the view found in its own
     * layout.
     */
    @Click(R.id.devices_config_save)
    void dingConfigSave() {
        DingConfigUtil.configSave(this.getView(), dingConfig);
    }

    private void dingConfigFresh() {
        DingConfigUtil.refreshView(this.getView(), dingConfig);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(NettyIntents.pushConfigRefresh);
        // Uses the same action as DeviceFragment, so one broadcast refreshes both pages while they
        // are registered.
        mContext.registerReceiver(mRefreshBroadcastReceiver, intentFilter);

    }

    public static void demos(Context context) {

        // Read from the static field on the AutoJs Device class and printed to stdout with a "2"
        // prefix.
        String fingerprint = Device.fingerprint;
        System.out.println("2  "+ fingerprint);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate on the same cached context.
        mContext.unregisterReceiver(mRefreshBroadcastReceiver);
    }

    /**
     * Called after the layout is bound, so the refresh finds the views it fills.
     */
    @AfterViews
    void setUpViews() {
        //界面刷新
        dingConfigFresh();

    }

    @Override
    protected void onFabClick(FloatingActionButton fab) {

    }

    @Override
    public boolean onBackPressed(Activity activity) {
        return false;
    }

    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A null action is skipped; only the refresh action triggers a reload of the views.
            if (action != null && action.equals(NettyIntents.pushConfigRefresh)) {
                dingConfigFresh();
            }
        }
    };

}
