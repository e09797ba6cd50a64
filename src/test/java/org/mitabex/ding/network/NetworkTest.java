/*
 * Robolectric tests that call the app's network singletons and check their answers against the
 * ServerData fixtures, with Backend started before every test. Observables are read synchronously
 * with blockingFirst(), while downloads are watched through a TestObserver that waits up to ten
 * seconds. The static DingGlobalConfig.U_MAIL is set before the history calls because the started
 * record must carry that email. The download tests check both the progress stream and the file
 * left under external storage.
 */
package org.mitabex.ding.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.stardust.autojs.runtime.api.Device;

import io.reactivex.observers.TestObserver;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mitabex.ding.common.DingGlobalConfig;
import org.mitabex.ding.network.download.DownloadManager;
import org.mitabex.ding.network.entity.ding.JsVersion;
import org.mitabex.ding.network.entity.ding.ToolInfo;
import org.mitabex.ding.standin.Backend;
import org.mitabex.ding.standin.ServerData;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    /**
     * Script download address without its version; the test appends a number, so SCRIPT_1 + 1 asks
     * for version 1, whose body must equal jsMain-1.js, and version 9 is expected to fail.
     */
    private static final String SCRIPT_1 = "https://downloads.example/app/download/jsMainDownload?version=";

    @Before
    public void setUp() {
        Backend.start();
    }

    @Test
    public void publicCallsReturnWhatTheBackEndAnswers() throws Exception {
        // The newest version must be 3, and its reported length must equal the byte size of
        // jsMain-3.js in the fixture directory.
        JsVersion newest = UserService.getInstance().userInfo().blockingFirst();
        assertEquals(3, (int) newest.getVersion());
        assertEquals(Files.size(ServerData.DIR.resolve("jsMain-3.js")), (long) newest.getFileLength());

        // The entity goes through json() so the check reads the field by its serialised name,
        // "name".
        assertEquals("clock", json(AppToolService.getInstance().toolInfo("clock").blockingFirst()).get("name").getAsString());
        // With a null argument the list must hold as many tools as the tools array in config.json.
        List<ToolInfo> tools = AppToolService.getInstance().list(null).blockingFirst();
        assertEquals(ServerData.json("config.json").getAsJsonArray("tools").size(), tools.size());

        DingGlobalConfig.U_MAIL = "me@ding.example";
        // The started record echoes the activation type, has operate "运行", takes its uid from
        // Device.fingerprint and its email from U_MAIL set just above.
        JsonObject started = json(HistoryService.getInstance().historyStart("定时运行").blockingFirst());
        assertEquals("定时运行", started.get("activateType").getAsString());
        assertEquals("运行", started.get("operate").getAsString());
        assertEquals(Device.fingerprint, started.get("uid").getAsString());
        assertEquals("me@ding.example", started.get("email").getAsString());
        // Stopping with "本地终止" must produce a record whose operate is "终止".
        assertEquals("终止", json(HistoryService.getInstance().historyStop("本地终止").blockingFirst()).get("operate").getAsString());
        assertEquals(ServerData.json("config.json").getAsJsonObject("config").get("free_notice_tutorial").getAsString(),
                AppConfigService.getInstance().info("free_notice_tutorial").blockingFirst().getConfigValue());
        // No path in Backend.PLAIN_PATHS may start with "/app/"; the list itself is the failure
        // message, so a failure shows the offending paths.
        assertTrue(Backend.PLAIN_PATHS.toString(), Backend.PLAIN_PATHS.stream().noneMatch(path -> path.startsWith("/app/")));
    }

    @Test
    public void downloadProgressEndsAt100() throws Exception {
        // The target is relative, and the check below resolves it under external storage; test()
        // subscribes at once, which starts the download.
        TestObserver<Integer> progress = DownloadManager.getInstance().download(SCRIPT_1 + 1, "mengdeDing/test/1.js").test();
        // await() only bounds the wait, and assertComplete() then fails if the stream had not
        // finished within ten seconds.
        progress.await(10, TimeUnit.SECONDS);
        progress.assertComplete();
        List<Integer> values = progress.values();
        assertEquals(100, (int) values.get(values.size() - 1));
        // Each value must be strictly greater than the one before, so a repeated percentage fails
        // as well as a drop.
        for (int i = 1; i < values.size(); i++) {
            assertTrue(values.get(i) > values.get(i - 1));
        }
        File file = new File(Environment.getExternalStorageDirectory(), "mengdeDing/test/1.js");
        assertEquals(Files.readString(ServerData.DIR.resolve("jsMain-1.js")), Files.readString(file.toPath()));
    }

    @Test
    public void failedDownloadLeavesNoFile() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "mengdeDing/test/9.js");
        // A stale file with "old" is written first, so the final check proves a failed download
        // removes an existing file and doesn't merely skip creating one.
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), "old");
        TestObserver<Integer> progress = DownloadManager.getInstance().download(SCRIPT_1 + 9, file.getPath()).test();
        progress.await(10, TimeUnit.SECONDS);
        // Throwable.class accepts an error of any type.
        progress.assertError(Throwable.class);
        assertFalse(file.exists());
    }

    /**
     * Serialises any answer with Gson and parses the text back as a JsonObject, so fields of
     * different entity classes are read the same way by their JSON names.
     */
    private static JsonObject json(Object answer) {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(answer), JsonObject.class);
    }
}
