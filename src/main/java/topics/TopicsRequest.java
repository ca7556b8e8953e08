/*
 * Immutable value pairing an ads SDK name with a flag saying whether to record the observation.
 * equals and hashCode both use both fields, and toString labels the value GetTopicsRequest.
 */
package topics;

import util.Checks;

public final class TopicsRequest {
    public final String adsSdkName;
    public final boolean shouldRecordObservation;

    public TopicsRequest(String adsSdkName, boolean shouldRecordObservation) {
        Checks.checkParameter(adsSdkName, "adsSdkName");
        this.adsSdkName = adsSdkName;
        this.shouldRecordObservation = shouldRecordObservation;
    }



    @Override
    public final boolean equals(Object other) {
        if(this == other) {
            return true;
        } else if(!(other instanceof TopicsRequest)) {
            return false;
        } else {
            TopicsRequest request = (TopicsRequest)other;
            return Checks.areEqual(this.adsSdkName, request.adsSdkName) && this.shouldRecordObservation == request.shouldRecordObservation;
        }
    }

    @Override
    public final int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false, so two requests with the same
        // name differ in hash only by that term. adsSdkName.hashCode() is called directly, so a
        // null name would fail here.
        return this.adsSdkName.hashCode() * 31 + Boolean.hashCode(this.shouldRecordObservation);
    }

    @Override
    public final String toString() {
        return "GetTopicsRequest: adsSdkName=" + this.adsSdkName + ", shouldRecordObservation=" + this.shouldRecordObservation;
    }
}
