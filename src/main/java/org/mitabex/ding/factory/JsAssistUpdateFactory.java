/*
 * Checks a remote service for a newer script build, downloads it when the local copy is missing or
 * differs in size, and then records the new version. Both public entry points call jsUpdate.
 * jsUpdate asks VersionService.jsLarkInfo for the latest build, handles the reply on the main
 * thread, and compares it with the file at JsFileManager's path for that version. The download
 * runs on a worker thread that has its own Looper. Success stores the version in
 * GlobalVersionConfig; failure deletes the file at the target path and logs to the AutoJs global
 * console.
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

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;

import org.apache.commons.lang3.StringUtils;
import org.mitabex.ding.autojs.AutoJs;
import org.mitabex.ding.common.DingGlobalConfig;
import org.mitabex.ding.common.GlobalVersionConfig;
import org.mitabex.ding.jsManager.JsFileManager;
import org.mitabex.ding.network.VersionService;
import org.mitabex.ding.network.download.DownloadManager;
import org.mitabex.ding.ui.main.MainActivity;

public class JsAssistUpdateFactory {

    private static final JsAssistUpdateFactory sInstance = new JsAssistUpdateFactory();

    public static JsAssistUpdateFactory getInstance() {
        return sInstance;
    }


    public void jsUpdateForeground() {
        // 前台更新，带进度
        jsUpdate(true);
    }

    public void jsUpdateBackground() {
        jsUpdate(false);
    }

    @SuppressLint("CheckResult")
    private void jsUpdate(Boolean showWithProgress) {
        int jsMainVersion = GlobalVersionConfig.getInstance().getJsVersion();
        // A stored script version of 0 turns updating off, so no request is made.
        if (jsMainVersion == 0) {
            return;
        }
        // 获取更新
        VersionService.getInstance().jsLarkInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jsVersion -> {
                    // An error message in the reply ends the check silently.
                    if (StringUtils.isNotEmpty(jsVersion.getErrorMsg())) {
                        return;
                    }
                    // Both the expected file length and the version number are needed below, so a
                    // reply missing either is logged and dropped.
                    if (jsVersion.getFileLength() == null) {
                        AutoJs.getInstance().getGlobalConsole().printlnNettyLocalWithTime(Log.VERBOSE,  "缺少文件标志f，退出更新");
                        return;
                    }
                    if (jsVersion.getVersion() == null) {
                        AutoJs.getInstance().getGlobalConsole().printlnNettyLocalWithTime(Log.VERBOSE,  "缺少文件标志v，退出更新");
                        return;
                    }
                    // Read again when the reply arrives, so a version reset to 0 while the request
                    // was pending still stops the update.
                    int jsMainVersionUse = GlobalVersionConfig.getInstance().getJsVersion();
                    if (jsMainVersionUse == 0) {
                        return;
                    }

                    // 比对文件
                    String fileRunVersionPath = JsFileManager.getInstance().getPath(jsVersion.getVersion());
                    File fileRunVersion = new File(fileRunVersionPath);
                    if (fileRunVersion.exists()) {
                        // Size is the only comparison: an existing 2048-byte file with a reported
                        // length of 2048 skips the download, while 2047 bytes or a missing file
                        // goes on to download.
                        if (Long.valueOf(fileRunVersion.length()).equals(jsVersion.getFileLength())) {
                            // 无需重复下载文件
                            return;
                        }
                    }

                    // 文件不存在或大小不一致，开始下载文件
                    new Thread(() -> {
                        //如果在当前线程要弹出Toast，需要先调用Looper.prepare()
                        Looper.prepare();
                        Integer jsMainNowVersion = jsVersion.getVersion();
                        // The URL is the fixed host, then the configured download path, then a
                        // query of version, device fingerprint and URI-encoded mail, e.g. version
                        // 12 gives "?version=12&uid=...&email=..." after the path.
                        String downloadURI = "https://update-host.example" +
                                String.format(GlobalVersionConfig.getInstance().getJsDownloadPath()
                                                + "?version=%s&uid=%s&email=%s",
                                        jsMainNowVersion,
                                        Device.fingerprint,
                                        Uri.encode(DingGlobalConfig.U_MAIL));

                        // The foreground variant passes MainActivity.mContext for the progress
                        // display and treats an emitted file as a finished download.
                        if (showWithProgress) {
                            // Looper.myLooper() is evaluated here on the worker thread, so
                            // doFinally later quits that thread's looper and ends Looper.loop()
                            // after either success or failure; the callbacks themselves run on the
                            // main thread.
                            DownloadManager.getInstance().downloadWithProgress(MainActivity.mContext, downloadURI,
                                            JsFileManager.getInstance().getPath(jsMainNowVersion))
                                    .observeOn(AndroidSchedulers.mainThread()).doFinally(Looper.myLooper()::quitSafely).subscribe(file -> {
                                        AutoJs.getInstance().getGlobalConsole().printlnNettyLocalWithTime(Log.VERBOSE, "脚本前台自升级成功");
                                        // The version is recorded only after a successful
                                        // download, so a failure leaves the stored version
                                        // unchanged.
                                        GlobalVersionConfig.getInstance().setJsVersion(jsMainNowVersion);

                                    }, error -> {
                                        error.printStackTrace();
                                        // The download writes straight to the final path, so on
                                        // failure whatever was written at that version's path is
                                        // removed.
                                        File dFile = new File(JsFileManager.getInstance().getPath(jsMainNowVersion));
                                        dFile.delete();
                                        GlobalAppContext.post(() -> {
                                            Toasty.error(MainActivity.mContext, "自升级失败", Toast.LENGTH_SHORT).show();
                                        });
                                        AutoJs.getInstance().getGlobalConsole().printlnNettyLocalWithTime(Log.VERBOSE, "自升级失败");
                                        AutoJs.getInstance().getGlobalConsole().printlnNettyLocalWithTime(Log.VERBOSE, error.toString());
                                    });
                        } else {
                            DownloadManager.getInstance().download(downloadURI,
                                            JsFileManager.getInstance().getPath(jsMainNowVersion))
                                    .observeOn(AndroidSchedulers.mainThread()).doFinally(Looper.myLooper()::quitSafely).subscribe(integer -> {
                                        // The background download emits integers; only the value
                                        // 100 records the new version, and other values are
                                        // ignored.
                                        if (100 == integer) {
                                            AutoJs.getInstance().getGlobalConsole().printlnNettyLocalWithTime(Log.VERBOSE, "脚本前台自升级成功");
                                            GlobalVersionConfig.getInstance().setJsVersion(jsMainNowVersion);
                                        }

                                    }, error -> {
                                        error.printStackTrace();
                                        File dFile = new File(JsFileManager.getInstance().getPath(jsMainNowVersion));
                                        dFile.delete();
                                        AutoJs.getInstance().getGlobalConsole().printlnNettyLocalWithTime(Log.VERBOSE, "自升级失败");
                                        AutoJs.getInstance().getGlobalConsole().printlnNettyLocalWithTime(Log.VERBOSE, error.toString());
                                    });
                        }

                        // Keeps the worker thread serving its looper until doFinally calls
                        // quitSafely.
                        Looper.loop();//进入loop中
                    }).start();
                }, e -> {
                    // Any failure of the version request only writes a fixed log line.
                    Log.e("TAG", "Empty DB");
                });
    }
}
