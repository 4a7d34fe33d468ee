/*
 * Body for registering a device push token. crmId is the user's id or null without a user, and
 * provider is always set to the same constant.
 */
package plus.spar.si.api.auth;

public class RegisterPushRequest {

    private String hwId;
    private String pushToken;
    private String crmId;
    private String provider;

    public RegisterPushRequest(String hwId, String pushToken, SparUser user) {
        this.hwId = hwId;
        this.pushToken = pushToken;
        this.crmId = user != null ? user.getId() : null;
        this.provider = "emarsys";
    }

}
