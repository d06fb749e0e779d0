/*
 * Runs the ride confirmation step: it shows pickup, drop and an optional stop on a map, estimates
 * the fare, lets the rider choose passengers, payment and a coupon, then posts the booking.
 * onCreate loads the user and the selected cab, initMap starts the map and the Play services
 * client, initBookingView wires the controls and initData reads the intent extras. Once the map
 * loads, a route is drawn and distanceCalculation or getFixPrice supplies distance and time.
 * calculateEstimatedPrice, appliedCouponValue and taxCalculationAndDisplay then fill
 * totalAmountBeforTax, strDiscount, strTravelAmount and strTaxAmount. Most state lives in string
 * fields where an empty string means unset. Confirming runs onClick, BookingCallCheck,
 * checkRestrictedZone and bookTrip.
 */
package soltabex.me.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selmetra.placepicker.PlaceDetail;
import com.selmetra.placepicker.PlacePicker;

import java.io.Serializable;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import soltabex.me.R;
import soltabex.me.Constant.Constant;
import soltabex.me.DBHelper.DBHelper;
import soltabex.me.Model.BookingDetails;
import soltabex.me.Model.CabDetails;
import soltabex.me.Model.CardData;
import soltabex.me.Model.companyActiveTax;
import soltabex.me.Networking.API;
import soltabex.me.Networking.RestAdapter;
import soltabex.me.Utility.Tools;
import soltabex.me.Utility.Utitlity;
import soltabex.me.customanimation.ArcConfiguration;
import soltabex.me.customanimation.SimpleArcDialog;
import soltabex.me.customanimation.SimpleArcLoader;
import soltabex.me.customanimation.SlideUp;
import soltabex.me.customview.CallbackAlert;
import soltabex.me.customview.CallbackCoupon;
import soltabex.me.customview.CallbackMessage;
import soltabex.me.customview.CallbackOkCancel;
import soltabex.me.customview.CallbackOutstionRide;
import soltabex.me.customview.CallbackPayment;
import soltabex.me.customview.DialogUtils;

/**
 * The activity registers itself as the map-ready callback, as the Play services connection and
 * failure listeners (initMap passes this three times) and as the fused location listener. So a
 * single instance receives all map, connection and location events. The onClick switch is reached
 * because ll_fare_estimate, btn_fare_back, img_back_confirm, ll_coupon and btn_confirm_booking all
 * register this activity as their click listener.
 */
public class ActivityConfirmBooking extends BaseActivity implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        LocationListener {
    /**
     * Views bound by ButterKnife to ids in the layout that GetContentView returns. The methods
     * called from onCreate, which are initMap, initBookingView and initData, use these fields
     * directly, so the binding has to be in place by then.
     */
    @BindView(R.id.rlMainView)
    RelativeLayout rlMainView;
    @BindView(R.id.cv_pickup)
    LinearLayout cv_pickup;
    @BindView(R.id.ly_stop_view)
    LinearLayout ly_stop_view;
    @BindView(R.id.cv_drop)
    LinearLayout cv_drop;
    @BindView(R.id.tv_pickup)
    TextView tv_pickup;
    @BindView(R.id.tv_drop)
    TextView tv_drop;
    @BindView(R.id.tv_stop)
    TextView tv_stop;
    @BindView(R.id.cv_stop)
    LinearLayout cv_stop;

