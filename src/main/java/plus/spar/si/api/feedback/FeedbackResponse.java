/*
 * Wraps the feedback item list from the feedback endpoint. A missing list is replaced on first
 * access by an immutable empty one.
 */
package plus.spar.si.api.feedback;

import java.util.Collections;
import java.util.List;

public class FeedbackResponse {
    private List<FeedbackItem> items;

    public List<FeedbackItem> getItems() {
        if (items == null) {
            items = Collections.emptyList();
        }

        return items;
    }
}
