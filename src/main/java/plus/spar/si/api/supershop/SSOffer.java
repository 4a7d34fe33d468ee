/*
 * Gson model for a single offer's details, reached from CouponDetailsSSResponse through
 * SSOuterOffer. Start, end and discount value stay as raw strings with no parsing, and missing
 * points or sold keys default to 0 and false.
 */
package plus.spar.si.api.supershop;

@SuppressWarnings("unused")
public class SSOffer {
	private String conditions;
	private String description;
	private String discountType;
	private String discountValue;
	private String end;
	private String greenText;
	private long points;
	private String slug;
	private String start;
	private String title;
	private boolean sold;

	public String getConditions() {
		return conditions;
	}

	public String getDescription() {
		return description;
	}

	public String getDiscountType() {
		return discountType;
	}

	public String getDiscountValue() {
		return discountValue;
	}

	public String getEnd() {
		return end;
	}

	public String getGreenText() {
		return greenText;
	}

	public long getPoints() {
		return points;
	}

	public String getSlug() {
		return slug;
	}

	public String getStart() {
		return start;
	}

	public String getTitle() {
		return title;
	}

	public boolean isSold() {
		return sold;
	}
}
