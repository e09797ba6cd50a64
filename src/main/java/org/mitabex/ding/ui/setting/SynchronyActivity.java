/*
 * Shows the synchrony settings screen: once the views are bound it sets a back toolbar title and
 * fills the frame layout from the SYNCHRONY_ITEM configuration, and the save button writes it back
 * through DingConfigUtil.
 */
package org.mitabex.ding.ui.setting;

import android.content.Context;
import android.widget.FrameLayout;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.mitabex.ding.R;
import org.mitabex.ding.enums.DingConfigEnum;
import org.mitabex.ding.ui.BaseActivity;
import org.mitabex.ding.ui.utils.DingConfigUtil;

/** 同步设置界面 */
@EActivity(R.layout.setting_synchrony)
public class SynchronyActivity extends BaseActivity {

  private Context mContext;
  /**
   * The same key is passed to both refreshView and configSave, so the screen reads and writes one
   * set of settings.
   */
  private DingConfigEnum dingConfig = DingConfigEnum.SYNCHRONY_ITEM;

  @AfterViews
  void setupViews() {
    setToolbarAsBack(getString(R.string.tar_setting_synchrony));
  }

  @ViewById(R.id.frameLayoutView)
  FrameLayout mframeLayoutView;

  @AfterViews
  void setUpViews() {
    // Needs mframeLayoutView to be bound already, which is why it runs as an AfterViews method.
    dingConfigFresh();
  }

  @Click(R.id.button_setting_synchrony_config_save)
  void dingConfigSave() {
    DingConfigUtil.configSave(mframeLayoutView, dingConfig);
  }

  private void dingConfigFresh() {
    DingConfigUtil.refreshView(mframeLayoutView, dingConfig);
  }
}
