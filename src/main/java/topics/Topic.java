/*
 * Immutable value for one topic: a topic code plus the taxonomy and model versions it came from.
 * Two topics are equal only when all three fields match, and hashCode combines the same three
 * fields, so equal topics hash alike.
 */
package topics;

public final class Topic {
    public final int topicCode;

    public final long taxonomyVersion;
    public final long modelVersion;

    public Topic(long topicsTaxonomyVersion, long modelVersion, int topicCode) {
        this.taxonomyVersion = topicsTaxonomyVersion;
        this.modelVersion = modelVersion;
        this.topicCode = topicCode;
    }

    @Override
    public final boolean equals(Object other) {
        if(this == other) {
            return true;
        } else if(!(other instanceof Topic)) {
            return false;
        } else if(this.taxonomyVersion != ((Topic)other).taxonomyVersion || this.modelVersion != ((Topic)other).modelVersion || this.topicCode != ((Topic)other).topicCode) {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        long bits = this.taxonomyVersion;
        // Folds the 64-bit long to 32 bits by XORing its high half into its low half. Example:
        // taxonomyVersion 1, modelVersion 2, topicCode 3 gives result 1, then (1*31+2)*31+3 =
        // 1026.
        int result = (int)(bits ^ bits >>> 32);
        bits = this.modelVersion;
        return (result * 31 + (int)(bits ^ bits >>> 32)) * 31 + this.topicCode;
    }

    @Override
    public final String toString() {
        return "Topic { TaxonomyVersion=" + this.taxonomyVersion + ", ModelVersion=" + this.modelVersion
                + ", TopicCode=" + this.topicCode + " }";
    }
}
