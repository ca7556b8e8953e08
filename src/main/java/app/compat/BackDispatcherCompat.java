package app.compat;

import android.window.OnBackInvokedDispatcher;

public abstract class BackDispatcherCompat {
  public static void registerBackCallback(OnBackInvokedDispatcher dispatcher, androidx.activity.m_2 callback) {
    dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_OVERLAY, callback);
  }
}
