/*
 * Drives the screen for scheduling automatic runs: it keeps a sorted list of up to two "HH:mm" run
 * times, two auto-run switches, online and battery status for the local and paired devices, and
 * version-update and exit dialogs. Settings go through DingConfigUtil: dingConfigFresh loads them
 * into the switches, the DingGlobalConfig flags and the shared time lists, and dingConfigSave
 * writes them back, after which both send an AppMessage on the open Netty channel. The time lists
 * are the static lists owned by MainActivity, so every change here is seen there too. A broadcast
 * receiver registered in onCreate sends config, online-status, version and app-message broadcasts
 * to the matching refresh methods. A Handler loop started after the views are bound relabels the
 * time rows every five seconds. onDestroy unregisters the receiver and stops the loop.
 */
package org.mitabex.ding.ui.main.rule;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.stardust.app.GlobalAppContext;
import com.stardust.autojs.runtime.api.Device;
import com.stardust.util.IntentUtil;

import es.dmoral.toasty.Toasty;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.apache.commons.lang3.StringUtils;
import org.mitabex.ding.R;
import org.mitabex.ding.autojs.AutoJs;
import org.mitabex.ding.common.DingGlobalConfig;
import org.mitabex.ding.enums.DingConfigEnum;
import org.mitabex.ding.factory.JsUpdateFactory;
import org.mitabex.ding.netty.NettyClient;
import org.mitabex.ding.netty.intents.NettyIntents;
import org.mitabex.ding.netty.message.AppMessage;
import org.mitabex.ding.network.HistoryService;
import org.mitabex.ding.network.download.DownloadManager;
import org.mitabex.ding.network.entity.ding.DingHistory;
import org.mitabex.ding.network.entity.topic.DingInfo;
import org.mitabex.ding.tool.AccessibilityServiceTool;
import org.mitabex.ding.ui.calendar.MultiActivity;
import org.mitabex.ding.ui.main.MainActivity;
import org.mitabex.ding.ui.main.ViewPagerFragment;
import org.mitabex.ding.ui.utils.DingConfigUtil;
import org.mitabex.ding.ui.vo.DingConfigVO;
import org.jetbrains.annotations.NotNull;

@EFragment(R.layout.fragment_rule_run_manager)
public class RunFragment extends ViewPagerFragment {

    private static final String TAG_SOCKET = "socket";

    private Context mContext;
    /**
     * Holds whichever confirmation dialog (update or exit) is showing, so its negative button can
     * dismiss it; each dialog's dismiss listener sets it back to null.
     */
    private MaterialDialog mDeprecatedDialog;

    @ViewById(R.id.accessibilityServiceLayout)
    LinearLayout maccessibilityServiceLayout;
    @ViewById(R.id.imgViewBucc)
    ImageView mimgViewBucc;
    @ViewById(R.id.now_online_status_off)
    TextView mnow_online_status_off;
    @ViewById(R.id.now_online_status_on)
    TextView mnow_online_status_on;
    @ViewById(R.id.remote_online_status_off)
    TextView mremote_online_status_off;
    @ViewById(R.id.remote_online_status_on)
    TextView mremote_online_status_on;
    @ViewById(R.id.remote_online_status_unsate)
    TextView mremote_online_status_unsate;
    @ViewById(R.id.remote_power_percent)
    TextView mremote_power_percent;
    @ViewById(R.id.time_rule_choose_list)
    LinearLayout mtimeRuleChooseList;
    @ViewById(R.id.uiRunTimesNameAutoSwitch)
    Switch muiRunTimesNameAutoSwitch;
    @ViewById(R.id.uiRunTimesNameAutoSwitch_local)
    Switch muiRunTimesNameAutoSwitch_local;
    @ViewById(R.id.version_code_text)
    TextView mversion_code_text;
    @ViewById(R.id.version_linearLayout)
    LinearLayout mversion_linearLayout;
    @ViewById(R.id.version_new_textView)
    TextView mversion_new_textView;

