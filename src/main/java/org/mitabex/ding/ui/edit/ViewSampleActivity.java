/*
 * Shows the sample script whose path comes in the "path" extra, titled with its file name.
 * onCreate reads the whole file into mContent before showing it. run executes the file by its
 * path, and edit opens it in the script editor with name, path and read content.
 */
package org.mitabex.ding.ui.edit;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.stardust.pio.PFiles;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.mitabex.ding.R;
import org.mitabex.ding.autojs.AutoJs;
import org.mitabex.ding.external.tasker.TaskerScriptEditActivity;
import org.mitabex.ding.ui.BaseActivity;

/**
 * Shows the sample script file of the extra "path", which can be run or opened in the editor.
 */
public class ViewSampleActivity extends BaseActivity {

    private String mPath;
    private String mName;
    private String mContent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_sample);
        // The "path" extra must be present; new File(null) throws NullPointerException.
        mPath = getIntent().getStringExtra("path");
        mName = new File(mPath).getName();
        setToolbarAsBack(mName);
        // try-with-resources closes the stream; a read failure shows a toast and finishes before
        // the text and binding are set.
        try (InputStream in = new FileInputStream(mPath)) {
            mContent = PFiles.read(in);
        } catch (IOException e) {
            Toasty.error(this, "读取示例失败: " + e.getMessage(), Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        ((TextView) findViewById(R.id.sample_content)).setText(mContent);
        new ViewSampleActivity_ViewBinding(this);
    }

    void run() {
        // Runs the file on disk by path, not the text in mContent.
        AutoJs.getInstance().getScriptEngineService().execute(mPath);
    }

    void edit() {
        TaskerScriptEditActivity.edit(this, mName, mPath, mContent);
    }
}
