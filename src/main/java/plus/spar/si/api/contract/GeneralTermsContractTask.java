/*
 * GETs the signed-in user's general terms contract. It uses the registration contract endpoint
 * when constructed with true and the regular contract endpoint otherwise, with a maximum cache
 * time of zero and no user cache group.
 */
package plus.spar.si.api.contract;

import plus.spar.si.api.BaseGetTask;

/**
 * Task that loads logged in user general terms contract.
 */
public class GeneralTermsContractTask extends BaseGetTask<GeneralTermsContractResponse> {

    private final boolean isRegistration;

    public GeneralTermsContractTask(boolean isRegistration) {
        super(GeneralTermsContractResponse.class);
        this.setMaxCacheTimeMs(0);
        this.isRegistration = isRegistration;
    }

    @Override
    protected String createUrl() {
        return createEndpointUrl("Profile" + (isRegistration ? "/registrationcontract" : "/contract"));
    }

    @Override
    protected boolean useUserCacheGroup() {
        return false;
    }
}
