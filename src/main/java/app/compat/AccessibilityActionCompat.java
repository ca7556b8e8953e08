/*
 * Wraps a platform AccessibilityNodeInfo.AccessibilityAction together with its integer id, an
 * optional ActionTransformer and an optional argument class. Every constructor ends in the
 * five-argument one. When no platform object is supplied, that constructor builds a plain
 * AccessibilityAction from id and label, so platformAction is always non-null. The static block
 * builds one instance per action id at class load, passing the framework constant only on API
 * levels that have it. Equality, hashing and getActionId all read the wrapped platform action
 * rather than the stored fields.
 */
package app.compat;

import android.os.Build;
import android.view.accessibility.AccessibilityNodeInfo;

public final class AccessibilityActionCompat {

    /**
     * Only these nine of the instances built in the static block are kept in fields; the others
     * are created and not stored.
     */
    public static final AccessibilityActionCompat ACTION_CLICK;
    public static final AccessibilityActionCompat ACTION_SCROLL_FORWARD;
    public static final AccessibilityActionCompat ACTION_SCROLL_BACKWARD;
    public static final AccessibilityActionCompat ACTION_EXPAND;
    public static final AccessibilityActionCompat ACTION_COLLAPSE;
    public static final AccessibilityActionCompat ACTION_DISMISS;
    public static final AccessibilityActionCompat ACTION_SCROLL_UP;
    public static final AccessibilityActionCompat ACTION_SCROLL_DOWN;
    public static final AccessibilityActionCompat ACTION_SET_PROGRESS;

    /**
     * Id as passed to the constructor; getActionId reads the platform action instead, so the two
     * can differ when a platform object is passed in.
     */
    public final int actionId;
    /**
     * Set only through the five-argument constructor, and every construction in this class passes
     * null.
     */
    public final ActionTransformer actionTransformer;
    /**
     * Class describing the arguments an action takes, or null for actions without arguments; for
     * example, the 256 and 512 entries carry TextInputCommand.
     */
    public final Class commandArgumentsClass;

    /**
     * Held as Object but cast to AccessibilityNodeInfo.AccessibilityAction by getActionId and
     * toString, so anything else stored here fails there with ClassCastException.
     */
    public final Object platformAction;

    /**
     * The label may be null, and the platform action is then built without one.
     */
    public AccessibilityActionCompat(int actionId, String label) {
        this(null, actionId, label, null, null);
    }

    /**
     * A non-null platformAction is kept as given: actionId and label are not checked against it,
     * and the label goes unused.
     */
    public AccessibilityActionCompat(Object platformAction, int actionId, String label, ActionTransformer actionTransformer, Class commandArgumentsClass) {
        this.actionId = actionId;
        this.actionTransformer = actionTransformer;
        this.platformAction =
                platformAction == null
                        ? new AccessibilityNodeInfo.AccessibilityAction(actionId, label)
                        : platformAction;
        this.commandArgumentsClass = commandArgumentsClass;
    }

    /**
     * For actions that take arguments: the label is null and only the argument class is recorded.
     */
    public AccessibilityActionCompat(int actionId, Class commandArgumentsClass) {
        this(null, actionId, null, null, commandArgumentsClass);
    }

    /**
     * Example: new AccessibilityActionCompat(16, (String) null) wraps a platform action built with
     * id 16, so this returns 16.
     */
    public final int getActionId() {
        return ((AccessibilityNodeInfo.AccessibilityAction) this.platformAction).getId();
    }

    @Override
    public final boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (!(object instanceof AccessibilityActionCompat)) {
            return false;
        }
        Object otherAction = ((AccessibilityActionCompat) object).platformAction;
        Object action = this.platformAction;
        // Both sides null counts as equal, though the constructors never leave platformAction
        // null.
        if (action == null) {
            if (otherAction != null) {
                return false;
            }
        } else if (!action.equals(otherAction)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        Object obj = this.platformAction;
        return obj != null ? obj.hashCode() : 0;
    }

    @Override
    public final String toString() {
        String label;
        StringBuilder sb = new StringBuilder("AccessibilityActionCompat: ");
        // The symbolic name is looked up from the stored actionId, not from getActionId.
        String name = AccessibilityNodeCompat.getActionSymbolicName(this.actionId);
        // A null platform label becomes ACTION_UNKNOWN, so an unnamed id with no label prints
        // AccessibilityActionCompat: ACTION_UNKNOWN, while one labelled Archive prints
        // AccessibilityActionCompat: Archive.
        label = ((AccessibilityNodeInfo.AccessibilityAction) this.platformAction).getLabel() == null ? "ACTION_UNKNOWN" : ((AccessibilityNodeInfo.AccessibilityAction) this.platformAction).getLabel().toString();
        // Fall back to the platform label when the id has no symbolic name
        if (name.equals("ACTION_UNKNOWN")) {
            name = label;
        }
        return sb.append(name).toString();
    }

