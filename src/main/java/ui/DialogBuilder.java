/*
 * Collects a content view and a cancel flag, then creates a title-less AppDialog from them. Every
 * create call builds a new dialog.
 */
package ui;

import android.content.Context;
import android.view.View;
import android.view.Window;

import app.dialog.AppDialog;

public final class DialogBuilder {

    public final Context context;
    /**
     * Dialogs are cancelable unless setCancelable(false) is called before create.
     */
    public boolean cancelable = true;
    public View view;

    public DialogBuilder(Context context) {
        this.context = context;
    }

    public final void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public final void setView(View view) {
        this.view = view;
    }

    public final AppDialog create() {
        AppDialog dialog = new AppDialog(context);
        // The platform throws if requestWindowFeature comes after setContentView, so this step
        // stays first.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Without a view, the dialog is created with no content set.
        if (view != null) {
            dialog.setContentView(view);
        }
        dialog.setCancelable(cancelable);
        return dialog;
    }
}
