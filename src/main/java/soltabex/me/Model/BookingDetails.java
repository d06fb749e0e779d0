/*
 * Carries one booking's data as public mutable fields that callers read and assign directly, with
 * no methods or checks.
 */
package soltabex.me.Model;

import java.io.Serializable;

import org.json.JSONObject;

public class BookingDetails implements Serializable{

	/**
	 * Fields given "" read as empty text before assignment. Those with no initializer, such as the
	 * ones declared on the next two lines, start as null.
	 */
	public String bookingFlag="";
	public String booking_id, payment_status, isFlag, payment_option, max_discount,discount,coupon_title,approx_time,is_acct_job,noofperson,is_dispatcher,csv_type;
	public String travel_amount,travel_km,taxJson,travel_time,coupon_id,discount_amount,discount_type,payment_type,couponid,discount_code,amount_before_discount,amount_after_discount,tax;


    public JSONObject driverDetails;
    public JSONObject driverCarDetails;



    public CabDetails bookedCabDetails;
    public String booking_status="";
    public String payment_option_id;
    public String user_id;
    public String amount;
    public String otp;
    public String pickup_lat="";
    public String pickup_longs="";
    public String pickup_area="";
    public String drop_lat="";
    public String drop_longs="";
    public String drop_area="";
    public String km;
    public String  taxiId;
    public String travel_amount_before_tax="";
    /**
     * Defaults to "1" rather than empty.
     */
    public String isdevice="1";
}
