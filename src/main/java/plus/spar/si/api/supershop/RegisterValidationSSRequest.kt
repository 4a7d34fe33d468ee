/*
 * Fills the inherited body with the full registration form, covering name, address, email, card
 * number and birth date.
 */
package plus.spar.si.api.supershop

class RegisterValidationSSRequest(cardNum: String?, dob: String?, firstName: String?, lastName: String?, zipCode: String?, city: String?, address: String?, houseNumber: String?, email: String?) : SsidSSRequest() {
    init {
        mapBody["firstname"] = lastName
        mapBody["lastname"] = firstName
        mapBody["zipcode"] = zipCode
        mapBody["location"] = city
        mapBody["street"] = address
        mapBody["email"] = email
        // The same email is sent twice, as the address and as its confirmation.
        mapBody["email_confirm"] = email
        mapBody["cardnumber"] = cardNum
        mapBody["birthdate"] = dob
        // Fields the constructor has no input for are sent as empty strings instead of being left
        // out.
        mapBody["name_prefix"] = ""
        mapBody["street_type"] = ""
        // The house number goes under "building", the same key as SS_VALUE_HOUSE_NUMBER.
        mapBody["building"] = houseNumber
        mapBody["floordoor"] = ""
    }
}
