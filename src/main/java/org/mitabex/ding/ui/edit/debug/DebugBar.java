package org.mitabex.ding.ui.edit.debug;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The bar of the editor that holds the debugging controls.
 */
public class DebugBar extends FrameLayout {

    public DebugBar(Context context) {
        super(context);
    }

    public DebugBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
