package plus.spar.si.api.myspar;

import plus.spar.si.api.BaseDeleteTask;
import plus.spar.si.api.auth.UserCardResponse;

/**
 * Removes the SuperShop card from the profile. An empty reply means the user has no card any more.
 */
public class RemoveSuperShopCardTask extends BaseDeleteTask<UserCardResponse> {

    public RemoveSuperShopCardTask() {
        super(UserCardResponse.class);
    }

    @Override
    protected String createUrl() {
        return createEndpointUrl("Profile/SuperShop");
    }
}
