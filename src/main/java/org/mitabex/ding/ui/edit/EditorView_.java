/*
 * A concrete EditorView that fills itself from the editor_view layout once and then copies its
 * child views into the parent's fields. Each constructor registers the instance as a listener on
 * its own OnViewChangedNotifier. onFinishInflate inflates the layout and notifies that notifier,
 * which runs onViewChanged to look up the children by id and call init(). The build factories do
 * the same for views created in code, where no inflater would call onFinishInflate.
 */
package org.mitabex.ding.ui.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.drawerlayout.widget.DrawerLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.mitabex.ding.R;
import org.mitabex.ding.ui.edit.completion.CodeCompletionBar;
import org.mitabex.ding.ui.edit.debug.DebugBar;
import org.mitabex.ding.ui.edit.editor.CodeEditor;
import org.mitabex.ding.ui.edit.keyboard.FunctionsKeyboardView;
import org.mitabex.ding.ui.widget.EWebView;

public final class EditorView_ extends EditorView
    implements HasViews, OnViewChangedListener {
  /**
   * Ensures the layout is inflated at most once even if onFinishInflate is called more than once.
   */
  private boolean alreadyInflated_ = false;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public EditorView_(Context context) {
    super(context);
    init_();
  }

  public EditorView_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init_();
  }

  public EditorView_(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init_();
  }

  public static EditorView build(Context context) {
    EditorView_ instance_ = new EditorView_(context);
    instance_.onFinishInflate();
    return instance_;
  }

  @Override
  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.editor_view, this);
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    // The parent's onFinishInflate runs only after the children are inflated and bound.
    super.onFinishInflate();
  }

  private void init_() {
    // The static current notifier is swapped for this instance's own one only while registering,
    // then restored. The listener therefore lands on this view's notifier, and any notifier
    // already in use elsewhere is left as it was.
    OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier_);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  public static EditorView build(Context context, AttributeSet attrs) {
    EditorView_ instance_ = new EditorView_(context, attrs);
    instance_.onFinishInflate();
    return instance_;
  }

  public static EditorView build(Context context, AttributeSet attrs, int defStyleAttr) {
    EditorView_ instance_ = new EditorView_(context, attrs, defStyleAttr);
    instance_.onFinishInflate();
    return instance_;
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // findViewById returns null for an id not in the layout, and a view of another type fails the
    // cast; every field is set before init() runs.
    mEditor = (CodeEditor) hasViews.internalFindViewById(R.id.editor);
    mCodeCompletionBar = (CodeCompletionBar) hasViews.internalFindViewById(R.id.code_completion_bar);
    mInputMethodEnhanceBar = hasViews.internalFindViewById(R.id.input_method_enhance_bar);
    mSymbolBar = (CodeCompletionBar) hasViews.internalFindViewById(R.id.symbol_bar);
    mShowFunctionsButton = (ImageView) hasViews.internalFindViewById(R.id.functions);
    mFunctionsKeyboard = (FunctionsKeyboardView) hasViews.internalFindViewById(R.id.functions_keyboard);
    mDebugBar = (DebugBar) hasViews.internalFindViewById(R.id.debug_bar);
    mDocsWebView = (EWebView) hasViews.internalFindViewById(R.id.docs);
    mDrawerLayout = (DrawerLayout) hasViews.internalFindViewById(R.id.drawer_layout);
    init();
  }

}
