/*
 * The launcher activity: it publishes itself in mContext, loads the global config, and sets up the
 * toolbar with its drawer. It then fills a ViewPager with nine pages and starts the relay
 * connection. The pager adapter creates the pages by position, titles them from PAGE_TITLES and
 * records the shown page in mCurrentFragment. The back key goes to that page first, then closes an
 * open drawer, and only then takes the default action. The options menu opens the network screen
 * or the sync screen.
 */
package org.mitabex.ding.ui.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import org.mitabex.ding.R;
import org.mitabex.ding.common.DingGlobalConfig;
import org.mitabex.ding.netty.NettyClient;
import org.mitabex.ding.netty.util.NettyClientUtil;
import org.mitabex.ding.ui.BaseActivity;
import org.mitabex.ding.ui.internet.NetActivity_;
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
import org.mitabex.ding.ui.setting.SynchronyActivity_;

/**
 * The launcher screen: a toolbar, the pages in a ViewPager with a tab strip, and a drawer.
 */
public class MainActivity extends BaseActivity {

    /**
     * The running MainActivity, used across the app (relay, toasts, broadcasts) as a context.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context mContext;

    /**
     * Run times shown on the run page ("HH:mm") and the same times as numbers; shared with the
     * relay's AppMessage.
     */
    public static List<String> uiRunTimesList = new ArrayList<>();
    public static List<Integer> uiRunTimesIntList = new ArrayList<>();

    /**
     * Page titles, in page order (see createPage).
     */
    private static final int[] PAGE_TITLES = {
            R.string.page_title_run,
            R.string.page_title_rule_ding,
            R.string.page_title_rule_lark,
            R.string.page_title_device,
            R.string.page_title_expand,
            R.string.page_title_per,
            R.string.page_title_desc,
            R.string.page_title_course,
            R.string.page_title_remote_info
    };

    private DrawerLayout mDrawerLayout;
    private ViewPager mViewPager;
    /**
     * Set by the adapter's setPrimaryItem; null until the first page has become current.
     */
    private ViewPagerFragment mCurrentFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, so code reached later in onCreate can use it; each new instance replaces the
        // previous one.
        mContext = this;
        // Runs before the layout and the pager, so it is done before any page is created.
        DingGlobalConfig.initData();
        setContentView(R.layout.activity_main);
        setUpToolbarAndDrawer(savedInstanceState);
        setUpViewPager();
        connectRelay();
    }

    private void setUpToolbarAndDrawer(@Nullable Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's drawer icon to the drawer; syncState makes the icon match
        // the drawer's current state.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar,
                R.string.text_drawer_open, R.string.text_drawer_close);
        mDrawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        // After a re-creation the fragment manager has put the drawer fragment back already.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.drawer_container, DrawerFragment_.builder().build())
                    .commit();
        }
    }

    private void setUpViewPager() {
        mViewPager = findViewById(R.id.viewpager);
        // With this behaviour only the shown page reaches the resumed state, and the others stay
        // started.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls this only for positions with no fragment in the
                // manager, so after re-creation the restored pages are reused.
                return createPage(position);
            }

            @Override
            public int getCount() {
                return PAGE_TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Indexes line up with createPage, so PAGE_TITLES and the switch must change
                // together.
                return getString(PAGE_TITLES[position]);
            }

            @Override
            public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                super.setPrimaryItem(container, position, object);
                // The cast holds because createPage returns only ViewPagerFragment instances.
                mCurrentFragment = (ViewPagerFragment) object;
            }
        });
        // The pages listen to broadcasts for as long as they live and update their views, so every
        // page keeps its views.
        mViewPager.setOffscreenPageLimit(PAGE_TITLES.length - 1);
    }

    /**
     * Positions run from 0 to PAGE_TITLES.length - 1, so the 9 titles cover positions 0 to 8.
     */
    private static ViewPagerFragment createPage(int position) {
        switch (position) {
            case 0:
                return new RunFragment_();
            case 1:
                return new RuleDingFragment_();
            case 2:
                return new RuleLarkFragment_();
            case 3:
                return new DeviceFragment_();
            case 4:
                return new ExpandFragment_();
            case 5:
                return new PerFragment_();
            case 6:
                return new DescFragment_();
            case 7:
                return new CourseFragment_();
            case 8:
                return new RemoteInfoFragment_();
            default:
                // Not reached through the adapter, whose count is PAGE_TITLES.length.
                throw new IllegalArgumentException("no page " + position);
        }
    }

    /**
     * Connects to the relay off the main thread; a client whose channel is still active (the
     * activity was created again) is kept.
     */
    private void connectRelay() {
        if (NettyClientUtil.nettyClientIsActive()) {
            return;
        }
        // A named thread, so the connect call never runs on the UI thread.
        new Thread(() -> new NettyClientUtil(new NettyClient()).getClient().connect(), "relay-connect").start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_net) {
            NetActivity_.intent(this).start();
            return true;
        }
        if (id == R.id.action_synchrony) {
            SynchronyActivity_.intent(this).start();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // A page that handles the key returns true and nothing else happens.
        if (mCurrentFragment != null && mCurrentFragment.onBackPressed(this)) {
            return;
        }
        // An open drawer is closed before the default action runs.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        super.onBackPressed();
    }
}
