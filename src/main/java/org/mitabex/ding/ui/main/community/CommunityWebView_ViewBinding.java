/*
 * Wires the save and run views in a CommunityWebView layout to the target's save() and run()
 * through debounced click listeners, and removes that wiring on unbind. The constructor looks up
 * each view in the source and skips any view that is absent. unbind clears the target before
 * anything else, so a second call throws.
 */
package org.mitabex.ding.ui.main.community;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import org.mitabex.ding.R;

public class CommunityWebView_ViewBinding implements Unbinder {
  private CommunityWebView target;

  /**
   * Kept only so unbind can detach the listener; stays null when the save view was not found.
   */
  private View view7f0900d5;

  private View view7f090158;

  @UiThread
  public CommunityWebView_ViewBinding(CommunityWebView target) {
    // Searches the target itself for the views, so the target must be a View.
    this(target, target);
  }

  @UiThread
  public CommunityWebView_ViewBinding(final CommunityWebView target, View source) {
    this.target = target;

    View view;
    view = source.findViewById(R.id.save);
    if (view != null) {
      view7f0900d5 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.save();
        }
      });
    }
    view = source.findViewById(R.id.run);
    if (view != null) {
      view7f090158 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.run();
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    if (view7f0900d5 != null) {
      view7f0900d5.setOnClickListener(null);
      view7f0900d5 = null;
    }
    if (view7f090158 != null) {
      view7f090158.setOnClickListener(null);
      view7f090158 = null;
    }
  }
}
