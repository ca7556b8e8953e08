/*
 * One-line static wrappers over platform calls: text direction on a StaticLayout.Builder, the
 * cleartext traffic policy check, a media description's URI, a runtime permission request and the
 * NotificationManager lookup.
 */
package app.compat;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.media.MediaDescription;
import android.net.Uri;
import android.security.NetworkSecurityPolicy;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;

public abstract class SystemCompat {
    public static void setTextDirection(StaticLayout.Builder builder, TextDirectionHeuristic heuristic) {
        builder.setTextDirection(heuristic);
    }

    public static void isCleartextPermitted(NetworkSecurityPolicy policy) {
        policy.isCleartextTrafficPermitted();
    }

    public static void setMediaUri(MediaDescription.Builder builder, Uri uri) {
        builder.setMediaUri(uri);
    }

    /**
     * Results arrive in the activity's onRequestPermissionsResult with request code 12345, so a
     * handler must check for that value.
     */
    public static void requestPermissions(Activity activity, String[] permissions) { activity.requestPermissions(permissions, 12345); }

    public static Object getNotificationManager(Context context) {
        // Returned as Object, so callers cast it to NotificationManager.
        return context.getSystemService(NotificationManager.class);
    }
}
