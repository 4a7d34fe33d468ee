/*
 * Holds one country record, with code, local name, English name and phone prefix filled from
 * upper-case JSON keys through the Gson annotations, and picks which name to show from the app's
 * current language.
 */
package plus.spar.si.api.countries;

import com.google.gson.annotations.SerializedName;

import app.core.LocaleUtils;

import java.io.Serializable;

import plus.spar.si.SparApplication;

public class Country implements Serializable {

    @SerializedName("COUNTRY_CODE")
    private String code;
    @SerializedName("COUNTRY_LOCAL")
    private String nameLocal;
    @SerializedName("COUNTRY_EN")
    private String nameEng;
    @SerializedName("PHONE_PREFIX")
    private String phoneNumberPrefix;

    public Country(String code, String nameLocal, String nameEng, String phoneNumberPrefix) {
        this.code = code;
        this.nameLocal = nameLocal;
        this.nameEng = nameEng;
        this.phoneNumberPrefix = phoneNumberPrefix;
    }

    public String getCode() {
        return code;
    }

    /**
     * Returns nameLocal only when the app language is exactly "hu"; any other code, such as "en",
     * falls through to nameEng.
     */
    public String getName() {
        String language = LocaleUtils.getAppLanguage(SparApplication.getInstance());

        if (language.equals("hu")) {
            return nameLocal;
        }
        else {
            return nameEng;
        }

    }

    public String getPhoneNumberPrefix() {
        return phoneNumberPrefix;
    }

}
