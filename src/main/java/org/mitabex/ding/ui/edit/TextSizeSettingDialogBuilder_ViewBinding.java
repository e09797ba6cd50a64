/*
 * Binds the text-size dialog's SeekBar and preview TextView from the given root view, throwing if
 * either id is missing or of another type, and nulls both fields on unbind.
 */
package org.mitabex.ding.ui.edit;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.mitabex.ding.R;

public class TextSizeSettingDialogBuilder_ViewBinding implements Unbinder {
  private TextSizeSettingDialogBuilder target;

  @UiThread
  public TextSizeSettingDialogBuilder_ViewBinding(TextSizeSettingDialogBuilder target,
      View source) {
    this.target = target;

    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'mSeekBar'", SeekBar.class);
    target.mPreviewText = Utils.findRequiredViewAsType(source, R.id.preview_text, "field 'mPreviewText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TextSizeSettingDialogBuilder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any second unbind throw at the check above.
    this.target = null;

    target.mSeekBar = null;
    target.mPreviewText = null;
  }
}
