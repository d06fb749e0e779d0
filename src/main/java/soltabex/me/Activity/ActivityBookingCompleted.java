/*
 * Shows one booking and keeps it current. onCreate wires the clicks, starts the reveal and reads
 * the extras, then either shows the booking it was given or fetches it with getBookingDetails. A
 * fetch is parsed by parseBooking into the booking field, and showBooking then renders it and
 * derives the driver field. showStatus, which showBooking calls, chooses the visible actions and
 * can open the payment dialog or the review screen. The receiver is registered in onResume and
 * removed in onPause, and every resume after the first reloads the booking, so the screen catches
 * up on anything missed while it was paused.
 */
package soltabex.me.Activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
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
import soltabex.me.Manifest;
import soltabex.me.Model.UpcomingModel;
import soltabex.me.Networking.RestAdapter;
import soltabex.me.R;
import soltabex.me.Utility.Tools;
import soltabex.me.Utility.Utitlity;
import soltabex.me.customanimation.CircularAnimationUtils;
import soltabex.me.customanimation.CircularFrameLayout;
import soltabex.me.customanimation.SimpleArcDialog;
import soltabex.me.customview.CallbackCancelRide;
import soltabex.me.customview.CallbackMore;
import soltabex.me.customview.CallbackPaymentDue;
import soltabex.me.customview.CallbackViewShowReceipt;
import soltabex.me.customview.CircleTransform;
import soltabex.me.customview.CustomRatingBar;
import soltabex.me.customview.DialogUtils;

