/*
 * Edits the RULE_LARK configuration with the same structure as the RULE page: DingConfigUtil fills
 * the form after the views are bound and on each config-refresh broadcast, and saves it on click.
 * The test buttons start DingRunAssistScript routines and show a toast at once. The refresh
 * receiver is registered in onCreate and unregistered in onDestroy on the same captured context,
 * so the pairing must be kept when either lifecycle method changes.
 */
package org.mitabex.ding.ui.main.rule;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Toast;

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

@EFragment(R.layout.fragment_rule_lark_manager)
public class RuleLarkFragment extends ViewPagerFragment {

    private Context mContext;

    /**
     * The only configuration key this page passes to DingConfigUtil, for both refresh and save.
     */
    private DingConfigEnum dingConfig = DingConfigEnum.RULE_LARK;

    public RuleLarkFragment() {
        super(20);
    }

    @Click({R.id.ding_config_save})
    void dingConfigSave() {
        // Saves whatever the fields currently hold, taken from the fragment's root view, under
        // RULE_LARK.
        DingConfigUtil.configSave(getView(), dingConfig);
    }

    private void dingConfigFresh() {
        DingConfigUtil.refreshView(getView(), dingConfig);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
        // Registered here, before the views exist, and kept until onDestroy, so pushes are heard
        // even while the page is not shown.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(NettyIntents.pushConfigRefresh);
        mContext.registerReceiver(mRefreshBroadcastReceiver,intentFilter);
    }

    @Click({R.id.msg_test_allPlate})
    void msg_test_allPlate() {
        // Starts the script with the captured context; the success toast only means the script was
        // started.
        DingRunAssistScript.msg_test_allPlate(mContext);
        Toasty.success(mContext, "开始运行", Toast.LENGTH_SHORT).show();
    }

    @Click({R.id.wxpusher_send_test})
    void wxpusher_send_test() {
        DingRunAssistScript.wxpusher_send_test(mContext);
        Toasty.success(mContext, "开始运行", Toast.LENGTH_SHORT).show();
    }

    @Click({R.id.ftqq_send_test})
    void ftqq_send_test() {
        DingRunAssistScript.ftqq_send_test(mContext);
        Toasty.success(mContext, "开始运行", Toast.LENGTH_SHORT).show();
    }

    @Click({R.id.pushplus_send_test})
    void pushplus_send_test() {
        DingRunAssistScript.pushplus_send_test(mContext);
        Toasty.success(mContext, "开始运行", Toast.LENGTH_SHORT).show();
    }


    @Override
    protected void onFabClick(FloatingActionButton fab) {

    }

    @Override
    public boolean onBackPressed(Activity activity) {
        return false;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must use the context captured at registration, because unregistering an unknown receiver
        // throws.
        mContext.unregisterReceiver(mRefreshBroadcastReceiver);
    }


    private BroadcastReceiver mRefreshBroadcastReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the config-refresh action triggers a refresh; a null action is ignored.
            if (action != null && action.equals(NettyIntents.pushConfigRefresh)) {
                dingConfigFresh();
            }
        }
    };

    @AfterViews
    void setUpViews() {
        // Initial fill once the views are injected; later fills come from the broadcast receiver.
        dingConfigFresh();
    }

}