    /**
     * Visible when a pickup exists but no drop does. Its click handler in initBookingView opens a
     * place picker for the drop. taxCalculationAndDisplay hides it as soon as a computed estimate
     * is on screen.
     */
    @BindView(R.id.rl_get_ride_estimate)
    RelativeLayout rl_get_ride_estimate;
    /**
     * Shared by every network request on this screen. Each request sets it visible before
     * enqueueing and hides it again in both its response handler and its failure handler.
     */
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.rl_searchbar)
    LinearLayout rl_searchbar;
    @BindView(R.id.tv_stop_hint)
    TextView tv_stop_hint;
    @BindView(R.id.view_stop)
    View view_stop;
    @BindView(R.id.img_stop)
    ImageView img_stop;
    @BindView(R.id.img_addstop)
    ImageView img_addstop;
    /**
     * Fare breakdown panel. onClick swaps it with linear_confirm_booking in both directions, so
     * only one of the two panels is visible at a time.
     */
    @BindView(R.id.linear_fare)
    LinearLayout linear_fare;
    @BindView(R.id.ivCardImage)
    ImageView ivCardImage;
    @BindView(R.id.tv_ride_fare)
    TextView tv_ride_fare;
    @BindView(R.id.tv_drop_loc)
    TextView tv_drop_loc;
    /**
     * Its tag carries state as well as text. It is "1" after taxCalculationAndDisplay shows a
     * computed estimate and "2" after showCarInitialRate shows the rate card. Only tag "1" lets
     * the breakdown panel open, and only tag "1" lets coupon changes recompute tax.
     */
    @BindView(R.id.tv_fare_estimate)
    TextView tv_fare_estimate;
    @BindView(R.id.img_back_confirm)
    ImageView img_back_confirm;
    @BindView(R.id.btn_confirm_booking)
    Button btn_confirm_booking;
    @BindView(R.id.caption_fare_estimate)
    TextView caption_fare_estimate;
    @BindView(R.id.caption_coupon)
    TextView caption_coupon;
    @BindView(R.id.iv_person_count)
    ImageView iv_person_count;
    @BindView(R.id.iv_close_coupon)
    ImageView iv_close_coupon;
    @BindView(R.id.ll_coupon)
    LinearLayout ll_coupon;
    /**
     * Opens the payment chooser built in paymentDialog. The confirm button also triggers it
     * through performClick while strPaymenttype is still empty.
     */
    @BindView(R.id.ll_setup_payment)
    LinearLayout ll_setup_payment;
    @BindView(R.id.tv_discount)
    TextView tv_discount;
    @BindView(R.id.tv_pickup_date_time)
    TextView tv_pickup_date_time;
    @BindView(R.id.tv_total_fare)
    TextView tv_total_fare;
    @BindView(R.id.tv_tax)
    TextView tv_tax;
    @BindView(R.id.tv_total_time)
    TextView tv_total_time;
    @BindView(R.id.tv_promocode)
    TextView tv_promocode;
    @BindView(R.id.tv_payment_type)
    TextView tv_payment_type;
    @BindView(R.id.ll_person_count)
    LinearLayout ll_person_count;
    @BindView(R.id.ll_fare_estimate)
    LinearLayout ll_fare_estimate;
    @BindView(R.id.linear_person)
    LinearLayout linear_person;
    @BindView(R.id.btn_fare_back)
    Button btn_fare_back;
    @BindView(R.id.linear_confirm_booking)
    LinearLayout linear_confirm_booking;
    /**
     * Holds the passenger count as digits. openNoOfPersoneDialog parses this text to mark the
     * current choice, so the text has to stay numeric.
     */
    @BindView(R.id.tv_person_count)
    TextView tv_person_count;
    @BindView(R.id.tvStopPrice)
    TextView tvStopPrice;
    @BindView(R.id.tvRideDistance)
    TextView tvRideDistance;
    @BindView(R.id.tv_payment)
    TextView tv_payment;
    @BindView(R.id.linear_no_person_item)
    LinearLayout linear_no_person_item;
    @BindView(R.id.mywidget)
    TextView mywidget;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    /**
     * Coupon savings banner. It slides up 500 ms after a coupon is applied and slides down 500 ms
     * after a coupon is removed.
     */
    @BindView(R.id.tv_coupon)
    TextView tv_coupon;


    /**
     * Extra key that a result for request 2806 may carry. It holds a list of favourite place ids,
     * and each one is deleted both from the local DBHelper table and on the server.
     */
    public static final String PARAM_DELETE_FAV_PLACE_ARRAYLIST = "delete_fav_place_arraylist";
    /*Coupon*/
    Dialog dialogCoupon, dialogCloseCoupon;
    /**
     * Last coupon code returned with request 1066. It is immediately passed to checkCouponCode for
     * validation.
     */
    String CouponCode = "";
    /**
     * Filled from couponData after a successful validation and zeroed when the coupon is removed
     * or refused. A nonzero couponAmount makes calculateEstimatedPrice go through
     * appliedCouponValue instead of straight to the tax step.
     */
    float couponAmount, maxCouponDiscount;
    /**
     * Two entries: index 0 is the customer reference and index 1 is the passenger details, both
     * from buildDialogCredit. A non-null array lets a Credit booking go ahead, and bookTrip copies
     * both entries into driverComment.
     */
    String[] CreditValue;
    /**
     * Source of the cab ids, seat capacity, day and night rates, minimum fares, price variants and
     * stop charge used throughout the estimate. It is taken from Constant.homeCarSetting in
     * onCreate.
     */
    public CabDetails mySelectedCabDetails;
    /**
     * "0", "1" or "2". It is set alongside strPaymenttype by initData and by the payment chooser.
     */
    private String strPaymentOptionId;
    /*Value*/
    public String strUserName, strPhoneNumber, strName, strUserId, strAccountId, strIsPool, strTaxiType, strTaxiId, strPickupArea,
            strPickupLat, strPickupLong, strPickupDateTime, strDropArea, strDropLat, strDropLong, strBookingType,
            strPerson, strDeviceTime, strBookingDateTime, strTravelApproxTime, strTravelKm, strTranscationId, strPaymenttype, strTimetype, strNowBook,
            strCoupon, strCouponType, strCouponAmt, strDiscount, strCouponMaxAmt, strCouponId, strComment, strCompanyCarId;
    /**
     * Totals after coupon and tax. They are written by taxCalculationAndDisplay, and bookTrip
     * resets strTravelAmount when there is no drop. Both start at "0" so SetFareText and the
     * breakdown can parse them before any estimate exists.
     */
    public String strTravelAmount = "0", strTaxAmount = "0";
    /**
     * strPreDrop* hold the last drop that produced a distance estimate, or the intent drop at
     * first. resetDropLocation copies them back when a newly picked drop is refused. StrStopPrice
     * is the cab's stop charge text, set by calculateEstimatedPrice and shown in the breakdown.
     */
    public String strPreDropLat, strPreDropLong, strPreDropArea, StrStopPrice;
    /**
     * An empty stop latitude and longitude means the route has no stop. Route drawing, the
     * distance request, the stop charge, the fixed price body and the booking locations all branch
     * on this.
     */
    public String strStopLat = "", strStopLong = "", strStopArea = "", strCarFeaturesList;
    /**
     * isFixPrice switches the screen to a fixed fare: route drawing skips the distance lookup, and
     * bookTrip sends a Custom tariff with its own amounts. isChangeLocation marks a drop picked on
     * this screen; the DrawRouteAfterChangeLocation methods clear it and request a fixed price
     * once.
     */
    public boolean isFixPrice = false, isChangeLocation = false;
    /**
     * Fare before coupon and tax. The coupon and tax methods here are called with this value, so
     * repeating them does not stack the discount or the taxes.
     */
    public float totalAmountBeforTax = 0.0f;
    private ActionBar actionBar;
    /**
     * Rebuilt from Constant.companyActiveTaxList on every taxCalculationAndDisplay call and sent
     * as taxDescription in bookTrip.
     */
    private JsonArray arrJsonTax;
    private GoogleMap googleMap;
    private Dialog dialog, dialogMessage, dialogNoPerson;
    /**
     * The source, destination and stop LatLng values are rebuilt from the string fields each time
     * a route is drawn. mCenterLatLong follows the camera target through onCameraChange and
     * becomes the start point of each nearby-driver record.
     */
    private LatLng sourceLatLng, destiLatLng, mCenterLatLong, stopLatLng;
    /**
     * Set only by showSourceAndDestination. A non-null markerPickup also tells that method to
     * clear the map before adding new markers.
     */
    private Marker markerPickup, markerDrop;
    private SlideUp slideUp;
    int whichLocation = 0;

    private DBHelper dbHelper;
    // boolean flag to toggle periodic location updates
    boolean isLocationSearch = false;
    boolean isOpenFavourite = false;
    /**
     * Shared helper used for the authorization failure dialog whenever a request returns the
     * Constant.auth status code.
     */
    DialogUtils dialogUtils;
    boolean isMyLocationSet = false;

    @Override
    int GetContentView() {
        return R.layout.activity_confirm_booking;
    }

    @Override
    Context GetContext() {
        return ActivityConfirmBooking.this;
    }


    /**
     * Order matters. The user fields and mySelectedCabDetails must be set before initData, which
     * reads the cab right away. initMap must build googleApiClient before onStart connects it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dbHelper = new DBHelper(context);
        // Profile values come from the shared preferences with "" as default. bookTrip sends them
        // as the single passenger entry and as accountId.
        strUserId = Constant.sPref.getString("id", "");
        strUserName = Constant.sPref.getString("email", "");
        strPhoneNumber = Constant.sPref.getString("mobile", "");
        strName = Constant.sPref.getString("name", "");
        strAccountId = Constant.sPref.getString("userAccountId", "");
        // initData reads this cab's ids, seats and rates immediately, so a cab must already be
        // selected on the home screen before this activity opens.
        mySelectedCabDetails = Constant.homeCarSetting.selectedCabDetails;
        dialogUtils = new DialogUtils(this);
        initMap();
        initBookingView();
        initData();
    }


    /**
     * Runs after each connect. It recentres the camera on the cached location and then starts a
     * one-shot location request, but only while isLocationSearch is false.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {

        // Without fine or coarse location permission the method returns here, so neither the
        // camera move nor the update request happens.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;
        }
        // The cached fix is used only to recentre the camera at gmZoomLevel. If the map is not
        // ready yet, nothing moves.
        Location location = LocationServices.FusedLocationApi.getLastLocation(
                googleApiClient);
        if (location != null) {
            if (googleMap != null && !isLocationSearch) {

                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, gmZoomLevel));

            }
        } else {
            // With no cached fix, any earlier update request is removed. The try keeps an
            // exception from the client inside this callback.
            try {
                LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!isLocationSearch) {
            try {
                // High-accuracy request at a 10 s interval with a 5 s fastest interval.
                // onLocationChanged removes it on the first fix, so tracking stops after one
                // update.
                LocationRequest locationRequest = new LocationRequest();
                locationRequest.setInterval(10000);
                locationRequest.setFastestInterval(5000);
                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                LocationServices.FusedLocationApi.requestLocationUpdates(
                        googleApiClient, locationRequest, this);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Reconnects immediately. onConnected then runs again and may recentre the camera and request
     * a fresh fix.
     */
    @Override
    public void onConnectionSuspended(int i) {
        googleApiClient.connect();
    }

    /**
     * Stores the map for every later drawing call, applies the raw map style and installs three
     * listeners. One tracks the camera target, one draws the initial route when the map loads, and
     * one debounces nearby-driver requests when the camera stops.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        try {
            // If the raw style resource is missing, the exception is only logged.
            // setZoomControlsEnabled comes after the style call in the same try, so it is also
            // skipped in that case.
            googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.map_style));
            googleMap.getUiSettings().setZoomControlsEnabled(false);

        } catch (Resources.NotFoundException e) {
            Log.e("SelmeTra", "Can't find style. Error: ", e);
        }
        googleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                // Keeps the latest camera target; fetchNearByDriver stores it as start_lat and
                // start_long of every driver record.
                mCenterLatLong = cameraPosition.target;
            }
        });

        // Picks the first drawing from the intent values. Pickup, drop and stop draw the
        // three-point route; pickup and drop draw the two-point route; pickup alone only centres
        // the pickup. The route methods replace this listener with their own bounds-fitting one.
        googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                if (!strPickupLat.equals("") && !strPickupLong.equals("") && !strDropLat.equals("") && !strDropLong.equals("") && !strStopLat.equals("") && !strStopLong.equals(""))
                    DrawRouteWithWaypoint();
                else if (!strPickupLat.equals("") && !strPickupLong.equals("") && !strDropLat.equals("") && !strDropLong.equals(""))
                    DrawRoute();
                else if (!strPickupLat.equals("") && !strPickupLong.equals(""))
                    showSourceAndDestination(false);
            }
        });

        googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {

                // Debounces the driver fetch. The previous request is cancelled, any pending
                // runnable is removed, and a new fetch is posted 1000 ms later. For example, three
                // idle events within one second send a single request, one second after the last
                // event.
                try {
                    if (callbackCall != null && callbackCall.isExecuted()) {
                        callbackCall.cancel();
                    }
                    if (handlerDriver != null) {
                        handlerDriver.removeCallbacks(runnableDriver);
                        handlerDriver = null;
                    }
                    // After the block above, handlerDriver is always null here, so each idle event
                    // creates a fresh handler and runnable.
                    if (handlerDriver == null) {
                        runnableDriver = new Runnable() {
                            public void run() {
                                fetchNearByDriver(strTaxiId);
                            }
                        };
                        handlerDriver = new Handler();
                        handlerDriver.postDelayed(runnableDriver, 1000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onLocationChanged(Location location) {
        // Ends the one-shot request on the first fix and clears isLocationSearch. The received
        // location itself is not stored.
        try {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
            isLocationSearch = false;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branch order matters. Only request 2806 also checks RESULT_OK. The next three branches
        // match result codes 102, 103 and 105 whatever the request. Requests 1055 and 1066 are
        // reached only when none of those match. For example, a 1055 result returned with result
        // code 105 is handled by the 105 branch.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2806 && resultCode == RESULT_OK) {
            isLocationSearch = true;
            // Request 2806 is the PlacePicker opened from rl_get_ride_estimate when
            // IsGoogleEstimate is set. A null detail leaves the drop unchanged but still processes
            // deleted favourites.
            PlaceDetail placeDetail = PlacePicker.fromIntent(data);
            if (placeDetail != null) {
                // Coordinates are stored as strings because every other method reads the location
                // from these fields. The LatLng is then parsed back from them.
                strDropLat = placeDetail.latitude + "";
                strDropLong = placeDetail.longitude + "";
                strDropArea = placeDetail.description;

                destiLatLng = new LatLng(Double.parseDouble(strDropLat), Double.parseDouble(strDropLong));
                tv_drop.setText(strDropArea);
                tv_drop.setTag(destiLatLng);
                tv_drop_loc.setText(strDropArea);
                tv_drop_loc.setTag(destiLatLng);
                // Marks the drop as chosen here, so the redraw below asks the server for a fixed
                // price once.
                isChangeLocation = true;
                DrawRouteAfterChangeLocation();
            }
            // Each returned favourite id is deleted locally and then on the server. The list is
            // read even when no place was picked.
            List<Integer> pth = (List<Integer>) data.getSerializableExtra(PARAM_DELETE_FAV_PLACE_ARRAYLIST);
            if (pth != null && pth.size() != 0) {
                for (int i = 0; i < pth.size(); i++) {
                    dbHelper.DeleteFavourite(Long.valueOf(pth.get(i)));
                    deleteFavouritePlace(pth.get(i) + "");
                }
            }
        } else if (resultCode == 102) {
            // Result of the wallet top-up screen opened with request 102 in onClick. It only
            // suppresses camera recentering and records the card flag; it does not start the
            // booking.
            isLocationSearch = true;
            isPrimaryCardSelected = true;
        } else if (resultCode == 103) {
            // Result of the add-card screen opened with request 103. Reloading the card list sets
            // primaryCardData, so the next confirm books directly.
            requestGetStripeCardList();
        } else if (resultCode == 105) {
            // Result 105 carries drop and stop together. The pre-drop copies are overwritten too,
            // so a refused fixed price later restores this new drop rather than an older one.
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                strDropLat = bundle.getString("drop_lat", "");
                strDropLong = bundle.getString("drop_long", "");
                strDropArea = bundle.getString("drop_area", "");

                strStopLat = bundle.getString("stop_lat", "");
                strStopLong = bundle.getString("stop_long", "");
                strStopArea = bundle.getString("stop_area", "");

                strPreDropLat = bundle.getString("drop_lat", "");
                strPreDropLong = bundle.getString("drop_long", "");
                strPreDropArea = bundle.getString("drop_area", "");
                // A non-empty stop area shows all the stop views with the area text. An empty area
                // hides them and resets the text to the placeholder string.
                if (!strStopArea.equals("")) {
                    cv_stop.setVisibility(View.VISIBLE);
                    ly_stop_view.setVisibility(View.VISIBLE);
                    tv_stop.setVisibility(View.VISIBLE);
                    tv_stop.setText("" + strStopArea);
                    img_stop.setVisibility(View.VISIBLE);
                    view_stop.setVisibility(View.VISIBLE);
                } else {
                    tv_stop.setVisibility(View.GONE);
                    cv_stop.setVisibility(View.GONE);
                    ly_stop_view.setVisibility(View.GONE);
                    tv_stop.setText("" + getString(R.string.enter_stop_location));
                    img_stop.setVisibility(View.GONE);
                    view_stop.setVisibility(View.GONE);
                }
                // The route is redrawn only when a drop came back. With a stop it uses the
                // three-point variant; both variants then request a fixed price because
                // isChangeLocation is set.
                if (!strDropLat.equals("") && !strDropLong.equals("")) {
                    destiLatLng = new LatLng(Double.parseDouble(strDropLat), Double.parseDouble(strDropLong));
                    tv_drop.setText(strDropArea);
                    tv_drop.setTag(destiLatLng);
                    tv_drop_loc.setText(strDropArea);
                    tv_drop_loc.setTag(destiLatLng);
                    if (!strStopLat.equals("") && !strStopLong.equals("")) {
                        isChangeLocation = true;
                        DrawRouteAfterChangeLocationWithWaypoint();
                    } else {
                        isChangeLocation = true;
                        DrawRouteAfterChangeLocation();
                    }
                }


            }

        } else if (requestCode == 1055) {
            // Missing Lat or Long extras default to 0, which still parses, so the route would be
            // drawn to that point. The address may be null.
            if (data != null) {
                strDropLat = data.getDoubleExtra("Lat", 0) + "";
                strDropLong = data.getDoubleExtra("Long", 0) + "";
                strDropArea = data.getStringExtra("Address");

                destiLatLng = new LatLng(Double.parseDouble(strDropLat), Double.parseDouble(strDropLong));
                tv_drop.setText(strDropArea);
                tv_drop.setTag(destiLatLng);
                tv_drop_loc.setText(strDropArea);
                tv_drop_loc.setTag(destiLatLng);
                isChangeLocation = true;
                DrawRouteAfterChangeLocation();
            }
        } else if (requestCode == 1066) {
            if (data != null) {
                // The returned code is validated with the payment chooser in dialog as the dialog
                // to dismiss. checkCouponCode dismisses it only if it is still showing.
                CouponCode = data.getStringExtra("CouponCode");
                checkCouponCode(CouponCode, dialog);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Returns the current drop and stop to the caller with result code 104, but only when a
        // drop exists; otherwise the default result is left.
        if (strDropLat != null && !strDropLat.equals("") && strDropLong != null && !strDropLong.equals("")) {
            Intent in = new Intent();
            in.putExtra("latitude", strDropLat);
            in.putExtra("longitude", strDropLong);
            in.putExtra("droparea", strDropArea);
            in.putExtra("stop_lat", strStopLat);
            in.putExtra("stop_long", strStopLong);
            in.putExtra("stop_area", strStopArea);
            setResult(104, in);
        }

        // Stops the pending driver fetch and the retry timer before leaving, so no nearby-driver
        // request goes out for a closed screen.
        if (handlerDriver != null) {
            handlerDriver.removeCallbacks(runnableDriver);
            handlerDriver = null;
        }
        if (driverTimer != null) {
            driverTimer.cancel();
            driverTimer = null;
        }

        super.onBackPressed();

    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // googleApiClient stays null when Play services were unavailable in initMap. The
            // resulting exception is caught and logged, so the screen still opens.
            googleApiClient.connect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Disconnects only a connected client, which ends the location request. onStart
            // reconnects, and onConnected runs again.
            if (googleApiClient != null && googleApiClient.isConnected()) {
                googleApiClient.disconnect();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Set before the screen is paused, so the reconnect in onStart does not move the camera
        // away from the drawn route.
        isLocationSearch = true;
        super.onPause();
    }

    @Override
    protected void onDestroy() {

        // Cancels the timer and the pending fetch first, then drops the driver lists. A
        // nearby-driver response that arrives later finds arrAvailableCarTypeList null and returns
        // early.
        if (driverTimer != null) {
            driverTimer.cancel();
            driverTimer = null;
        }

        if (handlerDriver != null) {
            handlerDriver.removeCallbacks(runnableDriver);
            handlerDriver = null;
        }
        arrAvailableCarTypeList = null;
        movingMarkers = null;
        currDriverList = null;
        driverTimer = null;
        carTaskSize = 0;
        carTask = 0;
        dialog = null;
        dialogCoupon = null;
        dialogMessage = null;
        dialogCloseCoupon = null;

        super.onDestroy();
    }


    /**
     * Reads locations, timing and fixed-price extras, then sets default passengers, coupon and
     * payment state. It shows either the pickup-only layout or the pickup-and-drop layout and
     * schedules SetFareText. Without extras, only the click listeners and the payment default are
     * set.
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Missing extras default to "", which every later check treats as unset.
            strBookingType = "";
            strPickupLat = bundle.getString("pickup_lat", "");
            strPickupLong = bundle.getString("pickup_long", "");
            strPickupArea = bundle.getString("pickup_area", "");
            strDropLat = bundle.getString("drop_lat", "");
            strDropLong = bundle.getString("drop_long", "");
            strDropArea = bundle.getString("drop_area", "");

            // The pre-drop copies start equal to the intent drop, so resetDropLocation has
            // something to restore even before any estimate.
            strPreDropLat = bundle.getString("drop_lat", "");
            strPreDropLong = bundle.getString("drop_long", "");
            strPreDropArea = bundle.getString("drop_area", "");

            strStopLat = bundle.getString("stop_lat", "");
            strStopLong = bundle.getString("stop_long", "");
            strStopArea = bundle.getString("stop_area", "");

            strBookingDateTime = bundle.getString("booking_time", "");
            strTimetype = bundle.getString("time_type", "");
            strNowBook = bundle.getString("now_book", "");
            strDeviceTime = bundle.getString("device_time", "");
            // isFixPrice changes only when the extra is present; otherwise the field keeps its
            // false default.
            if (getIntent().hasExtra("isFixPrice"))
                isFixPrice = bundle.getBoolean("isFixPrice");

            // Taxi id, type, company car id and pool flag come from the selected cab. bookTrip
            // sends them, and fetchNearByDriver filters by the taxi id.
            strTaxiId = mySelectedCabDetails.getCabId();
            strTaxiType = mySelectedCabDetails.getCartype();
            strCompanyCarId = mySelectedCabDetails.getCarCompanyCarTypeId();
            strIsPool = mySelectedCabDetails.getIsPool();
            // The stop row is shown only when latitude, longitude and area are all present;
            // otherwise it shows the placeholder and stays hidden.
            if (!strStopLat.equals("") && !strStopLong.equals("") && !strStopArea.equals("")) {
                tv_stop.setVisibility(View.VISIBLE);
                tv_stop.setText("" + strStopArea);
                img_stop.setVisibility(View.VISIBLE);
                view_stop.setVisibility(View.VISIBLE);

            } else {
                tv_stop.setVisibility(View.GONE);
                tv_stop.setText("" + getString(R.string.enter_stop_location));
                img_stop.setVisibility(View.GONE);
                view_stop.setVisibility(View.GONE);

            }
            // Default passenger count: a pool cab ("1") starts at 2. Otherwise a blank seat
            // capacity gives 1, a capacity above 4 gives 4 and any other capacity gives 1. For
            // example, "7" seats gives "4" and "4" seats gives "1".
            if (strIsPool.equals("1")) {
                strPerson = "2";
            } else {
                if (mySelectedCabDetails.getSeatCapacity().equals(""))
                    strPerson = "1";
                else {
                    int mNoSheat = Integer.parseInt(mySelectedCabDetails.getSeatCapacity());
                    if (mNoSheat > 4)
                        strPerson = "4";
                    else
                        strPerson = "1";
                }
            }
            tv_person_count.setText(strPerson);

            // Coupon, comment and transaction fields start empty, and strDiscount starts at "0" so
            // tax and display code can parse it before any coupon.
            strCoupon = "";
            strCouponType = "";
            strDiscount = "0";
            strComment = "";
            strTranscationId = "";
            strPaymenttype = "";

            // At least one end is missing. When the pickup exists, the estimate button, the device
            // time and the car's rate card are shown; with no pickup nothing changes here.
            if (strPickupLat.equals("") || strPickupLong.equals("") || strDropLat.equals("") || strDropLong.equals("")) {

                if (!strPickupLat.equals("") && !strPickupLong.equals("")) {

                    rl_get_ride_estimate.setVisibility(View.VISIBLE);
                    tv_pickup_date_time.setText(strDeviceTime);
                    showCarInitialRate();
                    tv_pickup.setText(strPickupArea);
                    tv_pickup.setTag(sourceLatLng);

                }

            } else {

                // Both ends are present. The estimate button is hidden and the rate card fills
                // tv_fare_estimate until the route estimate replaces it.
                rl_get_ride_estimate.setVisibility(View.GONE);
                showPickupTime();
                showCarInitialRate();
                tv_pickup.setText(strPickupArea);
                tv_pickup.setTag(sourceLatLng);

                tv_drop.setText(strDropArea);
                tv_drop.setTag(destiLatLng);
            }


            // Marks the first entry of the shared car features list as selected and all other
            // entries as not selected, changing the maps in place.
            for (int i = 0; i < Constant.carfeaturesList.size(); i++) {
                HashMap<String, String> map = Constant.carfeaturesList.get(i);
                if (i == 0) {
                    map.put("isSelected", "1");
                } else {
                    map.put("isSelected", "0");
                }
            }


            if (isFixPrice) {
                // Fixed prices come in the extras. A day_night value of "day" takes the day price
                // and anything else the night price; trip distance and minutes are stored as whole
                // numbers.
                double dayPrice = bundle.getDouble("dayFixPrice");
                double nightPrice = bundle.getDouble("nightFixPrice");
                int km = bundle.getInt("tripDistance");
                int time = bundle.getInt("tripTime");
                strTravelApproxTime = time + "";
                strTravelKm = km + "";
                String day_night = Constant.sPref.getString("day_night", "");
                if (day_night.equals("day"))
                    totalAmountBeforTax = (float) dayPrice;
                else
                    totalAmountBeforTax = (float) nightPrice;

                // The surge multiplier applies only above 1. A day price of 20 with multiplier 1.5
                // becomes 30, while a multiplier of 0.8 leaves it at 20.
                float multipler = Constant.sPref.getFloat("multiplier", 1.0f);
                if (multipler > 1) totalAmountBeforTax *= multipler;

                String fareString = Constant.sPref.getString("currency", "") + totalAmountBeforTax;

                String loadingMsg = String.format(getString(R.string.congrats_your_route_dailyride_fixprice), fareString);
                DialogUtils dialogUtils = new DialogUtils(this);
                // OK keeps the fixed fare. Cancel leaves the screen through onBackPressed, which
                // returns the current drop to the caller.
                Dialog dialogMsg = dialogUtils.buildDialogFixDailyRide(loadingMsg, new CallbackOkCancel() {
                    @Override
                    public void onOk(Dialog dialog) {


                    }

                    @Override
                    public void onCancel(Dialog dialog) {

                        onBackPressed();
                    }
                });
                if (dialogMsg != null) {
                    if (!dialogMsg.isShowing()) {
                        dialogMsg.show();
                    }
                }

                // Applies coupon and taxes to the fixed fare, which sets tag "1" so the breakdown
                // can open.
                taxCalculationAndDisplay(totalAmountBeforTax);
            }
        }
            /*Button Event*/
        ll_fare_estimate.setOnClickListener(this);
        // These three controls use the onClick switch of this activity.
        btn_fare_back.setOnClickListener(this);
        img_back_confirm.setOnClickListener(this);

        // paymentOptions "0" and "2" both start with Cash. "1" starts with Card but leaves the
        // label untouched. Any other value leaves strPaymenttype empty, so confirming first opens
        // the payment chooser.
        String payment = Constant.sPref.getString("paymentOptions", "0");
        if (payment.equals("0")) {
            strPaymenttype = getResources().getString(R.string.cash);
            strPaymentOptionId = "0";
            tv_payment.setText(getResources().getString(R.string.cash));
            tv_payment.setTextColor(getResources().getColor(R.color.black));
        } else if (payment.equals("1")) {
            strPaymenttype = "Card";
            strPaymentOptionId = "1";
        } else if (payment.equals("2")) {
            strPaymenttype = getResources().getString(R.string.cash);
            strPaymentOptionId = "0";
            tv_payment.setText(getResources().getString(R.string.cash));
            tv_payment.setTextColor(getResources().getColor(R.color.black));
        }


        Handler handler = new Handler();
        // The breakdown is filled once, 3 s after start. Later changes reach it only through the
        // coupon's apply, refuse and remove paths, which call SetFareText again.
        handler.postDelayed(new Runnable() {
            public void run() {
                SetFareText();
            }
        }, 3000);

    }

    /**
     * Fills the fare breakdown from the current fields. Ride fare is the pre-tax fare, total is
     * strTravelAmount, and discount, tax, time, stop charge and distance come from their own
     * fields. It is called after a coupon is applied, refused or removed, and once from initData.
     */
    private void SetFareText() {
        // Shows the pre-tax, pre-discount fare with two decimals; for example, 24.5 becomes
        // "24.50" after the currency.
        tv_ride_fare.setText(Constant.sPref.getString("currency", "") + " " + String.format("%.2f", totalAmountBeforTax));
        float discount = 0;
        // A null or empty discount is shown as 0.00.
        if (strDiscount != null && !strDiscount.equals("")) {
            discount = Float.parseFloat(strDiscount);
        }
        tv_discount.setText(String.format("%.2f", discount));
        float mTotalFare = 0;
        if (strTravelAmount != null && !strTravelAmount.equals("")) {
            mTotalFare = Float.parseFloat(strTravelAmount);
        }
        // Minutes are turned into a days, hours and minutes label by Tools. A null time leaves the
        // previous label.
        if (strTravelApproxTime != null)
            tv_total_time.setText(Tools.convertToDaysHoursMinutes(this, Long.parseLong(strTravelApproxTime)));
        tv_total_fare.setText(Constant.sPref.getString("currency", "") + " " + String.format("%.2f", mTotalFare));
        // The stop charge line appears only when the route has a stop. It shows StrStopPrice
        // followed by the currency.
        if (!strStopLat.equals("") && !strStopLong.equals("")) {
            tv_stop_hint.setVisibility(View.VISIBLE);
            tvStopPrice.setVisibility(View.VISIBLE);
            tvStopPrice.setText(Html.fromHtml(Tools.getColoredSpanned(StrStopPrice + " " + Constant.sPref.getString("currency", ""), "#000000")));
        } else {
            tv_stop_hint.setVisibility(View.GONE);
            tvStopPrice.setVisibility(View.GONE);
        }

        // strTaxAmount starts at "0", so this parses even before the first tax calculation.
        tv_tax.setText(String.format("%.2f", Float.parseFloat(strTaxAmount)));

        String strDistance = "";
        // strTravelKm is already in the chosen unit; only the suffix changes, km for "0" and miles
        // otherwise.
        if (Constant.sPref.getString("distancevariant", "0").equals("0")) {
            strDistance = strTravelKm + getString(R.string.dist_km);
        } else {
            strDistance = strTravelKm + getString(R.string.dist_miles);
        }
        tvRideDistance.setText(strDistance);
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle(R.string.app_name);

        /*Customize Font*/
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View view = toolbar.getChildAt(i);
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                tv.setGravity(2);
                tv.setTextColor(Color.BLACK);
                Typeface titleFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/" + getResources().getString(R.string.karla_regular));
                if (tv.getText().equals(toolbar.getTitle())) {
                    tv.setTypeface(titleFont);
                    tv.setTextSize(22);
                    break;
                }
            }
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Starts the asynchronous map load with this activity as callback, moves one of the map
     * fragment's child views, and builds the Play services client when the device supports it.
     */
    private void initMap() {
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        View locationButton = mapFragment.getView();
        // Looks up two children of the map fragment view by the numeric ids 1 and 2. When the
        // first exists, the second is anchored to the bottom of its parent with 30 px right and
        // bottom margins.
        if (locationButton != null && locationButton.findViewById(Integer.parseInt("1")) != null) {
            // Get the button view
            View locationCompass = ((View) locationButton.findViewById(Integer.parseInt("1")).getParent()).findViewById(Integer.parseInt("2"));
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) locationCompass.getLayoutParams();
            // position on right bottom
            rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            rlp.setMargins(0, 0, 30, 30);
        }
        // Without Play services, a toast is shown and googleApiClient stays null, so onStart's
        // connect fails inside its try.
        if (Utitlity.checkPlayServices(this)) {
            // Building the GoogleApi client
            googleApiClient = Utitlity.buildGoogleApiClient(googleApiClient, this, this, this);
        } else {
            Toast.makeText(this, getResources().getString(R.string.location_not_supported), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Clears the map, draws green pickup and red drop markers from the string fields, and fits the
     * camera to both. Unless the fare is fixed, it then starts the distance estimate.
     */
    private void DrawRoute() {
        googleMap.clear();
        /*Show Source and Destination*/
        sourceLatLng = new LatLng(Double.parseDouble(strPickupLat), Double.parseDouble(strPickupLong));
        destiLatLng = new LatLng(Double.parseDouble(strDropLat), Double.parseDouble(strDropLong));

        MarkerOptions pickuplocation = new MarkerOptions()
                .position(sourceLatLng)
                .icon(BitmapDescriptorFactory.fromBitmap(Utitlity.SetMarkerSize(60, 60, getResources().getDrawable(
                        R.drawable.pin_green))))
                .title(strPickupArea);
        googleMap.addMarker(pickuplocation);

        MarkerOptions dropLocation = new MarkerOptions()
                .position(destiLatLng)
                .icon(BitmapDescriptorFactory.fromBitmap(Utitlity.SetMarkerSize(60, 60, getResources().getDrawable(
                        R.drawable.pin_red))))
                .title(strDropArea);
        googleMap.addMarker(dropLocation);

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(sourceLatLng);
        builder.include(destiLatLng);

        final LatLngBounds bounds = builder.build();

        // Replaces the earlier map-loaded listener. When loading finishes, the camera animates to
        // fit both markers with 100 px padding.
        googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 100);
                googleMap.animateCamera(cu);
            }
        });

        // A fixed fare already has distance and time, so the distance lookup is skipped; offline,
        // only the no-internet notice appears.
        if (!isFixPrice) {
            if (Utitlity.isNetworkAvailable(ActivityConfirmBooking.this)) {
                distanceCalculation();
            } else {
                Utitlity.showInternetInfo(ActivityConfirmBooking.this);
            }
        }
    }

    /**
     * Same as DrawRoute with a black stop marker added. The bounds include all three points, and
     * distanceCalculation then requests both legs.
     */
    private void DrawRouteWithWaypoint() {
        googleMap.clear();
        /*Show Source and Destination*/
        sourceLatLng = new LatLng(Double.parseDouble(strPickupLat), Double.parseDouble(strPickupLong));
        destiLatLng = new LatLng(Double.parseDouble(strDropLat), Double.parseDouble(strDropLong));
        stopLatLng = new LatLng(Double.parseDouble(strStopLat), Double.parseDouble(strStopLong));
        MarkerOptions pickuplocation = new MarkerOptions()
                .position(sourceLatLng)
                .icon(BitmapDescriptorFactory.fromBitmap(Utitlity.SetMarkerSize(60, 60, getResources().getDrawable(
                        R.drawable.pin_green))))
                .title("current location");
        googleMap.addMarker(pickuplocation);

        MarkerOptions stopLocation = new MarkerOptions()
                .position(stopLatLng)
                .icon(BitmapDescriptorFactory.fromBitmap(Utitlity.SetMarkerSize(60, 60, getResources().getDrawable(
                        R.drawable.pin_black))))
                .title(strStopArea);
        googleMap.addMarker(stopLocation);

        MarkerOptions dropLocation = new MarkerOptions()
                .position(destiLatLng)
                .icon(BitmapDescriptorFactory.fromBitmap(Utitlity.SetMarkerSize(60, 60, getResources().getDrawable(
                        R.drawable.pin_red))))
                .title("current location");

        googleMap.addMarker(dropLocation);

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(sourceLatLng);
        builder.include(destiLatLng);
        builder.include(stopLatLng);
        final LatLngBounds bounds = builder.build();

        googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 100);
                googleMap.animateCamera(cu);
            }
        });

        if (!isFixPrice) {
            if (Utitlity.isNetworkAvailable(ActivityConfirmBooking.this)) {
                distanceCalculation();
            } else {

                Utitlity.showInternetInfo(ActivityConfirmBooking.this);
            }
        }

    }

    /**
     * Draws the three-point route after the drop changed here. Instead of the distance lookup, it
     * requests a fixed price once through isChangeLocation.
     */
    private void DrawRouteAfterChangeLocationWithWaypoint() {
        googleMap.clear();
        /*Show Source and Destination*/
        sourceLatLng = new LatLng(Double.parseDouble(strPickupLat), Double.parseDouble(strPickupLong));
        destiLatLng = new LatLng(Double.parseDouble(strDropLat), Double.parseDouble(strDropLong));
        stopLatLng = new LatLng(Double.parseDouble(strStopLat), Double.parseDouble(strStopLong));
        MarkerOptions pickuplocation = new MarkerOptions()
                .position(sourceLatLng)
                .icon(BitmapDescriptorFactory.fromBitmap(Utitlity.SetMarkerSize(60, 60, getResources().getDrawable(
                        R.drawable.pin_green))))
                .title("current location");
        googleMap.addMarker(pickuplocation);

        MarkerOptions stopLocation = new MarkerOptions()
                .position(stopLatLng)
                .icon(BitmapDescriptorFactory.fromBitmap(Utitlity.SetMarkerSize(60, 60, getResources().getDrawable(
                        R.drawable.pin_black))))
                .title(strStopArea);
        googleMap.addMarker(stopLocation);

        MarkerOptions dropLocation = new MarkerOptions()
                .position(destiLatLng)
                .icon(BitmapDescriptorFactory.fromBitmap(Utitlity.SetMarkerSize(60, 60, getResources().getDrawable(
                        R.drawable.pin_red))))
                .title("current location");

        googleMap.addMarker(dropLocation);

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(sourceLatLng);
        builder.include(destiLatLng);
        builder.include(stopLatLng);
        final LatLngBounds bounds = builder.build();

        googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 100);
                googleMap.animateCamera(cu);
            }
        });
        // The flag is cleared before the request, so a later redraw (resetDropLocation redraws
        // after 2 s) does not ask again. Offline, the flag stays set and the next redraw tries
        // again.
        if (isChangeLocation) {
            if (Utitlity.isNetworkAvailable(ActivityConfirmBooking.this)) {
                isChangeLocation = false;
                getFixPrice();

            } else {

                Utitlity.showInternetInfo(ActivityConfirmBooking.this);
            }
        }


    }

    /**
     * Two-point version of the redraw after a drop change. It requests a fixed price under the
     * same isChangeLocation rule.
     */
    private void DrawRouteAfterChangeLocation() {
        googleMap.clear();
        /*Show Source and Destination*/
        sourceLatLng = new LatLng(Double.parseDouble(strPickupLat), Double.parseDouble(strPickupLong));
        destiLatLng = new LatLng(Double.parseDouble(strDropLat), Double.parseDouble(strDropLong));

        MarkerOptions pickuplocation = new MarkerOptions()
                .position(sourceLatLng)
                .icon(BitmapDescriptorFactory.fromBitmap(Utitlity.SetMarkerSize(60, 60, getResources().getDrawable(
                        R.drawable.pin_green))))
                .title("current location");
        googleMap.addMarker(pickuplocation);

        MarkerOptions dropLocation = new MarkerOptions()
                .position(destiLatLng)
                .icon(BitmapDescriptorFactory.fromBitmap(Utitlity.SetMarkerSize(60, 60, getResources().getDrawable(
                        R.drawable.pin_red))))
                .title("current location");

        googleMap.addMarker(dropLocation);

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(sourceLatLng);
        builder.include(destiLatLng);

        final LatLngBounds bounds = builder.build();

        googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 100);
                googleMap.animateCamera(cu);
            }
        });
        if (isChangeLocation) {
            if (Utitlity.isNetworkAvailable(ActivityConfirmBooking.this)) {
                isChangeLocation = false;
                getFixPrice();

            } else {

                Utitlity.showInternetInfo(ActivityConfirmBooking.this);
            }
        }

    }

    /**
     * Shows the pickup and, when isDestination is true, the drop as well; it also stops the camera
     * recentering in onConnected. Callers in this class pass false, which centres the pickup at
     * gmZoomLevel and fills the pickup label.
     */
    private void showSourceAndDestination(boolean isDestination) {
        if (markerPickup != null && googleMap != null)
            googleMap.clear();
        isLocationSearch = true;
        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        sourceLatLng = new LatLng(Double.parseDouble(strPickupLat), Double.parseDouble(strPickupLong));
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(sourceLatLng);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(Utitlity.SetMarkerSize(60, 60, getResources().getDrawable(
                R.drawable.pin_green))));
        if (googleMap != null)
            markerPickup = googleMap.addMarker(markerOptions);

        // The bounds take the pickup from the stored marker, so the map must be ready before this
        // method runs.
        builder.include(markerPickup.getPosition());

        if (isDestination) {
            destiLatLng = new LatLng(Double.parseDouble(strDropLat), Double.parseDouble(strDropLong));
            MarkerOptions d = new MarkerOptions();
            d.position(destiLatLng);
            d.icon(BitmapDescriptorFactory.fromBitmap(Utitlity.SetMarkerSize(60, 60, getResources().getDrawable(
                    R.drawable.pin_red))));
            if (googleMap != null)
                markerDrop = googleMap.addMarker(d);

            builder.include(markerDrop.getPosition());
            LatLngBounds bounds = builder.build();

            // Measures the bounds diagonal in metres to pick the camera. Markers 600 m apart give
            // a fixed zoom of 15 at the centre, while 5 km apart fits the bounds with 50 px
            // padding.
            float[] results = new float[1];
            Location.distanceBetween(bounds.northeast.latitude,
                    bounds.northeast.longitude, bounds.southwest.latitude,
                    bounds.southwest.longitude, results);

            CameraUpdate cameraUpdate;

            if (results[0] < 1000) { // distance is less than 1 km -> set to zoom level 15
                cameraUpdate = CameraUpdateFactory.newLatLngZoom(bounds.getCenter(), 15);
            } else {
                cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, 50);
            }

            if (cameraUpdate != null) {
                if (googleMap != null)
                    googleMap.moveCamera(cameraUpdate);

            }
            if (googleMap != null)
                googleMap.animateCamera(cameraUpdate, new GoogleMap.CancelableCallback() {
                    @Override
                    public void onFinish() {
                        Tools.bounceAnimationMarker(googleMap, markerPickup, sourceLatLng);
                        Tools.bounceAnimationMarker(googleMap, markerDrop, destiLatLng);
                    }

                    @Override
                    public void onCancel() {
                    }
                });

            tv_pickup.setText(strPickupArea);
            tv_pickup.setTag(sourceLatLng);
            tv_drop.setText(strDropArea);
            tv_drop.setTag(destiLatLng);
            if (!isFixPrice) {
                if (Utitlity.isNetworkAvailable(ActivityConfirmBooking.this)) {
                    distanceCalculation();
                } else {
                    Utitlity.showInternetInfo(ActivityConfirmBooking.this);
                }
            }


        } else {
            // Pickup only: the camera jumps to the pickup at gmZoomLevel, which is 5.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(sourceLatLng, gmZoomLevel));
            tv_pickup.setText(strPickupArea);
            tv_pickup.setTag(sourceLatLng);
        }


    }

    /**
     * Deletes one favourite place on the server. It sends the auth token, a signature, a random
     * number and the id; errors are only reported, with no retry.
     */
    private void deleteFavouritePlace(String id) {
        progressBar.setVisibility(View.VISIBLE);
        API apiService = RestAdapter.createAPI();
        String random = Tools.getRandomNumber();
        // The signature is the MD5 of the place id, the stored SIGN_KEY and a fresh random number,
        // and the same random number is sent with the request.
        String signature = Tools.createMD5(id + Constant.sPref.getString("SIGN_KEY", "") + random);
        Call<JsonObject> callbackCall = apiService.deleteFavouritePlace(Constant.sPref.getString("AuthToken", ""), signature, random, id);
        callbackCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressBar.setVisibility(View.INVISIBLE);
                if (response.isSuccessful()) {
                    JsonObject resObj = response.body();
                    System.out.println("z-->>" + resObj);
                    // Status "false" with error code "1" opens the login screen in a cleared task
                    // and still shows the error. Status "failed" only shows the error code.
                    if (resObj != null && !resObj.get("status").getAsString().equals("true")) {
                        if (resObj.get("status").getAsString().equals("false")) {
                            String errorCode = resObj.get("error code").getAsString();
                            if (errorCode.equals("1")) {
                                Intent intent = new Intent(context, ActivityLoginRegister.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);

                            }
                            Utitlity.showMkError(ActivityConfirmBooking.this, resObj.get("error code").getAsString());
                        } else if (resObj.get("status").getAsString().equals("failed")) {
                            Utitlity.showMkError(ActivityConfirmBooking.this, resObj.get("error code").getAsString());
                        }
                    }
                } else{
                    // Unsuccessful HTTP responses are handled only when the code equals
                    // Constant.auth, which opens the authorization failure dialog.
                    if (response.code() == Constant.auth) {
                        dialogUtils.OpenDialogSecurity(ActivityConfirmBooking.this, getString(R.string.authorization_fail));
                    }
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                progressBar.setVisibility(View.INVISIBLE);
                // Only a socket timeout gives the rider a message; other failures just hide the
                // progress bar.
                if (t instanceof SocketTimeoutException) {
                    Log.e("onFailure", "Socket Time out. Please try again.");
                    Utitlity.ShowHttpErrorMessage(ActivityConfirmBooking.this, "Socket Time out. Please try again.");
                }
            }
        });
    }

    /**
     * Chooses how distance and time are measured. A triangle query through the saved home address
     * comes first; otherwise IsGoogleEstimate picks the Google matrix or the alternative route
     * service. Each branch also covers the route with a stop.
     */
    private void distanceCalculation() {
        // Triangle mode needs triangelCalculation "1" and a saved address. Home coordinates come
        // from "lat" and "lng" with zero defaults.
        if (Constant.sPref.getString("triangelCalculation", "0").equals("1") && !Constant.sPref.getString("address", "").equals("")) {
            LatLng home = new LatLng(Double.parseDouble(Constant.sPref.getString("lat", "0.0")),
                    Double.parseDouble(Constant.sPref.getString("lng", "0")));
            String strLocation1 = "";
            String strLocation2 = "";
            if (strStopLat.equals("") && strStopLong.equals("")) {
                // Origins and destinations are offset by one place, so origin i paired with
                // destination i gives home to pickup, pickup to drop and drop to home. With a
                // stop, the pairs are home to pickup, pickup to stop, stop to drop and drop to
                // home. BookingDistanceTime sums exactly those diagonal pairs.
                strLocation1 = home.latitude + "," + home.longitude + "|" + sourceLatLng.latitude + "," + sourceLatLng.longitude +
                        "|" + destiLatLng.latitude + "," + destiLatLng.longitude;
                strLocation2 = sourceLatLng.latitude + "," + sourceLatLng.longitude +
                        "|" + destiLatLng.latitude + "," + destiLatLng.longitude + "|" + home.latitude + "," + home.longitude;
            } else {
                strLocation1 = home.latitude + "," + home.longitude + "|" + sourceLatLng.latitude + "," + sourceLatLng.longitude +
                        "|" + stopLatLng.latitude + "," + stopLatLng.longitude + "|" + destiLatLng.latitude + "," + destiLatLng.longitude;
                strLocation2 = sourceLatLng.latitude + "," + sourceLatLng.longitude +
                        "|" + stopLatLng.latitude + "," + stopLatLng.longitude + "|" + destiLatLng.latitude + "," + destiLatLng.longitude + "|" + home.latitude + "," + home.longitude;
            }
            BookingDistanceTime(strLocation1, strLocation2);
        } else {
            // Without triangle mode, IsGoogleEstimate selects the Google matrix, which takes
            // "lat,lng" strings. Otherwise the route service takes "lng,lat" pairs joined by
            // semicolons; swapping the order would move every point.
            if (strStopLat.equals("") && strStopLong.equals("")) {
                if (Constant.sPref.getBoolean("IsGoogleEstimate", false))
                    BookingDistanceTime(sourceLatLng.latitude + "," + sourceLatLng.longitude, destiLatLng.latitude + "," + destiLatLng.longitude);
                else
                    BookingDistanceCallOtherTime(sourceLatLng.longitude + "," + sourceLatLng.latitude + ";" + destiLatLng.longitude + "," + destiLatLng.latitude);
            } else {
                if (Constant.sPref.getBoolean("IsGoogleEstimate", false))
                    BookingDistanceTime(sourceLatLng.latitude + "," + sourceLatLng.longitude + "|" + stopLatLng.latitude + "," + stopLatLng.longitude, stopLatLng.latitude + "," + stopLatLng.longitude + "|" + destiLatLng.latitude + "," + destiLatLng.longitude);
                else
                    BookingDistanceCallOtherTime(sourceLatLng.longitude + "," + sourceLatLng.latitude + ";" + stopLatLng.longitude + "," + stopLatLng.latitude + ";" + destiLatLng.longitude + "," + destiLatLng.latitude);
            }
        }

    }

    /**
     * Queries the Google distance matrix for driving. It converts the reply into a distance string
     * in km or miles and whole minutes, records the drop as the last good one and prices the trip
     * through calculateEstimatedPrice.
     */
    private void BookingDistanceTime(String origin, String destination) {

        progressBar.setVisibility(View.VISIBLE);
        String key = Constant.sPref.getString("googleMapKey", "");

        RestAdapter.createGoogleDisplayMatrixAPI().bookingDistanceMatrix(origin, destination, false, "driving",
                key).enqueue(new Callback<JsonObject>() {
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressBar.setVisibility(View.INVISIBLE);
                if (response.isSuccessful()) {
                    try {
                        JsonObject resObj = response.body();
                        // Status is compared case-insensitively with "ok"; any other status, or a
                        // parsing exception, ends with the location_long toast.
                        if (resObj.get("status").getAsString().toLowerCase().equals("ok")) {
                            String strDistance = "", strDuration = "";
                            // Triangle mode sums the diagonal elements, with metres and seconds,
                            // and halves both totals.
                            if (Constant.sPref.getString("triangelCalculation", "0").equals("1") && !Constant.sPref.getString("address", "").equals("")) {
                                float TotalDistance = 0.0f;
                                long TotalDuration = 0;
                                JsonArray arrRows = resObj.get("rows").getAsJsonArray();

                                for (int i = 0; i < arrRows.size(); i++) {
                                    JsonArray arrElement = arrRows.get(i).getAsJsonObject().get("elements").getAsJsonArray();
                                    JsonObject objDistance = arrElement.get(i).getAsJsonObject().get("distance").getAsJsonObject();
                                    JsonObject objDuration = arrElement.get(i).getAsJsonObject().get("duration").getAsJsonObject();
                                    int Distance = objDistance.get("value").getAsInt();
                                    int Duration = objDuration.get("value").getAsInt();
                                    TotalDistance += Distance;
                                    TotalDuration += Duration;
                                }
                                if (Constant.sPref.getString("distancevariant", "0").equals("0")) {
                                    float mTotalDistance = (TotalDistance / 1000);// distance in km
                                    // For example, legs of 3000, 8000 and 5000 m sum to 16000 m,
                                    // which is 16 km, stored as "8.0" after halving.
                                    mTotalDistance = mTotalDistance / 2;
                                    strDistance = mTotalDistance + "";
                                } else {
                                    double kml = TotalDistance / 1000;
                                    // Miles are km times 0.62137, also halved: 16 km gives about
                                    // 9.94 miles, stored as roughly "4.97".
                                    float ms = Float.parseFloat((kml * 0.62137) + "");
                                    ms = ms / 2;
                                    strDistance = ms + "";

                                }
                                // Seconds become minutes, are halved and rounded: 1920 s gives 32
                                // minutes, stored as "16".
                                float timeValue = TotalDuration / 60f;
                                timeValue = timeValue / 2;
                                strDuration = Math.round(timeValue) + "";
                            } else {
                                if (strStopLat.equals("") && strStopLong.equals("")) {

                                    // Single leg: only element 0 of row 0 is read. An empty
                                    // element list leaves distance and duration as "", which
                                    // calculateEstimatedPrice then cannot parse.
                                    JsonArray arrRows = resObj.get("rows").getAsJsonArray().get(0).getAsJsonObject().get("elements").getAsJsonArray();
                                    if (arrRows.size() > 0) {

                                        JsonObject objDistance = arrRows.get(0).getAsJsonObject().get("distance").getAsJsonObject();
                                        JsonObject objDuration = arrRows.get(0).getAsJsonObject().get("duration").getAsJsonObject();


                                        //KILOMITERS
                                        if (Constant.sPref.getString("distancevariant", "0").equals("0")) {
                                            // Metres are divided as floats without rounding, so
                                            // 12345 m is stored as "12.345".
                                            float mTotalDistance = (objDistance.get("value").getAsInt()) / 1000f;// distance in km
                                            strDistance = mTotalDistance + "";
                                        } else {
                                            double kml = (objDistance.get("value").getAsInt()) / 1000f;
                                            float ms = Float.parseFloat((kml * 0.62137) + "");
                                            strDistance = ms + "";
                                        }
                                        // Seconds to rounded minutes: 754 s is 12.57 minutes,
                                        // stored as "13".
                                        float timeValue = objDuration.get("value").getAsInt() / 60f;
                                        strDuration = Math.round(timeValue) + "";
                                    }
                                } else {
                                    // With a stop, the two diagonal legs (pickup to stop and stop
                                    // to drop) are summed without halving.
                                    float TotalDistance = 0.0f;
                                    long TotalDuration = 0;
                                    JsonArray arrRows = resObj.get("rows").getAsJsonArray();

                                    for (int i = 0; i < arrRows.size(); i++) {
                                        JsonArray arrElement = arrRows.get(i).getAsJsonObject().get("elements").getAsJsonArray();
                                        JsonObject objDistance = arrElement.get(i).getAsJsonObject().get("distance").getAsJsonObject();
                                        JsonObject objDuration = arrElement.get(i).getAsJsonObject().get("duration").getAsJsonObject();
                                        int Distance = objDistance.get("value").getAsInt();
                                        int Duration = objDuration.get("value").getAsInt();
                                        TotalDistance += Distance;
                                        TotalDuration += Duration;
                                    }
                                    if (Constant.sPref.getString("distancevariant", "0").equals("0")) {
                                        float mTotalDistance = (TotalDistance / 1000);// distance in km
                                        strDistance = mTotalDistance + "";
                                    } else {
                                        double kml = TotalDistance / 1000;
                                        float ms = Float.parseFloat((kml * 0.62137) + "");
                                        strDistance = ms + "";

                                    }
                                    float timeValue = TotalDuration / 60f;
                                    strDuration = Math.round(timeValue) + "";
                                }
                            }


                            // A successful lookup makes this drop the fallback that
                            // resetDropLocation restores.
                            strPreDropArea = strDropArea;
                            strPreDropLat = strDropLat;
                            strPreDropLong = strDropLong;
                            calculateEstimatedPrice(strDuration, strDistance);
                        } else {

                            Toast.makeText(context, getResources().getString(R.string.location_long), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(context, getResources().getString(R.string.location_long), Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                } else {
                    if (response.code() == Constant.auth) {
                        dialogUtils.OpenDialogSecurity(ActivityConfirmBooking.this, getString(R.string.authorization_fail));
                    }
                }

            }

            public void onFailure(Call<JsonObject> call, Throwable th) {
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Queries the alternative route service for one driving route. It formats distance in the
     * chosen unit with two decimals and duration in rounded minutes, then prices the trip the same
     * way as the Google path.
     */
    private void BookingDistanceCallOtherTime(String location) {

        progressBar.setVisibility(View.VISIBLE);
        String licencekey = Constant.sPref.getString("licenceKey", "");
        String map_api_url = Constant.sPref.getString("geocoder_address_url", "");
        // The base URL is the stored geocoder_address_url followed by the licence key and a slash;
        // RouteDriving receives the semicolon-joined "lng,lat" points.
        API api = RestAdapter.CreateMapIndiaDistance(map_api_url + licencekey + "/");

        Call<JsonObject> callMapIndiaDirection = api.RouteDriving(location);

        callMapIndiaDirection.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressBar.setVisibility(View.INVISIBLE);
                if (response.isSuccessful()) {
                    try {
                        String strDistance = "", strDuration = "";
                        JsonObject objDistanceObj = response.body();
                        Log.e("Distance Value", " ===>" + objDistanceObj.toString());
                        float distance = 0;
                        double duratnVal = 0;
                        // Only the first route is used. A reply without a routes array shows the
                        // location_long toast and changes nothing.
                        if (objDistanceObj.has("routes") && objDistanceObj.get("routes").isJsonArray()) {
                            JsonArray objGeocodedWaypointsAra = objDistanceObj.get("routes").getAsJsonArray();

                            if (objGeocodedWaypointsAra == null)
                                return;

                            JsonObject associateComArr = objGeocodedWaypointsAra.get(0).getAsJsonObject();

                            if (associateComArr.has("distance") && !associateComArr.get("distance").isJsonNull()) {
                                distance = associateComArr.get("distance").getAsFloat();// distance in Meter
                            }
                            if (associateComArr.has("duration") && !associateComArr.get("duration").isJsonNull()) {
                                duratnVal = associateComArr.get("duration").getAsDouble();// returns second

                            }
                            if (Constant.sPref.getString("distancevariant", "0").equals("0")) {
                                float mTotalDistance = distance / 1000;// distance in km

                                // Locale.US keeps a dot as decimal separator, so Float.parseFloat
                                // in calculateEstimatedPrice reads it. For example, 12345 m
                                // becomes "12.35".
                                strDistance = String.format(Locale.US, "%.2f", mTotalDistance);

                            } else {
                                double kml = distance / 1000;
                                float ms = Float.parseFloat((kml * 0.62137) + "");
                                strDistance = String.format(Locale.US, "%.2f", ms);
                            }
                            // Seconds to minutes with Math.round: 754 s becomes "13".
                            strDuration = Math.round(duratnVal / 60) + "";


                            strPreDropArea = strDropArea;
                            strPreDropLat = strDropLat;
                            strPreDropLong = strDropLong;
                            calculateEstimatedPrice(strDuration, strDistance);

                        } else {
                            Toast.makeText(context, getResources().getString(R.string.location_long), Toast.LENGTH_LONG).show();

                        }


                    } catch (Exception e) {
                        Toast.makeText(context, getResources().getString(R.string.location_long), Toast.LENGTH_LONG).show();
                        e.printStackTrace();

                    }


                } else {
                    if (response.code() == Constant.auth) {
                        dialogUtils.OpenDialogSecurity(ActivityConfirmBooking.this, getString(R.string.authorization_fail));
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Asks the server for a fixed price for the current pickup, drop and optional stop. A price
     * switches the screen to fixed fare. A refusal either sends the rider to the outstation choice
     * or falls back to metered estimation; a network failure also goes to the outstation choice.
     */
    private void getFixPrice() {
        progressBar.setVisibility(View.VISIBLE);
        JsonObject bodyObj = new JsonObject();
        bodyObj.addProperty("plat", sourceLatLng.latitude);
        bodyObj.addProperty("plng", sourceLatLng.longitude);
        bodyObj.addProperty("dlat", destiLatLng.latitude);
        bodyObj.addProperty("dlng", destiLatLng.longitude);
        bodyObj.addProperty("companyId", Constant.sPref.getString("companyId", ""));
        bodyObj.addProperty("vechicle", strTaxiId);
        JsonArray jsonArray = new JsonArray();
        // The stops array holds at most one entry, with the stop coordinates as strings, and only
        // when the stop area is also set.
        if (!strStopLat.equals("") && !strStopLong.equals("") && !strStopArea.equals("")) {
            JsonObject stops = new JsonObject();
            stops.addProperty("lat", strStopLat);
            stops.addProperty("lng", strStopLong);
            jsonArray.add(stops);
        }
        bodyObj.add("stops", jsonArray);

        API api = RestAdapter.createNodeAPIMicroService();
        Call<JsonObject> callbackCall = api.getFixPrice(Constant.sPref.getString("AuthToken", ""), bodyObj);
        callbackCall.enqueue(new Callback<JsonObject>() {
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressBar.setVisibility(View.INVISIBLE);
                if (response.isSuccessful()) {
                    JsonObject object = response.body();
                    if (object != null && object.get("status").getAsString().equals("true")) {

                        // A true status without fixPriceData leaves the fare unchanged; only the
                        // progress bar is hidden.
                        if (object.has("fixPriceData") && !object.get("fixPriceData").isJsonNull()) {
                            JsonObject obj = object.get("fixPriceData").getAsJsonObject();
                            double weekDays = 0.0;
                            if (obj.has("fmStandard") && !obj.get("fmStandard").isJsonNull()) {
                                weekDays = obj.get("fmStandard").getAsDouble();
                            }
                            double weekEnds = 0.0;
                            if (obj.has("fmOutOfHours") && !obj.get("fmOutOfHours").isJsonNull()) {
                                weekEnds = obj.get("fmOutOfHours").getAsDouble();
                            }
                            int Distance = 0;
                            if (obj.has("fsDistance") && !obj.get("fsDistance").isJsonNull()) {
                                Distance = obj.get("fsDistance").getAsInt();
                                // fsDistance arrives in metres and is rounded to whole units:
                                // 12600 m gives 13 km, or 12.6 × 0.62137 ≈ 7.83, which gives 8
                                // miles.
                                if (Constant.sPref.getString("distancevariant", "0").equals("0")) {
                                    Distance = Math.round(Distance / 1000f);
                                } else {
                                    double mTotalDistance = Distance / 1000f;// distance in km
                                    Distance = (int) Math.round(mTotalDistance * 0.62137);
                                }
                            }
                            int time = 0;
                            if (obj.has("fsMinutes") && !obj.get("fsMinutes").isJsonNull()) {
                                time = obj.get("fsMinutes").getAsInt();
                            }

                            // From here the fare is fixed. Later redraws skip distance lookups,
                            // and bookTrip sends a Custom tariff.
                            isFixPrice = true;
                            strTravelApproxTime = time + "";
                            strTravelKm = Distance + "";
                            String day_night = Constant.sPref.getString("day_night", "");
                            // day_night "day" selects fmStandard; any other value selects
                            // fmOutOfHours.
                            if (day_night.equals("day"))
                                totalAmountBeforTax = (float) weekDays;
                            else
                                totalAmountBeforTax = (float) weekEnds;

                            String fareString = Constant.sPref.getString("currency", "") + totalAmountBeforTax;
                            String loadingMsg = String.format(getString(R.string.congrats_your_route_dailyride_fixprice), fareString);
                            DialogUtils dialogUtils = new DialogUtils(ActivityConfirmBooking.this);
                            Dialog dialogMsg = dialogUtils.buildDialogFixDailyRide(loadingMsg, new CallbackOkCancel() {
                                @Override
                                public void onOk(Dialog dialog) {

                                }

                                @Override
                                public void onCancel(Dialog dialog) {
                                    onBackPressed();
                                }
                            });

                            if (dialogMsg != null) {
                                if (!dialogMsg.isShowing()) {
                                    dialogMsg.show();
                                }
                            }
                            taxCalculationAndDisplay(totalAmountBeforTax);
                        }

                    } else {
                        // A refusal with isOutstation "1" restores the previous drop and offers
                        // the outstation flow. Any other value estimates the metered fare for the
                        // new drop. A refusal without isOutstation does nothing.
                        if (object.has("isOutstation")) {
                            String isOutstation = object.get("isOutstation").getAsString();
                            if (isOutstation.equals("1"))
                                resetDropLocation();
                            else
                                distanceCalculation();
                        }
                    }
                } else {
                    if (response.code() == Constant.auth) {
                        dialogUtils.OpenDialogSecurity(ActivityConfirmBooking.this, getString(R.string.authorization_fail));
                    }
                }
            }

            public void onFailure(Call<JsonObject> call, Throwable th) {
                progressBar.setVisibility(View.INVISIBLE);
                // A network failure is treated like an outstation refusal: the drop is restored
                // and the outstation dialog appears.
                resetDropLocation();
            }
        });
    }

    /**
     * Stores minutes and distance, picks day or night rates, and computes the pre-tax fare. It
     * adds the stop charge, applies the multiplier and the minimum fare, then continues into the
     * coupon or tax step. diff must parse as an int and strKm as a float.
     */
    private void calculateEstimatedPrice(String diff, String strKm) {
        this.strTravelApproxTime = diff;
        this.strTravelKm = strKm;
        float parseFloat = Float.parseFloat(strKm);
        String initialFare = "", distanceFare = "", timePrice = "", initialPrice = "", minFare = "";
        showPickupTime();


        // day_night "day" uses day rates and anything else night rates. Pool cabs take the
        // per-distance rate from the shuttle rates, rate 1 when strPerson is "1" and rate 2
        // otherwise; other cabs use the after-initial-distance rate.
        if (Constant.sPref.getString("day_night", "").equals("day")) {
            if (strIsPool.equals("1")) {
                initialFare = mySelectedCabDetails.getInitialrate();
                initialPrice = mySelectedCabDetails.getInitialkm();
                timePrice = mySelectedCabDetails.getRideTimeRate();
                if (strPerson.equals("1"))
                    distanceFare = mySelectedCabDetails.getShuttle_per_km_day1();
                else
                    distanceFare = mySelectedCabDetails.getShuttle_per_km_day2();
            } else {
                initialFare = mySelectedCabDetails.getInitialrate();
                initialPrice = mySelectedCabDetails.getInitialkm();
                timePrice = mySelectedCabDetails.getRideTimeRate();
                distanceFare = mySelectedCabDetails.getFrominitialrate();
            }
            minFare = mySelectedCabDetails.getCarMinimumFare();
        } else {
            if (strIsPool.equals("1")) {
                initialFare = mySelectedCabDetails.getNightInitialrate();
                // For pool cabs at night the included distance comes from getNightFrominitialkm,
                // while non-pool cabs use getNightInitialKm.
                initialPrice = mySelectedCabDetails.getNightFrominitialkm();
                timePrice = mySelectedCabDetails.getNightRideTimeRate();
                if (strPerson.equals("1"))
                    distanceFare = mySelectedCabDetails.getShuttle_per_km_night1();
                else
                    distanceFare = mySelectedCabDetails.getShuttle_per_km_night2();
            } else {
                initialFare = mySelectedCabDetails.getNightInitialrate();
                initialPrice = mySelectedCabDetails.getNightInitialKm();
                timePrice = mySelectedCabDetails.getNightRideTimeRate();
                distanceFare = mySelectedCabDetails.getNightFrominitialrate();
            }

            minFare = mySelectedCabDetails.getCarNightMinimumFare();
        }
        String carStopPrice = mySelectedCabDetails.getCarStopPrice();
        StrStopPrice = carStopPrice;
        boolean isApplied = false;
        String percentageChar = "0";


        // A price variant applies only when the trip is longer than the included distance and the
        // cab has variants for the current period. Tools.getPriceVariantValue then supplies the
        // percentage passed on.
        if (Float.valueOf(initialPrice) < parseFloat) {
            if (Constant.sPref.getString("day_night", "").equals("day")) {
                if (mySelectedCabDetails.getArrDayPriceVariant().size() > 0) {
                    isApplied = true;
                    percentageChar = String.valueOf(Tools.getPriceVariantValue(parseFloat, mySelectedCabDetails.getArrDayPriceVariant(),
                            Constant.sPref.getString("day_night", "")));
                }
            } else {
                if (mySelectedCabDetails.getArrNightPriceVariant().size() > 0) {
                    isApplied = true;
                    percentageChar = String.valueOf(Tools.getPriceVariantValue(parseFloat, mySelectedCabDetails.getArrNightPriceVariant(),
                            Constant.sPref.getString("day_night", "")));
                }
            }
        }
        // Passes the base fare, included distance, trip distance, per-distance and per-minute
        // rates, minutes and the variant choice to Utitlity.getTotalPrice. Its result becomes the
        // pre-tax fare.
        totalAmountBeforTax = Utitlity.getTotalPrice(initialFare, Float.valueOf(initialPrice), parseFloat, distanceFare, timePrice,
                Integer.parseInt(strTravelApproxTime), isApplied, percentageChar);

        float multipler = Constant.sPref.getFloat("multiplier", 1.0f);
        float stopPrice = 0;
        // The stop charge is added only when the route has a full stop and the cab has a non-empty
        // stop price.
        if (!strStopLat.equals("") && !strStopLong.equals("") && !strStopArea.equals("") && !mySelectedCabDetails.getCarStopPrice().equals(""))
            stopPrice = Float.parseFloat(mySelectedCabDetails.getCarStopPrice());
        if (stopPrice != 0)
            totalAmountBeforTax = totalAmountBeforTax + stopPrice;
        // The order is stop charge, then multiplier, then minimum fare. A fare of 18 with a stop
        // charge of 2 and multiplier 1.2 gives 24; with a minimum fare of 25 the result becomes
        // 25.
        if (multipler > 1)
            totalAmountBeforTax *= multipler;

        if (totalAmountBeforTax < Float.parseFloat(minFare)) {
            totalAmountBeforTax = 0;
            totalAmountBeforTax = Float.parseFloat(minFare);

        }


        /*Check if Coupon Exist*/
        if (couponAmount != 0) {
            // Setting tag "1" first lets appliedCouponValue continue into
            // taxCalculationAndDisplay, because its tax step runs only for that tag.
            tv_fare_estimate.setTag("1");
            appliedCouponValue(maxCouponDiscount, couponAmount, totalAmountBeforTax);
        } else {
            taxCalculationAndDisplay(totalAmountBeforTax);
        }
    }

    /**
     * Subtracts the coupon discount, adds every active company tax and publishes the totals. It
     * sets strTravelAmount and strTaxAmount, rebuilds arrJsonTax, writes the estimate text and
     * sets tag "1".
     */
    private void taxCalculationAndDisplay(float estimatedFare) {

        // The discount comes off before tax, so percentage taxes are charged on the discounted
        // fare.
        if (strDiscount != null && !strDiscount.equals(""))
            estimatedFare = estimatedFare - Float.parseFloat(strDiscount);

        arrJsonTax = new JsonArray();
        float TaxAmount = 0.0f, estimatedFareAF = estimatedFare;
        for (int i = 0; i < Constant.companyActiveTaxList.size(); i++) {
            JsonObject obj = new JsonObject();
            companyActiveTax mycompanyActiveTax = Constant.companyActiveTaxList.get(i);
            // Tax type "0" adds its amount as a fixed sum; type "1" is a percentage of the
            // discounted fare. Other types add nothing but still appear in arrJsonTax without a
            // taxAmount.
            if (mycompanyActiveTax.getCompanyTaxType().equals("0")) {
                estimatedFareAF += Float.parseFloat(mycompanyActiveTax.getCompanyTaxAmount());
                TaxAmount += Float.parseFloat(mycompanyActiveTax.getCompanyTaxAmount());
                obj.addProperty("taxAmount", mycompanyActiveTax.getCompanyTaxAmount());
            } else if (mycompanyActiveTax.getCompanyTaxType().equals("1")) {
                // Percentages use the discounted fare, not the running total, so taxes do not
                // compound. A fare of 100 with a discount of 10 gives 90; a fixed tax of 5 and a
                // 10% tax of 9 make a total of 104, with tax 14.
                float TotalTax = (Float.parseFloat(mycompanyActiveTax.getCompanyTaxAmount()) * (estimatedFare)) / 100;
                obj.addProperty("taxAmount", TotalTax);
                estimatedFareAF += TotalTax;
                TaxAmount += TotalTax;
            }

            obj.addProperty("companyTaxAmount", mycompanyActiveTax.getCompanyTaxAmount());
            obj.addProperty("companyTaxId", mycompanyActiveTax.getCompanyTaxId());
            obj.addProperty("companyTaxName", mycompanyActiveTax.getCompanyTaxName());
            obj.addProperty("companyTaxType", mycompanyActiveTax.getCompanyTaxType());

            arrJsonTax.add(obj);
        }
        // strTravelAmount is the total the rider pays. bookTrip sends it as
        // estimatedAmountAfterDiscount and adds the discount back for estimatedAmount.
        strTravelAmount = estimatedFareAF + "";
        strTaxAmount = String.valueOf(TaxAmount);

        String currency = Constant.sPref.getString("currency", "");

        String fareString = String.format("%.2f", estimatedFareAF);
        String displayText = Tools.getColoredSpanned(currency + " " + fareString, "#000000");
        tv_fare_estimate.setText(Html.fromHtml(displayText));
        // Tag "1" marks a computed estimate; the estimate button is hidden because a drop now
        // exists.
        tv_fare_estimate.setTag("1");
        tv_fare_estimate.setVisibility(View.VISIBLE);
        rl_get_ride_estimate.setVisibility(View.GONE);
    }

    /**
     * Restores the last accepted drop, redraws after 2 s (or shows only the pickup when there is
     * none), and offers the outstation choice. Changing the drop finishes with result 1044;
     * continuing opens ActivityOutstationCar with the restored locations.
     */
    private void resetDropLocation() {
        strDropLat = strPreDropLat;
        strDropLong = strPreDropLong;
        strDropArea = strPreDropArea;
        tv_drop.setText(strDropArea);
        tv_drop.setTag(destiLatLng);
        tv_drop_loc.setText(strDropArea);
        tv_drop_loc.setTag(destiLatLng);
        // The 2 s delay lets the dialog below appear first. isChangeLocation was already cleared,
        // so this redraw does not request another fixed price.
        if (!strDropLat.equals("") && !strDropLong.equals("")) {

            destiLatLng = new LatLng(Double.parseDouble(strDropLat), Double.parseDouble(strDropLong));

            android.os.Handler handler = new android.os.Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    DrawRouteAfterChangeLocation();
                }
            }, 2000);


        } else {
            tv_drop_loc.setText(getString(R.string.enter_drop_location));
            tv_drop.setText(getString(R.string.enter_drop_location));

            android.os.Handler handler = new android.os.Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    showSourceAndDestination(false);
                }
            }, 2000);
        }
        DialogUtils mDialogUtils = new DialogUtils(ActivityConfirmBooking.this);
        // Both choices dismiss the dialog and finish this screen, so the delayed redraw may run on
        // a screen that is closing.
        Dialog dialogOutstation = mDialogUtils.buildDialogOutstationRide(new CallbackOutstionRide() {
            @Override
            public void onChangeDropLoc(Dialog dialog) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Intent intent = new Intent();
                setResult(1044, intent);
                finish();
            }

            @Override
            public void onContinue(Dialog dialog) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                // The outstation screen receives the pickup and the drop strings as they are after
                // the restore above, with an empty locality.
                StartActivity(ActivityOutstationCar.class,
                        new String[]{"pickup_lat", "pickup_long",
                                "pickup_area", "drop_lat",
                                "drop_long", "drop_area", "locality"},
                        new String[]{strPickupLat, strPickupLong, strPickupArea, strDropLat, strDropLong, strDropArea, ""});
                finish();
            }
        });
        dialogOutstation.show();

    }

    /**
     * Polls nearby drivers of the selected car type around the pickup and redraws their markers.
     * If a response has no drivers, it retries after 30 s. Camera idle events and the retry timer
     * call it; the request is stored in callbackCall so the next idle event can cancel it.
     */
    private void fetchNearByDriver(String strCarType) {
        JsonArray jsonArray = new JsonArray();
        // The cartype array gets the id once for each cab list entry that matches strCarType, so
        // it is empty when the car type is missing from Constant.cabDetailsList.
        for (int i = 0; i < Constant.cabDetailsList.size(); i++) {
            CabDetails cabDetails = Constant.cabDetailsList.get(i);
            if (cabDetails.getCabId().equals(strCarType)) {
                jsonArray.add(Integer.parseInt(cabDetails.getCabId()));
            }
        }

        JsonObject bodyObj = new JsonObject();
        bodyObj.addProperty("lat", strPickupLat);
        bodyObj.addProperty("long", strPickupLong);
        bodyObj.add("cartype", jsonArray);
        bodyObj.addProperty("companyId", Constant.sPref.getString("companyId", ""));
        // The search radius comes from driverHomePageRadius with a default of "1", together with
        // the pickup and company time zone.
        bodyObj.addProperty("miles", Constant.sPref.getString("driverHomePageRadius", "1"));
        bodyObj.addProperty("timeZone", Constant.sPref.getString("timeZone", ""));

        API mAPIService = RestAdapter.createNodeAPI();
        callbackCall = mAPIService.postNearestCars(Constant.sPref.getString("AuthToken", ""), bodyObj);
        callbackCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject resObj = response.body();
                if (response.isSuccessful()) {
                    if (resObj != null && resObj.get("success").getAsBoolean()) {
                        // serverTime and companyTime are saved with commit. bookTrip later turns
                        // serverTime into the pickup time of a "now" booking.
                        if (resObj.has("serverTime") && !resObj.get("serverTime").isJsonNull()) {
                            String strServerTime = resObj.get("serverTime").getAsString();
                            SharedPreferences.Editor editor = Constant.sPref.edit();
                            editor.putString("serverTime", strServerTime);
                            editor.commit();
                        }

                        if (resObj.has("companyTime") && !resObj.get("companyTime").isJsonNull()) {
                            String strCompanyTime = resObj.get("companyTime").getAsString();
                            SharedPreferences.Editor editor = Constant.sPref.edit();
                            editor.putString("companyTime", strCompanyTime);
                            editor.commit();
                        }
                        JsonArray objMainDataArry = resObj.get("data").getAsJsonArray();
                        // A null list means onDestroy has run, so the response is dropped before
                        // any map work.
                        if (arrAvailableCarTypeList == null)
                            return;
                        arrAvailableCarTypeList.clear();
                        // data is an array of groups, each an array of drivers. Records from every
                        // group are collected, and the marker work runs only after the last group;
                        // an empty data array changes nothing and starts no retry.
                        for (int i = 0; i < objMainDataArry.size(); i++) {
                            JsonArray objDataArry = objMainDataArry.get(i).getAsJsonArray();
                            if (objDataArry.size() > 0) {
                                for (int j = 0; j < objDataArry.size(); j++) {
                                    JsonObject objUserData = objDataArry.get(j).getAsJsonObject();

                                    JsonArray objPreviousCoords = objUserData.get("previousCoords").getAsJsonArray();
                                    JsonArray objCoords = objUserData.get("coords").getAsJsonArray();

                                    // Both coordinate arrays are read as [latitude, longitude]:
                                    // coords is the current position and previousCoords the
                                    // earlier one, used for the heading.
                                    double currentlat = objCoords.get(0).getAsDouble();
                                    double currentlng = objCoords.get(1).getAsDouble();
                                    LatLng currentLatLng = new LatLng(currentlat, currentlng);

                                    double mAvailableCarLatitude = objPreviousCoords.get(0).getAsDouble();
                                    double mAvailableCarLongitude = objPreviousCoords.get(1).getAsDouble();

                                    LatLng availableCarLocation = new LatLng(mAvailableCarLatitude,
                                            mAvailableCarLongitude);

                                    // Each record is a flat string map. It holds driver id and car
                                    // type, the camera centre as start, the current position as
                                    // end and the previous position as pre.
                                    HashMap<String, String> data = new HashMap<>();
                                    data.put("driver_id", objUserData.get("driverId").getAsString());
                                    data.put("car_type", objUserData.get("carType").getAsString());
                                    data.put("start_lat", mCenterLatLong.latitude + "");
                                    data.put("start_long", mCenterLatLong.longitude + "");
                                    data.put("end_lat", currentLatLng.latitude + "");
                                    data.put("end_long", currentLatLng.longitude + "");
                                    data.put("pre_lat", availableCarLocation.latitude + "");
                                    data.put("pre_long", availableCarLocation.longitude + "");
                                    arrAvailableCarTypeList.add(data);

                                }
                            }

                            if (i == objMainDataArry.size() - 1) {

                                // No drivers: the earlier timer is cancelled and a single 30 s
                                // countdown is started, which calls this method again when it
                                // finishes.
                                if (arrAvailableCarTypeList.size() == 0) {
                                    if (driverTimer != null) {
                                        driverTimer.cancel();
                                        driverTimer = null;
                                    }
                                    driverTimer = new CountDownTimer(30000, 1000) {
                                        public void onTick(long millisUntilFinished) {
                                            long time = millisUntilFinished / 1000;
                                        }

                                        public void onFinish() {
                                            fetchNearByDriver(strTaxiId);
                                        }
                                    }.start();

                                } else if (arrAvailableCarTypeList.size() > 0 && movingMarkers != null) {

                                    // Drivers found: every old car marker is removed before the
                                    // new ones are drawn, so markers never accumulate. A bad
                                    // coordinate stops the drawing loop without failing the
                                    // response.
                                    for (Marker oldMarker : movingMarkers) {
                                        oldMarker.remove();
                                    }
                                    movingMarkers.clear();
                                    try {
                                        for (HashMap<String, String> data : arrAvailableCarTypeList) {

                                            displayCarOnMap(data);

                                        }
                                    } catch (IllegalArgumentException e) {
                                    }
                                    goToNextDriverMove();


                                }
                            }

                        }
                    }

                } else {
                    if (response.code() == Constant.auth) {
                        dialogUtils.OpenDialogSecurity(ActivityConfirmBooking.this, getString(R.string.authorization_fail));
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (t instanceof SocketTimeoutException) {
                    Log.e("onFailure", "Socket Time out. Please try again.");
                }
            }
        });

    }

    /**
     * Collects a customer reference and passenger details for a Credit booking. Both fields must
     * be filled before OK stores them in CreditValue and closes the dialog. Earlier values are
     * filled back in, and strError marks both fields at once.
     */
    public void buildDialogCredit(Boolean strError) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ActivityConfirmBooking.this);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.popup_credit, null);
        alertDialog.setView(view);
        TextView mTvPopupOk = (TextView) view.findViewById(R.id.popup_ok);
        ImageView mTvPopupCancel = (ImageView) view.findViewById(R.id.popup_close);
        EditText edt_passenger_details = (EditText) view.findViewById(R.id.edt_passenger_details);
        EditText edt_customer = (EditText) view.findViewById(R.id.edt_customer);
        final AlertDialog a = alertDialog.create();
        a.show();

        mTvPopupOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The customer reference is checked first, so with both fields empty only that
                // field shows an error until it is filled.
                if (edt_customer.getText().length() < 1) {
                    edt_customer.setError("Enter Customer Reference Number");
                    return;
                } else if (edt_passenger_details.getText().length() < 1) {
                    edt_passenger_details.setError("Enter Passenger Details");
                    return;
                }
                // Index 0 holds the customer reference and index 1 the passenger details; bookTrip
                // reads them in that layout.
                CreditValue = new String[]{edt_customer.getText().toString(), edt_passenger_details.getText().toString()};

                a.dismiss();

            }
        });
        mTvPopupCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                a.dismiss();
            }
        });

        // The dialog is already showing when the previous values are copied in, so reopening it
        // keeps what the rider typed last time.
        if (CreditValue != null) {
            if (CreditValue[0] != null) {
                edt_customer.setText(CreditValue[0]);
            }
            if (CreditValue[1] != null) {
                edt_passenger_details.setText(CreditValue[1]);
            }
        }
        if (strError) {
            edt_customer.setError("Enter Customer Reference Number");
            edt_passenger_details.setError("Enter Passenger Details");
        }
    }

    //Initialise All Goole Map Arrays
    private float gmZoomLevel = 05;
    /**
     * Car markers currently on the map; fetchNearByDriver empties this list before adding the new
     * set.
     */
    private ArrayList<Marker> movingMarkers = new ArrayList<>();
    private ArrayList<HashMap<String, String>> currDriverList = new ArrayList<>();
    /**
     * carTask is an index into arrAvailableCarTypeList and carTaskSize the list size seen on the
     * previous pass; goToNextDriverMove keeps the two consistent.
     */
    private int carTask = 0;
    private int carTaskSize = 0;


    /**
     * At index 0, or when the list is gone, it only records the current size. Otherwise an index
     * past the previous size wraps to 0 before the size is refreshed. For example, carTask 5 with
     * a previous size of 4 becomes 0.
     */
    private void goToNextDriverMove() {
        if (carTask == 0 || arrAvailableCarTypeList == null) {
            if (arrAvailableCarTypeList != null) {
                carTask = 0;
                carTaskSize = arrAvailableCarTypeList.size();
            }
        } else {
            if ((carTaskSize - 1) < carTask) {
                carTask = 0;
            }
            carTaskSize = arrAvailableCarTypeList.size();
        }
        HashMap<String, String> endLatLng = null;
        if (arrAvailableCarTypeList != null) {
            if (arrAvailableCarTypeList.size() > carTask) {
                endLatLng = arrAvailableCarTypeList.get(carTask);
            }
        }

    }

    private void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }


    /**
     * Draws one flat car marker at the driver's current position, rotated by the heading from the
     * previous position. The marker is added only when IsCarMoveOnMap is set, and its icon is then
     * replaced from the car image URL.
     */
    private void displayCarOnMap(HashMap<String, String> data) {
        Location locEnd = new Location("");
        locEnd.setLatitude(Double.parseDouble(data.get("end_lat")));
        locEnd.setLongitude(Double.parseDouble(data.get("end_long")));

        Location locPre = new Location("");
        locPre.setLatitude(Double.parseDouble(data.get("pre_lat")));
        locPre.setLongitude(Double.parseDouble(data.get("pre_long")));
        // bearingTo gives degrees east of true north, so a car that moved straight north gets
        // rotation 0 and one that moved east about 90.
        float angle = locPre.bearingTo(locEnd);

        MarkerOptions markerOptions;
        markerOptions = new MarkerOptions();
        markerOptions.position(new LatLng(locEnd.getLatitude(), locEnd.getLongitude()));
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.car));
        markerOptions.rotation(angle);
        // The driver id is kept as the marker snippet, which links the marker back to its record.
        markerOptions.snippet(data.get("driver_id"));
        markerOptions.flat(true);
        if (Constant.sPref.getBoolean("IsCarMoveOnMap", false)) {
            Marker marker = googleMap.addMarker(markerOptions);
            movingMarkers.add(marker);
            Tools.loadMarkerIcon(getApplicationContext(), marker, Constant.homeCarSetting.carimageUrl);
        }
    }


    @Override
    public void onClick(View view) {
        float mTotalFare = 0;
        switch (view.getId()) {
            case R.id.img_back_confirm:
                // The back arrow finishes directly, so unlike the system back key it returns no
                // drop result.
                finish();
                break;
            case R.id.ll_fare_estimate:
                // Only a computed estimate (tag "1") swaps to the breakdown panel; with the rate
                // card shown, the tap does nothing.
                if (tv_fare_estimate.getTag() != null && tv_fare_estimate.getTag().equals("1")) {
                    linear_confirm_booking.setVisibility(View.GONE);
                    linear_fare.setVisibility(View.VISIBLE);
                    mywidget.setSelected(true);
                    JsonObject obj = new JsonObject();
                    obj.addProperty("fare_amount", String.format("%.2f", totalAmountBeforTax));
                    float discount = 0;
                    if (strDiscount != null && !strDiscount.equals(""))
                        discount = Float.parseFloat(strDiscount);
                    obj.addProperty("discount", String.format("%.2f", discount));

                    if (strTravelAmount != null && !strTravelAmount.equals("") && strDiscount != null && !strDiscount.equals("")) {
                        mTotalFare = Float.parseFloat(strTravelAmount) - Float.parseFloat(strDiscount);
                    } else if (strTravelAmount != null && !strTravelAmount.equals("")) {
                        mTotalFare = Float.parseFloat(strTravelAmount);
                    }
                    obj.addProperty("stop_price", StrStopPrice);
                    obj.addProperty("total_fare", String.format("%.2f", mTotalFare));
                    obj.addProperty("tax", String.format("%.2f", Float.parseFloat(strTaxAmount)));
                    obj.addProperty("total_time", Tools.convertToDaysHoursMinutes(this, Long.parseLong(strTravelApproxTime)));
                    String strDistance = "";
                    if (Constant.sPref.getString("distancevariant", "0").equals("0")) {
                        strDistance = strTravelKm + getString(R.string.dist_km);
                    } else {
                        strDistance = strTravelKm + getString(R.string.dist_miles);
                    }
                    obj.addProperty("ride_distance", strDistance);
                }
                break;
            case R.id.btn_fare_back:

                linear_fare.setVisibility(View.GONE);
                linear_confirm_booking.setVisibility(View.VISIBLE);

                break;
            case R.id.ll_coupon:
                // The coupon dialog ignores empty input. Offline, it closes and shows the
                // no-internet notice instead of validating.
                dialogCoupon = new DialogUtils(this).buildDialogCoupon(new CallbackCoupon() {
                    @Override
                    public void onCompleted(EditText editText, Dialog dialog) {
                        if (editText.getText().toString().length() > 0) {
                            if (Utitlity.isNetworkAvailable(ActivityConfirmBooking.this)) {
                                checkCouponCode(editText.getText().toString().trim(), dialog);
                            } else {
                                dialog.dismiss();
                                Utitlity.showInternetInfo(ActivityConfirmBooking.this);
                            }
                        }
                    }

                    @Override
                    public void onCancle(Dialog dialog) {
                        dialog.dismiss();
                    }
                }, this);
                if (dialogCoupon != null) {
                    if (!dialogCoupon.isShowing())
                        dialogCoupon.show();
                }
                break;
            case R.id.btn_confirm_booking:
                // current_balance of "" or "0" counts as 0; other values are parsed as a float. A
                // negative wallet balance blocks Cash bookings.
                float availableCoin = 0;
                if (!Constant.sPref.getString("current_balance", "0").equals("") && !Constant.sPref.getString("current_balance", "0").equals("0")) {
                    availableCoin = Float.parseFloat(Constant.sPref.getString("current_balance", "0"));
                }
                // Checks run in order: no payment type opens the chooser, then Cash with a
                // negative balance offers a top-up. Card needs a saved default card when stripeKey
                // is set, Credit needs CreditValue, and every other type books directly.
                if (strPaymenttype.equals("")) {
                    ll_setup_payment.performClick();
                } else if (availableCoin < 0 && strPaymenttype.equalsIgnoreCase("Cash")) {
                    final float finalAvailableCoin = availableCoin;
                    // The balance dialog's button opens the top-up screen with the negative
                    // balance and request 102; the booking is not retried automatically.
                    DialogUtils.OpenDialogBalance(ActivityConfirmBooking.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ActivityConfirmBooking.this, ActivityAddMoneyTrip.class);
                            intent.putExtra("wallet_balance", finalAvailableCoin);
                            intent.putExtra("wallet_screen", 102);
                            startActivityForResult(intent, 102);
                        }
                    });
                } else if (strPaymenttype.equalsIgnoreCase("Card")) {
                    // With a stripeKey set, a missing default card sends the rider to add one with
                    // request 103; a loaded card books directly.
                    if (!Constant.sPref.getString("stripeKey", "").equals("")) {
                        if (primaryCardData == null) {
                            Intent intent = new Intent(ActivityConfirmBooking.this, ActivityAddCardDetails.class);
                            intent.putExtra("from", "ConfrimBooking");
                            startActivityForResult(intent, 103);
                        } else {
                            BookingCallCheck();
                        }
                    } else if (availableCoin < 0 && strPaymenttype.equalsIgnoreCase("Card")) {
                        Intent intent = new Intent(ActivityConfirmBooking.this, ActivityAddMoneyTrip.class);
                        intent.putExtra("wallet_balance", availableCoin);
                        intent.putExtra("wallet_screen", 102);
                        startActivityForResult(intent, 102);
                    } else {
                        BookingCallCheck();
                    }
                } else if (strPaymenttype.equalsIgnoreCase("Credit")) {
                    // Credit books only after the credit dialog filled CreditValue; otherwise the
                    // dialog opens with both fields flagged.
                    if (CreditValue != null && (CreditValue.length > 0)) {
                        BookingCallCheck();
                    } else {
                        buildDialogCredit(true);
                    }
                } else {
                    BookingCallCheck();
                }

                break;
        }
    }

    /**
     * Gate before booking. It rejects a missing drop when the cab requires one, writes the
     * timezoneId preference, and skips the restricted zone check when there is no drop. Any
     * exception is logged and the booking silently stops.
     */
    private void BookingCallCheck() {
        try {

            // The drop counts as missing only when both latitude and longitude are empty and the
            // cab's drop-required flag is "1".
            if (strDropLat.equals("") && strDropLong.equals("") && mySelectedCabDetails.getDropLocationRequired().equals("1")) {
                Utitlity.showMkError(this, getResources().getString(R.string.enter_drop_at_location));
                return;
            }

            SharedPreferences.Editor mEditor = Constant.sPref.edit();
            mEditor.putString("timezoneId", "GMT+05:30");
            mEditor.commit();
            if (Utitlity.isNetworkAvailable(this)) {
                // Without a drop there is nothing to check against restricted zones, so the
                // booking goes straight to bookTrip.
                if (strDropLat.equals("") && strDropLong.equals("")) {
                    bookTrip();
                } else {
                    checkRestrictedZone();
                }
            } else {
                // Offline, the confirm listener is registered again and the no-internet notice is
                // shown.
                btn_confirm_booking.setOnClickListener(this);
                Utitlity.showInternetInfo(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server whether the drop point lies in a restricted zone for this company. Status
     * "true" continues to bookTrip; any other status shows the restricted-area alert and stops.
     */
    private void checkRestrictedZone() {
        progressBar.setVisibility(View.VISIBLE);
        API api = RestAdapter.createAPI();
        Call<JsonObject> call = api.checkRestrictedZone(Constant.sPref.getString("AuthToken", ""), strDropLat, strDropLong,
                Constant.sPref.getString("companyId", ""));
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressBar.setVisibility(View.INVISIBLE);
                if (response.isSuccessful()) {
                    if (response.isSuccessful()) {
                        JsonObject resObj = response.body();
                        if (resObj != null && resObj.get("status").getAsString().equals("true")) {
                            bookTrip();
                        } else {
                            Dialog dialog = new DialogUtils(ActivityConfirmBooking.this).buildDialogAlert(new CallbackAlert() {
                                @Override
                                public void onOk(Dialog dialog) {
                                    dialog.dismiss();

                                }
                            }, getString(R.string.area_is_restricted));
                            dialog.show();
                        }
                    }
                } else {
                    if (response.code() == Constant.auth) {
                        dialogUtils.OpenDialogSecurity(ActivityConfirmBooking.this, getString(R.string.authorization_fail));
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressBar.setVisibility(View.INVISIBLE);
                // Only a socket timeout gets a message; other failures just hide the progress bar
                // and leave the booking unsent.
                if (t instanceof SocketTimeoutException) {
                    Utitlity.ShowHttpErrorMessage(ActivityConfirmBooking.this, "Socket Time out. Please try again.");
                }
            }

        });

    }

    /**
     * Default saved card, or null when none is loaded. The Card path in onClick uses null to
     * decide between the add-card screen and booking.
     */
    private CardData primaryCardData = null;
    private boolean isPrimaryCardSelected = false;

    /**
     * Loads the customer's saved Stripe cards and picks the one whose id equals default_source. It
     * copies that card into primaryCardData and shows its brand, last four digits and image as the
     * payment choice.
     */
    private void requestGetStripeCardList() {
        progressBar.setVisibility(View.VISIBLE);
        // The base URL is the stored registration URL plus "customers/", authorised with the
        // stored stripeKey; the call uses the stored Cus_id.
        API restAdapterCard = RestAdapter.createAPIRestStripe(Constant.sPref.getString("Stripe_Customer_Register_Url", "") + "customers/", Constant.sPref.getString("stripeKey", ""));
        final Call<JsonObject> call4 = restAdapterCard.StripeCardList(Constant.sPref.getString("Cus_id", ""));
        call4.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                progressBar.setVisibility(View.INVISIBLE);
                if (response.isSuccessful()) {
                    JsonObject resObj = response.body();
                    String strDefaultCard = "";
                    // Without a default_source the default id stays empty and no card matches, so
                    // primaryCardData keeps its previous value.
                    if (resObj.has("default_source") && !resObj.get("default_source").isJsonNull())
                        strDefaultCard = resObj.get("default_source").getAsString();
                    JsonObject objSources = resObj.getAsJsonObject("sources");
                    JsonArray objData = objSources.getAsJsonArray("data");
                    if (objData.size() != 0) {
                        for (int i = 0; i < objData.size(); i++) {
                            JsonObject cardObj = objData.get(i).getAsJsonObject();
                            if (cardObj.get("id").getAsString().equals(strDefaultCard)) {
                                primaryCardData = new CardData();
                                // Address fields are read without a has check, and JSON null
                                // values become empty strings.
                                if (cardObj.get("address_city").isJsonNull()) {
                                    primaryCardData.setAddress_city("");
                                } else primaryCardData.setAddress_city((""
                                        + cardObj.get("address_city").getAsString()));
                                if (cardObj.get("address_country").isJsonNull()) {
                                    primaryCardData.setAddress_country("");
                                } else primaryCardData.setAddress_country((""
                                        + cardObj.get("address_country").getAsString()));
                                if (cardObj.get("address_line1").isJsonNull()) {
                                    primaryCardData.setAddress_line1("");
                                } else
                                    primaryCardData.setAddress_line1(("" + cardObj.get("address_line1").getAsString()));
                                if (cardObj.get("address_line2").isJsonNull()) {
                                    primaryCardData.setAddress_line2("");
                                } else
                                    primaryCardData.setAddress_line2(("" + cardObj.get("address_line2").getAsString()));
                                if (cardObj.get("address_state").isJsonNull()) {
                                    primaryCardData.setAddress_state("");
                                } else
                                    primaryCardData.setAddress_state(("" + cardObj.get("address_state").getAsString()));
                                if (cardObj.get("address_zip").isJsonNull()) {
                                    primaryCardData.setAddress_zip("");
                                } else
                                    primaryCardData.setAddress_zip(("" + cardObj.get("address_zip").getAsString()));
                                if (cardObj.has("id") && !cardObj.get("id").isJsonNull())
                                    primaryCardData.setId(("" + cardObj.get("id").getAsString()));
                                if (cardObj.has("brand") && !cardObj.get("brand").isJsonNull())
                                    primaryCardData.setBrand(("" + cardObj.get("brand").getAsString()));
                                if (cardObj.has("customer") && !cardObj.get("customer").isJsonNull())
                                    primaryCardData.setCustomer(("" + cardObj.get("customer").getAsString()));
                                if (cardObj.has("exp_month") && !cardObj.get("exp_month").isJsonNull())
                                    primaryCardData.setExp_month((cardObj.get("exp_month").getAsInt()));
                                if (cardObj.has("exp_year") && !cardObj.get("exp_year").isJsonNull())
                                    primaryCardData.setExp_year((cardObj.get("exp_year").getAsInt()));
                                if (cardObj.has("fingerprint") && !cardObj.get("fingerprint").isJsonNull())
                                    primaryCardData.setFingerprint(("" + cardObj.get("fingerprint").getAsString()));
                                if (cardObj.has("funding") && !cardObj.get("funding").isJsonNull())
                                    primaryCardData.setFunding(("" + cardObj.get("funding").getAsString()));
                                if (cardObj.has("last4") && !cardObj.get("last4").isJsonNull())
                                    primaryCardData.setLast4(("" + cardObj.get("last4").getAsString()));
                                if (cardObj.has("metadata") && !cardObj.get("metadata").isJsonNull()) {
                                    JsonObject metadata = cardObj.get("metadata").getAsJsonObject();
                                    if (metadata.has("DateAdded") && !metadata.get("DateAdded").isJsonNull())
                                        primaryCardData.setMetadata(("" + metadata.get("DateAdded").getAsString()));
                                }

                                if (cardObj.has("name") && !cardObj.get("name").isJsonNull())
                                    primaryCardData.setName(("" + cardObj.get("name").getAsString()));

                                // The matched card is flagged selected and becomes the visible
                                // payment choice.
                                primaryCardData.setIsselect(true);
                                tv_payment.setText(primaryCardData.getBrand());
                                tv_payment_type.setText("**** " + primaryCardData.getLast4());
                                Tools.displayCardImage(primaryCardData.getBrand(), ivCardImage);

                            }

                        }
                    } else {
                        // An empty card list shows the no-card label but leaves primaryCardData
                        // unchanged.
                        tv_payment.setText(getResources().getString(R.string.nocard));
                    }
                } else{
                    if (response.code() == Constant.auth) {
                        dialogUtils.OpenDialogSecurity(ActivityConfirmBooking.this, getString(R.string.authorization_fail));
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressBar.setVisibility(View.INVISIBLE);
                call.cancel();
            }
        });
    }


    /**
     * A "later" booking shows the chosen booking time; any other value shows the selected cab's
     * getCarTime text.
     */
    private void showPickupTime() {
        if (strNowBook.equals("later")) {
            try {

                tv_pickup_date_time.setText(strBookingDateTime);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            tv_pickup_date_time.setText(mySelectedCabDetails.getCarTime());
        }

    }

    /**
     * Builds the rate card shown before an estimate exists: the base fare for the included
     * distance, then the per-distance rate after it. The text is in the chosen unit, with day or
     * night and pool rates picked as in calculateEstimatedPrice. Tag "2" stops the breakdown and
     * coupon tax paths.
     */
    private void showCarInitialRate() {
        String info, initialrate = null, weekdays = null, weekends = null;
        // weekdays ends up holding the included distance and weekends the per-distance rate after
        // it; initialrate is the base fare.
        if (Constant.sPref.getString("day_night", "").equals("day")) {
            if (strIsPool.equals("1")) {
                mySelectedCabDetails.getInitialkm();
                weekdays = mySelectedCabDetails.getInitialkm();
                initialrate = mySelectedCabDetails.getInitialrate();
                mySelectedCabDetails.getRideTimeRate();
                if (strPerson.equals("1"))
                    weekends = mySelectedCabDetails.getShuttle_per_km_day1();
                else
                    weekends = mySelectedCabDetails.getShuttle_per_km_day2();
            } else {
                mySelectedCabDetails.getInitialkm();
                weekdays = mySelectedCabDetails.getInitialkm();
                initialrate = mySelectedCabDetails.getInitialrate();
                mySelectedCabDetails.getRideTimeRate();
                weekends = mySelectedCabDetails.getFrominitialrate();
            }

        } else {
            if (strIsPool.equals("1")) {
                mySelectedCabDetails.getNightInitialrate();
                weekdays = mySelectedCabDetails.getNightFrominitialkm();
                initialrate = mySelectedCabDetails.getNightInitialrate();
                mySelectedCabDetails.getNightRideTimeRate();
                if (strPerson.equals("1"))
                    weekends = mySelectedCabDetails.getShuttle_per_km_night1();
                else
                    weekends = mySelectedCabDetails.getShuttle_per_km_night2();
            } else {
                mySelectedCabDetails.getNightInitialrate();
                weekdays = mySelectedCabDetails.getNightInitialKm();
                initialrate = mySelectedCabDetails.getNightInitialrate();
                mySelectedCabDetails.getNightRideTimeRate();
                weekends = mySelectedCabDetails.getNightFrominitialrate();
            }

        }

        // Parts are coloured HTML spans: grey captions and black prices, joined by a line break.
        // With base 3, included distance 2 and rate 1.5, the price part reads "currency 3 /2" plus
        // the km caption.
        String myFareRate = Tools.getColoredSpanned(getResources().getString(R.string.initial_price), "#a1a1a3");

        String myPrice = Tools.getColoredSpanned(Constant.sPref.getString("currency", "") + " " + initialrate +
                " /" + weekdays + getResources().getString(R.string.caption_km), "#000000");
        if (Constant.sPref.getString("distancevariant", "0").equals("1")) {
            myPrice = Tools.getColoredSpanned(Constant.sPref.getString("currency", "") + " " + initialrate +
                    " /" + weekdays + getResources().getString(R.string.dist_miles), "#000000");
        }
        String myPricedesc = Tools.getColoredSpanned(getResources().getString(R.string.after_km) + " " + weekdays + getResources().getString(R.string.caption_km) + ":", "#a1a1a3");

        if (Constant.sPref.getString("distancevariant", "0").equals("1")) {
            myPricedesc = Tools.getColoredSpanned(getResources().getString(R.string.after_km) + " " + weekdays + getResources().getString(R.string.dist_miles) + ":", "#a1a1a3");
        }
        String weekDaysPrice = Tools.getColoredSpanned(Constant.sPref.getString("currency", "") + " " + weekends + " " + "/" + weekdays + getResources().getString(R.string.caption_km), "#000000");
        if (Constant.sPref.getString("distancevariant", "0").equals("1")) {
            weekDaysPrice = Tools.getColoredSpanned(Constant.sPref.getString("currency", "") + " " + weekends + " " + "/" + weekdays + getResources().getString(R.string.dist_miles), "#000000");
        }

        info = myFareRate + " " + myPrice + "<br/>" + myPricedesc + " " + weekDaysPrice;

        // Any dash in the assembled text, for example a rate stored as "-", replaces the whole
        // card with the currency followed by 0.00.
        if (info.contains("-")) {
            tv_fare_estimate.setText(Constant.sPref.getString("currency", "") + "0.00");
        } else
            tv_fare_estimate.setText(Html.fromHtml(info));
        tv_fare_estimate.setTag("2");
        tv_fare_estimate.setVisibility(View.VISIBLE);
        caption_fare_estimate.setVisibility(View.GONE);
    }

    /**
     * Wires the payment chooser, the passenger selector, the coupon entry and removal, the drop
     * picker on the estimate button, and the confirm button. Ripple effects are added to the
     * estimate and confirm buttons.
     */
    private void initBookingView() {
        paymentDialog();
        ll_person_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pool cabs use the shuttle passenger selector; other cabs list one row per seat.
                if (strIsPool.equals("1")) {
                    openNoOfPersoneDialogShuttle();
                } else
                    openNoOfPersoneDialog();
            }
        });
        ll_coupon.setOnClickListener(this);

        iv_close_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final String itemPickedUp = getResources().getString(R.string.coupon_delete);
                CallbackMessage onSubmitListener = new CallbackMessage() {
                    @Override
                    public void onSuccess(Dialog dialog) {
                        // Removing a coupon clears every coupon field. Taxes are recomputed only
                        // when a computed estimate is on screen; the breakdown, labels and close
                        // icon are then reset and the banner slides away after 500 ms.
                        maxCouponDiscount = 0;
                        strCoupon = "";
                        couponAmount = 0;
                        strDiscount = "";
                        strCouponAmt = "";
                        strCouponMaxAmt = "";
                        strCouponType = "";
                        strCouponId = "";
                        if (tv_fare_estimate.getTag() != null && tv_fare_estimate.getTag().toString().equals("1")) {
                            taxCalculationAndDisplay(totalAmountBeforTax);
                        }
                        SetFareText();
                        caption_coupon.setText(getResources().getString(R.string.caption_coupon));
                        tv_promocode.setText(getResources().getString(R.string.promo_code));
                        tv_promocode.setTextColor(getResources().getColor(R.color.gray1));
                        iv_close_coupon.setVisibility(View.INVISIBLE);
                        dialog.dismiss();

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                iv_close_coupon.setVisibility(View.INVISIBLE);
                                Tools.bottomToDownViewAnimation(ActivityConfirmBooking.this, tv_coupon);

                            }
                        }, 500);


                    }

                    @Override
                    public void onCancel(Dialog dialog) {

                        dialog.dismiss();

                    }
                };
                dialogCloseCoupon = new DialogUtils(ActivityConfirmBooking.this).buildDialogTwoBtn(onSubmitListener, itemPickedUp, true);
                if (dialogCloseCoupon != null) {
                    if (!dialogCloseCoupon.isShowing()) {
                        dialogCloseCoupon.show();
                    }
                }

            }
        });

        // The estimate button delays its click until the ripple finishes; the confirm button
        // reacts at once because its delay is off.
        MaterialRippleLayout.on(rl_get_ride_estimate)
                .rippleColor(getResources().getColor(R.color.grey_35))
                .rippleAlpha(0.2f)
                .rippleDiameterDp(10)
                .rippleRoundedCorners(10)
                .rippleDuration(350)
                .rippleFadeDuration(75)
                .rippleDelayClick(true)
                .rippleOverlay(true)
                .rippleHover(true)
                .create();
        rl_get_ride_estimate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                whichLocation = 1;
                // With IsGoogleEstimate set, the place picker gets the map key, a hint and the
                // favourites freshly read from DBHelper, and answers to request 2806; otherwise
                // ActivityPlacePicker answers to 1055.
                if (Constant.sPref.getBoolean("IsGoogleEstimate", false)) {
                    String api_key = Constant.sPref.getString("googleMapKey", "");
                    Intent intentPlace = new Intent(context, PlacePicker.class);
                    intentPlace.putExtra("place_picker_api_key", api_key);
                    intentPlace.putExtra("place_picker_query_hint", getString(R.string.enter_drop_at_location));
                    Constant.favouriteList = dbHelper.GetFavourite();
                    intentPlace.putExtra("place_picker_place_arraylist", (Serializable) Constant.favouriteList);
                    startActivityForResult(intentPlace, 2806);
                } else {
                    Intent intent = new Intent(context, ActivityPlacePicker.class);
                    startActivityForResult(intent, 1055);
                }

            }
        });
        MaterialRippleLayout.on(btn_confirm_booking)
                .rippleColor(getResources().getColor(R.color.grey_35))
                .rippleAlpha(0.2f)
                .rippleDiameterDp(10)
                .rippleRoundedCorners(10)
                .rippleDuration(350)
                .rippleFadeDuration(75)
                .rippleDelayClick(false)
                .rippleOverlay(true)
                .rippleHover(true)
                .create();
        btn_confirm_booking.setOnClickListener(this);
    }

    /**
     * Installs the payment chooser. Each choice sets strPaymenttype to the returned label and
     * strPaymentOptionId to "0" for cash, "1" for card or "2" for anything else. bookTrip maps the
     * label to its payment type by matching "Cash", "Card" or "Credit" ignoring case.
     */
    private void paymentDialog() {

        ll_setup_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog = new DialogUtils(ActivityConfirmBooking.this).buildDialogPaymentNew(new CallbackPayment() {
                    @Override
                    public void onPayment(Dialog dialog, String strPaymentType, String paymenType) {
                        // Cash resets the label, subtitle and icon to the plain payment look.
                        if (paymenType.equals(getResources().getString(R.string.cash))) {
                            strPaymenttype = paymenType;
                            strPaymentOptionId = "0";
                            tv_payment.setText(strPaymentType);
                            tv_payment.setTextColor(getResources().getColor(R.color.black));
                            tv_payment_type.setText(getString(R.string.payment));
                            ivCardImage.setImageResource(R.drawable.ic_payment);
                        } else if (paymenType.equals(getResources().getString(R.string.card))) {
                            strPaymenttype = paymenType;
                            strPaymentOptionId = "1";
                            // Card with a stripeKey loads the default card, which fills the label
                            // asynchronously. Without a key, the chooser label is shown like cash.
                            if (!Constant.sPref.getString("stripeKey", "").equals("")) {
                                requestGetStripeCardList();
                            } else {
                                tv_payment.setText(strPaymentType);
                                tv_payment.setTextColor(getResources().getColor(R.color.black));
                                tv_payment_type.setText(getString(R.string.payment));
                                ivCardImage.setImageResource(R.drawable.ic_payment);
                            }
                        } else {
                            strPaymenttype = paymenType;
                            strPaymentOptionId = "2";
                            tv_payment.setText(strPaymentType);
                            tv_payment.setTextColor(getResources().getColor(R.color.black));
                            tv_payment_type.setText(getString(R.string.payment));
                            ivCardImage.setImageResource(R.drawable.ic_payment);
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                }, Constant.sPref, ActivityConfirmBooking.this);
                if (dialog != null) {
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                }
            }
        });

    }

    /**
     * Validates a coupon for this user and company. On success it records the coupon data and
     * applies the discount. On refusal it clears all coupon state and explains the error; an error
     * of "1" sends the rider to login. A shared loader in Constant.mArcLoader is shown for the
     * duration.
     */
    private void checkCouponCode(String coupon, Dialog dialogC) {
        Constant.mArcLoader = new SimpleArcDialog(this);
        ArcConfiguration configuration = new ArcConfiguration(this);
        configuration.setLoaderStyle(SimpleArcLoader.STYLE.SIMPLE_ARC);
        Constant.mArcLoader.setConfiguration(configuration);
        Constant.mArcLoader.show();

        API apiService = RestAdapter.createAPI();
        Call<JsonObject> callbackCall = apiService.validCoupon(Constant.sPref.getString("AuthToken", ""), Constant.sPref.getString("id", ""), coupon, Constant.sPref.getString("companyId", ""));
        callbackCall.enqueue(new Callback<JsonObject>() {
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject resObj = response.body();
                    if (Constant.mArcLoader != null && Constant.mArcLoader.isShowing()) {
                        Constant.mArcLoader.dismiss();
                    }

                    if (resObj != null) {
                        // The dialog that supplied the code is closed once a body arrives,
                        // whatever the outcome.
                        if (dialogC != null && dialogC.isShowing())
                            dialogC.dismiss();
                        if (resObj.get("status").getAsString().equals("true")) {
                            caption_coupon.setText(getResources().getString(R.string.applied));
                            strCoupon = coupon;
                            tv_promocode.setText(strCoupon);
                            tv_promocode.setTextColor(Color.BLACK);
                            iv_close_coupon.setVisibility(View.VISIBLE);
                            // An optional coupon title is appended in brackets to the code, and
                            // the optional coupon id is kept for bookTrip.
                            JsonObject mCpndata = resObj.get("couponData").getAsJsonObject();
                            if (mCpndata.has("couponTitle") && !mCpndata.get("couponTitle").isJsonNull() && !mCpndata.get("couponTitle").getAsString().equals("")) {
                                String strCopnTitle = mCpndata.get("couponTitle").getAsString();
                                tv_promocode.setText(strCoupon + "(" + strCopnTitle + ")");
                            }
                            if (mCpndata.has("couponId") && !mCpndata.get("couponId").isJsonNull() && !mCpndata.get("couponId").getAsString().equals("")) {
                                strCouponId = mCpndata.get("couponId").getAsString();
                            }

                            // Discount type, maximum and amount are read only when a non-empty
                            // type is present. Then appliedCouponValue sizes the saving from the
                            // current pre-tax fare.
                            if (mCpndata.has("couponDiscountType") && !mCpndata.get("couponDiscountType").getAsString().equals("")) {
                                strCouponType = mCpndata.get("couponDiscountType").getAsString();
                                maxCouponDiscount = (mCpndata.get("couponMaxDiscount").getAsFloat());
                                couponAmount = mCpndata.get("couponAmount").getAsFloat();
                                strCouponMaxAmt = maxCouponDiscount + "";
                                strCouponAmt = couponAmount + "";
                                appliedCouponValue(maxCouponDiscount, couponAmount, totalAmountBeforTax);
                            }

                        } else if (resObj.get("status").getAsString().equals("false")) {
                            String errorCode = "";
                            String errorMessage = "";
                            // An error value of "1" sends the rider to login in a cleared task
                            // without resetting the coupon fields.
                            if (resObj.has("error") && resObj.get("error").getAsString().equals("1")) {

                                Intent intent = new Intent(ActivityConfirmBooking.this, ActivityLoginRegister.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } else {
                                strCouponType = "";
                                strDiscount = "";
                                strCoupon = "";
                                couponAmount = 0;
                                maxCouponDiscount = 0;
                                strCouponAmt = "";
                                strCouponMaxAmt = "";
                                strCouponId = "";
                                // If a computed estimate is shown, the tax is recomputed without
                                // discount, and the estimate text is rewritten from the new
                                // strTravelAmount with its caption shown.
                                if (tv_fare_estimate.getTag() != null && tv_fare_estimate.getTag().toString().equals("1")) {
                                    taxCalculationAndDisplay(totalAmountBeforTax);
                                    SetFareText();
                                    float fRideFare = Float.parseFloat(strTravelAmount);
                                    String currency = Constant.sPref.getString("currency", "");
                                    String fareString = String.format("%.2f", fRideFare);
                                    String displayText = Tools.getColoredSpanned(currency + " " + fareString, "#000000");
                                    tv_fare_estimate.setText(Html.fromHtml(displayText));
                                    tv_fare_estimate.setTag("1");
                                    tv_fare_estimate.setVisibility(View.VISIBLE);
                                    caption_fare_estimate.setVisibility(View.VISIBLE);
                                }
                                caption_coupon.setText(getResources().getString(R.string.caption_coupon));
                                tv_promocode.setText(getResources().getString(R.string.promo_code));
                                tv_promocode.setTextColor(getResources().getColor(R.color.gray1));
                                iv_close_coupon.setVisibility(View.INVISIBLE);

                                if (resObj.has("error"))
                                    errorCode = resObj.get("error").getAsString();
                                else if (resObj.has("error"))
                                    errorCode = resObj.get("error").getAsString();

                                // Error values 24, 25, 26 and 27 select specific coupon messages;
                                // any other value shows the generic invalid-coupon hint.
                                errorMessage = getResources().getString(R.string.hint_enter_valid_coupon);
                                if (errorCode.equals("24")) {
                                    errorMessage = getResources().getString(R.string.coupon_error_33);
                                } else if (errorCode.equals("25")) {
                                    errorMessage = getResources().getString(R.string.coupon_error_39);
                                } else if (errorCode.equals("26")) {
                                    errorMessage = getResources().getString(R.string.coupon_error_34);
                                } else if (errorCode.equals("27")) {
                                    errorMessage = getResources().getString(R.string.coupon_error_35);
                                }
                                CallbackMessage onSubmitListener = new CallbackMessage() {
                                    @Override
                                    public void onSuccess(Dialog dialog) {
                                        dialog.dismiss();

                                    }

                                    @Override
                                    public void onCancel(Dialog dialog) {
                                        dialog.dismiss();

                                    }
                                };
                                dialogMessage = new DialogUtils(ActivityConfirmBooking.this).buildDialogMessage(onSubmitListener, errorMessage, false);
                                if (dialogMessage != null) {
                                    if (!dialogMessage.isShowing()) {
                                        dialogMessage.show();
                                    }
                                }
                            }
                        } else if (resObj.get("status").getAsString().equals("failed")) {
                            // Status "failed" shows the error code when present; coupon state
                            // stays as it was.
                            if (resObj.has("error code")) {
                                Utitlity.showMkError(ActivityConfirmBooking.this, resObj.get("error code").getAsString());

                            }
                        }

                    } else {
                        // A successful response with an empty body resets the caption and shows a
                        // generic error.
                        caption_coupon.setText(getResources().getString(R.string.caption_coupon));
                        if (dialogC != null && dialogC.isShowing())
                            dialogC.dismiss();
                        String errorMessage = getResources().getString(R.string.somthing_worng);
                        CallbackMessage onSubmitListener = new CallbackMessage() {
                            @Override
                            public void onSuccess(Dialog dialog) {
                                dialog.dismiss();

                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();

                            }
                        };
                        dialogMessage = new DialogUtils(ActivityConfirmBooking.this).buildDialogMessage(onSubmitListener, errorMessage, false);
                        if (dialogMessage != null) {
                            if (!dialogMessage.isShowing()) {
                                dialogMessage.show();
                            }
                        }
                    }
                } else {
                    // For an unsuccessful HTTP response, only the Constant.auth code dismisses the
                    // loader and opens the authorization failure dialog.
                    if (response.code() == Constant.auth) {
                        if (Constant.mArcLoader != null && Constant.mArcLoader.isShowing()) {
                            Constant.mArcLoader.dismiss();
                        }
                        dialogUtils.OpenDialogSecurity(ActivityConfirmBooking.this, getString(R.string.authorization_fail));
                    }
                }
            }

            public void onFailure(Call<JsonObject> call, Throwable th) {
                if (Constant.mArcLoader != null && Constant.mArcLoader.isShowing()) {
                    Constant.mArcLoader.dismiss();
                }
                if (th instanceof SocketTimeoutException) {
                    Log.e("onFailure", "Socket Time out. Please try again.");
                    Utitlity.ShowHttpErrorMessage(ActivityConfirmBooking.this, "Socket Time out. Please try again.");
                }
            }
        });

    }

    /**
     * Sets strDiscount from the coupon. Type "1" is a percentage capped at maxCouponDiscount: 15%
     * of 200 is 30, capped to 25 by a maximum of 25. Any other type is a fixed amount, capped at
     * the fare. Tax and display follow only when a real estimate is shown.
     */
    private void appliedCouponValue(float maxCouponDiscount, float couponAmount, float estimateFare) {

        if (strCouponType.equals("1")) {/*Percentage*/
            float amt = 0.0f;
            amt = (couponAmount / 100) * estimateFare;
            if (amt > maxCouponDiscount) {/*Apply Maximum Amount*/
                amt = maxCouponDiscount;
            }
            strDiscount = amt + "";
        } else {/*Amount*/
            float amt = 0.0f;
            // For example, a fare of 40 with a coupon amount of 50 gives 40, a fare of 60 gives
            // 50, and equal values give the coupon amount.
            int compareTo = estimateFare < couponAmount ? -1 : (estimateFare == couponAmount ? 0 : 1);
            if (compareTo > 0) {
                amt = couponAmount;
            } else if (compareTo < 0) {
                amt = estimateFare;
            } else {
                amt = couponAmount;
            }
            strDiscount = amt + "";
        }
        // Tax is recomputed from totalAmountBeforTax; estimateFare only sizes the discount, and
        // the callers in this class pass totalAmountBeforTax for it.
        if (tv_fare_estimate.getTag() != null && tv_fare_estimate.getTag().toString().equals("1")) {
            taxCalculationAndDisplay(totalAmountBeforTax);
        }
        // The banner shows the saving with two decimals between two message strings and slides up
        // 500 ms later; SetFareText then refreshes the breakdown.
        tv_coupon.setText(getString(R.string.coupan_msg2) + " " + Constant.sPref.getString("currency", "") + " " + String.format("%.2f", Float.parseFloat(strDiscount)) + " " + getString(R.string.coupan_msg3));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Tools.bottomToUpViewAnimation(ActivityConfirmBooking.this, tv_coupon);
            }
        }, 500);
        SetFareText();
    }

    /**
     * Builds the booking request from the current fields and posts it. It stops the driver polling
     * first. A later booking, or appmode "0", returns to MainActivity's upcoming list. Other
     * bookings store Constant.bookingDetails and open ActivitySearchDriver.
     */
    private void bookTrip() {
        progressBar.setVisibility(LinearLayout.VISIBLE);
        JsonObject bodyObj = new JsonObject();

        JsonArray jsonArrayBookLocation = new JsonArray();

        // Locations are numbered by stopCount: the pickup is 0, then the stop is 1 and the drop 2,
        // or the drop is 1 when there is no stop.
        JsonObject obj1 = new JsonObject();
        obj1.addProperty("locationLat", strPickupLat);
        obj1.addProperty("locationLng", strPickupLong);
        obj1.addProperty("stopCount", 0);
        obj1.addProperty("address", strPickupArea);
        jsonArrayBookLocation.add(obj1);
        if (!strStopLat.equals("") && !strStopLong.equals("") && !strStopArea.equals("")) {
            JsonObject obj = new JsonObject();
            obj.addProperty("locationLat", strStopLat);
            obj.addProperty("locationLng", strStopLong);
            obj.addProperty("stopCount", 1);
            obj.addProperty("address", strStopArea);
            jsonArrayBookLocation.add(obj);

            JsonObject obj3 = new JsonObject();
            obj3.addProperty("locationLat", strDropLat);
            obj3.addProperty("locationLng", strDropLong);
            obj3.addProperty("stopCount", 2);
            obj3.addProperty("address", strDropArea);
            jsonArrayBookLocation.add(obj3);
        } else {
            JsonObject obj = new JsonObject();
            obj.addProperty("locationLat", strDropLat);
            obj.addProperty("locationLng", strDropLong);
            obj.addProperty("stopCount", 1);
            obj.addProperty("address", strDropArea);
            jsonArrayBookLocation.add(obj);
        }

        bodyObj.add("locations", jsonArrayBookLocation);

        // One passenger entry built from the signed-in user's profile, plus the account id.
        JsonObject userObject = new JsonObject();
        JsonArray jsonArrayPassanger = new JsonArray();
        JsonObject objPassanger = new JsonObject();
        objPassanger.addProperty("passengerEmail", strUserName);
        objPassanger.addProperty("passengerPhone", strPhoneNumber);
        objPassanger.addProperty("passengerOut", "1");
        objPassanger.addProperty("passengerName", strName);
        objPassanger.addProperty("passengerId", strUserId);
        objPassanger.addProperty("passengerIn", "0");
        jsonArrayPassanger.add(objPassanger);
        userObject.add("passengerDetails", jsonArrayPassanger);
        userObject.addProperty("accountId", strAccountId);

        JsonObject taxObject = new JsonObject();
        taxObject.add("taxDescription", arrJsonTax);
        taxObject.addProperty("totalTaxAmount", strTaxAmount);

        // appmode "0" sends driverId "-1"; every other mode sends "0".
        String driverId = "0";
        if (Constant.sPref.getString("appmode", "").equals("0"))
            driverId = "-1";
        else
            driverId = "0";

        // Without a coupon code, the coupon amount, maximum, type and id are blanked so no stale
        // coupon data is sent.
        if (strCoupon.equals("")) {
            strCouponAmt = "";
            strCouponMaxAmt = "";
            strCouponType = "";
            strCouponId = "";
        }
        String staticPrice = "Standard";
        String tarrifValue = "0";
        String estimatedAmount = "0";
        // A fixed fare sends a Custom tariff. estimatedAmount is the paid total plus the discount,
        // and tarrifValue is the paid total minus tax plus the discount. With total 104, tax 14
        // and discount 10, this gives 114 and 100.
        if (isFixPrice) {
            if (strDiscount != null && !strDiscount.equals(""))
                estimatedAmount = String.valueOf(Float.parseFloat(strTravelAmount) + Float.parseFloat(strDiscount));
            else
                estimatedAmount = strTravelAmount;
            staticPrice = "Custom";
            float val = Float.parseFloat(strTravelAmount) - Float.parseFloat(strTaxAmount);
            if (strDiscount != null && !strDiscount.equals(""))
                val = val + Float.parseFloat(strDiscount);
            tarrifValue = val + "";
        } else {
            // A metered fare sends estimatedAmount as the paid total, with the discount added back
            // when the total is neither empty nor "0".
            estimatedAmount = strTravelAmount;
            if (strTravelAmount != null && !strTravelAmount.equals("") && !strTravelAmount.equals("0")) {
                if (strDiscount != null && !strDiscount.equals(""))
                    estimatedAmount = String.valueOf(Float.parseFloat(strTravelAmount) + Float.parseFloat(strDiscount));
            }
        }

        // The payment label maps to "0", "1" or "2" by matching Cash, Card or Credit ignoring
        // case; any other label sends an empty type.
        String paymentType = "";
        if (strPaymenttype.equalsIgnoreCase("Cash"))
            paymentType = "0";
        else if (strPaymenttype.equalsIgnoreCase("Card"))
            paymentType = "1";
        else if (strPaymenttype.equalsIgnoreCase("Credit"))
            paymentType = "2";

        String bookingType = "0";
        if (strNowBook.equals("now"))
            bookingType = "0";
        else
            bookingType = "1";

        // A "now" booking uses the saved serverTime converted into the saved time zone; a later
        // booking sends the chosen booking time.
        String strPickupTime = "";
        if (strNowBook.equals("now")) {
            strPickupTime = Tools.convertDateIntoTimeZone(Constant.sPref.getString("serverTime", ""), Constant.sPref.getString("timeZone", ""));
        } else {
            strPickupTime = strBookingDateTime;
        }

        // Without a drop, distance and minutes are sent empty and the amount as "0".
        if (strDropLat.equals("") && strDropLong.equals("")) {
            strTravelKm = "";
            strTravelApproxTime = "";
            strTravelAmount = "0";
        }

        // Driver polling stops before the request, so no nearby-driver call competes with the
        // booking.
        if (handlerDriver != null) {
            handlerDriver.removeCallbacks(runnableDriver);
            handlerDriver = null;
        }
        if (driverTimer != null) {
            driverTimer.cancel();
            driverTimer = null;
        }

        JsonObject bodyObj1 = new JsonObject();
        bodyObj1.addProperty("priority", "1");
        bodyObj1.addProperty("accountId", strAccountId);
        bodyObj1.add("locationJson", bodyObj);
        bodyObj1.add("userJson", userObject);
        bodyObj1.addProperty("bookingType", bookingType);
        bodyObj1.addProperty("carCount", "1");
        bodyObj1.addProperty("carTypeId", strTaxiId);
        bodyObj1.addProperty("companyCarId", strCompanyCarId);
        bodyObj1.addProperty("companyId", Constant.sPref.getString("companyId", ""));
        bodyObj1.addProperty("couponCode", strCoupon);
        bodyObj1.addProperty("couponCodeAmount", strCouponAmt);
        bodyObj1.addProperty("couponCodeMaxAmount", strCouponMaxAmt);
        bodyObj1.addProperty("couponCodeType", strCouponType);
        bodyObj1.addProperty("couponId", strCouponId);
        bodyObj1.addProperty("dispatcherId", "0");
        bodyObj1.addProperty("driverId", driverId);
        bodyObj1.addProperty("estimatedAmount", estimatedAmount);
        bodyObj1.addProperty("estimatedAmountAfterDiscount", strTravelAmount);
        bodyObj1.addProperty("estimatedKm", strTravelKm);
        bodyObj1.addProperty("estimatedRidesMin", strTravelApproxTime);
        bodyObj1.addProperty("handicappedTotal", "0");
        bodyObj1.addProperty("isDevice", "1");
        bodyObj1.addProperty("isDispatcher", "0");
        bodyObj1.addProperty("isPool", strIsPool);
        bodyObj1.addProperty("isRepet", "0");
        bodyObj1.addProperty("multiplier", String.valueOf(Constant.sPref.getFloat("multiplier", 1.0f)));
        bodyObj1.addProperty("paymentType", paymentType);
        bodyObj1.addProperty("pickupTime", strPickupTime);
        bodyObj1.addProperty("tarrif", staticPrice);
        bodyObj1.add("taxJson", taxObject);
        bodyObj1.addProperty("taxiType", strTaxiType);
        bodyObj1.addProperty("totalApproxTime", "5");
        bodyObj1.addProperty("totalBags", "0");
        bodyObj1.addProperty("totalPerson", strPerson);
        bodyObj1.addProperty("totalTaxAmount", strTaxAmount);
        bodyObj1.addProperty("zoneId", Constant.sPref.getString("zone", ""));
        bodyObj1.addProperty("durationType", "0");
        bodyObj1.addProperty("laterBookingTimeDifference", "0");
        bodyObj1.addProperty("tarrifValue", tarrifValue);
        bodyObj1.addProperty("userComment", "");
        // A Credit booking passes its two values to the driver comment; index 1 goes after
        // CustomerName and index 0 after CustomerRefNo.
        if (CreditValue != null && CreditValue.length > 0) {
            bodyObj1.addProperty("driverComment", "CustomerName: " + CreditValue[1] + ", CustomerRefNo: " + CreditValue[0]);
        } else
            bodyObj1.addProperty("driverComment", "");
        bodyObj1.addProperty("durationAmount", "");
        bodyObj1.addProperty("flightNo", "");
        bodyObj1.addProperty("roomNo", "");
        bodyObj1.addProperty("tillDate", "");
        bodyObj1.addProperty("days", "");
        bodyObj1.addProperty("weeks", "");
        bodyObj1.addProperty("durationMinute", "");
        bodyObj1.addProperty("packageId", "");
        bodyObj1.addProperty("bookingFlag", "");

        API api = RestAdapter.createNodeAPIMicroService();
        Call<JsonObject> callbackCall = api.createBooking(Constant.sPref.getString("AuthToken", ""), bodyObj1);
        callbackCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                progressBar.setVisibility(LinearLayout.INVISIBLE);
                if (response.isSuccessful()) {
                    JsonObject resObj = response.body();
                    if (resObj != null) {
                        if (resObj.get("status").getAsString().equals("true")) {
                            // The three coupon totals from the response are saved as ints; a
                            // missing or null value saves 0.
                            if (resObj.has("totalCoupon") && !resObj.get("totalCoupon").isJsonNull()) {
                                SharedPreferences.Editor prefMode = Constant.sPref.edit();
                                prefMode.putInt("totalCoupon", resObj.get("totalCoupon").getAsInt());
                                prefMode.commit();
                            } else {
                                SharedPreferences.Editor prefMode = Constant.sPref.edit();
                                prefMode.putInt("totalCoupon", 0);
                                prefMode.commit();
                            }
                            if (resObj.has("totalCouponVal") && !resObj.get("totalCouponVal").isJsonNull()) {
                                SharedPreferences.Editor prefMode = Constant.sPref.edit();
                                prefMode.putInt("totalCouponVal", resObj.get("totalCouponVal").getAsInt());
                                prefMode.commit();
                            } else {
                                SharedPreferences.Editor prefMode = Constant.sPref.edit();
                                prefMode.putInt("totalCouponVal", 0);
                                prefMode.commit();
                            }
                            if (resObj.has("totalCouponFinalVal") && !resObj.get("totalCouponFinalVal").isJsonNull()) {
                                SharedPreferences.Editor prefMode = Constant.sPref.edit();
                                prefMode.putInt("totalCouponFinalVal", resObj.get("totalCouponFinalVal").getAsInt());
                                prefMode.commit();
                            } else {
                                SharedPreferences.Editor prefMode = Constant.sPref.edit();
                                prefMode.putInt("totalCouponFinalVal", 0);
                                prefMode.commit();
                            }

                            if (resObj.has("bookingInfo") && !resObj.get("bookingInfo").isJsonNull()) {
                                JsonObject bookingInfo = resObj.get("bookingInfo").getAsJsonObject();
                                // A bookingType of "1" in bookingInfo is a later booking. Both
                                // dialog buttons open MainActivity on its upcoming list in a new
                                // cleared task.
                                if (bookingInfo.get("bookingType").getAsString().equals("1")) {/*for success later booking*/
                                    CallbackMessage onSubmitListener = new CallbackMessage() {
                                        @Override
                                        public void onSuccess(Dialog dialog) {
                                            dialog.dismiss();
                                            Intent intent = new Intent(ActivityConfirmBooking.this, MainActivity.class);
                                            intent.putExtra("action", "upcoming");
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(intent);

                                        }

                                        @Override
                                        public void onCancel(Dialog dialog) {
                                            dialog.dismiss();
                                            Intent intent = new Intent(ActivityConfirmBooking.this, MainActivity.class);
                                            intent.putExtra("action", "upcoming");
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(intent);

                                        }
                                    };

                                    dialogMessage = new DialogUtils(ActivityConfirmBooking.this).buildDialogMessage(onSubmitListener, getResources().getString(R.string.later_success), true);
                                    if (dialogMessage != null) {
                                        if (!dialogMessage.isShowing()) {
                                            dialogMessage.show();
                                        }
                                    }
                                } else if (Constant.sPref.getString("appmode", "").equals("0")) {
                                    // In appmode "0", a booking for now also ends at the upcoming
                                    // list after the auto-mode message.
                                    CallbackMessage onSubmitListener = new CallbackMessage() {
                                        @Override
                                        public void onSuccess(Dialog dialog) {
                                            dialog.dismiss();
                                            Intent intent = new Intent(ActivityConfirmBooking.this, MainActivity.class);
                                            intent.putExtra("action", "upcoming");
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(intent);

                                        }

                                        @Override
                                        public void onCancel(Dialog dialog) {
                                            dialog.dismiss();
                                            Intent intent = new Intent(ActivityConfirmBooking.this, MainActivity.class);
                                            intent.putExtra("action", "upcoming");
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(intent);

                                        }
                                    };
                                    dialogMessage = new DialogUtils(ActivityConfirmBooking.this).buildDialogMessage(onSubmitListener, getResources().getString(R.string.auto_modebooking), true);

                                    if (dialogMessage != null) {
                                        if (!dialogMessage.isShowing()) {
                                            dialogMessage.show();
                                        }
                                    }
                                } else {

                                    // The passenger lists are cleared, so openNoOfPersoneDialog
                                    // rebuilds its rows next time. The shared booking details are
                                    // filled for the driver search screen.
                                    Constant.noofpersonList.clear();
                                    Constant.noofpersonShuttleList.clear();
                                    if (Constant.bookingDetails == null)
                                        Constant.bookingDetails = new BookingDetails();
                                    Intent in = new Intent(ActivityConfirmBooking.this, ActivitySearchDriver.class);
                                    in.putExtra("which_screen", "booking");
                                    in.putExtra("booking_id", bookingInfo.get("bookingId").getAsString());

                                    Constant.bookingDetails.booking_id = bookingInfo.get("bookingId").getAsString();
                                    Constant.bookingDetails.pickup_lat = strPickupLat;
                                    Constant.bookingDetails.pickup_longs = strPickupLong;
                                    Constant.bookingDetails.pickup_area = strPickupArea;
                                    // Without a drop, the drop, distance, time and amount in the
                                    // shared details are blanked rather than copied.
                                    if (strDropLat.equals("") && strDropLong.equals("")) {
                                        Constant.bookingDetails.drop_lat = "";
                                        Constant.bookingDetails.drop_longs = "";
                                        Constant.bookingDetails.drop_area = "";
                                        Constant.bookingDetails.travel_km = "";
                                        Constant.bookingDetails.travel_time = "";
                                        Constant.bookingDetails.travel_amount = "";
                                    } else {
                                        Constant.bookingDetails.drop_lat = strDropLat;
                                        Constant.bookingDetails.drop_longs = strDropLong;
                                        Constant.bookingDetails.drop_area = strDropArea;
                                        Constant.bookingDetails.travel_km = strTravelKm;
                                        Constant.bookingDetails.travel_time = strTravelApproxTime;
                                        Constant.bookingDetails.travel_amount = strTravelAmount;
                                    }
                                    startActivity(in);
                                    finish();

                                }

                            }
                        } else if (resObj.get("status").getAsString().equals("false")) {
                            // Status "false" with error "1" opens login in a cleared task; the
                            // error value is shown in every false case.
                            if (resObj.get("error").getAsString().equals("1")) {
                                Intent intent = new Intent(ActivityConfirmBooking.this, ActivityLoginRegister.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                            Utitlity.showMkError(ActivityConfirmBooking.this, resObj.get("error").getAsString());
                        }
                    }
                } else {
                    if (response.code() == Constant.auth) {
                        dialogUtils.OpenDialogSecurity(ActivityConfirmBooking.this, getString(R.string.authorization_fail));
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressBar.setVisibility(LinearLayout.INVISIBLE);
                Utitlity.showMkErrorMsg(ActivityConfirmBooking.this, getResources().getString(R.string.somthing_worng));
            }

        });
    }

    /**
     * Checks that device location settings satisfy a high-accuracy request at 30 s with a 5 s
     * fastest interval. When they do not but can be resolved, it shows the system resolution
     * dialog on the given activity with request code 1000.
     */
    public static void locationChecker(GoogleApiClient mGoogleApiClient, final Activity activity) {

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

        // setAlwaysShow asks for the resolution dialog to appear even when the rider turned it
        // down earlier.
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                final LocationSettingsStates state = result.getLocationSettingsStates();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:

                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied. But could be
                        // fixed by showing the user a dialog.
                        try {
                            // Show the dialog by calling startResolutionForResult(),
                            // and check the result in onActivityResult().
                            status.startResolutionForResult(activity, 1000);

                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                        }
                        break;
                }
            }
        });
    }


    /**
     * Shows the passenger panel instead of the confirm panel. It lists one row per seat, marks the
     * current count and, on tap, stores the choice in tv_person_count and strPerson. Rows are
     * rebuilt only while Constant.noofpersonShuttleList is empty.
     */
    private void openNoOfPersoneDialog() {
        linear_person.setVisibility(View.VISIBLE);
        linear_confirm_booking.setVisibility(View.GONE);
        final int itemPickedUp = Integer.parseInt(tv_person_count.getText().toString());
        int mNoSheat = 0;
        // A null or empty seat capacity gives zero rows, leaving the panel empty.
        if (mySelectedCabDetails.getSeatCapacity() == null || mySelectedCabDetails.getSeatCapacity().equals(""))
            mNoSheat = 0;
        else
            mNoSheat = Integer.parseInt(mySelectedCabDetails.getSeatCapacity());
        if (Constant.noofpersonShuttleList.size() == 0) {
            linear_no_person_item.removeAllViews();
            for (int i = 0; i < mNoSheat; i++) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_no_person, linear_no_person_item, false);
                LinearLayout linear_no_person = (LinearLayout) view.findViewById(R.id.linear_no_person);
                TextView tv_no_of_person = (TextView) view.findViewById(R.id.tv_no_of_person);
                ImageView iv_right_icon = (ImageView) view.findViewById(R.id.iv_right_icon);
                tv_no_of_person.setText("" + (i + 1));
                // Rows are numbered from 1, so the row at index count minus 1 gets the selected
                // radio.
                if (i == itemPickedUp - 1) {
                    iv_right_icon.setImageResource((R.drawable.selected_radio));
                } else {
                    iv_right_icon.setImageResource((R.drawable.unselected_radio));
                }
                linear_no_person.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tv_person_count.setText(tv_no_of_person.getText().toString());
                        strPerson = tv_no_of_person.getText().toString();
                        linear_person.setVisibility(View.GONE);
                        linear_confirm_booking.setVisibility(View.VISIBLE);
                    }
                });
                linear_no_person_item.addView(view);
                // The first row gets 20 px left padding and the last 20 px right padding. With a
                // single seat, the second call overrides the first and only the right padding
                // stays.
                if (i == 0)
                    linear_no_person.setPadding(20, 0, 0, 0);
                if (i == mNoSheat - 1)
                    linear_no_person.setPadding(0, 0, 20, 0);
            }
        }
    }

    private void openNoOfPersoneDialogShuttle() {
    }


    /**
     * Built in initMap only when Play services are present; onStart connects it and onStop
     * disconnects it.
     */
    private GoogleApiClient googleApiClient;
    /**
     * The pending debounced driver fetch; null means none is pending. onCameraIdle, onBackPressed,
     * bookTrip and onDestroy all clear it.
     */
    private Handler handlerDriver;
    private Runnable runnableDriver;
    /**
     * Retry countdown started when a response lists no drivers; it is cancelled before a new one
     * starts and whenever the screen leaves or books.
     */
    CountDownTimer driverTimer;
    /**
     * Driver records from the last nearby-driver response, rebuilt on each one. onDestroy sets it
     * to null, which makes later responses return early.
     */
    ArrayList<HashMap<String, String>> arrAvailableCarTypeList = new ArrayList<>();
    /**
     * Only fetchNearByDriver assigns this field; the other requests use local variables of the
     * same name, so onCameraIdle cancels only the driver lookup.
     */
    Call<JsonObject> callbackCall;
}
