/*
 * Runs one rental-package booking, from choosing a package to sending the booking request. init
 * reads the pickup point and booking mode from the intent and wires the listeners, then
 * setPackageList lists Constant.packagesList. Picking a package lists the cars from
 * Constant.rentCarList whose package id matches. For a ride-now booking, getPackageCar first asks
 * the server for nearby drivers and stores an ETA in each matching car's duration. Picking a car
 * calls selectCarType, which switches to the detail view. The selection, coupon and payment fields
 * are shared state that tv_accept checks and bookRentalCar turns into the booking JSON.
 */
package soltabex.me.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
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

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import soltabex.me.Constant.Constant;
import soltabex.me.Model.PackageList;
import soltabex.me.Model.RentCarList;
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
import soltabex.me.customview.EditTextView;
import soltabex.me.customview.TextView;
import soltabex.me.shimmer.ShimmerFrameLayout;

/**
 * Holds one booking in progress; every bound view is injected by ButterKnife.bind in onCreate, so
 * no field annotated with BindView may be touched before that call.
 */
public class ActivityRentalRentCar extends AppCompatActivity {

    /**
     * Visible and shimmering only while the nearby-driver request from getPackageCar is in flight;
     * both response paths hide it again.
     */
    @BindView(R.id.shimmer_view_container)
    ShimmerFrameLayout shimmer_view_container;
    @BindView(R.id.layout_back_arrow)
    RelativeLayout layout_back_arrow;
    @BindView(R.id.ll_package_list)
    LinearLayout ll_package_list;
    @BindView(R.id.ll_cab_list)
    LinearLayout ll_cab_list;
    /**
     * The detail view and the car-list view below are switched as a pair: every place that changes
     * one sets the other to the opposite visibility.
     */
    @BindView(R.id.ll_cabdetail_view)
    LinearLayout ll_cabdetail_view;
    @BindView(R.id.ll_cablist_view)
    LinearLayout ll_cablist_view;
    @BindView(R.id.tvPickupLocation)
    TextView tvPickupLocation;
    @BindView(R.id.tvSelectedPackage)
    TextView tvSelectedPackage;
    /**
     * Summary row for the chosen package; it is shown when a package row is tapped and hidden
     * again when tapped, to let the user pick a different package.
     */
    @BindView(R.id.ll_package_selected)
    LinearLayout ll_package_selected;
    @BindView(R.id.iv_car_icon)
    ImageView iv_car_icon;
    @BindView(R.id.tv_carname_time)
    TextView tv_carname_time;
    @BindView(R.id.tv_package_price)
    TextView tv_package_price;
    @BindView(R.id.ll_select_cabdetail)
    LinearLayout ll_select_cabdetail;
    /**
     * Booking area, hidden whenever a new package is chosen and shown once a car row is tapped.
     */
    @BindView(R.id.llBookCab)
    LinearLayout llBookCab;
    @BindView(R.id.ll_fare_deatil_rule)
    LinearLayout ll_fare_deatil_rule;
    @BindView(R.id.ll_coupon)
    LinearLayout ll_coupon;
    @BindView(R.id.caption_coupon)
    TextView caption_coupon;
    @BindView(R.id.iv_close_coupon)
    ImageView iv_close_coupon;
    @BindView(R.id.tv_promocode)
    TextView tv_promocode;
    @BindView(R.id.ll_setup_payment)
    LinearLayout ll_setup_payment;
    @BindView(R.id.tv_payment_type)
    TextView tv_payment_type;
    @BindView(R.id.tv_payment)
    TextView tv_payment;
    @BindView(R.id.tv_accept)
    TextView tv_accept;
    /**
     * Shown only when the selected package's number of persons is not "0"; tv_accept then refuses
     * to book while etNoOfPerson is empty.
     */
    @BindView(R.id.llNoOfPerson)
    LinearLayout llNoOfPerson;
    @BindView(R.id.etNoOfPerson)
    EditTextView etNoOfPerson;

    /**
     * Filled from the server's couponData when a coupon is accepted and reset to 0 when the user
     * removes the coupon; bookRentalCar sends their string forms, strCouponMaxAmt and
     * strCouponAmt, so a couponAmount of 10 is sent as "10.0".
     */
    float maxCouponDiscount, couponAmount;

    SharedPreferences sPref;
    /**
     * Id of the tapped package; it is compared with each car's rental package id to filter the car
     * rows, and with each package id to mark the selected radio when the package list is rebuilt.
     */
    private String selectedPackageId = "";
    private String selectedPackageName = "";
    /**
     * Car type id of the tapped car, cleared whenever a new package is picked; together with
     * selectedPackageId it picks the RentCarList entry that selectCarType displays.
     */
    private String selectedCarType = "";
    /**
     * Pickup point as strings from the intent; getPackageCar parses both with Double.parseDouble
     * to measure driver distance, so they must hold numbers by the time a ride-now package is
     * chosen.
     */
    private String pickupLatitude = "", pickupLongitude = "";
    private String pickupAddress = "";
    /**
     * The dialog field is reused for the payment chooser and the validation messages, and
     * onActivityResult hands it to checkCouponCode as the dialog to dismiss.
     */
    private Dialog dialog, dialogCoupon, dialogCloseCoupon, dialogMessage;
    /**
     * Created anew for each coupon check and each booking, so it stays null until the first
     * request; the accept handler checks it so the no-internet notice is not shown over a running
     * loader.
     */
    SimpleArcDialog mArcLoader;
    /**
     * An empty strCoupon means no coupon is applied; bookRentalCar blanks the coupon amount, max
     * amount, type and id whenever strCoupon is empty, so stale values from a removed coupon are
     * not sent.
     */
    private String strCouponType = "", strDiscount = "", strCoupon = "", strCouponId = "", strCouponMaxAmt = "", strCouponAmt = "";
    /**
     * strPaymenttype holds the payment type text that bookRentalCar maps to a numeric paymentType;
     * strPaymentOptionId is "2" for cash and "1" for anything else, as set in init and in the
     * payment callback.
     */
    private String strPaymenttype = "", strPaymentOptionId = "";
    /**
     * Set only from the bookingDate extra; it becomes pickupTime for later bookings and appears,
     * reformatted, in the car detail header.
     */
    private String strBookingDate = "";
    /**
     * Both selections stay null until the user taps a row; tv_accept checks each before calling
     * bookRentalCar, which reads both without further null checks.
     */
    private RentCarList selectedCar = null;
    private PackageList selectedPackage = null;
    DialogUtils dialogUtils;
    /**
     * Becomes true when the intent carries an isLaterBooking extra at all, whatever its value; it
     * decides how the car list is built, what the detail header shows, and the bookingType and
     * pickup time sent.
     */
    private boolean isLaterBooking = false;

