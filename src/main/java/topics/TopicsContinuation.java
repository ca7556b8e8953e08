/*
 * Holds the suspended state of a BaseTopicsClient.requestTopics call. On resume it stores the
 * delivered result, sets the top bit of label, and re-enters requestTopics with itself and a null
 * request, so the call proceeds from the state held in label and result.
 */
package topics;

import async.Resumable;
import tasks.SuspendTask;

public final class TopicsContinuation extends SuspendTask {
    public BaseTopicsClient delegate;
    public final BaseTopicsClient owner;
    public int label;
    public Object result;

    public TopicsContinuation(BaseTopicsClient owner, Resumable completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object resumeTask(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return BaseTopicsClient.requestTopics(this.owner, null, this);

    }
}
