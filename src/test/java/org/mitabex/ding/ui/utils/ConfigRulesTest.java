/*
 * Tests the config helpers in isolation. DingConfigUtil and DingScriptUtil run against hand-built
 * forms, GlobalConfigUtil against a written file, and the script file managers against external
 * storage for paths, listing and moves. A form is a LinearLayout whose child views carry resource
 * ids and tags, and the helpers key saved values by these. cleanStart runs both before and after
 * each test.
 */
package org.mitabex.ding.ui.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mitabex.ding.ScreenSupport.saved;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mitabex.ding.ScreenSupport;
import org.mitabex.ding.R;
import org.mitabex.ding.enums.DingConfigEnum;
import org.mitabex.ding.file.DingFileUtil;
import org.mitabex.ding.file.DingFolderFileUtil;
import org.mitabex.ding.jsManager.JsFileManager;
import org.mitabex.ding.jsManager.JsToolFileManager;
import org.mitabex.ding.type.DingRunType;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigRulesTest {

    /**
     * This is the Robolectric application, and every view below is created with it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        ScreenSupport.cleanStart();
    }

    /** The pages read these files when a later test starts the app. */
    @After
    public void tearDown() throws Exception {
        ScreenSupport.cleanStart();
    }

    /**
     * Sets the id and tag, attaches the view, and returns it with its own type so the test can
     * keep configuring it.
     */
    private <T extends View> T add(LinearLayout form, T view, int id, String tag) {
        view.setId(id);
        view.setTag(tag);
        form.addView(view);
        return view;
    }

    /**
     * Files.write does not create folders, so missing parent folders are made first.
     */
    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
    }

    @Test
    public void switchesExpandBoxesAndRadioGroupsRoundTrip() {
        // The EditText has no tag and is saved under its own id name. The switch tagged
        // wxpusher_uid is restored from that key. Views tagged punchExpandBox add their id names
        // to that key's expand list.
        LinearLayout form = new LinearLayout(context);
        EditText text = add(form, new EditText(context), R.id.wxpusher_uid, null);
        Switch textSwitch = add(form, new Switch(context), R.id.rule, "wxpusher_uid");
        Switch boxOn = add(form, new Switch(context), R.id.punch_screenshot, "punchExpandBox");
        Switch boxOff = add(form, new Switch(context), R.id.punch_lock_screen, "punchExpandBox");
        RadioButton radioBox = add(form, new RadioButton(context), R.id.run_time, "punchExpandBox");
        // The group saves the tag of its checked child. On refresh, the button carrying that tag
        // is checked again.
        RadioGroup group = add(form, new RadioGroup(context), R.id.lark, null);
        RadioButton ding = new RadioButton(context);
        ding.setId(R.id.device);
        ding.setTag("ding");
        RadioButton lark = new RadioButton(context);
        lark.setId(R.id.expand);
        lark.setTag("lark");
        group.addView(ding);
        group.addView(lark);
        text.setText("uid");
        boxOn.setChecked(true);
        radioBox.setChecked(true);
        group.check(R.id.expand);

        // Only the checked members of punchExpandBox are listed, in child order: the checked
        // switch and the radio, but not the switch that is off.
        DingConfigUtil.configSave(form, DingConfigEnum.RULE);
        assertEquals(Arrays.asList("punch_screenshot", "run_time"),
                DingConfigUtil.getExpandBoxJSONObject(DingConfigEnum.RULE).getExpandList());
        // Every view is moved away from its saved state, so refreshView must restore each one.
        text.setText("");
        textSwitch.setChecked(true);
        boxOn.setChecked(false);
        boxOff.setChecked(true);
        radioBox.setChecked(false);
        group.check(R.id.device);

        DingConfigUtil.refreshView(form, DingConfigEnum.RULE);
        assertEquals("uid", text.getText().toString());
        // This switch was off when saved, so it goes back off even though it was turned on.
        assertFalse(textSwitch.isChecked());
        assertTrue(boxOn.isChecked());
        assertFalse(boxOff.isChecked());
        assertTrue(radioBox.isChecked());
        assertEquals(R.id.expand, group.getCheckedRadioButtonId());
    }

    @Test
    public void aRadioGroupWithNothingCheckedIsLeftOutAndTheRestSaved() throws Exception {
        LinearLayout form = new LinearLayout(context);
        add(form, new EditText(context), R.id.wxpusher_uid, null).setText("uid");
        // A group with nothing checked is left out of the saved JSON instead of failing the save.
        // The text field's entry still gets switchChecked true.
        add(form, new RadioGroup(context), R.id.lark, null);
        DingConfigUtil.configSave(form, DingConfigEnum.RULE);
        assertEquals("{\"wxpusher_uid\":{\"textInput\":\"uid\",\"switchChecked\":true}}", saved(DingConfigEnum.RULE));
    }

    @Test
    public void scriptFilesPathsAndMoves() throws Exception {
        String storage = Environment.getExternalStorageDirectory().getAbsolutePath();
        JsFileManager js = JsFileManager.getInstance();
        // Main scripts live under jsMain and are named by version. The temp copy adds _t, and
        // another run type uses its own folder.
        assertEquals(storage + "/mengdeDing/jsMain/3.js", js.getPath(3));
        assertEquals(storage + "/mengdeDing/jsMain/3_t.js", js.getTempPath(3));
        assertEquals(storage + "/mengdeDing/jsLark/3.js", js.getPath(3, DingRunType.LARK));
        assertEquals(storage + "/mengdeDing/jsTool/tool.js", JsToolFileManager.getInstance().getPath("tool"));

        write(new File(js.getTempPath(4)), "new");
        write(new File(js.getPath(4)), "old");
        // A file in a subfolder still counts, so both the version set and the file listing walk
        // into subfolders.
        write(new File(storage + "/mengdeDing/jsMain/sub/5.js"), "five");
        // Names drop the .js extension, and the temp file shows up as its own entry.
        assertEquals(new HashSet<>(Arrays.asList("4", "4_t", "5")), js.getVersionSet());
        assertEquals(3, DingFolderFileUtil.getAllFileAbsolutePath(storage + "/mengdeDing/jsMain").size());
        // A blank path gives an empty list rather than throwing.
        assertTrue(DingFolderFileUtil.getAllFile(" ").isEmpty());

        // The move replaces the existing target and removes the temp file, so 4_t leaves the
        // version set.
        DingFileUtil.fileMove(js.getTempPath(4), js.getPath(4));
        assertEquals("new", new String(Files.readAllBytes(new File(js.getPath(4)).toPath()), "UTF-8"));
        assertEquals(new HashSet<>(Arrays.asList("4", "5")), js.getVersionSet());
        try {
            // The temp file is gone after the move, so moving it again must throw
            // FileNotFoundException and create nothing at the target.
            DingFileUtil.fileMove(js.getTempPath(4), js.getPath(6));
            fail();
        } catch (FileNotFoundException expected) {
            assertFalse(new File(js.getPath(6)).exists());
        }
    }

    @Test
    public void globalConfigIsReadFromItsFileAndScriptConfigSavesTheForm() throws Exception {
        write(Environment.getExternalStoragePublicDirectory("mengdeDing/config/config.json"),
                "{\"version_ding\":{\"textInput\":\"9\"}}");
        // The value is read straight from the file written above, looked up by its key.
        assertEquals("9", GlobalConfigUtil.getConfig("version_ding").getTextInput());

        LinearLayout form = new LinearLayout(context);
        add(form, new EditText(context), R.id.wxpusher_uid, null).setText("uid");
        RadioGroup group = add(form, new RadioGroup(context), R.id.lark, "channel");
        RadioButton ftqq = new RadioButton(context);
        ftqq.setId(R.id.expand);
        ftqq.setTag("ftqq");
        group.addView(ftqq);
        group.check(R.id.expand);
        // DingScriptUtil saves flat key-to-value pairs rather than DingConfigUtil's nested
        // objects. The group's value is the tag of its checked button.
        DingScriptUtil.configSave(form, DingConfigEnum.EXPAND);
        // Key order in the saved JSON is not fixed, so the test compares the length and checks
        // each pair on its own.
        assertEquals("{\"channel\":\"ftqq\",\"wxpusher_uid\":\"uid\"}".length(), saved(DingConfigEnum.EXPAND).length());
        assertTrue(saved(DingConfigEnum.EXPAND).contains("\"channel\":\"ftqq\""));
        assertTrue(saved(DingConfigEnum.EXPAND).contains("\"wxpusher_uid\":\"uid\""));
    }
}
