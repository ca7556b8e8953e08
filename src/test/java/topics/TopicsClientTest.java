/*
 * Tests the topics clients against a mocked platform TopicsManager that answers at once, on the
 * calling thread. Each request goes through BaseTopicsClient.requestTopics, which returns a
 * suspend marker, while the outcome (a Topics value or the platform's exception) is delivered to a
 * Resumable that appends it to outcomes. The mock also records the platform GetTopicsRequest it
 * receives in asked, so the tests can check the SDK name and the observation flag.
 */
package topics;

import android.adservices.topics.GetTopicsRequest;
import android.adservices.topics.GetTopicsResponse;
import android.adservices.topics.TopicsManager;
import android.os.OutcomeReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;

import async.Resumable;
import tasks.SuspendTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;

@RunWith(RobolectricTestRunner.class)
public class TopicsClientTest {

    private final List<Object> outcomes = new ArrayList<>();
    /**
     * Each value passed to the completion is appended, so one request should leave exactly one
     * entry.
     */
    private final Resumable completion = outcomes::add;
    private GetTopicsRequest asked;

    // The platform's TopicsManager, answering through the receiver it is given.
    @SuppressWarnings("unchecked")
    private TopicsManager platform(GetTopicsResponse response, Exception error) {
        TopicsManager manager = mock(TopicsManager.class);
        // The receiver is called inside getTopics itself, so the outcome is already in outcomes
        // when requestTopics returns.
        doAnswer(call -> {
            asked = call.getArgument(0);
            // The receiver is the third argument to getTopics, after the request and the executor.
            OutcomeReceiver<GetTopicsResponse, Exception> receiver = call.getArgument(2);
            if (error != null) {
                receiver.onError(error);
            } else {
                receiver.onResult(response);
            }
            return null;
        }).when(manager).getTopics(any(GetTopicsRequest.class), any(Executor.class), any(OutcomeReceiver.class));
        return manager;
    }

    @Test
    public void requestClientPassesObservationFlagAndReturnsTopics() {
        GetTopicsResponse response = new GetTopicsResponse.Builder(Arrays.asList(
                new android.adservices.topics.Topic(1, 2, 3), new android.adservices.topics.Topic(1, 2, 10))).build();
        TopicsRequestClient client = new TopicsRequestClient(platform(response, null));

        Object first = BaseTopicsClient.requestTopics(client, new TopicsRequest("sdk.example", false), completion);

        // SUSPENDED is returned even though the outcome has already been delivered, so callers
        // must not treat it as "not done yet".
        assertSame(SuspendTask.SUSPENDED, first);
        assertEquals("sdk.example", asked.getAdsSdkName());
        assertFalse(asked.shouldRecordObservation());
        assertEquals(Arrays.asList(new Topics(Arrays.asList(new Topic(1, 2, 3), new Topic(1, 2, 10)))), outcomes);
    }

    @Test
    public void managerClientLeavesObservationFlagAtPlatformDefault() {
        GetTopicsResponse response = new GetTopicsResponse.Builder(new ArrayList<>()).build();
        TopicsManagerClient client = new TopicsManagerClient(platform(response, null));

        BaseTopicsClient.requestTopics(client, new TopicsRequest("sdk.example", false), completion);

        assertEquals("sdk.example", asked.getAdsSdkName());
        // TopicsManagerClient never sets the observation flag, so the platform default of true is
        // sent even though false was asked for.
        assertTrue(asked.shouldRecordObservation());
        assertEquals(Arrays.asList(new Topics(new ArrayList<>())), outcomes);
    }

    @Test
    public void platformErrorReachesCompletion() {
        IllegalStateException error = new IllegalStateException("service unavailable");
        TopicsManagerClient client = new TopicsManagerClient(platform(null, error));

        BaseTopicsClient.requestTopics(client, new TopicsRequest("sdk.example", true), completion);

        // A platform error is passed to the completion as the exception object itself.
        assertEquals(Arrays.asList(error), outcomes);
    }

    @Test
    public void topicsEqualityIgnoresOrder() {
        Topic a = new Topic(1, 2, 3);
        Topic b = new Topic(1, 2, 4);
        // Order is ignored, but how often each topic appears still matters: [a, b] and [a, a]
        // differ.
        assertEquals(new Topics(Arrays.asList(a, b)), new Topics(Arrays.asList(b, a)));
        assertFalse(new Topics(Arrays.asList(a, b)).equals(new Topics(Arrays.asList(a, a))));
    }

    @Test
    public void nullAdsSdkNameIsRefused() {
        try {
            new TopicsRequest(null, true);
            fail();
        } catch (NullPointerException expected) {
            // The exception message names the adsSdkName parameter.
            assertTrue(expected.getMessage().contains("adsSdkName"));
        }
    }
}
