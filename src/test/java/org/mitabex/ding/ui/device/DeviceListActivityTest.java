/*
 * Drives DeviceListActivity_ through one long scenario against Backend, editing the
 * ServerData.DEVICES table between steps. It checks the bound list and the same-email list first,
 * and checks them again after each refresh, which is brought on by advancing the main looper five
 * seconds. The last step stops the backend to see the error text, and a finally block starts it
 * again so later tests still find it running. Rows are compared as sets of uids, so row order
 * doesn't matter.
 */
package org.mitabex.ding.ui.device;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.stardust.autojs.runtime.api.Device;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mitabex.ding.R;
import org.mitabex.ding.Wait;
import org.mitabex.ding.common.DingGlobalConfig;
import org.mitabex.ding.standin.Backend;
import org.mitabex.ding.standin.ServerData;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceListActivityTest {

    @Test
    public void listsBoundAndSameEmailDevicesAndRefreshes() throws Exception {
        Backend.start();
        // U_MAIL is the email the same-email list is matched against.
        DingGlobalConfig.U_MAIL = "me@ding.example";
        // Cleared so devices left over from other tests don't appear in either list.
        ServerData.DEVICES.clear();
        seen(Device.fingerprint, "pad", "我的手机", "me@ding.example");
        seen("pad", null, "平板", "me@ding.example");
        seen("old", Device.fingerprint, "旧手机", "old@ding.example");
        seen("other", "someone", "别人", "other@ding.example");
        DeviceListActivity_ activity = Robolectric.buildActivity(DeviceListActivity_.class).setup().get();
        ViewGroup bound = activity.findViewById(R.id.device_choose_list);
        ViewGroup sameEmail = activity.findViewById(R.id.device_choose_list_email);
        TextView desc = activity.findViewById(R.id.device_text_desc);
        TextView descEmail = activity.findViewById(R.id.device_text_desc_email);
        Wait.until("bound", () -> uids(bound).equals(Set.of("old", "pad")));
        Wait.until("same email", () -> uids(sameEmail).equals(Set.of(Device.fingerprint, "pad")));
        // the screen asked twice on start: let the later answers land too
        Thread.sleep(500);
        // Running the main looper's pending tasks now applies the late answers, so they can't
        // overwrite the rows during the refresh checks below.
        shadowOf(Looper.getMainLooper()).idle();

        // With "old" gone, only "pad" may remain, which proves the old rows are replaced and not
        // appended to.
        ServerData.DEVICES.remove("old");
        refresh();
        Wait.until("rows replaced", () -> uids(bound).equals(Set.of("pad")));

        // An empty table must clear the bound rows and show "暂无用户" in both descriptions.
        ServerData.DEVICES.clear();
        refresh();
        Wait.until("none", () -> "暂无用户".equals(desc.getText().toString()) && bound.getChildCount() == 0
                && "暂无用户".equals(descEmail.getText().toString()));

        // With the backend down, both descriptions must show "异常，无法查询" after the next refresh.
        Backend.stop();
        try {
            refresh();
            Wait.until("failed", () -> "异常，无法查询".equals(desc.getText().toString())
                    && "异常，无法查询".equals(descEmail.getText().toString()));
        } finally {
            Backend.start();
        }
    }

    /**
     * Advances the main looper's clock by five seconds, running any delayed tasks due in that
     * span; the test relies on the screen's re-query being among them.
     */
    private static void refresh() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /**
     * Builds one device record and stores it under its uid, so a second call with the same uid
     * replaces the first; a null cid is stored as JSON null.
     */
    private static void seen(String uid, String cid, String uname, String email) {
        JsonObject device = new JsonObject();
        device.addProperty("uid", uid);
        device.addProperty("cid", cid);
        device.addProperty("uname", uname);
        device.addProperty("email", email);
        ServerData.DEVICES.put(uid, device);
    }

    /**
     * Collects the text of each row's device_uid view into a set.
     */
    private static Set<String> uids(ViewGroup list) {
        Set<String> uids = new HashSet<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            uids.add(((TextView) list.getChildAt(i).findViewById(R.id.device_uid)).getText().toString());
        }
        return uids;
    }
}
