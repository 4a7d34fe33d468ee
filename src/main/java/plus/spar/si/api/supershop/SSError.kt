/*
 * Models an error body with a meta part and a list of form entries. The keys below match body keys
 * that the registration requests send.
 */
package plus.spar.si.api.supershop

class SSError {
    var meta: Meta? = null
    /**
     * Only this class can assign meta; callers can read it but not change it.
     */
    private set
    /**
     * Reads never return null, because a null backing field, for example one left by
     * deserialization, comes back as an empty list.
     */
    val form: List<SSForm>? = emptyList()
        get() = field ?: emptyList()
}

const val SS_VALUE_FIRST_NAME = "firstname"

const val SS_VALUE_LAST_NAME = "lastname"

const val SS_VALUE_EMAIL = "email"

const val SS_VALUE_EMAIL_CONFIRM = "email_confirm"

const val SS_VALUE_MOBILE = "mobile"

const val SS_VALUE_BIRTH_DATE = "birthdate"

const val SS_VALUE_STREET = "street"

const val SS_VALUE_HOUSE_NUMBER = "building"

const val SS_VALUE_LOCATION = "location"

const val SS_VALUE_ZIP_CODE = "zipcode"
