/*
 * Issues a GET to the Content/companyDetails endpoint and maps the reply to
 * CompanyDetailsResponse. The reply is kept outside the user cache group.
 */
package plus.spar.si.api.myspar;

import plus.spar.si.api.BaseGetTask;

/**
 * Loads the company details text.
 */
public class CompanyDetailsTask extends BaseGetTask<CompanyDetailsResponse> {

    public CompanyDetailsTask() {
        super(CompanyDetailsResponse.class);
    }

    @Override
    protected String createUrl() {
        return createEndpointUrl("Content/companyDetails");
    }

    @Override
    protected boolean useUserCacheGroup() {
        return false;
    }
}
