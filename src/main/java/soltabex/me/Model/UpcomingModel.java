/*
 * Holds one booking as a flat set of public fields: rider and driver details, pickup, drop and
 * stop locations, timing, fares before and after discount, payment, coupon, tax and review state.
 * Almost every value is a String, including amounts, distances and coordinates, so callers must
 * parse before doing any arithmetic. Getters and setters only read and write the matching field
 * with no validation, so assigning the public fields directly has the same effect. No method
 * derives one field from another, so whoever fills the object must keep related values, such as
 * the two discount amounts, consistent.
 */
package soltabex.me.Model;

import java.io.Serializable;

public class UpcomingModel implements Serializable {

    /**
     * Defaults differ by field. Most start as an empty string, and discount starts as "0". The
     * fields device_time, csv_type, discount_type, max_discount, discount_code, payment_option,
     * payment_option_id, couponid, coupontitle, otp, is_dispatcher, is_acct_job and noofperson
     * have no initialiser and start null. Their getters can therefore return null, and calling a
     * method on that result throws NullPointerException.
     */
    public String id = "",
            server_time = "",
            username = "",
            user_id = "",
            pickup_area = "",
            drop_area = "",
            status = "",
            pickup_date_time = "",
            car_type = "",
            amount = "",
            icon = "",
            km = "",
            driver_detail = "",
            driver_car_detail = "",
            approx_time = "",
            pickup_lat = "",
            pickup_longs = "",
            drop_lat = "",
            drop_longs = "",
            payment_type = "",
            payment_status = "",
            pickup_date = "",
            taxi_type = "",
            taxi_id = "",
            departure_time = "",
            book_create_date_time = "",
            create_date_time = "",
            isdevice = "",
            discount_amount = "",
            discount = "0",
            amount_before_discount = "",
            amount_after_discount = "",
            estimatedRidesMin = "",
            ridesMin = "",
            estimatedAmount = "",
            estimatedAmountAfterDiscount = "",
            miscCharge = "",
            driverAllowance = "",
            nightAllowance = "",
            assigned_for = "",
            transaction = "",
            device_time, timetype = "", comment = "", csv_type, booking_type = "",
            discount_type, max_discount, discount_code, payment_option, payment_option_id,
            couponid, coupontitle, otp, userComment = "", flag = "",
            car_id = "", seat_capacity = "", base_fare = "",
            wait_time = "", actual_km = "", trip_distance_price = "",
            total_actual_time = "", trip_time_price = "", trip_wait_time_price = "",
            deduction_from_wallet = "", is_dispatcher, is_acct_job,
            noofperson, taxJson = "", tax = "", bookingFlag = "",
            isUserReviewGave = "";
    /**
     * Despite its is-prefix this is a double starting at 0.0, not a boolean. Any yes/no reading of
     * it has to come from comparing the number.
     */
    public double isTipGiven = 0.0;
    /**
     * The stop fields are declared one by one after the main list but follow the same rule: each
     * starts as an empty string.
     */
    public String stop_lat = "";
    public String stop_longs = "";
    public String stop_area = "";
    public String stop_price = "";

    /**
     * Has no body because every initial value comes from the field initialisers, which run as part
     * of construction.
     */
    public UpcomingModel() {

    }

    /**
     * noofperson starts null and is text, so the caller must null-check it and then parse it to
     * get a count.
     */
    public String getNoofperson() {
        return noofperson;
    }

    public void setNoofperson(String noofperson) {
        this.noofperson = noofperson;
    }

    /**
     * is_dispatcher and is_acct_job are String flags that start null. Writing the comparison as
     * literal.equals(value) keeps a null value from throwing.
     */
    public String getIs_dispatcher() {
        return is_dispatcher;
    }

    public void setIs_dispatcher(String is_dispatcher) {
        this.is_dispatcher = is_dispatcher;
    }

    public String getIs_acct_job() {
        return is_acct_job;
    }

    public void setIs_acct_job(String is_acct_job) {
        this.is_acct_job = is_acct_job;
    }

    /**
     * device_time starts null while server_time starts empty, so the two need different empty
     * checks.
     */
    public String getDevice_time() {
        return device_time;
    }

