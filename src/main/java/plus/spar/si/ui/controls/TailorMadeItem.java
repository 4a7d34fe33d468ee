package plus.spar.si.ui.controls;

/**
 * Interface for items that classifies items as TailorMade promotions.
 */
public interface TailorMadeItem {
	/**
	 * Implementations decide this flag; the interface sets no rule.
	 */
	boolean isTailorMade();

	String getName();
}
