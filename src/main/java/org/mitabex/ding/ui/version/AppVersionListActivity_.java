/*
 * Wires the version list screen of AppVersionListActivity. onCreate registers the activity on its
 * own notifier, then sets the layout after the superclass's onCreate. Every setContentView
 * overload fires the notifier, and onViewChanged then stores the list container in
 * mversionLinearLayout, binds the scan image to imageView_zxing_button, and calls setupViews.
 * Setting content again repeats the binding and the setupViews call. The static intent methods
 * return an IntentBuilder_ that launches this subclass from a Context, a framework Fragment or a
 * support Fragment.
 */
package org.mitabex.ding.ui.version;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.mitabex.ding.R;

/**
 * Subclass that the intent builders launch: sets the layout, binds the list and the button, then
 * calls setupViews.
 */
public final class AppVersionListActivity_ extends AppVersionListActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registers the listener on this activity's own notifier, then puts the previous one back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ must run while this activity's notifier is current, because registration goes to
        // whichever notifier is current at that moment.
        init_(savedInstanceState);
        // The superclass's onCreate runs before the layout is set, so mversionLinearLayout is not
        // yet assigned while it runs.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the override below, which binds the views.
        setContentView(R.layout.activity_version_app);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Looks in the activity's current content; an id missing from the layout gives null.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notifier fires after the layout is in place, so the lookups in onViewChanged find
        // its views.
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

    public static AppVersionListActivity_.IntentBuilder_ intent(Context context) {
        return new AppVersionListActivity_.IntentBuilder_(context);
    }

    public static AppVersionListActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new AppVersionListActivity_.IntentBuilder_(fragment);
    }

    public static AppVersionListActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new AppVersionListActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves the field null; a view of another type under this id makes the cast
        // throw ClassCastException.
        mversionLinearLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.versionLinearLayout));
        View view_imageView_zxing_button = hasViews.internalFindViewById(R.id.imageView_zxing_button);
        // A view missing from the layout gets no listener.
        if (view_imageView_zxing_button!= null) {
            view_imageView_zxing_button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // The click calls the superclass method through the outer instance; the
                    // clicked view is not passed on.
                    AppVersionListActivity_.this.imageView_zxing_button();
                }

            }
            );
        }
        // Runs last, so the fields and listeners are in place.
        setupViews();
    }

    /**
     * Builds the launch intent from a Context, a framework Fragment or a support Fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<AppVersionListActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        /**
         * A plain Context need not be an Activity; startForResult then uses startActivity, and no
         * result comes back.
         */
        public IntentBuilder_(Context context) {
            super(context, AppVersionListActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The context is the fragment's host activity, and getActivity() is null while the
            // fragment is detached.
            super(fragment.getActivity(), AppVersionListActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AppVersionListActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Support fragment first, then framework fragment, then an Activity context; any other
            // context gets a plain startActivity.
            if (fragmentSupport_!= null) {
                // The support fragment overload used here takes no options bundle, so lastOptions
                // is not passed on this path.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // The request code plays no part on this path.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Wraps the builder's context for steps taken after the start.
            return new PostActivityStarter(context);
        }

    }

}
