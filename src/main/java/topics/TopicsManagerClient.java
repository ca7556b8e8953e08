/*
 * BaseTopicsClient over a TopicsManager that adds nothing and keeps the inherited request
 * conversion.
 */
package topics;

import android.adservices.topics.TopicsManager;

public final class TopicsManagerClient extends BaseTopicsClient {
    public TopicsManagerClient(TopicsManager mTopicsManager) {
        super(mTopicsManager);
    }

}
