/*
 * Starts MainActivity through Robolectric's full lifecycle and checks the result: the static
 * mContext points at the activity, the pager holds nine pages whose fragments are the listed
 * generated classes in order, each with a created view, and drawer_container holds the drawer
 * fragment.
 */
package org.mitabex.ding.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mitabex.ding.R;
import org.mitabex.ding.ui.main.course.CourseFragment_;
import org.mitabex.ding.ui.main.drawer.DrawerFragment_;
import org.mitabex.ding.ui.main.rule.DescFragment_;
import org.mitabex.ding.ui.main.rule.DeviceFragment_;
import org.mitabex.ding.ui.main.rule.ExpandFragment_;
import org.mitabex.ding.ui.main.rule.PerFragment_;
import org.mitabex.ding.ui.main.rule.RemoteInfoFragment_;
import org.mitabex.ding.ui.main.rule.RuleDingFragment_;
import org.mitabex.ding.ui.main.rule.RuleLarkFragment_;
import org.mitabex.ding.ui.main.rule.RunFragment_;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithNinePagesAndTheDrawer() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(activity, MainActivity.mContext);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        Class<?>[] pages = {RunFragment_.class, RuleDingFragment_.class, RuleLarkFragment_.class,
                DeviceFragment_.class, ExpandFragment_.class, PerFragment_.class, DescFragment_.class,
                CourseFragment_.class, RemoteInfoFragment_.class};
        assertEquals(pages.length, pager.getAdapter().getCount());
        for (int i = 0; i < pages.length; i++) {
            // FragmentPagerAdapter tags each fragment it adds as "android:switcher:<pager
            // id>:<position>", so position 0 of a pager whose id is X is found as
            // "android:switcher:X:0".
            Fragment page = activity.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + pager.getId() + ":" + i);
            assertEquals(pages[i], page.getClass());
            assertTrue(page.getView() != null);
        }
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.drawer_container) instanceof DrawerFragment_);
    }
}
