package org.mitabex.ding.ui.main.community;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.Toast;

import es.dmoral.toasty.Toasty;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.mitabex.ding.R;
import org.mitabex.ding.autojs.AutoJs;
import org.mitabex.ding.jsManager.JsToolFileManager;
import org.mitabex.ding.network.download.DownloadManager;
import org.mitabex.ding.ui.widget.EWebView;

/**
 * An EWebView with save and run buttons for the script the page shows: save downloads it into the
 * tool folder, run downloads it there and runs it through the engine.
 */
public class CommunityWebView extends EWebView {

    public CommunityWebView(Context context) {
        super(context);
        init();
    }

    public CommunityWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.community_web_view, this);
        new CommunityWebView_ViewBinding(this);
    }

    @SuppressLint("CheckResult")
    void save() {
        downloadScript().subscribe(path ->
                        Toasty.success(getContext(), "已保存到 " + path, Toast.LENGTH_SHORT).show(),
                this::onDownloadError);
    }

    @SuppressLint("CheckResult")
    void run() {
        downloadScript().subscribe(path ->
                        AutoJs.getInstance().getScriptEngineService().execute(path),
                this::onDownloadError);
    }

    /**
     * Downloads the page's script to the tool folder, named after the last part of its address,
     * and emits the saved path on the main thread.
     */
    private Observable<String> downloadScript() {
        String url = getWebView().getUrl();
        if (url == null) {
            return Observable.error(new IllegalStateException("页面没有脚本"));
        }
        String name = Uri.parse(url).getLastPathSegment();
        if (name == null || name.isEmpty()) {
            name = "community";
        } else if (name.endsWith(".js")) {
            name = name.substring(0, name.length() - 3);
        }
        String path = JsToolFileManager.getInstance().getPath(name);
        return DownloadManager.getInstance().download(url, path)
                .ignoreElements()
                .andThen(Observable.just(path))
                .observeOn(AndroidSchedulers.mainThread());
    }

    private void onDownloadError(Throwable e) {
        Toasty.error(getContext(), "下载失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
