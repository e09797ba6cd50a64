/*
 * Binds the find-or-replace dialog's regex, replace and replace-all checkboxes and its two
 * EditTexts. Any check change of the replace-all box calls syncWithReplaceCheckBox, and each text
 * change in the replacement field calls onTextChanged. The views carrying listeners and the
 * watcher are kept so unbind can detach them after clearing the fields.
 */
package org.mitabex.ding.ui.edit;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.mitabex.ding.R;

public class FindOrReplaceDialogBuilder_ViewBinding implements Unbinder {
  private FindOrReplaceDialogBuilder target;

  private View replaceAllCheckBoxView;

  private TextWatcher replacementTextWatcher;

  private View replacementView;

  @UiThread
  public FindOrReplaceDialogBuilder_ViewBinding(final FindOrReplaceDialogBuilder target, View source) {
    this.target = target;

    target.mRegexCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox_regex, "field 'mRegexCheckBox'", CheckBox.class);
    target.mReplaceCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox_replace, "field 'mReplaceCheckBox'", CheckBox.class);
    View view;
    // Looked up once and cast separately because the same view receives both the field and a
    // listener.
    view = Utils.findRequiredView(source, R.id.checkbox_replace_all, "field 'mReplaceAllCheckBox' and method 'syncWithReplaceCheckBox'");
    target.mReplaceAllCheckBox = Utils.castView(view, R.id.checkbox_replace_all, "field 'mReplaceAllCheckBox'", CheckBox.class);
    replaceAllCheckBoxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // The new checked state is not passed on, and the call happens for both checking and
        // unchecking.
        target.syncWithReplaceCheckBox();
      }
    });
    target.mKeywordsEditText = Utils.findRequiredViewAsType(source, R.id.keywords, "field 'mKeywordsEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.replacement, "field 'mReplacementEditText' and method 'onTextChanged'");
    target.mReplacementEditText = Utils.castView(view, R.id.replacement, "field 'mReplacementEditText'", EditText.class);
    replacementView = view;
    // Kept in a field because removeTextChangedListener needs the same instance that was added.
    replacementTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only onTextChanged is forwarded; the before and after callbacks do nothing.
        target.onTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(replacementTextWatcher);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindOrReplaceDialogBuilder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared first; then the listener and the watcher are taken off the kept views so
    // they no longer call into the dialog.
    target.mRegexCheckBox = null;
    target.mReplaceCheckBox = null;
    target.mReplaceAllCheckBox = null;
    target.mKeywordsEditText = null;
    target.mReplacementEditText = null;

    ((CompoundButton) replaceAllCheckBoxView).setOnCheckedChangeListener(null);
    replaceAllCheckBoxView = null;
    ((TextView) replacementView).removeTextChangedListener(replacementTextWatcher);
    replacementTextWatcher = null;
    replacementView = null;
  }
}
