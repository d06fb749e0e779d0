/*
 * Carries one rental-car offer: company, car type and package identifiers, per-kilometre and
 * per-minute rates for day and night, day and night base fares, created and updated values, and
 * display data for the car. Every value, rates included, is a String set to empty at declaration,
 * so no field is null unless a caller sets it so. Fields are public, and the getters and setters
 * only read and write them, leaving parsing and validation to callers.
 */
package soltabex.me.Model;

import java.io.Serializable;

public class RentCarList implements Serializable {

    /**
     * The capitalised Rental-prefixed fields differ from their setters' lower-case parameter
     * names, which is why those setters assign without this. If a parameter is renamed to match
     * its field exactly, it shadows the field and the assignment writes the parameter back to
     * itself.
     */
    public String RentalCarCompanyId ="", RentalCarCarTypeId = "",
            RentalCarPackageId = "", RentalCarPerKMDayRate = "", RentalCarPerMinDayRate = "",
            RentalCarPerKMNightRate = "", RentalCarPerMinNightRate = "", RentalCarDayBaseFare = "",
            RentalCarNightBaseFare = "", RentalCarCreated = "", RentalCarUpdated = "",
            carSideIcon = "", carType = "", carCompanyCarTypeId = "", duration = "";

    /**
     * Needs no body: the field initialisers already set every value to an empty string as part of
     * construction.
     */
    public RentCarList() {

    }

    public String getRentalCarCompanyId() {
        return RentalCarCompanyId;
    }

    public void setRentalCarCompanyId(String rentalCarCompanyId) {
        RentalCarCompanyId = rentalCarCompanyId;
    }

    public String getRentalCarCarTypeId() {
        return RentalCarCarTypeId;
    }

    public void setRentalCarCarTypeId(String rentalCarCarTypeId) {
        RentalCarCarTypeId = rentalCarCarTypeId;
    }

    public String getRentalCarPackageId() {
        return RentalCarPackageId;
    }

    public void setRentalCarPackageId(String rentalCarPackageId) {
        RentalCarPackageId = rentalCarPackageId;
    }

    /**
     * The rate comes back as text. Double.parseDouble on the empty default throws
     * NumberFormatException, so callers must check for empty first.
     */
    public String getRentalCarPerKMDayRate() {
        return RentalCarPerKMDayRate;
    }

    public void setRentalCarPerKMDayRate(String rentalCarPerKMDayRate) {
        RentalCarPerKMDayRate = rentalCarPerKMDayRate;
    }

    public String getRentalCarPerMinDayRate() {
        return RentalCarPerMinDayRate;
    }

    public void setRentalCarPerMinDayRate(String rentalCarPerMinDayRate) {
        RentalCarPerMinDayRate = rentalCarPerMinDayRate;
    }

    public String getRentalCarPerKMNightRate() {
        return RentalCarPerKMNightRate;
    }

    public void setRentalCarPerKMNightRate(String rentalCarPerKMNightRate) {
        RentalCarPerKMNightRate = rentalCarPerKMNightRate;
    }

    public String getRentalCarPerMinNightRate() {
        return RentalCarPerMinNightRate;
    }

    public void setRentalCarPerMinNightRate(String rentalCarPerMinNightRate) {
        RentalCarPerMinNightRate = rentalCarPerMinNightRate;
    }

    /**
     * Base fares share the rule for rates: they are strings that start empty and must be checked
     * before parsing.
     */
    public String getRentalCarDayBaseFare() {
        return RentalCarDayBaseFare;
    }

    public void setRentalCarDayBaseFare(String rentalCarDayBaseFare) {
        RentalCarDayBaseFare = rentalCarDayBaseFare;
    }

    public String getRentalCarNightBaseFare() {
        return RentalCarNightBaseFare;
    }

    public void setRentalCarNightBaseFare(String rentalCarNightBaseFare) {
        RentalCarNightBaseFare = rentalCarNightBaseFare;
    }

    public String getRentalCarCreated() {
        return RentalCarCreated;
    }

    public void setRentalCarCreated(String rentalCarCreated) {
        RentalCarCreated = rentalCarCreated;
    }

    public String getRentalCarUpdated() {
        return RentalCarUpdated;
    }

    public void setRentalCarUpdated(String rentalCarUpdated) {
        RentalCarUpdated = rentalCarUpdated;
    }

    public String getCarSideIcon() {
        return carSideIcon;
    }

    public void setCarSideIcon(String carSideIcon) {
        this.carSideIcon = carSideIcon;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    /**
     * carCompanyCarTypeId and RentalCarCarTypeId are independent fields; setting one leaves the
     * other unchanged.
     */
    public String getCarCompanyCarTypeId() {
        return carCompanyCarTypeId;
    }

    public void setCarCompanyCarTypeId(String carCompanyCarTypeId) {
        this.carCompanyCarTypeId = carCompanyCarTypeId;
    }

    /**
     * duration is plain text with no unit or format enforced here.
     */
    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
