/*
 * submit starts a new daemon thread for each request, lets StartupRequest do its blocking work
 * there, and posts the Runnable it returns to the main looper. Each constructor fills one of
 * context or intent and leaves the other null. So submit works only on an instance from the first
 * constructor, and launchUrl only on one from the second.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import request.StartupRequest;

// Two roles: the app's request queue (instance, submit) and a Custom Tabs intent (intent, launchUrl).
public final class IntentSession {

    /**
     * A static slot for one shared instance; it stays null until something assigns it.
     */
    public static IntentSession instance;

    public final Context context;
    public final Intent intent;

    // flags: SystemMain passes 0 (its DEFAULT_FLAG); no other mode is defined.
    public IntentSession(Context context, int flags) {
        // The application context is kept rather than the caller's, so a worker that is still
        // running does not hold an activity.
        this.context = context.getApplicationContext();
        this.intent = null;
    }

    public IntentSession(Intent intent) {
        this.context = null;
        this.intent = intent;
    }

    // Runs the request off the main thread and hands its outcome back on the main thread.
    public final void submit(final StartupRequest request) {
        Thread worker = new Thread(() -> {
            Runnable delivery = request.perform(context);
            // The Handler is bound to the main looper, so listeners can touch views. A Handler
            // made on this worker would fail because the worker has no looper.
            new Handler(Looper.getMainLooper()).post(delivery);
        }, "IntentSession");
        // A daemon thread, so a request still in flight does not keep the process alive.
        worker.setDaemon(true);
        worker.start();
    }

    public final void launchUrl(Activity activity, Uri uri) {
        // setData replaces any earlier URI, because the same intent object is reused on every
        // call.
        intent.setData(uri);
        activity.startActivity(intent);
    }
}
