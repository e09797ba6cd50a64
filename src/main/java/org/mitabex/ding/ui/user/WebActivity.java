/*
 * Shows a web page in an EWebView, taking the address and the toolbar title from the launch
 * intent.
 */
package org.mitabex.ding.ui.user;

import android.os.Bundle;

import androidx.annotation.Nullable;

import org.mitabex.ding.R;
import org.mitabex.ding.ui.BaseActivity;
import org.mitabex.ding.ui.widget.EWebView;

/**
 * Shows the page of the "url" extra, titled with the "title" extra.
 */
public class WebActivity extends BaseActivity {

    private static final String EXTRA_URL = "url";
    private static final String EXTRA_TITLE = "title";

    private EWebView mEWebView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        setToolbarAsBack(getIntent().getStringExtra(EXTRA_TITLE));
        mEWebView = findViewById(R.id.eweb_view);
        String url = getIntent().getStringExtra(EXTRA_URL);
        // Without a url extra the view stays blank.
        if (url != null) {
            mEWebView.getWebView().loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed here, before super.onDestroy, so it is released when the screen
        // closes.
        mEWebView.getWebView().destroy();
        super.onDestroy();
    }
}
