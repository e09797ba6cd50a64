package org.mitabex.ding.network.download;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.afollestad.materialdialogs.MaterialDialog;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a file with OkHttp. A path without a leading '/' lies under the external storage
 * folder. A download that fails or is disposed leaves no file behind.
 */
public class DownloadManager {

    private static final DownloadManager sInstance = new DownloadManager();

    private final OkHttpClient mClient = new OkHttpClient();

    public static DownloadManager getInstance() {
        return sInstance;
    }

    /**
     * Emits the percentages read so far, each once and rising, then 100 when the file is
     * complete and closed. Runs on the io scheduler.
     */
    public Observable<Integer> download(String url, String path) {
        return Observable.<Integer>create(emitter -> {
            File file = toFile(path);
            Call call = mClient.newCall(new Request.Builder().url(url).get().build());
            // disposing stops a blocked read at once
            emitter.setCancellable(call::cancel);
            try {
                File parent = file.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                try (Response response = call.execute()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("下载失败，HTTP " + response.code() + ": " + url);
                    }
                    ResponseBody body = response.body();
                    if (body == null) {
                        throw new IOException("下载失败，无内容: " + url);
                    }
                    long total = body.contentLength();
                    long read = 0;
                    int lastPercent = -1;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            if (emitter.isDisposed()) {
                                throw new IOException("下载已取消: " + url);
                            }
                            out.write(buffer, 0, n);
                            read += n;
                            if (total > 0) {
                                // 100 is kept for the end, after the file is closed
                                int percent = (int) Math.min(99, read * 100 / total);
                                if (percent > lastPercent) {
                                    lastPercent = percent;
                                    emitter.onNext(percent);
                                }
                            }
                        }
                    }
                    if (total >= 0 && read != total) {
                        throw new IOException("下载不完整: " + read + "/" + total);
                    }
                }
                emitter.onNext(100);
                emitter.onComplete();
            } catch (Exception e) {
                // the file is gone before the error is told
                file.delete();
                // after a dispose nobody listens any more: drop the error
                emitter.tryOnError(e);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Like {@link #download(String, String)}, showing a determinate progress dialog while it
     * runs; emits the file once it is complete. The dialog lives on the main thread and is
     * dismissed at the end, on error and on dispose.
     */
    public Observable<File> downloadWithProgress(Context context, String url, String path) {
        return Observable.defer(() -> {
            File file = toFile(path);
            ProgressDialog dialog = new ProgressDialog(context);
            return download(url, path)
                    .doOnSubscribe(d -> dialog.show())
                    .doOnNext(dialog::setProgress)
                    .doFinally(dialog::dismiss)
                    .filter(percent -> percent == 100)
                    .map(percent -> file);
        });
    }

    private static File toFile(String path) {
        if (path.startsWith("/")) {
            return new File(path);
        }
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    /**
     * The progress dialog of one download. Every call is posted to the main thread, in order.
     */
    private static class ProgressDialog {

        private final Context mContext;
        private final Handler mMainHandler = new Handler(Looper.getMainLooper());
        private MaterialDialog mDialog;

        ProgressDialog(Context context) {
            mContext = context;
        }

        void show() {
            mMainHandler.post(() -> mDialog = new MaterialDialog.Builder(mContext)
                    .title("下载中")
                    .content("正在下载，请稍候…")
                    .progress(false, 100)
                    .cancelable(false)
                    .show());
        }

        void setProgress(int percent) {
            mMainHandler.post(() -> {
                if (mDialog != null) {
                    mDialog.setProgress(percent);
                }
            });
        }

        void dismiss() {
            mMainHandler.post(() -> {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            });
        }
    }
}
