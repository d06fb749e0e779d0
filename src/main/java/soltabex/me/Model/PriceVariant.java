/*
 * Holds one pricing record for a company and car. It has a day rate and a night rate per
 * kilometre, each with its own start and end kilometre bounds, plus a day/night switch and a
 * creation date. Every field is public and also has a plain getter and setter, so direct
 * assignment and the setters change the same state with no checks either way. Nothing here picks a
 * rate; callers make that choice.
 */
package soltabex.me.Model;

import java.io.Serializable;

public class PriceVariant implements Serializable {

    /**
     * Identifiers and the creation date are kept as text. The constructor sets them to empty
     * strings, so on a fresh instance these getters never return null.
     */
    public String priceCompanyId, priceCarId, priceCreateDate;
    /**
     * priceIsDayNight is an int rather than a boolean, and no range is enforced. No check relates
     * a start bound to its end bound.
     */
    public int priceStartKm, priceEndKm,
            priceStartNightKm, priceEndNightKm,
            priceIsDayNight;
    public double pricePerKmRateDay,
            pricePerKmRateNight;

    /**
     * The zero assignments repeat Java's own defaults for int and double. The string assignments
     * do matter, since String fields would otherwise start as null.
     */
    public PriceVariant() {
        priceCompanyId = "";
        priceCarId = "";
        priceStartKm = 0;
        priceEndKm = 0;
        pricePerKmRateDay = 0;
        priceStartNightKm = 0;
        priceEndNightKm = 0;
        pricePerKmRateNight = 0;
        priceIsDayNight = 0;
        priceCreateDate = "";
    }

    public String getPriceCompanyId() {
        return priceCompanyId;
    }

    public void setPriceCompanyId(String priceCompanyId) {
        this.priceCompanyId = priceCompanyId;
    }

    public String getPriceCarId() {
        return priceCarId;
    }

    public void setPriceCarId(String priceCarId) {
        this.priceCarId = priceCarId;
    }

    public int getPriceStartKm() {
        return priceStartKm;
    }

    public void setPriceStartKm(int priceStartKm) {
        this.priceStartKm = priceStartKm;
    }

    public int getPriceEndKm() {
        return priceEndKm;
    }

    public void setPriceEndKm(int priceEndKm) {
        this.priceEndKm = priceEndKm;
    }

    public double getPricePerKmRateDay() {
        return pricePerKmRateDay;
    }

    public void setPricePerKmRateDay(double pricePerKmRateDay) {
        this.pricePerKmRateDay = pricePerKmRateDay;
    }

    public int getPriceStartNightKm() {
        return priceStartNightKm;
    }

    public void setPriceStartNightKm(int priceStartNightKm) {
        this.priceStartNightKm = priceStartNightKm;
    }

    public int getPriceEndNightKm() {
        return priceEndNightKm;
    }

    public void setPriceEndNightKm(int priceEndNightKm) {
        this.priceEndNightKm = priceEndNightKm;
    }

    public double getPricePerKmRateNight() {
        return pricePerKmRateNight;
    }

    public void setPricePerKmRateNight(double pricePerKmRateNight) {
        this.pricePerKmRateNight = pricePerKmRateNight;
    }

    public int getPriceIsDayNight() {
        return priceIsDayNight;
    }

    public void setPriceIsDayNight(int priceIsDayNight) {
        this.priceIsDayNight = priceIsDayNight;
    }

    public String getPriceCreateDate() {
        return priceCreateDate;
    }

    public void setPriceCreateDate(String priceCreateDate) {
        this.priceCreateDate = priceCreateDate;
    }
}
