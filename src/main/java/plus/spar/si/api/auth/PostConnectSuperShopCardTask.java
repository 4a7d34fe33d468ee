/*
 * Posts a card-connect request to Profile/SuperShop and parses the reply as a UserCardResponse,
 * the type that UpdateUserTaskListener copies onto the signed-in user as the card.
 */
package plus.spar.si.api.auth;

import plus.spar.si.api.BasePostTask;

public class PostConnectSuperShopCardTask extends BasePostTask<UserCardResponse> {

    private final PostConnectSuperShopCardRequest request;

    public PostConnectSuperShopCardTask(PostConnectSuperShopCardRequest request) {
        super(UserCardResponse.class);
        this.request = request;
    }

    @Override
    protected String createUrl() {
        return createEndpointUrl("Profile/SuperShop");
    }

    @Override
    protected Object getBodyObject() {
        return request;
    }
}
