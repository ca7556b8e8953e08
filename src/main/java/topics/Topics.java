/*
 * Wraps a raw list of topics whose equality ignores order and duplicates beyond the size check.
 * hashCode is also built from a set, so it stays consistent with equals.
 */
package topics;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import util.Checks;

public final class Topics {
    public final List topics;

    public Topics(List topics) {
        Checks.checkParameter(topics, "topics");
        this.topics = topics;
    }

    @Override
    public final boolean equals(Object other) {
        if(this == other) {
            return true;
        } else if(!(other instanceof Topics)) {
            return false;
        } else {
            // Example: [a, a, b] and [a, b, b] have the same size of 3 and the same set {a, b}, so
            // they compare equal. [a, b] and [a, b, b] do not.
            if(this.topics.size() != ((Topics)other).topics.size()) {
                return false;
            } else {
                return Checks.areEqual(new HashSet<>(this.topics), new HashSet<>(((Topics)other).topics));
            }
        }
    }

    @Override
    public final int hashCode() {
        return Objects.hash(new HashSet<>(this.topics));
    }

    @Override
    public final String toString() {
        return "Topics=" + this.topics;
    }
}
