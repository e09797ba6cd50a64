/*
 * Builds a confirm dialog for a newer version. The title carries the version code, and the content
 * falls back to a fixed question when the description is empty. Only the positive button starts
 * the download and install, while the negative button just closes the dialog.
 */
package org.mitabex.ding.ui.update;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.stardust.autojs.runtime.api.Device;
import com.stardust.util.IntentUtil;

import es.dmoral.toasty.Toasty;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.mitabex.ding.R;
import org.mitabex.ding.common.DingGlobalConfig;
import org.mitabex.ding.network.download.DownloadManager;
import org.mitabex.ding.network.entity.AutojsVersionInfo;

/**
 * Tells about a newer app version. The update button downloads the newest app with a progress
 * dialog and hands the file to the installer.
 */
public class UpdateInfoDialogBuilder extends MaterialDialog.Builder {

    public UpdateInfoDialogBuilder(Context context, AutojsVersionInfo info) {
        super(context);
        title("发现新版本 " + info.getVersionCode());
        // TextUtils.isEmpty treats null and an empty string alike, so either one shows the
        // fallback text.
        content(TextUtils.isEmpty(info.getDescription()) ? "是否更新为最新版本？" : info.getDescription());
        positiveText(R.string.text_update);
        negativeText("取消");
        onPositive((dialog, which) -> downloadAndInstall());
    }

    /**
     * The same download as the update row of RunFragment.
     */
    @SuppressLint("CheckResult")
    private void downloadAndInstall() {
        Context context = getContext();
        // Uri.encode escapes characters such as @ in the mail address, so it stays one query
        // parameter.
        String downloadURI = "https://updates.example" + String.format("/app/download/fastDownload?version=%s&uid=%s&email=%s", 99999, Device.fingerprint, Uri.encode(DingGlobalConfig.U_MAIL));
        String downloadPath = context.getString(R.string.ding_download_app_path);
        // Results are moved to the main thread before the install intent or the toast, both of
        // which touch the UI.
        DownloadManager.getInstance().downloadWithProgress(context, downloadURI, downloadPath)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> IntentUtil.installApkOrToast(context, file.getPath(), "org.mitabex.ding.fileprovider"),
                        error -> {
                            // the download manager has removed the unfinished file
                            error.printStackTrace();
                            // A failed download only logs and shows a toast, and nothing is
                            // retried.
                            Toasty.error(context, R.string.text_download_failed, Toast.LENGTH_SHORT).show();
                        });
    }
}
