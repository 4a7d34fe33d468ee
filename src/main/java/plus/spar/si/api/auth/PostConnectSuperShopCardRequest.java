/*
 * Request body pairing a SuperShop card number with the holder's birth date for the card-connect
 * call.
 */
package plus.spar.si.api.auth;

import java.util.Date;

public class PostConnectSuperShopCardRequest {
    private String cardNumber;
    private Date birthDate;

    public PostConnectSuperShopCardRequest(String cardNumber, Date birthDate) {
        this.cardNumber = cardNumber;
        this.birthDate = birthDate;
    }
}
