package soltabex.me.Model;

/**
 * One row of the country picker: ISO 3166 code, dialing code (digits only) and the name shown. A
 * row with an empty isoCode is a letter header.
 */
public class Country {

    private String isoCode;
    private String dialingCode;
    private String displayName;

    public Country(String isoCode, String dialingCode, String displayName) {
        this.isoCode = isoCode;
        this.dialingCode = dialingCode;
        this.displayName = displayName;
    }

    public String getIsoCode() {
        return isoCode;
    }

    public String getDialingCode() {
        return dialingCode;
    }

    public String getDisplayName() {
        return displayName;
    }
}
