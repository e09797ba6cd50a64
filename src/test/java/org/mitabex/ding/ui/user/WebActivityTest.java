/*
 * Checks that both web screens, given url and title extras, show the title in the toolbar and load
 * the URL into the embedded web view.
 */
package org.mitabex.ding.ui.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mitabex.ding.R;
import org.mitabex.ding.ui.widget.EWebView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void showsThePageOfTheUrlUnderTheTitle() {
        // The same extras drive both activity classes, so one loop checks that they read them the
        // same way.
        for (Class<? extends Activity> screen : new Class[]{WebActivity.class, UserDetailActivity.class}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                    .putExtra("url", "https://ding.example/user/7").putExtra("title", "用户");
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            assertEquals("用户", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
            EWebView web = activity.findViewById(R.id.eweb_view);
            // Robolectric's shadow records the last URL passed to loadUrl, so the request is
            // checked without any network.
            assertEquals("https://ding.example/user/7", shadowOf(web.getWebView()).getLastLoadedUrl());
        }
    }
}
