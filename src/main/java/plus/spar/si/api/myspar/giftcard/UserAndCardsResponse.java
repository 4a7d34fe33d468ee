package plus.spar.si.api.myspar.giftcard;

import plus.spar.si.api.auth.SparUser;

/**
 * The signed-in user and the user's gift cards, merged from two requests.
 */
public class UserAndCardsResponse {
    private SparUser user;
    private GiftCardNfcResponse giftCardNfcResponse;

    public SparUser getUser() {
        return user;
    }

    public void setUser(SparUser user) {
        this.user = user;
    }

    public GiftCardNfcResponse getGiftCardNfcResponse() {
        return giftCardNfcResponse;
    }

    public void setGiftCardNfcResponse(GiftCardNfcResponse giftCardNfcResponse) {
        this.giftCardNfcResponse = giftCardNfcResponse;
    }
}
