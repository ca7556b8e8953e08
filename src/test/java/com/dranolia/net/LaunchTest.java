/*
 * Checks SystemMain's startup: a local HttpServer stands in for the config endpoint, and each test
 * builds the activity, then waits through Launch.idleUntil for the fetch to finish. The server
 * field is set by serve and stopped after every test, so the fixed port is free again for the next
 * test.
 */
package com.dranolia.net;

import com.dranolia.net.activity.SystemMain;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

import static com.dranolia.net.Launch.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private HttpServer server;

    // Serves body at the startup_url setting's address.
    private void serve(String body) throws Exception {
        // Binds the fixed port 8080 on loopback, so creating the server fails if anything else
        // holds that port, including a server left running by an earlier test.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
        server.createContext("/startup.json", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // Sends the exact byte length, not the character count, so non-ASCII text in a body
            // would still be framed correctly.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
    }

    /**
     * Runs even when an assertion fails, so the next test's serve call can bind 8080 again;
     * stop(0) closes at once without waiting for open exchanges.
     */
    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void launchLoadsStartUrlFromStartupConfig() throws Exception {
        serve("{\"startUrl\": \"http://localhost:8080/index.html\", \"allowedHosts\": [\"localhost\", \"example.org\"]}");
        SystemMain activity = Robolectric.buildActivity(SystemMain.class).setup().get();

        assertTrue(idleUntil(() -> !activity.startUrl.isEmpty()));
        assertEquals("http://localhost:8080/index.html", shadowOf(activity.webView).getLastLoadedUrl());
        // The only extra header on the first load is Dou-Source=app.
        assertEquals(Collections.singletonMap("Dou-Source", "app"),
                shadowOf(activity.webView).getLastAdditionalHttpHeaders());
        // The order from the JSON array is kept in allowedHosts.
        assertEquals(Arrays.asList("localhost", "example.org"), activity.allowedHosts);
    }

    @Test
    public void restoredActivityKeepsItsPagesInsteadOfLoading() throws Exception {
        serve("{\"startUrl\": \"http://localhost:8080/index.html\", \"allowedHosts\": []}");
        ActivityController<SystemMain> controller = Robolectric.buildActivity(SystemMain.class).setup();
        assertTrue(idleUntil(() -> !controller.get().startUrl.isEmpty()));

        // recreate destroys the activity and rebuilds it with its saved state. The new instance
        // still fetches the config, which is why startUrl fills, but it loads no URL.
        SystemMain restored = controller.recreate().get();
        assertTrue(idleUntil(() -> !restored.startUrl.isEmpty()));
        assertNull(shadowOf(restored.webView).getLastLoadedUrl());
    }

    @Test
    public void bodyThatIsNotTheConfigLoadsNothing() throws Exception {
        // A body that is not JSON makes the startup request log a JSONException under the
        // StartupRequest tag. That log entry is the only sign the fetch finished, because startUrl
        // stays "".
        serve("<html>not the config</html>");
        SystemMain activity = Robolectric.buildActivity(SystemMain.class).setup().get();

        assertTrue(idleUntil(() -> ShadowLog.getLogsForTag("StartupRequest").stream()
                .anyMatch(log -> log.throwable instanceof JSONException)));
        assertNull(shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals("", activity.startUrl);
    }
}
