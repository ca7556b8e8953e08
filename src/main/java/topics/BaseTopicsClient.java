/*
 * Gets ad topics for one SDK name from the platform TopicsManager and converts them to the app's
 * Topic and Topics types. requestTopics is a suspending call written as a state machine: a
 * TopicsContinuation keeps its step in label and the platform's answer in result. The first entry
 * starts the platform request and returns SUSPENDED. The entry after resumption reads the stored
 * answer and returns either a Topics or the Exception.
 */
package topics;

import android.adservices.topics.GetTopicsRequest;
import android.adservices.topics.GetTopicsResponse;
import android.adservices.topics.TopicsManager;
import android.os.OutcomeReceiver;

import java.util.ArrayList;
import java.util.List;

import async.Resumable;
import platform.TopicsRequestBuilders;
import tasks.SuspendTask;

public abstract class BaseTopicsClient {

    /**
     * The platform manager that every request goes through.
     */
    public final TopicsManager topicsManager;

    public BaseTopicsClient(TopicsManager topicsManager) {
        this.topicsManager = topicsManager;
    }

    /**
     * Only adsSdkName is copied into the platform request.
     */
    public GetTopicsRequest convertRequest(TopicsRequest request) {
        return TopicsRequestBuilders.newBuilder().setAdsSdkName(request.adsSdkName).build();
    }

    // The suspending call: the first entry asks the platform and returns SUSPENDED; the
    // TopicsContinuation re-enters with the platform's answer and the outcome goes to completion.
    public static Object requestTopics(BaseTopicsClient owner, TopicsRequest request, Resumable completion) {
        TopicsContinuation continuation;
        // A TopicsContinuation with the sign bit of label set is a re-entry. Anything else,
        // including a TopicsContinuation without that bit, becomes the completion of a new
        // continuation.
        if (completion instanceof TopicsContinuation
                && (((TopicsContinuation) completion).label & Integer.MIN_VALUE) != 0) {
            continuation = (TopicsContinuation) completion;
            // Subtracting MIN_VALUE clears the sign bit and keeps the step number, so 0x80000001
            // becomes 1.
            continuation.label -= Integer.MIN_VALUE;
        } else {
            continuation = new TopicsContinuation(owner, completion);
        }
        // Step 0 is the first entry. label is set to 1 before the platform call, so the re-entry
        // goes to the result step.
        if (continuation.label == 0) {
            continuation.label = 1;
            final TopicsContinuation resumeWith = continuation;
            // Runnable::run runs the callback directly on whichever thread the platform delivers
            // it on, with no hand-off to another thread.
            owner.topicsManager.getTopics(owner.convertRequest(request), Runnable::run,
                    new OutcomeReceiver<GetTopicsResponse, Exception>() {
                        @Override
                        public void onResult(GetTopicsResponse response) {
                            // Both callbacks resume the same continuation, so its outcome holds
                            // either a response or an Exception.
                            resumeWith.resume(response);
                        }

                        @Override
                        public void onError(Exception error) {
                            resumeWith.resume(error);
                        }
                    });
            // Tells the caller that no value exists yet and that the completion will get one
            // later.
            return SuspendTask.SUSPENDED;
        }
        Object result = continuation.result;
        if (result instanceof Exception) {
            // A failure is returned as a value for the completion to inspect; it is not thrown.
            return result;
        }
        List<Topic> topics = new ArrayList<>();
        // The cast holds because only onResult supplies a non-Exception outcome.
        for (android.adservices.topics.Topic topic : ((GetTopicsResponse) result).getTopics()) {
            // Each field keeps its order: taxonomy version, model version, then topic id. An empty
            // response gives an empty Topics.
            topics.add(new Topic(topic.getTaxonomyVersion(), topic.getModelVersion(), topic.getTopicId()));
        }
        return new Topics(topics);
    }
}
