/*
 * Models a coupon-list response read by Gson. The top-level status, error and message fields sit
 * beside two lists, one of PersonalCoupon and one of GlobalCoupon, and each list element is bound
 * key by key to the fields of its class. The two nested classes declare the same JSON keys with
 * the same types, yet they share no supertype, so a list of one cannot be passed where a list of
 * the other is expected. Getters and setters only read or replace fields; no method checks status
 * or error or relates them to the lists.
 */
package soltabex.me.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Both coupon lists live on the same response object and neither is derived from the other. A
 * caller that wants every coupon must read both getters and merge the results itself.
 */
public class ModelApplyCoupon {
    /**
     * status is kept as raw text, and no method here compares it with any value or ties it to
     * error or to the lists.
     */
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * error is a boxed Integer that is null when the key is missing. Compare it with equals, or
     * call intValue() only after a null check, since unboxing null into an int throws
     * NullPointerException.
     */
    @SerializedName("error")
    @Expose
    private Integer error;
    @SerializedName("message")
    @Expose
    private String message;

    /**
     * The lists start as null rather than empty. When the JSON lacks personalCoupons or holds null
     * for it, the getter returns null, so iterate only after a null check; an empty JSON array
     * gives an empty list instead.
     */
    @SerializedName("personalCoupons")
    @Expose
    private List<PersonalCoupon> personalCoupons = null;
    /**
     * globalCoupons follows the same null rule. Its element class carries the same keys as
     * PersonalCoupon, so Gson fills both lists the same way, and only the outer JSON key decides
     * which list a coupon lands in.
     */
    @SerializedName("globalCoupons")
    @Expose
    private List<GlobalCoupon> globalCoupons = null;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Integer getError() {
        return error;
    }

