/*
 * One listener class serves several buttons. The constructor pairs a payload with a type code, and
 * onClick casts the payload to the class that code expects, so a mismatched pair fails with
 * ClassCastException only at click time.
 */
package app.webview;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dranolia.net.activity.SystemMain;

import app.dialog.AppDialog;
import app.util.ActivityHolder;

public final class ClickActionListener implements View.OnClickListener {

    public final Object payload;
    public final int type;

    public ClickActionListener(Object payload, int type) {
        this.type = type;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        // type selects how payload is used: a dialog to dismiss, the activity, or a URL to open
        switch (type) {
            case 0:
                ((AppDialog) payload).dismiss();
                return;
            case 1:
                SystemMain.onButtonClick((SystemMain) payload);
                return;
            case 2:
                ((AlertDialog) payload).dismiss();
                return;
            default:
                // Any type other than 0 to 2 treats the payload as a URL string. It starts an
                // ACTION_VIEW intent through ActivityHolder.context, not the clicked view's
                // context.
                String url = (String) payload;
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                ActivityHolder.context.startActivity(intent);
        }
    }
}
