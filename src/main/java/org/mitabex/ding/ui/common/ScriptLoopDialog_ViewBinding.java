/*
 * Binds the loop dialog's three EditText fields (times, interval, delay) from the given root view,
 * and on unbind sets all three back to null.
 */
package org.mitabex.ding.ui.common;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.mitabex.ding.R;

public class ScriptLoopDialog_ViewBinding implements Unbinder {
  private ScriptLoopDialog target;

  @UiThread
  public ScriptLoopDialog_ViewBinding(ScriptLoopDialog target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent from source or the view found is not an EditText, so
    // the constructor fails instead of leaving a field null.
    target.mLoopTimes = Utils.findRequiredViewAsType(source, R.id.loop_times, "field 'mLoopTimes'", EditText.class);
    target.mLoopInterval = Utils.findRequiredViewAsType(source, R.id.loop_interval, "field 'mLoopInterval'", EditText.class);
    target.mLoopDelay = Utils.findRequiredViewAsType(source, R.id.loop_delay, "field 'mLoopDelay'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScriptLoopDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind call fail at the check above.
    this.target = null;

    target.mLoopTimes = null;
    target.mLoopInterval = null;
    target.mLoopDelay = null;
  }
}
