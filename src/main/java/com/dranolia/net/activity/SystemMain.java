package com.dranolia.net.activity;

import request.StartupRequest;

import app.webview.ClickActionListener;
import app.webview.DownloadStartListener;
import app.webview.AppWebViewClient;
import app.webview.NoFileChooserChromeClient;
import app.webview.JsBridge;

import util.IntentSession;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.MobileAds;
import com.dranolia.net.R;
import com.wang.avi.AVLoadingIndicatorView;

import ui.DialogBuilder;
import ui.BaseActivity;

import handler.DefaultHandler;
import state.ActivityStateHolder;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import browser.TabIntentBuilder;

import permissions.PermissionHelper;

import app.content.ContextCompat;
import app.util.ActivityHolder;

public class SystemMain extends BaseActivity {

    /**
     * Passed as the second constructor argument when the shared IntentSession is first created in
     * onCreate.
     */
    public static final int DEFAULT_FLAG = 0;
    private static final String TAG = "WebView";


    public String startUrl = "";
    public ArrayList<String> allowedHosts;
    public AVLoadingIndicatorView loadingView;
    public WebView webView;

    public long lastDownloadId = 0;
    /**
     * Set in onCreate to a package that answers both web VIEW intents and the Custom Tabs service,
     * or null when no such package exists.
     */
    public String browserPackage = null;

    // Runs the default back-press handling of the activity.
    public static void superOnBackPressed(SystemMain activity) {
        // Lets static callers reach the inherited back behaviour without going through this
        // class's override, which would only open the exit dialog again.
        activity.callSuperOnBackPressed();
    }

    private void callSuperOnBackPressed() {
        // This must call super directly; calling onBackPressed here would re-enter the override
        // and show the dialog instead of leaving.
        super.onBackPressed();
    }

    // The exit dialog's "Exit App" button.
    public static void onButtonClick(SystemMain activity) {
        superOnBackPressed(activity);
    }

