/*
 * Checks that script updates download the newer script from Backend, store it in the run type's
 * folder under external storage and record the new version in GlobalVersionConfig. use sets both
 * the saved run type and the current version, which decides the folder (jsLark for lark, jsMain
 * for ding) and the version an update starts from. Wait.until polls the recorded version while
 * running the main looper. tearDown sets the version back to 0 for both run types.
 */
package org.mitabex.ding.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mitabex.ding.R;
import org.mitabex.ding.Wait;
import org.mitabex.ding.common.GlobalVersionConfig;
import org.mitabex.ding.enums.DingConfigEnum;
import org.mitabex.ding.standin.Backend;
import org.mitabex.ding.standin.ServerData;
import org.mitabex.ding.ui.main.MainActivity;
import org.mitabex.ding.ui.utils.DingConfigUtil;
import org.mitabex.ding.ui.vo.DingConfigVO;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class JsUpdateFactoryTest {

    /**
     * The app's own singleton, so versions set here are the ones the update code reads and writes.
     */
    private static final GlobalVersionConfig VERSION = GlobalVersionConfig.getInstance();

    @Before
    public void setUp() {
        Backend.start();
    }

    @After
    public void tearDown() {
        // other tests start the app: leave no script version for it to update
        use("lark", 0);
        use("ding", 0);
    }

    @Test
    public void runPageStartAndDebugButtonUpdateTheScriptOfTheRunType() throws Exception {
        use("lark", 1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Launching MainActivity with lark at version 1 is enough to start an update, and the test
        // waits for the version to reach 2.
        Wait.until("lark 2 in use", () -> VERSION.getJsVersion() == 2);
        assertSameAsServed("jsLark", 2);
        // Exactly one file remains in the jsLark folder: the new 2.js, with no older script beside
        // it.
        assertEquals(1, new File(script("jsLark", 2)).getParentFile().list().length);

        use("ding", 1);
        // The debug page button starts the same update for the ding run type, whose newest served
        // script is version 3.
        activity.findViewById(R.id.test_find_version_cc).performClick();
        Wait.until("main 3 in use", () -> VERSION.getJsVersion() == 3);
        assertSameAsServed("jsMain", 3);
    }

    @Test
    public void assistAndToolUpdatesFetchWhenSizesDiffer() throws Exception {
        // A bare Activity is used instead of MainActivity, so no startup update runs alongside the
        // factory calls below.
        MainActivity.mContext = Robolectric.buildActivity(Activity.class).setup().get();
        use("lark", 1);
        JsAssistUpdateFactory.getInstance().jsUpdateBackground();
        Wait.until("lark 2 in use", () -> VERSION.getJsVersion() == 2);
        assertSameAsServed("jsLark", 2);

        use("ding", 1);
        Path local = Path.of(script("jsMain", 3));
        Files.createDirectories(local.getParent());
        // Fills the local 3.js with as many 'x' bytes as the served jsMain-3.js has, so the sizes
        // match while the content differs.
        Files.writeString(local, "x".repeat((int) Files.size(ServerData.DIR.resolve("jsMain-3.js"))));
        JsToolUpdateFactory.getInstance().jsUpdateIfNeed("clock");
        // A fixed wait rather than polling, because the expected outcome is that nothing changes
        // and there is no condition to poll for.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, VERSION.getJsVersion()); // same size: kept

        // A shorter file makes the sizes differ, so the next check downloads the script again.
        Files.writeString(local, "old");
        JsToolUpdateFactory.getInstance().jsUpdateIfNeed("clock");
        Wait.until("main 3 in use", () -> VERSION.getJsVersion() == 3);
        assertSameAsServed("jsMain", 3);
        assertTrue(Backend.PLAIN_PATHS.toString(), Backend.PLAIN_PATHS.stream().noneMatch(path -> path.startsWith("/app/")));
    }

    private static void use(String runType, int version) {
        DingConfigUtil.configSave(Map.of("run_type", DingConfigVO.textVO(runType)), DingConfigEnum.RUN_TYPE);
        VERSION.setJsVersion(version);
    }

    private static String script(String folder, int version) {
        // For example, folder jsMain and version 3 give the public directory for
        // "/mengdeDing/jsMain" followed by "/3.js".
        return Environment.getExternalStoragePublicDirectory("/mengdeDing/" + folder) + "/" + version + ".js";
    }

    private static void assertSameAsServed(String folder, int version) throws Exception {
        assertEquals(Files.readString(ServerData.DIR.resolve(folder + "-" + version + ".js")),
                Files.readString(Path.of(script(folder, version))));
    }
}
