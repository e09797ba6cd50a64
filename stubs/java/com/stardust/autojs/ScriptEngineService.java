// Stand-in for the script-engine framework's engine service (com.stardust.autojs.ScriptEngineService).
// The JS engine itself is not rebuilt: executing a script records a running execution of the file
// with its arguments until it is stopped.
package com.stardust.autojs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class ScriptEngineService {

    private static final String TAG = "ScriptEngineService";

    private final Context mContext;
    private final Set<ScriptExecution> mExecutions = Collections.synchronizedSet(new LinkedHashSet<>());
    private final AtomicInteger mNextId = new AtomicInteger(1);

    public ScriptEngineService(Context context) {
        mContext = context;
    }

    /**
     * Starts an execution of the script file at path with the given arguments.
     */
    public ScriptExecution execute(String path, Object... args) {
        ScriptExecution execution = new ScriptExecution(mNextId.getAndIncrement(), path,
                args == null ? new Object[0] : args);
        mExecutions.add(execution);
        Log.i(TAG, "execute " + execution);
        return execution;
    }

    /**
     * One engine per running execution, named by the script file it runs.
     */
    public List<String> getEngines() {
        List<String> engines = new ArrayList<>();
        for (ScriptExecution execution : getScriptExecutions()) {
            engines.add(execution.getPath());
        }
        return engines;
    }

    /**
     * The running executions, oldest first.
     */
    public List<ScriptExecution> getScriptExecutions() {
        synchronized (mExecutions) {
            return new ArrayList<>(mExecutions);
        }
    }

    /**
     * Stops every running execution and toasts how many were stopped.
     */
    public void stopAllAndToast() {
        List<ScriptExecution> executions = getScriptExecutions();
        for (ScriptExecution execution : executions) {
            execution.stop();
        }
        String text = "停止了 " + executions.size() + " 个正在运行的脚本";
        Log.i(TAG, text);
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show());
    }

    /**
     * A run of one script file with its arguments.
     */
    public class ScriptExecution {
        private final int mId;
        private final String mPath;
        private final Object[] mArguments;

        ScriptExecution(int id, String path, Object[] arguments) {
            mId = id;
            mPath = path;
            mArguments = arguments;
        }

        public String getPath() {
            return mPath;
        }

        public Object[] getArguments() {
            return mArguments.clone();
        }

        public boolean isRunning() {
            return mExecutions.contains(this);
        }

        public void stop() {
            mExecutions.remove(this);
        }

        @Override
        public String toString() {
            return "ScriptExecution{id=" + mId + ", path=" + mPath + ", arguments=" + Arrays.toString(mArguments) + '}';
        }
    }
}
