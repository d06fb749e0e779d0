/*
 * Holds one referred user's details as text for display. All four fields start as "", so each
 * getter returns an empty string until its setter runs, and null only if a caller passes null to
 * the setter.
 */
package soltabex.me.Model;

/**
 * One referred user: name, mobile, the date they joined and the amount credited for them.
 */
public class ModelReferCoupon {

    private String userName = "";
    private String userMobile = "";
    private String userDate = "";
    /**
     * Kept as a string: nothing here parses or checks it as a number, so the caller formats it.
     */
    private String referedAmount = "";

    public String getUserName() {
        return userName;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public String getUserDate() {
        return userDate;
    }

    public String getReferedAmount() {
        return referedAmount;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public void setUserDate(String userDate) {
        this.userDate = userDate;
    }

    public void setReferedAmount(String referedAmount) {
        this.referedAmount = referedAmount;
    }
}
