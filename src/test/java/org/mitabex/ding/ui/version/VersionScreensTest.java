/*
 * Tests the version screens: the app version list, the main and lark script lists with download,
 * use and delete on each row, and the switch for using the latest script automatically. Rows load
 * from Backend asynchronously, so each test waits for the row count before touching them. setUp
 * starts the server, sets the run type to ding and sets the script version to 0. tearDown restores
 * the last two and asserts that no /app/ path was requested without https.
 */
package org.mitabex.ding.ui.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mitabex.ding.R;
import org.mitabex.ding.Wait;
import org.mitabex.ding.common.DingGlobalConfig;
import org.mitabex.ding.common.GlobalVersionConfig;
import org.mitabex.ding.enums.DingConfigEnum;
import org.mitabex.ding.standin.Backend;
import org.mitabex.ding.standin.ServerData;
import org.mitabex.ding.ui.main.MainActivity;
import org.mitabex.ding.ui.utils.DingConfigUtil;
import org.mitabex.ding.ui.vo.DingConfigVO;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VersionScreensTest {

    @Before
    public void setUp() {
        Backend.start();
        runType("ding");
        // Version 0 means no script is in use. The warnings test relies on this when it checks
        // that the version is unchanged.
        GlobalVersionConfig.getInstance().setJsVersion(0);
    }

    @After
    public void tearDown() {
        // other tests start the app: leave no script version for it to update
        runType("ding");
        GlobalVersionConfig.getInstance().setJsVersion(0);
        // lists and downloads went over https
        assertTrue(Backend.PLAIN_PATHS.toString(), Backend.PLAIN_PATHS.stream().noneMatch(path -> path.startsWith("/app/")));
    }

    @Test
    public void appVersionListHighlightsVersion4() throws Exception {
        ViewGroup rows = open(AppVersionListActivity_.class);
        // The three rows arrive asynchronously and are ordered by version, starting from 3.
        Wait.until("rows", () -> rows.getChildCount() == 3);
        for (int i = 0; i < 3; i++) {
            View row = rows.getChildAt(i);
            String version = text(row, R.id.app_version);
            assertEquals(String.valueOf(i + 3), version);
            // A row counts as highlighted only if its background is a plain colour of exactly this
            // value.
            boolean highlighted = row.getBackground() instanceof ColorDrawable
                    && ((ColorDrawable) row.getBackground()).getColor() == 0xFFF8F8C2;
            // Only the row for version 4 is highlighted.
            assertEquals("4".equals(version), highlighted);
        }
        assertEquals("新增远程控制", text(rows.getChildAt(1), R.id.app_description));
    }

    @Test
    public void mainScriptDownloadUseDelete() throws Exception {
        ViewGroup rows = open(VersionJsMainActivity_.class);
        Wait.until("rows", () -> rows.getChildCount() == 3);
        // The second row is version 2, which the rest of the test downloads, uses and deletes.
        View row = rows.getChildAt(1);
        assertEquals("2", text(row, R.id.js_version));
        assertEquals("稳定版", text(row, R.id.js_type));

        row.findViewById(R.id.js_operate_download).performClick();
        Wait.until("downloaded", () -> "已下载".equals(text(row, R.id.js_operate_download)));
        // After the download, the progress dialog is left at 100 and has been closed.
        MaterialDialog progress = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(100, progress.getCurrentProgress());
        assertFalse(progress.isShowing());
        File file = scriptFile("jsMain", 2);
        // The local file under jsMain must match the server file's text exactly.
        assertEquals(Files.readString(ServerData.DIR.resolve("jsMain-2.js")), Files.readString(file.toPath()));

        row.findViewById(R.id.js_operate_use).performClick();
        // Using a downloaded version stores it as the global script version and gives the row's
        // use button the checked drawable.
        assertEquals(2, GlobalVersionConfig.getInstance().getJsVersion());
        assertEquals(R.drawable.btn_checked_true, shadowOf(row.findViewById(R.id.js_operate_use).getBackground()).getCreatedFromResId());
        assertEquals("切换至版本 2", ShadowToast.getTextOfLatestToast());

        // Deleting removes the file and resets the row: the download label comes back and the use
        // button loses its checked drawable.
        row.findViewById(R.id.js_operate_delete).performClick();
        assertFalse(file.exists());
        assertEquals("下载", text(row, R.id.js_operate_download));
        assertEquals(R.drawable.btn_checked_false, shadowOf(row.findViewById(R.id.js_operate_use).getBackground()).getCreatedFromResId());
    }

    @Test
    public void warningsAndFailedDownload() throws Exception {
        ViewGroup rows = open(VersionJsMainActivity_.class);
        Wait.until("rows", () -> rows.getChildCount() == 3);
        View row = rows.getChildAt(0);
        // Version 1 is not downloaded yet, so use and delete only show a warning toast and the
        // global version stays 0.
        row.findViewById(R.id.js_operate_use).performClick();
        assertEquals("版本 1 未下载", ShadowToast.getTextOfLatestToast());
        assertEquals(0, GlobalVersionConfig.getInstance().getJsVersion());
        row.findViewById(R.id.js_operate_delete).performClick();
        assertEquals("版本 1 未下载", ShadowToast.getTextOfLatestToast());

        row.findViewById(R.id.js_operate_download).performClick();
        Wait.until("downloaded", () -> "已下载".equals(text(row, R.id.js_operate_download)));
        // Downloading a version whose file is already present only shows a toast.
        row.findViewById(R.id.js_operate_download).performClick();
        assertEquals("版本 1 已下载", ShadowToast.getTextOfLatestToast());

        // With the server stopped, the third row's download must fail, and no file may be left
        // behind. The finally block restarts the server so tearDown and later tests have one.
        Backend.stop();
        try {
            rows.getChildAt(2).findViewById(R.id.js_operate_download).performClick();
            Wait.until("failed", () -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            Backend.start();
        }
        assertFalse(scriptFile("jsMain", 3).exists());
        assertEquals("下载", text(rows.getChildAt(2), R.id.js_operate_download));
    }

    @Test
    public void larkScreenDownloadsIntoTheLarkFolder() throws Exception {
        // The lark run type is saved before the screen opens so it lists lark scripts; tearDown
        // sets ding back.
        runType("lark");
        ViewGroup rows = open(VersionJsLarkActivity_.class);
        Wait.until("rows", () -> rows.getChildCount() == 2);
        View row = rows.getChildAt(1);
        assertEquals("测试版", text(row, R.id.js_type));
        row.findViewById(R.id.js_operate_download).performClick();
        Wait.until("downloaded", () -> "已下载".equals(text(row, R.id.js_operate_download)));
        assertEquals(Files.readString(ServerData.DIR.resolve("jsLark-2.js")),
                Files.readString(scriptFile("jsLark", 2).toPath()));
    }

    @Test
    public void autoLatestSwitchIsSavedAndRestored() {
        for (boolean on : new boolean[]{true, false}) {
            // Each pass builds a fresh activity, first with the switch on, then off. The second
            // build checks the value was read back from the saved config.
            Activity activity = Robolectric.buildActivity(VersionJsMainActivity_.class).setup().get();
            ((Switch) activity.findViewById(R.id.use_latest_version_auto)).setChecked(on);
            activity.findViewById(R.id.use_latest_version_auto_save).performClick();
            assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
            // Saving also updates the static flag straight away.
            assertEquals(on, DingGlobalConfig.USE_LATEST_VERSION_AUTO);
            activity = Robolectric.buildActivity(VersionJsMainActivity_.class).setup().get();
            assertEquals(on, ((Switch) activity.findViewById(R.id.use_latest_version_auto)).isChecked());
        }
    }

    /**
     * Points the static MainActivity.mContext at the opened screen before its rows are used, then
     * returns the row container.
     */
    private static ViewGroup open(Class<? extends Activity> screen) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        MainActivity.mContext = activity;
        return activity.findViewById(R.id.versionLinearLayout);
    }

    private static void runType(String type) {
        // Saves the run type under RUN_TYPE as a text value, the same shape the config helpers
        // read back.
        DingConfigUtil.configSave(Map.of("run_type", DingConfigVO.textVO(type)), DingConfigEnum.RUN_TYPE);
    }

    private static File scriptFile(String folder, int version) {
        // Script files sit under mengdeDing/<folder> in public external storage, named by version
        // number.
        return new File(Environment.getExternalStoragePublicDirectory("/mengdeDing/" + folder), version + ".js");
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
