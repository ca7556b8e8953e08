package topics;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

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
            if(this.topics.size() != ((Topics)other).topics.size()) {
                return false;
            } else {
                Collection c = this.topics;
                Set first = new HashSet<>(c);
                c = ((Topics)other).topics;
                return Checks.areEqual(first, new HashSet<>(c));
            }
        }
    }

    @Override
    public final int hashCode() {
        return Objects.hash(new Object[]{new HashSet<>(this.topics)});
    }

    @Override
    public final String toString() {
        return "Topics=" + this.topics;
    }
}
