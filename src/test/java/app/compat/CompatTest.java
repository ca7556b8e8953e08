/*
 * Robolectric tests for the compat helpers. They cover action naming and equality, the action call
 * made by a clickable span, the collection-info factories, and the priority of the back callback.
 * Each test reads the wrapped platform object back to check what was passed in.
 */
package app.compat;

import android.app.Activity;
import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.window.OnBackInvokedDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

@RunWith(RobolectricTestRunner.class)
public class CompatTest {

    @Test
    public void actionsCarryIdsNamesAndLabels() {
        // The id of ACTION_CLICK is the platform's 16, and toString prefixes its symbolic name.
        assertEquals(16, AccessibilityActionCompat.ACTION_CLICK.getActionId());
        assertEquals("AccessibilityActionCompat: ACTION_CLICK", AccessibilityActionCompat.ACTION_CLICK.toString());
        // Actions backed by android.R.id ids get names too, not only the bit-flag ones.
        assertEquals("AccessibilityActionCompat: ACTION_SCROLL_UP", AccessibilityActionCompat.ACTION_SCROLL_UP.toString());
        assertEquals(android.R.id.accessibilityActionSetProgress, AccessibilityActionCompat.ACTION_SET_PROGRESS.getActionId());
        // For an id that is not a known action, the label is printed instead.
        assertEquals("AccessibilityActionCompat: Archive", new AccessibilityActionCompat(0x7f0a0001, "Archive").toString());
        // A null label with an unknown id falls back to ACTION_UNKNOWN, the same name
        // getActionSymbolicName gives by default.
        assertEquals("AccessibilityActionCompat: ACTION_UNKNOWN", new AccessibilityActionCompat(0x7f0a0002, (String) null).toString());

        // Equality goes by id alone; the different label "Open" is ignored.
        assertEquals(AccessibilityActionCompat.ACTION_CLICK, new AccessibilityActionCompat(16, "Open"));
        assertFalse(AccessibilityActionCompat.ACTION_CLICK.equals(AccessibilityActionCompat.ACTION_SCROLL_FORWARD));
    }

    @Test
    public void clickableSpanPerformsItsActionWithSpanId() {
        AccessibilityNodeInfo node = mock(AccessibilityNodeInfo.class);
        // The arguments are span id 7, the node wrapper and action id 42. onClick accepts a null
        // View.
        new AccessibilityClickableSpan(7, new AccessibilityNodeCompat(node), 42).onClick(null);

        ArgumentCaptor<Bundle> arguments = ArgumentCaptor.forClass(Bundle.class);
        verify(node).performAction(eq(42), arguments.capture());
        // The span id reaches the node in the action's Bundle under this key.
        assertEquals(7, arguments.getValue().getInt("ACCESSIBILITY_CLICKABLE_SPAN_ID"));
    }

    @Test
    public void collectionInfosKeepCountsIndexesAndFlags() {
        // The info field is cast to the platform type to read back 3 rows, 4 columns, the
        // selection mode and the hierarchical flag.
        AccessibilityNodeInfo.CollectionInfo info = (AccessibilityNodeInfo.CollectionInfo) CollectionInfoCompat
                .obtainCollectionInfo(3, 4, AccessibilityNodeInfo.CollectionInfo.SELECTION_MODE_MULTIPLE, true).info;
        assertEquals(3, info.getRowCount());
        assertEquals(4, info.getColumnCount());
        assertEquals(AccessibilityNodeInfo.CollectionInfo.SELECTION_MODE_MULTIPLE, info.getSelectionMode());
        assertTrue(info.isHierarchical());

        AccessibilityNodeInfo.CollectionItemInfo item = (AccessibilityNodeInfo.CollectionItemInfo) CollectionItemInfoCompat
                .obtainCollectionItemInfo(1, 2, 3, 4, true).info;
        assertEquals(1, item.getRowIndex());
        assertEquals(2, item.getRowSpan());
        assertEquals(3, item.getColumnIndex());
        assertEquals(4, item.getColumnSpan());
        assertTrue(item.isSelected());
        // Heading is never passed, so it stays false.
        assertFalse(item.isHeading());
    }

    @Test
    public void backCallbackRunsOnBackAboveDefaultCallbacks() {
        // The app's opt-in to OnBackInvokedCallback, which its manifest cannot declare for this aapt.
        RuntimeEnvironment.getApplication().getApplicationInfo().setEnableOnBackInvokedCallback(true);
        // The opt-in is set before the activity is built, so the new activity runs with it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] ran = {false};
        BackDispatcherCompat.registerBackCallback(activity.getOnBackInvokedDispatcher(), () -> ran[0] = true);
        // This callback is registered later at default priority. Ours still ends up on top, so
        // priority decides the top callback, not the order of registration.
        activity.getOnBackInvokedDispatcher().registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, () -> { });

        // What the platform calls on back: the window's top callback.
        activity.getWindow().getDecorView().getViewRootImpl().getOnBackInvokedDispatcher().getTopCallback().onBackInvoked();
        // The array lets the lambda record that it ran.
        assertTrue(ran[0]);
    }
}