    public void setError(Integer error) {
        this.error = error;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it show through
     * this response object.
     */
    public List<PersonalCoupon> getPersonalCoupons() {
        return personalCoupons;
    }

    /**
     * Keeps the caller's list by reference, null included, so later changes the caller makes to
     * that list are seen here too; setGlobalCoupons behaves the same.
     */
    public void setPersonalCoupons(List<PersonalCoupon> personalCoupons) {
        this.personalCoupons = personalCoupons;
    }

    public List<GlobalCoupon> getGlobalCoupons() {
        return globalCoupons;
    }

    public void setGlobalCoupons(List<GlobalCoupon> globalCoupons) {
        this.globalCoupons = globalCoupons;
    }

    /**
     * GlobalCoupon is an inner class, not a static one. Creating it with new in Java code needs an
     * enclosing instance, as in response.new GlobalCoupon(), and the object then keeps a reference
     * to that outer ModelApplyCoupon.
     */
    public class GlobalCoupon {

        @SerializedName("couponId")
        @Expose
        private Integer couponId;
        @SerializedName("companyId")
        @Expose
        private Integer companyId;
        @SerializedName("couponTitle")
        @Expose
        private String couponTitle;
        @SerializedName("couponUserId")
        @Expose
        private Integer couponUserId;
        /**
         * The start and end dates are unparsed strings. String comparison orders them correctly
         * only for a format that runs from the largest unit to the smallest with fixed-width
         * parts, so parse them before comparing otherwise.
         */
        @SerializedName("couponStartDate")
        @Expose
        private String couponStartDate;
        @SerializedName("couponEndDate")
        @Expose
        private String couponEndDate;
        @SerializedName("couponNoOfTimes")
        @Expose
        private Integer couponNoOfTimes;
        @SerializedName("couponPerUserLimit")
        @Expose
        private Integer couponPerUserLimit;
        @SerializedName("couponType")
        @Expose
        private String couponType;
        @SerializedName("couponCode")
        @Expose
        private String couponCode;
        @SerializedName("couponNoOfToken")
        @Expose
        private Integer couponNoOfToken;
        /**
         * couponMinimumAmount, couponAmount and couponMaxDiscount are Float here, unlike the
         * Integer fields with the same keys in CoupanData, so fractional JSON values such as 10.5
         * parse. A float keeps only about seven significant digits, so 0.1 is held only
         * approximately, and adding it ten times gives about 1.0000001 rather than exactly 1.
         */
        @SerializedName("couponMinimumAmount")
        @Expose
        private Float couponMinimumAmount;
        @SerializedName("couponDiscountType")
        @Expose
        private String couponDiscountType;
        /**
         * couponAmount is only carried here next to the text couponDiscountType; no method in this
         * class combines them into a discount or checks one against the other.
         */
        @SerializedName("couponAmount")
        @Expose
        private Float couponAmount;
        /**
         * Any of the three Float amounts may be null when its key is missing. floatValue() or
         * auto-unboxing on null throws NullPointerException, so check each one before arithmetic.
         */
        @SerializedName("couponMaxDiscount")
        @Expose
        private Float couponMaxDiscount;
        @SerializedName("couponImage")
        @Expose
        private String couponImage;
        /**
         * couponDisplayPromotion and couponIsVisibleInApp are Integer. Test them with equals
         * rather than ==, since == compares object identity and matches value only for boxed
         * numbers inside the -128 to 127 cache.
         */
        @SerializedName("couponDisplayPromotion")
        @Expose
        private Integer couponDisplayPromotion;
        @SerializedName("couponIsVisibleInApp")
        @Expose
        private Integer couponIsVisibleInApp;
        @SerializedName("leftCoupons")
        @Expose
        private Integer leftCoupons;

        /**
         * @return The couponId
         */
        public Integer getCouponId() {
            // Returns null when couponId was absent from the JSON; unboxing it into an int without
            // a check throws NullPointerException. Every Integer getter in this class behaves the
            // same way.
            return couponId;
        }

        /**
         * @param couponId The couponId
         */
        public void setCouponId(Integer couponId) {
            // Stores the value as given, null included; no setter in this class checks range or
            // format.
            this.couponId = couponId;
        }

        /**
         * @return The companyId
         */
        public Integer getCompanyId() {
            return companyId;
        }

        /**
         * @param companyId The companyId
         */
        public void setCompanyId(Integer companyId) {
            this.companyId = companyId;
        }

        /**
         * @return The couponTitle
         */
        public String getCouponTitle() {
            return couponTitle;
        }

        /**
         * @param couponTitle The couponTitle
         */
        public void setCouponTitle(String couponTitle) {
            this.couponTitle = couponTitle;
        }

        /**
         * @return The couponUserId
         */
        public Integer getCouponUserId() {
            return couponUserId;
        }

        /**
         * @param couponUserId The couponUserId
         */
        public void setCouponUserId(Integer couponUserId) {
            this.couponUserId = couponUserId;
        }

        /**
         * @return The couponStartDate
         */
        public String getCouponStartDate() {
            return couponStartDate;
        }

        /**
         * @param couponStartDate The couponStartDate
         */
        public void setCouponStartDate(String couponStartDate) {
            this.couponStartDate = couponStartDate;
        }

        /**
         * @return The couponEndDate
         */
        public String getCouponEndDate() {
            return couponEndDate;
        }

        /**
         * @param couponEndDate The couponEndDate
         */
        public void setCouponEndDate(String couponEndDate) {
            this.couponEndDate = couponEndDate;
        }

        /**
         * @return The couponNoOfTimes
         */
        public Integer getCouponNoOfTimes() {
            return couponNoOfTimes;
        }

        /**
         * @param couponNoOfTimes The couponNoOfTimes
         */
        public void setCouponNoOfTimes(Integer couponNoOfTimes) {
            this.couponNoOfTimes = couponNoOfTimes;
        }

        /**
         * @return The couponPerUserLimit
         */
        public Integer getCouponPerUserLimit() {
            return couponPerUserLimit;
        }

        /**
         * @param couponPerUserLimit The couponPerUserLimit
         */
        public void setCouponPerUserLimit(Integer couponPerUserLimit) {
            this.couponPerUserLimit = couponPerUserLimit;
        }

        /**
         * @return The couponType
         */
        public String getCouponType() {
            return couponType;
        }

        /**
         * @param couponType The couponType
         */
        public void setCouponType(String couponType) {
            this.couponType = couponType;
        }

        /**
         * @return The couponCode
         */
        public String getCouponCode() {
            return couponCode;
        }

        /**
         * @param couponCode The couponCode
         */
        public void setCouponCode(String couponCode) {
            this.couponCode = couponCode;
        }

        /**
         * @return The couponNoOfToken
         */
        public Integer getCouponNoOfToken() {
            return couponNoOfToken;
        }

        /**
         * @param couponNoOfToken The couponNoOfToken
         */
        public void setCouponNoOfToken(Integer couponNoOfToken) {
            this.couponNoOfToken = couponNoOfToken;
        }

        /**
         * @return The couponMinimumAmount
         */
        public Float getCouponMinimumAmount() {
            // Returns the boxed Float, possibly null. Assigning it to a float unboxes it and
            // throws NullPointerException if it is null.
            return couponMinimumAmount;
        }

        /**
         * @param couponMinimumAmount The couponMinimumAmount
         */
        public void setCouponMinimumAmount(Float couponMinimumAmount) {
            // Accepts any Float, including null, negative values or NaN; nothing here validates
            // it.
            this.couponMinimumAmount = couponMinimumAmount;
        }

        /**
         * @return The couponDiscountType
         */
        public String getCouponDiscountType() {
            return couponDiscountType;
        }

        /**
         * @param couponDiscountType The couponDiscountType
         */
        public void setCouponDiscountType(String couponDiscountType) {
            this.couponDiscountType = couponDiscountType;
        }

        /**
         * @return The couponAmount
         */
        public Float getCouponAmount() {
            return couponAmount;
        }

        /**
         * @param couponAmount The couponAmount
         */
        public void setCouponAmount(Float couponAmount) {
            this.couponAmount = couponAmount;
        }

        /**
         * @return The couponMaxDiscount
         */
        public Float getCouponMaxDiscount() {
            return couponMaxDiscount;
        }

        /**
         * @param couponMaxDiscount The couponMaxDiscount
         */
        public void setCouponMaxDiscount(Float couponMaxDiscount) {
            this.couponMaxDiscount = couponMaxDiscount;
        }

        /**
         * @return The couponImage
         */
        public String getCouponImage() {
            return couponImage;
        }

        /**
         * @param couponImage The couponImage
         */
        public void setCouponImage(String couponImage) {
            this.couponImage = couponImage;
        }

        /**
         * @return The couponDisplayPromotion
         */
        public Integer getCouponDisplayPromotion() {
            return couponDisplayPromotion;
        }

        /**
         * @param couponDisplayPromotion The couponDisplayPromotion
         */
        public void setCouponDisplayPromotion(Integer couponDisplayPromotion) {
            this.couponDisplayPromotion = couponDisplayPromotion;
        }

        /**
         * @return The couponIsVisibleInApp
         */
        public Integer getCouponIsVisibleInApp() {
            return couponIsVisibleInApp;
        }

        /**
         * @param couponIsVisibleInApp The couponIsVisibleInApp
         */
        public void setCouponIsVisibleInApp(Integer couponIsVisibleInApp) {
            this.couponIsVisibleInApp = couponIsVisibleInApp;
        }

        /**
         * @return The leftCoupons
         */
        public Integer getLeftCoupons() {
            return leftCoupons;
        }

        /**
         * @param leftCoupons The leftCoupons
         */
        public void setLeftCoupons(Integer leftCoupons) {
            this.leftCoupons = leftCoupons;
        }
    }

    /**
     * PersonalCoupon declares the same keys and field types as GlobalCoupon, field for field, so a
     * change to one class must be repeated in the other if both lists are to parse alike. It is
     * also an inner class, so creating one with new requires an enclosing ModelApplyCoupon
     * instance.
     */
    public class PersonalCoupon {

        @SerializedName("couponId")
        @Expose
        private Integer couponId;
        @SerializedName("companyId")
        @Expose
        private Integer companyId;
        @SerializedName("couponTitle")
        @Expose
        private String couponTitle;
        @SerializedName("couponUserId")
        @Expose
        private Integer couponUserId;
        /**
         * Dates arrive and stay as text in whatever format the JSON used. Parse them before any
         * date arithmetic or ordering that the format does not guarantee.
         */
        @SerializedName("couponStartDate")
        @Expose
        private String couponStartDate;
        @SerializedName("couponEndDate")
        @Expose
        private String couponEndDate;
        @SerializedName("couponNoOfTimes")
        @Expose
        private Integer couponNoOfTimes;
        @SerializedName("couponPerUserLimit")
        @Expose
        private Integer couponPerUserLimit;
        @SerializedName("couponType")
        @Expose
        private String couponType;
        @SerializedName("couponCode")
        @Expose
        private String couponCode;
        @SerializedName("couponNoOfToken")
        @Expose
        private Integer couponNoOfToken;
        /**
         * These three amounts are Float, so fractional values parse, but float precision limits
         * them to about seven significant digits. A value such as 123456.78 is stored as roughly
         * 123456.78125.
         */
        @SerializedName("couponMinimumAmount")
        @Expose
        private Float couponMinimumAmount;
        @SerializedName("couponDiscountType")
        @Expose
        private String couponDiscountType;
        @SerializedName("couponAmount")
        @Expose
        private Float couponAmount;
        @SerializedName("couponMaxDiscount")
        @Expose
        private Float couponMaxDiscount;
        @SerializedName("couponImage")
        @Expose
        private String couponImage;
        /**
         * These two flags are boxed Integer values; compare them with equals or after a null
         * check, never with ==, which compares identity.
         */
        @SerializedName("couponDisplayPromotion")
        @Expose
        private Integer couponDisplayPromotion;
        @SerializedName("couponIsVisibleInApp")
        @Expose
        private Integer couponIsVisibleInApp;
        @SerializedName("leftCoupons")
        @Expose
        private Integer leftCoupons;

        /**
         * @return The couponId
         */
        public Integer getCouponId() {
            return couponId;
        }

        /**
         * @param couponId The couponId
         */
        public void setCouponId(Integer couponId) {
            this.couponId = couponId;
        }

        /**
         * @return The companyId
         */
        public Integer getCompanyId() {
            return companyId;
        }

        /**
         * @param companyId The companyId
         */
        public void setCompanyId(Integer companyId) {
            this.companyId = companyId;
        }

        /**
         * @return The couponTitle
         */
        public String getCouponTitle() {
            return couponTitle;
        }

        /**
         * @param couponTitle The couponTitle
         */
        public void setCouponTitle(String couponTitle) {
            this.couponTitle = couponTitle;
        }

        /**
         * @return The couponUserId
         */
        public Integer getCouponUserId() {
            return couponUserId;
        }

        /**
         * @param couponUserId The couponUserId
         */
        public void setCouponUserId(Integer couponUserId) {
            this.couponUserId = couponUserId;
        }

        /**
         * @return The couponStartDate
         */
        public String getCouponStartDate() {
            return couponStartDate;
        }

        /**
         * @param couponStartDate The couponStartDate
         */
        public void setCouponStartDate(String couponStartDate) {
            this.couponStartDate = couponStartDate;
        }

        /**
         * @return The couponEndDate
         */
        public String getCouponEndDate() {
            return couponEndDate;
        }

        /**
         * @param couponEndDate The couponEndDate
         */
        public void setCouponEndDate(String couponEndDate) {
            this.couponEndDate = couponEndDate;
        }

        /**
         * @return The couponNoOfTimes
         */
        public Integer getCouponNoOfTimes() {
            return couponNoOfTimes;
        }

        /**
         * @param couponNoOfTimes The couponNoOfTimes
         */
        public void setCouponNoOfTimes(Integer couponNoOfTimes) {
            this.couponNoOfTimes = couponNoOfTimes;
        }

        /**
         * @return The couponPerUserLimit
         */
        public Integer getCouponPerUserLimit() {
            return couponPerUserLimit;
        }

        /**
         * @param couponPerUserLimit The couponPerUserLimit
         */
        public void setCouponPerUserLimit(Integer couponPerUserLimit) {
            this.couponPerUserLimit = couponPerUserLimit;
        }

        /**
         * @return The couponType
         */
        public String getCouponType() {
            return couponType;
        }

        /**
         * @param couponType The couponType
         */
        public void setCouponType(String couponType) {
            this.couponType = couponType;
        }

        /**
         * @return The couponCode
         */
        public String getCouponCode() {
            return couponCode;
        }

        /**
         * @param couponCode The couponCode
         */
        public void setCouponCode(String couponCode) {
            this.couponCode = couponCode;
        }

        /**
         * @return The couponNoOfToken
         */
        public Integer getCouponNoOfToken() {
            return couponNoOfToken;
        }

        /**
         * @param couponNoOfToken The couponNoOfToken
         */
        public void setCouponNoOfToken(Integer couponNoOfToken) {
            this.couponNoOfToken = couponNoOfToken;
        }

        /**
         * @return The couponMinimumAmount
         */
        public Float getCouponMinimumAmount() {
            // May return null when the key was missing; check it before unboxing to float.
            return couponMinimumAmount;
        }

        /**
         * @param couponMinimumAmount The couponMinimumAmount
         */
        public void setCouponMinimumAmount(Float couponMinimumAmount) {
            this.couponMinimumAmount = couponMinimumAmount;
        }

        /**
         * @return The couponDiscountType
         */
        public String getCouponDiscountType() {
            return couponDiscountType;
        }

        /**
         * @param couponDiscountType The couponDiscountType
         */
        public void setCouponDiscountType(String couponDiscountType) {
            this.couponDiscountType = couponDiscountType;
        }

        /**
         * @return The couponAmount
         */
        public Float getCouponAmount() {
            return couponAmount;
        }

        /**
         * @param couponAmount The couponAmount
         */
        public void setCouponAmount(Float couponAmount) {
            this.couponAmount = couponAmount;
        }

        /**
         * @return The couponMaxDiscount
         */
        public Float getCouponMaxDiscount() {
            return couponMaxDiscount;
        }

        /**
         * @param couponMaxDiscount The couponMaxDiscount
         */
        public void setCouponMaxDiscount(Float couponMaxDiscount) {
            this.couponMaxDiscount = couponMaxDiscount;
        }

        /**
         * @return The couponImage
         */
        public String getCouponImage() {
            return couponImage;
        }

        /**
         * @param couponImage The couponImage
         */
        public void setCouponImage(String couponImage) {
            this.couponImage = couponImage;
        }

        /**
         * @return The couponDisplayPromotion
         */
        public Integer getCouponDisplayPromotion() {
            return couponDisplayPromotion;
        }

        /**
         * @param couponDisplayPromotion The couponDisplayPromotion
         */
        public void setCouponDisplayPromotion(Integer couponDisplayPromotion) {
            this.couponDisplayPromotion = couponDisplayPromotion;
        }

        /**
         * @return The couponIsVisibleInApp
         */
        public Integer getCouponIsVisibleInApp() {
            return couponIsVisibleInApp;
        }

        /**
         * @param couponIsVisibleInApp The couponIsVisibleInApp
         */
        public void setCouponIsVisibleInApp(Integer couponIsVisibleInApp) {
            this.couponIsVisibleInApp = couponIsVisibleInApp;
        }

        /**
         * @return The leftCoupons
         */
        public Integer getLeftCoupons() {
            // Returns only the count the JSON carried, or null if the key was absent. Nothing in
            // this class changes it apart from the setter.
            return leftCoupons;
        }

        /**
         * @param leftCoupons The leftCoupons
         */
        public void setLeftCoupons(Integer leftCoupons) {
            this.leftCoupons = leftCoupons;
        }
    }
}
