package soltabex.me.Activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.picasso.Picasso;

import java.net.SocketTimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import soltabex.me.Constant.Constant;
import soltabex.me.Model.UpcomingModel;
import soltabex.me.Networking.RestAdapter;
import soltabex.me.R;
import soltabex.me.Utility.Utitlity;
import soltabex.me.customanimation.CircularFrameLayout;
import soltabex.me.customview.CircleTransform;
import soltabex.me.customview.CustomRatingBar;

/**
 * One booking: its places, the driver and car, the trip OTP, distance and time. It is opened with
 * the booking itself (extra "Model", from My trips) or with its id ("booking_id", from the driver
 * search, the pending-booking check and notifications), and then loads it with getBookingDetails.
 * The toolbar is BaseActivity's field, which the binding fills.
 */
public class ActivityBookingCompleted extends BaseActivity {

    @BindView(R.id.cf_layout)
    CircularFrameLayout cf_layout;
    @BindView(R.id.iv_to)
    ImageView iv_to;
    @BindView(R.id.iv_from)
    ImageView iv_from;
    @BindView(R.id.search_bar)
    CardView search_bar;
    @BindView(R.id.rl_searchbar)
    LinearLayout rl_searchbar;
    @BindView(R.id.tv_pickup)
    TextView tv_pickup;
    @BindView(R.id.tv_drop)
    TextView tv_drop;
    @BindView(R.id.cv_drop)
    LinearLayout cv_drop;
    @BindView(R.id.cv_pickup)
    LinearLayout cv_pickup;
    @BindView(R.id.ly_stop_view)
    LinearLayout ly_stop_view;
    @BindView(R.id.cv_stop)
    LinearLayout cv_stop;
    @BindView(R.id.tv_stop)
    TextView tv_stop;
    @BindView(R.id.ll_tab_layout)
    LinearLayout ll_tab_layout;
    @BindView(R.id.tv_currency)
    TextView tv_currency;
    @BindView(R.id.tv_travel_km)
    TextView tv_travel_km;
    @BindView(R.id.tv_travel_time)
    TextView tv_travel_time;
    @BindView(R.id.ll_driver_call)
    LinearLayout ll_driver_call;
    @BindView(R.id.llShareRide)
    LinearLayout llShareRide;
    @BindView(R.id.ll_receipt)
    LinearLayout ll_receipt;
    @BindView(R.id.ll_more)
    LinearLayout ll_more;
    @BindView(R.id.rl_driver)
    RelativeLayout rl_driver;
    @BindView(R.id.v_divider)
    View v_divider;
    @BindView(R.id.ll_arrive)
    LinearLayout ll_arrive;
    @BindView(R.id.tv_arrive_time)
    TextView tv_arrive_time;
    @BindView(R.id.ll_tabs)
    LinearLayout ll_tabs;
    @BindView(R.id.tv_driver_status)
    TextView tv_driver_status;
    @BindView(R.id.tv_car_name)
    TextView tv_car_name;
    @BindView(R.id.tv_car_makemodel)
    TextView tv_car_makemodel;
    @BindView(R.id.tv_licenseplate)
    TextView tv_licenseplate;
    @BindView(R.id.tv_car_registration_number)
    TextView tv_car_registration_number;
    @BindView(R.id.cr_driver_rating)
    CustomRatingBar cr_driver_rating;
    @BindView(R.id.tv_otp)
    TextView tv_otp;
    @BindView(R.id.iv_driver_car_icon)
    ImageView iv_driver_car_icon;
    @BindView(R.id.iv_driver_icon)
    ImageView iv_driver_icon;
    @BindView(R.id.tv_driver_name)
    TextView tv_driver_name;
    @BindView(R.id.llDriverInfo)
    LinearLayout llDriverInfo;
    @BindView(R.id.tv_driver_rating)
    TextView tv_driver_rating;
    @BindView(R.id.rl_chat_count)
    RelativeLayout rl_chat_count;
    @BindView(R.id.ivSOS)
    ImageView ivSOS;
    @BindView(R.id.ivTip)
    ImageView ivTip;
    @BindView(R.id.rlAddTip)
    RelativeLayout rlAddTip;
    @BindView(R.id.txt_count)
    TextView txt_count;
    @BindView(R.id.ll_travel_info)
    LinearLayout ll_travel_info;

