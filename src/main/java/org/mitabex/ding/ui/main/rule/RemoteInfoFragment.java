/*
 * Declares a page that has only its layout: the floating button click does nothing, and
 * onBackPressed always returns false.
 */
package org.mitabex.ding.ui.main.rule;

import android.app.Activity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.androidannotations.annotations.EFragment;
import org.mitabex.ding.R;
import org.mitabex.ding.ui.main.ViewPagerFragment;

@EFragment(R.layout.fragment_remote_info)
public class RemoteInfoFragment extends ViewPagerFragment {

    public RemoteInfoFragment() {
        super(20);
    }


    @Override
    protected void onFabClick(FloatingActionButton fab) {

    }

    @Override
    public boolean onBackPressed(Activity activity) {
        return false;
    }
}
