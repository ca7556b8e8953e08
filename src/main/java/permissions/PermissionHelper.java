/*
 * Runtime-permission calls that are safe on any API level; below API 23 they answer false or do
 * nothing.
 */
package permissions;

import android.app.Activity;
import android.os.Build;

public final class PermissionHelper {

    // Below API 23 permissions come with the install: there is nothing to explain or ask.
    public static boolean shouldShowRationale(Activity activity, String permission) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.shouldShowRequestPermissionRationale(permission);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Below API 23 no request goes out, so this request code never comes back through
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(permissions, requestCode);
        }
    }
}
