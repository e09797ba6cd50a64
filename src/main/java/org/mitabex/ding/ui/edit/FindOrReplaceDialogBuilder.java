/*
 * Builds a dialog whose positive button finds, replaces or replaces all of a keyword in an
 * EditorView's CodeEditor. The layout is inflated and its checkboxes and fields are bound before
 * the dialog is set up. syncWithReplaceCheckBox and onTextChanged tick the Replace box when
 * Replace-all is ticked or a replacement is typed. findOrReplace reads the fields, calls the
 * matching editor method and reports the count, a miss or a bad pattern with a toast.
 */
package org.mitabex.ding.ui.edit;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.MaterialDialog;

import es.dmoral.toasty.Toasty;

import java.util.regex.PatternSyntaxException;

import org.mitabex.ding.R;
import org.mitabex.ding.ui.edit.editor.CodeEditor;

/**
 * A dialog that finds, replaces or replaces all of a keyword in the editor of an EditorView.
 */
public class FindOrReplaceDialogBuilder extends MaterialDialog.Builder {

    CheckBox mRegexCheckBox;
    CheckBox mReplaceCheckBox;
    CheckBox mReplaceAllCheckBox;
    EditText mKeywordsEditText;
    EditText mReplacementEditText;

    private final EditorView mEditorView;

    public FindOrReplaceDialogBuilder(@NonNull Context context, @NonNull EditorView editorView) {
        super(context);
        mEditorView = editorView;
        View view = View.inflate(context, R.layout.dialog_find_or_replace, null);
        // The binding fills the five view fields; nothing may read them before this line.
        new FindOrReplaceDialogBuilder_ViewBinding(this, view);
        // The second argument asks MaterialDialog to wrap the custom view in a scroll view.
        customView(view, true);
        title("查找或替换");
        positiveText(R.string.ok);
        negativeText("取消");
        onPositive((dialog, which) -> findOrReplace());
    }

    /**
     * Replacing all implies replacing.
     */
    void syncWithReplaceCheckBox() {
        if (mReplaceAllCheckBox.isChecked() && !mReplaceCheckBox.isChecked()) {
            mReplaceCheckBox.setChecked(true);
        }
    }

    /**
     * Typing a replacement turns replacing on.
     */
    void onTextChanged() {
        if (mReplacementEditText.length() > 0 && !mReplaceCheckBox.isChecked()) {
            mReplaceCheckBox.setChecked(true);
        }
    }

    private void findOrReplace() {
        String keywords = mKeywordsEditText.getText().toString();
        // With no keyword nothing happens and no toast shows.
        if (keywords.isEmpty()) {
            return;
        }
        String replacement = mReplacementEditText.getText().toString();
        boolean usingRegex = mRegexCheckBox.isChecked();
        CodeEditor editor = mEditorView.getEditor();
        try {
            // Replace-all only takes effect together with Replace; with Replace unticked, the
            // Replace-all tick is ignored and only a find runs.
            if (mReplaceCheckBox.isChecked() && mReplaceAllCheckBox.isChecked()) {
                int count = editor.replaceAll(keywords, replacement, usingRegex);
                Toasty.normal(context, "已替换" + count + "处", Toast.LENGTH_SHORT).show();
                return;
            }
            // A replace acts on the selected match or the next one; otherwise the next match is
            // only selected.
            boolean found = mReplaceCheckBox.isChecked()
                    ? editor.replace(keywords, replacement, usingRegex)
                    : editor.find(keywords, usingRegex);
            if (!found) {
                Toasty.normal(context, "未找到: " + keywords, Toast.LENGTH_SHORT).show();
            }
        } catch (PatternSyntaxException e) {
            // Only regex mode can get here, from Pattern.compile in the editor; for example the
            // keyword "a(" is reported with its description.
            Toasty.error(context, "正则表达式有误: " + e.getDescription(), Toast.LENGTH_SHORT).show();
        }
    }
}
