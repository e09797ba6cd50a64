/*
 * Robolectric tests that show dialogs and a custom view on a bare Activity and check that their
 * views are wired up. The script loop dialog must turn its three text fields into the arguments of
 * a script execution. The code-generate dialog and AvatarView must have their child views in place
 * right after being shown or constructed.
 */
package org.mitabex.ding.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.makeramen.roundedimageview.RoundedImageView;
import com.stardust.autojs.ScriptEngineService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mitabex.ding.R;
import org.mitabex.ding.autojs.AutoJs;
import org.mitabex.ding.ui.codegeneration.CodeGenerateDialog;
import org.mitabex.ding.ui.common.ScriptLoopDialog;
import org.mitabex.ding.ui.widget.AvatarView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BoundDialogsTest {

    /**
     * JUnit makes a new test instance per test method, so each test gets its own freshly set-up
     * activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void scriptLoopRunsTheScriptWithTimesIntervalAndDelay() {
        MaterialDialog dialog = new ScriptLoopDialog(activity, "/sdcard/a.js").show();
        View form = dialog.getCustomView();
        ((EditText) form.findViewById(R.id.loop_times)).setText("3");
        ((EditText) form.findViewById(R.id.loop_interval)).setText("1.5");
        ((EditText) form.findViewById(R.id.loop_delay)).setText("2");
        // Pressing the positive button submits the form, and the execution is expected to be
        // recorded by the time the click returns.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // get(0) takes the first execution the engine service holds, so this assumes none was
        // recorded earlier in the run.
        ScriptEngineService.ScriptExecution run = AutoJs.getInstance().getScriptEngineService()
                .getScriptExecutions().get(0);
        assertEquals("/sdcard/a.js", run.getPath());
        // Times "3" stays an int 3, while interval "1.5" becomes 1500L and delay "2" becomes
        // 2000L, so seconds arrive as millisecond longs.
        assertArrayEquals(new Object[]{3, 1500L, 2000L}, run.getArguments());
    }

    @Test
    public void codeGenerateAndAvatarBindTheirViews() {
        View options = new CodeGenerateDialog(activity).show().getCustomView().findViewById(R.id.options);
        // A non-null layout manager shows the options list was set up when the dialog was shown.
        assertTrue(((RecyclerView) options).getLayoutManager() != null);
        AvatarView avatar = new AvatarView(activity);
        // The children are found right after the constructor, with no layout pass or attachment to
        // a window.
        assertTrue(avatar.findViewById(R.id.icon) instanceof RoundedImageView);
        assertTrue(avatar.findViewById(R.id.icon_text) instanceof TextView);
    }
}
