/*
 * Checks that choosing one of the four timing radio buttons shows only the matching part of the
 * form. It also checks that the time and date pickers write their choice, zero-padded, into the
 * text views. Each picker is opened by clicking its container and confirmed with its positive
 * button.
 */
package org.mitabex.ding.ui.timing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mitabex.ding.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TimedTaskSettingActivityTest {

    @Test
    public void eachTimingChoiceShowsItsPartsAndThePickersFillTheTexts() {
        TimedTaskSettingActivity activity = Robolectric.buildActivity(TimedTaskSettingActivity_.class,
                TimedTaskSettingActivity_.intent(RuntimeEnvironment.getApplication()).get()).setup().get();
        // radios[i] and parts[i] pair up by index: each radio shows the part at the same position
        // and hides the other three.
        int[] radios = {R.id.disposable_task_radio, R.id.daily_task_radio, R.id.weekly_task_radio, R.id.run_on_broadcast};
        int[] parts = {R.id.disposable_task_date_container, R.id.daily_task_time_picker,
                R.id.weekly_task_container, R.id.broadcast_group};
        // The disposable radio is clicked last so the form ends in that mode, which the picker
        // steps below need.
        for (int checked : new int[]{R.id.daily_task_radio, R.id.weekly_task_radio, R.id.run_on_broadcast,
                R.id.disposable_task_radio}) {
            activity.findViewById(checked).performClick();
            for (int i = 0; i < radios.length; i++) {
                assertEquals(radios[i] == checked ? View.VISIBLE : View.GONE,
                        activity.findViewById(parts[i]).getVisibility());
            }
        }
        // The time container stays visible with the disposable choice, though it is not in the
        // parts list.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.disposable_task_time_container).getVisibility());

        activity.findViewById(R.id.disposable_task_time_container).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Hour 7 and minute 5 must come out as 07:05, so single digits are padded to two.
        time.updateTime(7, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper is idled so anything posted by the picker's callback runs before the
        // text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("07:05", ((TextView) activity.findViewById(R.id.disposable_task_time)).getText().toString());

        activity.findViewById(R.id.disposable_task_date_container).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so month 0 must appear as 01 in the text.
        date.updateDate(2027, 0, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2027-01-15", ((TextView) activity.findViewById(R.id.disposable_task_date)).getText().toString());
    }
}
