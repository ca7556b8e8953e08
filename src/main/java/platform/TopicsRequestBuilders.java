/*
 * Creates a new, unconfigured builder for an ad services topics request.
 */
package platform;

import android.adservices.topics.GetTopicsRequest;

public final class TopicsRequestBuilders {

    public static GetTopicsRequest.Builder newBuilder() {
        // Each call makes a separate builder, so callers never share settings.
        return new GetTopicsRequest.Builder();
    }
}
