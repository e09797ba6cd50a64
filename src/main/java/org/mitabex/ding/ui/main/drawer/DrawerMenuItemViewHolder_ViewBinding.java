/*
 * Binds a drawer menu row's views into the holder's fields and clears those fields again on
 * unbind. findRequiredViewAsType fails at once, naming the quoted field, when an id is missing or
 * points to a view of another type. The target reference is cleared first, so a second unbind
 * throws.
 */
package org.mitabex.ding.ui.main.drawer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.mitabex.ding.R;
import org.mitabex.ding.ui.widget.PrefSwitch;

public class DrawerMenuItemViewHolder_ViewBinding implements Unbinder {
  private DrawerMenuItemViewHolder target;

  @UiThread
  public DrawerMenuItemViewHolder_ViewBinding(DrawerMenuItemViewHolder target, View source) {
    this.target = target;

    // The layout's sw view must be a PrefSwitch and progress_bar a MaterialProgressBar; changing
    // either class in the layout breaks binding.
    target.mSwitchCompat = Utils.findRequiredViewAsType(source, R.id.sw, "field 'mSwitchCompat'", PrefSwitch.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", MaterialProgressBar.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mNotifications = Utils.findRequiredViewAsType(source, R.id.notifications, "field 'mNotifications'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DrawerMenuItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the holder from keeping the row's views alive after unbind.
    target.mSwitchCompat = null;
    target.mProgressBar = null;
    target.mIcon = null;
    target.mTitle = null;
    target.mNotifications = null;
  }
}
