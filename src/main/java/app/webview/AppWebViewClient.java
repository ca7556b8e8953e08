package app.webview;

import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dranolia.net.activity.SystemMain;

import java.util.HashMap;

public final class AppWebViewClient extends WebViewClient {

    public final SystemMain activity;

    public AppWebViewClient(SystemMain sa) {
        activity = sa;
    }

    @Override
    public final void onPageFinished(WebView wv, String str) {
        activity.loadingView.setVisibility(View.GONE);
    }

    @Override
    public final void onPageStarted(WebView wv, String str, Bitmap bitmap) {
        activity.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onReceivedError(WebView wv, WebResourceRequest wrRequest, WebResourceError wrError) {
        activity.loadingView.setVisibility(View.GONE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.d("8080", "onReceivedError: " + wrError.getDescription().toString());}}


    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView wv, WebResourceRequest wrRequest) {
        HashMap headers = new HashMap();
        headers.put("Dou-Source", "app");
        return super.shouldInterceptRequest(wv, new  HeaderAddingRequest(wrRequest, headers));
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView wv, WebResourceRequest wrRequest) {
        String wrUrl = wrRequest.getUrl().toString();
        SystemMain.openUrl(activity, wv , wrUrl);
        return true;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView wv, String str) {
        SystemMain.openUrl(activity, wv , str);
        return true;
    }
}
