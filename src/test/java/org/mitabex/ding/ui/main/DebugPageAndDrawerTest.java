/*
 * Drives MainActivity's debug page (pager position 6) and its drawer in Robolectric, checking what
 * each debug button writes under the "GlobalConsole" log tag, the HTML the announcement dialog
 * renders, and which activity each drawer button starts. setUp calls ScreenSupport.cleanStart
 * before every test. The console helper reads log entries counted back from the newest, so each
 * assertion looks only at what the last click appended.
 */
package org.mitabex.ding.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mitabex.ding.ScreenSupport.click;
import static org.mitabex.ding.ScreenSupport.page;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mitabex.ding.ScreenSupport;
import org.mitabex.ding.R;
import org.mitabex.ding.autojs.AutoJs;
import org.mitabex.ding.jsManager.JsFileManager;
import org.mitabex.ding.ui.develop.DevelopUtilActivity_;
import org.mitabex.ding.ui.device.DeviceListActivity_;
import org.mitabex.ding.ui.version.AppVersionListActivity_;
import org.mitabex.ding.ui.version.VersionJsLarkActivity_;
import org.mitabex.ding.ui.version.VersionJsMainActivity_;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DebugPageAndDrawerTest {

    @Before
    public void setUp() throws Exception {
        ScreenSupport.cleanStart();
    }

    /**
     * fromEnd counts back from the newest "GlobalConsole" entry: 0 is the last one and 1 the one
     * before it, so with 5 entries fromEnd 2 reads index 2. It throws IndexOutOfBoundsException
     * when fewer than fromEnd + 1 entries exist.
     */
    private static String console(int fromEnd) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("GlobalConsole");
        return logs.get(logs.size() - 1 - fromEnd).msg;
    }

    @Test
    public void debugButtonsPrintToTheConsoleAndTheAnnouncementShowsRenderedMarkdown() {
        View debug = page(ScreenSupport.main(), 6);
        // Starts one execution so the run-info button has something to report; the assertions
        // below expect it as id 1 with path /sdcard/a.js and arguments [x].
        AutoJs.getInstance().getScriptEngineService().execute("/sdcard/a.js", "x");
        click(debug, R.id.test_find_run_js_info);
        assertTrue(console(1).endsWith(" [/sdcard/a.js]"));
        assertTrue(console(0).contains("ScriptExecution{id=1, path=/sdcard/a.js, arguments=[x]}"));
        click(debug, R.id.test_find_version_cc);
        assertTrue(console(0).endsWith(" 静默更新"));
        // Per the assertions, this button logs three lines: the version-1 script path, then the
        // matching "_t.js" path twice.
        click(debug, R.id.file_temp_save_path);
        String path = JsFileManager.getInstance().getPath(1);
        assertTrue(path.endsWith("/mengdeDing/jsMain/1.js"));
        assertTrue(console(2).endsWith(" " + path));
        assertTrue(console(1).endsWith(" " + path.replace("1.js", "1_t.js")));
        assertTrue(console(0).endsWith(" " + path.replace("1.js", "1_t.js")));
        click(debug, R.id.get_version_info);
        assertTrue(console(0).endsWith(" 版本号：0"));

        click(debug, R.id.dialog_test_1);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("公告", dialog.getTitleView().getText().toString());
        WebView markdown = (WebView) ((ViewGroup) dialog.getCustomView()).getChildAt(0);
        // The dialog's markdown reaches the WebView through loadDataWithBaseURL, so the shadow's
        // last call holds the rendered HTML.
        String html = shadowOf(markdown).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<h1>公告</h1>") && html.contains("<strong>叮</strong>") && html.contains("<li>"));
    }

    @Test
    public void drawerButtonsOpenTheirScreens() {
        MainActivity main = ScreenSupport.main();
        View drawer = main.findViewById(R.id.drawer_container);
        int[] buttons = {R.id.app_version_manager, R.id.device_list_manager, R.id.version_ding_manager_main,
                R.id.version_lark_manager_main, R.id.text_app_develop_util};
        Class<?>[] screens = {AppVersionListActivity_.class, DeviceListActivity_.class, VersionJsMainActivity_.class,
                VersionJsLarkActivity_.class, DevelopUtilActivity_.class};
        // Buttons and screens pair by index. getNextStartedActivity removes the intent it returns,
        // so each pass sees only the activity its own click started.
        for (int i = 0; i < buttons.length; i++) {
            click(drawer, buttons[i]);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
