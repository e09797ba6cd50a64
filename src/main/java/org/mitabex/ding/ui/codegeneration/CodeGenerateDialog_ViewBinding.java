/*
 * Binds the dialog's options RecyclerView by looking up R.id.options in the given root view and
 * storing it in the dialog's field; unbind clears that field.
 */
package org.mitabex.ding.ui.codegeneration;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.mitabex.ding.R;

public class CodeGenerateDialog_ViewBinding implements Unbinder {
  private CodeGenerateDialog target;

  @UiThread
  public CodeGenerateDialog_ViewBinding(CodeGenerateDialog target, View source) {
    this.target = target;

    target.mOptionsRecyclerView = Utils.findRequiredViewAsType(source, R.id.options, "field 'mOptionsRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CodeGenerateDialog target = this.target;
    // The first unbind nulls target, so a second call on the same binding throws here instead of
    // clearing the field twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOptionsRecyclerView = null;
  }
}
