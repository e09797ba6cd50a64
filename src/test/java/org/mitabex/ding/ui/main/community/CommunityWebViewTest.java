/*
 * Tests CommunityWebView against a local HTTP server. The web view loads a script URL. The save
 * button stores the served text in the tool-folder file named "hello", and the run button starts
 * an AutoJs execution of that file. One static server, started on first use, answers every path
 * with the same script. A @Before step resets Butter Knife's shared click flag so clicks register.
 */
package org.mitabex.ding.ui.main.community;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import butterknife.internal.DebouncingOnClickListener;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mitabex.ding.R;
import org.mitabex.ding.Wait;
import org.mitabex.ding.autojs.AutoJs;
import org.mitabex.ding.jsManager.JsToolFileManager;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommunityWebViewTest {

    /**
     * Static, so every test in the JVM reuses one server; nothing stops it.
     */
    private static HttpServer server;

    /** Serves "toast('hi');" for every path; a second call is a no-op. */
    private static synchronized int serve() throws Exception {
        if (server == null) {
            // Port 0 makes the OS pick a free port, which serve() reads back from getAddress(). A
            // backlog of 0 means the system default.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                byte[] body = "toast('hi');".getBytes(StandardCharsets.UTF_8);
                // A fixed content length equal to the body size is sent before the body is
                // written.
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            server.start();
        }
        return server.getAddress().getPort();
    }


    /** Butter Knife drops clicks until a post re-enables them; a test that ended before it ran leaves them off. */
    @Before
    public void enableClicks() throws Exception {
        // The field is static, so setBoolean takes null as its target.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    @Test
    public void saveDownloadsThePageScriptToTheToolFolderAndRunRunsIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommunityWebView view = new CommunityWebView(activity);
        view.getWebView().loadUrl("http://127.0.0.1:" + serve() + "/scripts/hello.js");
        // The page URL ends in hello.js, and the test expects the save to use "hello" as the
        // tool-file name.
        File file = new File(JsToolFileManager.getInstance().getPath("hello"));
        // Deleting any old copy first means the later read can only pass if this run's save wrote
        // the file.
        file.delete();

        view.findViewById(R.id.save).performClick();
        // The save finishes asynchronously, and the test takes its toast as the sign that the file
        // is written before reading it.
        Wait.until("toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("toast('hi');", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));

        view.findViewById(R.id.run).performClick();
        // Polls until the run click has registered an execution, then checks that the first
        // execution's path is the saved file.
        Wait.until("execution", () -> !AutoJs.getInstance().getScriptEngineService().getScriptExecutions().isEmpty());
        assertEquals(file.getPath(), AutoJs.getInstance().getScriptEngineService()
                .getScriptExecutions().get(0).getPath());
    }
}
