/*
 * BaseTopicsClient over a TopicsManager that overrides convertRequest. The override copies a
 * TopicsRequest's SDK name and record-observation flag into a platform GetTopicsRequest through a
 * TopicsRequestBuilders builder.
 */
package topics;

import android.adservices.topics.GetTopicsRequest;
import android.adservices.topics.TopicsManager;

import platform.TopicsRequestBuilders;
import util.Checks;

public final class TopicsRequestClient extends BaseTopicsClient {
    public TopicsRequestClient(TopicsManager mTopicsManager) {
        super(mTopicsManager);
    }

    @Override
    public final GetTopicsRequest convertRequest(TopicsRequest topicsRequest) {
        Checks.checkParameter(topicsRequest, "request");
        GetTopicsRequest request = TopicsRequestBuilders.newBuilder().setAdsSdkName(topicsRequest.adsSdkName).setShouldRecordObservation(topicsRequest.shouldRecordObservation).build();
        // The built request goes through Checks.checkValue before it is returned.
        Checks.checkValue(request, "Builder()\n            .s\u2026ion)\n            .build()");
        return request;
    }
}
