/*
 * Holds one saved card as plain fields filled through setters. Every string field starts empty and
 * every number starts at zero, so a card filled only in part never returns null. Getters exist for
 * the id, brand, last four digits, metadata, name, expiry and the selection flag. The customer,
 * fingerprint, funding and address fields are set but have no getter in this class.
 */
package soltabex.me.Model;

/**
 * One saved Stripe card of the user, as listed by the Stripe customer's sources. metadata holds
 * the DateAdded of the card (yyyy-MM-dd); isselect marks the card that is charged (the customer's
 * default source).
 */
public class CardData {

    /**
     * Identifier of the card, which callers can use to tell cards apart.
     */
    private String id = "";
    private String brand = "";
    private String customer = "";
    private String fingerprint = "";
    private String funding = "";
    /**
     * Only the last four digits of the card number are kept.
     */
    private String last4 = "";
    private String metadata = "";
    private String name = "";
    /**
     * Stays 0 until set. Real months run from 1 to 12.
     */
    private int exp_month = 0;
    private int exp_year = 0;
    private String address_city = "";
    private String address_country = "";
    private String address_line1 = "";
    private String address_line2 = "";
    private String address_state = "";
    private String address_zip = "";
    /**
     * Defaults to false, so a card counts as not selected until setIsselect(true) is called.
     */
    private boolean isselect = false;

    public String getId() {
        return id;
    }

    public String getBrand() {
        return brand;
    }

    public String getLast4() {
        return last4;
    }

    public String getMetadata() {
        return metadata;
    }

    public String getName() {
        return name;
    }

    public int getExp_month() {
        return exp_month;
    }

    public int getExp_year() {
        return exp_year;
    }

    /**
     * The getter carries the same name as the field, without an "is" prefix added.
     */
    public boolean isselect() {
        return isselect;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public void setFingerprint(String fingerprint) {
        this.fingerprint = fingerprint;
    }

    public void setFunding(String funding) {
        this.funding = funding;
    }

    public void setLast4(String last4) {
        this.last4 = last4;
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setExp_month(int exp_month) {
        this.exp_month = exp_month;
    }

    public void setExp_year(int exp_year) {
        this.exp_year = exp_year;
    }

    public void setAddress_city(String address_city) {
        this.address_city = address_city;
    }

    public void setAddress_country(String address_country) {
        this.address_country = address_country;
    }

    public void setAddress_line1(String address_line1) {
        this.address_line1 = address_line1;
    }

    public void setAddress_line2(String address_line2) {
        this.address_line2 = address_line2;
    }

    public void setAddress_state(String address_state) {
        this.address_state = address_state;
    }

    public void setAddress_zip(String address_zip) {
        this.address_zip = address_zip;
    }

    public void setIsselect(boolean isselect) {
        this.isselect = isselect;
    }
}
