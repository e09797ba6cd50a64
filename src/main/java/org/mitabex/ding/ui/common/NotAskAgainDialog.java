package org.mitabex.ding.ui.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.MaterialDialog;

import org.mitabex.ding.R;

/**
 * Dialogs with a "不再提示" check box.
 */
public class NotAskAgainDialog {

    /**
     * Once the box was checked for the key, show() shows nothing and returns null. The choice is
     * kept in the default SharedPreferences.
     */
    public static class Builder extends MaterialDialog.Builder {

        private static final String PREF_PREFIX = "NotAskAgainDialog.";

        private final String mPrefKey;

        public Builder(@NonNull Context context, String key) {
            super(context);
            mPrefKey = PREF_PREFIX + key;
            checkBoxPromptRes(R.string.text_do_not_ask_again, false,
                    (buttonView, isChecked) -> getPreferences().edit().putBoolean(mPrefKey, isChecked).apply());
        }

        @Override
        public MaterialDialog show() {
            if (getPreferences().getBoolean(mPrefKey, false)) {
                return null;
            }
            return super.show();
        }

        private SharedPreferences getPreferences() {
            return PreferenceManager.getDefaultSharedPreferences(context);
        }
    }
}
