package app.compat;

// The arguments of an accessibility action; AccessibilityActionCompat names it by class only.
public interface ScrollPositionCommand {
}
