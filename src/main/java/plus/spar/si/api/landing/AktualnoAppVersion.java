/*
 * Carries a flag saying whether a newer app version is available, together with a URL.
 */
package plus.spar.si.api.landing;

public class AktualnoAppVersion {
    private boolean newAvailable;
    private String url;

    public boolean getNewAvailable() {
        return newAvailable;
    }

    public String getUrl() {
        return url;
    }
}
