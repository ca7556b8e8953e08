/*
 * Wraps a WebResourceRequest and forwards every accessor unchanged except getRequestHeaders, which
 * adds extraHeaders to the original headers.
 */
package app.webview;

import android.net.Uri;
import android.webkit.WebResourceRequest;

import java.util.HashMap;
import java.util.Map;

public final class HeaderAddingRequest implements WebResourceRequest {

    public final Map<String, String> extraHeaders;
    public final WebResourceRequest original;

    public HeaderAddingRequest(WebResourceRequest original, HashMap<String, String> extraHeaders) {
        this.original = original;
        this.extraHeaders = extraHeaders;
    }

    @Override public final String getMethod() { return this.original.getMethod(); }
    @Override public final Map<String, String> getRequestHeaders() {
        // Builds a new map on every call, so neither the original headers nor extraHeaders is
        // modified. Extra entries are put last and win on a name clash.
        Map<String, String> newHeaders = new HashMap<>(this.original.getRequestHeaders());
        newHeaders.putAll(this.extraHeaders);
        return newHeaders;
    }
    @Override public final Uri getUrl() { return this.original.getUrl(); }
    @Override public final boolean hasGesture() { return this.original.hasGesture(); }
    @Override public final boolean isForMainFrame() { return this.original.isForMainFrame(); }
    @Override public final boolean isRedirect() { return this.original.isRedirect(); }
}
