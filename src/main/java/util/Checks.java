/*
 * Null and equality helpers. Both checks throw NullPointerException with a message that names what
 * was null.
 */
package util;

public final class Checks {

    /**
     * The message uses the parameter's name, for example "Parameter specified as non-null is null:
     * url".
     */
    public static void checkParameter(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    public static void checkValue(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    /**
     * A null-safe equals: two nulls are equal, and null never equals a non-null value.
     */
    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}
