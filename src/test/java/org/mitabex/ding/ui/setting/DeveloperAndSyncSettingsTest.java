/*
 * Robolectric tests that drive two settings screens through their switches and save buttons. Each
 * test then checks the saved config text, the static flags in DingGlobalConfig, and what a freshly
 * built screen shows. Each test starts from ScreenSupport.cleanStart(), so saved configs and flags
 * from earlier tests do not carry over.
 */
package org.mitabex.ding.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mitabex.ding.ScreenSupport.click;
import static org.mitabex.ding.ScreenSupport.saved;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Switch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mitabex.ding.ScreenSupport;
import org.mitabex.ding.R;
import org.mitabex.ding.common.DingGlobalConfig;
import org.mitabex.ding.enums.DingConfigEnum;
import org.mitabex.ding.ui.develop.DevelopUtilActivity_;
import org.mitabex.ding.ui.main.MainActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DeveloperAndSyncSettingsTest {

    @Before
    public void setUp() throws Exception {
        // The saved configs and DingGlobalConfig flags are static and outlive one activity, so
        // each test resets them here.
        ScreenSupport.cleanStart();
    }

    /**
     * findViewById is generic, so the Switch type is inferred here; any other view type under that
     * id fails with ClassCastException.
     */
    private static Switch sw(Activity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void developerSwitchesAreSavedRestoredAndApplied() throws Exception {
        // The intent is built once from the main activity and reused for the second launch, so
        // both screens start the same way.
        Intent intent = DevelopUtilActivity_.intent(ScreenSupport.main()).get();
        Activity tools = Robolectric.buildActivity(DevelopUtilActivity_.class, intent).setup().get();
        sw(tools, R.id.socket_disconnect_show).setChecked(true);
        sw(tools, R.id.un_charge_detail_log_show).setChecked(true);
        // This flag is set by hand while its switch stays off. The assert below shows that saving
        // rewrites every flag from the switches, not only the ones turned on.
        DingGlobalConfig.intervalLogShow = true;
        click(tools.getWindow().getDecorView(), R.id.saveBtn);
        // Only the two checked switch names appear in the saved DEVELOP_UTIL text, side by side
        // and in this order.
        assertTrue(saved(DingConfigEnum.DEVELOP_UTIL).contains("\"socket_disconnect_show\",\"un_charge_detail_log_show\""));
        assertTrue(DingGlobalConfig.socketDisconnectShow && DingGlobalConfig.unChargeDetailLogShow);
        assertFalse(DingGlobalConfig.intervalLogShow || DingGlobalConfig.updateDisconnectShow);

        // The flags are cleared first to prove that initData() reloads them from the saved config.
        DingGlobalConfig.socketDisconnectShow = DingGlobalConfig.unChargeDetailLogShow = false;
        DingGlobalConfig.initData();
        assertTrue(DingGlobalConfig.socketDisconnectShow && DingGlobalConfig.unChargeDetailLogShow);
        // A new activity must show the saved state: the saved switch is on and the never-checked
        // one is off.
        Activity reopened = Robolectric.buildActivity(DevelopUtilActivity_.class, intent).setup().get();
        assertTrue(sw(reopened, R.id.socket_disconnect_show).isChecked());
        assertFalse(sw(reopened, R.id.interval_log_show).isChecked());
    }

    @Test
    public void syncSwitchesAreSavedAndRestored() throws Exception {
        MainActivity main = ScreenSupport.main();
        // The sync screen is reached through the main menu. Robolectric only records the intent it
        // would start, so the test builds that activity by hand.
        shadowOf(main).clickMenuItem(R.id.action_synchrony);
        Intent intent = shadowOf(main).getNextStartedActivity();
        Activity sync = Robolectric.buildActivity(SynchronyActivity_.class, intent).setup().get();
        sw(sync, R.id.run_before_push).setChecked(true);
        sw(sync, R.id.expand).setChecked(true);
        click(sync.getWindow().getDecorView(), R.id.button_setting_synchrony_config_save);
        // Both checked names appear, joined by a comma, in textInput and again in expandList under
        // punchExpandBox. The exact string also fixes the field order.
        assertEquals("{\"punchExpandBox\":{\"textInput\":\"run_before_push,expand\",\"switchChecked\":true,"
                + "\"expandList\":[\"run_before_push\",\"expand\"]}}", saved(DingConfigEnum.SYNCHRONY_ITEM));
        Activity reopened = Robolectric.buildActivity(SynchronyActivity_.class, intent).setup().get();
        assertTrue(sw(reopened, R.id.run_before_push).isChecked() && sw(reopened, R.id.expand).isChecked());
        assertFalse(sw(reopened, R.id.run_time).isChecked());
    }
}
