/*
 * The callback contract that SuspendTask and BaseTopicsClient build their suspended calls on.
 */
package async;

// What a suspended call is resumed with: its outcome (a value, or the Exception that ended it).
public interface Resumable {

    void resume(Object outcome);
}
