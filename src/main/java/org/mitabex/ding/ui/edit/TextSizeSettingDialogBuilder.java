/*
 * Lets the user pick a text size between 8 and 40 sp on a seek bar and shows it on a preview text.
 * The seek bar runs from 0 to 32 and its progress is added to MIN_TEXT_SIZE, so the preview opens
 * at 14 sp. The size is applied to the preview only; the dialog keeps no other state.
 */
package org.mitabex.ding.ui.edit;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.MaterialDialog;

import org.mitabex.ding.R;

/**
 * A dialog whose seek bar sets the text size (sp) of a preview text.
 */
public class TextSizeSettingDialogBuilder extends MaterialDialog.Builder {

    private static final int MIN_TEXT_SIZE = 8;
    private static final int MAX_TEXT_SIZE = 40;
    private static final int DEFAULT_TEXT_SIZE = 14;

    SeekBar mSeekBar;
    TextView mPreviewText;

    public TextSizeSettingDialogBuilder(@NonNull Context context) {
        super(context);
        View view = View.inflate(context, R.layout.dialog_text_size_setting, null);
        new TextSizeSettingDialogBuilder_ViewBinding(this, view);
        // Max 40 - 8 = 32 gives 33 steps, one per sp from 8 to 40.
        mSeekBar.setMax(MAX_TEXT_SIZE - MIN_TEXT_SIZE);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // For example progress 6 gives 8 + 6 = 14 sp.
                mPreviewText.setTextSize(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Set after the listener is attached; 14 - 8 = 6 puts the thumb at the default size.
        mSeekBar.setProgress(DEFAULT_TEXT_SIZE - MIN_TEXT_SIZE);
        mPreviewText.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE);
        // The false argument leaves the custom view out of a scroll view.
        customView(view, false);
        title("字体大小");
        positiveText(R.string.ok);
    }
}
