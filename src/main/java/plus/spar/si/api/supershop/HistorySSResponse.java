/*
 * Gson model for the transaction history list.
 */
package plus.spar.si.api.supershop;

import java.util.Collections;
import java.util.List;

@SuppressWarnings("unused")
public class HistorySSResponse extends BaseSSResponse {
	private List<SSHistory> history;

	/**
	 * A missing history becomes an immutable empty list, so callers can iterate it without a null
	 * check.
	 */
	public List<SSHistory> getHistory() {
		if (history == null) {
			history = Collections.emptyList();
		}
		return history;
	}
}
