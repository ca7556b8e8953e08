/*
 * Drives SystemMain's back handling and ClickActionListener through Robolectric shadows. Back with
 * web history goes back in the WebView, and back without history shows an exit-confirmation
 * AppDialog. Click actions either dismiss a given dialog or open a URL.
 */
package com.dranolia.net;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dranolia.net.activity.SystemMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.AppDialog;
import app.webview.ClickActionListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackNavigationTest {

    private SystemMain activity;

    @Before
    public void start() {
        // setup runs the activity from create through resume, so webView exists and
        // ActivityHolder.context is set before each test.
        activity = Robolectric.buildActivity(SystemMain.class).setup().get();
    }

    @Test
    public void backWithHistoryGoesBackInWebView() {
        // The shadow WebView reports history on request, without loading any page.
        shadowOf(activity.webView).setCanGoBack(true);
        activity.onBackPressed();

        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
        // No dialog at all: having history skips the exit prompt.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backWithoutHistoryAsksBeforeExit() {
        // The shadow's canGoBack is false by default, so this takes the no-history path.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AppDialog);
        assertTrue(dialog.isShowing());
        assertEquals("Are you sure you want to exit?",
                ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        Button exit = dialog.findViewById(R.id.btnNext);
        assertEquals(View.VISIBLE, exit.getVisibility());
        assertEquals("Exit App", exit.getText().toString());

        // btnClose only dismisses the dialog; the activity keeps running.
        dialog.findViewById(R.id.btnClose).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // A second back press builds a fresh dialog, fetched again with getLatestDialog. Its
        // btnNext finishes the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNext).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void clickActionDismissesAlertDialog() {
        AlertDialog alert = new AlertDialog.Builder(activity).setMessage("Note").create();
        alert.show();
        // Built with the dialog and 2, the listener dismisses that dialog on click, and it accepts
        // a null View.
        new ClickActionListener(alert, 2).onClick(null);

        assertFalse(alert.isShowing());
    }

    @Test
    public void clickActionOpensUrl() {
        // No context is passed here. The VIEW intent starts from ActivityHolder.context, which is
        // the activity built in start, so it shows up on that activity's shadow.
        new ClickActionListener("https://site.example/help", 3).onClick(null);

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("https://site.example/help"), opened.getData());
    }
}
