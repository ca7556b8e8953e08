/*
 * Tests SystemMain's WebView download path against Robolectric's DownloadManager shadow. It checks
 * how the file name, MIME type, headers and destination are chosen, and the storage-permission
 * flow below API 29. It also checks what the JavaScript bridge reports about the latest download
 * and the clipboard, and how it finishes the activity.
 */
package com.dranolia.net;

import android.Manifest;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Pair;
import android.webkit.DownloadListener;

import com.dranolia.net.activity.SystemMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import app.webview.JsBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /**
     * Passed as the WebView's user agent, so the test can find it again as a request header.
     */
    private static final String UA = "TestAgent/1.0";

    private SystemMain activity;
    private DownloadManager downloads;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(SystemMain.class).setup().get();
        downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    private DownloadListener listener() {
        // The listener that SystemMain installed on its WebView, invoked as the WebView would
        // invoke it.
        return shadowOf(activity.webView).getDownloadListener();
    }

    private ShadowDownloadManager.ShadowRequest lastRequest() {
        // Looks the request up by activity.lastDownloadId, so each test checks the request
        // SystemMain itself queued.
        return shadowOf(shadowOf(downloads).getRequest(activity.lastDownloadId));
    }

    @Test
    public void downloadTakesNameFromContentDisposition() {
        // The filename in the disposition has a directory part and a space.
        listener().onDownloadStart("https://site.example/get?id=7", UA,
                "attachment; filename=\"docs/my report.pdf\"", "application/pdf", 100);

        ShadowDownloadManager.ShadowRequest request = lastRequest();
        // Only the part after the last slash is kept, and the space survives.
        assertEquals("my report.pdf", request.getTitle().toString());
        assertEquals("application/pdf", request.getMimeType().toString());
        // The user agent of the download is forwarded as a User-Agent header.
        assertTrue(request.getRequestHeaders().contains(Pair.create("User-Agent", UA)));
        assertEquals(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED, request.getNotificationVisibility());
        assertEquals("my report.pdf", request.getDestination().getLastPathSegment());
        // The file is saved under the same name in a Download directory.
        assertTrue(request.getDestination().getPath().contains("/Download/"));
        assertEquals("Downloading file, Check Notification...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void octetStreamDownloadTakesNameAndTypeFromUrl() {
        // A request queued first takes the earlier id, so the app's request gets the next id, 1,
        // and lastDownloadId must come from the app's own enqueue.
        downloads.enqueue(new DownloadManager.Request(Uri.parse("https://site.example/first")));
        // No disposition and a generic octet-stream type mean both the name and the type have to
        // come from the URL.
        listener().onDownloadStart("https://site.example/files/data.csv", UA, null, "application/octet-stream", 10);

        assertEquals(1, activity.lastDownloadId);
        assertEquals("data.csv", lastRequest().getTitle().toString());
        // The generic type is replaced by the MIME map's answer for csv, here
        // text/comma-separated-values.
        assertEquals("text/comma-separated-values", lastRequest().getMimeType().toString());
    }

    @Test
    public void belowApi29StoragePermissionIsAskedForAndDenialToasted() {
        // SDK_INT is forced to 28 so a newly built SystemMain takes the below-29 path; the
        // activity from start was built at the normal level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            // The rationale flag is set before the new activity is built, because the prompt
            // appears during its setup.
            shadowOf(activity.getPackageManager())
                    .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
            SystemMain old = Robolectric.buildActivity(SystemMain.class).setup().get();
            assertEquals("Storage permission is needed to download files.", ShadowToast.getTextOfLatestToast());
            // The request made during setup: code 112, asking for write-external-storage only.
            ShadowActivity.PermissionsRequest asked = shadowOf(old).getLastRequestedPermission();
            assertEquals(112, asked.requestCode);
            assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(asked.requestedPermissions));

            shadowOf(old.webView).getDownloadListener()
                    .onDownloadStart("https://site.example/a.pdf", UA, null, "application/pdf", 1);
            // Without the grant, nothing reaches DownloadManager.
            assertEquals(0, shadowOf(downloads).getRequestCount());

            // The denial is fed back with the same code and permissions that were requested.
            old.onRequestPermissionsResult(112, asked.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_DENIED});
            assertEquals("Storage permission denied. Cannot download files.", ShadowToast.getTextOfLatestToast());
        } finally {
            // Restored in finally, so a failed assertion cannot leave SDK_INT at 28 for later
            // tests.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
    }

    @Test
    public void bridgeReportsDownloadStatusClipboardAndFinishes() {
        // The bridge is the object registered under the JavaScript name Android.
        JsBridge bridge = (JsBridge) shadowOf(activity.webView).getJavascriptInterface("Android");
        // Before any download there is no id to look up, so the bridge reports nothing.
        assertEquals("nothing", bridge.getDownloadStatus());

        downloads.enqueue(new DownloadManager.Request(Uri.parse("https://site.example/first")));
        listener().onDownloadStart("https://site.example/files/data.csv", UA, null, "text/csv", 10);
        // Right after enqueue, the shadow's initial status maps to unknown.
        assertEquals("unknown", bridge.getDownloadStatus());
        // The status is changed on the shadow request, and the bridge reads it again on each call,
        // so running and then successful come back.
        lastRequest().setStatus(DownloadManager.STATUS_RUNNING);
        assertEquals("running", bridge.getDownloadStatus());
        lastRequest().setStatus(DownloadManager.STATUS_SUCCESSFUL);
        assertEquals("successful", bridge.getDownloadStatus());

        // With no primary clip, the bridge returns an empty string rather than null.
        assertEquals("", bridge.getClipboardText());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("label", "copied text"));
        assertEquals("copied text", bridge.getClipboardText());

        // jFinish ends the activity, which shows up as isFinishing.
        bridge.jFinish();
        assertTrue(activity.isFinishing());
    }
}
