package org.mitabex.ding.ui.main.drawer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.mitabex.ding.ui.widget.PrefSwitch;

/**
 * A drawer_menu_item row. Its fields are set by DrawerMenuItemViewHolder_ViewBinding.
 */
public class DrawerMenuItemViewHolder extends RecyclerView.ViewHolder {

    PrefSwitch mSwitchCompat;
    MaterialProgressBar mProgressBar;
    ImageView mIcon;
    TextView mTitle;
    TextView mNotifications;

    private DrawerMenuItem mDrawerMenuItem;

    public DrawerMenuItemViewHolder(@NonNull View itemView) {
        super(itemView);
        new DrawerMenuItemViewHolder_ViewBinding(this, itemView);
        // The switch follows every change back into the bound item, so a rebind shows what the
        // row shows now, whether the tap or the item's action changed it.
        mSwitchCompat.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (mDrawerMenuItem != null) {
                mDrawerMenuItem.setChecked(isChecked);
            }
        });
        itemView.setOnClickListener(v -> onClick());
    }

    void bind(DrawerMenuItem item) {
        mDrawerMenuItem = item;
        if (item.getIcon() != 0) {
            mIcon.setImageResource(item.getIcon());
            mIcon.setVisibility(View.VISIBLE);
        } else {
            mIcon.setVisibility(View.GONE);
        }
        mTitle.setText(item.getTitle());
        mNotifications.setVisibility(View.GONE);
        if (item.isSwitchEnabled()) {
            if (item.getPrefKey() != 0) {
                // A pref row shows the saved state (and the item takes it through the listener).
                mSwitchCompat.setPrefKey(itemView.getContext().getString(item.getPrefKey()));
            } else {
                mSwitchCompat.setPrefKey(null);
                mSwitchCompat.setChecked(item.isChecked());
            }
        }
        // While the item works, its progress bar stands where the switch is.
        mSwitchCompat.setVisibility(item.isSwitchEnabled() && !item.isProgress() ? View.VISIBLE : View.GONE);
        mProgressBar.setVisibility(item.isProgress() ? View.VISIBLE : View.GONE);
    }

    /**
     * A tap toggles a switch row's switch, then runs the item's action with this holder.
     */
    private void onClick() {
        DrawerMenuItem item = mDrawerMenuItem;
        if (item == null) {
            return;
        }
        if (item.isSwitchEnabled()) {
            mSwitchCompat.toggle();
        }
        if (item.getAction() != null) {
            item.getAction().onClick(this);
        }
    }

    public SwitchCompat getSwitchCompat() {
        return mSwitchCompat;
    }
}
