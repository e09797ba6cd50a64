/*
 * Keeps the schedule choice of a timed task on screen. A radio group picks one-off, daily, weekly
 * or broadcast timing, and onCheckedChanged shows only the inputs of the checked radio. The
 * one-off date and time live in one Calendar that starts at the current moment. The two picker
 * dialogs write into that Calendar, and showDisposableTaskTime rewrites both labels from it. The
 * view fields must be assigned before setupViews runs, because it uses them directly.
 */
package org.mitabex.ding.ui.timing;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.Toolbar;

import java.util.Calendar;
import java.util.Locale;

import org.mitabex.ding.R;
import org.mitabex.ding.ui.BaseActivity;

/**
 * The settings of a timed task: once at a date and time, daily, weekly or on a broadcast. Started
 * as TimedTaskSettingActivity_, which sets the layout and the view fields.
 */
public class TimedTaskSettingActivity extends BaseActivity {

    Toolbar mToolbar;
    RadioGroup mTimingGroup;
    RadioButton mDisposableTaskRadio;
    RadioButton mDailyTaskRadio;
    RadioButton mWeeklyTaskRadio;
    RadioButton mRunOnBroadcastRadio;
    RadioButton mRunOnOtherBroadcast;
    EditText mOtherBroadcastAction;
    RadioGroup mBroadcastGroup;
    TextView mDisposableTaskTime;
    TextView mDisposableTaskDate;
    TimePicker mDailyTaskTimePicker;
    TimePicker mWeeklyTaskTimePicker;
    LinearLayout mWeeklyTaskContainer;

    /**
     * The date and time of the one-off task, shown by the two texts.
     */
    private final Calendar mDisposableTaskCalendar = Calendar.getInstance();

    /**
     * Fills the one-off labels before a radio is chosen, and both time pickers use a 24-hour
     * clock.
     */
    void setupViews() {
        setToolbarAsBack("定时任务");
        mDailyTaskTimePicker.setIs24HourView(true);
        mWeeklyTaskTimePicker.setIs24HourView(true);
        showDisposableTaskTime();
        // setChecked(true) on a radio that is already checked fires no change callback, so that
        // case calls onCheckedChanged directly to set the visibilities.
        if (mDisposableTaskRadio.isChecked()) {
            onCheckedChanged(mDisposableTaskRadio);
        } else {
            mDisposableTaskRadio.setChecked(true);
        }
    }

    void showDisposableTaskTimePicker() {
        // The dialog opens at the calendar's hour and minute in 24-hour mode. Picking 9 and 5
        // stores them and shows 09:05, and the date fields stay as they were.
        new TimePickerDialog(this, (view, hourOfDay, minute) -> {
            mDisposableTaskCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            mDisposableTaskCalendar.set(Calendar.MINUTE, minute);
            showDisposableTaskTime();
        }, mDisposableTaskCalendar.get(Calendar.HOUR_OF_DAY), mDisposableTaskCalendar.get(Calendar.MINUTE), true)
                .show();
    }

    void showDisposableTaskDatePicker() {
        new DatePickerDialog(this, (view, year, month, dayOfMonth) -> {
            // Sets only year, month and day, so the chosen hour and minute are kept; month is
            // zero-based, as in Calendar.
            mDisposableTaskCalendar.set(year, month, dayOfMonth);
            showDisposableTaskTime();
        }, mDisposableTaskCalendar.get(Calendar.YEAR), mDisposableTaskCalendar.get(Calendar.MONTH),
                mDisposableTaskCalendar.get(Calendar.DAY_OF_MONTH))
                .show();
    }

    /**
     * Shows the part of the checked radio and hides the others. Also called when a radio is
     * unchecked, which changes nothing.
     */
    void onCheckedChanged(CompoundButton button) {
        if (!button.isChecked()) {
            return;
        }
        // Each part is visible only for its own radio, and any other checked button leaves all the
        // listed parts hidden.
        int disposable = button == mDisposableTaskRadio ? View.VISIBLE : View.GONE;
        int daily = button == mDailyTaskRadio ? View.VISIBLE : View.GONE;
        int weekly = button == mWeeklyTaskRadio ? View.VISIBLE : View.GONE;
        int broadcast = button == mRunOnBroadcastRadio ? View.VISIBLE : View.GONE;
        // The one-off date and time rows are looked up by id on each call instead of being held in
        // fields.
        findViewById(R.id.disposable_task_time_container).setVisibility(disposable);
        findViewById(R.id.disposable_task_date_container).setVisibility(disposable);
        mDailyTaskTimePicker.setVisibility(daily);
        mWeeklyTaskTimePicker.setVisibility(weekly);
        mWeeklyTaskContainer.setVisibility(weekly);
        mBroadcastGroup.setVisibility(broadcast);
    }

    private void showDisposableTaskTime() {
        mDisposableTaskTime.setText(String.format(Locale.getDefault(), "%02d:%02d",
                mDisposableTaskCalendar.get(Calendar.HOUR_OF_DAY), mDisposableTaskCalendar.get(Calendar.MINUTE)));
        // MONTH is zero-based, so the + 1 turns a stored 0 into 01 on screen; the year is printed
        // unpadded.
        mDisposableTaskDate.setText(String.format(Locale.getDefault(), "%d-%02d-%02d",
                mDisposableTaskCalendar.get(Calendar.YEAR), mDisposableTaskCalendar.get(Calendar.MONTH) + 1,
                mDisposableTaskCalendar.get(Calendar.DAY_OF_MONTH)));
    }
}
