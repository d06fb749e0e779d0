package soltabex.me.Model;

/**
 * One chat message of a booking between the user and the driver. sendBy is 1 for a message from
 * the driver and 0 for one sent by the user.
 */
public class DriverChatData {

    private String driverId = "";
    private String userId = "";
    private String bookingId = "";
    private String companyId = "";
    private String message = "";
    private String createdAt = "";
    private String driverName = "";
    private String userName = "";
    private int sendBy = 0;

    public String getMessage() {
        return message;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getSendBy() {
        return sendBy;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setSendBy(int sendBy) {
        this.sendBy = sendBy;
    }
}
