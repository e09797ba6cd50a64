/*
 * Robolectric tests for the network settings screen NetActivity_, reached from MainActivity's menu
 * after ScreenSupport.cleanStart resets state before each test. open() waits for
 * NettyClient.channel, clicks the menu item, builds the screen from the started intent and lets
 * posted work run. Saved settings are checked as substrings of the JSON that ScreenSupport.saved
 * returns for DingConfigEnum.NET. Loaded values are checked in the static fields of
 * DingGlobalConfig. Copy, paste, clear, QR display and the scan result must all update the field,
 * and the paste, clear and scan actions must also update the stored JSON.
 */
package org.mitabex.ding.ui.internet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.mitabex.ding.ScreenSupport.click;
import static org.mitabex.ding.ScreenSupport.idle;
import static org.mitabex.ding.ScreenSupport.saved;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.stardust.autojs.runtime.api.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mitabex.ding.ScreenSupport;
import org.mitabex.ding.R;
import org.mitabex.ding.common.DingGlobalConfig;
import org.mitabex.ding.enums.DingConfigEnum;
import org.mitabex.ding.netty.NettyClient;
import org.mitabex.ding.ui.main.MainActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NetSettingsTest {

    /**
     * FIELDS and KEYS are parallel: FIELDS[i] is saved under KEYS[i], so index 2, umail, typed as
     * "v2", must be stored under "umail" and loaded into U_MAIL. Both arrays and the loaded array
     * in the first test must keep the same order.
     */
    private static final int[] FIELDS = {R.id.remote_ip, R.id.remote_port, R.id.umail, R.id.ups, R.id.uvc,
            R.id.uname, R.id.remoteDeviceFingerprint};
    private static final String[] KEYS = {"remote_ip", "remote_port", "umail", "ups", "uvc", "uname",
            "remoteDeviceFingerprint"};

    @Before
    public void setUp() throws Exception {
        ScreenSupport.cleanStart();
    }

    /** Opens the screen from MainActivity's menu once the relay client has its channel. */
    private static NetActivity_ open(MainActivity main) throws InterruptedException {
        // Polls up to 50 times at 100 ms, about five seconds, and then goes on even if the channel
        // is still null.
        for (int i = 0; i < 50 && NettyClient.channel == null; i++) Thread.sleep(100);
        shadowOf(main).clickMenuItem(R.id.action_net);
        Intent intent = shadowOf(main).getNextStartedActivity();
        NetActivity_ net = Robolectric.buildActivity(NetActivity_.class, intent).setup().get();
        // Lets tasks posted while the screen started run, so fields are filled before the caller
        // reads them.
        idle();
        return net;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static ClipboardManager clipboard(Context context) {
        return (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    private static String clip(Context context) {
        // Returns the text of the first item of the primary clip.
        return clipboard(context).getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void saveWritesTheEightFieldsLoadsThemAndTheyFillTheScreenAgain() throws Exception {
        MainActivity main = ScreenSupport.main();
        NetActivity_ net = open(main);
        for (int i = 0; i < FIELDS.length; i++) {
            ((TextView) net.findViewById(FIELDS[i])).setText("v" + i);
        }
        // Seven typed fields plus the local fingerprint make the eight saved entries named in the
        // test.
        click(net.getWindow().getDecorView(), R.id.ding_config_save);
        String json = saved(DingConfigEnum.NET);
        for (int i = 0; i < KEYS.length; i++) {
            // The exact shape must match, for example "umail":{"textInput":"v2".
            assertTrue(KEYS[i], json.contains("\"" + KEYS[i] + "\":{\"textInput\":\"v" + i + "\""));
        }
        // The local fingerprint is saved from Device.fingerprint even though the test never typed
        // it.
        assertTrue(json.contains("\"localDeviceFingerprint\":{\"textInput\":\"" + Device.fingerprint + "\""));
        String[] loaded = {DingGlobalConfig.REMOTE_IP, DingGlobalConfig.REMOTE_PORT, DingGlobalConfig.U_MAIL,
                DingGlobalConfig.U_PS, DingGlobalConfig.U_VC, DingGlobalConfig.U_NAME, DingGlobalConfig.REMOTE_DEVICE_FINGERPRINT};
        for (int i = 0; i < loaded.length; i++) {
            assertEquals("v" + i, loaded[i]);
        }
        assertEquals(Device.fingerprint, DingGlobalConfig.LOCAL_DEVICE_FINGERPRINT);

        // U_MAIL is cleared so reopening proves the stored settings are loaded back into it.
        DingGlobalConfig.U_MAIL = null;
        NetActivity_ again = open(ScreenSupport.main());
        assertEquals("v2", DingGlobalConfig.U_MAIL);
        for (int i = 0; i < FIELDS.length; i++) {
            assertEquals("v" + i, text(again, FIELDS[i]));
        }
    }

    @Test
    public void anEmptyDeviceCodeIsRefusedAndNothingSaved() throws Exception {
        NetActivity_ net = open(ScreenSupport.main());
        // The stored JSON is captured first, so the check can show an empty device code leaves it
        // unchanged and only raises the "设备唯一码不能为空" toast.
        String before = saved(DingConfigEnum.NET);
        ((TextView) net.findViewById(R.id.localDeviceFingerprint)).setText("");
        click(net.getWindow().getDecorView(), R.id.ding_config_save);
        assertEquals("设备唯一码不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(before, saved(DingConfigEnum.NET));
    }

    @Test
    public void copyPasteClearQrCodeAndScanOfTheDeviceCodes() throws Exception {
        NetActivity_ net = open(ScreenSupport.main());
        View root = net.getWindow().getDecorView();
        click(root, R.id.deviceFingerprintCopyButton);
        assertEquals(Device.fingerprint, clip(net));
        // U_MAIL is set before the URL copy; the clipboard must then hold exactly the text
        // remote_url shows.
        DingGlobalConfig.U_MAIL = "me@ding.example";
        click(root, R.id.remote_url_copy);
        assertEquals(text(net, R.id.remote_url), clip(net));

        // The pasted code must fill the remote field and be saved right away, without pressing
        // save.
        clipboard(net).setPrimaryClip(ClipData.newPlainText("code", "peer-1"));
        click(root, R.id.deviceFingerprintPasteButton);
        assertEquals("peer-1", text(net, R.id.remoteDeviceFingerprint));
        assertTrue(saved(DingConfigEnum.NET).contains("\"remoteDeviceFingerprint\":{\"textInput\":\"peer-1\""));
        // Clearing must save an empty textInput, not just empty the field.
        click(root, R.id.deviceFingerprintCleanButton);
        assertEquals("", text(net, R.id.remoteDeviceFingerprint));
        assertTrue(saved(DingConfigEnum.NET).contains("\"remoteDeviceFingerprint\":{\"textInput\":\"\""));

        ImageView qr = net.findViewById(R.id.imageView_zxing);
        click(root, R.id.generateQrCode);
        // Visibility is checked on the image's parent container, which the close button hides
        // again.
        assertEquals(View.VISIBLE, ((View) qr.getParent()).getVisibility());
        assertNotNull(qr.getDrawable());
        click(root, R.id.imageView_zxing_button);
        assertEquals(View.GONE, ((View) qr.getParent()).getVisibility());

        click(root, R.id.generateQrCodeRead);
        ShadowActivity.IntentForResult scan = shadowOf(net).getNextStartedActivityForResult();
        // The scan's result is fed back with SCAN_RESULT "peer-2", which must reach the field,
        // REMOTE_DEVICE_FINGERPRINT and the saved JSON.
        shadowOf(net).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "peer-2"));
        idle();
        assertEquals("peer-2", text(net, R.id.remoteDeviceFingerprint));
        assertEquals("peer-2", DingGlobalConfig.REMOTE_DEVICE_FINGERPRINT);
        assertTrue(saved(DingConfigEnum.NET).contains("\"remoteDeviceFingerprint\":{\"textInput\":\"peer-2\""));
    }
}
