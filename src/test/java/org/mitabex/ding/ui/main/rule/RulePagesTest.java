/*
 * Tests the rule pages at pager positions 1 to 4 (Ding rule, Lark rule, device, expand). Saved
 * JSON config fills the form fields, save buttons write the fields back, and a pushConfigRefresh
 * broadcast refills them. The push-test buttons run the script of the configured version with the
 * button's id name as argument, or log a GlobalConsole line when no script can run. setUp calls
 * ScreenSupport.cleanStart before every test.
 */
package org.mitabex.ding.ui.main.rule;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mitabex.ding.ScreenSupport.click;
import static org.mitabex.ding.ScreenSupport.idle;
import static org.mitabex.ding.ScreenSupport.page;
import static org.mitabex.ding.ScreenSupport.saved;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import com.stardust.autojs.ScriptEngineService;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mitabex.ding.ScreenSupport;
import org.mitabex.ding.R;
import org.mitabex.ding.autojs.AutoJs;
import org.mitabex.ding.common.GlobalVersionConfig;
import org.mitabex.ding.enums.DingConfigEnum;
import org.mitabex.ding.jsManager.JsFileManager;
import org.mitabex.ding.netty.intents.NettyIntents;
import org.mitabex.ding.ui.main.MainActivity;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RulePagesTest {

    @Before
    public void setUp() throws Exception {
        ScreenSupport.cleanStart();
    }

    /**
     * Each of these pages has a wxpusher_uid field, so it serves as the probe for loading and
     * saving.
     */
    private static EditText field(View page) {
        return page.findViewById(R.id.wxpusher_uid);
    }

    @Test
    public void savedValuesFillTheFormsTheSaveButtonsWriteThemAndARefreshFillsThemAgain() throws Exception {
        // Written before main() is built so the Lark page loads it when it is created. Each key
        // maps to an object holding its textInput; mkdirs creates the config folder in case it is
        // missing.
        new File(DingConfigEnum.RULE_LARK.getPath()).getParentFile().mkdirs();
        Files.write(new File(DingConfigEnum.RULE_LARK.getPath()).toPath(),
                "{\"wxpusher_uid\":{\"textInput\":\"lark-uid\"}}".getBytes());
        MainActivity main = ScreenSupport.main();
        assertEquals("lark-uid", field(page(main, 2)).getText().toString());

        // Each entry is {pager position, save button id}, paired by index with files. For example,
        // i = 2 types "uid-2" on page 3, presses devices_config_save and expects the DEVICE file
        // to hold "uid-2".
        int[][] forms = {{1, R.id.ding_config_save}, {2, R.id.ding_config_save}, {3, R.id.devices_config_save}};
        DingConfigEnum[] files = {DingConfigEnum.RULE, DingConfigEnum.RULE_LARK, DingConfigEnum.DEVICE};
        for (int i = 0; i < forms.length; i++) {
            View page = page(main, forms[i][0]);
            field(page).setText("uid-" + i);
            ((EditText) page.findViewById(R.id.pushplus_token)).setText("token-" + i);
            click(page, forms[i][1]);
            assertTrue(saved(files[i]).contains("\"wxpusher_uid\":{\"textInput\":\"uid-" + i + "\""));
            assertTrue(saved(files[i]).contains("\"pushplus_token\":{\"textInput\":\"token-" + i + "\""));
            // Cleared after saving so the later refresh has to restore the values from the files.
            field(page).setText("");
        }
        View expand = page(main, 4);
        ((Switch) expand.findViewById(R.id.punch_back_home)).setChecked(true);
        // The expand page saves checked switches by their id names under expandList.
        click(expand, R.id.devices_config_save);
        assertTrue(saved(DingConfigEnum.EXPAND).contains("\"expandList\":[\"punch_back_home\"]"));
        ((Switch) expand.findViewById(R.id.punch_back_home)).setChecked(false);

        // The broadcast makes the pages reload from the saved files; idle() delivers it before the
        // checks.
        main.sendBroadcast(new Intent(NettyIntents.pushConfigRefresh));
        idle();
        for (int i = 0; i < forms.length; i++) {
            assertEquals("uid-" + i, field(page(main, forms[i][0])).getText().toString());
        }
        assertTrue(((Switch) expand.findViewById(R.id.punch_back_home)).isChecked());
        // punch_screenshot was never checked or saved, so the reload leaves it off.
        assertFalse(((Switch) expand.findViewById(R.id.punch_screenshot)).isChecked());
    }

    @Test
    public void testButtonsRunTheScriptVersionInUseOrSayThereIsNone() throws Exception {
        MainActivity main = ScreenSupport.main();
        // With no script version set, the button logs a WARN line naming itself instead of running
        // anything.
        click(page(main, 3), R.id.ftqq_send_test);
        List<ShadowLog.LogItem> console = ShadowLog.getLogsForTag("GlobalConsole");
        assertTrue(console.get(console.size() - 1).msg.endsWith("未设置脚本版本，无法运行 ftqq_send_test"));
        assertEquals(Log.WARN, console.get(console.size() - 1).type);

        // With version 7 set but no file at its path, a different message names the version and
        // the button.
        GlobalVersionConfig.getInstance().setJsVersion(7);
        click(page(main, 1), R.id.wxpusher_send_test);
        console = ShadowLog.getLogsForTag("GlobalConsole");
        assertTrue(console.get(console.size() - 1).msg.contains("脚本版本 7 的文件不存在，无法运行 wxpusher_send_test"));

        // Once the version-7 file exists, each test click starts one execution of that file with
        // the button's id name as its only argument, in click order, so two clicks give two runs.
        File script = new File(JsFileManager.getInstance().getPath(7));
        script.getParentFile().mkdirs();
        Files.write(script.toPath(), "toast('hi')".getBytes());
        click(page(main, 2), R.id.msg_test_allPlate);
        click(page(main, 3), R.id.pushplus_send_test);
        List<ScriptEngineService.ScriptExecution> runs = AutoJs.getInstance().getScriptEngineService().getScriptExecutions();
        assertEquals(2, runs.size());
        assertEquals(script.getPath(), runs.get(0).getPath());
        assertArrayEquals(new Object[]{"msg_test_allPlate"}, runs.get(0).getArguments());
        assertArrayEquals(new Object[]{"pushplus_send_test"}, runs.get(1).getArguments());
    }
}