    /**
     * Binds the views and loads the shared preferences before init, because init reads extras into
     * views and uses sPref in its listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rental_rent_car);
        ButterKnife.bind(this);
        // sPref is the source of the auth token, company id, currency, multiplier, company time
        // and user details read throughout this activity.
        sPref = MyApplication.getPreferences(this);
        init();
    }

    /**
     * Reads the intent extras, sets cash as the default payment and attaches every click listener,
     * then shows the package list; nothing is fetched from the network here.
     */
    private void init() {

        dialogUtils= new DialogUtils(ActivityRentalRentCar.this);
        // Each extra is read only when present, so a missing one keeps the empty-string default
        // set on its field.
        if (getIntent().hasExtra("pickup_lat")) {
            pickupLatitude = getIntent().getStringExtra("pickup_lat");
        }
        if (getIntent().hasExtra("pickup_long")) {
            pickupLongitude = getIntent().getStringExtra("pickup_long");
        }
        if (getIntent().hasExtra("pickup_area")) {
            pickupAddress = getIntent().getStringExtra("pickup_area");
            // The pickup address is shown as passed, without any formatting.
            tvPickupLocation.setText( pickupAddress);
        }
        // Only the presence of the extra is checked; its value is ignored.
        if (getIntent().hasExtra("isLaterBooking")) {
            isLaterBooking = true;
        }
        if (getIntent().hasExtra("bookingDate")) {
            strBookingDate = getIntent().getStringExtra("bookingDate");
        }

        layout_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Tapping the summary brings the full package list back; the previous choice stays marked
        // because selectedPackageId is left unchanged until another row is tapped.
        ll_package_selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_package_selected.setVisibility(View.GONE);
                setPackageList();
            }
        });

        // Returns from the detail view to the car list. A later booking rebuilds it from the
        // cached list; a ride-now booking rebuilds it from the durations already stored, without a
        // new driver request.
        ll_select_cabdetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_cablist_view.setVisibility(View.VISIBLE);
                ll_cabdetail_view.setVisibility(View.GONE);
                if (isLaterBooking) {
                    setPackageCarList();
                } else {
                    setPackageCarListForRideNow();
                }
            }
        });

        // Opens the fare-rule screen with the current car and package as extras; this row sits in
        // the detail view, which only selectCarType shows.
        ll_fare_deatil_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActivityRentalRentCar.this, ActivityCarFareDetailRules.class);
                intent.putExtra("carDetail", selectedCar);
                intent.putExtra("packageDetail", selectedPackage);
                startActivity(intent);
            }
        });

        ll_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh coupon dialog is built on every tap. An empty entry leaves the dialog
                // open with no request; otherwise the trimmed code goes to checkCouponCode, which
                // dismisses the dialog once a response body arrives.
                dialogCoupon = new DialogUtils(ActivityRentalRentCar.this).buildDialogCoupon(new CallbackCoupon() {
                    @Override
                    public void onCompleted(EditText editText, Dialog dialog) {

                        if (editText.getText().toString().length() > 0) {
                            // When offline the dialog is closed and the no-internet notice is
                            // shown instead of sending the code.
                            if (Utitlity.isNetworkAvailable(ActivityRentalRentCar.this)) {
                                checkCouponCode(editText.getText().toString().trim(), dialog);
                            } else {
                                dialog.dismiss();
                                Utitlity.showInternetInfo(ActivityRentalRentCar.this);
                            }
                        }
                    }

                    @Override
                    public void onCancle(Dialog dialog) {
                        dialog.dismiss();
                    }
                }, ActivityRentalRentCar.this);
                // The isShowing guard keeps a second tap from showing the same dialog twice.
                if (dialogCoupon != null && !dialogCoupon.isShowing()) {
                    dialogCoupon.show();
                }
            }
        });

        iv_close_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String message = getResources().getString(R.string.coupon_delete);
                // Asks for confirmation before removing the coupon. Confirming clears the code,
                // type, discount and both numeric amounts and restores the placeholder texts.
                // strCouponId and the string amounts are not cleared here, but bookRentalCar
                // blanks them because strCoupon is now empty.
                dialogCloseCoupon = new DialogUtils(ActivityRentalRentCar.this).buildDialogMessage(new CallbackMessage() {
                    @Override
                    public void onSuccess(Dialog dialog) {
                        strCouponType = "";
                        strDiscount = "";
                        strCoupon = "";
                        maxCouponDiscount = 0;
                        couponAmount = 0;
                        caption_coupon.setText(getResources().getString(R.string.caption_coupon));
                        tv_promocode.setText(getResources().getString(R.string.promo_code));
                        tv_promocode.setTextColor(getResources().getColor(R.color.gray1));
                        iv_close_coupon.setVisibility(View.INVISIBLE);
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }

                }, message, true);
                if (dialogCloseCoupon != null && !dialogCloseCoupon.isShowing()) {
                    dialogCloseCoupon.show();
                }
            }
        });

        // Cash is the default payment, with option id "2", matching what the payment callback
        // assigns when cash is picked.
        strPaymenttype = getResources().getString(R.string.cash);
        strPaymentOptionId = "2";
        tv_payment.setText(getResources().getString(R.string.cash));
        tv_payment.setTextColor(getResources().getColor(R.color.black));

        ll_setup_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chooser reports a display label and a type. Only a type equal to the
                // localized cash string gets option id "2"; every other type gets "1". The label
                // goes on screen while the type is kept for the booking.
                dialog = new DialogUtils(ActivityRentalRentCar.this).buildDialogPaymentNew(new CallbackPayment() {
                    @Override
                    public void onPayment(Dialog dialog, String label, String type) {
                        if (type.equals(getResources().getString(R.string.cash))) {
                            strPaymenttype = type;
                            strPaymentOptionId = "2";
                        } else {
                            strPaymenttype = type;
                            strPaymentOptionId = "1";
                        }
                        tv_payment.setText(label);
                        tv_payment.setTextColor(getResources().getColor(R.color.black));
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                }, sPref, ActivityRentalRentCar.this);
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
            }
        });

        // Validates the booking in a fixed order: package, car, number of persons when the package
        // needs it, then payment type and wallet balance, and network last. Only the first failing
        // check acts.
        tv_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The balance defaults to 0, and stored values of "" or "0" are not parsed. Any
                // other stored value must parse as a float, otherwise Float.parseFloat throws
                // here.
                float currentBalance = 0;
                if (!sPref.getString("current_balance", "0").equals("") && !sPref.getString("current_balance", "0").equals("0")) {
                    currentBalance = Float.parseFloat(sPref.getString("current_balance", "0"));
                }
                // Each validation failure shows a one-button message dialog that simply closes.
                if (selectedPackage == null) {
                    dialog = new DialogUtils(ActivityRentalRentCar.this).buildDialogMessage(new CallbackMessage() {

                        @Override
                        public void onSuccess(Dialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }, getResources().getString(R.string.plz_select_package), false);
                    dialog.show();
                } else if (selectedCar == null) {
                    dialog = new DialogUtils(ActivityRentalRentCar.this).buildDialogMessage(new CallbackMessage() {

                        @Override
                        public void onSuccess(Dialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }, getResources().getString(R.string.plz_select_car), false);
                    dialog.show();
                } else if (!selectedPackage.getPackageNumberofPerson().equals("0") && etNoOfPerson.getText().toString().equals("")) {
                    dialog = new DialogUtils(ActivityRentalRentCar.this).buildDialogMessage(new CallbackMessage() {

                        @Override
                        public void onSuccess(Dialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }, getResources().getString(R.string.plz_enter_no_of_person), false);
                    dialog.show();
                } else {

                    // An empty payment type opens the payment chooser by simulating a tap, instead
                    // of booking.
                    if (strPaymenttype.equals("")) {
                        ll_setup_payment.performClick();

                    }else if(currentBalance<0 && strPaymenttype.equalsIgnoreCase("Cash")){
                        Intent intent = new Intent(ActivityRentalRentCar.this, ActivityAddMoneyTrip.class);
                        intent.putExtra("wallet_balance",currentBalance);
                        intent.putExtra("wallet_screen",102);

                        startActivityForResult(intent, 102);
                    }else if(currentBalance<=0 && strPaymenttype.equalsIgnoreCase("Card")){
                        Intent intent = new Intent(ActivityRentalRentCar.this, ActivityAddMoneyTrip.class);
                        intent.putExtra("wallet_balance",currentBalance);
                        intent.putExtra("wallet_screen",102);

                        startActivityForResult(intent, 102);
                    } else if (Utitlity.isNetworkAvailable(ActivityRentalRentCar.this)) {
                        bookRentalCar();
                    } else if(mArcLoader == null || !mArcLoader.isShowing()) {
                        Utitlity.showInternetInfo(ActivityRentalRentCar.this);
                    }
                }
            }
        });

        // The package list is drawn once at start-up; cars appear only after a package row is
        // tapped.
        setPackageList();
    }

    /**
     * Rebuilds one row per entry of Constant.packagesList. Clearing the container first lets the
     * method run again after the summary row is tapped without duplicating rows.
     */
    private void setPackageList() {
        ll_package_list.removeAllViews();
        ll_package_list.setVisibility(View.VISIBLE);

        for (int i = 0; i < Constant.packagesList.size(); i++) {
            final PackageList packageList = Constant.packagesList.get(i);
            View view = getLayoutInflater().inflate(R.layout.row_rent_package, null, false);
            final LinearLayout ll_package = view.findViewById(R.id.ll_package);
            final ImageView iv_select = view.findViewById(R.id.iv_select);
            TextView tvPackageName = view.findViewById(R.id.tvPackageName);
            final ImageView ivPackageInfo = view.findViewById(R.id.ivPackageInfo);

            tvPackageName.setText(packageList.getPackageTitle());

            // Only the row whose id matches the current selection gets the selected radio; the
            // others keep the image from the row layout.
            if (selectedPackageId.equals(packageList.getPackageId())) {
                iv_select.setImageResource(R.drawable.selected_radio);
            }

            // The info icon appears only for packages with a non-empty description;
            // getPackageDescription must not return null here.
            if(!packageList.getPackageDescription().equals("")){
                ivPackageInfo.setVisibility(View.VISIBLE);
            }

            ivPackageInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ActivityRentalRentCar.this, ActivityPackageInfo.class);
                    intent.putExtra("packageDetail", packageList);
                    startActivity(intent);
                }
            });

            // Tapping a package records it, swaps the list for the summary row, resets every car
            // choice and starts the car list. Other rows' radios are not reset, because the list
            // is hidden at once and rebuilt from selectedPackageId when reopened.
            ll_package.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    iv_select.setImageResource(R.drawable.selected_radio);
                    selectedPackageId = packageList.getPackageId();
                    selectedPackageName = packageList.getPackageTitle();
                    selectedPackage = packageList;
                    ll_package_selected.setVisibility(View.VISIBLE);
                    tvSelectedPackage.setText(packageList.getPackageTitle());
                    ll_package_list.setVisibility(View.GONE);
                    ll_cablist_view.setVisibility(View.VISIBLE);
                    ll_cabdetail_view.setVisibility(View.GONE);
                    // The person count is cleared in both branches so a count typed for an earlier
                    // package does not carry over.
                    if (packageList.getPackageNumberofPerson().equals("0")){
                        llNoOfPerson.setVisibility(View.GONE);
                        etNoOfPerson.setText("");
                    }else {
                        llNoOfPerson.setVisibility(View.VISIBLE);
                        etNoOfPerson.setText("");
                    }
                    // Clearing selectedCar means tv_accept asks for a car again until one from the
                    // new package is tapped.
                    llBookCab.setVisibility(View.GONE);
                    selectedCarType = "";
                    selectedCar = null;
                    ll_cab_list.removeAllViews();
                    // A later booking lists the cached cars at once. A ride-now booking first
                    // calls getPackageCar, and the list appears only when its response has filled
                    // in the durations.
                    if (isLaterBooking) {
                        setPackageCarList();
                    } else {
                        getPackageCar();
                    }
                }
            });
            ll_package_list.addView(view);
        }
    }

    /**
     * Lists every car of the selected package for a later booking, without any ETA filter, and
     * leaves the duration text unset. Each row shows the day or night base fare, scaled by the
     * multiplier.
     */
    private void setPackageCarList() {
        ll_cab_list.removeAllViews();
        ll_cab_list.setVisibility(View.VISIBLE);
        for (int i = 0; i < Constant.rentCarList.size(); i++) {
            final RentCarList rentCars = Constant.rentCarList.get(i);
            // A car belongs to the package when its rental package id equals selectedPackageId;
            // cars of other packages get no row.
            if (selectedPackageId.equals(rentCars.getRentalCarPackageId())) {
                View view = getLayoutInflater().inflate(R.layout.row_rent_carlist, null, false);
                final LinearLayout ll_rent_car_list = view.findViewById(R.id.ll_rent_car_list);
                final ImageView iv_select = view.findViewById(R.id.iv_select);
                ImageView ivCarIcon = view.findViewById(R.id.iv_car_icon);
                TextView tv_car_name = view.findViewById(R.id.tv_car_name);
                TextView tv_car_time = view.findViewById(R.id.tv_car_time);
                TextView tv_package_price = view.findViewById(R.id.tv_package_price);

                tv_car_name.setText(rentCars.getCarType());

                if (selectedCarType.equals(rentCars.getRentalCarCarTypeId())) {
                    iv_select.setImageResource(R.drawable.selected_radio);
                }

                // companyTime must match yyyy-MM-dd HH:mm:ss. If it does not parse, the exception
                // is only logged and a null date is passed on.
                String timeDate = sPref.getString("companyTime", "");
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = null;
                try {
                    date = dateFormat.parse(timeDate);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // checkDayOrNight is given the preferences and the parsed time before the
                // day_night preference is read in the next line, so this order must be kept.
                Utitlity.checkDayOrNight(sPref, date);
                if (sPref.getString("day_night", "").equals("day")) {
                    //code to get Price for day basefare

                    double fare = Double.parseDouble(rentCars.getRentalCarDayBaseFare());
                    // The multiplier defaults to 1 and is applied only above 1, so a stored value
                    // below 1 never lowers the fare. For example, a base fare of 200 with
                    // multiplier 1.5 becomes 300.00 and is shown as "300" after the currency
                    // prefix.
                    float multiplier = sPref.getFloat("multiplier", 1);
                    if (multiplier > 1.0) {
                        fare = fare * multiplier;
                    }
                    String fareString = String.format(Locale.US, "%.2f", fare);
                    // Only an exact ".00" is removed, so 250 shows as "250" and 12.5 stays
                    // "12.50".
                    String replaceFare = fareString.replace(".00", "");
                    tv_package_price.setText(sPref.getString("currency", "") + replaceFare);

                } else {
                    //code to get Price for night basefare

                    double fare = Double.parseDouble(rentCars.getRentalCarNightBaseFare());
                    // Night branch, same scaling: a night base fare of 150 with multiplier 1.2
                    // becomes 180.00 and is shown as "180".
                    float multiplier = sPref.getFloat("multiplier", 1);
                    if (multiplier > 1.0) {
                        fare = fare * multiplier;
                    }
                    String fareString = String.format(Locale.US, "%.2f", fare);
                    String replaceFare = fareString.replace(".00", "");
                    tv_package_price.setText(sPref.getString("currency", "") + replaceFare);
                }

                // The icon URL is the stored base URL plus the side-icon name with each space
                // replaced by %20, so a name such as "mini car.png" becomes "mini%20car.png".
                String imageUrl = sPref.getString("DRIVER_CARICON_URL", "") + rentCars.getCarSideIcon().replaceAll(" ", "%20");
                Tools.loadDrawableCarIcon(this, ivCarIcon, imageUrl);

                // Tapping a car shows the booking area, stores the car and its type id, then
                // selectCarType swaps the list for the detail view.
                ll_rent_car_list.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        llBookCab.setVisibility(View.VISIBLE);

                        iv_select.setImageResource(R.drawable.selected_radio);
                        selectedCarType = rentCars.getRentalCarCarTypeId();
                        selectedCar = rentCars;
                        selectCarType();
                    }
                });
                ll_cab_list.addView(view);
            }
        }
    }

    /**
     * Ride-now variant of setPackageCarList: a car gets a row only when getPackageCar stored a
     * non-empty duration for it, meaning the server returned a nearby driver for that type. The
     * row shows that duration in minutes.
     */
    private void setPackageCarListForRideNow() {
        ll_cab_list.removeAllViews();
        ll_cab_list.setVisibility(View.VISIBLE);
        for (int i = 0; i < Constant.rentCarList.size(); i++) {
            final RentCarList rentCars = Constant.rentCarList.get(i);
            // getPackageCar clears every duration before its request, so cars with no driver in
            // the latest response are hidden here.
            if (selectedPackageId.equals(rentCars.getRentalCarPackageId()) && !rentCars.getDuration().equals("")) {
                View view = getLayoutInflater().inflate(R.layout.row_rent_carlist, null, false);
                final LinearLayout ll_rent_car_list = view.findViewById(R.id.ll_rent_car_list);
                final ImageView iv_select = view.findViewById(R.id.iv_select);
                ImageView ivCarIcon = view.findViewById(R.id.iv_car_icon);
                TextView tv_car_name = view.findViewById(R.id.tv_car_name);
                TextView tv_car_time = view.findViewById(R.id.tv_car_time);
                TextView tv_package_price = view.findViewById(R.id.tv_package_price);

                tv_car_name.setText(rentCars.getCarType());

                if (!rentCars.getDuration().equals("")) {
                    tv_car_time.setVisibility(View.VISIBLE);
                    // Shows the stored ETA with the localized minutes label, for example "4 min"
                    // when the duration is "4".
                    tv_car_time.setText(rentCars.getDuration() + " " + getString(R.string.min));
                }

                if (selectedCarType.equals(rentCars.getRentalCarCarTypeId())) {
                    iv_select.setImageResource(R.drawable.selected_radio);
                }

                // Same fare calculation as setPackageCarList: the company time chooses day or
                // night, and the multiplier scales the fare only above 1.
                String timeDate = sPref.getString("companyTime", "");
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = null;
                try {
                    date = dateFormat.parse(timeDate);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Utitlity.checkDayOrNight(sPref, date);
                if (sPref.getString("day_night", "").equals("day")) {
                    //code to get Price for day basefare

                    double fare = Double.parseDouble(rentCars.getRentalCarDayBaseFare());
                    // For example, a day base fare of 99.5 with multiplier 1 is formatted as
                    // 99.50, which keeps its decimals because only an exact ".00" is removed.
                    float multiplier = sPref.getFloat("multiplier", 1);
                    if (multiplier > 1.0) {
                        fare = fare * multiplier;
                    }
                    String fareString = String.format(Locale.US, "%.2f", fare);
                    String replaceFare = fareString.replace(".00", "");
                    tv_package_price.setText(sPref.getString("currency", "") + replaceFare);
                } else {
                    //code to get Price for night basefare

                    double fare = Double.parseDouble(rentCars.getRentalCarNightBaseFare());
                    float multiplier = sPref.getFloat("multiplier", 1);
                    if (multiplier > 1.0) {
                        fare = fare * multiplier;
                    }
                    String fareString = String.format(Locale.US, "%.2f", fare);
                    String replaceFare = fareString.replace(".00", "");
                    tv_package_price.setText(sPref.getString("currency", "") + replaceFare);
                }

                String imageUrl = sPref.getString("DRIVER_CARICON_URL", "") + rentCars.getCarSideIcon().replaceAll(" ", "%20");
                Tools.loadDrawableCarIcon(this, ivCarIcon, imageUrl);

                // Same selection steps as in setPackageCarList; selectCarType reads
                // selectedCarType, so it must be set first.
                ll_rent_car_list.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        llBookCab.setVisibility(View.VISIBLE);
                        iv_select.setImageResource(R.drawable.selected_radio);
                        selectedCarType = rentCars.getRentalCarCarTypeId();
                        selectedCar = rentCars;
                        selectCarType();
                    }
                });
                ll_cab_list.addView(view);
            }
        }
    }

    /**
     * Switches to the detail view and fills its header, price and icon from the car entry matching
     * both selectedCarType and selectedPackageId. If several entries match, the last one's values
     * remain on screen.
     */
    private void selectCarType() {
        ll_cablist_view.setVisibility(View.GONE);
        ll_cabdetail_view.setVisibility(View.VISIBLE);

        for (int i = 0; i < Constant.rentCarList.size(); i++) {
            RentCarList rentCar = Constant.rentCarList.get(i);
            if (selectedCarType.equals(rentCar.getRentalCarCarTypeId()) && selectedPackageId.equals(rentCar.getRentalCarPackageId())) {
                // The plain car type is the fallback header, kept for a ride-now car with no
                // duration.
                tv_carname_time.setText(rentCar.getCarType());
                if (isLaterBooking) {
                    // A later booking shows the car type, a bullet and the booking date
                    // reformatted with the stored date format, for example "Mini ● " followed by
                    // the formatted date.
                    String date = Tools.convertDateFormate(strBookingDate, sPref.getString("dateFormate", ""));
                    tv_carname_time.setText(rentCar.getCarType() + "" + " \u25CF" + " " + date);
                } else {
                    // A ride-now booking appends the ETA, for example "Mini ● 4 min", and only
                    // when a duration was stored.
                    if (!rentCar.getDuration().equals("")) {
                        tv_carname_time.setText(rentCar.getCarType() + "" + " \u25CF" + " " + rentCar.getDuration() + " " + getString(R.string.min));
                    }
                }

                // The price here goes to the activity's own tv_package_price field, not to a list
                // row, and uses the same day or night fare and multiplier rule as the lists.
                String timeDate = sPref.getString("companyTime", "");
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = null;
                try {
                    date = dateFormat.parse(timeDate);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Utitlity.checkDayOrNight(sPref, date);
                if (sPref.getString("day_night", "").equals("day")) {
                    //code to get Price for day basefare

                    double fare = Double.parseDouble(rentCar.getRentalCarDayBaseFare());
                    // For example, a day fare of 250 with multiplier 2 gives 500.00, shown as
                    // "500".
                    float multiplier = sPref.getFloat("multiplier", 1);
                    if (multiplier > 1.0) {
                        fare = fare * multiplier;
                    }
                    String fareString = String.format(Locale.US, "%.2f", fare);
                    String replaceFare = fareString.replace(".00", "");
                    tv_package_price.setText(sPref.getString("currency", "") + replaceFare);
                } else {
                    //code to get Price for night basefare

                    double fare = Double.parseDouble(rentCar.getRentalCarNightBaseFare());
                    // For example, a night fare of 120.25 with multiplier 1 stays "120.25".
                    float multiplier = sPref.getFloat("multiplier", 1);
                    if (multiplier > 1.0) {
                        fare = fare * multiplier;
                    }
                    String fareString = String.format(Locale.US, "%.2f", fare);
                    String replaceFare = fareString.replace(".00", "");
                    tv_package_price.setText(sPref.getString("currency", "") + replaceFare);
                }
                // The detail icon uses the same URL rule as the rows but loads into iv_car_icon.
                String imageUrl = sPref.getString("DRIVER_CARICON_URL", "") + rentCar.getCarSideIcon().replaceAll(" ", "%20");
                Tools.loadDrawableCarIcon(this, iv_car_icon, imageUrl);
            }
        }
    }

    /**
     * Fetches the nearest driver for each car type of the selected package and turns the driver
     * distance into a minute ETA stored on the shared RentCarList entries;
     * setPackageCarListForRideNow then lists only the cars that got one.
     */
    private void getPackageCar() {
        shimmer_view_container.setVisibility(View.VISIBLE);
        shimmer_view_container.startShimmer();
        JsonArray ridesArray = new JsonArray();
        for (int i = 0; i < Constant.rentCarList.size(); i++) {
            // Every car's duration is cleared, not only those of this package, so ETAs from an
            // earlier package or request do not survive.
            Constant.rentCarList.get(i).setDuration("");
            RentCarList rentCars = Constant.rentCarList.get(i);
            if (selectedPackageId.equals(rentCars.getRentalCarPackageId())) {
                // Car type ids are sent as integers, so each must parse with Integer.parseInt;
                // ridesArray's size is later used to decide when to redraw the list.
                ridesArray.add(Integer.parseInt(rentCars.getRentalCarCarTypeId()));
            }
        }
        JsonObject mainJsonObject = new JsonObject();
        // The body carries the pickup point, the requested types, the company id, the search
        // radius from driverRentalOutStationHomePageRadius (default "1") and the stored time zone.
        mainJsonObject.addProperty("lat", pickupLatitude);
        mainJsonObject.addProperty("long", pickupLongitude);
        mainJsonObject.add("cartype", ridesArray);
        mainJsonObject.addProperty("companyId", sPref.getString("companyId", ""));
        mainJsonObject.addProperty("miles", sPref.getString("driverRentalOutStationHomePageRadius", "1"));
        mainJsonObject.addProperty("timeZone", sPref.getString("timeZone", ""));

        retrofit2.Call<JsonObject> call = RestAdapter.createNodeAPI().nearRentalCars(sPref.getString("AuthToken", ""), mainJsonObject);
        call.enqueue(new Callback<JsonObject>() {
            // The shimmer is stopped for every HTTP response, successful or not, before the body
            // is examined.
            public void onResponse(retrofit2.Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject jobj = response.body();
                shimmer_view_container.setVisibility(View.GONE);
                shimmer_view_container.stopShimmer();
                if (response.isSuccessful()) {

                    if (jobj != null) {
                        // Durations are written only when success is true; data is read as an
                        // array of arrays, and only the first element of each non-empty inner
                        // array is used.
                        if (jobj.get("success").getAsBoolean()) {
                            JsonArray array = jobj.get("data").getAsJsonArray();

                            for (int i = 0; i < array.size(); i++) {
                                JsonArray innerArray = array.get(i).getAsJsonArray();

                                if (innerArray.size() > 0) {
                                    JsonObject obj = innerArray.get(0).getAsJsonObject();
                                    // coords is read with index 0 as latitude and index 1 as
                                    // longitude.
                                    JsonArray jsonArray = obj.get("coords").getAsJsonArray();
                                    final LatLng position = new LatLng(Double.parseDouble("" + jsonArray.get(0).getAsDouble()), Double.parseDouble("" + jsonArray.get(1).getAsDouble()));
                                    String carType = obj.get("carType").getAsString();

                                    Location currentLocation = new Location("");
                                    currentLocation.setLatitude(Double.parseDouble(pickupLatitude));
                                    currentLocation.setLongitude(Double.parseDouble(pickupLongitude));

                                    Location driverLocation = new Location("");
                                    driverLocation.setLatitude(position.latitude);
                                    driverLocation.setLongitude(position.longitude);

                                    // distanceTo gives metres between the pickup point and the
                                    // driver.
                                    float distanceInMeter = currentLocation.distanceTo(driverLocation);

                                    //ETA
                                    int velocity = 200;
                                    // The ETA is the distance divided by 200, rounded, with 0
                                    // raised to 1. For example, 1,250 m gives 6.25, shown as 6; 80
                                    // m gives 0.4, which rounds to 0 and is stored as "1".
                                    float etaTime = distanceInMeter / velocity;
                                    int newETA = Math.round(etaTime);
                                    // The ETA is written to every entry of this package whose car
                                    // type id equals the driver's carType string.
                                    for (int j = 0; j < Constant.rentCarList.size(); j++) {
                                        if (selectedPackageId.equals(Constant.rentCarList.get(j).getRentalCarPackageId())) {
                                            if (carType.equals(Constant.rentCarList.get(j).getRentalCarCarTypeId())) {
                                                if (newETA == 0) {
                                                    Constant.rentCarList.get(j).setDuration("" + 1);
                                                } else {
                                                    Constant.rentCarList.get(j).setDuration("" + newETA);
                                                }
                                            }
                                        }
                                    }
                                }

                                // The list is redrawn once the loop index equals the number of
                                // requested car types minus one. For example, with three requested
                                // types the redraw happens after data index 2.
                                if (i == ridesArray.size() - 1) {
                                    setPackageCarListForRideNow();
                                }
                            }
                        }
                    }
                } else {
                    // For an authorization status code the loader is closed and the security
                    // dialog opens; other failing codes only hide the shimmer.
                    if (response.code() == Constant.auth) {
                        if (mArcLoader != null && mArcLoader.isShowing()) {
                            mArcLoader.dismiss();
                        }
                        dialogUtils.OpenDialogSecurity(ActivityRentalRentCar.this, ActivityRentalRentCar.this.getString(R.string.authorization_fail));

                    }
                }
            }

            // On a network failure the shimmer is hidden and a generic error is shown; the car
            // list stays empty.
            public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {
                shimmer_view_container.setVisibility(View.GONE);
                shimmer_view_container.stopShimmer();
                Utitlity.showMkErrorMsg(ActivityRentalRentCar.this, getString(R.string.somthing_worng));
            }
        });
    }

    /**
     * Sends the coupon code with the auth token, user id and company id to validCoupon and updates
     * the coupon state from the reply; dialogC is the entry dialog, dismissed once a body arrives.
     */
    private void checkCouponCode(final String couponText, final Dialog dialogC) {
        mArcLoader = new SimpleArcDialog(this);
        ArcConfiguration configuration1 = new ArcConfiguration(this);
        configuration1.setLoaderStyle(SimpleArcLoader.STYLE.SIMPLE_ARC);
        mArcLoader.setConfiguration(configuration1);
        mArcLoader.show();

        Call<JsonObject> call = RestAdapter.createAPI().validCoupon(sPref.getString("AuthToken", ""), sPref.getString("id", ""), couponText, sPref.getString("companyId", ""));
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The loader is dismissed only after a successful HTTP response or an
                // authorization failure.
                if (response.isSuccessful()) {
                    JsonObject jOb = response.body();
                    if (mArcLoader != null && mArcLoader.isShowing()) {
                        mArcLoader.dismiss();
                    }
                    if (jOb != null) {
                        if (dialogC != null && dialogC.isShowing()) {
                            dialogC.dismiss();
                        }
                        // On status "true" the code is shown as applied and stored in strCoupon. A
                        // non-empty couponTitle is appended, so code "SAVE10" with title "Ten off"
                        // shows "SAVE10(Ten off)".
                        if (jOb.get("status").getAsString().equals("true")) {
                            caption_coupon.setText(getResources().getString(R.string.applied));
                            strCoupon = couponText;
                            tv_promocode.setText(strCoupon);
                            tv_promocode.setTextColor(Color.BLACK);
                            iv_close_coupon.setVisibility(View.VISIBLE);
                            JsonObject couponObject = jOb.get("couponData").getAsJsonObject();

                            if (couponObject.has("couponTitle") && !couponObject.get("couponTitle").isJsonNull() && !couponObject.get("couponTitle").getAsString().equals("")) {
                                tv_promocode.setText(strCoupon + "(" + couponObject.get("couponTitle").getAsString() + ")");
                            }

                            // couponId is kept only when present, non-null and non-empty;
                            // otherwise the previous value remains.
                            if (couponObject.has("couponId") && !couponObject.get("couponId").isJsonNull() && !couponObject.get("couponId").getAsString().equals("")) {
                                strCouponId = couponObject.get("couponId").getAsString();
                            }

                            // The discount type and both amounts are read only when the discount
                            // type is non-empty; the amounts are also stored as strings for the
                            // booking request.
                            if (couponObject.has("couponDiscountType") && !couponObject.get("couponDiscountType").getAsString().equals("")) {
                                strCouponType = couponObject.get("couponDiscountType").getAsString();
                                maxCouponDiscount = couponObject.get("couponMaxDiscount").getAsFloat();
                                couponAmount = couponObject.get("couponAmount").getAsFloat();
                                strCouponMaxAmt = "" + maxCouponDiscount;
                                strCouponAmt = "" + couponAmount;
                            }

                        } else {
                            // On status "false", error "1" opens the login screen with the task
                            // cleared. Any other error clears the coupon and shows a message
                            // chosen by error code.
                            if (jOb.get("status").getAsString().equals("false")) {
                                if (jOb.has("error") && jOb.get("error").getAsString().equals("1")) {
                                    Intent intent = new Intent(ActivityRentalRentCar.this, ActivityLoginRegister.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } else {
                                    strCouponType = "";
                                    strDiscount = "";
                                    strCoupon = "";
                                    caption_coupon.setText(getResources().getString(R.string.caption_coupon));
                                    tv_promocode.setText(getResources().getString(R.string.promo_code));
                                    tv_promocode.setTextColor(getResources().getColor(R.color.gray1));
                                    iv_close_coupon.setVisibility(View.INVISIBLE);
                                    String error = "";
                                    if (jOb.has("error")) {
                                        error = jOb.get("error").getAsString();
                                    } else if (jOb.has("error")) {
                                        error = jOb.get("error").getAsString();
                                    }
                                    // Codes 24 to 27 each map to their own message; every other
                                    // code falls back to the generic invalid-coupon hint.
                                    String message = getResources().getString(R.string.hint_enter_valid_coupon);
                                    if (error.equals("24")) {
                                        message = getResources().getString(R.string.coupon_error_33);
                                    } else if (error.equals("25")) {
                                        message = getResources().getString(R.string.coupon_error_39);
                                    } else if (error.equals("26")) {
                                        message = getResources().getString(R.string.coupon_error_34);
                                    } else if (error.equals("27")) {
                                        message = getResources().getString(R.string.coupon_error_35);
                                    }
                                    dialogMessage = new DialogUtils(ActivityRentalRentCar.this).buildDialogMessage(new CallbackMessage() {

                                        @Override
                                        public void onSuccess(Dialog dialog) {
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onCancel(Dialog dialog) {
                                            dialog.dismiss();

                                        }
                                    }, message, false);
                                    if (dialogMessage != null && !dialogMessage.isShowing()) {
                                        dialogMessage.show();
                                    }
                                }

                            } else {
                                // Any other status is handled only when it is "failed" and carries
                                // an "error code" field, which is then shown.
                                if (jOb.get("status").getAsString().equals("failed")) {
                                    if (jOb.has("error code")) {
                                        Utitlity.showMkError(ActivityRentalRentCar.this, jOb.get("error code").getAsString());
                                    }
                                }
                            }
                        }
                    } else {
                        // A successful response with an empty body resets only the caption, closes
                        // the entry dialog and shows a generic error.
                        caption_coupon.setText(getResources().getString(R.string.caption_coupon));
                        if (dialogC != null && dialogC.isShowing()) {
                            dialogC.dismiss();
                        }
                        String message = getResources().getString(R.string.somthing_worng);
                        dialogMessage = new DialogUtils(ActivityRentalRentCar.this).buildDialogMessage(new CallbackMessage() {

                            @Override
                            public void onSuccess(Dialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }
                        }, message, false);
                        if (dialogMessage != null && !dialogMessage.isShowing()) {
                            dialogMessage.show();
                        }
                    }
                } else {
                    // For an authorization status code the security dialog opens; other failing
                    // codes get no message.
                    if (response.code() == Constant.auth) {
                        if (mArcLoader != null && mArcLoader.isShowing()) {
                            mArcLoader.dismiss();
                        }
                        dialogUtils.OpenDialogSecurity(ActivityRentalRentCar.this, ActivityRentalRentCar.this.getString(R.string.authorization_fail));

                    }
                }
            }

            // On a network failure the loader always closes, but only a socket timeout shows a
            // message.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (mArcLoader != null && mArcLoader.isShowing()) {
                    mArcLoader.dismiss();
                }

                if (t instanceof SocketTimeoutException) {
                    Log.e("onFailure", "Socket Time out. Please try again.");
                    Utitlity.ShowHttpErrorMessage(ActivityRentalRentCar.this, "Socket Time out. Please try again.");
                }

            }
        });
    }

    /**
     * Builds the createBooking request from the chosen package and car, the coupon, payment and
     * pickup state and the stored user details, recomputing the fare and taxes, then routes the
     * user by the reply. selectedCar and selectedPackage must be non-null, as tv_accept ensures.
     */
    private void bookRentalCar() {
        mArcLoader = new SimpleArcDialog(this);
        ArcConfiguration configuration = new ArcConfiguration(this);
        configuration.setLoaderStyle(SimpleArcLoader.STYLE.SIMPLE_ARC);
        mArcLoader.setConfiguration(configuration);
        mArcLoader.show();

        String accountId = sPref.getString("userAccountId", "");
        String userId = sPref.getString("id", "");
        String passengerEmail = sPref.getString("email", "");
        String passengerPhone = sPref.getString("mobile", "");
        String passengerName = sPref.getString("name", "");

        JsonObject locationJson = new JsonObject();
        JsonArray jsonArrayLocations = new JsonArray();

        // locations holds two entries: the pickup point with stopCount 0, and an entry with
        // stopCount 1 whose coordinates and address are empty.
        JsonObject jsonObject0 = new JsonObject();
        JsonObject jsonObject1 = new JsonObject();

        jsonObject0.addProperty("locationLat", pickupLatitude);
        jsonObject0.addProperty("locationLng", pickupLongitude);
        jsonObject0.addProperty("stopCount", 0);
        jsonObject0.addProperty("address", pickupAddress);

        jsonObject1.addProperty("locationLat", "");
        jsonObject1.addProperty("locationLng", "");
        jsonObject1.addProperty("stopCount", 1);
        jsonObject1.addProperty("address", "");

        jsonArrayLocations.add(jsonObject0);
        jsonArrayLocations.add(jsonObject1);

        locationJson.add("locations", jsonArrayLocations);

        JsonObject userJson = new JsonObject();
        JsonArray jsonArrayPassenger = new JsonArray();

        // One passenger is sent: the logged-in user, with passengerOut "1" and passengerIn "0".
        JsonObject passengerDetails = new JsonObject();
        passengerDetails.addProperty("passengerEmail", passengerEmail);
        passengerDetails.addProperty("passengerPhone", passengerPhone);
        passengerDetails.addProperty("passengerOut", "1");
        passengerDetails.addProperty("passengerName", passengerName);
        passengerDetails.addProperty("passengerId", userId);
        passengerDetails.addProperty("passengerIn", "0");

        jsonArrayPassenger.add(passengerDetails);

        userJson.add("passengerDetails", jsonArrayPassenger);
        userJson.addProperty("accountId", accountId);

        // driverId is "-1" when appmode is "0", otherwise "0".
        String strDriverId = "0";
        if (sPref.getString("appmode", "").equals("0")) {
            strDriverId = "-1";
        } else {
            strDriverId = "0";
        }

        String paymentText = "";

        // The payment type text is matched case-insensitively, giving "0" for cash, "1" for card
        // and "2" for credit; any other text leaves paymentType empty.
        if (strPaymenttype.equalsIgnoreCase("Cash")) {
            paymentText = "0";
        } else if (strPaymenttype.equalsIgnoreCase("Card")) {
            paymentText = "1";
        } else if (strPaymenttype.equalsIgnoreCase("Credit")) {
            paymentText = "2";
        }

        String bookingType = "";
        // bookingType is "1" for a later booking and "0" for ride now; the reply's bookingType
        // later decides which screen follows.
        if (isLaterBooking) {
            bookingType = "1";
        } else {
            bookingType = "0";
        }

        String pickUpDate = "";

        // A later booking uses the chosen date as its pickup time; ride now uses the stored
        // company time.
        if (isLaterBooking) {
            pickUpDate = strBookingDate;

        } else {
            pickUpDate = sPref.getString("companyTime", "");
        }

        if (strCoupon.equals("")) {
            strCouponAmt = "";
            strCouponMaxAmt = "";
            strCouponType = "";
            strCouponId = "";
        }


        // The fare is recomputed with the same day or night and multiplier rule as the screen, so
        // the amount sent matches the shown price while those preferences are unchanged.
        String currentTime = sPref.getString("companyTime", "");
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = dateFormat.parse(currentTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Utitlity.checkDayOrNight(sPref, date);
        double fare=0.0;
        String strFare="";
        if (sPref.getString("day_night", "").equals("day")) {
            //code to get Price for day basefare

             fare = Double.parseDouble(selectedCar.getRentalCarDayBaseFare());
            // For example, a day fare of 300 with multiplier 1 stays 300.00 and strFare becomes
            // "300".
            float multiplier = sPref.getFloat("multiplier", 1);
            if (multiplier > 1.0) {
                fare = fare * multiplier;
            }
            String fareString = String.format(Locale.US, "%.2f", fare);
            String replaceFare = fareString.replace(".00", "");
            strFare=replaceFare;
        } else {
            //code to get Price for night basefare

            fare = Double.parseDouble(selectedCar.getRentalCarNightBaseFare());
            // For example, a night fare of 200 with multiplier 1.25 gives 250.00 and strFare
            // becomes "250".
            float multiplier = sPref.getFloat("multiplier", 1);
            if (multiplier > 1.0) {
                fare = fare * multiplier;
            }
            String fareString = String.format(Locale.US, "%.2f", fare);
            String replaceFare = fareString.replace(".00", "");
            strFare=replaceFare;
        }
        // The package hours must be a whole number; they are sent as minutes, so "4" becomes
        // "240".
        String estimatedRidesKm=selectedPackage.getPackageKm();
        String estimatedRidesHour=String.valueOf(Integer.parseInt(selectedPackage.getPackageHours())*60);
        String strEstimatedAmt="";
        // strEstimatedAmt is the fare minus strDiscount when a discount string is set, otherwise
        // the fare itself; percentage taxes below are computed on it.
        if (strFare != null && !strFare.equals("") && strDiscount != null && !strDiscount.equals("")) {
            strEstimatedAmt = String.valueOf(Float.parseFloat(strFare) - Float.parseFloat(strDiscount));
        } else if (strFare != null && !strFare.equals("")) {
            strEstimatedAmt = strFare;
        }
        // The running total starts from the undiscounted fare, and each tax is added to it.
        float estimatedAmt = Float.parseFloat(strFare);


        // Builds one tax entry per active company tax. Type "0" adds its amount as a flat sum.
        // Type "1" adds that percentage of strEstimatedAmt, so flat taxes are not themselves
        // taxed. For example, with fare 300, a flat 20 and a 5 percent tax: 300 × 5 / 100 = 15,
        // the total becomes 335 and total tax 35. Other types add only the descriptive fields.
        JsonArray taxArray = new JsonArray();
        float totaltaxAmt = 0;
        for (int i = 0; i < Constant.companyActiveTaxList.size(); i++) {
            JsonObject mainobject = new JsonObject();
            companyActiveTax companyActiveTaxList = Constant.companyActiveTaxList.get(i);

            if (companyActiveTaxList.getCompanyTaxType().equals("0")) {
                estimatedAmt = estimatedAmt + Float.parseFloat(companyActiveTaxList.getCompanyTaxAmount());
                totaltaxAmt = totaltaxAmt + Float.parseFloat(companyActiveTaxList.getCompanyTaxAmount());
                mainobject.addProperty("taxAmount", companyActiveTaxList.getCompanyTaxAmount());
            } else if (companyActiveTaxList.getCompanyTaxType().equals("1")) {
                float taxAmount = (Float.parseFloat(strEstimatedAmt) * Float.parseFloat(companyActiveTaxList.getCompanyTaxAmount())) / 100;
                mainobject.addProperty("taxAmount", taxAmount);
                estimatedAmt = estimatedAmt + taxAmount;
                totaltaxAmt = totaltaxAmt + taxAmount;
            }
            mainobject.addProperty("companyTaxAmount", companyActiveTaxList.getCompanyTaxAmount());
            mainobject.addProperty("companyTaxId", companyActiveTaxList.getCompanyTaxId());
            mainobject.addProperty("companyTaxName", companyActiveTaxList.getCompanyTaxName());
            mainobject.addProperty("companyTaxType", companyActiveTaxList.getCompanyTaxType());
            taxArray.add(mainobject);
        }
        // Floats are turned into strings by concatenation, so 335 is sent as "335.0".
        String estimatedAmount = estimatedAmt + "";
        String taxAmoount = totaltaxAmt + "";
        JsonObject taxJsonObject = new JsonObject();
        taxJsonObject.add("taxDescription", taxArray);
        taxJsonObject.addProperty("totalTaxAmount", taxAmoount);
        // The amount after discount is sent equal to the estimated amount, which already includes
        // taxes.
        String estimatedAmountAfterDiscount = estimatedAmount;
        String handicappedTotal = "0";
        String isDevice = "1";
        String isDispatcher = "0";
        String isPool = "0";
        String isRepet = "0";
        // The multiplier is sent in float form, so the default 1 becomes "1.0".
        String multiplier = String.valueOf(sPref.getFloat("multiplier", 1));
        String taxiType = "";
        String totalApproxTime = "5";
        String totalBags = "0";
        // The person count is sent as typed, or "0" when the field is empty.
        String totalPerson = "";
        if(!etNoOfPerson.getText().toString().equals(""))
             totalPerson=etNoOfPerson.getText().toString();
        else
             totalPerson="0";
        String zoneId = sPref.getString("zone", "");
        String laterBookingTimeDifference = "0";
        String tarrifValue = "0";
        // The package title is sent as the user comment.
        String userComment = selectedPackage.getPackageTitle();
        String driverComment = "";
        String durationAmount = "";
        String flightNo = "";
        String roomNo = "";
        String tillDate = "";
        String days = "";
        String weeks = "";
        String durationMinute = "";
        String bookingFlag = "1";
        String packageId="";
        String carTypeId = selectedCar.getRentalCarCarTypeId();
        taxiType = selectedCar.getCarType();
        String companyCarId = selectedCar.getCarCompanyCarTypeId();
        packageId=selectedPackage.getPackageId();

        // Assembles the request body; priority, carCount, dispatcherId, tarrif and durationType
        // are fixed values, and the optional text fields are sent empty.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("priority", "1");
        jsonObject.addProperty("accountId", accountId);
        jsonObject.add("locationJson", locationJson);
        jsonObject.add("userJson", userJson);
        jsonObject.addProperty("bookingType", bookingType);
        jsonObject.addProperty("carCount", "1");
        jsonObject.addProperty("carTypeId", carTypeId);
        jsonObject.addProperty("companyCarId", companyCarId);
        jsonObject.addProperty("companyId", sPref.getString("companyId", ""));
        jsonObject.addProperty("couponCode", strCoupon);
        jsonObject.addProperty("couponCodeAmount", strCouponAmt);
        jsonObject.addProperty("couponCodeMaxAmount", strCouponMaxAmt);
        jsonObject.addProperty("couponCodeType", strCouponType);
        jsonObject.addProperty("couponId", strCouponId);
        jsonObject.addProperty("dispatcherId", "0");
        jsonObject.addProperty("driverId", strDriverId);
        jsonObject.addProperty("estimatedAmount", estimatedAmount);
        jsonObject.addProperty("estimatedAmountAfterDiscount", estimatedAmountAfterDiscount);
        jsonObject.addProperty("estimatedKm", estimatedRidesKm);
        jsonObject.addProperty("estimatedRidesMin", estimatedRidesHour);
        jsonObject.addProperty("handicappedTotal", handicappedTotal);
        jsonObject.addProperty("isDevice", isDevice);
        jsonObject.addProperty("isDispatcher", isDispatcher);
        jsonObject.addProperty("isPool", isPool);
        jsonObject.addProperty("isRepet", isRepet);
        jsonObject.addProperty("multiplier", multiplier);
        jsonObject.addProperty("paymentType", paymentText);
        jsonObject.addProperty("pickupTime", pickUpDate);
        jsonObject.addProperty("tarrif", "Standard");
        jsonObject.add("taxJson", taxJsonObject);
        jsonObject.addProperty("taxiType", taxiType);
        jsonObject.addProperty("totalApproxTime", totalApproxTime);
        jsonObject.addProperty("totalBags", totalBags);
        jsonObject.addProperty("totalPerson", totalPerson);
        jsonObject.addProperty("totalTaxAmount", taxAmoount);
        jsonObject.addProperty("zoneId", zoneId);
        jsonObject.addProperty("durationType", "0");
        jsonObject.addProperty("laterBookingTimeDifference", laterBookingTimeDifference);
        jsonObject.addProperty("tarrifValue", tarrifValue);
        jsonObject.addProperty("userComment", userComment);
        jsonObject.addProperty("driverComment", driverComment);
        jsonObject.addProperty("durationAmount", durationAmount);
        jsonObject.addProperty("flightNo", flightNo);
        jsonObject.addProperty("roomNo", roomNo);
        jsonObject.addProperty("tillDate", tillDate);
        jsonObject.addProperty("days", days);
        jsonObject.addProperty("weeks", weeks);
        jsonObject.addProperty("durationMinute", durationMinute);
        jsonObject.addProperty("packageId",packageId);
        jsonObject.addProperty("bookingFlag",bookingFlag);


        // Posted to the micro-service endpoint with the stored auth token; the loader started
        // above stays up until a response or failure arrives.
        retrofit2.Call<JsonObject> call = RestAdapter.createNodeAPIMicroService().createBooking(sPref.getString("AuthToken", ""), jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            public void onResponse(retrofit2.Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject jBook = response.body();
                    if (mArcLoader != null && mArcLoader.isShowing()) {
                        mArcLoader.dismiss();
                    }
                    if (jBook != null) {
                        // On status "true" with a bookingInfo object, the reply's bookingType
                        // decides the next screen: "1" shows the later-booking message, then
                        // MainActivity opens on its upcoming view in a cleared task, whichever
                        // button is pressed.
                        if (jBook.get("status").getAsString().equals("true")) {
                            if (jBook.has("bookingInfo") && !jBook.get("bookingInfo").isJsonNull()) {
                                JsonObject jInformation = jBook.get("bookingInfo").getAsJsonObject();
                                if (jInformation.get("bookingType").getAsString().equals("1")) {
                                    dialogMessage = new DialogUtils(ActivityRentalRentCar.this).buildDialogMessage(new CallbackMessage() {
                                        @Override
                                        public void onSuccess(Dialog dialog) {
                                            dialog.dismiss();

                                            Intent intent = new Intent(ActivityRentalRentCar.this, MainActivity.class);
                                            intent.putExtra("action", "upcoming");
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(intent);
                                        }

                                        @Override
                                        public void onCancel(Dialog dialog) {
                                            dialog.dismiss();
                                            Intent intent = new Intent(ActivityRentalRentCar.this, MainActivity.class);
                                            intent.putExtra("action", "upcoming");
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(intent);
                                        }
                                    }, getResources().getString(R.string.later_success), true);
                                    if (dialogMessage != null && !dialogMessage.isShowing()) {
                                        dialogMessage.show();
                                    }
                                } else {
                                    // For any other bookingType, appmode "0" shows the auto-mode
                                    // message and the same navigation to upcoming; otherwise the
                                    // person lists are cleared and ActivitySearchDriver opens with
                                    // the new booking id, finishing this screen.
                                    if (sPref.getString("appmode", "").equals("0")) {
                                        dialogMessage = new DialogUtils(ActivityRentalRentCar.this).buildDialogMessage(new CallbackMessage() {
                                            @Override
                                            public void onSuccess(Dialog dialog) {
                                                dialog.dismiss();
                                                Intent intent = new Intent(ActivityRentalRentCar.this, MainActivity.class);
                                                intent.putExtra("action", "upcoming");
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                startActivity(intent);
                                            }

                                            @Override
                                            public void onCancel(Dialog dialog) {
                                                dialog.dismiss();
                                                Intent intent = new Intent(ActivityRentalRentCar.this, MainActivity.class);
                                                intent.putExtra("action", "upcoming");
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                startActivity(intent);
                                            }
                                        }, getResources().getString(R.string.auto_modebooking), true);
                                        if (dialogMessage != null && !dialogMessage.isShowing()) {
                                            dialogMessage.show();
                                        }
                                    } else {
                                        Constant.noofpersonList.clear();
                                        Constant.noofpersonShuttleList.clear();
                                        Intent intent = new Intent(ActivityRentalRentCar.this, ActivitySearchDriver.class);
                                        intent.putExtra("which_screen", "booking");
                                        intent.putExtra("booking_id", jInformation.get("bookingId").getAsString());
                                        startActivity(intent);
                                        finish();
                                    }
                                }

                            }
                        } else if (jBook.get("status").getAsString().equals("false")) {

                            if (mArcLoader != null && mArcLoader.isShowing()) {
                                mArcLoader.dismiss();
                            }

                            if (jBook.get("error").getAsString().equals("1")) {
                                Intent intent = new Intent(ActivityRentalRentCar.this, ActivityLoginRegister.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                            Utitlity.showMkError(ActivityRentalRentCar.this, jBook.get("error").getAsString());
                        }

                    }
                } else {
                    // The Constant.auth status code opens the security dialog, and any other code shows a generic error.
                    if (response.code() == Constant.auth) {
                        if (mArcLoader != null && mArcLoader.isShowing()) {
                            mArcLoader.dismiss();
                        }
                        dialogUtils.OpenDialogSecurity(ActivityRentalRentCar.this, ActivityRentalRentCar.this.getString(R.string.authorization_fail));

                    } else {
                        if (mArcLoader != null && mArcLoader.isShowing()) {
                            mArcLoader.dismiss();
                        }
                        Utitlity.showMkErrorMsg(ActivityRentalRentCar.this, getString(R.string.somthing_worng));
                    }
                }
            }

            // On a network failure the loader closes and a generic error is shown; no booking
            // state is reset, so accept can be tapped again.
            public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {
                if (mArcLoader != null && mArcLoader.isShowing()) {
                    mArcLoader.dismiss();
                }
                Utitlity.showMkErrorMsg(ActivityRentalRentCar.this, getString(R.string.somthing_worng));
            }
        });
    }

    /**
     * Only request code 1066 with non-null data is handled: the returned CouponCode extra is
     * validated again through checkCouponCode, with the dialog field passed as the dialog to
     * dismiss. The result code is not checked.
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
