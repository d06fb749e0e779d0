/*
 * Shows the fare estimate for a chosen outstation car and books the round trip. The selected car,
 * both addresses and the leave and return dates come in as Intent extras. Fare, allowances and
 * taxes are derived from those values and the shared preferences in calculateRideEstimated and
 * taxCalculation, and are stored in fields on the way. Coupon validation changes rideDiscount and
 * then reruns the whole calculation, so the same fields always feed the screen. The booking call
 * reads those fields, so it only sees totals from the last calculation.
 */
package soltabex.me.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.SocketTimeoutException;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import soltabex.me.Constant.Constant;
import soltabex.me.Model.OutstationCarList;
import soltabex.me.Model.companyActiveTax;
import soltabex.me.Networking.RestAdapter;
import soltabex.me.R;
import soltabex.me.Utility.MyApplication;
import soltabex.me.Utility.Tools;
import soltabex.me.Utility.Utitlity;
import soltabex.me.customanimation.ArcConfiguration;
import soltabex.me.customanimation.SimpleArcDialog;
import soltabex.me.customanimation.SimpleArcLoader;
import soltabex.me.customview.CallbackCoupon;
import soltabex.me.customview.CallbackMessage;
import soltabex.me.customview.CallbackPayment;
import soltabex.me.customview.DialogUtils;
import soltabex.me.customview.TextView;

public class ActivityBookOutstationCar extends AppCompatActivity {

	/**
	 * Selected car from the "selectCar" extra; it supplies every rate, allowance and id used
	 * below, and init dereferences it without a null check, so the extra is required.
	 */
	private OutstationCarList outstationCarList;
	/**
	 * Trip values copied from the Intent extras; strTravelKm and strTripTime are later parsed as
	 * integers, and strTravelKm can be raised by calculateRideEstimated.
	 */
	private String pickupLatitude = "", pickupLongitude = "", pickupAddress = "", dropLatitude = "",
			dropLongitude = "", dropAddress = "", strTripTime = "", strTravelKm = "",
			strLeaveOnDate = "", strReturnByDate = "", strLocality = "";
	@BindView(R.id.layout_back_arrow)
	RelativeLayout layout_back_arrow;

	@BindView(R.id.ivCarIcon)
	ImageView ivCarIcon;
	@BindView(R.id.tvCarName)
	TextView tvCarName;
	@BindView(R.id.tvPricePerKm)
	TextView tvPricePerKm;
	@BindView(R.id.tvPackageAndDistance)
	TextView tvPackageAndDistance;
	@BindView(R.id.tvPickupLocation)
	TextView tvPickupLocation;
	@BindView(R.id.tvDropLocation)
	TextView tvDropLocation;
	@BindView(R.id.tvHideShowFareDetails)
	TextView tvHideShowFareDetails;
	@BindView(R.id.tvEstimatedFare)
	TextView tvEstimatedFare;
	@BindView(R.id.tvConfirmAndBook)
	TextView tvConfirmAndBook;
	@BindView(R.id.tvPickupDate)
	TextView tvPickupDate;
	@BindView(R.id.tvDropDate)
	TextView tvDropDate;
	@BindView(R.id.tvEstimatedPrice)
	TextView tvEstimatedPrice;

	@BindView(R.id.llFareDetail)
	LinearLayout llFareDetail;
	@BindView(R.id.llCouponDetail)
	LinearLayout llCouponDetail;
	@BindView(R.id.tvCouponCode)
	TextView tvCouponCode;
	@BindView(R.id.tvDiscountAmount)
	TextView tvDiscountAmount;
	@BindView(R.id.tvBaseFare)
	TextView tvBaseFare;
	@BindView(R.id.tvBaseFarePrice)
	TextView tvBaseFarePrice;
	@BindView(R.id.tvDriverAllowance)
	TextView tvDriverAllowance;
	@BindView(R.id.tvNightAllowance)
	TextView tvNightAllowance;
	@BindView(R.id.tvTaxes)
	TextView tvTaxes;
	@BindView(R.id.tvTaxesAndFees)
	TextView tvTaxesAndFees;
	@BindView(R.id.llNightTimeAllowance)
	LinearLayout llNightTimeAllowance;
	@BindView(R.id.tvRuleAdditionalHour)
	TextView tvRuleAdditionalHour;
	@BindView(R.id.tvRuleExtraKm)
	TextView tvRuleExtraKm;
	@BindView(R.id.tvRuleDriverAllowance)
	TextView tvRuleDriverAllowance;
	@BindView(R.id.tvRuleNightAllowance)
	TextView tvRuleNightAllowance;
	@BindView(R.id.tvRuleExtraFare)
	TextView tvRuleExtraFare;

	@BindView(R.id.caption_coupon)
	TextView caption_coupon;

	@BindView(R.id.tv_promocode)
	TextView tv_promocode;

	@BindView(R.id.ll_coupon)
	LinearLayout ll_coupon;

	@BindView(R.id.iv_close_coupon)
	ImageView iv_close_coupon;

	/**
	 * Coupon state, all empty while no coupon is applied. strCoupon being non-empty is the flag
	 * calculateRideEstimated checks before subtracting rideDiscount.
	 */
	private String strCouponType = "", strDiscount = "", strCoupon = "",
			strCouponId = "", strCouponMaxAmt = "", strCouponAmt = "";
	/**
	 * Money values written by calculateRideEstimated and taxCalculation and read by
	 * bookOutstationCar; baseFare already has rideDiscount taken off whenever a coupon is applied.
	 */
	private double baseFare = 0.00, rideDiscount = 0.00,
			driverAllowance = 0.00, nightAllowance = 0.00,
			taxe = 0.00, totalEstimatedFare = 0.00;
	/**
	 * tripDays is the day count from Tools.getDaysFromDate; tripNight is derived from it and
	 * multiplies the per-night allowance.
	 */
	private long tripDays = 0, tripNight = 0;
	/**
	 * Per-tax breakdown rebuilt on each taxCalculation and sent as taxDescription in the booking
	 * payload.
	 */
	private JsonArray arrJsonTax;


