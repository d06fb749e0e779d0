/*
 * Holds one emergency contact as string fields set through setters. Every field starts empty. Only
 * the id, name, number and active flag have getters here.
 */
package soltabex.me.Model;

/**
 * One emergency contact of the user. isActive is "1" while the contact gets SOS alerts and "0"
 * when it is switched off.
 */
public class EmergencyContactList {

    /**
     * Identifier of the contact, which callers can use to tell contacts apart.
     */
    private String id = "";
    private String userId = "";
    private String companyId = "";
    private String contactName = "";
    private String contactNumber = "";
    /**
     * An empty value, the default before setIsActive runs, is neither "1" nor "0".
     */
    private String isActive = "";
    /**
     * Set through setCreatedAt, but no getter in this class returns it.
     */
    private String createdAt = "";

    public String getId() {
        return id;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }
}