    public void setDevice_time(String device_time) {
        this.device_time = device_time;
    }

    /**
     * Within this class, discount_type, max_discount and discount_code have no link to discount or
     * the amount fields, and all three start null.
     */
    public String getDiscount_type() {
        return discount_type;
    }

    public void setDiscount_type(String discount_type) {
        this.discount_type = discount_type;
    }

    public String getMax_discount() {
        return max_discount;
    }

    public void setMax_discount(String max_discount) {
        this.max_discount = max_discount;
    }

    public String getDiscount_code() {
        return discount_code;
    }

    public void setDiscount_code(String discount_code) {
        this.discount_code = discount_code;
    }

    /**
     * couponid and coupontitle start null and are set independently, so one can be present without
     * the other.
     */
    public String getCouponid() {
        return couponid;
    }

    public void setCouponid(String couponid) {
        this.couponid = couponid;
    }

    public String getCoupontitle() {
        return coupontitle;
    }

    public void setCoupontitle(String coupontitle) {
        this.coupontitle = coupontitle;
    }

    /**
     * booking_type starts empty, unlike the null discount and payment-option fields declared after
     * it.
     */
    public String getBooking_type() {
        return booking_type;
    }

    public void setBooking_type(String booking_type) {
        this.booking_type = booking_type;
    }

    public String getId() {
        return id;
    }

    /**
     * deduction_from_wallet is text starting empty. Double.parseDouble on that default throws
     * NumberFormatException, so check it before parsing.
     */
    public String getDeduction_from_wallet() {
        return deduction_from_wallet;
    }

    public void setDeduction_from_wallet(String deduction_from_wallet) {
        this.deduction_from_wallet = deduction_from_wallet;
    }

    public String getServer_time() {
        return server_time;
    }

