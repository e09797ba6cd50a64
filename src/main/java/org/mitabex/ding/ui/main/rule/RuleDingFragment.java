/*
 * Edits the RULE configuration through a form layout and a set of test buttons. DingConfigUtil
 * fills the views for this config once the views are bound, and again whenever a config-refresh
 * broadcast arrives; it writes the fields back when save is clicked. Each test button passes the
 * context to a DingRunAssistScript routine and shows a toast. The receiver is registered in
 * onCreate and unregistered in onDestroy on the same captured context, so those two calls must
 * stay paired.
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

@EFragment(R.layout.fragment_rule_ding_manager)
public class RuleDingFragment extends ViewPagerFragment {

    private Context mContext;

    /**
     * Selects which configuration the shared DingConfigUtil helpers read and write; the Lark page
     * uses RULE_LARK with the same helpers.
     */
    private DingConfigEnum dingConfig = DingConfigEnum.RULE;

    public RuleDingFragment() {
        super(20);
    }

    @Click({R.id.ding_config_save})
    void dingConfigSave() {
        // Reads the current field values from the fragment's root view, which exists only between
        // view creation and destruction.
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
        // The receiver stays registered for the whole created lifetime, not only while the page is
        // visible, so config pushes reach the form even when it is off screen.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(NettyIntents.pushConfigRefresh);
        mContext.registerReceiver(mRefreshBroadcastReceiver,intentFilter);
    }

    @Click({R.id.msg_test_allPlate})
    void msg_test_allPlate() {
        // The toast appears right after the script is started and does not wait for its result.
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
        // Uses the same context object as registration; unregistering a receiver that is not
        // registered throws, so this must stay matched with onCreate.
        mContext.unregisterReceiver(mRefreshBroadcastReceiver);
    }


    private BroadcastReceiver mRefreshBroadcastReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The filter admits only this action, and the null check also keeps a missing action
            // from throwing.
            if (action != null && action.equals(NettyIntents.pushConfigRefresh)) {
                dingConfigFresh();
            }
        }
    };

    @AfterViews
    void setUpViews() {
        // Fills the form as soon as the views are bound, so the first display shows the current
        // configuration.
        dingConfigFresh();
    }

}
