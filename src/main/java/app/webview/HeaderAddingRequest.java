package app.webview;

import android.net.Uri;
import android.webkit.WebResourceRequest;

import java.util.HashMap;
import java.util.Map;

public final class HeaderAddingRequest implements WebResourceRequest {

    public final Map extraHeaders;
    public final WebResourceRequest original;

    public HeaderAddingRequest(WebResourceRequest webResourceRequest, HashMap map) {
        this.original = webResourceRequest;
        this.extraHeaders = map;
    }

    @Override public final String getMethod() { return this.original.getMethod(); }
    @Override public final Map getRequestHeaders() {
        Map map = this.original.getRequestHeaders();
        Map newHeaders = new HashMap(map);
        newHeaders.putAll(this.extraHeaders);
        return newHeaders;
    }
    @Override public final Uri getUrl() { return this.original.getUrl(); }
    @Override public final boolean hasGesture() { return this.original.hasGesture(); }
    @Override public final boolean isForMainFrame() { return this.original.isForMainFrame(); }
    @Override public final boolean isRedirect() { return this.original.isRedirect(); }
}
