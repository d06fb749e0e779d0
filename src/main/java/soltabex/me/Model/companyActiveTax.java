/*
 * Holds one company tax entry in private fields reached only through plain getters and setters.
 * Every field is a String that starts empty, so getters never return null unless a setter was
 * passed null. Unlike the Serializable models beside it, this class does not implement
 * Serializable.
 */
package soltabex.me.Model;

public class companyActiveTax {
    private String companyTaxId = "";
    private String companyId = "";
    private String companyTaxName = "";
    private String companyTaxType = "";
    private String companyTaxAmount = "";
    private String displayDate = "";
    private String createDate = "";
    private String updateDate = "";
    private String companyTaxIsActive = "";

    public String getCompanyTaxId() {
        return companyTaxId;
    }

    public void setCompanyTaxId(String companyTaxId) {
        this.companyTaxId = companyTaxId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyTaxName() {
        return companyTaxName;
    }

    public void setCompanyTaxName(String companyTaxName) {
        this.companyTaxName = companyTaxName;
    }

    /**
     * companyTaxType is free text; nothing here ties its value to how companyTaxAmount should be
     * read.
     */
    public String getCompanyTaxType() {
        return companyTaxType;
    }

    public void setCompanyTaxType(String companyTaxType) {
        this.companyTaxType = companyTaxType;
    }

    /**
     * The amount is text. Check that it is not the empty default before parsing, or
     * Double.parseDouble throws NumberFormatException.
     */
    public String getCompanyTaxAmount() {
        return companyTaxAmount;
    }

    public void setCompanyTaxAmount(String companyTaxAmount) {
        this.companyTaxAmount = companyTaxAmount;
    }

    public String getDisplayDate() {
        return displayDate;
    }

    public void setDisplayDate(String displayDate) {
        this.displayDate = displayDate;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    /**
     * The active flag is a String, not a boolean, so callers must compare its text.
     */
    public String getCompanyTaxIsActive() {
        return companyTaxIsActive;
    }

    public void setCompanyTaxIsActive(String companyTaxIsActive) {
        this.companyTaxIsActive = companyTaxIsActive;
    }
}