	@BindView(R.id.tv_payment_type)
	TextView tv_payment_type;

	@BindView(R.id.tv_payment)
	TextView tv_payment;

	@BindView(R.id.ll_setup_payment)
	LinearLayout ll_setup_payment;

	/**
	 * Set to "2" for cash and "1" otherwise whenever the payment type changes; the payload's
	 * paymentType comes from strPaymenttype instead.
	 */
	private String strPaymentOptionId = "";

	/**
	 * Payment label chosen in the payment dialog; bookOutstationCar maps it case-insensitively to
	 * the paymentType code.
	 */
	private String strPaymenttype = "";
	SharedPreferences sPref;
	DialogUtils dialogUtils;
	/**
	 * Handles to the dialogs this screen opens, kept so an open one is not shown a second time.
	 */
	private Dialog dialog, dialogMessage, dialogCoupon, dialogCloseCoupon;
	/**
	 * Raw coupon values from the validation response; the percentage path caps rideDiscount at
	 * maxCouponDiscount.
	 */
	float couponAmount, maxCouponDiscount;
	/**
	 * Progress loader shared by the coupon check and the booking call; each call makes a new one,
	 * and every response path closes it if it is showing.
	 */
	SimpleArcDialog mArcLoader;
	/**
	 * Kilometres per hour used for the minimum distance; its divisor depends on whether the trip
	 * has any night.
	 */
	float perHourKm;

