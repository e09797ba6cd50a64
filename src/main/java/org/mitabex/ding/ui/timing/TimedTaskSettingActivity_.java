/*
 * Sets up the timed-task settings activity as a subclass of TimedTaskSettingActivity. onCreate
 * registers this activity with its own notifier, then sets activity_timed_task_setting as the
 * content view. Every setContentView overload fires that notifier, which calls onViewChanged.
 * onViewChanged binds the superclass's fields, attaches click and checked-change listeners and
 * finally calls setupViews. IntentBuilder_ starts the activity from a Context, a framework
 * Fragment or an AndroidX Fragment, and that choice decides which object receives a result.
 */
package org.mitabex.ding.ui.timing;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.mitabex.ding.R;

public final class TimedTaskSettingActivity_
    extends TimedTaskSettingActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this activity; holds the listener added by init_ and is fired directly from each
     * setContentView overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes init_ register with this activity's notifier. setContentView can still
        // run after the restore, because it fires the instance field and not the static current
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers onViewChanged through the override below, so fields and listeners are set
        // before onCreate returns.
        setContentView(R.layout.activity_timed_task_setting);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Looks up the id in the activity's window and returns null if no view has that id.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Any call with a layout id reaches this override, including one from the superclass, so
        // fields are rebound each time the content is replaced.
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Three factories cover a plain Context, a framework Fragment and an AndroidX Fragment; which
     * one is used decides the branch taken in startForResult.
     */
    public static TimedTaskSettingActivity_.IntentBuilder_ intent(Context context) {
        return new TimedTaskSettingActivity_.IntentBuilder_(context);
    }

    public static TimedTaskSettingActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new TimedTaskSettingActivity_.IntentBuilder_(fragment);
    }

    public static TimedTaskSettingActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new TimedTaskSettingActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts expect these exact widget types at each id, and a missing id leaves the field
        // null.
        mToolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        mTimingGroup = ((RadioGroup) hasViews.internalFindViewById(R.id.timing_group));
        mDisposableTaskRadio = ((RadioButton) hasViews.internalFindViewById(R.id.disposable_task_radio));
        mDailyTaskRadio = ((RadioButton) hasViews.internalFindViewById(R.id.daily_task_radio));
        mWeeklyTaskRadio = ((RadioButton) hasViews.internalFindViewById(R.id.weekly_task_radio));
        mRunOnBroadcastRadio = ((RadioButton) hasViews.internalFindViewById(R.id.run_on_broadcast));
        mRunOnOtherBroadcast = ((RadioButton) hasViews.internalFindViewById(R.id.run_on_other_broadcast));
        mOtherBroadcastAction = ((EditText) hasViews.internalFindViewById(R.id.action));
        mBroadcastGroup = ((RadioGroup) hasViews.internalFindViewById(R.id.broadcast_group));
        mDisposableTaskTime = ((TextView) hasViews.internalFindViewById(R.id.disposable_task_time));
        mDisposableTaskDate = ((TextView) hasViews.internalFindViewById(R.id.disposable_task_date));
        mDailyTaskTimePicker = ((TimePicker) hasViews.internalFindViewById(R.id.daily_task_time_picker));
        mWeeklyTaskTimePicker = ((TimePicker) hasViews.internalFindViewById(R.id.weekly_task_time_picker));
        mWeeklyTaskContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.weekly_task_container));
        // The two containers are only kept locally, since they are used just to attach click
        // listeners.
        View view_disposable_task_time_container = hasViews.internalFindViewById(R.id.disposable_task_time_container);
        View view_disposable_task_date_container = hasViews.internalFindViewById(R.id.disposable_task_date_container);
        if (view_disposable_task_time_container!= null) {
            view_disposable_task_time_container.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    TimedTaskSettingActivity_.this.showDisposableTaskTimePicker();
                }

            }
            );
        }
        if (view_disposable_task_date_container!= null) {
            view_disposable_task_date_container.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    TimedTaskSettingActivity_.this.showDisposableTaskDatePicker();
                }

            }
            );
        }
        // Four radio buttons share one handler. The checked flag is dropped, so onCheckedChanged
        // runs on both check and uncheck and must inspect the button to tell them apart.
        // mRunOnOtherBroadcast gets no listener here.
        if (mDailyTaskRadio!= null) {
            mDailyTaskRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    TimedTaskSettingActivity_.this.onCheckedChanged(compoundButton);
                }

            }
            );
        }
        if (mWeeklyTaskRadio!= null) {
            mWeeklyTaskRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    TimedTaskSettingActivity_.this.onCheckedChanged(compoundButton);
                }

            }
            );
        }
        if (mDisposableTaskRadio!= null) {
            mDisposableTaskRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    TimedTaskSettingActivity_.this.onCheckedChanged(compoundButton);
                }

            }
            );
        }
        if (mRunOnBroadcastRadio!= null) {
            mRunOnBroadcastRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    TimedTaskSettingActivity_.this.onCheckedChanged(compoundButton);
                }

            }
            );
        }
        // Runs after all binding and listener setup, so setupViews can rely on them.
        setupViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<TimedTaskSettingActivity_.IntentBuilder_>
    {

        /**
         * At most one of these two is set, depending on which constructor was used; both stay null
         * for the Context constructor.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TimedTaskSettingActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's activity as the context, which is where the intent is built.
            super(fragment.getActivity(), TimedTaskSettingActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), TimedTaskSettingActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Chooses how to start in priority order: the AndroidX fragment, then the framework
         * fragment, then an Activity context, and otherwise a plain start. For example, a builder
         * made from a non-Activity context reaches startActivity, where requestCode is ignored and
         * no result comes back. The AndroidX branch does not pass lastOptions.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Wraps the builder's context for calls made after the activity has been started.
            return new PostActivityStarter(context);
        }

    }

}
