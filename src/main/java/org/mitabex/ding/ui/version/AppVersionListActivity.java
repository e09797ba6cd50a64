/*
 * Fetches the app version list from VersionService and shows it as one inflated row per entry
 * inside versionLinearLayout. After the views are injected, setupViews sets the back toolbar and
 * calls freshAndShow. freshAndShow subscribes to jsFastList and builds the rows on the main
 * thread. mContext is set in onCreate and later read by the observer to inflate rows and show
 * toasts.
 */
package org.mitabex.ding.ui.version;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import es.dmoral.toasty.Toasty;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.mitabex.ding.R;
import org.mitabex.ding.network.VersionService;
import org.mitabex.ding.network.entity.ding.AppVersion;
import org.mitabex.ding.ui.BaseActivity;
import org.mitabex.ding.ui.main.MainActivity;
import org.jetbrains.annotations.NotNull;

@EActivity(R.layout.activity_version_app)
public class AppVersionListActivity extends BaseActivity {

    /**
     * Holds this activity once onCreate has run; the observer callbacks read it for inflation and
     * toasts.
     */
    private Context mContext;

    @ViewById(R.id.versionLinearLayout)
    LinearLayout mversionLinearLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyDayNightMode();
        mContext = this;
    }

    @AfterViews
    void setupViews() {
        setToolbarAsBack(getString(R.string.tar_version_app_ding));
        freshAndShow();
    }

    private void freshAndShow() {

        // observeOn moves delivery to the main thread, so onNext can add views to the container
        // directly.
        VersionService.getInstance().jsFastList().observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<AppVersion>>() {
            @Override
            public void onSubscribe(@NotNull Disposable d) {
                System.out.println();
            }

            @Override
            public void onNext(@NotNull List<AppVersion> appVersions) {

                // If either the context or the injected container is missing, the method returns
                // without drawing any row.
                if (mContext == null) {
                    return;
                }

                if (mversionLinearLayout == null) {
                    return;
                }

                // Clearing first means a repeated delivery replaces the rows instead of appending
                // a second copy of each.
                mversionLinearLayout.removeAllViews();

                //加载卡片
                for (AppVersion versionInfo : appVersions) {
                    // With a null parent the row root's layout_ attributes are dropped, and
                    // addView later gives the row the container's default layout parameters.
                    View view = LayoutInflater.from(mContext).inflate(R.layout.version_app_row_item, null);

                    LinearLayout app_linearLayout = view.findViewById(R.id.app_linearLayout);

                    TextView app_version = view.findViewById(R.id.app_version);
                    TextView app_type = view.findViewById(R.id.app_type);
                    TextView app_description = view.findViewById(R.id.app_description);
                    // For an object value that is null, String.valueOf shows the text "null"
                    // rather than throwing.
                    app_version.setText(String.valueOf(versionInfo.getVersion()));
                    app_type.setText(String.valueOf(versionInfo.getType()));
                    app_description.setText(String.valueOf(versionInfo.getDescription()));

                    // 高亮版本 4
                    if (String.valueOf(4).equals(String.valueOf(versionInfo.getVersion()))) {
                        app_linearLayout.setBackgroundColor(Color.parseColor("#F8F8C2"));
                    }

                    mversionLinearLayout.addView(view);

                    System.out.println();

                }
            }

            @Override
            public void onError(@NotNull Throwable e) {
                // A failed request only shows a warning toast, and any rows already drawn stay as
                // they are.
                Toasty.warning(mContext, "查询版本库失败", Toasty.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
                System.out.println();
            }
        });
        System.out.println();
    }

    @Click(R.id.imageView_zxing_button)
    void imageView_zxing_button() {
        // Shows a fixed warning through MainActivity's static context rather than this activity's
        // context.
        Toasty.warning(MainActivity.mContext, "默认版本无法删除", Toasty.LENGTH_SHORT).show();
    }
}
