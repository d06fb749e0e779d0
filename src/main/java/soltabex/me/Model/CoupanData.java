/*
 * Carries one coupon's data for Gson. Each annotated field is bound to the JSON key named in its
 * @SerializedName, and each getter or setter only reads or replaces its one field, with no check
 * or conversion. Numbers are boxed Integer and dates are plain String, so a key that is missing or
 * null in the JSON leaves its field null, and the date text keeps whatever format it arrived in.
 * isCoupan alone has no annotations, so whether Gson reads or writes it depends on how the Gson
 * instance is built.
 */
package soltabex.me.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CoupanData {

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
     * Start and end dates stay as raw text. Comparing them as strings gives date order only when
     * the format runs from the largest unit to the smallest with fixed-width parts; otherwise
     * parse them first.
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
     * couponMinimumAmount, couponAmount and couponMaxDiscount are Integer here, so Gson reads only
     * whole numbers into them. A JSON value such as 10.5 makes parsing fail with
     * JsonSyntaxException instead of being rounded. The nested coupon classes of ModelApplyCoupon
     * hold these same keys as Float.
     */
    @SerializedName("couponMinimumAmount")
    @Expose
    private Integer couponMinimumAmount;
    @SerializedName("couponDiscountType")
    @Expose
    private String couponDiscountType;
    @SerializedName("couponAmount")
    @Expose
    private Integer couponAmount;
    @SerializedName("couponMaxDiscount")
    @Expose
    private Integer couponMaxDiscount;
    @SerializedName("couponImage")
    @Expose
    private String couponImage;
    /**
     * couponDisplayPromotion and couponIsVisibleInApp are Integer, not boolean. Test them with
     * equals, or with intValue() after a null check, because == on two Integer objects compares
     * identity, which matches value only inside the -128 to 127 cache. For example, two boxed 5s
     * compare equal but two boxed 1000s may not.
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

    private Integer isCoupan;

    /**
     *
     * @return
     * The isCoupan
     */
    public Integer getIsCoupan() {
        // Returns null until setIsCoupan stores a value or Gson fills the field; unboxing that
        // null into an int throws NullPointerException.
        return isCoupan;
    }

    /**
     *
     * @param isCoupan
     * The isCoupan
     */
    public void setIsCoupan(Integer isCoupan) {
        this.isCoupan = isCoupan;
    }
    /**
     *
     * @return
     * The couponId
     */
    public Integer getCouponId() {
        // Like every Integer getter in this class, this returns null when the key was absent, so
        // assigning the result to an int needs a null check first.
        return couponId;
    }

    /**
     *
     * @param couponId
     * The couponId
     */
    public void setCouponId(Integer couponId) {
        // Stores the value as given, null included; none of the setters here check range or
        // format.
        this.couponId = couponId;
    }

    /**
     *
     * @return
     * The companyId
     */
    public Integer getCompanyId() {
        return companyId;
    }

    /**
     *
     * @param companyId
     * The companyId
     */
    public void setCompanyId(Integer companyId) {
        this.companyId = companyId;
    }

    /**
     *
     * @return
     * The couponTitle
     */
    public String getCouponTitle() {
        return couponTitle;
    }

    /**
     *
     * @param couponTitle
     * The couponTitle
     */
    public void setCouponTitle(String couponTitle) {
        this.couponTitle = couponTitle;
    }

    /**
     *
     * @return
     * The couponUserId
     */
    public Integer getCouponUserId() {
        return couponUserId;
    }

    /**
     *
     * @param couponUserId
     * The couponUserId
     */
    public void setCouponUserId(Integer couponUserId) {
        this.couponUserId = couponUserId;
    }

    /**
     *
     * @return
     * The couponStartDate
     */
    public String getCouponStartDate() {
        return couponStartDate;
    }

    /**
     *
     * @param couponStartDate
     * The couponStartDate
     */
    public void setCouponStartDate(String couponStartDate) {
        this.couponStartDate = couponStartDate;
    }

    /**
     *
     * @return
     * The couponEndDate
     */
    public String getCouponEndDate() {
        return couponEndDate;
    }

    /**
     *
     * @param couponEndDate
     * The couponEndDate
     */
    public void setCouponEndDate(String couponEndDate) {
        this.couponEndDate = couponEndDate;
    }

    /**
     *
     * @return
     * The couponNoOfTimes
     */
    public Integer getCouponNoOfTimes() {
        return couponNoOfTimes;
    }

    /**
     *
     * @param couponNoOfTimes
     * The couponNoOfTimes
     */
    public void setCouponNoOfTimes(Integer couponNoOfTimes) {
        this.couponNoOfTimes = couponNoOfTimes;
    }

    /**
     *
     * @return
     * The couponPerUserLimit
     */
    public Integer getCouponPerUserLimit() {
        return couponPerUserLimit;
    }

    /**
     *
     * @param couponPerUserLimit
     * The couponPerUserLimit
     */
    public void setCouponPerUserLimit(Integer couponPerUserLimit) {
        this.couponPerUserLimit = couponPerUserLimit;
    }

    /**
     *
     * @return
     * The couponType
     */
    public String getCouponType() {
        return couponType;
    }

    /**
     *
     * @param couponType
     * The couponType
     */
    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    /**
     *
     * @return
     * The couponCode
     */
    public String getCouponCode() {
        return couponCode;
    }

    /**
     *
     * @param couponCode
     * The couponCode
     */
    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    /**
     *
     * @return
     * The couponNoOfToken
     */
    public Integer getCouponNoOfToken() {
        return couponNoOfToken;
    }

    /**
     *
     * @param couponNoOfToken
     * The couponNoOfToken
     */
    public void setCouponNoOfToken(Integer couponNoOfToken) {
        this.couponNoOfToken = couponNoOfToken;
    }

    /**
     *
     * @return
     * The couponMinimumAmount
     */
    public Integer getCouponMinimumAmount() {
        return couponMinimumAmount;
    }

    /**
     *
     * @param couponMinimumAmount
     * The couponMinimumAmount
     */
    public void setCouponMinimumAmount(Integer couponMinimumAmount) {
        this.couponMinimumAmount = couponMinimumAmount;
    }

    /**
     *
     * @return
     * The couponDiscountType
     */
    public String getCouponDiscountType() {
        return couponDiscountType;
    }

    /**
     *
     * @param couponDiscountType
     * The couponDiscountType
     */
    public void setCouponDiscountType(String couponDiscountType) {
        this.couponDiscountType = couponDiscountType;
    }

    /**
     *
     * @return
     * The couponAmount
     */
    public Integer getCouponAmount() {
        return couponAmount;
    }

    /**
     *
     * @param couponAmount
     * The couponAmount
     */
    public void setCouponAmount(Integer couponAmount) {
        this.couponAmount = couponAmount;
    }

    /**
     *
     * @return
     * The couponMaxDiscount
     */
    public Integer getCouponMaxDiscount() {
        return couponMaxDiscount;
    }

    /**
     *
     * @param couponMaxDiscount
     * The couponMaxDiscount
     */
    public void setCouponMaxDiscount(Integer couponMaxDiscount) {
        this.couponMaxDiscount = couponMaxDiscount;
    }

    /**
     *
     * @return
     * The couponImage
     */
    public String getCouponImage() {
        return couponImage;
    }

    /**
     *
     * @param couponImage
     * The couponImage
     */
    public void setCouponImage(String couponImage) {
        this.couponImage = couponImage;
    }

    /**
     *
     * @return
     * The couponDisplayPromotion
     */
    public Integer getCouponDisplayPromotion() {
        return couponDisplayPromotion;
    }

    /**
     *
     * @param couponDisplayPromotion
     * The couponDisplayPromotion
     */
    public void setCouponDisplayPromotion(Integer couponDisplayPromotion) {
        this.couponDisplayPromotion = couponDisplayPromotion;
    }

    /**
     *
     * @return
     * The couponIsVisibleInApp
     */
    public Integer getCouponIsVisibleInApp() {
        return couponIsVisibleInApp;
    }

    /**
     *
     * @param couponIsVisibleInApp
     * The couponIsVisibleInApp
     */
    public void setCouponIsVisibleInApp(Integer couponIsVisibleInApp) {
        this.couponIsVisibleInApp = couponIsVisibleInApp;
    }

    /**
     *
     * @return
     * The leftCoupons
     */
    public Integer getLeftCoupons() {
        return leftCoupons;
    }

    /**
     *
     * @param leftCoupons
     * The leftCoupons
     */
    public void setLeftCoupons(Integer leftCoupons) {
        this.leftCoupons = leftCoupons;
    }

}
