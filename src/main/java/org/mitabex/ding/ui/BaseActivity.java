package org.mitabex.ding.ui;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import org.mitabex.ding.R;

/**
 * Base of the app's screens: each layout holds its own toolbar (the theme has no action bar).
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Uses the layout's R.id.toolbar, see {@link #setToolbarAsBack(AppCompatActivity, int, String)}.
     */
    public void setToolbarAsBack(String title) {
        setToolbarAsBack(this, R.id.toolbar, title);
    }

    /**
     * Makes the toolbar with the given id the activity's action bar with the title and an up
     * arrow that finishes the activity.
     */
    public static void setToolbarAsBack(final AppCompatActivity activity, int id, String title) {
        Toolbar toolbar = activity.findViewById(id);
        toolbar.setTitle(title);
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Set after setSupportActionBar, which installs a navigation listener of its own.
        toolbar.setNavigationOnClickListener(v -> activity.finish());
    }

    /**
     * Day or night follows the system setting.
     */
    protected void applyDayNightMode() {
        getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }
}
