/*
 * The base for hand-written continuations: a subclass supplies one step in resumeTask, and resume
 * decides whether the call is finished.
 */
package tasks;

import async.Resumable;

// One suspended call: resuming it runs resumeTask, and a finished outcome goes on to the completion.
public abstract class SuspendTask implements Resumable {

    // What a call returns while it waits to be resumed.
    public static final Object SUSPENDED = new Object();

    /**
     * The next continuation up the chain, which receives this call's final value.
     */
    public final Resumable completion;

    public SuspendTask(Resumable completion) {
        this.completion = completion;
    }

    /**
     * Gets the value or Exception that resumed the call, and returns either SUSPENDED or the
     * call's result.
     */
    public abstract Object resumeTask(Object result);

    @Override
    public final void resume(Object outcome) {
        Object next = resumeTask(outcome);
        // This is an identity comparison. Only the shared SUSPENDED object means "still waiting";
        // every other value, null and Exceptions included, is forwarded.
        if (next != SUSPENDED) {
            completion.resume(next);
        }
    }
}
