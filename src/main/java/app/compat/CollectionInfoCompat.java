/*
 * Wraps a platform CollectionInfo. The factory takes selectionMode before hierarchical and
 * reorders them to match CollectionInfo.obtain's order of rows, columns, hierarchical,
 * selectionMode.
 */
package app.compat;

import android.view.accessibility.AccessibilityNodeInfo;

public final class CollectionInfoCompat {

    
    public final Object info;
    
    public CollectionInfoCompat(Object info) {
        this.info = info;
    }
    
    public static CollectionInfoCompat obtainCollectionInfo(int rowCount, int columnCount, int selectionMode, boolean hierarchical) {
        return new CollectionInfoCompat(AccessibilityNodeInfo.CollectionInfo.obtain(rowCount, columnCount, hierarchical, selectionMode));
    }
}
