/*
 * Carries a chosen place's id, description and coordinates as a Parcelable, so it can travel in an
 * intent. The main constructor takes boxed coordinates and stores null as 0. The Parcel
 * constructor and writeToParcel use one fixed field order that both sides depend on.
 */
package com.selmetra.placepicker;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The place chosen in the picker, handed back to the caller in the result intent. A lookup
 * without a result gives null coordinates, which are kept as 0.
 */
public class PlaceDetail implements Parcelable {
    public String placeId;
    public String description;
    public double latitude;
    public double longitude;

    /**
     * For example, (id, desc, null, 12.5) stores latitude 0 and longitude 12.5.
     */
    public PlaceDetail(String placeId, String description, Double latitude, Double longitude) {
        this.placeId = placeId;
        this.description = description;
        this.latitude = latitude != null ? latitude : 0;
        this.longitude = longitude != null ? longitude : 0;
    }

    /**
     * Must read in the same order writeToParcel writes: placeId, description, latitude, longitude.
     */
    protected PlaceDetail(Parcel in) {
        placeId = in.readString();
        description = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Changing this order or adding a field needs the same change in the Parcel constructor.
        dest.writeString(placeId);
        dest.writeString(description);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances from a Parcel and to allocate
     * arrays.
     */
    public static final Creator<PlaceDetail> CREATOR = new Creator<PlaceDetail>() {
        @Override
        public PlaceDetail createFromParcel(Parcel in) {
            return new PlaceDetail(in);
        }

        @Override
        public PlaceDetail[] newArray(int size) {
            return new PlaceDetail[size];
        }
    };
}
