/*
 * Lists script versions from VersionService.jsLarkList, one row per version, each with download,
 * delete and use buttons. All three buttons act on the file that JsFileManager gives for that
 * version and DingRunType.LARK. Download writes that file through DownloadManager, delete removes
 * it, and use stores the version in GlobalVersionConfig. Each action then calls
 * refreshVersionView, which works out every row's button state again from the installed version
 * set, the selected version and the file on disk. Versions are compared as strings produced by
 * String.valueOf.
 */
package org.mitabex.ding.ui.version;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.stardust.app.GlobalAppContext;
import com.stardust.autojs.runtime.api.Device;

import es.dmoral.toasty.Toasty;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;
import java.util.Set;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.mitabex.ding.R;
import org.mitabex.ding.autojs.AutoJs;
import org.mitabex.ding.common.DingGlobalConfig;
import org.mitabex.ding.common.GlobalVersionConfig;
import org.mitabex.ding.jsManager.JsFileManager;
import org.mitabex.ding.network.VersionService;
import org.mitabex.ding.network.download.DownloadManager;
import org.mitabex.ding.network.entity.ding.JsVersion;
import org.mitabex.ding.type.DingRunType;
import org.mitabex.ding.ui.BaseActivity;
import org.mitabex.ding.ui.main.MainActivity;
import org.jetbrains.annotations.NotNull;

@EActivity(R.layout.activity_version_js_main)
public class VersionJsLarkActivity extends BaseActivity {

    /**
     * Set in onCreate and used by row inflation, toasts and the download call.
     */
    Context mContext;

