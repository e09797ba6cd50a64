package org.mitabex.ding.ui.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Has a single abstract method, so callers may pass a lambda or method reference.
 */
public interface OnItemClickListener {
    /**
     * Callback method to be invoked when an item in this RecyclerView has
     * been clicked.
     *
     * @param parent The RecyclerView where the click happened.
     * @param view The view within the RecyclerView that was clicked
     * @param position The position of the view in the adapter.
     */
    void onItemClick(RecyclerView parent, View view, int position);
}
