/*
 * Builds a VIEW intent with a session extra and wraps it in an IntentSession, whose launchUrl
 * later adds the URI and starts it.
 */
package browser;

import android.content.Intent;
import android.os.Bundle;

import util.IntentSession;

public final class TabIntentBuilder {

    // The extra that makes a Custom Tabs browser open the VIEW intent as a tab.
    public static final String EXTRA_SESSION = "android.support.customtabs.extra.SESSION";

    public final IntentSession build() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Bundle extras = new Bundle();
        // Only the key's presence is set here; no session binder is attached.
        extras.putBinder(EXTRA_SESSION, null);
        intent.putExtras(extras);
        return new IntentSession(intent);
    }
}
