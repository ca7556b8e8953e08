// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): registering a WebView does nothing.
package com.google.android.gms.ads;

import android.webkit.WebView;

public final class MobileAds {

    /**
     * The real SDK ties the WebView to its ad handling; here nothing happens.
     */
    public static void registerWebView(WebView webView) {
    }
}
