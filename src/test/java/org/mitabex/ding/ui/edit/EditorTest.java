/*
 * Robolectric tests for the script editor, the find/replace and text-size dialogs, and
 * ViewSampleActivity. openEditor goes through the real launch path: TaskerScriptEditActivity.edit
 * starts the editor for result from a caller, and the captured intent builds
 * TaskerScriptEditActivity_, so the extras arrive as they would in the app. Edited text comes back
 * through the shadow's result code and result intent. Before each test, Butter Knife's shared
 * click flag is switched back on, because the clicks in one test can leave it off for the next.
 */
package org.mitabex.ding.ui.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import butterknife.internal.DebouncingOnClickListener;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mitabex.ding.R;
import org.mitabex.ding.autojs.AutoJs;
import org.mitabex.ding.external.tasker.TaskerScriptEditActivity;
import org.mitabex.ding.external.tasker.TaskerScriptEditActivity_;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    /** Butter Knife drops clicks until a post re-enables them; a test that ended before it ran leaves them off. */
    @Before
    public void enableClicks() throws Exception {
        // The flag is a private static field, hence setAccessible and a null receiver for
        // setBoolean.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    private TaskerScriptEditActivity openEditor(String content) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The arguments are the title, a description and the script content; the title shows up as
        // the toolbar title.
        TaskerScriptEditActivity.edit(caller, "任务脚本", "说明", content);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        // The request code must match, so the editor's result can be told apart from other
        // results.
        assertEquals(TaskerScriptEditActivity.REQUEST_CODE, started.requestCode);
        return Robolectric.buildActivity(TaskerScriptEditActivity_.class, started.intent).setup().get();
    }

    /**
     * Relies on the EditorView's editor keeping its EditText as child 0.
     */
    private static EditText textOf(EditorView view) {
        return (EditText) view.getEditor().getChildAt(0);
    }

    @Test
    public void editShowsTheContentAndFinishingReturnsTheEditedText() {
        TaskerScriptEditActivity activity = openEditor("toast('a');");
        EditorView view = activity.findViewById(R.id.editor_view);
        assertEquals("toast('a');", textOf(view).getText().toString());
        assertEquals("任务脚本", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        // The debug bar stays hidden in this editor.
        assertEquals(View.GONE, activity.findViewById(R.id.debug_bar).getVisibility());
        View keyboard = activity.findViewById(R.id.functions_keyboard);
        // The functions button toggles the functions keyboard, so two clicks must show it and then
        // hide it again.
        activity.findViewById(R.id.functions).performClick();
        assertEquals(View.VISIBLE, keyboard.getVisibility());
        activity.findViewById(R.id.functions).performClick();
        assertEquals(View.GONE, keyboard.getVisibility());
        assertTrue(activity.findViewById(R.id.docs) != null && activity.findViewById(R.id.symbol_bar) != null);

        textOf(view).setText("toast('b');");
        // Finishing must set RESULT_OK and put the current text, not the text it opened with,
        // under "content".
        activity.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("toast('b');", shadowOf(activity).getResultIntent().getStringExtra("content"));
    }

    @Test
    public void findOrReplaceTicksReplaceAndFindsOrReplacesInTheEditor() {
        // In "a1 b22 a1", the first "b2" starts at index 3, so a plain find must select 3 to 5.
        TaskerScriptEditActivity activity = openEditor("a1 b22 a1");
        EditorView view = activity.findViewById(R.id.editor_view);
        EditText text = textOf(view);
        MaterialDialog dialog = new FindOrReplaceDialogBuilder(activity, view).show();
        ((EditText) dialog.getCustomView().findViewById(R.id.keywords)).setText("b2");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(3, text.getSelectionStart());
        assertEquals(5, text.getSelectionEnd());

        dialog = new FindOrReplaceDialogBuilder(activity, view).show();
        View form = dialog.getCustomView();
        ((EditText) form.findViewById(R.id.keywords)).setText("b2");
        ((EditText) form.findViewById(R.id.replacement)).setText("X");
        // Typing a replacement is expected to have ticked the replace box already, without a
        // click.
        assertTrue(((CheckBox) form.findViewById(R.id.checkbox_replace)).isChecked());
        // Only the first match is replaced, so "a1 b22 a1" becomes "a1 X2 a1".
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("a1 X2 a1", text.getText().toString());

        dialog = new FindOrReplaceDialogBuilder(activity, view).show();
        form = dialog.getCustomView();
        ((CheckBox) form.findViewById(R.id.checkbox_replace_all)).setChecked(true);
        // Ticking replace-all must also tick replace.
        assertTrue(((CheckBox) form.findViewById(R.id.checkbox_replace)).isChecked());
        ((EditText) form.findViewById(R.id.keywords)).setText("\\d+");
        ((EditText) form.findViewById(R.id.replacement)).setText("#");
        ((CheckBox) form.findViewById(R.id.checkbox_regex)).setChecked(true);
        // With regex on, each digit run in "a1 X2 a1" ("1", "2", "1") becomes "#", giving "a# X#
        // a#".
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("a# X# a#", text.getText().toString());
    }

    @Test
    public void textSizeSeekBarSetsThePreviewSize() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View form = new TextSizeSettingDialogBuilder(activity).show().getCustomView();
        ((SeekBar) form.findViewById(R.id.seekbar)).setProgress(20);
        // Seek bar progress 20 is expected to give a 28 sp preview; the value is converted with
        // the device metrics, and the comparison allows 0.01 px of slack.
        float expected = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 28,
                activity.getResources().getDisplayMetrics());
        assertEquals(expected, ((TextView) form.findViewById(R.id.preview_text)).getTextSize(), 0.01);
    }

    @Test
    public void sampleShowsTheFileRunsItAndOpensItInTheEditor() throws Exception {
        // The sample is written as UTF-8 into the app's files directory, and its path is passed in
        // the "path" extra.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "sample.js");
        Files.write(file.toPath(), "log(1);".getBytes(StandardCharsets.UTF_8));
        ViewSampleActivity activity = Robolectric.buildActivity(ViewSampleActivity.class,
                new Intent().putExtra("path", file.getPath())).setup().get();
        assertEquals("log(1);", ((TextView) activity.findViewById(R.id.sample_content)).getText().toString());
        // The toolbar title is the file name alone, without its directory.
        assertEquals("sample.js", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());

        activity.findViewById(R.id.run).performClick();
        // Work posted by the click must run before the engine's first execution is checked against
        // the sample's path.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(file.getPath(), AutoJs.getInstance().getScriptEngineService()
                .getScriptExecutions().get(0).getPath());

        // Edit must open TaskerScriptEditActivity_ for result, passing the file's text as
        // "content" and its file name as "name".
        activity.findViewById(R.id.edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(TaskerScriptEditActivity_.class.getName(), edit.getComponent().getClassName());
        assertEquals("log(1);", edit.getStringExtra("content"));
        assertEquals("sample.js", edit.getStringExtra("name"));
    }
}
