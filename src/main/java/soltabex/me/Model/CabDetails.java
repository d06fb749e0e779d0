/*
 * Holds one cab type's display and pricing data, with every value kept as text behind plain
 * getters and setters that neither parse nor validate. Day and night figures sit in parallel
 * fields, and two PriceVariant lists hold the day and night variants. Only the two lists and the
 * isShowLoader flag have defaults. Every other field is null until its setter runs, so callers
 * must handle null and parse numbers themselves.
 */
package soltabex.me.Model;

import java.io.Serializable;
import java.util.ArrayList;

public class CabDetails implements Serializable{

    /**
     * Returns the list held by the field itself, not a copy, so adding to or clearing the result
     * changes this cab's day variants.
     */
    public ArrayList<PriceVariant> getArrDayPriceVariant() {
        return arrDayPriceVariant;
    }

    /**
     * Stores the caller's list by reference, so later changes the caller makes show through.
     * Passing null makes the getter return null and loses the empty-list default.
     */
    public void setArrDayPriceVariant(ArrayList<PriceVariant> arrDayPriceVariant) {
        this.arrDayPriceVariant = arrDayPriceVariant;
    }

    /**
     * Night counterpart of the day getter, with the same shared-list behaviour.
     */
    public ArrayList<PriceVariant> getArrNightPriceVariant() {
        return arrNightPriceVariant;
    }

    /**
     * Follows the same reference and null rules as setArrDayPriceVariant.
     */
    public void setArrNightPriceVariant(ArrayList<PriceVariant> arrNightPriceVariant) {
        this.arrNightPriceVariant = arrNightPriceVariant;
    }

    /**
     * Created with each instance, so a fresh object returns empty lists rather than null.
     */
    private ArrayList<PriceVariant> arrDayPriceVariant =new ArrayList<>();
    private ArrayList<PriceVariant> arrNightPriceVariant =new ArrayList<>();


    /**
     * Identifiers are strings with no default, so they read null until set.
     */
    private String cabId;
    private String carCompanyCarTypeId;
    private String cartype;
    private String cartypeArabic;
    /**
     * Rates and distances are text, e.g. "2.5". Parsing is left to the caller, which must also
     * handle null.
     */
    private String initialkm;
    private String initialrate;
    private String frominitialkm;
    private String frominitialrate;
    /**
     * Night-named fields sit beside their day-named ones and are set and read independently;
     * nothing links a pair.
     */
    private String nightFrominitialkm;
    private String nightFrominitialrate;

    /**
     * Icon fields hold whatever string the caller sets, and the class does not load or check them.
     */
    private String icon;
    private String active_side_icon;
    private String description;
    private String descriptionArabic;
    private String rideTimeRate;
    private String nightRideTimeRate;
    private String nightInitialrate;

    private String nightInitialKm;
    private String seatCapacity;
    private String isPool;
    private String dropLocationRequired;
    /**
     * isSelected is a String, not a boolean, so selection checks compare text.
     */
    private String isSelected;
    private String carTime;
    private String carMinimumFare;
    private String carNightMinimumFare;
    /**
     * This is the only primitive field, so it defaults to false instead of null.
     */
    private boolean isShowLoader;

    /**
     * This is the first numbered set of four shuttle values. The set ending in 2 below has the
     * same shape, and each value has its own getter and setter.
     */
    private String shuttle_per_km_day1	;
    private String shuttle_per_min_day1;
    private String shuttle_per_km_night1;
    private String shuttle_per_min_night1;

    private String shuttle_per_km_day2	;
    private String shuttle_per_min_day2;
    private String shuttle_per_km_night2;
    private String shuttle_per_min_night2;

    private String carStopPrice;
    private String side_icon;



    /**
     * A plain accessor pair with no conversion; every getter and setter below behaves the same
     * way.
     */
    public String getCarTime() {
        return carTime;
    }

    public void setCarTime(String carTime) {
        this.carTime = carTime;
    }

    /**
     * A bean-style pair for a boolean: the getter is isShowLoader and the setter is setShowLoader.
     */
    public boolean isShowLoader() {
        return isShowLoader;
    }

    public void setShowLoader(boolean showLoader) {
        isShowLoader = showLoader;
    }

    /**
     * Shuttle accessors pass values through unchanged, null included.
     */
    public String getShuttle_per_km_day1() {
        return shuttle_per_km_day1;
    }

    public void setShuttle_per_km_day1(String shuttle_per_km_day1) {
        this.shuttle_per_km_day1 = shuttle_per_km_day1;
    }

    public String getShuttle_per_min_day1() {
        return shuttle_per_min_day1;
    }

    public void setShuttle_per_min_day1(String shuttle_per_min_day1) {
        this.shuttle_per_min_day1 = shuttle_per_min_day1;
    }

    public String getShuttle_per_km_night1() {
        return shuttle_per_km_night1;
    }

    public void setShuttle_per_km_night1(String shuttle_per_km_night1) {
        this.shuttle_per_km_night1 = shuttle_per_km_night1;
    }

    public String getShuttle_per_min_night1() {
        return shuttle_per_min_night1;
    }

    public void setShuttle_per_min_night1(String shuttle_per_min_night1) {
        this.shuttle_per_min_night1 = shuttle_per_min_night1;
    }

    public String getShuttle_per_km_day2() {
        return shuttle_per_km_day2;
    }

    public void setShuttle_per_km_day2(String shuttle_per_km_day2) {
        this.shuttle_per_km_day2 = shuttle_per_km_day2;
    }

