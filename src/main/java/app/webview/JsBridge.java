package app.webview;

import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.dranolia.net.activity.SystemMain;

public final
class JsBridge {

    public final Context context;
    public final SystemMain activity;

    public JsBridge(SystemMain systemMain, Context context2) {
        activity = systemMain;
        context = context2;
    }

    @JavascriptInterface
    public String getClipboardText() {
        Context context = this.context;
        Object system = context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipboardManager clipboardManager = (ClipboardManager) system;
        Object obj = "";
        if (clipboardManager.hasPrimaryClip()) {
            ClipData clipData = clipboardManager.getPrimaryClip();
            CharSequence charSequence = clipData.getItemAt(0).getText();
            if (charSequence != null) {
                obj = charSequence.toString();
            }
        }
        return (String) obj;
    }

    @JavascriptInterface
    public String getDownloadStatus() {
        String str = "unknown";

        SystemMain systemMain = this.activity;
        Log.d("8080", "monitorDownloadStatus: " + systemMain.lastDownloadId);
        if (systemMain.lastDownloadId > 0) {
            Object system = systemMain.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager manager = (DownloadManager) system;
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(systemMain.lastDownloadId);
            Cursor cursor = manager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                int indexStatus = cursor.getColumnIndex("status");
                if (indexStatus >= 0) {
                    int status = cursor.getInt(indexStatus);
                    cursor.close();
                    Log.d("8080", "monitorDownloadStatus: " + status);
                    switch (status) {
                        default: return str;
                        case DownloadManager.STATUS_PENDING: return "pending";
                        case DownloadManager.STATUS_RUNNING: return "running";
                        case DownloadManager.STATUS_PAUSED: return "paused";
                        case DownloadManager.STATUS_SUCCESSFUL: return "successful";
                        case DownloadManager.STATUS_FAILED: return "failed";
                    }

                }
            }

            if (cursor  != null) {
                cursor.close();
            }
        }
        else str = "nothing";
        return str;
    }

    @JavascriptInterface
    public void jExit() {
        System.exit(0);
    }

    @JavascriptInterface
    public void jFinish() {
        this.activity.finish();
    }
}