	/**
	 * Binding must run before init because init sets listeners and text on the bound views, and
	 * the preferences must be loaded because init reads currency, format and multiplier values
	 * from them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_outstation_car);
		ButterKnife.bind(this);
		sPref = MyApplication.getPreferences(this);
		init();
	}

	/**
	 * Reads the extras, wires every click listener, sets cash as the default payment and fills the
	 * static parts of the screen before the first fare calculation.
	 */
	private void init() {
		dialogUtils = new DialogUtils(this);
		Bundle extras = getIntent().getExtras();
		// With no extras the string fields keep their empty defaults, but outstationCarList stays
		// null and is used below, so callers must always pass the extras.
		if (extras != null) {
			outstationCarList = (OutstationCarList) extras.getSerializable("selectCar");
			pickupLatitude = extras.getString("pickupLat");
			pickupLongitude = extras.getString("pickupLong");
			pickupAddress = extras.getString("pickupAddress");
			dropLatitude = extras.getString("dropLat");
			dropLongitude = extras.getString("dropLong");
			dropAddress = extras.getString("dropAddress");
			strTripTime = extras.getString("tripTime");
			strTravelKm = extras.getString("tripDistance");
			strLeaveOnDate = extras.getString("leaveOnDate");
			strReturnByDate = extras.getString("returnByDate");
			strLocality = extras.getString("locality");
		}
		// Toggles the fare breakdown section and switches the link text between its see and hide
		// labels.
		tvHideShowFareDetails.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (llFareDetail.getVisibility() == View.VISIBLE) {
					llFareDetail.setVisibility(View.GONE);
					tvHideShowFareDetails.setText(getString(R.string.see_fare_details));
				} else {
					llFareDetail.setVisibility(View.VISIBLE);
					tvHideShowFareDetails.setText(getString(R.string.hide_fare_details));
				}
			}
		});
		layout_back_arrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		ll_coupon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The coupon dialog hands back its text field; an empty entry is ignored and the
				// dialog stays open, while offline input closes the dialog and shows the
				// no-internet notice.
				dialogCoupon = new DialogUtils(ActivityBookOutstationCar.this).buildDialogCoupon(new CallbackCoupon() {
					@Override
					public void onCompleted(EditText editText, Dialog dialogC) {
						if (editText.getText().toString().length() > 0) {
							if (Utitlity.isNetworkAvailable(ActivityBookOutstationCar.this)) {
								checkCouponCode(editText.getText().toString().trim(), dialogC);
							} else {
								dialogC.dismiss();
								Utitlity.showInternetInfo(ActivityBookOutstationCar.this);
							}
						}
					}

					@Override
					public void onCancle(Dialog dialogC) {
						dialogC.dismiss();
					}
				}, ActivityBookOutstationCar.this);
				if (dialogCoupon != null) {
					if (!dialogCoupon.isShowing()) {
						dialogCoupon.show();
					}
				}
			}
		});
		// Removing a coupon asks for confirmation first; confirming clears every coupon field and
		// reruns the estimate so the discount leaves baseFare and the taxes.
		iv_close_coupon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String msg = getResources().getString(R.string.coupon_delete);
				dialogCloseCoupon = new DialogUtils(ActivityBookOutstationCar.this).buildDialogMessage(new CallbackMessage() {
					@Override
					public void onSuccess(Dialog dialogs) {
						strCouponType = "";
						strCoupon = "";
						strDiscount = "";
						maxCouponDiscount = 0.0f;
						couponAmount = 0.0f;
						rideDiscount = 0.00;
						caption_coupon.setText(getResources().getString(R.string.caption_coupon));
						tv_promocode.setText(getResources().getString(R.string.promo_code));
						tv_promocode.setTextColor(getResources().getColor(R.color.gray1));
						iv_close_coupon.setVisibility(View.INVISIBLE);
						// Recalculation must come after rideDiscount is zeroed, because the base
						// fare is rebuilt from the distance and only the current rideDiscount is
						// subtracted.
						calculateRideEstimated();
						dialogs.dismiss();
					}

					@Override
					public void onCancel(Dialog dialogs) {
						dialogs.dismiss();
					}
				}, msg, true);
				if (dialogCloseCoupon != null) {
					if (!dialogCloseCoupon.isShowing()) {
						dialogCloseCoupon.show();
					}
				}
			}
		});
		// Cash is preselected so strPaymenttype is never empty after init, which means the
		// empty-type branch of the book button does not fire in this flow.
		strPaymenttype = getResources().getString(R.string.cash);
		strPaymentOptionId = "2";
		tv_payment.setText(getResources().getString(R.string.cash));
		tv_payment.setTextColor(getResources().getColor(R.color.black));
		ll_setup_payment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The payment dialog returns a display label and a type; only a type equal to the
				// cash string gives option id "2", any other type gives "1".
				dialog = new DialogUtils(ActivityBookOutstationCar.this).buildDialogPaymentNew(new CallbackPayment() {
					@Override
					public void onPayment(Dialog dialogs, String strPayment, String strType) {
						if (strType.equals(getResources().getString(R.string.cash))) {
							strPaymenttype = strType;
							strPaymentOptionId = "2";
						} else {
							strPaymenttype = strType;
							strPaymentOptionId = "1";
						}
						tv_payment.setText(strPayment);
						tv_payment.setTextColor(getResources().getColor(R.color.black));
						dialogs.dismiss();
					}

					@Override
					public void onCancel(Dialog dialogs) {
						dialogs.dismiss();
					}
				}, sPref, ActivityBookOutstationCar.this);

				if (dialog != null) {
					if (!dialog.isShowing()) {
						dialog.show();
					}
				}
			}
		});
		// Booking is gated on the wallet: a cash ride needs a balance of zero or more, a card ride
		// needs a positive balance, and otherwise the add-money screen opens with request code
		// 102.
		tvConfirmAndBook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				float walletBalance;
				// Empty and "0" both count as a zero balance; any other stored text is parsed as a
				// float, so a balance of "-50" gives -50 and sends a cash ride to the add-money
				// screen.
				if (!sPref.getString("current_balance", "0").equals("") && !sPref.getString("current_balance", "0").equals("0")) {
					walletBalance = Float.parseFloat(sPref.getString("current_balance", "0"));
				} else {
					walletBalance = 0.0f;
				}
				if (strPaymenttype.equals("")) {
					// Opens the payment dialog as if its row had been tapped, so the user must
					// pick a type before booking.
					ll_setup_payment.performClick();
				} else if (walletBalance < 0 && strPaymenttype.equalsIgnoreCase("Cash")) {
					// negative wallet balance has to be settled before a cash ride
					Intent intent = new Intent(ActivityBookOutstationCar.this, ActivityAddMoneyTrip.class);
					intent.putExtra("wallet_balance", walletBalance);
					intent.putExtra("wallet_screen", 102);
					startActivityForResult(intent, 102);
				} else if (walletBalance <= 0 && strPaymenttype.equalsIgnoreCase("Card")) {
					// For a card ride a balance of exactly 0 also blocks booking, unlike the cash
					// check above, which only blocks a negative balance.
					Intent intent = new Intent(ActivityBookOutstationCar.this, ActivityAddMoneyTrip.class);
					intent.putExtra("wallet_balance", walletBalance);
					intent.putExtra("wallet_screen", 102);
					startActivityForResult(intent, 102);
				} else if (Utitlity.isNetworkAvailable(ActivityBookOutstationCar.this)) {
					// With a network the booking request is sent; without one the no-internet
					// notice is shown only when no loader is visible.
					bookOutstationCar();
				} else if (mArcLoader == null || !mArcLoader.isShowing()) {
					Utitlity.showInternetInfo(ActivityBookOutstationCar.this);
				}
			}
		});

		tvCarName.setText(outstationCarList.getCarType());
		// The stored icon base URL is joined to the car's icon name with spaces encoded as %20 so
		// the name can be used in a URL.
		String carSideIconUrl = sPref.getString("DRIVER_CARICON_URL", "") + outstationCarList.getCarSideIcon().replaceAll(" ", "%20");
		Tools.loadDrawableCarIcon(this, ivCarIcon, carSideIconUrl);
		tvPickupLocation.setText(pickupAddress);
		tvDropLocation.setText(dropAddress);
		// Both dates are shown in the format stored under "dateFormate"; the raw strings are kept
		// for the date arithmetic below.
		String pickupDate = Tools.convertDateFormate(strLeaveOnDate, sPref.getString("dateFormate", ""));
		tvPickupDate.setText(pickupDate);
		String dropDate = Tools.convertDateFormate(strReturnByDate, sPref.getString("dateFormate", ""));
		tvDropDate.setText(dropDate);
		// A multiplier of 1 or less leaves the rate unchanged; a rate of 10 with a multiplier of
		// 1.5 is shown as 15 per km.
		double perKmRate = Double.parseDouble(outstationCarList.getOutStationPerKMRate());
		float multiplier = sPref.getFloat("multiplier", 1f);
		if (multiplier > 1) {
			perKmRate = multiplier * perKmRate;
		}
		String packageAndDistance = Tools.getPackageHour(strLeaveOnDate, strReturnByDate) + " " + getString(R.string.round_trip_of_about) + " " + strTravelKm + " " + getString(R.string.km_small);
		tvPackageAndDistance.setText(packageAndDistance);
		// Formatting to two places and dropping ".00" turns 15.00 into "15" but keeps 12.50 as
		// "12.50".
		String perKm = sPref.getString("currency", "") + String.format(Locale.US, "%.2f", perKmRate).replace(".00", "") + " " + getString(R.string.per_km);
		tvPricePerKm.setText(perKm);
		// The first estimate runs after all extras and views are set, because it reads the dates,
		// distance and car rates.
		calculateRideEstimated();
	}

	/**
	 * Recomputes the whole fare from the stored trip values and the current rideDiscount, so it
	 * can be called again after any coupon change without the discount piling up.
	 */
	@SuppressLint("SetTextI18n")
	private void calculateRideEstimated() {
		// tripDays1 keeps the day count for the loop and the driver allowance while tripNight is
		// changed below.
		tripDays = Tools.getDaysFromDate(strLeaveOnDate, strReturnByDate);
		long tripDays1 = tripDays;
		tripNight = 0;
		String leaveTimeDayNight = Tools.checkIsDayOrNightForOutstation(strLeaveOnDate);
		String returnTimeDayNight = Tools.checkIsDayOrNightForOutstation(strReturnByDate);
		// Each of the three branches adds one, so after the loop tripNight equals the day count; 3
		// days give 3 nights before the checks below.
		for (int i = 0; i < tripDays1; i++) {
			if (i == 0 && (leaveTimeDayNight.equals("Night"))) {
				tripNight += 1;
			} else if (i == (tripDays1 - 1) && (returnTimeDayNight.equals("Night"))) {
				tripNight += 1;
			} else {
				tripNight += 1;
			}
		}
		Date date1 = Tools.getTimeFromString(strLeaveOnDate);
		Date date2 = Tools.getTimeFromString(strReturnByDate);
		// Two Day endpoints with date1 before date2 remove one night, so 3 days become 2 nights;
		// two Night endpoints with date1 after date2 add one instead.
		if (leaveTimeDayNight.equals("Day") && returnTimeDayNight.equals("Day")) {
			if (date1.before(date2)) {
				tripNight -= 1;
			}
		}
		if (leaveTimeDayNight.equals("Night") && returnTimeDayNight.equals("Night")) {
			if (date1.after(date2)) {
				tripNight += 1;
			}
		}
		// With no nights the daily kilometre allowance is spread over 14 hours, otherwise over 24;
		// a daily 300 km gives about 21.43 km per hour or 12.5 km per hour.
		if (tripNight <= 0) {
			perHourKm = (Integer.parseInt(outstationCarList.getOutStationPerDayKM()) / 14f);
		} else {
			perHourKm = (Integer.parseInt(outstationCarList.getOutStationPerDayKM()) / 24f);
		}
		long diffHours = Tools.getHoursFromTwoDates(strLeaveOnDate, strReturnByDate);
		// The distance becomes a minimum based on trip length: 12.5 km per hour over 48 hours
		// gives 600 km, which replaces a routed distance of 450, while a longer routed distance is
		// kept.
		float totalKm = (perHourKm * diffHours);
		if (totalKm > Integer.parseInt(strTravelKm)) {
			strTravelKm = String.valueOf(Math.round(totalKm));
		}
		double perKm;
		// If the per-km rate is missing, baseFare and the coupon row are left as they were from
		// the previous run.
		if (!Tools.isStringNull(outstationCarList.getOutStationPerKMRate())) {
			perKm = Double.parseDouble(outstationCarList.getOutStationPerKMRate());
			float multiplier = sPref.getFloat("multiplier", 1f);
			if (multiplier > 1) {
				perKm = multiplier * perKm;
			}
			// The rate is rounded to two places before multiplying, so 600 km at a multiplied rate
			// of 12.5 gives a base fare of 7500.
			baseFare = (Double.parseDouble(strTravelKm) * Double.parseDouble(String.format(Locale.US, "%.2f", perKm).replace(".00", "")));
			String totalKmAndPerKmRate = strTravelKm + " " + getString(R.string.km_small) + " x " + sPref.getString("currency", "") + String.format(Locale.US, "%.2f", perKm).replace(".00", "");
			tvBaseFare.setText(totalKmAndPerKmRate);
			String strBaseFare = sPref.getString("currency", "") + String.format(Locale.US, "%.2f", baseFare).replace(".00", "");
			tvBaseFarePrice.setText(strBaseFare);
			// The base fare label keeps the full price; only baseFare, which feeds taxes and the
			// total, has the discount taken off.
			if (!strCoupon.equals("")) {
				baseFare = baseFare - rideDiscount;
				llCouponDetail.setVisibility(View.VISIBLE);
				tvCouponCode.setText(strCoupon);
				String discountAmt = "-" + sPref.getString("currency", "") + String.format(Locale.US, "%.2f", rideDiscount).replace(".00", "");
				tvDiscountAmount.setText(discountAmt);
			} else {
				llCouponDetail.setVisibility(View.GONE);
			}
		}
		double driverAllowancePerDay;
		// The driver allowance is charged per day: 800 per day over 3 days gives 2400.
		if (!Tools.isStringNull(outstationCarList.getOutStationDriverAllowance())) {
			driverAllowancePerDay = Double.parseDouble(outstationCarList.getOutStationDriverAllowance());
			driverAllowance = driverAllowancePerDay * tripDays1;
			tvDriverAllowance.setText(sPref.getString("currency", "") + String.format(Locale.US, "%.2f", driverAllowance).replace(".00", ""));
		}
		if (!Tools.isStringNull(outstationCarList.getOutStationNightAllowance())) {
			// With zero nights the night row is hidden; the stored nightAllowance is only set when
			// nights exist.
			if (tripNight != 0) {
				double nightAllowancePerNight = Double.parseDouble(outstationCarList.getOutStationNightAllowance());
				// Per-night amount times nights, so 250 for 2 nights gives 500.
				nightAllowance = nightAllowancePerNight * tripNight;
				tvNightAllowance.setText(sPref.getString("currency", "") + String.format(Locale.US, "%.2f", nightAllowance).replace(".00", ""));
				llNightTimeAllowance.setVisibility(View.VISIBLE);
			} else {
				llNightTimeAllowance.setVisibility(View.GONE);
			}
		}
		// Taxes run last because percentage taxes use the discounted baseFare and the total adds
		// the allowances set above.
		taxCalculation();
	}

	/**
	 * Sums the taxes from the shared Constant.companyActiveTaxList, builds the tax JSON for the
	 * booking, sets the totals and fills the fare rule texts.
	 */
	@SuppressLint("SetTextI18n")
	private void taxCalculation() {
		// The array and the running total start fresh on each call so a second estimate does not
		// add the same taxes twice.
		arrJsonTax = new JsonArray();
		taxe = 0.00;
		for (int i = 0; i < Constant.companyActiveTaxList.size(); i++) {
			JsonObject jsonObject = new JsonObject();
			final companyActiveTax companyTax = Constant.companyActiveTaxList.get(i);
			// Type "0" is a fixed amount added as it stands; type "1" is a percentage of baseFare.
			// Entries of any other type still go into the array but add no amount.
			if (companyTax.getCompanyTaxType().equals("0")) {
				taxe = taxe + Float.parseFloat(companyTax.getCompanyTaxAmount());
				jsonObject.addProperty("taxAmount", companyTax.getCompanyTaxAmount());
			} else if (companyTax.getCompanyTaxType().equals("1")) {
				// With a discounted baseFare of 3000 and a tax amount of 5 this gives 150.
				double taxAmount = baseFare * (Float.parseFloat(companyTax.getCompanyTaxAmount())) / 100;
				jsonObject.addProperty("taxAmount", taxAmount);
				taxe += taxAmount;
			}
			jsonObject.addProperty("companyTaxAmount", companyTax.getCompanyTaxAmount());
			jsonObject.addProperty("companyTaxId", companyTax.getCompanyTaxId());
			jsonObject.addProperty("companyTaxName", companyTax.getCompanyTaxName());
			jsonObject.addProperty("companyTaxType", companyTax.getCompanyTaxType());
			arrJsonTax.add(jsonObject);
		}
		String totalTaxAmt = sPref.getString("currency", "") + String.format(Locale.US, "%.2f", taxe).replace(".00", "");
		tvTaxes.setText(totalTaxAmt);
		// The taxes-and-fees line groups both allowances with the taxes, so the estimate is base
		// fare plus that sum: 3000 + 2400 + 500 + 150 = 6050.
		double totalTaxesAndFees = driverAllowance + nightAllowance + taxe;
		String taxesAndFees = sPref.getString("currency", "") + String.format(Locale.US, "%.2f", totalTaxesAndFees).replace(".00", "");
		tvTaxesAndFees.setText(taxesAndFees);
		totalEstimatedFare = baseFare + totalTaxesAndFees;
		String estimatedFare = sPref.getString("currency", "") + String.format(Locale.US, "%.2f", totalEstimatedFare).replace(".00", "");
		tvEstimatedFare.setText(estimatedFare);
		tvEstimatedPrice.setText(estimatedFare);
		// Rule texts show the car's raw rate strings, apart from the extra-km rate, which gets the
		// same multiplier and formatting as the base fare.
		tvRuleAdditionalHour.setText(sPref.getString("currency", "") + outstationCarList.getOutStationPerHourRate() + getString(R.string.charged_additional_hours));

		double perKm = Double.parseDouble(outstationCarList.getOutStationPerKMRate());
		float multiplier = sPref.getFloat("multiplier", 1f);
		if (multiplier > 1) {
			perKm = multiplier * perKm;
		}
		String chargedForExtraKm = sPref.getString("currency", "") + String.format(Locale.US, "%.2f", perKm).replace(".00", "") + getString(R.string.charged_for_extra_km);
		tvRuleExtraKm.setText(chargedForExtraKm);
		String allowancePer24Hours = getString(R.string.driver_allowance_per_24_hours) + " " + sPref.getString("currency", "") + outstationCarList.getOutStationDriverAllowance();
		tvRuleDriverAllowance.setText(allowancePer24Hours);
		String allowanceTo12am6am = getString(R.string.night_allowance_to_12am_to_6_am) + " " + sPref.getString("currency", "") + outstationCarList.getOutStationNightAllowance();
		tvRuleNightAllowance.setText(allowanceTo12am6am);
		// The extra-fare rule names the locality when one was passed and falls back to the pickup
		// address otherwise.
		if (!strLocality.equals("")) {
			String extraFareMayApply = getString(R.string.extra_fare_may_be_apply) + " " + strLocality;
			tvRuleExtraFare.setText(extraFareMayApply);
		} else {
			String extraFareMayApply = getString(R.string.extra_fare_may_be_apply) + " " + pickupAddress;
			tvRuleExtraFare.setText(extraFareMayApply);
		}
	}

	/**
	 * Validates a coupon with the server and on success works out rideDiscount and reruns the
	 * estimate; dialogC is the dialog to close once a reply arrives and may be null.
	 */
	private void checkCouponCode(String coupon, Dialog dialogC) {

		mArcLoader = new SimpleArcDialog(this);
		ArcConfiguration configurations = new ArcConfiguration(this);
		configurations.setLoaderStyle(SimpleArcLoader.STYLE.SIMPLE_ARC);
		mArcLoader.setConfiguration(configurations);
		mArcLoader.show();


		// The call sends the auth token, user id, coupon text and company id from preferences; its
		// result arrives on the callback below.
		RestAdapter.createAPI().validCoupon(sPref.getString("AuthToken", ""), sPref.getString("id", ""), coupon, sPref.getString("companyId", "")).enqueue(new Callback<JsonObject>() {
			@Override
			public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

				if (response.isSuccessful()) {
					JsonObject jsonObject = response.body();
					if (mArcLoader != null && mArcLoader.isShowing()) {
						mArcLoader.dismiss();
					}
					// A successful HTTP reply with an empty body goes to the generic error message
					// further down.
					if (jsonObject != null) {
						if (dialogC != null) {
							if (dialogC.isShowing()) {
								dialogC.dismiss();
							}
						}
						// The status field decides the path: "true" applies the coupon, "false"
						// signals a forced logout or a rejected coupon, and "failed" shows the
						// error code when one is present.
						if (jsonObject.get("status").getAsString().equals("true")) {

							caption_coupon.setText(getResources().getString(R.string.applied));
							strCoupon = coupon;
							tv_promocode.setText(strCoupon);
							tv_promocode.setTextColor(Color.BLACK);
							iv_close_coupon.setVisibility(View.VISIBLE);
							final JsonObject couponJson = jsonObject.get("couponData").getAsJsonObject();
							// The title is shown after the code in brackets only when it is
							// present, not JSON null and not empty.
							if (couponJson.has("couponTitle") && !couponJson.get("couponTitle").isJsonNull() && !couponJson.get("couponTitle").getAsString().equals("")) {
								tv_promocode.setText(strCoupon + "(" + couponJson.get("couponTitle").getAsString() + ")");
							}
							if (couponJson.has("couponId") && !couponJson.get("couponId").isJsonNull() && !couponJson.get("couponId").getAsString().equals("")) {
								strCouponId = couponJson.get("couponId").getAsString();

							}

							// The discount is only worked out when a discount type is present;
							// without it the coupon shows as applied but rideDiscount is not
							// changed.
							if (couponJson.has("couponDiscountType") && !couponJson.get("couponDiscountType").getAsString().equals("")) {
								strCouponType = couponJson.get("couponDiscountType").getAsString();
								maxCouponDiscount = couponJson.get("couponMaxDiscount").getAsFloat();
								couponAmount = couponJson.get("couponAmount").getAsFloat();
								// The raw amounts are kept as strings because the booking payload
								// sends them as text.
								strCouponMaxAmt = maxCouponDiscount + "";
								strCouponAmt = couponAmount + "";
								if (strCouponType.equals("1")) {
									// For a percentage coupon with base 1000 and amount 10 the
									// discount is 100. With couponMaxDiscount 50 it is capped to
									// 50. While a coupon is applied baseFare is already less
									// rideDiscount, so the sum is the undiscounted base fare.
									rideDiscount = (baseFare + rideDiscount) * (couponAmount / 100);
									if (rideDiscount > maxCouponDiscount) {
										rideDiscount = maxCouponDiscount;
									}
									strDiscount = rideDiscount + "";
								} else {
									// Any type other than "1" is a fixed discount, so couponAmount
									// is used as it stands with no cap.
									rideDiscount = couponAmount;
									strDiscount = rideDiscount + "";
								}
								// Recalculation subtracts the new rideDiscount from a freshly
								// computed base fare and refreshes the taxes and totals.
								calculateRideEstimated();
							}
						} else if (jsonObject.get("status").getAsString().equals("false")) {
							// Error "1" sends the user to login with the task cleared; any other
							// rejection clears the coupon, reruns the estimate and explains why.
							if (jsonObject.has("error") && jsonObject.get("error").getAsString().equals("1")) {
								Intent intent = new Intent(ActivityBookOutstationCar.this, ActivityLoginRegister.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
							} else {
								strCouponType = "";
								strDiscount = "";
								strCoupon = "";
								rideDiscount = 0.00;
								caption_coupon.setText(getResources().getString(R.string.caption_coupon));
								tv_promocode.setText(getResources().getString(R.string.promo_code));
								tv_promocode.setTextColor(getResources().getColor(R.color.gray1));
								iv_close_coupon.setVisibility(View.INVISIBLE);
								calculateRideEstimated();
								String errorMsg = "";
								if (jsonObject.has("error")) {
									errorMsg = jsonObject.get("error").getAsString();
								} else if (jsonObject.has("error")) {
									errorMsg = jsonObject.get("error").getAsString();
								}
								// Server error codes 24 to 27 each pick their own message; any
								// other code shows the generic valid-coupon hint.
								String Msg = getResources().getString(R.string.hint_enter_valid_coupon);
								if (errorMsg.equals("24")) {
									Msg = getResources().getString(R.string.coupon_error_33);
								} else if (errorMsg.equals("25")) {
									Msg = getResources().getString(R.string.coupon_error_39);
								} else if (errorMsg.equals("26")) {
									Msg = getResources().getString(R.string.coupon_error_34);
								} else if (errorMsg.equals("27")) {
									Msg = getResources().getString(R.string.coupon_error_35);
								}
								dialogMessage = new DialogUtils(ActivityBookOutstationCar.this).buildDialogMessage(new CallbackMessage() {
									@Override
									public void onSuccess(Dialog dialogs) {
										dialogs.dismiss();
									}

									@Override
									public void onCancel(Dialog dialogs) {
										dialogs.dismiss();
									}
								}, Msg, false);
								if (dialogMessage != null) {
									if (!dialogMessage.isShowing()) {
										dialogMessage.show();
									}
								}
							}
						} else if (jsonObject.get("status").getAsString().equals("failed")) {
							if (jsonObject.has("error code"))
								Utitlity.showMkError(ActivityBookOutstationCar.this, jsonObject.get("error code").getAsString());
						}
					} else {
						// Reached when the body is empty; the coupon caption is reset and a
						// generic error dialog replaces the coupon dialog.
						caption_coupon.setText(getResources().getString(R.string.caption_coupon));
						if (dialogC != null) {
							if (dialogC.isShowing()) {
								dialogC.dismiss();
							}
						}
						String somthingWrong = getResources().getString(R.string.somthing_worng);
						dialogMessage = new DialogUtils(ActivityBookOutstationCar.this).buildDialogMessage(new CallbackMessage() {
							@Override
							public void onSuccess(Dialog dialogs) {
								dialogs.dismiss();
							}

							@Override
							public void onCancel(Dialog dialogs) {
								dialogs.dismiss();
							}
						}, somthingWrong, false);
						if (dialogMessage != null) {
							if (!dialogMessage.isShowing()) {
								dialogMessage.show();
							}
						}
					}
				} else {
					// The Constant.auth code opens the security dialog. Other unsuccessful HTTP
					// responses show a generic error.
					if (response.code() == Constant.auth) {
						if (mArcLoader != null && mArcLoader.isShowing()) {
							mArcLoader.dismiss();
						}
						dialogUtils.OpenDialogSecurity(ActivityBookOutstationCar.this, getString(R.string.authorization_fail));
					} else {
						// Non-auth HTTP errors also close the coupon dialog before the message,
						// unlike the auth case, which leaves it open under the security dialog.
						if (mArcLoader != null && mArcLoader.isShowing()) {
							mArcLoader.dismiss();
						}
						if (dialogC != null && dialogC.isShowing()) {
							dialogC.dismiss();
						}
						Utitlity.showMkErrorMsg(ActivityBookOutstationCar.this, getString(R.string.somthing_worng));
					}
				}

			}

			// On a transport failure only the loader is closed; a message appears for socket
			// timeouts alone, and the coupon dialog stays open.
			@Override
			public void onFailure(Call<JsonObject> call, Throwable t) {

				if (mArcLoader != null && mArcLoader.isShowing()) {
					mArcLoader.dismiss();
				}
				if (t instanceof SocketTimeoutException) {
					Log.e("onFailure", "Socket Time out. Please try again.");
					Utitlity.ShowHttpErrorMessage(ActivityBookOutstationCar.this, "Socket Time out. Please try again.");
				}

			}
		});
	}

	/**
	 * Builds the booking JSON from the fields set by the last estimate and sends it; on success
	 * the user is sent to the main screen's upcoming list.
	 */
	private void bookOutstationCar() {

		mArcLoader = new SimpleArcDialog(this);
		ArcConfiguration configurations = new ArcConfiguration(this);
		configurations.setLoaderStyle(SimpleArcLoader.STYLE.SIMPLE_ARC);
		mArcLoader.setConfiguration(configurations);
		mArcLoader.show();

		String accountId = sPref.getString("userAccountId", "");
		String userID = sPref.getString("id", "");
		String userEmail = sPref.getString("email", "");
		String userPhone = sPref.getString("mobile", "");
		String userName = sPref.getString("name", "");
		JsonObject locationJson = new JsonObject();

		JsonArray addressArray = new JsonArray();
		// These local objects share names with the address fields, so the fields are reached
		// through this where the address text and drop coordinates are needed.
		JsonObject pickupAddress = new JsonObject();
		JsonObject dropAddress = new JsonObject();
		pickupAddress.addProperty("locationLat", pickupLatitude);
		pickupAddress.addProperty("locationLng", pickupLongitude);
		pickupAddress.addProperty("stopCount", 0);
		// The pickup is stop 0 and the drop stop 1, in the order they are added to the locations
		// array.
		pickupAddress.addProperty("address", this.pickupAddress);
		dropAddress.addProperty("locationLat", this.dropLatitude);
		dropAddress.addProperty("locationLng", this.dropLongitude);
		dropAddress.addProperty("stopCount", 1);
		dropAddress.addProperty("address", this.dropAddress);
		addressArray.add(pickupAddress);
		addressArray.add(dropAddress);

		locationJson.add("locations", addressArray);
		JsonObject userJSON = new JsonObject();
		JsonArray arrPassengerDetails = new JsonArray();
		JsonObject objUserDetails = new JsonObject();
		objUserDetails.addProperty("passengerEmail", userEmail);
		objUserDetails.addProperty("passengerPhone", userPhone);
		// The booking lists the current user as the only passenger.
		objUserDetails.addProperty("passengerOut", "1");
		objUserDetails.addProperty("passengerName", userName);
		objUserDetails.addProperty("passengerId", userID);
		objUserDetails.addProperty("passengerIn", "0");
		arrPassengerDetails.add(objUserDetails);
		userJSON.add("passengerDetails", arrPassengerDetails);
		userJSON.addProperty("accountId", accountId);
		// An appmode of "0" sends driverId "-1"; any other value, including a missing one, sends
		// "0".
		String isDispatcher = sPref.getString("appmode","").equals("0") ? "-1" : "0";
		String cardId = "";
		// Payment labels map to codes Cash 0, Card 1 and Credit 2, ignoring case; any other label
		// sends an empty code.
		if (strPaymenttype.equalsIgnoreCase("Cash")) {
			cardId = "0";
		} else if (strPaymenttype.equalsIgnoreCase("Card")) {
			cardId = "1";
		} else if (strPaymenttype.equalsIgnoreCase("Credit")) {
			cardId = "2";
		}
		// Without an applied coupon all coupon fields are cleared so the payload sends empty
		// coupon values.
		if (strCoupon.equals("")) {
			strCouponAmt = "";
			strCouponMaxAmt = "";
			strCouponType = "";
			strCouponId = "";
		}

		// Minutes between the two dates plus the trip time in hours as minutes, less 120; 1440
		// minutes and a trip time of 5 give 1440 + 300 - 120 = 1620.
		String estimatedRidesMin = String.valueOf(Long.parseLong(Tools.getDifferentInMinutes(strLeaveOnDate, strReturnByDate)) + ((Integer.parseInt(strTripTime) * 60) - 120));
		// The tax total is sent as text both inside taxJson and at the top level of the payload.
		String strMessage1 = String.valueOf(taxe);
		JsonObject taxJSon = new JsonObject();
		taxJSon.add("taxDescription", arrJsonTax);
		taxJSon.addProperty("totalTaxAmount", strMessage1);
		String carTypeId = outstationCarList.getOutStationCarTypeId();
		String taxiType = outstationCarList.getCarType();
		String companyCarId = outstationCarList.getCarCompanyCarTypeId();
		JsonObject main = new JsonObject();
		main.addProperty("priority", "1");
		main.addProperty("accountId", accountId);
		main.add("locationJson", locationJson);
		main.add("userJson", userJSON);
		main.addProperty("bookingType", "0");
		main.addProperty("carCount", "1");
		main.addProperty("carTypeId", carTypeId);
		main.addProperty("companyCarId", companyCarId);
		main.addProperty("companyId", sPref.getString("companyId", ""));
		main.addProperty("couponCode", strCoupon);
		main.addProperty("couponCodeAmount", strCouponAmt);
		main.addProperty("couponCodeMaxAmount", strCouponMaxAmt);
		main.addProperty("couponCodeType", strCouponType);
		main.addProperty("couponId", strCouponId);
		main.addProperty("dispatcherId", "0");
		main.addProperty("driverId", isDispatcher);
		// Both amounts carry totalEstimatedFare, which already includes any coupon discount
		// through baseFare.
		main.addProperty("estimatedAmount", totalEstimatedFare);
		main.addProperty("estimatedAmountAfterDiscount", totalEstimatedFare);
		// strTravelKm may be the raised minimum distance from calculateRideEstimated, not the
		// routed distance from the extras.
		main.addProperty("estimatedKm", strTravelKm);
		main.addProperty("estimatedRidesMin", estimatedRidesMin);
		main.addProperty("handicappedTotal", "0");
		main.addProperty("isDevice", "1");
		main.addProperty("isDispatcher", "0");
		main.addProperty("isPool", "0");
		main.addProperty("isRepet", "0");
		// The raw stored multiplier is sent even when it is 1 or less and so was not applied to
		// the rates.
		main.addProperty("multiplier", String.valueOf(sPref.getFloat("multiplier", 1f)));
		main.addProperty("paymentType", cardId);
		main.addProperty("pickupTime", strLeaveOnDate);
		main.addProperty("dropTime", strReturnByDate);
		main.addProperty("tarrif", "Standard");
		main.add("taxJson", taxJSon);
		main.addProperty("taxiType", taxiType);
		main.addProperty("totalApproxTime", "5");
		main.addProperty("totalBags", "0");
		main.addProperty("totalPerson", "0");
		main.addProperty("totalTaxAmount", strMessage1);
		main.addProperty("zoneId", sPref.getString("zone", ""));
		main.addProperty("durationType", "0");
		main.addProperty("laterBookingTimeDifference", "0");
		main.addProperty("tarrifValue", "0");
		main.addProperty("userComment", "");
		main.addProperty("driverComment", "");
		main.addProperty("durationAmount", "");
		main.addProperty("flightNo", "");
		main.addProperty("roomNo", "");
		main.addProperty("tillDate", "");
		main.addProperty("days", "");
		main.addProperty("weeks", "");
		main.addProperty("durationMinute", "");
		main.addProperty("packageId", "");
		main.addProperty("bookingFlag", "2");
		// Allowances are sent as numbers from the last estimate, apart from the taxes and fees
		// already in the total.
		main.addProperty("driverAllowance", driverAllowance);
		main.addProperty("nightAllowance", nightAllowance);


		// The request goes to the node microservice with the auth token; every reply path below
		// closes the loader.
		RestAdapter.createNodeAPIMicroService().createBooking(sPref.getString("AuthToken", ""), main).enqueue(new Callback<JsonObject>() {
			@Override
			public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
				if (response.isSuccessful()) {
					JsonObject jsonObject = response.body();
					if (mArcLoader != null && mArcLoader.isShowing()) {
						mArcLoader.dismiss();
					}
					if (jsonObject != null) {
						if (jsonObject.get("status").getAsString().equals("true")) {
							// A status of "true" with no bookingInfo closes the loader and does
							// nothing more.
							if (jsonObject.has("bookingInfo") && !jsonObject.get("bookingInfo").isJsonNull()) {
								JsonObject bookingInfo = jsonObject.get("bookingInfo").getAsJsonObject();
								String bookingID = bookingInfo.get("bookingId").getAsString();
								// The pickup time returned by the server is reformatted with the
								// stored date format for the confirmation text.
								String pickupDate = Tools.convertDateFormate(bookingInfo.get("pickupTime").getAsString(), sPref.getString("dateFormate", ""));
								String bookingMsg = String.format(getString(R.string.your_ride), bookingID) + " "
										+ String.format(getString(R.string.is_scheduled_for), pickupDate);
								dialogMessage = new DialogUtils(ActivityBookOutstationCar.this).buildDialogMessage(new CallbackMessage() {
									@Override
									public void onSuccess(Dialog dialogs) {
										dialogs.dismiss();
										// Both buttons of the confirmation lead to the main screen
										// on its upcoming tab with the task cleared, so going back
										// cannot return to this booking screen.
										Intent intent = new Intent(ActivityBookOutstationCar.this, MainActivity.class);
										intent.putExtra("action", "upcoming");
										intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
										startActivity(intent);
									}

									@Override
									public void onCancel(Dialog dialogs) {
										dialogs.dismiss();
										Intent intent = new Intent(ActivityBookOutstationCar.this, MainActivity.class);
										intent.putExtra("action", "upcoming");
										intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
										startActivity(intent);
									}
								}, bookingMsg, true);
								if (dialogMessage != null) {
									if (!dialogMessage.isShowing()) {
										dialogMessage.show();
									}
								}
							}
						} else if (jsonObject.get("status").getAsString().equals("false")) {
							if (mArcLoader != null && mArcLoader.isShowing()) {
								mArcLoader.dismiss();
							}
							// Error "1" starts the login screen with a cleared task, and the error
							// message below is shown for every "false" reply, that one included.
							if (jsonObject.get("error").getAsString().equals("1")) {
								Intent intent = new Intent(ActivityBookOutstationCar.this, ActivityLoginRegister.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
							}
							Utitlity.showMkError(ActivityBookOutstationCar.this, jsonObject.get("error").getAsString());
						}
					}
				} else {
					// An HTTP code equal to Constant.auth opens the security dialog; every other
					// failed status shows the generic error.
					if (response.code() == Constant.auth) {
						if (mArcLoader != null && mArcLoader.isShowing()) {
							mArcLoader.dismiss();
						}
						dialogUtils.OpenDialogSecurity(ActivityBookOutstationCar.this, getString(R.string.authorization_fail));
					} else {
						if (mArcLoader != null && mArcLoader.isShowing()) {
							mArcLoader.dismiss();
						}
						Utitlity.showMkErrorMsg(ActivityBookOutstationCar.this, getString(R.string.somthing_worng));
					}
				}


			}

			// Any transport failure, timeouts included, gets the same generic error message.
			@Override
			public void onFailure(Call<JsonObject> call, Throwable t) {
				if (mArcLoader != null && mArcLoader.isShowing()) {
					mArcLoader.dismiss();
				}
				Utitlity.showMkErrorMsg(ActivityBookOutstationCar.this, getString(R.string.somthing_worng));
			}
		});
	}

	/**
	 * Only request code 1066 is handled: it reads a "CouponCode" extra and validates it with the
	 * payment dialog field as the dialog to close; results for the 102 add-money request are not
	 * acted on here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1066) {
			if (data != null) {
				checkCouponCode(data.getStringExtra("CouponCode"), dialog);
			}
		}
	}
}