/**
 * One booking: its places, the driver and car, the trip OTP, distance and time. It is opened with
 * the booking itself (extra "Model", from My trips) or with its id ("booking_id", from the driver
 * search, the pending-booking check and notifications), and then loads it with getBookingDetails.
 * It follows the trip through the status pushes (reloading the booking, as on every return to it)
 * and opens what the trip offers: the driver's call, reviews and chat, SOS, sharing, the receipt,
 * cancelling, the rating and tip, and the payment of a trip left unpaid.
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
    /**
     * Stays "" until the extras or the model supply it. onResume skips the reload while it is
     * empty, and the chat badge's preference key includes it.
     */
    String bookingId = "";
    /**
     * Opened from a notification. Callers send the flag as the boolean true or as the string
     * "true".
     */
    boolean isFromNotification = false;
    /**
     * The booking's driver (driver_detail), empty until one accepts.
     */
    JsonObject driver = new JsonObject();
    /**
     * Builds the payment, more, cancel and receipt dialogs.
     */
    DialogUtils dialogUtils;
    /**
     * Kept so that a reload while the dialog is open does not stack a second one.
     */
    Dialog dialogPaymentDue;
    /**
     * This screen's loader: each screen's start replaces the shared one.
     */
    SimpleArcDialog mArcLoader;
    /**
     * isFirstTime skips the reload on the first onResume, since onCreate already loads.
     * isReviewAsked keeps the review screen from opening again, even though every reload re-runs
     * showStatus. receiverIsRegistered keeps register and unregister paired.
     */
    boolean isFirstTime = true, isReviewAsked = false, receiverIsRegistered = false;

    /**
     * A status push of this booking reloads it; a driver's chat message moves the badge.
     */
    BroadcastReceiver tripReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The chat action is tested first. Any other action counts only when its booking_id
            // extra matches this booking; a missing extra never matches, so pushes for other
            // bookings are ignored.
            if ("com.tis.ucabdriver.DriverChat".equals(intent.getAction())) {
                showChatCount();
            } else if (bookingId.equals(intent.getStringExtra("booking_id"))) {
                getBookingDetails();
            }
        }
    };

    /**
     * The flat keys of a booking row that parseBooking copies into the driver JSON text.
     */
    private static final String[] DRIVER_KEYS = {"driverId", "driverCompanyId", "driverName", "driverImage",
            "driverPhone", "driverAddress", "driverEmail", "driverLicenceNo", "driverCarType", "driverCarNo",
            "driverLicencePlate", "callSign", "driverAvgRate", "driverCarModel", "driverCarMake", "driverCarColor"};
    /**
     * The flat keys of a booking row that parseBooking copies into the car JSON text.
     */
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
        mArcLoader = Constant.mArcLoader;
        dialogUtils = new DialogUtils(this);
        // Every click goes to onClick, which ignores taps until a booking is loaded.
        for (View view : new View[]{ll_driver_call, llShareRide, ll_receipt, ll_more, llDriverInfo, ivSOS, rl_chat_count, rlAddTip}) {
            view.setOnClickListener(this);
        }
        // Starts at once, while the booking is still loading.
        reveal();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Read as a plain Object, because callers put the flag either as a Boolean or as a
            // String.
            Object notification = extras.get("notification");
            isFromNotification = Boolean.TRUE.equals(notification) || "true".equals(notification);
            // Defaults to "" when no booking_id was sent.
            bookingId = extras.getString("booking_id", "");
        }

        // A passed model takes precedence, and its id replaces any booking_id extra.
        if (getIntent().hasExtra("Model")) {
            booking = (UpcomingModel) getIntent().getSerializableExtra("Model");
            bookingId = booking.getId();
            showBooking();
        } else if (Utitlity.isNetworkAvailable(this)) {
            // The reply arrives asynchronously; until then booking is null.
            getBookingDetails();
        } else {
            // Without a network and without a model, nothing is loaded here; the first reload is
            // the one onResume makes on a later return.
            Utitlity.showInternetInfo(this);
        }
    }

    /**
     * The logo gives way to the trip in a growing circle, as on the driver search.
     */
    private void reveal() {
        // The circle is centred on the screen, and its end radius is computed by hypo from the
        // screen width and height.
        int width = Tools.getScreenWidth(this), height = Tools.getScreenHeight(this);
        ObjectAnimator animator = CircularAnimationUtils.createCircularTransform(iv_to, iv_from, width / 2, height / 2, 0,
                CircularAnimationUtils.hypo(width, height));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removes the overlay once the animation ends so that it no longer covers the trip
                // views.
                cf_layout.setVisibility(View.GONE);
            }
        });
        animator.setDuration(1000);
        animator.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag prevents a second registration if onResume runs without a matching onPause.
        if (!receiverIsRegistered) {
            IntentFilter filter = new IntentFilter("com.thecodefactory.voilacabs.TripAction");
            filter.addAction("com.tis.ucabdriver.DriverChat");
            // Passing a broadcast permission means only senders that hold it can reach this
            // receiver.
            registerReceiver(tripReceiver, filter, Manifest.permission.C2D_MESSAGE, null);
            receiverIsRegistered = true;
        }
        // Refreshed on every resume, because the count may have changed while chat was open.
        showChatCount();
        // Back from a screen it opened (rating, payment, chat ...): the trip may have moved on.
        if (!isFirstTime && !bookingId.equals("")) {
            getBookingDetails();
        }
        // From here on, each resume reloads the booking.
        isFirstTime = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume, so no push is handled while the screen is paused; the reload on
        // resume covers that time.
        if (receiverIsRegistered) {
            unregisterReceiver(tripReceiver);
            receiverIsRegistered = false;
        }
    }

    private void getBookingDetails() {
        // Both callbacks dismiss the loader, whatever the outcome.
        mArcLoader.show();
        // Uses the stored AuthToken, or "" when there is none.
        Call<JsonObject> call = RestAdapter.createAPI().getBookingDetails(Constant.sPref.getString("AuthToken", ""), bookingId);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (mArcLoader != null && mArcLoader.isShowing())
                    mArcLoader.dismiss();

                if (response.isSuccessful()) {
                    JsonObject result = response.body();
                    // The status is compared as text, so a JSON true becomes "true" through value.
                    // bookings must be an object; otherwise the error text is shown if the reply
                    // carries one.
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
                if (mArcLoader != null && mArcLoader.isShowing())
                    mArcLoader.dismiss();
                // Only timeouts are reported; other failures just dismiss the loader.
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
        // value turns absent or null keys into "", so every setter below receives a non-null
        // string.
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
                // With three entries the order is pickup, stop, drop. With two it is pickup and
                // drop. With one, only the pickup is set and the stop and drop fields keep the
                // model's defaults.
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
        // The same server value fills both the amount and the amount after discount.
        model.setAmount(value(row, "afterDiscountTotalAmount"));
        model.setAmount_after_discount(value(row, "afterDiscountTotalAmount"));
        model.setPayment_status(value(row, "paymentStatus"));
        model.setIsUserReviewGave(value(row, "isUserReviewGave"));
        // "" gives 0; otherwise the value is read as a number, so "5" gives 5.0, which showStatus
        // compares with 0 for the tip.
        model.setIsTipGiven(value(row, "isTipGiven").equals("") ? 0D : row.get("isTipGiven").getAsDouble());
        model.setTaxi_id(value(row, "carTypeId"));
        model.setTaxi_type(value(row, "carType"));
        model.setCar_type(value(row, "carType"));
        model.setIcon(value(row, "carActiveSideIcon"));
        // The receipt's lines; payment types are named as in My trips.
        String paymentType = value(row, "paymentType");
        // "2" maps to Credit and "1" to Card; anything else, including "", maps to Cash.
        model.setPayment_type(paymentType.equals("2") ? "Credit" : paymentType.equals("1") ? "Card" : "Cash");
        model.setDiscount_amount(value(row, "discountAmount"));
        model.setBase_fare(value(row, "baseFare"));
        model.setTax(value(row, "tax"));
        model.setActual_km(value(row, "actualKm"));
        model.setTrip_distance_price(value(row, "tripDistancePrice"));
        model.setTrip_time_price(value(row, "tripTimePrice"));
        model.setWait_time(value(row, "waitTime"));
        model.setTrip_wait_time_price(value(row, "tripWaitTimePrice"));
        model.setDeduction_from_wallet(value(row, "deductionFromWallet"));
        model.setMiscCharge(value(row, "miscCharge"));
        model.setStop_price(value(row, "stopPrice"));
        model.setDriverAllowance(value(row, "driverAllowance"));
        model.setNightAllowance(value(row, "nightAllowance"));

        // This local variable shadows the driver field; the field is set in showBooking by parsing
        // the text stored here.
        JsonObject driver = new JsonObject();
        for (String key : DRIVER_KEYS) {
            // Absent keys are stored as "". Before a driver accepts, driverName is therefore "",
            // which is what showBooking tests.
            driver.addProperty(key, value(row, key));
        }
        model.setDriver_detail(driver.toString());
        JsonObject car = new JsonObject();
        for (String key : CAR_KEYS) {
            car.addProperty(key, value(row, key));
        }
        // Stored as JSON text, just as driver_detail is.
        model.setDriver_car_detail(car.toString());
        return model;
    }

    private void showBooking() {
        tv_pickup.setText(booking.getPickup_area());
        tv_drop.setText(booking.getDrop_area());
        // The stop row appears only when the booking has a stop address.
        if (booking.getStop_area().equals("")) {
            ly_stop_view.setVisibility(View.GONE);
        } else {
            ly_stop_view.setVisibility(View.VISIBLE);
            tv_stop.setText(booking.getStop_area());
        }

        tv_otp.setText(booking.getOtp());
        // For example, km "12.5" is shown as "12.5" followed by the km_small string.
        tv_travel_km.setText(booking.getKm() + " " + getString(R.string.km_small));
        tv_travel_time.setText(booking.getEstimatedRidesMin() + " " + getString(R.string.min_small));

        tv_car_name.setText(booking.getCar_type());
        // The car icon URL is the stored base URL plus the icon name, with spaces replaced by %20.
        if (!booking.getIcon().equals("")) {
            Picasso.with(this)
                    .load(Constant.sPref.getString("DRIVER_CARICON_URL", "") + booking.getIcon().replaceAll(" ", "%20"))
                    .into(iv_driver_car_icon);
        }

        // Until a driver accepts the booking there is no driver to show.
        driver = booking.getDriver_detail().equals("") ? new JsonObject()
                : new JsonParser().parse(booking.getDriver_detail()).getAsJsonObject();
        // Runs before the driver check so that status and actions update even for a booking
        // without a driver.
        showStatus();
        // Returning here leaves the driver views with whatever they last showed, hidden.
        if (value(driver, "driverName").equals("")) {
            rl_driver.setVisibility(View.GONE);
            return;
        }
        rl_driver.setVisibility(View.VISIBLE);
        tv_driver_name.setText(value(driver, "driverName"));
        String rating = value(driver, "driverAvgRate");
        tv_driver_rating.setText(rating);
        if (!rating.equals("")) {
            // Parsed only when the rating is non-empty; "4.5" sets 4.5 stars.
            cr_driver_rating.setRating(Float.parseFloat(rating));
        }
        // trim drops the lone space when the make or the model is empty.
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
     * What the booking's status allows: the driver's call, chat, SOS and sharing while the trip is
     * on; the receipt and the tip once it is completed, and then the payment if it is still unpaid,
     * else the rating if it is not given yet.
     */
    private void showStatus() {
        String status = booking.getStatus();
        // An unknown status leaves the previous status text in place.
        switch (status) {
            case Constant.STATUS_PENDING:
                tv_driver_status.setText(R.string.pending);
                break;
            case Constant.STATUS_DISPATCHERCANCEL:
                tv_driver_status.setText(R.string.dispatcher_cancelled);
                break;
            case Constant.STATUS_ACCEPT:
                tv_driver_status.setText(R.string.accepted);
                break;
            case Constant.STATUS_USERCANCELLED:
                tv_driver_status.setText(R.string.user_cancelled);
                break;
            case Constant.STATUS_DRIVERCANCELED:
                tv_driver_status.setText(R.string.driver_cancelled);
                break;
            case Constant.STATUS_DRIVERUNAVALIABLE:
                tv_driver_status.setText(R.string.driver_unavailable);
                break;
            case Constant.STATUS_DRIVERARRIVED:
                tv_driver_status.setText(R.string.driver_arrived);
                break;
            case Constant.STATUS_ONTRIP:
                tv_driver_status.setText(R.string.driver_on_trip);
                break;
            case Constant.STATUS_COMPLETED:
                tv_driver_status.setText(R.string.driver_completed);
                break;
        }
        // Accepted, arrived and on trip count as an active trip; every other status hides call,
        // share, SOS and chat.
        boolean onTrip = status.equals(Constant.STATUS_ACCEPT) || status.equals(Constant.STATUS_DRIVERARRIVED) || status.equals(Constant.STATUS_ONTRIP);
        boolean completed = status.equals(Constant.STATUS_COMPLETED);
        for (View view : new View[]{ll_driver_call, llShareRide, ivSOS, rl_chat_count}) {
            view.setVisibility(onTrip ? View.VISIBLE : View.GONE);
        }
        ll_receipt.setVisibility(completed ? View.VISIBLE : View.GONE);
        // The tip button is offered only on a completed trip with no tip recorded (value 0 or
        // below).
        rlAddTip.setVisibility(completed && booking.getIsTipGiven() <= 0 ? View.VISIBLE : View.GONE);
        // An unpaid trip shows the payment dialog first; the review opens only when payment_status
        // is not "0", and only once per screen instance.
        if (completed && booking.getPayment_status().equals("0")) {
            showPaymentDue();
        } else if (completed && !booking.getIsUserReviewGave().equals("1") && !isReviewAsked) {
            isReviewAsked = true;
            openUserReview();
        }
    }

    /**
     * The fare of a trip whose payment failed. Pay now adds the missing money to the wallet, from
     * which the trip is paid.
     */
    private void showPaymentDue() {
        // Each reload re-runs showStatus, so this guard keeps a single payment dialog on screen.
        if (dialogPaymentDue != null && dialogPaymentDue.isShowing()) {
            return;
        }
        String currency = Constant.sPref.getString("currency", "");
        final String amount = booking.getAmount_after_discount();
        // The balance from preferences, or "0" when none is stored.
        final String balance = Constant.sPref.getString("current_balance", "0");
        dialogPaymentDue = dialogUtils.buildDialogPaymentDue(new CallbackPaymentDue() {
            @Override
            public void onSuccess(Dialog dialog, String type) {
                dialog.dismiss();
                Intent intent = new Intent(ActivityBookingCompleted.this, ActivityWalletTrip.class);
                // Passes the balance left after paying. For example, balance 20 and amount 35 give
                // -15, the amount still missing.
                intent.putExtra("wallet_balance", Float.parseFloat(balance) - Float.parseFloat(amount));
                intent.putExtra("wallet_screen", 103);
                intent.putExtra("driverid", value(driver, "driverId"));
                intent.putExtra("bookingid", bookingId);
                intent.putExtra("amount_after_discount", amount);
                // The request code matches wallet_screen; the reload on resume picks up the paid
                // status.
                startActivityForResult(intent, 103);
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }
        }, Constant.sPref, getString(R.string.booking_id) + bookingId, currency + " " + amount, currency + " " + amount,
                currency + " " + balance, currency + " " + booking.getDeduction_from_wallet());
        dialogPaymentDue.show();
    }

    /**
     * The rating and tip of a completed trip; with the rating given, the tip alone.
     */
    private void openUserReview() {
        Intent intent = new Intent(this, ActivityUserReview.class);
        intent.putExtra("driver_id", value(driver, "driverId"));
        intent.putExtra("user_id", Constant.sPref.getString("id", ""));
        intent.putExtra("booking_id", bookingId);
        intent.putExtra("driver_name", value(driver, "driverName"));
        // The review screen uses these two extras to decide what is still open, the rating or only
        // the tip.
        intent.putExtra("isGivenReview", booking.getIsUserReviewGave());
        intent.putExtra("IsTipGiven", booking.getIsTipGiven());
        startActivity(intent);
    }

    private void openDriverChat() {
        Intent intent = new Intent(this, ActivityDriverChat.class);
        // The chat is identified by the booking together with the driver.
        intent.putExtra("booking_id", bookingId);
        intent.putExtra("driver_id", value(driver, "driverId"));
        intent.putExtra("driver_name", value(driver, "driverName"));
        startActivity(intent);
    }

    /**
     * The driver's unread chat messages, counted by the push service.
     */
    private void showChatCount() {
        // The key is "noti_bell" plus the booking id; for booking "42" it is "noti_bell42". A
        // count of 0 hides the badge.
        int count = Constant.sPref.getInt("noti_bell" + bookingId, 0);
        txt_count.setText(String.valueOf(count));
        txt_count.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    private void showMore() {
        String status = booking.getStatus();
        // Cancelling is offered while the booking is pending, accepted or arrived, but not once
        // the trip has started.
        boolean cancelable = status.equals(Constant.STATUS_PENDING) || status.equals(Constant.STATUS_ACCEPT) || status.equals(Constant.STATUS_DRIVERARRIVED);
        // Support, coupons and car features have nothing behind them for a booking once made.
        dialogUtils.buildDialogMore(new CallbackMore() {
            @Override
            public void onSupport(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onRemoveCoupon(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onApplyCoupon(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onCarfeatures(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onCancelRide(Dialog dialog) {
                dialog.dismiss();
                dialogUtils.buildDialogCanceRide(new CallbackCancelRide() {
                    @Override
                    public void onDonotCancel(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancelRide(Dialog dialog, String reason) {
                        dialog.dismiss();
                        // The reason typed into the cancel dialog goes to the server together with
                        // the user-cancelled status.
                        cancelRide(reason);
                    }
                }).show();
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onDriverChat(Dialog dialog) {
                dialog.dismiss();
                openDriverChat();
            }
        }, cancelable, false, false, this, booking).show();
    }

    private void cancelRide(String reason) {
        mArcLoader.show();
        // Sends the user-cancelled status with the company and user ids from preferences, and the
        // driver id, which is "" when no driver has accepted.
        Call<JsonObject> call = RestAdapter.createAPI().changeBokingStatus(Constant.sPref.getString("AuthToken", ""), bookingId,
                Constant.sPref.getString("companyId", ""), Constant.sPref.getString("id", ""), value(driver, "driverId"),
                reason, Constant.STATUS_USERCANCELLED);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (mArcLoader != null && mArcLoader.isShowing())
                    mArcLoader.dismiss();
                JsonObject result = response.body();
                if (response.isSuccessful() && result != null) {
                    if (value(result, "status").equals("true")) {
                        // My trips reloads when this screen returns.
                        setResult(RESULT_OK);
                        // The reload shows the cancelled status and hides the actions of an active
                        // trip.
                        getBookingDetails();
                    } else if (!value(result, "error").equals("")) {
                        // A failed cancel shows the server's error text when it sent one.
                        Utitlity.showMkError(ActivityBookingCompleted.this, value(result, "error"));
                    }
                } else if (response.code() == Constant.auth) {
                    Constant.dialogUtils.OpenDialogSecurity(ActivityBookingCompleted.this, getString(R.string.authorization_fail));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (mArcLoader != null && mArcLoader.isShowing())
                    mArcLoader.dismiss();
                if (t instanceof SocketTimeoutException) {
                    Utitlity.ShowHttpErrorMessage(ActivityBookingCompleted.this, "Socket Time out. Please try again.");
                }
            }
        });
    }

    /**
     * The value under key as text, or "" when it is absent or JSON null.
     */
    private static String value(JsonObject object, String key) {
        // Primitives become text, so the number 4.5 gives "4.5" and the boolean true gives "true".
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }

    @Override
    public void onBackPressed() {
        // A notification may have opened this screen with nothing under it: Back then leads home.
        if (isFromNotification && isTaskRoot()) {
            // Starts the main screen before this one finishes, so the back stack is not left
            // empty.
            StartActivity(MainActivity.class);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Taps before any booking is loaded do nothing, because every action below reads booking.
        if (booking == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.ll_driver_call:
                // ACTION_DIAL only opens the dialer with the number filled in; the call itself is
                // left to the user.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + value(driver, "driverPhone"))));
                break;
            case R.id.llShareRide:
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                // share_ride_text is filled with five values: the driver's name, car, plate,
                // pickup and drop.
                share.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_ride_text, value(driver, "driverName"),
                        tv_car_makemodel.getText(), value(driver, "driverLicencePlate"), booking.getPickup_area(), booking.getDrop_area()));
                startActivity(Intent.createChooser(share, getString(R.string.share_ride)));
                break;
            case R.id.ll_receipt:
                dialogUtils.buildDialogShowReceipt(new CallbackViewShowReceipt() {
                    @Override
                    public void onDone(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                }, booking, Constant.sPref).show();
                break;
            case R.id.ll_more:
                showMore();
                break;
            case R.id.llDriverInfo:
                Intent reviews = new Intent(this, ActivityDriverReview.class);
                reviews.putExtra("driverId", value(driver, "driverId"));
                reviews.putExtra("driverName", value(driver, "driverName"));
                // The image URL is prefixed with the stored base URL, unlike the bare name kept in
                // the driver JSON.
                reviews.putExtra("driverImage", Constant.sPref.getString("DRIVER_IMAGE_URL", "") + value(driver, "driverImage"));
                reviews.putExtra("driverPhone", value(driver, "driverPhone"));
                startActivity(reviews);
                break;
            case R.id.ivSOS:
                // The rider's place as this screen knows it: the pickup.
                Intent sos = new Intent(this, ActivitySOS.class);
                // A missing pickup coordinate is sent as 0 rather than being parsed.
                sos.putExtra("latitude", booking.getPickup_lat().equals("") ? 0 : Double.parseDouble(booking.getPickup_lat()));
                sos.putExtra("longitude", booking.getPickup_longs().equals("") ? 0 : Double.parseDouble(booking.getPickup_longs()));
                sos.putExtra("bookingId", bookingId);
                sos.putExtra("driverId", value(driver, "driverId"));
                startActivity(sos);
                break;
            case R.id.rl_chat_count:
                openDriverChat();
                break;
            case R.id.rlAddTip:
                // Opens the same screen as the automatic review, which then offers only what is
                // still open.
                openUserReview();
                break;
        }
    }
}
