package org.mitabex.ding.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

import org.mitabex.ding.R;

/**
 * A round avatar image with a text over it (for example an initial when there is no image).
 */
public class AvatarView extends FrameLayout {

    TextView mIconText;
    RoundedImageView mIcon;

    public AvatarView(Context context) {
        super(context);
        init();
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.avatar_view, this);
        new AvatarView_ViewBinding(this);
    }
}
