package org.mitabex.ding.ui.edit.completion;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The bar above the editor that holds completions or symbols, laid out in a row.
 */
public class CodeCompletionBar extends LinearLayout {

    public CodeCompletionBar(Context context) {
        super(context);
    }

    public CodeCompletionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
