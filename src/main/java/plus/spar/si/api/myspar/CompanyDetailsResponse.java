package plus.spar.si.api.myspar;

/**
 * Text content shown on its screen; empty content counts as no data.
 */
public class CompanyDetailsResponse {
    private String content;

    public String getContent() {
        return content;
    }
}