    public static void openUrl(SystemMain activity, WebView webView, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            // Allow loading the URL in the WebView itself if the host is trusted
            String host = Uri.parse(url).getHost();
            if (host != null && activity.allowedHosts.contains(host)) {
                webView.loadUrl(url, AppWebViewClient.HEADERS);
                return;
            }

            if (activity.browserPackage != null && !TextUtils.isEmpty(activity.browserPackage)) {
                TabIntentBuilder builder = new TabIntentBuilder();
                // The session's intent is pinned to browserPackage, so the tab opens in the
                // browser chosen in onCreate rather than through a chooser.
                IntentSession customTabsIntent = builder.build();
                customTabsIntent.intent.setPackage(activity.browserPackage);
                customTabsIntent.launchUrl(activity, Uri.parse(url));
            } else {
                // No Custom Tabs browser: open the URL in a browser, away from the WebView's JavaScript bridge
                viewElsewhere(activity, url);
            }
        } else if (url.startsWith("intent://")) {
            navigateThroughIntent(activity, webView, url);
        } else {
            // Handle other URI schemes
            viewElsewhere(activity, url);
        }
    }

    // Hands the URL to whatever app views it, if any.
    private static void viewElsewhere(SystemMain activity, String url) {
        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Checking resolveActivity first means an unhandled scheme is only logged, and
        // startActivity is never called with no target.
        if (webIntent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(webIntent);
        } else {
            Log.e(TAG, "No application can handle this URL: " + url);
        }
    }

    private static void navigateThroughIntent(SystemMain activity, WebView webView, String url) {
        try {
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            // Requiring BROWSABLE and clearing the component and selector means the parsed intent
            // can only reach activities that accept browsable implicit intents, not a component
            // the page names directly.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
            } else {
                String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                if (fallbackUrl != null) {
                    openUrl(activity, webView, fallbackUrl);
                } else {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store")));
                }
            }
        } catch (URISyntaxException e) {
            // A malformed link only prints the stack trace, and nothing is opened.
            e.printStackTrace();
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public final void onCreate(Bundle savedInstanceState) {
        // The layout must be set before the findViewById calls below, and the WebView must be
        // fully configured before the startup request runs.
        super.onCreate(savedInstanceState);
        // Stores this activity in the static ActivityHolder.context.
        ActivityHolder.context = this;
        setContentView(R.layout.activity_home_main);

        loadingView = findViewById(R.id.avLoading);
        webView = findViewById(R.id.webView);

        PackageManager manager = getPackageManager();
        // The sample http URL only serves to list installed activities that handle web VIEW
        // intents. Flag 0 applies no extra match filtering.
        List<ResolveInfo> activities = manager.queryIntentActivities(
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com")),
                0);

        final ArrayList<String> customTabsBrowsers = new ArrayList<>();
        for (ResolveInfo info : activities) {
            Intent serviceIntent = new Intent();
            serviceIntent.setAction("android.support.customtabs.action.CustomTabsService");
            serviceIntent.setPackage(info.activityInfo.packageName);
            // Check if this package also resolves the Custom Tabs service.
            if (manager.resolveService(serviceIntent, 0) != null) {
                customTabsBrowsers.add(info.activityInfo.packageName);
            }
        }
        // Preference order: this package if present, else the first match in query order, else
        // null. Example: [x.browser, com.android.chrome] selects com.android.chrome.
        String chromePackageName = "com.android.chrome";
        if (customTabsBrowsers.contains(chromePackageName)) {
            browserPackage = chromePackageName;
        } else if (!customTabsBrowsers.isEmpty()) {
            browserPackage = customTabsBrowsers.get(0); // default to the first available browser
        } else {
            browserPackage = null; // no suitable browser found
        }

        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setEnableSmoothTransition(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Page scripts reach the bridge as the global object "Android".
        webView.addJavascriptInterface(new JsBridge(this, this), "Android");
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Third-party cookies are switched on for this WebView instance only.
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        // Set the DownloadListener
        webView.setDownloadListener(new DownloadStartListener(this));
        webView.setWebViewClient(new AppWebViewClient(this));
        webView.setWebChromeClient(new NoFileChooserChromeClient());
        // Registers this WebView with the Mobile Ads SDK.
        MobileAds.registerWebView(webView);
        // The storage permission is requested only below API 29 (Q). Newer versions skip the
        // request entirely.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            requestStoragePermission();
        }

        // allowedHosts is created before the startup request is submitted.
        allowedHosts = new ArrayList<>();
        StartupRequest startupRequest = new StartupRequest(
                new ActivityStateHolder(this, savedInstanceState), new DefaultHandler());
        IntentSession session;
        // Locking on the class makes creation happen once even if two threads arrive here
        // together. Later calls reuse the existing instance and do not replace it.
        synchronized (IntentSession.class) {
            if (IntentSession.instance == null) {
                IntentSession.instance = new IntentSession(this, DEFAULT_FLAG);
            }
            session = IntentSession.instance;
        }
        session.submit(startupRequest);

    }


    /**
     * Shows a short rationale toast when the platform asks for one, then requests the permission
     * with code 112, which onRequestPermissionsResult matches.
     */
    public final void requestStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (PermissionHelper.shouldShowRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(this, "Storage permission is needed to download files.", Toast.LENGTH_SHORT).show();
            }
            PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 112);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public final void onBackPressed() {
        // History is consumed first, so the exit dialog appears only once the WebView cannot go
        // back any further.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            DialogBuilder dialogBuilder = new DialogBuilder(this);
            dialogBuilder.setCancelable(true);

            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.dialog_normal, null);
            dialogBuilder.setView(dialogView);

            TextView tvTitle = dialogView.findViewById(R.id.tvTitle);
            Button btnClose = dialogView.findViewById(R.id.btnClose);
            Button btnNext = dialogView.findViewById(R.id.btnNext);


            tvTitle.setText("Are you sure you want to exit?");
            btnNext.setText("Exit App");
            btnNext.setVisibility(View.VISIBLE);

            Dialog dialog = dialogBuilder.create();
            // A transparent window background leaves only the inflated layout's own drawing
            // visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Skips showing the dialog while the activity is finishing, since the dialog needs a
            // live window.
            if (!isFinishing()) {
                dialog.show();
            }

            // btnClose is given the dialog and btnNext is given this activity. The listeners are
            // attached after show, which still happens before any click can arrive.
            btnClose.setOnClickListener(new ClickActionListener(dialog, 0));
            btnNext.setOnClickListener(new ClickActionListener(this, 1));

        }
    }


    @Override
    @SuppressWarnings("deprecation")
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 112) {
            // An empty grantResults array, as when the request is interrupted, is treated the same
            // as a denial.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Storage permission denied. Cannot download files.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the WebView history and page state that onSaveInstanceState wrote into the same
        // bundle.
        webView.restoreState(savedInstanceState);

    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        webView.saveState(outState);
    }


}
