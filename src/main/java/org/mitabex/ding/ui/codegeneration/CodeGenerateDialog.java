/*
 * Builds a dialog whose custom view is inflated from dialog_code_generate; the binding fills
 * mOptionsRecyclerView, which gets a vertical list layout before the view is attached.
 */
package org.mitabex.ding.ui.codegeneration;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;

import org.mitabex.ding.R;

/**
 * A dialog holding the list of options for generating code.
 */
public class CodeGenerateDialog extends MaterialDialog.Builder {

    RecyclerView mOptionsRecyclerView;

    public CodeGenerateDialog(@NonNull Context context) {
        super(context);
        View view = View.inflate(context, R.layout.dialog_code_generate, null);
        // Must run before the field is used, since nothing else here sets it and the next line
        // would throw a NullPointerException.
        new CodeGenerateDialog_ViewBinding(this, view);
        mOptionsRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        customView(view, false);
        title("生成代码");
        positiveText(R.string.ok);
    }
}
