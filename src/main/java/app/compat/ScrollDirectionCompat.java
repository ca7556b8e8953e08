/*
 * Hands out the platform's scroll-in-direction AccessibilityAction, whose id
 * AccessibilityNodeCompat names ACTION_SCROLL_IN_DIRECTION.
 */
package app.compat;

import android.view.accessibility.AccessibilityNodeInfo;

public abstract class ScrollDirectionCompat {
    public static AccessibilityNodeInfo.AccessibilityAction getScrollInDirectionAction() {
        return AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_IN_DIRECTION;
    }
}
