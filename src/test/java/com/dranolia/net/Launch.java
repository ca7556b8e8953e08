/*
 * Starts the app under Robolectric the way a device launcher would and prints what the WebView
 * loaded. It resolves the launcher activity from the package manager's launch intent, runs it
 * through its full startup lifecycle, then pumps the main looper until the startup config fills
 * startUrl. idleUntil is shared with LaunchTest, which imports it statically.
 */
package com.dranolia.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dranolia.net.activity.SystemMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

// The start: launches the manifest's launcher activity as the host does and prints what it loaded.
// Not a test (Surefire's default patterns skip it); README says how to run it beside the stub server.
@RunWith(RobolectricTestRunner.class)
public class Launch {

    // Runs the main looper until done holds or ten seconds pass; tells whether it held.
    public static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        // A ten-second deadline measured on the wall clock, so the time spent inside idle() counts
        // toward it.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Work posted to the main thread, such as results handed back from background threads,
            // runs only when the looper is idled here.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean() || System.currentTimeMillis() > end) {
                // Reads done again rather than reusing the first value, so a condition that became
                // true on the final pass still counts as met.
                return done.getAsBoolean();
            }
            // Gives other threads, such as the startup request, time to post their results before
            // the next pass.
            Thread.sleep(20);
        }
    }

    @Test
    public void launch() throws Exception {
        // Sends android.util.Log output to the console, so any startup errors show next to the
        // printed results.
        ShadowLog.stream = System.out;
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The cast to SystemMain below throws ClassCastException if the manifest names a different
        // launcher.
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        SystemMain activity = (SystemMain) Robolectric.buildActivity(launcher, intent).setup().get();
        // startUrl stays empty until the config has been parsed, so a non-empty value means the
        // fetch finished.
        if (idleUntil(() -> !activity.startUrl.isEmpty())) {
            System.out.println("Loaded: " + shadowOf(activity.webView).getLastLoadedUrl());
            System.out.println("Headers: " + shadowOf(activity.webView).getLastAdditionalHttpHeaders());
            System.out.println("Allowed hosts: " + activity.allowedHosts);
        } else {
            System.out.println("Nothing loaded: the startup config did not arrive");
        }
    }
}
