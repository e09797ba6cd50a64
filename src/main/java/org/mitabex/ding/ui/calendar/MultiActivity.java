/*
 * Reads the saved dates into a sorted set on create and lists them; each date change on the
 * calendar then flips that date in the set, saves the set and refreshes the list. The set is the
 * one state that loading, toggling, saving and showing share, and the text view must be found
 * before the first showHolidays call.
 */
package org.mitabex.ding.ui.calendar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CalendarView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

import org.mitabex.ding.R;
import org.mitabex.ding.enums.DingConfigEnum;
import org.mitabex.ding.ui.BaseActivity;
import org.mitabex.ding.ui.utils.DingConfigUtil;
import org.mitabex.ding.ui.vo.DingConfigVO;

/**
 * Custom holidays: a tap on a date of the calendar adds it, another tap on it removes it.
 * The set is saved at once to the CUSTOM_HOLIDAY config, as "custom_holiday" with the dates
 * (yyyy-MM-dd) joined by commas.
 */
public class MultiActivity extends BaseActivity {

    /**
     * Key of the joined dates inside the CUSTOM_HOLIDAY config map; loading and saving must use
     * the same one.
     */
    private static final String KEY_CUSTOM_HOLIDAY = "custom_holiday";

    /**
     * Sorted, so the list and the saved text are in date order.
     */
    private final TreeSet<String> mHolidays = new TreeSet<>();

    private TextView mHolidayList;

    public static void show(Context context) {
        Intent intent = new Intent(context, MultiActivity.class);
        // Outside an Activity the intent needs FLAG_ACTIVITY_NEW_TASK to start a screen.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi);
        setToolbarAsBack(getString(R.string.text_custom_holiday));
        mHolidayList = findViewById(R.id.holiday_list);
        CalendarView calendarView = findViewById(R.id.calendar_view);
        // Loaded before the list is shown and before the listener is set, so no tap acts on an
        // unloaded set.
        loadHolidays();
        showHolidays();
        // The month is 0-based.
        calendarView.setOnDateChangeListener((view, year, month, dayOfMonth) ->
                toggleHoliday(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth)));
    }

    /**
     * Blank pieces and spaces are dropped and repeats collapse, so "a, ,b,a" gives {a, b}; no
     * config or empty text leaves the set empty.
     */
    private void loadHolidays() {
        mHolidays.clear();
        Map<String, DingConfigVO> config = DingConfigUtil.getJSONObject(DingConfigEnum.CUSTOM_HOLIDAY);
        if (config == null) return;
        DingConfigVO vo = config.get(KEY_CUSTOM_HOLIDAY);
        if (vo == null || TextUtils.isEmpty(vo.getTextInput())) return;
        for (String date : vo.getTextInput().split(",")) {
            if (!date.trim().isEmpty()) {
                mHolidays.add(date.trim());
            }
        }
    }

    private void toggleHoliday(String date) {
        // remove is false when the date was absent, so the same date tapped twice ends where it
        // began.
        if (!mHolidays.remove(date)) {
            mHolidays.add(date);
        }
        saveHolidays();
        showHolidays();
    }

    private void saveHolidays() {
        Map<String, DingConfigVO> config = new HashMap<>();
        // Only this key goes in the map; an empty set is saved as an empty string.
        config.put(KEY_CUSTOM_HOLIDAY, DingConfigVO.textVO(TextUtils.join(",", mHolidays)));
        DingConfigUtil.configSave(config, DingConfigEnum.CUSTOM_HOLIDAY);
    }

    private void showHolidays() {
        if (mHolidays.isEmpty()) {
            mHolidayList.setText(R.string.text_custom_holiday_empty);
        } else {
            mHolidayList.setText(getString(R.string.text_custom_holiday_list, mHolidays.size(),
                    TextUtils.join("\n", mHolidays)));
        }
    }
}