    /**
     * Keys of the single entry stored under each DingConfigEnum section: the comma-joined time
     * list, the remote auto switch and the local auto switch.
     */
    private final String uiRunTimesName = "uiRunTimes";
    private final String uiRunTimesNameAuto = "uiRunTimesAuto";
    private final String uiRunTimesNameAutoLocal = "uiRunTimesAutoLocal";

    /**
     * Both fields point at MainActivity's static lists rather than copies, so clear/add here
     * changes MainActivity's data. The string list holds "HH:mm" times; the integer list holds the
     * same times as minutes since midnight and is rebuilt by uiRunTimeTemplateRefresh.
     */
    private final List<String> uiRunTimesList = MainActivity.uiRunTimesList;
    private final List<Integer> uiRunTimesIntList = MainActivity.uiRunTimesIntList;

    public RunFragment() {
        super(45);
    }

    /**
     * Shows the prompt to enable the accessibility service only while the service is off; the null
     * checks let the 5-second loop call this before the context or views exist.
     */
    private void changeAccessibilityServiceShow() {
        if (mContext == null) return;
        if (maccessibilityServiceLayout == null) return;
        boolean isEnabled = AccessibilityServiceTool.isAccessibilityServiceEnabled(mContext);
        if (isEnabled) {
            maccessibilityServiceLayout.setVisibility(View.GONE);
        } else {
            maccessibilityServiceLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets each row's status label (child 1) from its time text (child 0). If either auto switch
     * flag is off, every row gets the "auto closed" label; otherwise a time earlier than the
     * current minute (validTimeIsHadRun returns -1) gets "had run" and any other gets "waiting".
     * At 09:00, "08:30" shows had run and "09:00" shows waiting.
     */
    private void updateTimeRunListDate() {
        if (null != mtimeRuleChooseList) {
            for (int i = 0; i < mtimeRuleChooseList.getChildCount(); i++) {
                LinearLayout viewChild = (LinearLayout) mtimeRuleChooseList.getChildAt(i);
                if (!DingGlobalConfig.LOCAL_DATE_RUN_AUTO || !DingGlobalConfig.LOCAL_DATE_RUN_AUTO_LOCAL) {
                    ((TextView) viewChild.getChildAt(1)).setText(R.string.run_time_flag_close_auto);
                } else {
                    TextView textView = (TextView) viewChild.getChildAt(0);
                    CharSequence text = textView.getText();
                    if (validTimeIsHadRun(String.valueOf(text)) < 1) {
                        ((TextView) viewChild.getChildAt(1)).setText(R.string.run_time_flag_had);
                    } else {
                        ((TextView) viewChild.getChildAt(1)).setText(R.string.run_time_flag_wait);
                    }
                }
            }
        }
    }

    private final Handler handler = new Handler();

    /**
     * Posts itself again before doing any work, so the 5-second cycle keeps going until onDestroy
     * removes the callback.
     */
    private final Runnable updateTimeRunListDateRunnable = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, 5000);
            changeAccessibilityServiceShow();
            updateTimeRunListDate();
            // An empty time list once the context and views exist triggers a pushConfigRefresh
            // broadcast, which this fragment's own receiver answers with dingConfigFresh, so the
            // list is reloaded from config every 5 seconds for as long as it stays empty.
            if (null != mContext && null != mtimeRuleChooseList && 0 == mtimeRuleChooseList.getChildCount()) {
                MainActivity.mContext.sendBroadcast(new Intent(NettyIntents.pushConfigRefresh));
            }
        }
    };

    /**
     * Reloads all three settings from config. The time list is replaced only when the stored text
     * is non-empty, so a missing or blank entry leaves the current times unchanged. Each switch
     * and its DingGlobalConfig flag change only when its entry exists. The rows are then rebuilt
     * and the current state is sent over Netty.
     */
    private void dingConfigFresh() {
        Map<String, DingConfigVO> punch = DingConfigUtil.getJSONObject(DingConfigEnum.RUN_TIME);
        if (punch != null) {
            DingConfigVO punchObj = punch.get(uiRunTimesName);
            if (punchObj != null && StringUtils.isNoneEmpty(punchObj.getTextInput())) {
                uiRunTimesList.clear();
                // The stored form is the comma-joined list written by dingConfigSave, e.g.
                // "08:30,18:00" becomes ["08:30", "18:00"].
                uiRunTimesList.addAll(Arrays.asList(punchObj.getTextInput().split(",")));
            }
        }

        punch = DingConfigUtil.getJSONObject(DingConfigEnum.RUN_TIME_AUTO);
        if (punch != null) {
            DingConfigVO punchObj = punch.get(uiRunTimesNameAuto);
            if (punchObj != null) {
                // setChecked does not fire the switches' OnClickListener, so loading here does not
                // immediately save the settings back.
                muiRunTimesNameAutoSwitch.setChecked(punchObj.getSwitchChecked());
                DingGlobalConfig.LOCAL_DATE_RUN_AUTO = punchObj.getSwitchChecked();
            }
        }

        punch = DingConfigUtil.getJSONObject(DingConfigEnum.RUN_TIME_AUTO_LOCAL);
        if (punch != null) {
            DingConfigVO punchObj = punch.get(uiRunTimesNameAutoLocal);
            if (punchObj != null) {
                muiRunTimesNameAutoSwitch_local.setChecked(punchObj.getSwitchChecked());
                DingGlobalConfig.LOCAL_DATE_RUN_AUTO_LOCAL = punchObj.getSwitchChecked();
            }
        }
        uiRunTimeTemplateRefresh();

        if (NettyClient.channel != null)
            NettyClient.channel.writeAndFlush(AppMessage.Instance());
    }

    /**
     * Writes the time list and both switch states to their three config sections, copies the
     * switch states into the global flags read by updateTimeRunListDate, then relabels the rows
     * and sends the new state over Netty. An empty list is saved as an empty string, which
     * dingConfigFresh later skips.
     */
    void dingConfigSave() {
        Map<String, DingConfigVO> configVOHashMap = new HashMap<>();
        configVOHashMap.put(uiRunTimesName, DingConfigVO.textVO(TextUtils.join(",", uiRunTimesList)));
        DingConfigUtil.configSave(configVOHashMap, DingConfigEnum.RUN_TIME);

        Map<String, DingConfigVO> configVOAutoHashMap = new HashMap<>();
        DingConfigVO remoteVo = new DingConfigVO();
        remoteVo.setSwitchChecked(muiRunTimesNameAutoSwitch.isChecked());
        configVOAutoHashMap.put(uiRunTimesNameAuto, remoteVo);
        DingConfigUtil.configSave(configVOAutoHashMap, DingConfigEnum.RUN_TIME_AUTO);
        DingGlobalConfig.LOCAL_DATE_RUN_AUTO = muiRunTimesNameAutoSwitch.isChecked();

        Map<String, DingConfigVO> configVOAutoLocalHashMap = new HashMap<>();
        DingConfigVO localVo = new DingConfigVO();
        localVo.setSwitchChecked(muiRunTimesNameAutoSwitch_local.isChecked());
        configVOAutoLocalHashMap.put(uiRunTimesNameAutoLocal, localVo);
        DingConfigUtil.configSave(configVOAutoLocalHashMap, DingConfigEnum.RUN_TIME_AUTO_LOCAL);
        DingGlobalConfig.LOCAL_DATE_RUN_AUTO_LOCAL = muiRunTimesNameAutoSwitch_local.isChecked();

        updateTimeRunListDate();
        if (NettyClient.channel != null)
            NettyClient.channel.writeAndFlush(AppMessage.Instance());
    }

    /**
     * The remote pull, push, run and stop buttons only show an info toast and change nothing.
     */
    @Click(R.id.ding_config_pull_remote)
    void ding_config_pull_remote() {
        Toasty.info(mContext, "拉取被拒绝", Toast.LENGTH_SHORT).show();
    }

    @Click(R.id.accessibilityServiceButton)
    void accessibilityServiceButton() {
        AccessibilityServiceTool.goToAccessibilitySetting();
    }

    @Click(R.id.ding_config_push_remote)
    void ding_config_push_remote() {
        Toasty.info(mContext, "推送被拒绝", Toast.LENGTH_SHORT).show();
    }

    /**
     * True only when the SYNCHRONY_ITEM section has a "punchExpandBox" entry whose expand list
     * contains "run_before_push"; a missing section, entry or list gives false.
     */
    private Boolean checkRunBeforePush() {
        Map<String, DingConfigVO> punch;
        punch = DingConfigUtil.getJSONObject(DingConfigEnum.SYNCHRONY_ITEM);
        if (null != punch) {
            DingConfigVO punchObj = punch.get("punchExpandBox");
            if (null != punchObj && null != punchObj.getExpandList()) {
                return punchObj.getExpandList().contains("run_before_push");
            }
        }
        return false;
    }

    /**
     * Maps the option keys in the "punchExpandBox" expand list to config sections. The result
     * follows the order of the checks below, not the list's order, and is empty when the section
     * or entry is missing.
     */
    private List<DingConfigEnum> getSynchronizedItem() {
        List<DingConfigEnum> synchronizedList = new ArrayList<>();
        Map<String, DingConfigVO> synchronizedItem;
        synchronizedItem = DingConfigUtil.getJSONObject(DingConfigEnum.SYNCHRONY_ITEM);
        if (null != synchronizedItem) {
            DingConfigVO runBeforePushObj = synchronizedItem.get("punchExpandBox");
            if (null != runBeforePushObj && null != runBeforePushObj.getExpandList()) {
                List<String> expandList = runBeforePushObj.getExpandList();
                if (expandList.contains("run_time_auto"))
                    synchronizedList.add(DingConfigEnum.RUN_TIME_AUTO);
                if (expandList.contains("run_time"))
                    synchronizedList.add(DingConfigEnum.RUN_TIME);
                if (expandList.contains("custom_holiday"))
                    synchronizedList.add(DingConfigEnum.CUSTOM_HOLIDAY);
                if (expandList.contains("rule"))
                    synchronizedList.add(DingConfigEnum.RULE);
                if (expandList.contains("lark"))
                    synchronizedList.add(DingConfigEnum.RULE_LARK);
                if (expandList.contains("device"))
                    synchronizedList.add(DingConfigEnum.DEVICE);
                if (expandList.contains("expand"))
                    synchronizedList.add(DingConfigEnum.EXPAND);
            }
        }
        return synchronizedList;
    }

    /**
     * Records a local stop in history, then stops every running script. The observer ignores all
     * events, so neither the history result nor any error affects the script stop that follows.
     */
    @Click(R.id.dingStop)
    void dingStop() {
        HistoryService.getInstance().historyStop("本地终止").subscribe(new Observer<DingHistory>() {
            @Override
            public void onSubscribe(@NotNull Disposable d) {
            }

            @Override
            public void onNext(@NotNull DingHistory history) {

            }

            @Override
            public void onError(@NotNull Throwable e) {
            }

            @Override
            public void onComplete() {

            }
        });
        AutoJs.getInstance().getScriptEngineService().stopAllAndToast();
    }

    /**
     * Limits the list to two times by checking the minutes list, which uiRunTimeTemplateRefresh
     * keeps the same length as the row list. The picker opens at the current time in 24-hour mode
     * and hands the chosen time to timeAdd as zero-padded "HH:mm".
     */
    @Click(R.id.time_rule_choose)
    void time_rule_choose() {
        if (uiRunTimesIntList.size() >= 2) {
            Toasty.warning(MainActivity.mContext, "最多设置两条执行时间", Toast.LENGTH_SHORT).show();
            return;
        }

        Calendar calendar = Calendar.getInstance();
        new TimePickerDialog(mContext, (timePicker, hourOfDay, minute) -> timeAdd(timeToString(hourOfDay, minute)),
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
    }

    @Click(R.id.time_rule_holiday_choose)
    void time_rule_holiday_choose() {
        MultiActivity.show(mContext);
    }

    @Click(R.id.ding_run_remote)
    void ding_run_remote() {
        Toasty.info(mContext, "远端运行被拒绝", Toast.LENGTH_SHORT).show();
    }

    @Click(R.id.ding_stop_remote)
    void ding_stop_remote() {
        Toasty.info(mContext, "远端停止被拒绝", Toast.LENGTH_SHORT).show();
    }

    /**
     * Rejects a time already in the list with an error toast. Otherwise it adds, sorts, rebuilds
     * the rows (which also rebuilds the minutes list) and saves, in that order, so the stored
     * string is already sorted.
     */
    private void timeAdd(String v) {
        if (uiRunTimesList.contains(v)) {
            Toasty.error(mContext, v + "已添加", Toast.LENGTH_LONG).show();
            return;
        }

        uiRunTimesList.add(v);
        uiRunTimesListSort();
        uiRunTimeTemplateRefresh();
        dingConfigSave();
    }

    /**
     * Replaces the time shown in the clicked row's text with tx. If tx is already in the list,
     * nothing changes; this includes picking the row's own time again. Otherwise the old value is
     * removed, tx added, and the list sorted, redrawn and saved.
     */
    private void timeEdit(View v, String tx) {
        String formatFromV = getFormatFromV(v);

        if (uiRunTimesList.contains(tx)) {
            Toasty.error(mContext, tx + "已添加", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // 移除
            uiRunTimesList.remove(formatFromV);
            // 添加
            uiRunTimesList.add(tx);
            // 排序
            uiRunTimesListSort();
            uiRunTimeTemplateRefresh();
            dingConfigSave();
        }
    }

    /**
     * Removes the row containing the clicked button from the container at once, then drops its
     * time from the list; the rebuild that follows redraws every remaining row from the list
     * anyway.
     */
    private void timeDelete(View v) {
        String formatFromV = getFormatFromV(v);
        ((LinearLayout) v.getParent().getParent()).removeView((LinearLayout) v.getParent());
        uiRunTimesList.remove(formatFromV);
        uiRunTimeTemplateRefresh();
        dingConfigSave();
    }

    /**
     * Zero-pads both parts to two digits, e.g. (9, 5) gives "09:05" and (18, 30) gives "18:30".
     * The padding is also what lets the plain string sort in uiRunTimesListSort order times
     * chronologically.
     */
    private String timeToString(Integer hourOfDay, Integer minute) {
        String hourOfDayStr = String.valueOf(hourOfDay);
        String minuteStr = String.valueOf(minute);
        if (hourOfDay < 10) {
            hourOfDayStr = "0" + hourOfDayStr;
        }
        if (minute < 10) {
            minuteStr = "0" + minuteStr;
        }
        return hourOfDayStr + ":" + minuteStr;
    }

    /**
     * Rebuilds one inflated row per time string and refills the minutes list in step with it, so
     * the two lists stay the same length. Each row has the time text, a status label, and edit and
     * delete buttons. Nothing happens before the container view is injected.
     */
    private void uiRunTimeTemplateRefresh() {
        if (mtimeRuleChooseList != null) {
            mtimeRuleChooseList.removeAllViews();
            uiRunTimesIntList.clear();
            for (String defaultShowDate : uiRunTimesList) {
                View v = LayoutInflater.from(mContext).inflate(R.layout.item_time_choose_template, null);
                TextView iv_time = v.findViewById(R.id.iv_time);
                TextView iv_status = v.findViewById(R.id.iv_status);
                Button btn_edit = v.findViewById(R.id.btn_edit);
                Button btn_delete = v.findViewById(R.id.btn_delete);

                iv_time.setText(defaultShowDate);
                // Only the waiting label is set here; the periodic updateTimeRunListDate later
                // sets the other labels and also applies the auto-switch flags.
                if (validTimeIsHadRun(defaultShowDate) == 1) iv_status.setText(R.string.run_time_flag_wait);
                // Minutes since midnight, e.g. "08:30" gives 8 * 60 + 30 = 510. A string without a
                // colon or with non-numeric parts throws here.
                uiRunTimesIntList.add(Integer.parseInt(defaultShowDate.split(":")[0]) * 60 + Integer.parseInt(defaultShowDate.split(":")[1]));
                btn_edit.setOnClickListener(v1 -> {
                    if (uiRunTimesIntList.size() >= 3) {
                        Toasty.warning(MainActivity.mContext, "最多设置两条执行时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Reads the current time back from the row, parses hour and minute to open the
                    // picker at that time, and passes the picked value to timeEdit along with the
                    // button so the old entry can be found.
                    String text = getFormatFromV(v1);
                    int hour_sp = Integer.parseInt(text.split(":")[0]);
                    int minute_sp = Integer.parseInt(text.split(":")[1]);
                    new TimePickerDialog(mContext, (timePicker, hourOfDay, minute) -> timeEdit(v1, timeToString(hourOfDay, minute)), hour_sp, minute_sp, true).show();
                });
                btn_delete.setOnClickListener(this::timeDelete);
                mtimeRuleChooseList.addView(v);
            }
        }
    }

    /**
     * Assumes the view sits directly inside a LinearLayout whose first child is the time TextView,
     * which is how the row template is laid out.
     */
    private String getFormatFromV(View v1) {
        LinearLayout linearLayout = (LinearLayout) v1.getParent();
        TextView textView = (TextView) linearLayout.getChildAt(0);
        return textView.getText().toString();
    }

    /**
     * Compares the "HH:mm" string with the current time in minutes since midnight. It returns -1
     * for an empty or "null" string or a time earlier than now, and 1 for the current minute or
     * any later time. At 09:00 (540), "08:59" (539) gives -1, while "09:00" and "23:00" give 1.
     */
    private int validTimeIsHadRun(String timeStr) {
        Calendar calendar = Calendar.getInstance();
        if (StringUtils.isEmpty(timeStr) || "null".equals(timeStr)) {
            return -1;
        } else {
            if ((Integer.parseInt(timeStr.split(":")[0]) * 60 + Integer.parseInt(timeStr.split(":")[1])) == (calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE))) {
                return 1;
            }
            if ((Integer.parseInt(timeStr.split(":")[0]) * 60 + Integer.parseInt(timeStr.split(":")[1])) < (calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE))) {
                return -1;
            }
            return 1;
        }
    }

    /**
     * Lexical sort; with two-digit hours and minutes this matches time order, e.g. "09:05" before
     * "10:00".
     */
    private void uiRunTimesListSort() {
        Collections.sort(uiRunTimesList);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered on the context fetched here and unregistered from the same
        // context in onDestroy, so registration follows the fragment's create/destroy pair.
        mContext = this.getContext();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(NettyIntents.pushConfigRefresh);
        intentFilter.addAction(NettyIntents.OnlineStatusRefresh);
        intentFilter.addAction(NettyIntents.versionAppRefresh);
        intentFilter.addAction(NettyIntents.appMessageRefresh);
        mContext.registerReceiver(mRefreshBroadcastReceiver, intentFilter);
        // Starts a foreground update of the JS scripts each time the fragment is created.
        JsUpdateFactory.getInstance().jsUpdateForeground();
    }

    /**
     * The "AppMessage" extra is JSON for an AppMessage. An absent or empty extra hides the battery
     * label; otherwise the label shows the power percentage, e.g. 80 becomes "80%".
     */
    private void refreshAppMessage(Intent intent) {
        if (mContext == null) return;
        if (mremote_power_percent == null) return;
        String appMessage = intent.getStringExtra("AppMessage");
        if (appMessage == null || appMessage.isEmpty()) {
            mremote_power_percent.setVisibility(View.GONE);
        } else {
            Gson gson = new Gson();
            AppMessage request = gson.fromJson(appMessage, AppMessage.class);
            mremote_power_percent.setText(request.getPowerPercent() + "%");
            mremote_power_percent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the update row with the newest version code only while DingInfo.versionShowNew is set.
     * The shown current version text is a fixed value, also set in setUpViews.
     */
    private void versionCheckRefresh() {
        if (mContext == null) return;
        if (mversion_linearLayout == null) return;
        if (mversion_new_textView == null) return;
        if (mversion_code_text == null) return;

        if (DingInfo.versionShowNew) {
            mversion_linearLayout.setVisibility(View.VISIBLE);
            mversion_new_textView.setText(String.valueOf(DingInfo.versionCodeNew));
        } else {
            mversion_linearLayout.setVisibility(View.GONE);
        }
        mversion_code_text.setText(String.valueOf(4));
    }

    @SuppressLint("CheckResult")
    @Click(R.id.version_linearLayout)
    void version_linearLayout_button() {
        // autoDismiss(false) means neither button closes the dialog by itself, so each branch
        // dismisses it explicitly.
        mDeprecatedDialog = new MaterialDialog.Builder(mContext)
                .title("版本更新")
                .content("是否更新为最新版本？")
                .positiveText(R.string.text_update)
                .negativeText(R.string.text_exit)
                .cancelable(false)
                .autoDismiss(false)
                .onAny((dialog, which) -> {
                    if (which == DialogAction.POSITIVE) {
                        // closed first, so a second tap cannot start a second download
                        dialog.dismiss();
                        // The query carries a fixed version value, the device fingerprint and the
                        // URL-encoded user email; the file is written to the path from the
                        // download-path string resource.
                        String downloadURI = "https://updates.example" + String.format("/app/download/fastDownload?version=%s&uid=%s&email=%s", 99999, Device.fingerprint, Uri.encode(DingGlobalConfig.U_MAIL));
                        String downloadPath = GlobalAppContext.getString(R.string.ding_download_app_path);
                        // The result is observed on the main thread because both the install
                        // intent and the error toast work with UI. On failure, any partly written
                        // file at the download path is deleted before the toast.
                        DownloadManager.getInstance().downloadWithProgress(mContext, downloadURI, downloadPath)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(file -> IntentUtil.installApkOrToast(getContext(), file.getPath(), "org.mitabex.ding.fileprovider"), error -> {
                                    error.printStackTrace();
                                    File dFile = new File(downloadPath);
                                    if (dFile.exists()) dFile.delete();
                                    Toasty.error(mContext, R.string.text_download_failed, Toast.LENGTH_SHORT).show();
                                });
                    } else {
                        mDeprecatedDialog.dismiss();
                    }
                })
                .dismissListener(dialog -> mDeprecatedDialog = null)
                .show();
    }

    @Click(R.id.ding_exit_app)
    void ding_exit_app() {
        mDeprecatedDialog = new MaterialDialog.Builder(mContext)
                .title("退出")
                .content("是否退出app？")
                .positiveText("退出")
                .negativeText("暂不退出")
                .cancelable(false)
                .autoDismiss(false)
                .onAny((dialog, which) -> {
                    if (which == DialogAction.POSITIVE) {
                        // Ends the whole process immediately; no lifecycle callbacks run first, so
                        // the receiver is not unregistered and the handler is not stopped.
                        System.exit(0);
                    } else {
                        mDeprecatedDialog.dismiss();
                    }
                })
                .dismissListener(dialog -> mDeprecatedDialog = null)
                .show();
    }

    /**
     * The local indicator follows DingGlobalConfig.LOCAL_ONLINE_STATUS. The remote indicator has
     * three states: no paired device fingerprint (unset), online, or offline. The battery label is
     * hidden in the unset and offline states, and in the online state refreshAppMessage decides
     * whether it shows.
     */
    private void onlineStatusRefresh() {
        if (mContext == null) return;
        if (mnow_online_status_on != null && mnow_online_status_off != null) {
            if (DingGlobalConfig.LOCAL_ONLINE_STATUS) {
                mnow_online_status_on.setVisibility(View.VISIBLE);
                mnow_online_status_off.setVisibility(View.GONE);
            } else {
                mnow_online_status_on.setVisibility(View.GONE);
                mnow_online_status_off.setVisibility(View.VISIBLE);
            }
        }

        if (mremote_online_status_unsate != null && mremote_online_status_on != null && mremote_online_status_off != null) {
            if (StringUtils.isEmpty(DingGlobalConfig.REMOTE_DEVICE_FINGERPRINT)) {
                mremote_online_status_unsate.setVisibility(View.VISIBLE);
                mremote_online_status_on.setVisibility(View.GONE);
                mremote_online_status_off.setVisibility(View.GONE);
                if (mremote_power_percent != null) mremote_power_percent.setVisibility(View.GONE);
            } else if (DingGlobalConfig.REMOTE_ONLINE_STATUS) {
                mremote_online_status_unsate.setVisibility(View.GONE);
                mremote_online_status_on.setVisibility(View.VISIBLE);
                mremote_online_status_off.setVisibility(View.GONE);
            } else {
                mremote_online_status_unsate.setVisibility(View.GONE);
                mremote_online_status_on.setVisibility(View.GONE);
                mremote_online_status_off.setVisibility(View.VISIBLE);
                if (mremote_power_percent != null) mremote_power_percent.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver and removes the pending runnable. Without the removal, the
        // self-reposting loop would keep running against this fragment after it is destroyed.
        mContext.unregisterReceiver(mRefreshBroadcastReceiver);
        handler.removeCallbacks(updateTimeRunListDateRunnable);
    }

    /**
     * Runs once views are injected: loads the config into the views first so the rows exist, then
     * starts the 5-second loop. The switches save on click rather than on check change, so the
     * setChecked calls in dingConfigFresh never save.
     */
    @AfterViews
    void setUpViews() {
        dingConfigFresh();
        handler.post(updateTimeRunListDateRunnable);
        muiRunTimesNameAutoSwitch.setOnClickListener((v) -> {
            dingConfigSave();
            Toasty.normal(mContext, R.string.ding_save_config_succeed, Toast.LENGTH_SHORT).show();
        });
        muiRunTimesNameAutoSwitch_local.setOnClickListener((v) -> {
            dingConfigSave();
            Toasty.normal(mContext, R.string.ding_save_config_succeed, Toast.LENGTH_SHORT).show();
        });
        mversion_code_text.setText(String.valueOf(4));
        changeAccessibilityServiceShow();
        // Sends the current state once at startup if the Netty channel exists, then draws the
        // online indicators from the current global flags without waiting for a broadcast.
        if (NettyClient.channel != null)
            NettyClient.channel.writeAndFlush(AppMessage.Instance());
        onlineStatusRefresh();
    }

    /**
     * Expects text in "prefix,base64" form and decodes only the part after the first comma; text
     * without a comma throws ArrayIndexOutOfBoundsException.
     */
    public Bitmap stringtoBitmap(String string) {
        String [] base64content = string.split(",");
        byte[] bitmapArray = Base64.decode(base64content[1], Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
    }

    /**
     * Encodes the bitmap as PNG and returns bare Base64 with no comma-separated prefix;
     * stringtoBitmap needs one before the data.
     */
    public String bitmaptoString(Bitmap bitmap) {
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
        return Base64.encodeToString(bStream.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Ignores broadcasts until the views are injected, since every handler touches views.
     * Otherwise it dispatches on the action to the config, online-status, version or app-message
     * refresh.
     */
    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mtimeRuleChooseList == null) return;
            String action = intent.getAction();
            if (action == null) return;
            if (action.equals(NettyIntents.pushConfigRefresh)) {
                dingConfigFresh();
            } else if (action.equals(NettyIntents.OnlineStatusRefresh)) {
                onlineStatusRefresh();
            } else if (action.equals(NettyIntents.versionAppRefresh)) {
                versionCheckRefresh();
            } else if (action.equals(NettyIntents.appMessageRefresh)) {
                refreshAppMessage(intent);
            }
        }
    };

    @Override
    protected void onFabClick(FloatingActionButton fab) {
    }

    @Override
    public boolean onBackPressed(Activity activity) {
        // Returning false leaves back-press handling to the activity.
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
