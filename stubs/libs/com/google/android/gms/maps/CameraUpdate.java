// Stand-in for the Google Maps SDK's CameraUpdate: a description of a camera move, applied by the
// stand-in GoogleMap.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

    private static final float MIN_ZOOM = 2;
    private static final float MAX_ZOOM = 21;

    private final LatLng target;
    private final Float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, Float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    /** The camera after this move, from the current one and the map's size in px. */
    CameraPosition apply(CameraPosition current, int width, int height, float density) {
        LatLng newTarget = target != null ? target : current.target;
        float newZoom = zoom != null ? zoom : current.zoom;
        if (bounds != null) {
            newTarget = bounds.getCenter();
            newZoom = zoomToFit((width - 2 * padding) / density, (height - 2 * padding) / density);
        }
        newZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, newZoom));
        return new CameraPosition.Builder().target(newTarget).zoom(newZoom).build();
    }

    /** The largest Web Mercator zoom (256 dp tiles) at which the bounds fit in width x height. */
    private float zoomToFit(float width, float height) {
        double lngSpan = (bounds.northeast.longitude - bounds.southwest.longitude) / 360;
        double latSpan = (mercator(bounds.northeast.latitude) - mercator(bounds.southwest.latitude)) / (2 * Math.PI);
        double zoomX = lngSpan > 0 ? log2(Math.max(width, 1) / 256 / lngSpan) : MAX_ZOOM;
        double zoomY = latSpan > 0 ? log2(Math.max(height, 1) / 256 / latSpan) : MAX_ZOOM;
        return (float) Math.min(zoomX, zoomY);
    }

    private static double mercator(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return Math.log((1 + sin) / (1 - sin)) / 2;
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
