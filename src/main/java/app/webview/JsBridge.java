/*
 * Methods exposed to page JavaScript through @JavascriptInterface. They read the clipboard's first
 * text item, report the state of the download whose id DownloadStartListener stored in
 * activity.lastDownloadId, exit the process, or finish the activity.
 */
package app.webview;

import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.dranolia.net.activity.SystemMain;

public final class JsBridge {

    public final Context context;
    public final SystemMain activity;

    public JsBridge(SystemMain systemMain, Context context) {
        activity = systemMain;
        this.context = context;
    }

    @JavascriptInterface
    public String getClipboardText() {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Stays empty when there is no primary clip or its first item has no text.
        String text = "";
        if (clipboardManager.hasPrimaryClip()) {
            ClipData clipData = clipboardManager.getPrimaryClip();
            CharSequence charSequence = clipData.getItemAt(0).getText();
            if (charSequence != null) {
                text = charSequence.toString();
            }
        }
        return text;
    }

    @JavascriptInterface
    public String getDownloadStatus() {
        String result = "unknown";

        Log.d("8080", "monitorDownloadStatus: " + activity.lastDownloadId);
        // An id of 0 or less means nothing has been queued, or the last attempt failed, and gives
        // nothing.
        if (activity.lastDownloadId > 0) {
            DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(activity.lastDownloadId);
            Cursor cursor = manager.query(query);
            // If the query returns no row or lacks the status column, the result stays unknown and
            // the cursor is closed below.
            if (cursor != null && cursor.moveToFirst()) {
                int indexStatus = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                if (indexStatus >= 0) {
                    int status = cursor.getInt(indexStatus);
                    cursor.close();
                    Log.d("8080", "monitorDownloadStatus: " + status);
                    // Maps the five DownloadManager status codes to strings; any other code
                    // returns unknown.
                    switch (status) {
                        default: return result;
                        case DownloadManager.STATUS_PENDING: return "pending";
                        case DownloadManager.STATUS_RUNNING: return "running";
                        case DownloadManager.STATUS_PAUSED: return "paused";
                        case DownloadManager.STATUS_SUCCESSFUL: return "successful";
                        case DownloadManager.STATUS_FAILED: return "failed";
                    }

                }
            }

            if (cursor != null) {
                cursor.close();
            }
        }
        else result = "nothing";
        return result;
    }

    @JavascriptInterface
    public void jExit() {
        // System.exit ends the whole process, while jFinish closes only the activity.
        System.exit(0);
    }

    @JavascriptInterface
    public void jFinish() {
        this.activity.finish();
    }
}