    static {
        // Ids 1 through 2097152 double at each step; entries that take arguments use the
        // two-argument constructor to record their argument class.
        new AccessibilityActionCompat(1, (String) null);
        new AccessibilityActionCompat(2, (String) null);
        new AccessibilityActionCompat(4, (String) null);
        new AccessibilityActionCompat(8, (String) null);
        ACTION_CLICK = new AccessibilityActionCompat(16, (String) null);
        new AccessibilityActionCompat(32, (String) null);
        new AccessibilityActionCompat(64, (String) null);
        new AccessibilityActionCompat(128, (String) null);
        new AccessibilityActionCompat(256, TextInputCommand.class);
        new AccessibilityActionCompat(512, TextInputCommand.class);
        new AccessibilityActionCompat(1024, SelectionCommand.class);
        new AccessibilityActionCompat(2048, SelectionCommand.class);
        ACTION_SCROLL_FORWARD = new AccessibilityActionCompat(4096, (String) null);
        ACTION_SCROLL_BACKWARD = new AccessibilityActionCompat(8192, (String) null);
        new AccessibilityActionCompat(16384, (String) null);
        new AccessibilityActionCompat(32768, (String) null);
        new AccessibilityActionCompat(65536, (String) null);
        new AccessibilityActionCompat(131072, SelectionRangeCommand.class);
        ACTION_EXPAND = new AccessibilityActionCompat(262144, (String) null);
        ACTION_COLLAPSE = new AccessibilityActionCompat(524288, (String) null);
        ACTION_DISMISS = new AccessibilityActionCompat(1048576, (String) null);
        new AccessibilityActionCompat(2097152, ViewCommand.class);
        // From here on, each entry passes the framework's own constant only when SDK_INT is high
        // enough for it to exist. Below that level it passes null, and the constructor builds a
        // fresh AccessibilityAction from the android.R.id value instead.
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 23 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_ON_SCREEN : null, android.R.id.accessibilityActionShowOnScreen, null, null, null);
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 23 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_TO_POSITION : null, android.R.id.accessibilityActionScrollToPosition, null, null, ScrollPositionCommand.class);
        ACTION_SCROLL_UP = new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 23 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_UP : null, android.R.id.accessibilityActionScrollUp, null, null, null);
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 23 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_LEFT : null, android.R.id.accessibilityActionScrollLeft, null, null, null);
        ACTION_SCROLL_DOWN = new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 23 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_DOWN : null, android.R.id.accessibilityActionScrollDown, null, null, null);
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 23 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_RIGHT : null, android.R.id.accessibilityActionScrollRight, null, null, null);
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_UP : null, android.R.id.accessibilityActionPageUp, null, null, null);
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_DOWN : null, android.R.id.accessibilityActionPageDown, null, null, null);
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_LEFT : null, android.R.id.accessibilityActionPageLeft, null, null, null);
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_RIGHT : null, android.R.id.accessibilityActionPageRight, null, null, null);
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 23 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_CONTEXT_CLICK : null, android.R.id.accessibilityActionContextClick, null, null, null);
        // Needs API 24 for the framework constant, and carries ProgressCommand as its argument
        // class.
        ACTION_SET_PROGRESS = new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 24 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SET_PROGRESS : null, android.R.id.accessibilityActionSetProgress, null, null, ProgressCommand.class);
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 26 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_MOVE_WINDOW : null, android.R.id.accessibilityActionMoveWindow, null, null, WindowMoveCommand.class);
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 28 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_TOOLTIP : null, android.R.id.accessibilityActionShowTooltip, null, null, null);
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 28 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_HIDE_TOOLTIP : null, android.R.id.accessibilityActionHideTooltip, null, null, null);
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 30 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PRESS_AND_HOLD : null, android.R.id.accessibilityActionPressAndHold, null, null, null);
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 30 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_IME_ENTER : null, android.R.id.accessibilityActionImeEnter, null, null, null);
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 32 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_START : null, android.R.id.accessibilityActionDragStart, null, null, null);
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 32 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_DROP : null, android.R.id.accessibilityActionDragDrop, null, null, null);
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 32 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_CANCEL : null, android.R.id.accessibilityActionDragCancel, null, null, null);
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 33 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_TEXT_SUGGESTIONS : null, android.R.id.accessibilityActionShowTextSuggestions, null, null, null);
        // ScrollDirectionCompat.getScrollInDirectionAction is only called on API 34 and above.
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 34 ? ScrollDirectionCompat.getScrollInDirectionAction() : null, android.R.id.accessibilityActionScrollInDirection, null, null, null);

    }
}
