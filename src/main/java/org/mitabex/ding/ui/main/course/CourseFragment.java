/*
 * Course tab fragment that fetches two remote config entries once its views are injected and shows
 * their values in the two notice text views. Each result is moved to the main thread before it
 * touches a view. A failed request is ignored, so that text stays as the layout set it. Back
 * presses are not consumed here, and the floating button does nothing.
 */
package org.mitabex.ding.ui.main.course;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.mitabex.ding.R;
import org.mitabex.ding.network.AppConfigService;
import org.mitabex.ding.ui.main.ViewPagerFragment;

@EFragment(R.layout.fragment_course)
public class CourseFragment extends ViewPagerFragment {
    private Context mContext;

    @ViewById(R.id.notice_tutorial)
    TextView mnotice_tutorial;
    @ViewById(R.id.notice_tutorial2)
    TextView mnotice_tutorial2;

    @ViewById(R.id.tutorial_textview)
    TextView mtutorial_textview;

    public CourseFragment() {
        super(45);
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onFabClick(FloatingActionButton fab) {

    }

    @Override
    public boolean onBackPressed(Activity activity) {
        // Returns false, so this fragment never reports the back press as handled.
        return false;
    }

    @SuppressLint("CheckResult")
    @AfterViews
    void setUpViews() {
        // The two requests run independently and in no set order. setText must run on the UI
        // thread, hence observeOn. The empty error handler keeps a failed request from surfacing
        // as an unhandled RxJava error.
        AppConfigService.getInstance().info("free_notice_tutorial")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(config -> {
                    mnotice_tutorial.setText(config.getConfigValue());
                }, error -> {
                });
        AppConfigService.getInstance().info("free_notice_tutorial2")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(config -> {
                    mnotice_tutorial2.setText(config.getConfigValue());
                }, error -> {
                });
    }

}
