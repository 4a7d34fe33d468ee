/*
 * Body reporting a device's push and analytics consent. crmId is the given user's id, or null when
 * no user is passed.
 */
package plus.spar.si.api.auth;

public class PostPushStateRequest {

    private boolean enabled;
    private String crmId;
    private String hwId;
    private String pushToken;
    private boolean analyticsEnabled;

    public PostPushStateRequest(boolean enabled, String hwId, String pushToken, SparUser user, boolean analyticsEnabled) {
        this.enabled = enabled;
        this.crmId = user != null ? user.getId() : null;
        this.hwId = hwId;
        this.pushToken = pushToken;
        this.analyticsEnabled = analyticsEnabled;
    }
}
