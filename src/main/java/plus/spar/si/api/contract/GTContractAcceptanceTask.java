/*
 * Posts the user's accept or decline decision for one general terms contract. The contract id goes
 * in the endpoint path, and the body is an object holding only the accept flag. The result type is
 * Void, so no response data is parsed into an object.
 */
package plus.spar.si.api.contract;

import plus.spar.si.api.BasePostTask;

/**
 * Task that sends accept or decline parameter for general contract terms.
 */
public class GTContractAcceptanceTask extends BasePostTask<Void> {

    private final boolean contractAccepted;
    private final String contractId;

    public GTContractAcceptanceTask(String contractId, boolean contractAccepted) {
        super(Void.class);

        this.contractId = contractId;
        this.contractAccepted = contractAccepted;
    }

    @Override
    protected String createUrl() {
        return createEndpointUrl("Profile/contract/" + contractId);
    }

    @Override
    protected Object getBodyObject() {
        return new Request(contractAccepted);
    }
    @SuppressWarnings("unused")
    private static class Request {
        /**
         * Never read in code and only carried as body content, hence the unused warning
         * suppression on the class.
         */
        private boolean accept;

        Request(boolean accept) {
            this.accept = accept;
        }
    }
}
