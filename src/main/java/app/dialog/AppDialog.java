/*
 * The concrete dialog that DialogBuilder.create builds; it adds nothing to DialogBase.
 */
package app.dialog;

import android.content.Context;

public final class AppDialog extends DialogBase {

    public AppDialog(Context context) {
        super(context);
    }
}
