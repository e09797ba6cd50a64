/*
 * Shows an indeterminate progress dialog while the version service checks for updates, then, back
 * on the main thread, closes it and either opens an update-info dialog when the reported version
 * is newer or shows a short "latest version" toast. On failure it logs the error, closes the
 * progress dialog and shows an error toast.
 */
package org.mitabex.ding.ui.update;

import android.content.Context;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.stardust.app.GlobalAppContext;

import es.dmoral.toasty.Toasty;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;

import org.mitabex.ding.R;
import org.mitabex.ding.network.AutojsVersionService;
import org.mitabex.ding.network.entity.AutojsVersionInfo;
import org.mitabex.ding.tool.SimpleObserver;

public class UpdateCheckDialog {

    private MaterialDialog mProgress;
    private Context mContext;

    public UpdateCheckDialog(Context context) {
        // progress(true, 0) makes the spinner indeterminate, because the check reports no progress
        // amount.
        mProgress = new MaterialDialog.Builder(context)
                .progress(true, 0)
                .content(R.string.text_checking_update)
                .build();
        mContext = context;
    }

    public void show() {
        mProgress.show();
        // observeOn moves the callbacks to the main thread, so the dialogs and toasts below are
        // touched only from the UI thread.
        AutojsVersionService.getInstance().checkForUpdates()
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleObserver<AutojsVersionInfo>() {
            @Override
            public void onNext(@NonNull AutojsVersionInfo autojsVersionInfo) {
                // The progress dialog is closed before either outcome is shown, so it never stays
                // under the update dialog or the toast.
                mProgress.dismiss();
                if (autojsVersionInfo.isNewer()) {
                    new UpdateInfoDialogBuilder(mContext, autojsVersionInfo)
                            .show();
                } else {
                    // The toast uses the global application context instead of mContext, so it
                    // does not depend on the dialog's context.
                    Toasty.success(GlobalAppContext.get(), R.string.text_is_latest_version, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                e.printStackTrace();
                mProgress.dismiss();
                Toasty.error(GlobalAppContext.get(), R.string.text_check_update_error, Toast.LENGTH_SHORT).show();

            }
        });
    }

}
