/*
 * Gson model for one coupon in the offer list. Its image value is read from the "listCover" key.
 */
package plus.spar.si.api.supershop;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class SSCoupon {
	private String id;

	@SerializedName("listCover")
	private String image;

	/**
	 * Missing points or sold keys leave the primitive defaults, 0 and false.
	 */
	private long points;
	private String slug;
	private boolean sold;
	private String title;

	public String getId() {
		return id;
	}

	public String getImage() {
		return image;
	}

	public long getPoints() {
		return points;
	}

	public String getSlug() {
		return slug;
	}

	public String getTitle() {
		return title;
	}

	public boolean isSold() {
		return sold;
	}
}
