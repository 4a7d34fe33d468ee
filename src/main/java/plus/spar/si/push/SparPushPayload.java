/*
 * Holds a push payload's numeric action, data string and item list, read-only. The action is
 * turned into an enum, and null items become an immutable empty list.
 */
package plus.spar.si.push;

import java.util.Collections;
import java.util.List;

public class SparPushPayload {

    public static final String INTENT_EXTRA_SPAR_KEY = "spar";

    private int action;
    private String data;
    private List<String> items;

    public SparPushPayloadAction getAction() {
        return SparPushPayloadAction.fromValue(action);
    }

    public String getData() {
        return data;
    }

    public List<String> getItems() {
        if (items == null) {
            items = Collections.emptyList();
        }
        return items;
    }
}
