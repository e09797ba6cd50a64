/*
 * Wraps a WebView created in code inside a FrameLayout, with JavaScript and DOM storage turned on
 * and the view filling the frame; callers reach the WebView through getWebView.
 */
package org.mitabex.ding.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * A FrameLayout holding a WebView that opens links in itself. Subclasses add their own views on
 * top of it.
 */
public class EWebView extends FrameLayout {

    private WebView mWebView;

    public EWebView(Context context) {
        super(context);
        init();
    }

    public EWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        mWebView = new WebView(getContext());
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps navigation inside this WebView; without a client, link
        // clicks would be handed to an external browser.
        mWebView.setWebViewClient(new WebViewClient());
        // Added first, so any child a subclass adds later draws on top of it.
        addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public WebView getWebView() {
        return mWebView;
    }
}
