package org.mitabex.ding.ui.main.drawer;

/**
 * One row of a DrawerMenuAdapter: an icon and a title, and for a switch row also the switch's
 * state. A tap on the row runs the action with the row's holder.
 */
public class DrawerMenuItem {

    /**
     * Called after a tap has toggled the row's switch (switch rows) or on a tap (plain rows).
     */
    public interface Action {
        void onClick(DrawerMenuItemViewHolder holder);
    }

    private final int mIcon;
    private final int mTitle;
    /**
     * String resource naming the preference the switch is kept under; 0 when the switch state is
     * only what setChecked gives.
     */
    private final int mPrefKey;
    private final boolean mSwitchEnabled;
    private final Action mAction;
    private boolean mChecked;
    private boolean mProgress;

    /**
     * A switch row.
     */
    public DrawerMenuItem(int icon, int title, int prefKey, Action action) {
        mIcon = icon;
        mTitle = title;
        mPrefKey = prefKey;
        mAction = action;
        mSwitchEnabled = true;
    }

    /**
     * A plain row without a switch.
     */
    public DrawerMenuItem(int icon, int title, Action action) {
        mIcon = icon;
        mTitle = title;
        mPrefKey = 0;
        mAction = action;
        mSwitchEnabled = false;
    }

    public int getIcon() {
        return mIcon;
    }

    public int getTitle() {
        return mTitle;
    }

    public int getPrefKey() {
        return mPrefKey;
    }

    public boolean isSwitchEnabled() {
        return mSwitchEnabled;
    }

    public Action getAction() {
        return mAction;
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
    }

    public boolean isProgress() {
        return mProgress;
    }

    public void setProgress(boolean progress) {
        mProgress = progress;
    }
}
