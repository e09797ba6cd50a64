/*
 * A pager page whose buttons each run one diagnostic action, bound to their methods through
 * AndroidAnnotations click handlers. The actions print the script engine and execution lists,
 * start a background script update, print the run and temp paths the file manager reports for type
 * 1, print the stored script version, or show one of two dialogs. Text output goes to the AutoJs
 * global console at verbose level with a timestamp, not to the screen. The second dialog is an
 * update prompt whose open instance is held in mDeprecatedDialog until it closes.
 */
package org.mitabex.ding.ui.main.rule;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.stardust.pio.PFiles;

import java.io.File;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.mitabex.ding.R;
import org.mitabex.ding.autojs.AutoJs;
import org.mitabex.ding.common.GlobalVersionConfig;
import org.mitabex.ding.factory.JsUpdateFactory;
import org.mitabex.ding.jsManager.JsFileManager;
import org.mitabex.ding.ui.main.ViewPagerFragment;
import org.mitabex.ding.ui.update.UpdateCheckDialog;
import org.mitabex.ding.ui.widget.CommonMarkdownView;

@EFragment(R.layout.fragment_rule_desc_manager)
public class DescFragment extends ViewPagerFragment {

    private Context mContext;
    private MaterialDialog mDeprecatedDialog;

    public DescFragment() {
        // Passes 45 to ViewPagerFragment; DeviceFragment and ExpandFragment pass the same value.
        super(45);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached at creation; dialog_test_2 reads getContext() again at click time instead of
        // trusting this value.
        mContext = getContext();

    }


    @Click(R.id.test_find_run_js_info)
    void test_find_run_js_info() {


       // String.valueOf turns each collection into its toString text, so the console gets one line
       // per collection, or "null" if a call returns null.
       AutoJs.getInstance().getGlobalConsole().printlnNettyLocalWithTime(Log.VERBOSE, String.valueOf(AutoJs.getInstance().getScriptEngineService().getEngines()));
       AutoJs.getInstance().getGlobalConsole().printlnNettyLocalWithTime(Log.VERBOSE, String.valueOf(AutoJs.getInstance().getScriptEngineService().getScriptExecutions()));


        System.out.println();
    }

    @Click(R.id.test_find_version_cc)
    void test_find_version_cc() {
        // The label is printed before the update starts, so it appears in the console even if the
        // update call fails.
        AutoJs.getInstance().getGlobalConsole().printlnNettyLocalWithTime(Log.VERBOSE, "静默更新");
        JsUpdateFactory.getInstance().jsUpdateBackground();

    }

    @Click(R.id.file_temp_save_path)
    void file_temp_save_path() {
        // Type 1 is used for all three lookups, so the printed lines can be compared directly.
        String path = JsFileManager.getInstance().getPath(1);
        AutoJs.getInstance().getGlobalConsole().printlnNettyLocalWithTime(Log.VERBOSE, path);

        String tempPath = JsFileManager.getInstance().pathToTempPath(path);
        AutoJs.getInstance().getGlobalConsole().printlnNettyLocalWithTime(Log.VERBOSE, tempPath);

        String tempPathOfType = JsFileManager.getInstance().getTempPath(1);
        AutoJs.getInstance().getGlobalConsole().printlnNettyLocalWithTime(Log.VERBOSE, tempPathOfType);
    }


    @Click(R.id.qr_code_show)
    void qr_code_show() {

    }

    @Click(R.id.get_version_info)
    void get_version_info() {

        // Read from the GlobalVersionConfig singleton and joined to the label as a plain decimal
        // int.
        int jsVersion = GlobalVersionConfig.getInstance().getJsVersion();

        AutoJs.getInstance().getGlobalConsole().printlnNettyLocalWithTime(Log.VERBOSE, "版本号：" + jsVersion);
    }


    @Click(R.id.test_to_run_demo_js)
    void test_to_run_demo_js() {

        String fileRunVersionPath = JsFileManager.getInstance().getPath(1);
        File fileRunVersion = new File(fileRunVersionPath);
        fileRunVersion.exists();
        File oldFile = Environment.getExternalStoragePublicDirectory("/mengdeDing/jsMain/1.js");
        oldFile.exists();




        System.out.println();
    }

    @Click(R.id.dialog_test_1)
    void dialog_test_1() {

        // Horizontal padding of 36 with none on top and bottom; the markdown text is read in full
        // from the raw annunciation resource before the dialog is built, and touches outside do
        // not cancel it, so only the OK button closes it.
        new CommonMarkdownView.DialogBuilder(getContext())
                .padding(36, 0, 36, 0)
                .markdown(PFiles.read(getResources().openRawResource(R.raw.annunciation)))
                .title(R.string.text_annunciation)
                .positiveText(R.string.ok)
                .canceledOnTouchOutside(false)
                .show();
    }

    @Click(R.id.dialog_test_2)
    void dialog_test_2() {
        // Refreshed here and copied into a final local so the lambda below captures a fixed
        // context.
        mContext = getContext();
        final Context context = mContext;

            // cancelable(false) and autoDismiss(false) keep the prompt open after any button; the
            // positive button opens UpdateCheckDialog on top and leaves this prompt showing, any
            // other button dismisses it explicitly, and the dismiss listener then clears the
            // field.
            mDeprecatedDialog = new MaterialDialog.Builder(context)
                    .title(R.string.text_version_too_old)
                    .content("是否更新")
                    .positiveText(R.string.text_update)
                    .negativeText(R.string.text_exit)
                    .cancelable(false)
                    .autoDismiss(false)
                    .onAny((dialog, which) -> {
                        if (which == DialogAction.POSITIVE) {
                            new UpdateCheckDialog(context).show();
                        } else {
                            mDeprecatedDialog.dismiss();
                        }
                    })
                    .dismissListener(dialog -> mDeprecatedDialog = null)
                    .show();

    }


    @Override
    protected void onFabClick(FloatingActionButton fab) {

    }

    @Override
    public boolean onBackPressed(Activity activity) {
        // Returns false, so this page never claims the back press.
        return false;
    }
}
