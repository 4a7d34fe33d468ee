package plus.spar.si.api.landing;

/**
 * An online leaflet shown on the landing screen and opened in the web view by its URL.
 */
public class IPaper {
    private String id;
    private String name;
    private String description;
    private String image;
    private String url;
    private boolean preview;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public boolean isPreview() {
        return preview;
    }
}
