/*
 * Holds one place for the place list, filled through setters. The name and address start empty and
 * both coordinates start at 0.
 */
package soltabex.me.Model;

/**
 * One place of the in-app place list: its name, address and position.
 */
public class ModelPlacePicker {

    private String placeName = "";
    private String placeAddress = "";
    /**
     * Both coordinates stay 0 until set, so an unset place cannot be told apart from one at 0,0.
     */
    private double latitude = 0;
    private double longitude = 0;

    public String getPlaceName() {
        return placeName;
    }

    public String getPlaceAddress() {
        return placeAddress;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public void setPlaceAddress(String placeAddress) {
        this.placeAddress = placeAddress;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
