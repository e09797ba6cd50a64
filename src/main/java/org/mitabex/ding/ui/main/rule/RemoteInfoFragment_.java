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

/**
 * Subclass of RemoteInfoFragment that inflates its layout; the page binds nothing.
 */
public final class RemoteInfoFragment_
    extends RemoteInfoFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registers the listener on this fragment's own notifier, then puts the previous one back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only when the superclass returns no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_remote_info, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references so the old hierarchy is not kept.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds after super.onViewCreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static RemoteInfoFragment_.FragmentBuilder_ builder() {
        return new RemoteInfoFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The layout has nothing to bind.
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<RemoteInfoFragment_.FragmentBuilder_, RemoteInfoFragment>
    {


        @Override
        public RemoteInfoFragment build() {
            // Instantiates the subclass so the bindings happen.
            RemoteInfoFragment_ fragment_ = new RemoteInfoFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
