package app.webview;

import android.app.DownloadManager;
import android.content.Context;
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
        SystemMain activity = this.activity;
        Log.d("DownloadManager", "URL: " + url);
        Log.d("DownloadManager", "User Agent: " + userAgent);
        Log.d("DownloadManager", "Content Disposition: " + contentDisposition);
        Log.d("DownloadManager", "MIME Type: " + mimeType);

        // Storage permission is only asked for below API 29
        if (!(ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) && Build.VERSION.SDK_INT < 29) {
            activity.requestStoragePermission();
            return;
        }
        String fileName;
        MimeTypeMap client;
        String extension;
        String mimeType2;
        long downloadID = 0;
        try {
            if (contentDisposition == null || !contentDisposition.contains("filename=")) {
                String noMimeType = null;
                String guessFileName = URLUtil.guessFileName(url, contentDisposition, noMimeType);
                fileName = guessFileName;
            } else {
                fileName = contentDisposition.substring(contentDisposition.indexOf("filename=") + 9).replaceAll("\"", "");
            }
            fileName = lastSegment(fileName, url);
            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
            client = mimeTypeMap;
            String ext = MimeTypeMap.getFileExtensionFromUrl(fileName);
            extension = ext;
            String mime = client.getMimeTypeFromExtension(extension);
            mimeType2 = mime;
            if (mimeType.equals("application/octet-stream") || mimeType2 == null) {
                mimeType2 = MimeTypeHelper.guessMimeType(extension, fileName);
            }
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setMimeType(mimeType2);
            request.addRequestHeader("User-Agent", userAgent);
            request.setDescription("Downloading file...");
            request.setTitle(fileName);
            Log.d("downloadFilev", "fileName: " + fileName);
            Log.d("downloadFile", "MIME Type: ".concat(mimeType2));
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(1);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            Object system = activity.getSystemService(Context.DOWNLOAD_SERVICE);
            downloadID = ((DownloadManager) system).enqueue(request);
            Toast.makeText(activity, "Downloading file, Check Notification...", 1).show();
        } catch (Exception e) {
            Log.e("DownloadManager", "Download failed", e);
            Toast.makeText(activity, "Download failed: " + e.getMessage(), 1).show();
        }
        activity.lastDownloadId = downloadID;
    }

    private static String lastSegment(String name, String url) {
        String base = new File(name).getName();
        if (base.isEmpty() || base.equals(".") || base.equals("..")) {
            return URLUtil.guessFileName(url, null, null);
        }
        return base;
    }
}
