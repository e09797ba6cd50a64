/*
 * Subclass of DescFragment that supplies the view binding its annotations ask for. onCreate
 * registers this object with its own OnViewChangedNotifier. onCreateView keeps the parent's view,
 * or inflates fragment_rule_desc_manager when the parent returns none. onViewCreated then fires
 * the notifier, so onViewChanged looks up each button and attaches a listener that calls the
 * matching DescFragment method. FragmentBuilder_ produces instances of this subclass with
 * arguments set, so the bindings are present.
 */
package org.mitabex.ding.ui.main.rule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.mitabex.ding.R;

public final class DescFragment_
        extends DescFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Belongs to this instance; while it is swapped in during onCreate, registrations land here
     * rather than on any other notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swap in this instance's notifier, register through init_, then put the previous one back
        // so the global current notifier is left as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Gives null before onCreateView or after onDestroyView; onViewChanged relies on that to
        // skip missing views. The cast is unchecked, so a wrong T fails only where the result is
        // used.
        return (contentView_ == null) ? null : (T) (contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view wins when it is not null; otherwise the layout is inflated with
        // attachToRoot false, leaving the fragment framework to add it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_rule_desc_manager, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference makes later lookups return null instead of views from a destroyed
        // layout.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which during onCreate is
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super so contentView_ is already set; the notifier then calls onViewChanged
        // with this object as the HasViews source.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static DescFragment_.FragmentBuilder_ builder() {
        return new DescFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All eight buttons are looked up first; any id absent from the inflated layout comes back
        // null and gets no listener.
        View view_test_find_run_js_info = hasViews.internalFindViewById(R.id.test_find_run_js_info);
        View view_test_find_version_cc = hasViews.internalFindViewById(R.id.test_find_version_cc);
        View view_file_temp_save_path = hasViews.internalFindViewById(R.id.file_temp_save_path);
        View view_qr_code_show = hasViews.internalFindViewById(R.id.qr_code_show);
        View view_get_version_info = hasViews.internalFindViewById(R.id.get_version_info);
        View view_test_to_run_demo_js = hasViews.internalFindViewById(R.id.test_to_run_demo_js);
        View view_dialog_test_1 = hasViews.internalFindViewById(R.id.dialog_test_1);
        View view_dialog_test_2 = hasViews.internalFindViewById(R.id.dialog_test_2);
        // Each listener calls through DescFragment_.this, so the click runs the method on this
        // fragment instance.
        if (view_test_find_run_js_info != null) {
            view_test_find_run_js_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DescFragment_.this.test_find_run_js_info();
                }
            });
        }
        if (view_test_find_version_cc != null) {
            view_test_find_version_cc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DescFragment_.this.test_find_version_cc();
                }
            });
        }
        if (view_file_temp_save_path != null) {
            view_file_temp_save_path.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DescFragment_.this.file_temp_save_path();
                }
            });
        }
        if (view_qr_code_show != null) {
            view_qr_code_show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DescFragment_.this.qr_code_show();
                }
            });
        }
        if (view_get_version_info != null) {
            view_get_version_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DescFragment_.this.get_version_info();
                }
            });
        }
        if (view_test_to_run_demo_js != null) {
            view_test_to_run_demo_js.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DescFragment_.this.test_to_run_demo_js();
                }
            });
        }
        if (view_dialog_test_1 != null) {
            view_dialog_test_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DescFragment_.this.dialog_test_1();
                }
            });
        }
        if (view_dialog_test_2 != null) {
            view_dialog_test_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DescFragment_.this.dialog_test_2();
                }
            });
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<DescFragment_.FragmentBuilder_, DescFragment> {


        @Override
        public DescFragment build() {
            // Builds the subclass, not DescFragment, so the click wiring above exists; args is the
            // bundle collected by FragmentBuilder.
            DescFragment_ fragment_ = new DescFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
