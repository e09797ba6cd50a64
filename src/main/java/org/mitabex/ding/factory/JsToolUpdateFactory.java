/*
 * Re-downloads the script build reported by VersionService.jsMainInfo, but only when a file for
 * that version already exists locally with a different size. jsUpdateIfNeed receives the reply on
 * the main thread and checks the stored version and the reply fields. It then hands the download
 * to a worker thread running its own Looper, which quits when the download ends. A successful
 * download stores the version in GlobalVersionConfig; a failed one deletes the file, shows a toast
 * and logs.
 */
package org.mitabex.ding.factory;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.stardust.app.GlobalAppContext;
import com.stardust.autojs.runtime.api.Device;

import es.dmoral.toasty.Toasty;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;

import org.apache.commons.lang3.StringUtils;
import org.mitabex.ding.autojs.AutoJs;
import org.mitabex.ding.common.DingGlobalConfig;
import org.mitabex.ding.common.GlobalVersionConfig;
import org.mitabex.ding.jsManager.JsFileManager;
import org.mitabex.ding.network.VersionService;
import org.mitabex.ding.network.download.DownloadManager;
import org.mitabex.ding.network.entity.ding.JsVersion;
import org.mitabex.ding.ui.main.MainActivity;
import org.jetbrains.annotations.NotNull;

public class JsToolUpdateFactory {

    private static JsToolUpdateFactory sInstance = new JsToolUpdateFactory();

    public static JsToolUpdateFactory getInstance() {
        return sInstance;
    }

    // 自动更新tool
    public void jsUpdateIfNeed(String toolName) {
        int jsMainVersion = GlobalVersionConfig.getInstance().getJsVersion();
        // A stored version of 0 stops the check before any request is made.
        if (jsMainVersion == 0) {
            return;
        }
        // 获取更新
        VersionService.getInstance().jsMainInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsVersion>() {
                    @Override
                    public void onSubscribe(@NotNull Disposable d) {

                    }

                    @SuppressLint("CheckResult")
                    @Override
                    public void onNext(@NotNull JsVersion jsVersion) {
                        // A reply with an error message, or without both a length and a version,
                        // is dropped without logging.
                        if (StringUtils.isNotEmpty(jsVersion.getErrorMsg())) {
                            return;
                        }
                        if (jsVersion.getFileLength() == null || jsVersion.getVersion() == null) {
                            return;
                        }

                        // Read again on arrival, so a reset to 0 during the request still cancels
                        // the update.
                        int jsMainVersionUse = GlobalVersionConfig.getInstance().getJsVersion();
                        if (jsMainVersionUse == 0) {
                            return;
                        }

                        // 比对文件
                        String fileRunVersionPath = JsFileManager.getInstance().getPath(jsVersion.getVersion());
                        File fileRunVersion = new File(fileRunVersionPath);
                        // A missing file ends the update here; only a present file whose length
                        // differs, e.g. 2047 bytes against a reported 2048, is downloaded again.
                        if (fileRunVersion.exists()) {
                            if (Long.valueOf(fileRunVersion.length()).equals(jsVersion.getFileLength())) {
                                // 无需重复下载文件
                                return;
                            }
                        } else {
                            return;
                        }

                        // 文件大小不一致，开始下载文件
                        new Thread(() -> {
                            //如果在当前线程要弹出Toast，需要先调用Looper.prepare()
                            Looper.prepare();
                            Integer jsMainNowVersion = jsVersion.getVersion();

                            // The query carries the version, the device fingerprint and the
                            // URI-encoded mail, and is appended to the configured download path
                            // after the fixed host.
                            String downloadURI = "https://update-host.example" +
                                    String.format(GlobalVersionConfig.getInstance().getJsDownloadPath()
                                                    + "?version=%s&uid=%s&email=%s",
                                            jsMainNowVersion,
                                            Device.fingerprint,
                                            Uri.encode(DingGlobalConfig.U_MAIL));

                            // Always downloads with progress into the final path for the version.
                            // The method reference binds this worker's looper, so doFinally can
                            // stop Looper.loop() after success or error.
                            DownloadManager.getInstance().downloadWithProgress(MainActivity.mContext, downloadURI,
                                            JsFileManager.getInstance().getPath(jsMainNowVersion))
                                    .observeOn(AndroidSchedulers.mainThread()).doFinally(Looper.myLooper()::quitSafely).subscribe(file -> {
                                        AutoJs.getInstance().getGlobalConsole().printlnNettyLocalWithTime(Log.VERBOSE, "脚本Tool自升级成功");
                                        // The version is saved only here, once the download has
                                        // succeeded.
                                        GlobalVersionConfig.getInstance().setJsVersion(jsMainNowVersion);
                                    }, error -> {
                                        error.printStackTrace();
                                        // Clears whatever was written at the version's path after
                                        // a failed download.
                                        File dFile = new File(JsFileManager.getInstance().getPath(jsMainNowVersion));
                                        if (dFile.exists()) {
                                            dFile.delete();
                                        }
                                        // Posts a short error toast through GlobalAppContext in
                                        // addition to the console log lines.
                                        GlobalAppContext.post(() -> {
                                            Toasty.error(MainActivity.mContext, "自升级失败", Toast.LENGTH_SHORT).show();
                                        });
                                        AutoJs.getInstance().getGlobalConsole().printlnNettyLocalWithTime(Log.VERBOSE, "自升级失败");
                                        AutoJs.getInstance().getGlobalConsole().printlnNettyLocalWithTime(Log.VERBOSE, error.toString());
                                    });
                            Looper.loop();//进入loop中
                        }).start();
                    }

                    // When the version request fails or completes, the code only prints an empty
                    // line to standard output.
                    @Override
                    public void onError(@NotNull Throwable e) {
                        System.out.println();
                    }

                    @Override
                    public void onComplete() {
                        System.out.println();
                    }
                });
    }
}
