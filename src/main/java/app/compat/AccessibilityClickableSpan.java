/*
 * A ClickableSpan that, when tapped, performs the stored accessibility action on the wrapped node.
 * It passes spanId in a Bundle under ACCESSIBILITY_CLICKABLE_SPAN_ID, and a new Bundle is built
 * for every click.
 */
package app.compat;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

public final class AccessibilityClickableSpan extends ClickableSpan {

    public final int action;
    public final int spanId;
    public final AccessibilityNodeCompat nodeInfo;

    public AccessibilityClickableSpan(int spanId, AccessibilityNodeCompat nodeInfo, int action) {
        this.spanId = spanId;
        this.nodeInfo = nodeInfo;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", spanId);
        nodeInfo.info.performAction(action, bundle);
    }
}
