package org.mitabex.ding.ui.edit.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The panel of functions the editor shows in place of the soft keyboard.
 */
public class FunctionsKeyboardView extends FrameLayout {

    public FunctionsKeyboardView(Context context) {
        super(context);
    }

    public FunctionsKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
