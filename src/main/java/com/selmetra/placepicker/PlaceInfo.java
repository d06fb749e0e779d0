/*
 * Serializable row model for the place list: either a link row (isLink true, text only, empty id
 * and address) or a place row carrying id, name, address and a favourite flag.
 */
package com.selmetra.placepicker;

import java.io.Serializable;

public class PlaceInfo implements Serializable {
    public String nameOrtype;

    public String address;
    public String placeId;

    public boolean isLink;
    public boolean isFavouriteOption;
    public String favId;

    PlaceInfo(String link) {
        isLink = true;
        nameOrtype = link;
        placeId = "";
        address = "";
    }

    public PlaceInfo(String placeId, String description, String address, boolean isFavourite) {
        isLink = false;
        this.placeId = placeId;
        this.nameOrtype = description;
        this.address = address;
        this.isFavouriteOption = isFavourite;

    }


    public PlaceInfo() {
    }

    public String getDescription() {
        // Joins name and address with a comma, e.g. "Home" and "Main St" give "Home, Main St".
        return nameOrtype + ", " + address;
    }

    @Override
    public String toString() {
        return placeId + ": <" + nameOrtype + ">";
    }
}
