// Stand-in for the Maps SDK for Android Utility Library: named groups of markers on one map, each keeping its own
// info-window adapter and click listener.
package com.google.maps.android.collections;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class MarkerManager {
    private final GoogleMap map;

    public MarkerManager(@NonNull GoogleMap map) {
        this.map = map;
    }

    @NonNull
    public Collection newCollection() {
        return new Collection();
    }

    public class Collection {
        private final Set<Marker> markers = new LinkedHashSet<>();
        private GoogleMap.InfoWindowAdapter infoWindowAdapter;
        private GoogleMap.OnInfoWindowClickListener infoWindowClickListener;

        @NonNull
        public Marker addMarker(@NonNull MarkerOptions options) {
            Marker marker = map.addMarker(options);
            markers.add(marker);
            return marker;
        }

        public boolean remove(@NonNull Marker marker) {
            if (!markers.remove(marker)) return false;
            marker.remove();
            return true;
        }

        @NonNull
        public java.util.Collection<Marker> getMarkers() {
            return new ArrayList<>(markers);
        }

        /**
         * This stub only stores the adapter and the listener; the library's manager installs
         * itself on the map and passes each marker's info-window calls to its collection's adapter
         * and listener.
         */
        public void setInfoWindowAdapter(@Nullable GoogleMap.InfoWindowAdapter adapter) {
            infoWindowAdapter = adapter;
        }

        public void setOnInfoWindowClickListener(@Nullable GoogleMap.OnInfoWindowClickListener listener) {
            infoWindowClickListener = listener;
        }
    }
}
