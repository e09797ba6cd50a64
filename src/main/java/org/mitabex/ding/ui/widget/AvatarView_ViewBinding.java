/*
 * Fills AvatarView's icon text and rounded image fields with views found by id through
 * ButterKnife; unbind clears them.
 */
package org.mitabex.ding.ui.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;

import org.mitabex.ding.R;

public class AvatarView_ViewBinding implements Unbinder {
  private AvatarView target;

  @UiThread
  public AvatarView_ViewBinding(AvatarView target) {
    // Looks the child views up inside the AvatarView itself.
    this(target, target);
  }

  @UiThread
  public AvatarView_ViewBinding(AvatarView target, View source) {
    this.target = target;

    // The lookup throws, naming the field, when the id is absent or the view has another type.
    target.mIconText = Utils.findRequiredViewAsType(source, R.id.icon_text, "field 'mIconText'", TextView.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", RoundedImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AvatarView target = this.target;
    // A second unbind fails here because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIconText = null;
    target.mIcon = null;
  }
}
