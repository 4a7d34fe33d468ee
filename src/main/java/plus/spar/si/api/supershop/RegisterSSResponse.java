/*
 * Registration reply carrying the masked email address, read from the "email_masked" key.
 */
package plus.spar.si.api.supershop;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class RegisterSSResponse extends BaseSSResponse {
	@SerializedName("email_masked")
	private String maskedEmail;

	public String getMaskedEmail() {
		return maskedEmail;
	}
}