    /**
     * The booking shown, in the shape My trips uses; bookingId is its id.
     */
    UpcomingModel booking;
    String bookingId = "";
    /**
     * Opened from a notification. Callers send the flag as the boolean true or as the string
     * "true".
     */
    boolean isFromNotification = false;

    private static final String[] DRIVER_KEYS = {"driverId", "driverCompanyId", "driverName", "driverImage",
            "driverPhone", "driverAddress", "driverEmail", "driverLicenceNo", "driverCarType", "driverCarNo",
            "driverLicencePlate", "callSign", "driverAvgRate", "driverCarModel", "driverCarMake", "driverCarColor"};
    private static final String[] CAR_KEYS = {"carTypeId", "carType", "carIcon", "carActiveSideIcon"};

    @Override
    int GetContentView() {
        return R.layout.activity_booking_completed;
    }

    @Override
    Context GetContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetToolBar(true);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            Object notification = extras.get("notification");
            isFromNotification = Boolean.TRUE.equals(notification) || "true".equals(notification);
            bookingId = extras.getString("booking_id", "");
        }

        if (getIntent().hasExtra("Model")) {
            booking = (UpcomingModel) getIntent().getSerializableExtra("Model");
            bookingId = booking.getId();
            showBooking();
        } else if (Utitlity.isNetworkAvailable(this)) {
            getBookingDetails();
        } else {
            Utitlity.showInternetInfo(this);
        }
    }

    private void getBookingDetails() {
        Constant.mArcLoader.show();
        Call<JsonObject> call = RestAdapter.createAPI().getBookingDetails(Constant.sPref.getString("AuthToken", ""), bookingId);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (Constant.mArcLoader != null && Constant.mArcLoader.isShowing())
                    Constant.mArcLoader.dismiss();

                if (response.isSuccessful()) {
                    JsonObject result = response.body();
                    if (result != null && value(result, "status").equals("true")
                            && result.has("bookings") && result.get("bookings").isJsonObject()) {
                        booking = parseBooking(result.getAsJsonObject("bookings"));
                        showBooking();
                    } else if (result != null && result.has("error") && !result.get("error").isJsonNull()) {
                        Utitlity.showMkError(ActivityBookingCompleted.this, result.get("error").getAsString());
                    }
                } else if (response.code() == Constant.auth) {
                    Constant.dialogUtils.OpenDialogSecurity(ActivityBookingCompleted.this, getString(R.string.authorization_fail));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (Constant.mArcLoader != null && Constant.mArcLoader.isShowing())
                    Constant.mArcLoader.dismiss();
                if (t instanceof SocketTimeoutException) {
                    Utitlity.ShowHttpErrorMessage(ActivityBookingCompleted.this, "Socket Time out. Please try again.");
                }
            }
        });
    }

    /**
     * Reads a booking of getBookingDetails, which has the flat keys of a history row, into the
     * model My trips hands over. The driver and car keys are kept as JSON text, as there.
     */
    private UpcomingModel parseBooking(JsonObject row) {
        UpcomingModel model = new UpcomingModel();
        model.setId(value(row, "bookingId"));
        model.setStatus(value(row, "status"));
        if (row.has("locationJson") && row.get("locationJson").isJsonObject()) {
            JsonArray locations = row.getAsJsonObject("locationJson").getAsJsonArray("locations");
            // Index 0 is the pickup. With three or more entries, 1 is the stop and 2 the drop;
            // with two, the last one is the drop.
            if (locations != null && locations.size() > 0) {
                JsonObject pickup = locations.get(0).getAsJsonObject();
                model.setPickup_lat(value(pickup, "locationLat"));
                model.setPickup_longs(value(pickup, "locationLng"));
                model.setPickup_area(value(pickup, "address"));
                JsonObject drop = null;
                if (locations.size() > 2) {
                    JsonObject stop = locations.get(1).getAsJsonObject();
                    model.setStop_lat(value(stop, "locationLat"));
                    model.setStop_longs(value(stop, "locationLng"));
                    model.setStop_area(value(stop, "address"));
                    drop = locations.get(2).getAsJsonObject();
                } else if (locations.size() > 1) {
                    drop = locations.get(1).getAsJsonObject();
                }
                if (drop != null) {
                    model.setDrop_lat(value(drop, "locationLat"));
                    model.setDrop_longs(value(drop, "locationLng"));
                    model.setDrop_area(value(drop, "address"));
                }
            }
        }
        model.setPickup_date_time(value(row, "pickupTime"));
        model.setBooking_type(value(row, "bookingType"));
        model.setBookingFlag(value(row, "bookingFlag"));
        model.setKm(value(row, "estimatedKm"));
        model.setEstimatedRidesMin(value(row, "estimatedRidesMin"));
        model.setRidesMin(value(row, "ridesMin"));
        model.setApprox_time(value(row, "totalApproxTime"));
        model.setOtp(value(row, "otp"));
        model.setAmount(value(row, "afterDiscountTotalAmount"));
        model.setAmount_after_discount(value(row, "afterDiscountTotalAmount"));
        model.setPayment_status(value(row, "paymentStatus"));
        model.setIsUserReviewGave(value(row, "isUserReviewGave"));
        model.setIsTipGiven(value(row, "isTipGiven").equals("") ? 0D : row.get("isTipGiven").getAsDouble());
        model.setTaxi_id(value(row, "carTypeId"));
        model.setTaxi_type(value(row, "carType"));
        model.setCar_type(value(row, "carType"));
        model.setIcon(value(row, "carActiveSideIcon"));

        JsonObject driver = new JsonObject();
        for (String key : DRIVER_KEYS) {
            driver.addProperty(key, value(row, key));
        }
        model.setDriver_detail(driver.toString());
        JsonObject car = new JsonObject();
        for (String key : CAR_KEYS) {
            car.addProperty(key, value(row, key));
        }
        model.setDriver_car_detail(car.toString());
        return model;
    }

    private void showBooking() {
        tv_pickup.setText(booking.getPickup_area());
        tv_drop.setText(booking.getDrop_area());
        if (booking.getStop_area().equals("")) {
            ly_stop_view.setVisibility(View.GONE);
        } else {
            ly_stop_view.setVisibility(View.VISIBLE);
            tv_stop.setText(booking.getStop_area());
        }

        tv_otp.setText(booking.getOtp());
        tv_travel_km.setText(booking.getKm() + " " + getString(R.string.km_small));
        tv_travel_time.setText(booking.getEstimatedRidesMin() + " " + getString(R.string.min_small));

        tv_car_name.setText(booking.getCar_type());
        if (!booking.getIcon().equals("")) {
            Picasso.with(this)
                    .load(Constant.sPref.getString("DRIVER_CARICON_URL", "") + booking.getIcon().replaceAll(" ", "%20"))
                    .into(iv_driver_car_icon);
        }

        // Until a driver accepts the booking there is no driver to show.
        JsonObject driver = booking.getDriver_detail().equals("") ? null
                : new JsonParser().parse(booking.getDriver_detail()).getAsJsonObject();
        if (driver == null || value(driver, "driverName").equals("")) {
            rl_driver.setVisibility(View.GONE);
            return;
        }
        rl_driver.setVisibility(View.VISIBLE);
        tv_driver_name.setText(value(driver, "driverName"));
        String rating = value(driver, "driverAvgRate");
        tv_driver_rating.setText(rating);
        if (!rating.equals("")) {
            cr_driver_rating.setRating(Float.parseFloat(rating));
        }
        tv_car_makemodel.setText((value(driver, "driverCarMake") + " " + value(driver, "driverCarModel")).trim());
        tv_licenseplate.setText(value(driver, "driverLicencePlate"));
        tv_car_registration_number.setText(value(driver, "driverCarNo"));
        String driverImage = value(driver, "driverImage");
        if (!driverImage.equals("")) {
            Picasso.with(this)
                    .load(Constant.sPref.getString("DRIVER_IMAGE_URL", "") + driverImage.replaceAll(" ", "%20"))
                    .transform(new CircleTransform())
                    .into(iv_driver_icon);
        }
    }

    /**
     * The value under key as text, or "" when it is absent or JSON null.
     */
    private static String value(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }

    @Override
    public void onBackPressed() {
        // A notification may have opened this screen with nothing under it: Back then leads home.
        if (isFromNotification && isTaskRoot()) {
            StartActivity(MainActivity.class);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
    }
}
