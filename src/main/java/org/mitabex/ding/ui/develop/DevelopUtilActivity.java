/*
 * Developer-options screen driven by the DEVELOP_UTIL config. Once the views are set up, it fills
 * the frame layout's controls from that config. The save button writes the controls back and then
 * sets four DingGlobalConfig flags from the saved expand list.
 */
package org.mitabex.ding.ui.develop;

import android.content.Context;
import android.widget.FrameLayout;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.mitabex.ding.R;
import org.mitabex.ding.common.DingGlobalConfig;
import org.mitabex.ding.enums.DingConfigEnum;
import org.mitabex.ding.ui.BaseActivity;
import org.mitabex.ding.ui.utils.DingConfigUtil;
import org.mitabex.ding.ui.vo.DingConfigVO;

@EActivity(R.layout.develop_util)
public class DevelopUtilActivity extends BaseActivity {

    @ViewById(R.id.frameLayoutView)
    FrameLayout mframeLayoutView;

    private Context mContext;
    /**
     * Selects the config that both refreshing and saving act on.
     */
    private DingConfigEnum dingConfig = DingConfigEnum.DEVELOP_UTIL;

    @AfterViews
    void setupViews(){
        setToolbarAsBack(getString(R.string.text_app_develop_util));
    }

    @AfterViews
    void setUpViews(){
        dingConfigFresh();
    }

    @Click(R.id.saveBtn)
    void dingConfigSave(){
        //1.持久化缓存和UI保存
        DingConfigUtil.configSave(mframeLayoutView,dingConfig);

        // Reads the config back after saving. Each flag below becomes true only if its key string
        // is in the expand list, so a missing key switches that flag off.
        DingConfigVO dingConfigVO = DingConfigUtil.getExpandBoxJSONObject(dingConfig);

        //3.全局性进行设置
        DingGlobalConfig.intervalLogShow=dingConfigVO.getExpandList().contains("interval_log_show");
        DingGlobalConfig.socketDisconnectShow=dingConfigVO.getExpandList().contains("socket_disconnect_show");
        DingGlobalConfig.updateDisconnectShow=dingConfigVO.getExpandList().contains("update_disconnect_show");
        DingGlobalConfig.unChargeDetailLogShow=dingConfigVO.getExpandList().contains("un_charge_detail_log_show");
    }



    private void dingConfigFresh(){
        DingConfigUtil.refreshView(mframeLayoutView,dingConfig);
    }
}
