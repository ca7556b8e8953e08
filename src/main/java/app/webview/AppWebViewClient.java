/*
 * Drives a WebView for the SystemMain activity: page start and finish toggle the activity's
 * loading view, and every navigation the WebView would follow goes to SystemMain.openUrl instead.
 * Sub-resource GET requests to hosts in activity.allowedHosts are fetched directly with
 * HttpURLConnection, carrying the WebView's headers plus HEADERS and its cookies. The response,
 * with any Set-Cookie values written back into CookieManager, is returned to the WebView.
 */
package app.webview;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dranolia.net.activity.SystemMain;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AppWebViewClient extends WebViewClient {

    public final SystemMain activity;

    public AppWebViewClient(SystemMain activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        activity.loadingView.setVisibility(View.GONE);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Shown on every page start, and hidden again by onPageFinished or onReceivedError.
        activity.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        activity.loadingView.setVisibility(View.GONE);
        // The error is only logged; the loading view is the only other thing this method changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.d("8080", "onReceivedError: " + error.getDescription().toString());
        }
    }


    // The header the app adds to its requests to the allowed hosts.
    public static final HashMap<String, String> HEADERS = new HashMap<>();
    static {
        // HeaderAddingRequest applies these after the WebView's own headers, so this value
        // replaces any Dou-Source header the WebView sent.
        HEADERS.put("Dou-Source", "app");
    }

    // The WebView can't add a header to a request it makes (pages get it from SystemMain.openUrl's loadUrl), so a
    // page's GET requests to the allowed hosts are fetched here with it and the WebView's cookies; any other
    // request, or a failed fetch, is left to the WebView.
    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest webViewRequest) {
        // Wrapping first means getRequestHeaders below already includes HEADERS, and the wrapped
        // request is also what super receives.
        HeaderAddingRequest request = new HeaderAddingRequest(webViewRequest, HEADERS);
        String url = request.getUrl().toString();
        String host = request.getUrl().getHost();
        // Main-frame loads, non-GET requests and hosts outside allowedHosts, including URLs with
        // no host, get the default handling.
        if (request.isForMainFrame() || !"GET".equals(request.getMethod())
                || host == null || !activity.allowedHosts.contains(host)) {
            return super.shouldInterceptRequest(view, request);
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            for (Map.Entry<String, String> header : request.getRequestHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            CookieManager cookies = CookieManager.getInstance();
            // The WebView's cookies for this URL are attached by hand, because HttpURLConnection
            // does not read CookieManager.
            String cookie = cookies.getCookie(url);
            if (cookie != null) {
                connection.setRequestProperty("Cookie", cookie);
            }
            // getResponseCode sends the request; headers and body are read only after it.
            int status = connection.getResponseCode();
            HashMap<String, String> responseHeaders = new HashMap<>();
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                // HttpURLConnection lists the status line under a null key, which is skipped here.
                if (header.getKey() != null) {
                    // Repeated headers collapse into one comma-joined value; for example, two Vary
                    // entries Accept and Origin become Accept, Origin.
                    responseHeaders.put(header.getKey(), TextUtils.join(", ", header.getValue()));
                    // Each Set-Cookie value is stored separately, so later requests from the
                    // WebView and from this method send those cookies.
                    if (header.getKey().equalsIgnoreCase("Set-Cookie")) {
                        for (String setCookie : header.getValue()) {
                            cookies.setCookie(url, setCookie);
                        }
                    }
                }
            }
            String type = connection.getContentType();
            // Splits the charset off the Content-Type: text/html; Charset=UTF-8 gives mime
            // text/html and encoding UTF-8, application/json gives a null encoding, and a missing
            // header leaves both null.
            String[] contentType = type == null ? new String[]{null} : type.split("(?i);\\s*charset=");
            return new WebResourceResponse(contentType[0], contentType.length > 1 ? contentType[1] : null, status,
                    connection.getResponseMessage(), responseHeaders,
                    status >= 400 ? connection.getErrorStream() : connection.getInputStream());
        } catch (Exception e) {
            Log.d("8080", "shouldInterceptRequest: " + e);
            // Returning null makes the WebView load the request itself, so a failed fetch still
            // takes the default network path.
            return null;
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Returning true stops the WebView from loading the URL itself; both overloads leave the
        // decision to SystemMain.openUrl.
        SystemMain.openUrl(activity, view, request.getUrl().toString());
        return true;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        SystemMain.openUrl(activity, view, url);
        return true;
    }
}
