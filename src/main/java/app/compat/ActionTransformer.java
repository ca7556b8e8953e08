package app.compat;

// The type of AccessibilityActionCompat.actionTransformer.
public interface ActionTransformer {
}
