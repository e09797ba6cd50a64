/*
 * Renders markdown to HTML with commonmark and shows the result in a WebView, and offers a
 * MaterialDialog builder whose content is such a view. loadMarkdown parses the text, renders the
 * HTML body, wraps it in a minimal page and loads that page. DialogBuilder creates the view once
 * in its constructor and its markdown method feeds it, so padding and markdown can be set in
 * either order.
 */
package org.mitabex.ding.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.MaterialDialog;

import org.commonmark.parser.Parser;
import org.commonmark.renderer.html.HtmlRenderer;

/**
 * A WebView showing markdown, rendered to HTML with commonmark.
 */
public class CommonMarkdownView extends WebView {

    /**
     * Shared by every instance. Both objects are built with default settings and no extensions, so
     * only core commonmark syntax is rendered.
     */
    private static final Parser PARSER = Parser.builder().build();
    private static final HtmlRenderer RENDERER = HtmlRenderer.builder().build();

    public CommonMarkdownView(Context context) {
        super(context);
    }

    public CommonMarkdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonMarkdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void loadMarkdown(String markdown) {
        // Null input is parsed as an empty document, which gives an empty body instead of an
        // exception.
        String body = RENDERER.render(PARSER.parse(markdown == null ? "" : markdown));
        // The charset meta tag makes the WebView decode the page as UTF-8, and the viewport tag
        // lays it out at device width rather than at a desktop-wide viewport.
        String html = "<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "</head><body>" + body + "</body></html>";
        // With a null base URL the WebView uses about:blank as the base, so relative links and
        // images in the markdown have nothing to resolve against.
        loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    /**
     * A MaterialDialog whose content is a CommonMarkdownView inside a padded frame.
     */
    public static class DialogBuilder extends MaterialDialog.Builder {

        private final FrameLayout mContainer;
        private final CommonMarkdownView mMarkdownView;

        public DialogBuilder(@NonNull Context context) {
            super(context);
            mContainer = new FrameLayout(context);
            mMarkdownView = new CommonMarkdownView(context);
            // The WRAP_CONTENT height lets the dialog size itself to the rendered text.
            mContainer.addView(mMarkdownView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The WebView scrolls itself, so it is not wrapped in a ScrollView.
            customView(mContainer, false);
        }

        /**
         * Padding around the markdown, in pixels.
         */
        public DialogBuilder padding(int left, int top, int right, int bottom) {
            mContainer.setPadding(left, top, right, bottom);
            return this;
        }

        /**
         * Renders at once; a second call replaces the earlier content.
         */
        public DialogBuilder markdown(String markdown) {
            mMarkdownView.loadMarkdown(markdown);
            return this;
        }
    }
}
