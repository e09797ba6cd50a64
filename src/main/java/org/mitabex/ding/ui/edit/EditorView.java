package org.mitabex.ding.ui.edit;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.drawerlayout.widget.DrawerLayout;

import io.reactivex.Observable;

import org.mitabex.ding.ui.edit.completion.CodeCompletionBar;
import org.mitabex.ding.ui.edit.debug.DebugBar;
import org.mitabex.ding.ui.edit.editor.CodeEditor;
import org.mitabex.ding.ui.edit.keyboard.FunctionsKeyboardView;
import org.mitabex.ding.ui.widget.EWebView;

/**
 * The script editor: a code editor with its bars, a functions keyboard and a docs drawer. Made
 * through EditorView_, which inflates R.layout.editor_view and fills the view fields.
 */
public class EditorView extends FrameLayout {

    CodeEditor mEditor;
    CodeCompletionBar mCodeCompletionBar;
    View mInputMethodEnhanceBar;
    CodeCompletionBar mSymbolBar;
    ImageView mShowFunctionsButton;
    FunctionsKeyboardView mFunctionsKeyboard;
    DebugBar mDebugBar;
    EWebView mDocsWebView;
    DrawerLayout mDrawerLayout;

    private String mName;

    public EditorView(Context context) {
        super(context);
    }

    public EditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called by EditorView_ once every view field is set.
     */
    void init() {
        mShowFunctionsButton.setOnClickListener(v -> mFunctionsKeyboard.setVisibility(
                mFunctionsKeyboard.getVisibility() == VISIBLE ? GONE : VISIBLE));
    }

    /**
     * Loads the extras "content", "name" and "summary" (shown as the hint of an empty editor) into
     * the editor; "runEnabled" shows the debug bar. Emits the loaded content.
     */
    public Observable<String> handleIntent(Intent intent) {
        mName = intent.getStringExtra("name");
        String content = intent.getStringExtra("content");
        mEditor.setText(content == null ? "" : content);
        mEditor.setHint(intent.getStringExtra("summary"));
        mDebugBar.setVisibility(intent.getBooleanExtra("runEnabled", true) ? VISIBLE : GONE);
        return Observable.just(mEditor.getText());
    }

    public String getName() {
        return mName;
    }

    public CodeEditor getEditor() {
        return mEditor;
    }

    /**
     * Frees the docs web view; the editor is not used after this.
     */
    public void destroy() {
        if (mDocsWebView != null) {
            mDocsWebView.getWebView().destroy();
        }
    }
}
