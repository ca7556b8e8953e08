/*
 * Checks a permission for this very process by passing its own pid and uid, which gives
 * PERMISSION_GRANTED or PERMISSION_DENIED.
 */
package app.content;

import android.content.Context;
import android.os.Process;

public final class ContextCompat {

    // Context.checkSelfPermission needs API 23; checkPermission answers the same on every level.
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
