/*
 * Hosts the rule-run screen as a subclass of RunFragment: it supplies the content view, binds the
 * superclass's view fields and routes button clicks to RunFragment methods. In onCreate it
 * installs its own notifier so that init_ registers the fragment as the listener. onCreateView
 * keeps the superclass's view or inflates fragment_rule_run_manager. onViewCreated fires the
 * notifier, which calls onViewChanged to look up each view by id, attach the click listeners and
 * then call setUpViews. onDestroyView drops all these references, and builder() creates instances
 * that carry an arguments bundle.
 */
package org.mitabex.ding.ui.main.rule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.mitabex.ding.R;

public final class RunFragment_
    extends RunFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Belongs to this fragment alone; it holds the listener that init_ registers and is fired from
     * onViewCreated each time a view is created.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root of the current view hierarchy and the base for every id lookup; it is null before
     * onCreateView and again after onDestroyView.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps the static current notifier, so registerOnViewChangedListener in
        // init_ adds this fragment to its own notifier. The previous notifier is put back
        // afterwards so other components register elsewhere; init_ has to run between the swap and
        // the restore.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null while there is no content view, so a lookup made too early or too late
        // gives null fields and skipped listeners instead of throwing.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass takes precedence, and the layout is inflated only when
        // it returns null; attachToRoot is false because the fragment manager adds the view to the
        // container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_rule_run_manager, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the root and every bound view so the fragment holds nothing from a destroyed
        // hierarchy; the next onCreateView and onViewCreated bind them again.
        contentView_ = null;
        muiRunTimesNameAutoSwitch_local = null;
        muiRunTimesNameAutoSwitch = null;
        mimgViewBucc = null;
        mtimeRuleChooseList = null;
        mremote_online_status_unsate = null;
        mremote_online_status_on = null;
        mremote_online_status_off = null;
        mnow_online_status_on = null;
        mnow_online_status_off = null;
        mversion_code_text = null;
        mversion_linearLayout = null;
        mversion_new_textView = null;
        maccessibilityServiceLayout = null;
        mremote_power_percent = null;
    }

    /**
     * Registers with whichever notifier is current, which is onViewChangedNotifier_ because
     * onCreate calls this inside the swap; savedInstanceState is not read.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires only after the superclass has handled the view; by then contentView_ is set, so
        // the lookups in onViewChanged can find views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * For example, RunFragment_.builder().build() returns a new RunFragment_ that carries the
     * builder's arguments bundle.
     */
    public static RunFragment_.FragmentBuilder_ builder() {
        return new RunFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast expects the layout's view with that id to be of that widget type; a different
        // type throws ClassCastException, and a missing id leaves the field null.
        muiRunTimesNameAutoSwitch_local = ((Switch) hasViews.internalFindViewById(R.id.uiRunTimesNameAutoSwitch_local));
        muiRunTimesNameAutoSwitch = ((Switch) hasViews.internalFindViewById(R.id.uiRunTimesNameAutoSwitch));
        mimgViewBucc = ((ImageView) hasViews.internalFindViewById(R.id.imgViewBucc));
        mtimeRuleChooseList = ((LinearLayout) hasViews.internalFindViewById(R.id.time_rule_choose_list));
        mremote_online_status_unsate = ((TextView) hasViews.internalFindViewById(R.id.remote_online_status_unsate));
        mremote_online_status_on = ((TextView) hasViews.internalFindViewById(R.id.remote_online_status_on));
        mremote_online_status_off = ((TextView) hasViews.internalFindViewById(R.id.remote_online_status_off));
        mnow_online_status_on = ((TextView) hasViews.internalFindViewById(R.id.now_online_status_on));
        mnow_online_status_off = ((TextView) hasViews.internalFindViewById(R.id.now_online_status_off));
        mversion_code_text = ((TextView) hasViews.internalFindViewById(R.id.version_code_text));
        mversion_linearLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.version_linearLayout));
        mversion_new_textView = ((TextView) hasViews.internalFindViewById(R.id.version_new_textView));
        maccessibilityServiceLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.accessibilityServiceLayout));
        mremote_power_percent = ((TextView) hasViews.internalFindViewById(R.id.remote_power_percent));
        {
            // Each block finds one clickable view and, only if it exists, forwards its clicks to a
            // RunFragment method with no arguments; the clicked view itself is ignored.
            View view = hasViews.internalFindViewById(R.id.ding_config_pull_remote);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        RunFragment_.this.ding_config_pull_remote();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.accessibilityServiceButton);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        RunFragment_.this.accessibilityServiceButton();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.ding_config_push_remote);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        RunFragment_.this.ding_config_push_remote();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.ding_stop_current);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // The ding_stop_current button is routed to dingStop, not to a method with
                        // the same name as the id.
                        RunFragment_.this.dingStop();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.time_rule_choose);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        RunFragment_.this.time_rule_choose();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.time_rule_holiday_choose);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        RunFragment_.this.time_rule_holiday_choose();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.ding_run_remote);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        RunFragment_.this.ding_run_remote();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.ding_stop_remote);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        RunFragment_.this.ding_stop_remote();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.version_linearLayout_button);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        RunFragment_.this.version_linearLayout_button();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.ding_exit_app);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        RunFragment_.this.ding_exit_app();
                    }

                }
                );
            }
        }
        // Runs last, so setUpViews sees every field and click listener already in place.
        setUpViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<RunFragment_.FragmentBuilder_, RunFragment>
    {


        @Override
        public RunFragment build() {
            RunFragment_ fragment_ = new RunFragment_();
            // The builder's arguments are attached to the new fragment before it is returned, that
            // is, before it is added anywhere.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
