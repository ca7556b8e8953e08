/*
 * Keeps the activity and the saved state it was created with, so that a config arriving later is
 * applied to that same activity and can tell a fresh launch from a recreation.
 */
package state;

import android.os.Bundle;

import com.dranolia.net.activity.SystemMain;

import java.util.List;
import java.util.function.BiConsumer;

import app.webview.AppWebViewClient;

// Applies the startup config to SystemMain: its start URL, its allowed hosts and the first page.
public final class ActivityStateHolder implements BiConsumer<String, List<String>> {

    public final SystemMain activity;
    /**
     * Null on a fresh launch and non-null when the platform recreates the activity.
     */
    public final Bundle savedInstanceState;

    public ActivityStateHolder(SystemMain activity, Bundle savedInstanceState) {
        this.activity = activity;
        this.savedInstanceState = savedInstanceState;
    }

    @Override
    public final void accept(String startUrl, List<String> allowedHosts) {
        activity.startUrl = startUrl;
        // addAll appends, so hosts already in the list stay and duplicates are not removed.
        activity.allowedHosts.addAll(allowedHosts);
        // A restored activity gets its pages back from onRestoreInstanceState.
        if (savedInstanceState == null) {
            // AppWebViewClient.HEADERS are sent as extra headers with this first page request.
            activity.webView.loadUrl(startUrl, AppWebViewClient.HEADERS);
        }
    }
}
