/*
 * Tests the run page at pager position 0. Run times are added, edited and deleted through a
 * TimePickerDialog, capped at two and never duplicated, and persist in the RUN_TIME config. Row
 * status text follows two auto-run switches. Also covered: the stop, remote, accessibility and
 * exit buttons, clearing the refresh callback on destroy, and the holiday calendar in
 * MultiActivity. runPage builds a new MainActivity on every call, which the tests use as a
 * restart.
 */
package org.mitabex.ding.ui.main.rule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mitabex.ding.ScreenSupport.click;
import static org.mitabex.ding.ScreenSupport.idle;
import static org.mitabex.ding.ScreenSupport.page;
import static org.mitabex.ding.ScreenSupport.saved;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mitabex.ding.ScreenSupport;
import org.mitabex.ding.R;
import org.mitabex.ding.autojs.AutoJs;
import org.mitabex.ding.common.DingGlobalConfig;
import org.mitabex.ding.enums.DingConfigEnum;
import org.mitabex.ding.ui.calendar.MultiActivity;
import org.mitabex.ding.ui.main.MainActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RunPageTest {

    @Before
    public void setUp() throws Exception {
        ScreenSupport.cleanStart();
    }

    private static View runPage() {
        // A new activity on each call, so a second call acts as an app restart that reloads the
        // saved state.
        return page(ScreenSupport.main(), 0);
    }

    /** Clicks the button (add, or a row's edit) and sets the time in the picker it opens. */
    private static void pick(View button, int hour, int minute) {
        // Idling after the click lets the picker show; idling after confirming lets the rows
        // rebuild before they are read.
        button.performClick();
        idle();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static ViewGroup rows(View run) {
        return run.findViewById(R.id.time_rule_choose_list);
    }

    private static String row(View run, int index, int child) {
        // Per the assertions, child 0 of a row is its time text and child 1 its status text.
        return ((TextView) ((ViewGroup) rows(run).getChildAt(index)).getChildAt(child)).getText().toString();
    }

    @Test
    public void timesAreAddedEditedDeletedAndComeBackAfterARestart() throws Exception {
        View run = runPage();
        pick(run.findViewById(R.id.time_rule_choose), 23, 59);
        pick(run.findViewById(R.id.time_rule_choose), 7, 30);
        // 23:59 was added first, yet 07:30 is row 0, so rows are listed in ascending time order.
        assertEquals("07:30", row(run, 0, 0));
        assertEquals("23:59", row(run, 1, 0));

        // Row 0 becomes 08:15, then row 1 (23:59) is deleted, leaving one row that is also what
        // RUN_TIME holds.
        pick(rows(run).getChildAt(0).findViewById(R.id.btn_edit), 8, 15);
        rows(run).getChildAt(1).findViewById(R.id.btn_delete).performClick();
        idle();
        assertEquals(1, rows(run).getChildCount());
        assertEquals("08:15", row(run, 0, 0));
        assertTrue(saved(DingConfigEnum.RUN_TIME).contains("\"uiRunTimes\":{\"textInput\":\"08:15\""));

        // Clearing the static list makes the restarted page rely on the saved file, not on memory.
        MainActivity.uiRunTimesList.clear();
        View restarted = runPage();
        assertEquals(1, rows(restarted).getChildCount());
        assertEquals("08:15", row(restarted, 0, 0));
    }

    @Test
    public void twinsAndAThirdTimeAreRefusedAndRowsShowTheirStateByTheAutoRunSwitches() throws Exception {
        View run = runPage();
        View add = run.findViewById(R.id.time_rule_choose);
        pick(add, 23, 59);
        // A second 23:59 is refused with the toast "23:59已添加".
        pick(add, 23, 59);
        assertTrue(ShadowToast.showedToast("23:59已添加"));
        pick(add, 0, 0);
        Dialog last = ShadowDialog.getLatestDialog();
        // With two times already set, the add button only toasts the limit; the unchanged latest
        // dialog proves no picker opened.
        click(run, R.id.time_rule_choose);
        assertTrue(ShadowToast.showedToast("最多设置两条执行时间"));
        assertSame(last, ShadowDialog.getLatestDialog());
        ShadowToast.reset();
        // Rows are 00:00 and 23:59, so editing 00:00 to 23:59 would make a twin. It is refused and
        // both rows stay.
        pick(rows(run).getChildAt(0).findViewById(R.id.btn_edit), 23, 59);
        assertTrue(ShadowToast.showedToast("23:59已添加"));
        assertEquals("00:00", row(run, 0, 0));
        assertEquals(2, rows(run).getChildCount());

        // Rows read "未开启自动运行" until both switches are on; the first switch alone leaves them
        // unchanged.
        assertEquals("未开启自动运行", row(run, 0, 1));
        click(run, R.id.uiRunTimesNameAutoSwitch);
        assertTrue(DingGlobalConfig.LOCAL_DATE_RUN_AUTO);
        assertTrue(saved(DingConfigEnum.RUN_TIME_AUTO).contains("\"uiRunTimesAuto\":{\"switchChecked\":true}"));
        assertEquals("未开启自动运行", row(run, 1, 1));
        click(run, R.id.uiRunTimesNameAutoSwitch_local);
        assertTrue(DingGlobalConfig.LOCAL_DATE_RUN_AUTO_LOCAL);
        Calendar now = Calendar.getInstance();
        // With both switches on, a row reads "等待执行" when its time is not yet past today and "今日已过"
        // otherwise. 00:00 counts as waiting only when the clock reads exactly 00:00; 23:59 is
        // expected to wait.
        boolean midnight = now.get(Calendar.HOUR_OF_DAY) == 0 && now.get(Calendar.MINUTE) == 0;
        assertEquals(midnight ? "等待执行" : "今日已过", row(run, 0, 1));
        assertEquals("等待执行", row(run, 1, 1));

        // Both flags are reset so the restart can only turn them on again by loading
        // RUN_TIME_AUTO.
        DingGlobalConfig.LOCAL_DATE_RUN_AUTO = DingGlobalConfig.LOCAL_DATE_RUN_AUTO_LOCAL = false;
        View restarted = runPage();
        assertTrue(DingGlobalConfig.LOCAL_DATE_RUN_AUTO && DingGlobalConfig.LOCAL_DATE_RUN_AUTO_LOCAL);
        assertTrue(((android.widget.Switch) restarted.findViewById(R.id.uiRunTimesNameAutoSwitch_local)).isChecked());
    }

    @Test
    public void stopRemoteAccessibilityAndExitButtons() {
        View run = runPage();
        // One running execution lets the stop button report a count of 1 and leave the list empty.
        AutoJs.getInstance().getScriptEngineService().execute("/sdcard/a.js");
        click(run, R.id.ding_stop_current);
        assertTrue(AutoJs.getInstance().getScriptEngineService().getScriptExecutions().isEmpty());
        assertTrue(ShadowToast.showedToast("停止了 1 个正在运行的脚本"));

        // In the clean start state, each remote button is refused with its own toast, checked
        // below in the same order.
        for (int id : new int[]{R.id.ding_run_remote, R.id.ding_stop_remote, R.id.ding_config_push_remote, R.id.ding_config_pull_remote}) {
            click(run, id);
        }
        for (String refusal : new String[]{"远端运行被拒绝", "远端停止被拒绝", "推送被拒绝", "拉取被拒绝"}) {
            assertTrue(refusal, ShadowToast.showedToast(refusal));
        }

        View prompt = run.findViewById(R.id.accessibilityServiceLayout);
        assertEquals(View.VISIBLE, prompt.getVisibility());
        click(run, R.id.accessibilityServiceButton);
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        Settings.Secure.putString(run.getContext().getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "org.mitabex.ding/com.stardust.view.accessibility.AccessibilityService");
        // Five idle seconds give the page's delayed work time to notice the enabled service and
        // hide the prompt.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, prompt.getVisibility());

        click(run, R.id.ding_exit_app);
        MaterialDialog exit = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否退出app？", exit.getContentView().getText().toString());
        // The negative button only closes the dialog.
        exit.getActionButton(DialogAction.NEGATIVE).performClick();
        idle();
        assertFalse(exit.isShowing());
    }

    @Test
    public void theRunPageStopsItsRefreshWhenDestroyed() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Built from R.id.viewpager, so the pager's view id must be that resource id.
        Fragment run = main.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0");
        main.destroy();
        Field handler = RunFragment.class.getDeclaredField("handler");
        Field refresh = RunFragment.class.getDeclaredField("updateTimeRunListDateRunnable");
        handler.setAccessible(true);
        refresh.setAccessible(true);
        // Both fields are private and read by reflection; after destroy, the handler must no
        // longer hold the refresh runnable.
        assertFalse(((Handler) handler.get(run)).hasCallbacks((Runnable) refresh.get(run)));
    }

    private static void findMonths(View view, List<View> months) {
        // Matched by simple class name, since the calendar's month view class is not public API.
        if (view.getClass().getSimpleName().equals("SimpleMonthView")) months.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) findMonths(((ViewGroup) view).getChildAt(i), months);
        }
    }

    /** Taps a day of a month shown by the calendar, as the accessibility service would. */
    private static void tapDay(ActivityController<MultiActivity> screen, int day) {
        List<View> months = new ArrayList<>();
        findMonths(screen.get().findViewById(R.id.calendar_view), months);
        // The day number is passed as the virtual view id to the first month view's accessibility
        // node provider, which clicks that day.
        months.get(0).getAccessibilityNodeProvider().performAction(day, AccessibilityNodeInfo.ACTION_CLICK, null);
        idle();
    }

    private static String holidays(ActivityController<MultiActivity> screen) {
        return ((TextView) screen.get().findViewById(R.id.holiday_list)).getText().toString();
    }

    @Test
    public void holidayButtonOpensTheCalendarWhoseTapsAddAndRemoveSavedDates() throws Exception {
        MainActivity main = ScreenSupport.main();
        click(page(main, 0), R.id.time_rule_holiday_choose);
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<MultiActivity> screen = Robolectric.buildActivity(MultiActivity.class, intent).setup();
        idle();
        tapDay(screen, 15);
        // The regex pulls the saved textInput date out of the JSON; the first month shown must put
        // it on day 15, as in yyyy-MM-15.
        String date = saved(DingConfigEnum.CUSTOM_HOLIDAY).replaceAll(".*\"textInput\":\"([0-9-]+)\".*", "$1");
        assertTrue(date, date.matches("\\d{4}-\\d{2}-15"));
        assertTrue(holidays(screen).contains(date));
        // A second tap on the same day removes it from both the list and the saved file.
        tapDay(screen, 15);
        assertFalse(holidays(screen).contains(date));
        assertFalse(saved(DingConfigEnum.CUSTOM_HOLIDAY).contains(date));
        tapDay(screen, 15);
        // A third tap adds it back, and a new MultiActivity built from the same intent lists it,
        // so it is reloaded from storage.
        assertTrue(holidays(Robolectric.buildActivity(MultiActivity.class, intent).setup()).contains(date));
    }
}
