package plus.spar.si.ui.controls;

/**
 * Represents a view with inner custom elements that has an enable state.
 */
public interface Enableable {
	/**
	 * Sets if the view is enabled or disabled.
	 */
	void setEnabled(boolean isEnabled);
}
