/*
 * Two static helpers: one stores isPeriodic in a PersistableBundle under EXTRA_IS_PERIODIC, and
 * the other makes an accessibility node come after the given view in traversal order.
 */
package app.compat;

import android.os.PersistableBundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

public abstract class CompatUtils {
    public static void setPeriodicExtra(PersistableBundle bundle, boolean isPeriodic) {
        bundle.putBoolean("EXTRA_IS_PERIODIC", isPeriodic);
    }

    public static void setTraversalAfterView(View view, AccessibilityNodeInfo info) {
        info.setTraversalAfter(view);
    }
}
