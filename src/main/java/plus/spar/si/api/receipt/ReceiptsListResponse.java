/*
 * Wraps a response's receipt list; getReceiptsList replaces a missing list with an empty immutable
 * one, so callers never receive null.
 */
package plus.spar.si.api.receipt;

import java.util.Collections;
import java.util.List;

public class ReceiptsListResponse {

    private List<Receipt> receipt;

    public List<Receipt> getReceiptsList() {
        if (receipt == null) {
            receipt = Collections.emptyList();
        }
        return receipt;
    }

}
