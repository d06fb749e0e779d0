/*
 * Holds one outstation fare entry and its car details as text. Every field is a public String
 * initialised to the empty string, and each getter and setter only reads or replaces one field, so
 * the public fields and the accessors change the same state. No value is parsed, checked or
 * computed here; rates, allowances and distances all stay exactly as stored.
 */
package soltabex.me.Model;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, Java derives one from the class shape. Adding, removing or
 * retyping a field therefore makes copies serialized before the change fail to read back with
 * InvalidClassException.
 */
public class OutstationCarList implements Serializable{
    /**
     * Fields start as the empty string rather than null, so a getter returns that until something
     * else is stored. A setter or a direct assignment can still put null in.
     */
    public  String outStationId="";
    public String outStationCompanyId="";
    public String outStationCarTypeId="";
    /**
     * Rates and allowances are text, so arithmetic needs parsing first; for example,
     * Double.parseDouble("12.5") gives 12.5. Parsing an unset field's empty initial value throws
     * NumberFormatException, so guard before parsing.
     */
    public String outStationPerKMRate="";
    public String outStationPerHourRate="";
    public String outStationAdditionalMinRate="";
    public String outStationDriverAllowance="";
    public String outStationNightAllowance="";
    public String outStationPerDayKM="";
    public String outStationCancellation="";
    public String outStationCreated="";
    public String outStationUpdated="";


    /**
     * The car fields sit on the same object as the fare fields. Nothing here ties
     * carCompanyCarTypeId to outStationCarTypeId, so any match between them must be kept by
     * whatever code fills the object.
     */
    public  String carSideIcon="";
    public String carType="";
    public String carSeatCapacity="";
    public String carCompanyCarTypeId="";

    /**
     * Because the fields are public, callers can bypass these accessors. No accessor adds
     * behaviour, so either path gives the same result.
     */
    public String getOutStationId() {
        return outStationId;
    }

    public void setOutStationId(String outStationId) {
        this.outStationId = outStationId;
    }

    public String getOutStationCompanyId() {
        return outStationCompanyId;
    }

    public void setOutStationCompanyId(String outStationCompanyId) {
        this.outStationCompanyId = outStationCompanyId;
    }

    public String getOutStationCarTypeId() {
        return outStationCarTypeId;
    }

    public void setOutStationCarTypeId(String outStationCarTypeId) {
        this.outStationCarTypeId = outStationCarTypeId;
    }

    public String getOutStationPerKMRate() {
        return outStationPerKMRate;
    }

    public void setOutStationPerKMRate(String outStationPerKMRate) {
        this.outStationPerKMRate = outStationPerKMRate;
    }

    public String getOutStationPerHourRate() {
        return outStationPerHourRate;
    }

    public void setOutStationPerHourRate(String outStationPerHourRate) {
        this.outStationPerHourRate = outStationPerHourRate;
    }

    public String getOutStationAdditionalMinRate() {
        return outStationAdditionalMinRate;
    }

    public void setOutStationAdditionalMinRate(String outStationAdditionalMinRate) {
        this.outStationAdditionalMinRate = outStationAdditionalMinRate;
    }

    public String getOutStationDriverAllowance() {
        return outStationDriverAllowance;
    }

    public void setOutStationDriverAllowance(String outStationDriverAllowance) {
        this.outStationDriverAllowance = outStationDriverAllowance;
    }

    public String getOutStationNightAllowance() {
        return outStationNightAllowance;
    }

    public void setOutStationNightAllowance(String outStationNightAllowance) {
        this.outStationNightAllowance = outStationNightAllowance;
    }

    public String getOutStationPerDayKM() {
        return outStationPerDayKM;
    }

    public void setOutStationPerDayKM(String outStationPerDayKM) {
        this.outStationPerDayKM = outStationPerDayKM;
    }

    public String getOutStationCancellation() {
        return outStationCancellation;
    }

    public void setOutStationCancellation(String outStationCancellation) {
        this.outStationCancellation = outStationCancellation;
    }

    public String getOutStationCreated() {
        return outStationCreated;
    }

    public void setOutStationCreated(String outStationCreated) {
        this.outStationCreated = outStationCreated;
    }

    public String getOutStationUpdated() {
        return outStationUpdated;
    }

    public void setOutStationUpdated(String outStationUpdated) {
        this.outStationUpdated = outStationUpdated;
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

    public String getCarSeatCapacity() {
        return carSeatCapacity;
    }

    public void setCarSeatCapacity(String carSeatCapacity) {
        this.carSeatCapacity = carSeatCapacity;
    }

    public String getCarCompanyCarTypeId() {
        return carCompanyCarTypeId;
    }

    public void setCarCompanyCarTypeId(String carCompanyCarTypeId) {
        this.carCompanyCarTypeId = carCompanyCarTypeId;
    }
}
