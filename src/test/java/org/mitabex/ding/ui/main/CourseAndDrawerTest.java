/*
 * Robolectric tests on MainActivity while Backend runs. The course notices must show the texts in
 * config.json, and each must be set on the main thread. The QR buttons must either show an image
 * dialog or, with the backend stopped, a "加载失败" toast. setUp starts the backend and sets the
 * script version before it builds the activity.
 */
package org.mitabex.ding.ui.main;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mitabex.ding.R;
import org.mitabex.ding.common.GlobalVersionConfig;
import org.mitabex.ding.Wait;
import org.mitabex.ding.standin.Backend;
import org.mitabex.ding.ui.main.course.CourseFragment_;
import org.mitabex.ding.standin.ServerData;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CourseAndDrawerTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        Backend.start();
        GlobalVersionConfig.getInstance().setJsVersion(0); // no script update on start
        // Built last, so its start-up requests find the backend running and the version already
        // set.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void courseNoticesComeFromTheBackEndOnTheMainThread() throws Exception {
        TextView notice2 = activity.findViewById(R.id.notice_tutorial2);
        Wait.until("notice 2", () -> config("free_notice_tutorial2").equals(notice2.getText().toString()));
        // one more course page, watched from before its answer comes
        CourseFragment_ course = new CourseFragment_();
        // commitNow() creates the fragment's view at once, so the watcher below is attached before
        // that page's notice answer can land.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, course).commitNow();
        TextView notice = course.getView().findViewById(R.id.notice_tutorial);
        List<Thread> setters = new ArrayList<>();
        notice.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            public void afterTextChanged(Editable s) {
                // Records the thread of every text change; the final assert needs exactly one
                // change, made on the main looper's thread.
                setters.add(Thread.currentThread());
            }
        });
        Wait.until("notice", () -> config("free_notice_tutorial").equals(notice.getText().toString()));
        assertEquals(List.of(Looper.getMainLooper().getThread()), setters);
    }

    @Test
    public void qrButtonsShowTheNamedImageOrFailToast() throws Exception {
        activity.findViewById(R.id.wx_er_code).performClick();
        // The dialog may show after the click returns, so the test polls for it.
        Wait.until("qr dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ImageView image = dialog.findViewById(R.id.iv_dialog_qrcode);
        Wait.until("image loaded", () -> image.getDrawable() != null);
        // The cross closes the QR dialog before the failure case runs.
        dialog.findViewById(R.id.iv_dialog_cross).performClick();

        // With the backend down, the other QR button must end in the "加载失败" toast; finally
        // restarts the backend for later tests.
        Backend.stop();
        try {
            activity.findViewById(R.id.telegram_group_invite).performClick();
            Wait.until("fail toast", () -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            Backend.start();
        }
    }

    /**
     * Reads the expected text for a label from the config object in the config.json fixture.
     */
    private static String config(String label) {
        return ServerData.json("config.json").getAsJsonObject("config").get(label).getAsString();
    }
}
