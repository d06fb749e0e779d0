/*
 * Holds one city package record as private text fields behind plain getters and setters, with
 * fields grouped under the fs and fm name prefixes. Every field starts as "", so a new object
 * never returns null. Any setter accepts null, though, and a later get then returns it. Numbers,
 * coordinates, flags and dates are all kept as text, which leaves parsing to callers.
 */
package soltabex.me.Model;

import java.io.Serializable;

public class Citypackage  implements Serializable{
    /**
     * The id field is separate from fmId; each has its own accessors, and nothing keeps them in
     * step.
     */
    private String id ="";
    private String fmId ="";
    private String fsPickup ="";
    /**
     * Coordinates are text, e.g. "12.5" and "77.25", and callers convert them before use.
     */
    private String fsPickupLat ="";
    private String fsPickupLng ="";
    /**
     * Distance and time fields are also text; "" rather than null marks a value not yet set.
     */
    private String fsPickupMiles ="";
    private String fsDrop ="";
    private String fsDropLat ="";
    private String fsDropLng ="";
    private String fsDropMiles ="";
    private String fsDistance ="";
    private String fsMinutes ="";

    /**
     * The fm fields hold the rest of the record, with dates, prices and flags as text.
     */
    private String fmCompanyId ="";
    private String fmPickup ="";
    private String fmDrop ="";
    private String fmStandard ="";
    private String fmOutOfHours ="";
    private String fmVechiclePrice ="";
    private String fmVechicles ="";
    /**
     * Flag fields are strings, so callers compare their values as text.
     */
    private String fmBidirectional ="";
    private String fmIsActive ="";
    /**
     * Dates stay unparsed text, and the class applies no format.
     */
    private String fmCreateDate ="";
    private String fmUpdateDate ="";
    private String fmCar ="";
    private String fmprice ="";

    /**
     * Accessors for the last two fields come first; their order in the file has no effect.
     */
    public String getFmCar() {
        return fmCar;
    }

    public void setFmCar(String fmCar) {
        this.fmCar = fmCar;
    }

    public String getFmprice() {
        return fmprice;
    }

    public void setFmprice(String fmprice) {
        this.fmprice = fmprice;
    }

    /**
     * Each getter returns the stored reference as is, and each setter replaces it with no trimming
     * or checks.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFmId() {
        return fmId;
    }

    public void setFmId(String fmId) {
        this.fmId = fmId;
    }

    public String getFsPickup() {
        return fsPickup;
    }

    public void setFsPickup(String fsPickup) {
        this.fsPickup = fsPickup;
    }

    /**
     * Pickup latitude and longitude are set separately, so one can be updated without the other.
     */
    public String getFsPickupLat() {
        return fsPickupLat;
    }

    public void setFsPickupLat(String fsPickupLat) {
        this.fsPickupLat = fsPickupLat;
    }

    public String getFsPickupLng() {
        return fsPickupLng;
    }

    public void setFsPickupLng(String fsPickupLng) {
        this.fsPickupLng = fsPickupLng;
    }

    public String getFsPickupMiles() {
        return fsPickupMiles;
    }

    public void setFsPickupMiles(String fsPickupMiles) {
        this.fsPickupMiles = fsPickupMiles;
    }

    public String getFsDrop() {
        return fsDrop;
    }

    public void setFsDrop(String fsDrop) {
        this.fsDrop = fsDrop;
    }

    /**
     * Drop coordinates follow the same separate-setter rule as pickup.
     */
    public String getFsDropLat() {
        return fsDropLat;
    }

    public void setFsDropLat(String fsDropLat) {
        this.fsDropLat = fsDropLat;
    }

    public String getFsDropLng() {
        return fsDropLng;
    }

    public void setFsDropLng(String fsDropLng) {
        this.fsDropLng = fsDropLng;
    }

    public String getFsDropMiles() {
        return fsDropMiles;
    }

    public void setFsDropMiles(String fsDropMiles) {
        this.fsDropMiles = fsDropMiles;
    }

    /**
     * Distance and minutes come back as stored text, which is "" until set.
     */
    public String getFsDistance() {
        return fsDistance;
    }

    public void setFsDistance(String fsDistance) {
        this.fsDistance = fsDistance;
    }

    public String getFsMinutes() {
        return fsMinutes;
    }

    public void setFsMinutes(String fsMinutes) {
        this.fsMinutes = fsMinutes;
    }

    public String getFmCompanyId() {
        return fmCompanyId;
    }

    public void setFmCompanyId(String fmCompanyId) {
        this.fmCompanyId = fmCompanyId;
    }

    public String getFmPickup() {
        return fmPickup;
    }

    public void setFmPickup(String fmPickup) {
        this.fmPickup = fmPickup;
    }

    public String getFmDrop() {
        return fmDrop;
    }

    public void setFmDrop(String fmDrop) {
        this.fmDrop = fmDrop;
    }

    public String getFmStandard() {
        return fmStandard;
    }

    public void setFmStandard(String fmStandard) {
        this.fmStandard = fmStandard;
    }

    public String getFmOutOfHours() {
        return fmOutOfHours;
    }

    public void setFmOutOfHours(String fmOutOfHours) {
        this.fmOutOfHours = fmOutOfHours;
    }

    /**
     * fmVechiclePrice and fmVechicles are text passed through unchanged.
     */
    public String getFmVechiclePrice() {
        return fmVechiclePrice;
    }

    public void setFmVechiclePrice(String fmVechiclePrice) {
        this.fmVechiclePrice = fmVechiclePrice;
    }

    public String getFmVechicles() {
        return fmVechicles;
    }

    public void setFmVechicles(String fmVechicles) {
        this.fmVechicles = fmVechicles;
    }

    public String getFmBidirectional() {
        return fmBidirectional;
    }

    public void setFmBidirectional(String fmBidirectional) {
        this.fmBidirectional = fmBidirectional;
    }

    /**
     * fmIsActive is returned as text, and callers decide what counts as active.
     */
    public String getFmIsActive() {
        return fmIsActive;
    }

    public void setFmIsActive(String fmIsActive) {
        this.fmIsActive = fmIsActive;
    }

    public String getFmCreateDate() {
        return fmCreateDate;
    }

    public void setFmCreateDate(String fmCreateDate) {
        this.fmCreateDate = fmCreateDate;
    }

    /**
     * This is the last accessor. Setting null here makes the getter return null despite the ""
     * default.
     */
    public String getFmUpdateDate() {
        return fmUpdateDate;
    }

    public void setFmUpdateDate(String fmUpdateDate) {
        this.fmUpdateDate = fmUpdateDate;
    }
}
