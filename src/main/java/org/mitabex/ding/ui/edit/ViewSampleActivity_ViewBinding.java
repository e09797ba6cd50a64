/*
 * Attaches click handlers to the run and edit views of the sample activity that call its run and
 * edit methods, and removes them on unbind; no fields are bound.
 */
package org.mitabex.ding.ui.edit;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.mitabex.ding.R;

public class ViewSampleActivity_ViewBinding implements Unbinder {
  private ViewSampleActivity target;

  private View runView;

  private View editView;

  @UiThread
  public ViewSampleActivity_ViewBinding(ViewSampleActivity target) {
    // Uses the window's decor view as root, so the activity's layout must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ViewSampleActivity_ViewBinding(final ViewSampleActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.run, "method 'run'");
    runView = view;
    // The debouncing listener ignores further clicks until a message posted to the main thread
    // re-enables it, so a quick double tap calls run only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.run();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit, "method 'edit'");
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.edit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    runView.setOnClickListener(null);
    runView = null;
    editView.setOnClickListener(null);
    editView = null;
  }
}