    @ViewById(R.id.versionLinearLayout)
    LinearLayout mversionLinearLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyDayNightMode();
        mContext = this;
    }

    @AfterViews
    void setupViews() {
        setToolbarAsBack(getString(R.string.tar_version_ding));
        freshAndShow();
    }

    private void freshAndShow() {

        // Results are observed on the main thread because onNext inflates rows and adds them to
        // the container.
        VersionService.getInstance().jsLarkList().observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<JsVersion>>() {
            @Override
            public void onSubscribe(@NotNull Disposable d) {
            }

            @SuppressLint("CheckResult")
            @Override
            public void onNext(@NotNull List<JsVersion> versions) {

                //加载卡片
                for (JsVersion info : versions) {
                    // Inflated without a parent; the row gets the container's default layout
                    // parameters when addView attaches it.
                    View view = LayoutInflater.from(mContext).inflate(R.layout.version_js_main_row_item, null);

                    TextView text_version = view.findViewById(R.id.js_version);
                    TextView text_js_type = view.findViewById(R.id.js_type);

                    Button btn_js_operate_download = view.findViewById(R.id.js_operate_download);
                    Button btn_js_operate_delete = view.findViewById(R.id.js_operate_delete);
                    Button btn_js_operate_use = view.findViewById(R.id.js_operate_use);

                    // refreshVersionView reads this text back to match the row against the
                    // installed set and the selected version, so it must stay equal to
                    // String.valueOf(info.getVersion()).
                    text_version.setText(String.valueOf(info.getVersion()));
                    text_js_type.setText(String.valueOf(info.getType()));

                    //删除
                    btn_js_operate_delete.setOnClickListener(v -> {
                        // Deletion is refused unless the version string is in JsFileManager's
                        // installed set; the file removed is the LARK path for the same version.
                        if (!JsFileManager.getInstance().getVersionSet().contains(String.valueOf(info.getVersion()))) {
                            Toasty.warning(mContext, String.format("版本 %s 未下载", info.getVersion()), Toasty.LENGTH_SHORT).show();
                            return;
                        }
                        File file = new File(JsFileManager.getInstance().getPath(info.getVersion(), DingRunType.LARK));
                        if (file.exists()) {
                            file.delete();
                        }


                        // The refresh recomputes the labels, so after a delete the row's download
                        // button shows "下载" again if the version has left the installed set.
                        refreshVersionView();
                        Toasty.success(mContext, "删除版本 " + info.getVersion(), Toasty.LENGTH_SHORT).show();
                    });

                    // 使用
                    btn_js_operate_use.setOnClickListener(v -> {
                        if (!JsFileManager.getInstance().getVersionSet().contains(String.valueOf(info.getVersion()))) {
                            Toasty.warning(mContext, String.format("版本 %s 未下载", info.getVersion()), Toasty.LENGTH_SHORT).show();
                            return;
                        }

                        // Only the version number is stored; the earlier installed-set check is
                        // the only test that the script is present.
                        GlobalVersionConfig.getInstance().setJsVersion(info.getVersion());
                        refreshVersionView();

                        Toasty.success(mContext, "切换至版本 " + info.getVersion(), Toasty.LENGTH_SHORT).show();
                    });

                    //下载

                    btn_js_operate_download.setOnClickListener(v -> {

                        // A version already in the installed set is not fetched again; the warning
                        // toast is shown and the click ends.
                        if (JsFileManager.getInstance().getVersionSet().contains(String.valueOf(info.getVersion()))) {
                            Toasty.warning(mContext, String.format("版本 %s 已下载", info.getVersion()), Toasty.LENGTH_SHORT).show();
                            return;
                        }


                        // The query carries the version, the device fingerprint and the user mail;
                        // Uri.encode escapes characters such as @ (to %40), so the mail stays a
                        // single parameter value.
                        String downloadURI = "https://downloads.example" + String.format("/app/download/jsLarkDownload?version=%s&uid=%s&email=%s", info.getVersion(), Device.fingerprint, Uri.encode(DingGlobalConfig.U_MAIL));
                        // The target is the same LARK path that delete and refreshVersionView
                        // check, so a finished download is seen by the next refresh.
                        DownloadManager.getInstance().downloadWithProgress(mContext, downloadURI, JsFileManager.getInstance().getPath(info.getVersion(), DingRunType.LARK))
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                        file -> {
                                            // The toast is posted through GlobalAppContext with
                                            // MainActivity's static context, while the list
                                            // refresh runs directly on the main thread.
                                            GlobalAppContext.post(() -> {
                                                Toasty.success(MainActivity.mContext, "下载完成", Toasty.LENGTH_SHORT).show();
                                            });
                                            refreshVersionView();
                                        },
                                        error -> {
                                            error.printStackTrace();
                                            // On failure, any file left at the target path is
                                            // removed, so no partial file stays at the path that
                                            // the refresh and delete logic look at.
                                            File dFile = new File(JsFileManager.getInstance().getPath(info.getVersion(), DingRunType.LARK));
                                            if (dFile.exists()) {
                                                dFile.delete();
                                            }
                                            Toasty.error(mContext, R.string.text_download_failed, Toasty.LENGTH_SHORT).show();
                                        }
                                );
                    });

                    mversionLinearLayout.addView(view);

                }

                // Runs once after every row is added, so the first labels already reflect
                // installed and selected versions.
                refreshVersionView();

            }

            @Override
            public void onError(@NotNull Throwable e) {
                // A failed query shows a toast and writes the same message to the AutoJs global
                // console at VERBOSE level.
                Toasty.warning(MainActivity.mContext, "查询版本库失败", Toasty.LENGTH_SHORT).show();
                AutoJs.getInstance().getGlobalConsole().printlnNettyLocalWithTime(Log.VERBOSE, "查询版本库失败");
            }

            @Override
            public void onComplete() {
            }
        });

        Log.i("脚本", "test_version_list");
    }

    /**
     * Each child of the container is cast to LinearLayout, so the container may only hold rows
     * whose root is a LinearLayout, or the cast throws.
     */
    final void refreshVersionView() {
        //已安装列表
        Set<String> versionSet = JsFileManager.getInstance().getVersionSet();
        System.out.println("刷新列表");
        //改变状态
        for (int i = 0; i < mversionLinearLayout.getChildCount(); i++) {
            LinearLayout linearLayout = (LinearLayout) mversionLinearLayout.getChildAt(i);
            TextView versionText = linearLayout.findViewById(R.id.js_version);
            Button downloadButton = linearLayout.findViewById(R.id.js_operate_download);
            Button useButton = linearLayout.findViewById(R.id.js_operate_use);

            // The use button is marked checked only when the row matches the selected version and
            // that version's file exists. For example, with version 3 selected and its file
            // present, row "3" gets btn_checked_true and every other row gets btn_checked_false.
            if (versionText.getText().equals(String.valueOf(GlobalVersionConfig.getInstance().getJsVersion()))) {
                //判断
                File userDefaultVersionFile = new File(JsFileManager.getInstance().getPath(GlobalVersionConfig.getInstance().getJsVersion(), DingRunType.LARK));
                if (userDefaultVersionFile.exists()) {
                    //设置按钮为选中状态
                    useButton.setBackgroundResource(R.drawable.btn_checked_true);
                } else {
                    useButton.setBackgroundResource(R.drawable.btn_checked_false);
                }
            } else {
                //设置按钮为灰色
                useButton.setBackgroundResource(R.drawable.btn_checked_false);
            }


            // The download label depends only on the installed set and not on which version is
            // selected.
            if (versionSet.contains(String.valueOf(versionText.getText()))) {
                downloadButton.setText("已下载");
            } else {
                downloadButton.setText("下载");
            }
        }


    }


    @Click(R.id.imageView_zxing_button)
    void imageView_zxing_button() {
        // Shows a fixed warning using MainActivity's static context.
        Toasty.warning(MainActivity.mContext, "默认版本无法删除", Toasty.LENGTH_SHORT).show();
    }
}
