package org.mitabex.ding.ui.common;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.MaterialDialog;

import es.dmoral.toasty.Toasty;

import org.mitabex.ding.R;
import org.mitabex.ding.autojs.AutoJs;

/**
 * Asks how many times to run a script, the interval between runs and the delay before the first
 * (both in seconds), then runs it through the engine with times, interval and delay (ms).
 */
public class ScriptLoopDialog extends MaterialDialog.Builder {

    EditText mLoopTimes;
    EditText mLoopInterval;
    EditText mLoopDelay;

    private final String mScriptPath;

    public ScriptLoopDialog(@NonNull Context context, String path) {
        super(context);
        mScriptPath = path;
        View view = View.inflate(context, R.layout.dialog_script_loop, null);
        new ScriptLoopDialog_ViewBinding(this, view);
        customView(view, true);
        title("循环运行");
        positiveText(R.string.ok);
        negativeText("取消");
        onPositive((dialog, which) -> startScriptRunningLoop());
    }

    private void startScriptRunningLoop() {
        int times;
        long interval;
        long delay;
        try {
            times = Integer.parseInt(mLoopTimes.getText().toString().trim());
            interval = (long) (Float.parseFloat(mLoopInterval.getText().toString().trim()) * 1000);
            delay = (long) (Float.parseFloat(mLoopDelay.getText().toString().trim()) * 1000);
        } catch (NumberFormatException e) {
            Toasty.error(context, "请输入数字", Toast.LENGTH_SHORT).show();
            return;
        }
        AutoJs.getInstance().getScriptEngineService().execute(mScriptPath, times, interval, delay);
    }
}
