/*
 * Generated subclass that gives DrawerFragment its layout and its click wiring. onCreate installs
 * this instance's OnViewChangedNotifier around super.onCreate, so that init_ registers the
 * fragment on it, and then restores the previous notifier. onCreateView inflates fragment_drawer
 * unless the parent already returned a view. onViewCreated then fires the notifier, whose listener
 * looks up each menu view and routes its clicks to the matching DrawerFragment handler.
 * FragmentBuilder_ creates instances that carry an arguments bundle.
 */
package org.mitabex.ding.ui.main.drawer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.mitabex.ding.R;

public final class DrawerFragment_
    extends DrawerFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; init_ registers this fragment on it, so notifyViewChanged calls back
     * into this instance's onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView. It is null before creation and after onDestroyView, and
     * internalFindViewById returns null in those states.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in so the registration in init_ lands on this instance's
        // notifier. Restoring the old one afterwards keeps other components' registrations on
        // their own notifiers.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's onCreateView is tried first; with no layout id it returns null, so
        // fragment_drawer is normally inflated here. The root is not attached to container,
        // because the fragment manager adds it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_drawer, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference lets the destroyed view tree be collected, and it makes later
        // lookups return null.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after contentView_ is set, so the lookups in onViewChanged find the inflated views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Returns a fresh builder; its build() yields a DrawerFragment_ with the collected arguments.
     */
    public static DrawerFragment_ .FragmentBuilder_ builder() {
        return new DrawerFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(final HasViews hasViews) {
        // A missing view is skipped, so a layout without one of these ids only loses that entry's
        // click handling instead of crashing.
        final View view_app_version_manager = hasViews.internalFindViewById(R.id.app_version_manager);
        final View view_device_list_manager = hasViews.internalFindViewById(R.id.device_list_manager);
        final View view_version_ding_manager_main = hasViews.internalFindViewById(R.id.version_ding_manager_main);
        final View view_version_lark_manager_main = hasViews.internalFindViewById(R.id.version_lark_manager_main);
        final View view_text_app_develop_util = hasViews.internalFindViewById(R.id.text_app_develop_util);
        final View view_wx_er_code = hasViews.internalFindViewById(R.id.wx_er_code);
        final View view_telegram_group_invite = hasViews.internalFindViewById(R.id.telegram_group_invite);
        if (view_app_version_manager!= null) {
            view_app_version_manager.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DrawerFragment_ .this.app_version_manager();
                }

            })
            ;
        }
        if (view_device_list_manager!= null) {
            view_device_list_manager.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DrawerFragment_ .this.device_list_manager();
                }

            })
            ;
        }
        if (view_version_ding_manager_main!= null) {
            view_version_ding_manager_main.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DrawerFragment_ .this.version_ding_manager_main();
                }

            })
            ;
        }
        if (view_version_lark_manager_main!= null) {
            view_version_lark_manager_main.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DrawerFragment_ .this.version_lark_manager_main();
                }

            })
            ;
        }
        if (view_text_app_develop_util!= null) {
            view_text_app_develop_util.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DrawerFragment_ .this.text_app_develop_util();
                }

            })
            ;
        }
        if (view_wx_er_code!= null) {
            view_wx_er_code.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DrawerFragment_ .this.wx_er_code();
                }

            })
            ;
        }
        if (view_telegram_group_invite!= null) {
            view_telegram_group_invite.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DrawerFragment_ .this.telegram_group_invite();
                }

            })
            ;
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<DrawerFragment_ .FragmentBuilder_, DrawerFragment >
    {


        @Override
        public DrawerFragment build() {
            DrawerFragment_ fragment_ = new DrawerFragment_();
            // args is the Bundle that FragmentBuilder collects; setting it as arguments lets the
            // system recreate the fragment with the same values.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