    public void setServer_time(String server_time) {
        this.server_time = server_time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getPickup_area() {
        return pickup_area;
    }

    public void setPickup_area(String pickup_area) {
        this.pickup_area = pickup_area;
    }

    public String getDrop_area() {
        return drop_area;
    }

    public void setDrop_area(String drop_area) {
        this.drop_area = drop_area;
    }

    /**
     * status is free text; no order between its values is enforced here.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * pickup_date_time and pickup_date are stored separately; setting one does not change the
     * other.
     */
    public String getPickup_date_time() {
        return pickup_date_time;
    }

    public void setPickup_date_time(String pickup_date_time) {
        this.pickup_date_time = pickup_date_time;
    }

    public String getCar_type() {
        return car_type;
    }

    public void setCar_type(String car_type) {
        this.car_type = car_type;
    }

    /**
     * amount sits beside estimatedAmount, amount_before_discount and amount_after_discount as
     * independent strings. Nothing here picks which one applies.
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getKm() {
        return km;
    }

    public void setKm(String km) {
        this.km = km;
    }

    public String getDriver_detail() {
        return driver_detail;
    }

    public void setDriver_detail(String driver_detail) {
        this.driver_detail = driver_detail;
    }

    public String getDriver_car_detail() {
        return driver_car_detail;
    }

    public void setDriver_car_detail(String driver_car_detail) {
        this.driver_car_detail = driver_car_detail;
    }

    public String getApprox_time() {
        return approx_time;
    }

    public void setApprox_time(String approx_time) {
        this.approx_time = approx_time;
    }

    /**
     * Coordinates are held as text and start empty. A position needs Double.parseDouble on both
     * the lat and longs values, after an empty check on each.
     */
    public String getPickup_lat() {
        return pickup_lat;
    }

    public void setPickup_lat(String pickup_lat) {
        this.pickup_lat = pickup_lat;
    }

    public String getPickup_longs() {
        return pickup_longs;
    }

    public void setPickup_longs(String pickup_longs) {
        this.pickup_longs = pickup_longs;
    }

    public String getDrop_lat() {
        return drop_lat;
    }

    public void setDrop_lat(String drop_lat) {
        this.drop_lat = drop_lat;
    }

    public String getDrop_longs() {
        return drop_longs;
    }

    public void setDrop_longs(String drop_longs) {
        this.drop_longs = drop_longs;
    }

    /**
     * payment_type, payment_status, payment_option and payment_option_id are four unrelated fields
     * here. The first two start empty and the last two start null.
     */
    public String getPayment_type() {
        return payment_type;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    public String getPayment_status() {
        return payment_status;
    }

    public void setPayment_status(String payment_status) {
        this.payment_status = payment_status;
    }

    public String getPickup_date() {
        return pickup_date;
    }

    public void setPickup_date(String pickup_date) {
        this.pickup_date = pickup_date;
    }

    public String getTaxi_type() {
        return taxi_type;
    }

    public void setTaxi_type(String taxi_type) {
        this.taxi_type = taxi_type;
    }

    public String getTaxi_id() {
        return taxi_id;
    }

    public void setTaxi_id(String taxi_id) {
        this.taxi_id = taxi_id;
    }

    public String getDeparture_time() {
        return departure_time;
    }

    public void setDeparture_time(String departure_time) {
        this.departure_time = departure_time;
    }

    public String getBook_create_date_time() {
        return book_create_date_time;
    }

    public void setBook_create_date_time(String book_create_date_time) {
        this.book_create_date_time = book_create_date_time;
    }

    /**
     * book_create_date_time and create_date_time are two separate text values; neither is filled
     * from the other.
     */
    public String getCreate_date_time() {
        return create_date_time;
    }

    public void setCreate_date_time(String create_date_time) {
        this.create_date_time = create_date_time;
    }

    public String getIsdevice() {
        return isdevice;
    }

    public void setIsdevice(String isdevice) {
        this.isdevice = isdevice;
    }

    public String getDiscount_amount() {
        return discount_amount;
    }

    public void setDiscount_amount(String discount_amount) {
        this.discount_amount = discount_amount;
    }

    /**
     * discount is the only field that starts as "0" rather than empty or null, so parsing it on a
     * fresh object yields 0 instead of throwing.
     */
    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    /**
     * Both discount amounts are stored as given; no method computes either one from amount and
     * discount.
     */
    public String getAmount_before_discount() {
        return amount_before_discount;
    }

    public void setAmount_before_discount(String amount_before_discount) {
        this.amount_before_discount = amount_before_discount;
    }

    public String getAmount_after_discount() {
        return amount_after_discount;
    }

    public void setAmount_after_discount(String amount_after_discount) {
        this.amount_after_discount = amount_after_discount;
    }

    /**
     * estimatedRidesMin and ridesMin, like estimatedAmount and the trip price fields further down,
     * are kept side by side with no link between them.
     */
    public String getEstimatedRidesMin() {
        return estimatedRidesMin;
    }

    public void setEstimatedRidesMin(String estimatedRidesMin) {
        this.estimatedRidesMin = estimatedRidesMin;
    }

    public String getRidesMin() {
        return ridesMin;
    }

    public void setRidesMin(String ridesMin) {
        this.ridesMin = ridesMin;
    }

    public String getEstimatedAmount() {
        return estimatedAmount;
    }

    public void setEstimatedAmount(String estimatedAmount) {
        this.estimatedAmount = estimatedAmount;
    }

    public String getEstimatedAmountAfterDiscount() {
        return estimatedAmountAfterDiscount;
    }

    public void setEstimatedAmountAfterDiscount(String estimatedAmountAfterDiscount) {
        this.estimatedAmountAfterDiscount = estimatedAmountAfterDiscount;
    }

    public String getMiscCharge() {
        return miscCharge;
    }

    public void setMiscCharge(String miscCharge) {
        this.miscCharge = miscCharge;
    }

    public String getDriverAllowance() {
        return driverAllowance;
    }

    public void setDriverAllowance(String driverAllowance) {
        this.driverAllowance = driverAllowance;
    }

    public String getNightAllowance() {
        return nightAllowance;
    }

    public void setNightAllowance(String nightAllowance) {
        this.nightAllowance = nightAllowance;
    }

    public String getAssigned_for() {
        return assigned_for;
    }

    public void setAssigned_for(String assigned_for) {
        this.assigned_for = assigned_for;
    }

    public String getTransaction() {
        return transaction;
    }

    public void setTransaction(String transaction) {
        this.transaction = transaction;
    }

    public String getTimetype() {
        return timetype;
    }

    public void setTimetype(String timetype) {
        this.timetype = timetype;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getCar_id() {
        return car_id;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public String getSeat_capacity() {
        return seat_capacity;
    }

    public void setSeat_capacity(String seat_capacity) {
        this.seat_capacity = seat_capacity;
    }

    public String getBase_fare() {
        return base_fare;
    }

    public void setBase_fare(String base_fare) {
        this.base_fare = base_fare;
    }

    /**
     * The trip measures and trip price fields that follow are stored independently. No price here
     * is computed from a measure.
     */
    public String getWait_time() {
        return wait_time;
    }

    public void setWait_time(String wait_time) {
        this.wait_time = wait_time;
    }

    public String getActual_km() {
        return actual_km;
    }

    public void setActual_km(String actual_km) {
        this.actual_km = actual_km;
    }

    public String getTrip_distance_price() {
        return trip_distance_price;
    }

    public void setTrip_distance_price(String trip_distance_price) {
        this.trip_distance_price = trip_distance_price;
    }

    public String getTotal_actual_time() {
        return total_actual_time;
    }

    public void setTotal_actual_time(String total_actual_time) {
        this.total_actual_time = total_actual_time;
    }

    public String getTrip_time_price() {
        return trip_time_price;
    }

    public void setTrip_time_price(String trip_time_price) {
        this.trip_time_price = trip_time_price;
    }

    public String getTrip_wait_time_price() {
        return trip_wait_time_price;
    }

    public void setTrip_wait_time_price(String trip_wait_time_price) {
        this.trip_wait_time_price = trip_wait_time_price;
    }

    /**
     * otp starts null and is returned exactly as set, with no formatting or check.
     */
    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    /**
     * csv_type starts null, like the other fields declared without an initialiser.
     */
    public String getCsv_type() {
        return csv_type;
    }

    public void setCsv_type(String csv_type) {
        this.csv_type = csv_type;
    }

    public String getPayment_option() {
        return payment_option;
    }

    public void setPayment_option(String payment_option) {
        this.payment_option = payment_option;
    }

    public String getPayment_option_id() {
        return payment_option_id;
    }

    public void setPayment_option_id(String payment_option_id) {
        this.payment_option_id = payment_option_id;
    }

    /**
     * taxJson is returned as raw text and nothing here parses it. tax is a separate field and is
     * not derived from it.
     */
    public String getTaxJson() {
        return taxJson;
    }

    public void setTaxJson(String taxJson) {
        this.taxJson = taxJson;
    }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getBookingFlag() {
        return bookingFlag;
    }

    public void setBookingFlag(String bookingFlag) {
        this.bookingFlag = bookingFlag;
    }

    public String getUserComment() {
        return userComment;
    }

    public void setUserComment(String userComment) {
        this.userComment = userComment;
    }

    /**
     * isUserReviewGave is a String starting empty, so an unset state reads as empty rather than as
     * any flag value.
     */
    public String getIsUserReviewGave() {
        return isUserReviewGave;
    }

    public void setIsUserReviewGave(String isUserReviewGave) {
        this.isUserReviewGave = isUserReviewGave;
    }

    /**
     * Returns the raw double; a fresh object returns 0.0.
     */
    public double getIsTipGiven() {
        return isTipGiven;
    }

    public void setIsTipGiven(double isTipGiven) {
        this.isTipGiven = isTipGiven;
    }

    /**
     * The stop coordinates follow the same pattern as pickup and drop: text, empty by default,
     * parsed by callers.
     */
    public String getStop_lat() {
        return stop_lat;
    }

    public void setStop_lat(String stop_lat) {
        this.stop_lat = stop_lat;
    }

    public String getStop_longs() {
        return stop_longs;
    }

    public void setStop_longs(String stop_longs) {
        this.stop_longs = stop_longs;
    }

    public String getStop_area() {
        return stop_area;
    }

    public void setStop_area(String stop_area) {
        this.stop_area = stop_area;
    }

    /**
     * stop_price is text starting empty. It is not added into amount or any other total here.
     */
    public String getStop_price() {
        return stop_price;
    }

    public void setStop_price(String stop_price) {
        this.stop_price = stop_price;
    }
}
