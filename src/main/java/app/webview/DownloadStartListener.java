/*
 * Handles WebView download requests by queuing them with the system DownloadManager. Below API 29
 * without storage permission, it asks SystemMain for permission and drops this request. Otherwise
 * it takes a file name from Content-Disposition or the URL, picks a MIME type and enqueues the
 * download into the public Downloads folder. It stores the returned id in activity.lastDownloadId,
 * which JsBridge.getDownloadStatus reads.
 */
package app.webview;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.webkit.DownloadListener;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.dranolia.net.activity.SystemMain;

import java.io.File;

import app.content.ContextCompat;
import app.util.MimeTypeHelper;

public final class DownloadStartListener implements DownloadListener {

    public final SystemMain activity;

    public DownloadStartListener(SystemMain systemMain) {
        activity = systemMain;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        Log.d("DownloadManager", "URL: " + url);
        Log.d("DownloadManager", "User Agent: " + userAgent);
        Log.d("DownloadManager", "Content Disposition: " + contentDisposition);
        Log.d("DownloadManager", "MIME Type: " + mimeType);

        // Storage permission is only asked for below API 29
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            activity.requestStoragePermission();
            return;
        }
        String fileName;
        long downloadID = 0;
        try {
            // Without a filename= part, URLUtil.guessFileName builds a name from the URL and the
            // header.
            if (contentDisposition == null || !contentDisposition.contains("filename=")) {
                fileName = URLUtil.guessFileName(url, contentDisposition, null);
            } else {
                // Takes everything after filename= (9 characters) and strips quotes, so
                // attachment; filename="report.pdf" yields report.pdf.
                fileName = contentDisposition.substring(contentDisposition.indexOf("filename=") + 9).replaceAll("\"", "");
            }
            fileName = lastSegment(fileName, url);
            String extension = MimeTypeMap.getFileExtensionFromUrl(fileName);
            String fileMimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            // A generic octet-stream type from the server, or an extension MimeTypeMap doesn't
            // know, passes the choice to MimeTypeHelper.guessMimeType.
            if (mimeType.equals("application/octet-stream") || fileMimeType == null) {
                fileMimeType = MimeTypeHelper.guessMimeType(extension, fileName);
            }
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setMimeType(fileMimeType);
            request.addRequestHeader("User-Agent", userAgent);
            request.setDescription("Downloading file...");
            request.setTitle(fileName);
            Log.d("downloadFilev", "fileName: " + fileName);
            Log.d("downloadFile", "MIME Type: ".concat(fileMimeType));
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            // enqueue returns the id that JsBridge later queries.
            downloadID = ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
            Toast.makeText(activity, "Downloading file, Check Notification...", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Log.e("DownloadManager", "Download failed", e);
            Toast.makeText(activity, "Download failed: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
        // This runs after success or failure, so a failed attempt resets lastDownloadId to 0,
        // which getDownloadStatus reports as nothing.
        activity.lastDownloadId = downloadID;
    }

    private static String lastSegment(String name, String url) {
        // File.getName keeps only the text after the last slash, so ../../a.pdf becomes a.pdf.
        // Empty, . and .. names fall back to a name guessed from the URL.
        String base = new File(name).getName();
        if (base.isEmpty() || base.equals(".") || base.equals("..")) {
            return URLUtil.guessFileName(url, null, null);
        }
        return base;
    }
}
