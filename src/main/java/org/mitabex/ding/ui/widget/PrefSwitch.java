package org.mitabex.ding.ui.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * A switch that, once given a preference key, shows the boolean saved under that key in the
 * default SharedPreferences and saves every change there.
 */
public class PrefSwitch extends SwitchCompat {

    private String mPrefKey;

    public PrefSwitch(Context context) {
        super(context);
    }

    public PrefSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrefSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the state saved under the key (off when none is saved); null stops keeping the state.
     */
    public void setPrefKey(String prefKey) {
        mPrefKey = prefKey;
        if (prefKey != null) {
            setChecked(getPreferences().getBoolean(prefKey, false));
        }
    }

    public String getPrefKey() {
        return mPrefKey;
    }

    /**
     * Also runs from SwitchCompat's constructor, before any key is set: nothing is saved then.
     */
    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        if (mPrefKey != null) {
            getPreferences().edit().putBoolean(mPrefKey, checked).apply();
        }
    }

    private SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(getContext());
    }
}
