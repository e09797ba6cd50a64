/*
 * Page that edits the DEVICE config group through DingConfigUtil. After the views are bound it
 * fills them from stored config, and the save button writes them back. A receiver registered in
 * onCreate and removed in onDestroy refills the views whenever a pushConfigRefresh broadcast
 * arrives. Four test buttons each start a helper in DingRunAssistScript and then show a success
 * toast.
 */
package org.mitabex.ding.ui.main.rule;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import es.dmoral.toasty.Toasty;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.mitabex.ding.R;
import org.mitabex.ding.ding.DingRunAssistScript;
import org.mitabex.ding.enums.DingConfigEnum;
import org.mitabex.ding.netty.intents.NettyIntents;
import org.mitabex.ding.ui.main.ViewPagerFragment;
import org.mitabex.ding.ui.utils.DingConfigUtil;

@EFragment(R.layout.fragment_rule_device_manager)
public class DeviceFragment extends ViewPagerFragment {

    private Context mContext;
    /**
     * Selects which config group DingConfigUtil reads and writes for this page.
     */
    private DingConfigEnum dingConfig = DingConfigEnum.DEVICE;

    public DeviceFragment() {
        super(45);
    }


    @Click(R.id.devices_config_save)
    void dingConfigSave() {
        // getView() is the page's root, so the util reads the field values from this page's
        // layout.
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
        // Registered on the context cached here; onDestroy unregisters through the same mContext,
        // so both calls must keep using this field.
        mContext.registerReceiver(mRefreshBroadcastReceiver, intentFilter);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        mContext.unregisterReceiver(mRefreshBroadcastReceiver);
    }

    /**
     * Runs once the layout is bound, so getView() is not null when the first refresh reads the
     * views.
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

    @Click(R.id.msg_test_allPlate)
    void msg_test_allPlate() {
        // The toast appears once the call returns; nothing here checks whether the script
        // succeeded.
        DingRunAssistScript.msg_test_allPlate(mContext);
        Toasty.success(mContext, "开始运行", Toasty.LENGTH_SHORT).show();
    }

    @Click(R.id.wxpusher_send_test)
    void wxpusher_send_test() {
        DingRunAssistScript.wxpusher_send_test(mContext);
        Toasty.success(mContext, "开始运行", Toasty.LENGTH_SHORT).show();
    }


    @Click(R.id.ftqq_send_test)
    void ftqq_send_test() {
        DingRunAssistScript.ftqq_send_test(mContext);
        Toasty.success(mContext, "开始运行", Toasty.LENGTH_SHORT).show();
    }

    @Click(R.id.pushplus_send_test)
    void pushplus_send_test() {
        DingRunAssistScript.pushplus_send_test(mContext);
        Toasty.success(mContext, "开始运行", Toasty.LENGTH_SHORT).show();
    }

    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // getAction() may be null, so it is checked before comparing with the refresh action.
            if (action != null && action.equals(NettyIntents.pushConfigRefresh)) {
                dingConfigFresh();
            }
        }
    };
}
