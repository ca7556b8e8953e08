/*
 * A process-wide static slot for one Context, read by code that has none of its own.
 */
package app.util;

import android.content.Context;

public final class ActivityHolder {

    // The running SystemMain, set when it is created; ClickActionListener opens URLs from it.
    public static Context context;
}
