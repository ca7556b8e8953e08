package app.compat;

import android.view.accessibility.AccessibilityNodeInfo;

public final class CollectionInfoCompat {

    
    public final Object info;
    
    public CollectionInfoCompat(Object obj) {
        this.info = obj;
    }
    
    public static CollectionInfoCompat obtainCollectionInfo(int rowCount, int columnCount, int selectionMode, boolean heirarchical) {
        return new CollectionInfoCompat(AccessibilityNodeInfo.CollectionInfo.obtain(rowCount, columnCount, heirarchical, selectionMode));
        }
}
