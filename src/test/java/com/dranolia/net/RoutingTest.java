/*
 * Drives the WebViewClient that SystemMain installs by calling its callbacks directly. The tests
 * check where each link goes: the WebView for allowed hosts, a Custom Tab or plain browser intent
 * for other hosts, the fallback URL or the store for intent links nothing can handle, and nothing
 * for schemes with no handler. Fake browsers are registered in Robolectric's package manager
 * before start(), and outgoing intents are read back with getNextStartedActivity. The last tests
 * cover the loading view, request interception with the Dou-Source header, and
 * HeaderAddingRequest.
 */
package com.dranolia.net;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import com.dranolia.net.activity.SystemMain;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.webview.HeaderAddingRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RoutingTest {

    private SystemMain activity;

    // Installs a browser for http(s) links; withCustomTabs also makes it serve Custom Tabs.
    private static void installBrowser(String packageName, boolean withCustomTabs) {
        // These entries live in Robolectric's package manager, so they must exist before start()
        // for the activity's queries to see them.
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName browser = new ComponentName(packageName, packageName + ".Browser");
        packages.addActivityIfNotPresent(browser);
        // An ACTION_VIEW filter with BROWSABLE and DEFAULT categories for http and https, which is
        // what a query for a web browser matches.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        packages.addIntentFilterForActivity(browser, filter);
        if (withCustomTabs) {
            ComponentName service = new ComponentName(packageName, packageName + ".Tabs");
            packages.addServiceIfNotPresent(service);
            // Registering a service for the CustomTabsService action is what makes the package
            // count as a Custom Tabs browser.
            packages.addIntentFilterForService(service,
                    new IntentFilter("android.support.customtabs.action.CustomTabsService"));
        }
    }

    /**
     * Builds the activity through its full startup lifecycle. No config server runs here, so
     * allowedHosts starts out with whatever SystemMain creates, and tests add hosts to it
     * directly.
     */
    private void start() {
        activity = Robolectric.buildActivity(SystemMain.class).setup().get();
    }

    // Opens url as the WebView would, through the client SystemMain set on it.
    private void click(String url) {
        // Uses the String overload of shouldOverrideUrlLoading. The first test uses the
        // WebResourceRequest overload, so both paths are covered.
        shadowOf(activity.webView).getWebViewClient().shouldOverrideUrlLoading(activity.webView, url);
    }

    private String loadedUrl() {
        return shadowOf(activity.webView).getLastLoadedUrl();
    }

    @Test
    public void allowedHostLoadsInWebViewWithHeader() {
        installBrowser("com.android.chrome", true);
        start();
        activity.allowedHosts.add("site.example");
        WebResourceRequest request = mock(WebResourceRequest.class);
        when(request.getUrl()).thenReturn(Uri.parse("https://site.example/page"));
        shadowOf(activity.webView).getWebViewClient().shouldOverrideUrlLoading(activity.webView, request);

        assertEquals("https://site.example/page", loadedUrl());
        assertEquals("app", shadowOf(activity.webView).getLastAdditionalHttpHeaders().get("Dou-Source"));
        // Loading inside the WebView starts no outside activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void otherHostOpensAsCustomTabPreferringChrome() {
        // Chrome is installed after the other browser, so the choice of Chrome cannot come from
        // install order.
        installBrowser("org.other.browser", true);
        installBrowser("com.android.chrome", true);
        start();
        click("https://elsewhere.example/a");

        Intent tab = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals(Uri.parse("https://elsewhere.example/a"), tab.getData());
        assertEquals("com.android.chrome", tab.getPackage());
        // The session extra is what turns a plain VIEW intent into a Custom Tabs launch.
        assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"));
        // Off-list links never reach the WebView, so its last loaded URL stays null.
        assertNull(loadedUrl());
    }

    @Test
    public void otherHostOpensInBrowserWithoutCustomTabsBrowser() {
        // This browser registers no Custom Tabs service, so only a plain VIEW intent can be sent.
        installBrowser("org.plain.browser", false);
        start();
        click("https://elsewhere.example/b");

        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://elsewhere.example/b"), view.getData());
        assertNull(loadedUrl());
    }

    @Test
    public void unresolvedIntentLinkFallbackLoadsOnlyOnAllowedHost() {
        installBrowser("org.plain.browser", false);
        start();
        activity.allowedHosts.add("fallback.example");
        click("intent://scan/#Intent;scheme=zxing;package=org.none;"
                + "S.browser_fallback_url=https%3A%2F%2Ffallback.example%2F;end");
        assertEquals("https://fallback.example/", loadedUrl());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The same link, with a fallback on a host that is not allowed, leaves the WebView on the
        // previous page and opens the fallback outside the app.
        click("intent://scan/#Intent;scheme=zxing;package=org.none;"
                + "S.browser_fallback_url=https%3A%2F%2Fforeign.example%2F;end");
        assertEquals("https://fallback.example/", loadedUrl());
        assertEquals(Uri.parse("https://foreign.example/"), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void unresolvedIntentLinkWithoutFallbackOpensStore() {
        // No browser is installed here and the link has no fallback, so the activity falls back to
        // the Play Store address.
        start();
        click("intent://scan/#Intent;scheme=zxing;package=org.none;end");

        assertEquals(Uri.parse("https://play.google.com/store"), shadowOf(activity).getNextStartedActivity().getData());
        assertNull(loadedUrl());
    }

    @Test
    public void schemeWithoutHandlerStartsNothing() {
        start();
        // Nothing handles mailto, so the link is dropped: no activity starts and the WebView loads
        // nothing.
        click("mailto:someone@example.com");

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(loadedUrl());
    }

    @Test
    public void loadingViewFollowsPageLoads() {
        start();
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        // The loading view appears when a page starts and hides when it finishes.
        client.onPageStarted(activity.webView, "https://site.example/", null);
        assertEquals(View.VISIBLE, activity.loadingView.getVisibility());
        client.onPageFinished(activity.webView, "https://site.example/");
        assertEquals(View.GONE, activity.loadingView.getVisibility());

        client.onPageStarted(activity.webView, "https://site.example/", null);
        WebResourceError error = mock(WebResourceError.class);
        when(error.getDescription()).thenReturn("net::ERR_FAILED");
        // A load error also hides the view, so a failed page does not leave the spinner showing.
        client.onReceivedError(activity.webView, mock(WebResourceRequest.class), error);
        assertEquals(View.GONE, activity.loadingView.getVisibility());
    }

    @Test
    public void pageRequestsToAllowedHostsCarryDouSource() throws Exception {
        List<String> received = new ArrayList<>();
        // Port 0 lets the system pick a free port, unlike the fixed 8080 in LaunchTest.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            received.add(exchange.getRequestHeaders().getFirst("Dou-Source"));
            byte[] body = "ok".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/plain; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            start();
            activity.allowedHosts.add("127.0.0.1");
            WebViewClient client = shadowOf(activity.webView).getWebViewClient();
            WebResourceRequest request = mock(WebResourceRequest.class);
            when(request.getMethod()).thenReturn("GET");
            when(request.getRequestHeaders()).thenReturn(new HashMap<>());
            when(request.getUrl()).thenReturn(Uri.parse("http://127.0.0.1:" + server.getAddress().getPort() + "/app.js"));

            // For an allowed host the client fetches the resource itself with Dou-Source=app
            // added. The mime type and charset are split out of Content-Type, so "text/plain;
            // charset=utf-8" becomes text/plain and utf-8.
            WebResourceResponse response = client.shouldInterceptRequest(activity.webView, request);
            assertEquals(200, response.getStatusCode());
            assertEquals("text/plain", response.getMimeType());
            assertEquals("utf-8", response.getEncoding());
            assertEquals(Collections.singletonList("app"), received);

            when(request.getUrl()).thenReturn(Uri.parse("http://localhost:" + server.getAddress().getPort() + "/app.js"));
            // A null result leaves the request to the WebView. The server's received list stays at
            // one entry, which shows the client did not call it.
            assertNull(client.shouldInterceptRequest(activity.webView, request));
            assertEquals(1, received.size());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void headerAddingRequestMergesDouSource() {
        Map<String, String> original = new HashMap<>();
        original.put("Accept", "text/html");
        original.put("Dou-Source", "web");
        WebResourceRequest request = mock(WebResourceRequest.class);
        when(request.getRequestHeaders()).thenReturn(original);
        HashMap<String, String> extra = new HashMap<>();
        extra.put("Dou-Source", "app");

        // Entries from the extra map override the request's own headers, so Dou-Source web becomes
        // app, while other headers such as Accept pass through.
        Map<?, ?> merged = new HeaderAddingRequest(request, extra).getRequestHeaders();
        assertEquals("text/html", merged.get("Accept"));
        assertEquals("app", merged.get("Dou-Source"));
        // The merge works on a separate map, so the original request's headers stay unchanged.
        assertEquals("web", original.get("Dou-Source"));
    }
}
