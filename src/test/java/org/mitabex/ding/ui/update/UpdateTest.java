/*
 * Tests the app update flow from two entry points: the debug page's check button and the run
 * page's new-version banner. Both flows end in assertInstallerGetsNewestApp, which waits for the
 * install intent and compares the downloaded APK with the server's app-5.apk. setUp clears
 * FileProvider's cached roots, starts Backend and zeroes the script version before building
 * MainActivity. tearDown clears the static DingInfo.versionShowNew.
 */
package org.mitabex.ding.ui.update;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mitabex.ding.R;
import org.mitabex.ding.common.GlobalVersionConfig;
import org.mitabex.ding.Wait;
import org.mitabex.ding.netty.intents.NettyIntents;
import org.mitabex.ding.network.entity.topic.DingInfo;
import org.mitabex.ding.standin.Backend;
import org.mitabex.ding.standin.ServerData;
import org.mitabex.ding.ui.main.MainActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps the first test's external storage folder; each test has its own
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The field is private, so reflection must open it before the static map can be read and
        // cleared.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Backend.start();
        GlobalVersionConfig.getInstance().setJsVersion(0); // no script update on start
        // The activity is built only after the server starts and the script version is zeroed, so
        // start-up sees both.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // The banner test sets versionShowNew, a static flag; clearing it keeps later tests from
        // starting with it set.
        DingInfo.versionShowNew = false;
    }

    @Test
    public void debugPageUpdateCheckShowsNewerAppAndInstallsIt() throws Exception {
        activity.findViewById(R.id.dialog_test_2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first dialog is the out-of-date notice, and its positive button asks the server for
        // update info.
        MaterialDialog tooOld = latest();
        assertEquals("当前版本过旧", tooOld.getTitleView().getText().toString());
        tooOld.getActionButton(DialogAction.POSITIVE).performClick();
        // The update info arrives asynchronously, so the test waits until a new dialog replaces
        // the notice and its title names version 5.
        Wait.until("update info", () -> latest() != tooOld && latest().getTitleView().getText().toString().equals("发现新版本 5"));
        assertEquals("新增飞书支持，优化联网稳定性", latest().getContentView().getText().toString());
        latest().getActionButton(DialogAction.POSITIVE).performClick();
        assertInstallerGetsNewestApp();

        // With the server stopped, the same button must show the error toast. The finally block
        // restarts the server even if the wait times out, so later tests still have one.
        Backend.stop();
        try {
            tooOld.getActionButton(DialogAction.POSITIVE).performClick();
            Wait.until("error toast", () -> "检查更新失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            Backend.start();
        }
    }

    @Test
    public void runPageBannerDownloadsAppOverHttpsForTheInstaller() throws Exception {
        // The banner reads these static fields, and the broadcast makes the main screen refresh
        // it.
        DingInfo.versionShowNew = true;
        DingInfo.versionCodeNew = 5;
        activity.sendBroadcast(new Intent(NettyIntents.versionAppRefresh));
        shadowOf(Looper.getMainLooper()).idle();
        View banner = activity.findViewById(R.id.version_linearLayout);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("5", ((TextView) activity.findViewById(R.id.version_new_textView)).getText().toString());
        activity.findViewById(R.id.version_linearLayout_button).performClick();
        // The looper is idled so the click's dialog is shown before latest() fetches it.
        shadowOf(Looper.getMainLooper()).idle();
        latest().getActionButton(DialogAction.POSITIVE).performClick();
        assertInstallerGetsNewestApp();
    }

    /**
     * Shared end of both flows: waits for the installer intent, checks it is an APK view, then
     * compares the downloaded file's text with the server file.
     */
    private void assertInstallerGetsNewestApp() throws Exception {
        Wait.until("installer", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The download path comes from a string resource and is taken relative to external
        // storage.
        File apk = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.ding_download_app_path));
        assertEquals(Files.readString(ServerData.DIR.resolve("app-5.apk")), Files.readString(apk.toPath()));
    }

    /**
     * Every dialog these flows open is read as a MaterialDialog; any other dialog type fails with
     * ClassCastException.
     */
    private static MaterialDialog latest() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }
}
