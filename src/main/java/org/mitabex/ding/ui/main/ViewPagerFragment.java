package org.mitabex.ding.ui.main;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * A page of MainActivity's ViewPager. MainActivity asks the current page first on a back press.
 */
public abstract class ViewPagerFragment extends Fragment {

    /**
     * Rotation the page would give a floating action button; kept as given, the main screen has
     * no such button.
     */
    private final int mFabRotation;

    public ViewPagerFragment(int fabRotation) {
        mFabRotation = fabRotation;
    }

    protected abstract void onFabClick(FloatingActionButton fab);

    /**
     * @return true when the page handled the back press, so the activity does nothing more.
     */
    public abstract boolean onBackPressed(Activity activity);
}
