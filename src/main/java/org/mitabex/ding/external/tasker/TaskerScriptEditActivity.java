/*
 * Hosts an EditorView for a script passed in through intent extras and hands the edited text back
 * to the caller as the activity result. edit() starts it for a result with REQUEST_CODE.
 * setUpViews() loads the intent into the editor with run and save turned off. finish() packs the
 * current editor text, and onDestroy() releases the editor.
 */
package org.mitabex.ding.external.tasker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import es.dmoral.toasty.Toasty;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.mitabex.ding.R;
import org.mitabex.ding.tool.Observers;
import org.mitabex.ding.ui.BaseActivity;
import org.mitabex.ding.ui.edit.EditorView;

@EActivity(R.layout.activity_tasker_script_edit)
public class TaskerScriptEditActivity extends BaseActivity {

    public static final String EXTRA_TASK_ID = "task_id";
    public static final int REQUEST_CODE = 10016;

    @ViewById(R.id.editor_view)
    EditorView mEditorView;


    /**
     * The caller must handle onActivityResult with REQUEST_CODE and read the "content" extra from
     * the returned intent.
     */
    public static void edit(Activity activity, String title, String summary, String content) {
        activity.startActivityForResult(new Intent(activity, TaskerScriptEditActivity_.class)
                .putExtra("content", content)
                .putExtra("summary", summary)
                .putExtra("name", title), REQUEST_CODE);
    }


    @SuppressLint("CheckResult")
    @AfterViews
    void setUpViews() {
        // If loading the intent fails, the error message is toasted and the activity closes
        // through finish() below.
        mEditorView.handleIntent(getIntent()
                .putExtra("runEnabled", false)
                .putExtra("saveEnabled", false))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Observers.emptyConsumer(), e -> {
                    Toasty.normal(this, e.getMessage(), Toast.LENGTH_LONG).show();
                    finish();
                });
        BaseActivity.setToolbarAsBack(this, R.id.toolbar, mEditorView.getName());
    }

    @Override
    public void finish() {
        // The result is RESULT_OK on every exit, including the load-failure path, so the result
        // code alone does not show whether the load succeeded.
        setResult(RESULT_OK, new Intent()
                .putExtra("content", mEditorView.getEditor().getText()));
        super.finish();
    }

    @Override
    protected void onDestroy() {
        mEditorView.destroy();
        super.onDestroy();
    }
}
