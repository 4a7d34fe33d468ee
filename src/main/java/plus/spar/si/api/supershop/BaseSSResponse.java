package plus.spar.si.api.supershop;

import java.util.List;

/**
 * Payload fields every SuperShop response may carry: the session id and the form errors.
 */
public class BaseSSResponse {
    private String ssid;
    private List<SSForm> form;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public List<SSForm> getForm() {
        return form;
    }
}
