/*
 * A plain platform Dialog subclass built from a context alone; AppDialog extends it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;

public class DialogBase extends Dialog {

    public DialogBase(Context context) {
        super(context);
    }
}
