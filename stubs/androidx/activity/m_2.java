// Stand-in for the AndroidX Activity back callback that BackDispatcherCompat registers (no registry serves
// this class): an OnBackInvokedCallback that runs the action it is given.
package androidx.activity;

import android.window.OnBackInvokedCallback;

public final class m_2 implements OnBackInvokedCallback {

    private final Runnable action;

    public m_2(Runnable action) {
        this.action = action;
    }

    @Override
    public void onBackInvoked() {
        action.run();
    }
}
