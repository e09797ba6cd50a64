/*
 * Shows two device lists, each fetched from DeviceService and rendered as rows of name and uid,
 * and refreshes both every 5 seconds while the activity lives. Each fetch is observed on the main
 * thread, so its callback clears and rebuilds its LinearLayout directly, or shows a text message
 * for an empty list or a failure. A Handler repeats the fetches through a self-reposting Runnable.
 * onDestroy removes that Runnable and disposes the last subscription of each list, so later
 * replies do not reach the views.
 */
package org.mitabex.ding.ui.device;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.mitabex.ding.R;
import org.mitabex.ding.network.DeviceService;
import org.mitabex.ding.network.entity.ding.DeviceInfo;
import org.mitabex.ding.ui.BaseActivity;
import org.jetbrains.annotations.NotNull;

@EActivity(R.layout.device_list_manager)
public class DeviceListActivity extends BaseActivity {

    @ViewById(R.id.device_choose_list)
    LinearLayout mdevice_choose_list;
    @ViewById(R.id.device_text_desc)
    TextView mdevice_text_desc;

    @ViewById(R.id.device_choose_list_email)
    LinearLayout device_choose_list_email;
    @ViewById(R.id.device_text_desc_email)
    TextView mdevice_text_desc_email;

    private Context mContext;
    /**
     * Created with no looper argument, so it uses the looper of the thread that constructs the
     * activity, and the Runnable runs on that thread.
     */
    private final Handler handler = new Handler();
    /**
     * The requests in flight, disposed at onDestroy so that no answer reaches the views after it.
     */
    private Disposable mListDisposable;
    /**
     * Same role as mListDisposable, for the list from deviceListOfEmail.
     */
    private Disposable mEmailListDisposable;

    @AfterViews
    void setupViews(){
        setToolbarAsBack(getString(R.string.tar_device_list_manager));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here and tested in the Runnable and in both onNext callbacks before any view is
        // touched.
        mContext = this;
    }

    @Override
    protected void onDestroy() {
        // stop the periodic refresh once the screen is gone
        handler.removeCallbacks(freshAndShowRunnable);
        // Only the latest subscription of each list is held, so only that one is disposed here.
        if (mListDisposable != null) mListDisposable.dispose();
        if (mEmailListDisposable != null) mEmailListDisposable.dispose();
        super.onDestroy();
    }

    @AfterViews
    void setUpViews(){
        // Both lists are fetched right away. The post below then runs the Runnable on the next
        // loop pass, which fetches both again before the first 5000 ms wait.
        freshAndShow();
        freshAndShowOfEmail();
        handler.post(freshAndShowRunnable);
    }

    private final Runnable freshAndShowRunnable = new Runnable() {
        public void run() {
            // Rescheduling before the refresh keeps a 5000 ms cycle going; only removeCallbacks in
            // onDestroy ends it.
            handler.postDelayed(this,5000);
            if (mContext != null) {
                freshAndShow();
                freshAndShowOfEmail();
            }
        }
    };

    private void freshAndShow(){
        DeviceService.getInstance().deviceList()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<List<DeviceInfo>>() {
                @Override
                public void onSubscribe(@NotNull Disposable d) {
                    // Each refresh overwrites this with its new subscription.
                    mListDisposable = d;
                }

                @Override
                public void onNext(@NotNull List<DeviceInfo> deviceInfos) {
                    if(mContext == null) return;
                    if(mdevice_choose_list == null) return;
                    // Old rows are removed first, so every reply replaces the list rather than
                    // appending to it.
                    mdevice_choose_list.removeAllViews();

                    // An empty list shows the placeholder text instead of rows; a non-empty one
                    // hides that text.
                    if(deviceInfos.size() == 0){
                        mdevice_text_desc.setVisibility(View.VISIBLE);
                        mdevice_text_desc.setText("暂无用户");
                    }else{
                        mdevice_text_desc.setVisibility(View.GONE);
                        for(int i = 0 ;i<deviceInfos.size();i++){
                            DeviceInfo deviceInfo = deviceInfos.get(i);
                            // One row is inflated per device with no parent and then added, and
                            // its name and uid text views are filled from the DeviceInfo.
                            View item_net_device_template = LayoutInflater.from(mContext).inflate(R.layout.item_net_device_template, null);
                            TextView device_uname = item_net_device_template.findViewById(R.id.device_uname);
                            TextView device_uid = item_net_device_template.findViewById(R.id.device_uid);
                            device_uname.setText(deviceInfo.getUname());
                            device_uid.setText(deviceInfo.getUid());
                            mdevice_choose_list.addView(item_net_device_template);
                        }
                    }
                }

                @Override
                public void onError(@NotNull Throwable e) {
                    // A failed fetch shows the error text but leaves any rows from the last
                    // successful reply in place.
                    mdevice_text_desc.setVisibility(View.VISIBLE);
                    mdevice_text_desc.setText("异常，无法查询");
                }

                @Override
                public void onComplete() {
                }
            });
    }

    /**
     * Mirrors freshAndShow for the deviceListOfEmail result, using the email layout, description
     * text and disposable.
     */
    private void freshAndShowOfEmail(){
        DeviceService.getInstance().deviceListOfEmail()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<DeviceInfo>>() {
                    @Override
                    public void onSubscribe(@NotNull Disposable d) {
                        mEmailListDisposable = d;
                    }

                    @Override
                    public void onNext(@NotNull List<DeviceInfo> deviceInfos) {
                        if(mContext == null) return;
                        if(device_choose_list_email == null) return;
                        device_choose_list_email.removeAllViews();

                        if(deviceInfos.size() == 0){
                            mdevice_text_desc_email.setVisibility(View.VISIBLE);
                            mdevice_text_desc_email.setText("暂无用户");
                        }else{
                            mdevice_text_desc_email.setVisibility(View.GONE);
                            for(int i = 0 ;i<deviceInfos.size();i++){
                                DeviceInfo deviceInfo = deviceInfos.get(i);
                                View item_net_device_template = LayoutInflater.from(mContext).inflate(R.layout.item_net_device_template, null);
                                TextView device_uname = item_net_device_template.findViewById(R.id.device_uname);
                                TextView device_uid = item_net_device_template.findViewById(R.id.device_uid);
                                device_uname.setText(deviceInfo.getUname());
                                device_uid.setText(deviceInfo.getUid());
                                device_choose_list_email.addView(item_net_device_template);
                            }
                        }
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        // As in the other list, rows from the last successful email reply stay
                        // visible after a failure.
                        mdevice_text_desc_email.setVisibility(View.VISIBLE);
                        mdevice_text_desc_email.setText("异常，无法查询");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


}
