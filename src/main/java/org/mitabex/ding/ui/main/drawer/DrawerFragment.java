/*
 * Drawer panel whose menu entries open other screens or show an image taken from remote config.
 * Five entries each start an activity through its generated intent builder. Two others fetch a
 * config value, then queue either an image dialog or a failure toast through
 * GlobalAppContext.post. The click methods are package-private and get attached to views by the
 * generated subclass DrawerFragment_.
 */
package org.mitabex.ding.ui.main.drawer;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.stardust.app.GlobalAppContext;

import es.dmoral.toasty.Toasty;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.mitabex.ding.R;
import org.mitabex.ding.network.AppConfigService;
import org.mitabex.ding.ui.develop.DevelopUtilActivity_;
import org.mitabex.ding.ui.device.DeviceListActivity_;
import org.mitabex.ding.ui.main.MainActivity;
import org.mitabex.ding.ui.version.AppVersionListActivity_;
import org.mitabex.ding.ui.version.VersionJsLarkActivity_;
import org.mitabex.ding.ui.version.VersionJsMainActivity_;

/**
 * 抽屉栏Fragment
 */
@EFragment(R.layout.fragment_drawer)
public class DrawerFragment extends Fragment {

    /**
     * Each of the five navigation handlers starts its activity with no extras through the matching
     * generated class's intent builder.
     */
    @Click(R.id.app_version_manager)
    void app_version_manager() {
        // 跳转到版本更新
        AppVersionListActivity_.intent(this).start();
    }

    @Click(R.id.device_list_manager)
    void device_list_manager() {
        // 跳转到设备列表
        DeviceListActivity_.intent(this).start();
    }

    @Click(R.id.version_ding_manager_main)
    void version_ding_manager_main() {
        // 定定js脚本
        VersionJsMainActivity_.intent(this).start();
    }

    @Click(R.id.version_lark_manager_main)
    void version_lark_manager_main() {
        // 飞书js
        VersionJsLarkActivity_.intent(this).start();
    }

    @Click(R.id.text_app_develop_util)
    void text_app_develop_util() {
        // 开发者工具
        DevelopUtilActivity_.intent(this).start();
    }

    @Click(R.id.wx_er_code)
    @SuppressLint("CheckResult")
    void wx_er_code() {

        // The chain has no observeOn, so the dialog and the toast are queued through
        // GlobalAppContext.post rather than run directly in the callbacks.
        AppConfigService.getInstance().info("free_wxewm")
                .subscribe(config -> {
                    GlobalAppContext.post(() -> {
                        showQrcodeDialog(config.getConfigValue());
                    });
                }, error -> {
                    GlobalAppContext.post(() -> {
                        Toasty.error(MainActivity.mContext, "加载失败", Toast.LENGTH_SHORT).show();
                    });
                });


    }

    /**
     * Uses the static MainActivity.mContext, so that context must be set before either image entry
     * is tapped. setCancelable(false) disables the back key and outside taps, so tapping the cross
     * icon or the image itself is the only way to close the dialog.
     */
    private void showQrcodeDialog(String imgPath) {
        final Dialog dialog = new Dialog(MainActivity.mContext, R.style.QrCodeDialog);

        View view = View.inflate(MainActivity.mContext, R.layout.dialog_qrcode, null);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.show();

        ImageView dialogCross = view.findViewById(R.id.iv_dialog_cross);

        dialogCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ImageView ivShowQrCode = view.findViewById(R.id.iv_dialog_qrcode);
        // Glide loads the image asynchronously. Only errors thrown while the request is being set
        // up land here; they are printed, and the dialog stays open without an image.
        try {
            Glide.with(this).load(imgPath).into(ivShowQrCode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ivShowQrCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Follows the same flow as wx_er_code but reads the free_telegram entry, and shows its value
     * as an image in the same dialog.
     */
    @Click(R.id.telegram_group_invite)
    @SuppressLint("CheckResult")
    void telegram_group_invite() {

        AppConfigService.getInstance().info("free_telegram")
                .subscribe(config -> {
                    GlobalAppContext.post(() -> {
                        showQrcodeDialog(config.getConfigValue());
                    });
                }, error -> {
                    GlobalAppContext.post(() -> {
                        Toasty.error(MainActivity.mContext, "加载失败", Toast.LENGTH_SHORT).show();
                    });
                });


    }


}
