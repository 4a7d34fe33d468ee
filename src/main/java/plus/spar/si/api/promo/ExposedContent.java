package plus.spar.si.api.promo;

import androidx.core.util.Pair;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import plus.spar.si.api.landing.ModalNews;

/**
 * A promotional popup: the news it shows, where it shows, how often (show, 0 or less for no limit)
 * and, for time-based content, after how many seconds in the foreground.
 */
public class ExposedContent implements Serializable {
    private String id;
    private int show;
    private int showAfterSec;
    private ModalNews modalNews;
    private List<Location> exposedLocations;

    public String getId() {
        return id;
    }

    public int getShow() {
        return show;
    }

    public int getShowAfterSec() {
        return showAfterSec;
    }

    public ModalNews getModalNews() {
        return modalNews;
    }

    /**
     * Each location with its catalog id; the id is 0 for every location except CATALOG_ID.
     */
    public List<Pair<ExposedContentLocation, Integer>> getExposedLocations() {
        List<Pair<ExposedContentLocation, Integer>> locations = new ArrayList<>();
        if (exposedLocations != null) {
            for (Location location : exposedLocations) {
                ExposedContentLocation type = ExposedContentLocation.fromValue(location.location);
                locations.add(new Pair<>(type, type == ExposedContentLocation.CATALOG_ID ? location.catalogId : 0));
            }
        }
        return locations;
    }

    private static class Location implements Serializable {
        private int location;
        private int catalogId;
    }
}
