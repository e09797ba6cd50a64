/*
 * Adapts a list of drawer items to a RecyclerView. onCreateViewHolder inflates a row and wraps it
 * in a holder, and onBindViewHolder passes the item at each position to that holder's bind.
 * notifyItemChanged(item) maps an item back to its position so that only one row is rebound.
 */
package org.mitabex.ding.ui.main.drawer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.mitabex.ding.R;

/**
 * Shows DrawerMenuItems in list order, one drawer_menu_item row each.
 */
public class DrawerMenuAdapter extends RecyclerView.Adapter<DrawerMenuItemViewHolder> {

    /**
     * This is the caller's list itself, not a copy; after adding or removing items, the adapter's
     * notify calls must follow or the row count and the rows drift apart.
     */
    private final List<DrawerMenuItem> mDrawerMenuItems;

    public DrawerMenuAdapter(List<DrawerMenuItem> drawerMenuItems) {
        mDrawerMenuItems = drawerMenuItems;
    }

    @NonNull
    @Override
    public DrawerMenuItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.drawer_menu_item, parent, false);
        return new DrawerMenuItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DrawerMenuItemViewHolder holder, int position) {
        holder.bind(mDrawerMenuItems.get(position));
    }

    @Override
    public int getItemCount() {
        return mDrawerMenuItems.size();
    }

    /**
     * Rebinds the item's row; an item not in the list is ignored.
     */
    public void notifyItemChanged(DrawerMenuItem item) {
        // indexOf matches by equals, which DrawerMenuItem does not override, so it finds the same
        // instance; if an item appears twice, only its first position is rebound, e.g. 0 in [a, b,
        // a].
        int position = mDrawerMenuItems.indexOf(item);
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }
}