    public String getShuttle_per_min_day2() {
        return shuttle_per_min_day2;
    }

    public void setShuttle_per_min_day2(String shuttle_per_min_day2) {
        this.shuttle_per_min_day2 = shuttle_per_min_day2;
    }

    public String getShuttle_per_km_night2() {
        return shuttle_per_km_night2;
    }

    public void setShuttle_per_km_night2(String shuttle_per_km_night2) {
        this.shuttle_per_km_night2 = shuttle_per_km_night2;
    }

    public String getShuttle_per_min_night2() {
        return shuttle_per_min_night2;
    }

    public void setShuttle_per_min_night2(String shuttle_per_min_night2) {
        this.shuttle_per_min_night2 = shuttle_per_min_night2;
    }

    public String getSide_icon() {
        return side_icon;
    }

    public void setSide_icon(String side_icon) {
        this.side_icon = side_icon;
    }

    public String getActive_side_icon() {
        return active_side_icon;
    }

    public void setActive_side_icon(String active_side_icon) {
        this.active_side_icon = active_side_icon;
    }

    /**
     * The cabId getter and setter are split by the carCompanyCarTypeId pair, and this order has no
     * effect.
     */
    public String getCabId() {
        return cabId;
    }

    public String getCarCompanyCarTypeId() {
        return carCompanyCarTypeId;
    }

    public void setCarCompanyCarTypeId(String carCompanyCarTypeId) {
        this.carCompanyCarTypeId = carCompanyCarTypeId;
    }

    public void setCabId(String cabId) {
        this.cabId = cabId;
    }

    public String getCartype() {
        return cartype;
    }

    public void setCartype(String cartype) {
        this.cartype = cartype;
    }

    public String getCartypeArabic() {
        return cartypeArabic;
    }

    public void setCartypeArabic(String cartypeArabic) {
        this.cartypeArabic = cartypeArabic;
    }

    /**
     * Day rate accessors return values exactly as stored, e.g. "2.5" stays a String.
     */
    public String getInitialkm() {
        return initialkm;
    }

    public void setInitialkm(String initialkm) {
        this.initialkm = initialkm;
    }

    public String getInitialrate() {
        return initialrate;
    }

    public void setInitialrate(String initialrate) {
        this.initialrate = initialrate;
    }

    public String getFrominitialkm() {
        return frominitialkm;
    }

    public void setFrominitialkm(String frominitialkm) {
        this.frominitialkm = frominitialkm;
    }

    public String getFrominitialrate() {
        return frominitialrate;
    }

    public void setFrominitialrate(String frominitialrate) {
        this.frominitialrate = frominitialrate;
    }

    public String getNightFrominitialkm() {
        return nightFrominitialkm;
    }

    public void setNightFrominitialkm(String nightFrominitialkm) {
        this.nightFrominitialkm = nightFrominitialkm;
    }

    public String getNightFrominitialrate() {
        return nightFrominitialrate;
    }

    public void setNightFrominitialrate(String nightFrominitialrate) {
        this.nightFrominitialrate = nightFrominitialrate;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescriptionArabic() {
        return descriptionArabic;
    }

    public void setDescriptionArabic(String descriptionArabic) {
        this.descriptionArabic = descriptionArabic;
    }

    public String getRideTimeRate() {
        return rideTimeRate;
    }

    public void setRideTimeRate(String rideTimeRate) {
        this.rideTimeRate = rideTimeRate;
    }

    public String getNightRideTimeRate() {
        return nightRideTimeRate;
    }

    public void setNightRideTimeRate(String nightRideTimeRate) {
        this.nightRideTimeRate = nightRideTimeRate;
    }

    /**
     * The nightInitialrate getter and setter are split by the nightInitialKm pair.
     */
    public String getNightInitialrate() {
        return nightInitialrate;
    }

    public String getNightInitialKm() {
        return nightInitialKm;
    }

    public void setNightInitialKm(String nightInitialKm) {
        this.nightInitialKm = nightInitialKm;
    }

    public void setNightInitialrate(String nightInitialrate) {
        this.nightInitialrate = nightInitialrate;
    }

    public String getSeatCapacity() {
        return seatCapacity;
    }

    public void setSeatCapacity(String seatCapacity) {
        this.seatCapacity = seatCapacity;
    }

    /**
     * Returns isPool text as stored; callers decide which values mean yes.
     */
    public String getIsPool() {
        return isPool;
    }

    public void setIsPool(String isPool) {
        this.isPool = isPool;
    }

    public String getDropLocationRequired() {
        return dropLocationRequired;
    }

    public void setDropLocationRequired(String dropLocationRequired) {
        this.dropLocationRequired = dropLocationRequired;
    }

    /**
     * Returns the selection text as stored. Changing it means calling setIsSelected with new text.
     */
    public String getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(String isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * Day and night minimum fares are separate fields, and nothing here picks between them.
     */
    public String getCarMinimumFare() {
        return carMinimumFare;
    }

    public void setCarMinimumFare(String carMinimumFare) {
        this.carMinimumFare = carMinimumFare;
    }

    public String getCarNightMinimumFare() {
        return carNightMinimumFare;
    }

    public void setCarNightMinimumFare(String carNightMinimumFare) {
        this.carNightMinimumFare = carNightMinimumFare;
    }

    /**
     * The last accessor pair; like the rest, it neither parses nor validates.
     */
    public String getCarStopPrice() {
        return carStopPrice;
    }

    public void setCarStopPrice(String carStopPrice) {
        this.carStopPrice = carStopPrice;
    }
}
