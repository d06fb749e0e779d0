package soltabex.me.Fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Duration;
import com.github.javiersantos.materialstyleddialogs.enums.Style;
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
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.razorpay.PaymentResultListener;
import com.selmetra.placepicker.PlaceDetail;
import com.selmetra.placepicker.PlaceInfo;
import com.selmetra.placepicker.PlacePicker;

import java.io.Serializable;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import soltabex.me.Activity.ActivityBookingCompleted;
import soltabex.me.Activity.ActivityConfirmBooking;
import soltabex.me.Activity.ActivityLoginRegister;
import soltabex.me.Activity.ActivityMultipleStopAdd;
import soltabex.me.Activity.ActivityOutstationCar;
import soltabex.me.Activity.ActivityPlacePicker;
import soltabex.me.Activity.ActivityRentalRentCar;
import soltabex.me.Activity.MainActivity;
import soltabex.me.Adapter.AdapterCarType;
import soltabex.me.Constant.Constant;
import soltabex.me.DBHelper.DBHelper;
import soltabex.me.GoogleMap.FetchAddressIntentService;
import soltabex.me.Model.CabDetails;
import soltabex.me.Networking.API;
import soltabex.me.Networking.RestAdapter;
import soltabex.me.R;
import soltabex.me.Utility.Tools;
import soltabex.me.Utility.Utitlity;
import soltabex.me.customview.CallbackAlert;
import soltabex.me.customview.CallbackAlreadyFav;
import soltabex.me.customview.CallbackFixOutstion;
import soltabex.me.customview.CallbackMessage;
import soltabex.me.customview.CallbackMultiplier;
import soltabex.me.customview.CallbackOutstionRide;
import soltabex.me.customview.CallbackRentalDate;
import soltabex.me.customview.DialogUtils;
import soltabex.me.customview.EditTextView;

/**
 * Acts as its own map-ready, Play services connection, location, car-type click and booking-type
 * switch listener. init, GetCaryType and buildGoogleApiClient register this instance with each
 * source.
 */
public class FragmentBookATrip extends BaseFragment implements OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks,
        LocationListener, AdapterCarType.OnCarTypeClickListener, PaymentResultListener, MainActivity.SyncDailyRentalOut {
    /**
     * Used only by the heart animation in updateHeartButton. The spin accelerates, and the
     * scale-up overshoots with tension 4, so the icon briefly grows past full size before it
     * settles back to 1.
     */
    private static final AccelerateInterpolator ACCELERATE_INTERPOLATOR = new AccelerateInterpolator();
    private static final OvershootInterpolator OVERSHOOT_INTERPOLATOR = new OvershootInterpolator(4);
    /**
     * Replaced in init by the value that Constant.utitlity.SetRecyclerHorizontal returns, so it
     * can only be used once init has run.
     */
    RecyclerView RecycleCar;
    /**
     * Stays null until onMapReady runs. The driver handlers call addMarker on it without a null
     * check, so they rely on the map being ready before the first driver response arrives.
     */
    GoogleMap googleMap;
    private GoogleApiClient googleApiClient;
    /**
     * Holds the latest camera target. The camera-change listener writes it; the idle listener and
     * the my-location button handler read it.
     */
    private LatLng latLng;
    /**
     * Holds the most recent nearby-driver request, so camera moves and booking-type switches can
     * cancel it. Favourite, zone and fix-price requests use their own local Call variables and
     * never go through this field.
     */
    private Call<JsonObject> callbackCall;
    private ActionBarDrawerToggle toggle;
    @BindView(R.id.btn_ride_later)
    Button btn_ride_later;
    @BindView(R.id.btn_ride_now)
Button btn_ride_now;
@BindView(R.id.progressBar)
ProgressBar progressBar;
@BindView(R.id.progressBarOutStation)
ProgressBar progressBarOutStation;
@BindView(R.id.tv_outstation_continue)
Button tv_outstation_continue;

    /**
     * One map per driver from the last fetch. Keys are driver_id, car_type, start_lat/start_long
     * (the pickup used for the request), end_lat/end_long (the driver's current position),
     * pre_lat/pre_long (the previous position) and is_time_display. All values are strings, so
     * coordinates are parsed again with Double.parseDouble wherever they are used.
     */
    ArrayList<HashMap<String, String>> arrAvailableCarTypeList;
    /**
     * Numeric copies of the pickup and drop points. The pickup pair is reloaded from the tv_pickup
     * tag before every driver request, and in pickup mode it also follows the camera target.
     */
    double pickUpLat, pickUpLong, dropLat, dropLong;
    @BindView(R.id.caption_getting_cars)
    TextView caption_getting_cars;
    @BindView(R.id.caption_dropat_banner)
    TextView caption_dropat_banner;
    @BindView(R.id.caption_dropat_banner_stop)
    TextView caption_dropat_banner_stop;
    @BindView(R.id.tv_stop_to)
    TextView tv_stop_to;
    @BindView(R.id.cv_pickup_banner)
    CardView cv_pickup_banner;
    @BindView(R.id.cv_drop)
    CardView cv_drop;
    @BindView(R.id.cv_pickup)
    LinearLayout cv_pickup;
    @BindView(R.id.cv_drop_banner)
    LinearLayout cv_drop_banner;
    @BindView(R.id.rl_ride_now)
    LinearLayout rl_ride_now;
    @BindView(R.id.ll_please_wait)
    LinearLayout ll_please_wait;
    @BindView(R.id.ll_getting_cars)
    LinearLayout ll_getting_cars;
    @BindView(R.id.ll_slider_view)
    LinearLayout ll_slider_view;
    @BindView(R.id.rl_pickup_ui)
    FrameLayout rl_pickup_ui;
    @BindView(R.id.rl_car_list)
    RelativeLayout rl_car_list;
    @BindView(R.id.view_main)
    View view_main;
    @BindView(R.id.tv_pickup)
    TextView tv_pickup;
    @BindView(R.id.tv_drop)
    TextView tv_drop;
    /**
     * SelectedPickupOrDrop is "Pickup" or "Drop" and decides which point the centre pin edits.
     * selectBookType is set by Clicked, and fetchNearByDriver uses it to choose the daily, rental
     * or outstation request.
     */
    String SelectedPickupOrDrop = "Pickup", selectBookType = "DailyRide";
    AdapterCarType adapterCarType;

    @BindView(R.id.iv_favourite_pickup)
    ImageView iv_favourite_pickup;

    @BindView(R.id.iv_favourite_drop)
    ImageView iv_favourite_drop;

    @BindView(R.id.cv_favourite)
    CardView cv_favourite;

    @BindView(R.id.et_favourite)
    EditTextView et_favourite;
    @BindView(R.id.tv_home_cancel)
    TextView tv_home_cancel;

    @BindView(R.id.tv_home_save)
    TextView tv_home_save;
@BindView(R.id.tv_fav_address)
TextView tv_fav_address;
@BindView(R.id.iv_marker_icon)
ImageView iv_marker_icon;
@BindView(R.id.cv_getting_address)
    CardView cv_getting_address;

    @BindView(R.id.rb_home)
    RadioButton rb_home;

    @BindView(R.id.rb_work)
    RadioButton rb_work;

    @BindView(R.id.rb_other)
    RadioButton rb_other;

    @BindView(R.id.img_addstop)
    ImageView img_addstop;


    @BindView(R.id.layout_daily_ride_detail)
    LinearLayout layout_daily_ride_detail;

    @BindView(R.id.layout_rentals_details)
    LinearLayout layout_rentals_details;

    @BindView(R.id.Frame_outstation_details)
    FrameLayout Frame_outstation_details;


    //Rentals
    @BindView(R.id.tv_rental_car_time)
    TextView tv_rental_car_time;
    @BindView(R.id.tv_rental_ride_now)
    Button tv_rental_ride_now;
    @BindView(R.id.tv_rental_ride_later)
    Button tv_rental_ride_later;

    //Outstation
    @BindView(R.id.tv_outstation_car_time)
    TextView tv_outstation_car_time;
    /**
     * Set to true only after an outstation fetch returns at least one driver. It goes back to
     * false on a failed call, a null body, an unsuccessful response or an empty driver list.
     */
    boolean isOutstationAvailbleService = false;

    /**
     * Maps each heart ImageView to its running AnimatorSet. The entry is added when
     * updateHeartButton starts an animation and removed in its end listener.
     */
    private final Map<ImageView, AnimatorSet> likeAnimations = new HashMap<>();
    /**
     * handlerDriver and runnableDriver hold the delayed driver fetch queued by the camera idle
     * listener. A null handlerDriver is the signal that nothing is queued, which is how repeated
     * idle events avoid stacking fetches.
     */
    private Handler handlerDriver;
    private Runnable runnableDriver;
    private Handler handlerClick;
    private Runnable runnableClick;
    /**
     * The 30-second refresh countdown. Every place that starts a new one cancels the old one
     * first, so at most one of these timers runs.
     */
    CountDownTimer driverTimer;
    DBHelper dbHelper;
    /**
     * Set to "0" for a daily booking and "2" for an outstation booking. getFixPrice only checks
     * equals("0"), so any other value takes the outstation path.
     */
    private String bookingFlag = "0";
    /**
     * Markers currently drawn for drivers. Markers are hidden with setVisible(false) and a cleared
     * snippet, then dropped from this list before new ones are added.
     */
    ArrayList<Marker> arrMakers = new ArrayList<>();
    @BindView(R.id.linear_multiple_stop)
    LinearLayout linear_multiple_stop;

    /**
     * runOnUiThread runs the block at once when called on the UI thread, which is where
     * onActivityCreated is called. The order matters: init creates arrAvailableCarTypeList,
     * dbHelper and the map request; GetCaryType creates adapterCarType, which the handlers use;
     * SetClickOnControl comes last so no click reaches onClick before that state exists.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                init();
                GetCaryType();
                SetClickOnControl();
            }
        });
    }

    /**
     * The refresh period in milliseconds, so 30000 is 30 seconds. The timers tick every 1000 ms,
     * but their onTick does nothing with the remaining time.
     */
    int countTimer = 30000;
    /**
     * Set to "now" or "later" by the ride buttons and sent as the now_book extra to the confirm
     * screen.
     */
    String BookingStatus = "now";
    /**
     * Record the index of the first driver of the selected type and the size of the driver list
     * after each fetch or car selection.
     */
    private int carTask = 0, carTaskSize = 0;
    /**
     * The single intermediate stop returned by ActivityMultipleStopAdd. Empty strings mean no
     * stop. All three must be non-empty for getFixPrice to send the stop.
     */
    String stopLat = "", stopLong = "", stopArea = "";
    /**
     * Set to true whenever fetchDailyRideCar starts.
     */
    public boolean stopCurrentFirebaseTask = false;

    /**
     * One dispatcher for every view registered in SetClickOnControl. Each case reads the tag and
     * text of the pickup and drop views, so those views must be kept current by the pickers and
     * the geocoding receiver.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_ride_later:

                // Ride later first needs a drop point. While the drop banner still shows the
                // R.string.drop_at placeholder text, the tap switches to drop mode and opens a
                // place picker instead of booking.
                if (caption_dropat_banner.getText() != null && caption_dropat_banner
                        .getText().toString().equalsIgnoreCase(getResources().getString(R.string.drop_at))) {

                    SelectedPickupOrDrop = "Drop";
                    CardDesignChange(SelectedPickupOrDrop);
                    StartScreenPlacePicker(SelectedPickupOrDrop);

                } else {
                    // Set before the car check, so a later booking attempt is remembered even if
                    // no car type is selected and nothing else happens.
                    BookingStatus = "later";
                    if (Constant.homeCarSetting.selectedCabDetails != null) {
                        // future_booking is passed to the date picker as its maximum, with a
                        // default of "1". Text that is not a number would throw
                        // NumberFormatException here.
                        int maxBookingTime = Integer.parseInt(Constant.sPref.getString("future_booking", "1"));
                        String ServerTime = "";
                        try {
                            // The earliest selectable time is the companyTime saved by the last
                            // driver fetch plus 15 minutes; for example, 14:50:00 becomes
                            // 15:05:00. If the value is missing or cannot be parsed, the catch
                            // leaves ServerTime as "" and the dialog gets an empty start time.
                            String companyTimes = Constant.sPref.getString("companyTime", "");
                            SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date newDate = spf.parse(companyTimes);
                            Calendar c = Calendar.getInstance();
                            c.setTime(newDate);
                            c.add(Calendar.MINUTE, 15);
                            ServerTime = spf.format(c.getTime());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Constant.dialogUtils.buildDialogDailyDatePicker(getActivity(), ServerTime, maxBookingTime, new CallbackRentalDate() {
                            @Override
                            public void onConfirm(String date) {

                                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                Date stamp = null;
                                try {
                                    // The confirmed string is expected as yyyy-MM-dd HH:mm:ss. It
                                    // is parsed and then formatted again with Locale.ENGLISH, so
                                    // the digits stay ASCII whatever the device language.
                                    stamp = formatter.parse(date);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                String Bookingtime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(stamp.getTime());
                                Date dt = Calendar.getInstance().getTime();
                                String strDeviceTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(dt.getTime());

                                // Cancels the refresh timer and any queued fetch, so a refresh
                                // cannot redraw the car list while the booking checks run. A later
                                // camera idle event can queue a new fetch.
                                stopCarAnimation();
                                // Device time goes first and the chosen booking time second,
                                // matching the parameter order of CheckRestrictedZoneApiCall.
                                CheckRestrictedZoneApiCall(strDeviceTime, Bookingtime);

                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                        });

                    }

                }
                break;

            case R.id.btn_ride_now:
                // Set to "now" even when the tap only redirects to the drop picker, so a later
                // booking from this path is sent as immediate.
                BookingStatus = "now";
                if (caption_dropat_banner.getText() != null && caption_dropat_banner
                        .getText().toString().equalsIgnoreCase(getResources().getString(R.string.drop_at))) {
                    SelectedPickupOrDrop = "Drop";
                    CardDesignChange(SelectedPickupOrDrop);
                    StartScreenPlacePicker(SelectedPickupOrDrop);
                } else {
                    // The company time parsed here is null when the value is missing or cannot be
                    // parsed. It is passed as it is to Utitlity.checkDayOrNight, before the
                    // day_night preference is read back as time_type.
                    String companyTimes = Constant.sPref.getString("companyTime", "");
                    SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date newDate = null;
                    try {
                        newDate = spf.parse(companyTimes);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Utitlity.checkDayOrNight(Constant.sPref, newDate);
                    // In appmode "0", any selected car type can be booked, even one showing "no
                    // cabs". In every other mode the selected type must have an arrival estimate.
                    if (Constant.sPref.getString("appmode", "").equalsIgnoreCase("0")) {
                        if (Constant.homeCarSetting.selectedCabDetails != null) {
                            // The pickup tag must hold a "lat,lng" string. If it is missing or
                            // empty the tap does nothing and shows no message.
                            if(tv_pickup.getTag()!=null && !tv_pickup.getTag().toString().equals("")) {
                                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                                Date dt = Calendar.getInstance().getTime();
                                String strDeviceTime = formatter.format(dt);

                                // Both strings come from the same Date, dt, so passing them in
                                // either order to CheckRestrictedZoneApiCall sends identical
                                // values.
                                String Bookingtime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(dt.getTime());
                                stopCarAnimation();
                                CheckRestrictedZoneApiCall(Bookingtime, strDeviceTime);
                            }
                        } else {
                            // The message is anchored to the map frame.
                            Snackbar.make(fl_mapview, R.string.we_dont_serve_location, Snackbar.LENGTH_SHORT).show();
                        }


                    } else {
                        // Assumes getCarTime() is non-null for the selected cab. The fetch
                        // handlers and CarRemaingTraveltime fill it with "no cabs" or "N min".
                        if (Constant.homeCarSetting.selectedCabDetails != null && !Constant.homeCarSetting.selectedCabDetails.getCarTime().equals("no cabs")) {
                            if(tv_pickup.getTag()!=null && !tv_pickup.getTag().toString().equals("")) {
                                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                                Date dt = Calendar.getInstance().getTime();
                                String strDeviceTime = formatter.format(dt);
                                String Bookingtime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(dt.getTime());

                                stopCarAnimation();
                                CheckRestrictedZoneApiCall(Bookingtime, strDeviceTime);
                            }
                        } else {
                            Snackbar.make(fl_mapview, R.string.we_dont_serve_location, Snackbar.LENGTH_SHORT).show();
                        }
                    }
                }

                break;

            case R.id.cv_pickup:

                // The first tap on the pickup card while in drop mode only switches modes. It
                // opens the picker only if the pickup is still at the "getting your location"
                // text; otherwise it moves the camera back to the saved pickup.
                if (SelectedPickupOrDrop.equalsIgnoreCase("Drop")) {
                    SelectedPickupOrDrop = "Pickup";
                    CardDesignChange(SelectedPickupOrDrop);
                    if (tv_pickup.getText().toString().equalsIgnoreCase(getResources().getString(R.string.getting_your_location))) {
                        StartScreenPlacePicker(SelectedPickupOrDrop);
                    } else if (tv_pickup.getTag() != null && !tv_pickup.getTag().equals("")) {
                        // Tag format "lat,lng". For example, "1.5,2.5" splits into latitude 1.5
                        // and longitude 2.5.
                        String[] latlng = tv_pickup.getTag().toString().split(",");
                        double latitude = Double.parseDouble(latlng[0]);
                        double longitude = Double.parseDouble(latlng[1]);
                        MoveToSelectedLoc(latitude, longitude);
                    }

                } else {
                    // A tap while already in pickup mode always opens the picker.
                    StartScreenPlacePicker(SelectedPickupOrDrop);
                }
                break;

            case R.id.cv_drop_banner:
                // Mirrors the pickup-card logic for the drop banner: the first tap switches to
                // drop mode and opens the picker or moves the camera to the drop; later taps open
                // the picker.
                if (SelectedPickupOrDrop.equalsIgnoreCase("Pickup")) {
                    SelectedPickupOrDrop = "Drop";
                    CardDesignChange(SelectedPickupOrDrop);
                    if (caption_dropat_banner.getText().toString().equalsIgnoreCase(getResources().getString(R.string.drop_at))) {
                        StartScreenPlacePicker(SelectedPickupOrDrop);
                    } else if (caption_dropat_banner.getTag() != null && !caption_dropat_banner.getTag().equals("")) {
                        String[] latlng = caption_dropat_banner.getTag().toString().split(",");
                        double latitude = Double.parseDouble(latlng[0]);
                        double longitude = Double.parseDouble(latlng[1]);
                        MoveToSelectedLoc(latitude, longitude);
                    }

                } else {

                    StartScreenPlacePicker(SelectedPickupOrDrop);
                }

                break;
            // No action for this view here. Its enabled state and visibility are set by the driver
            // handlers and SelectCarType.
            case R.id.rl_ride_now:

                break;
            case R.id.iv_favourite_pickup:
                FavouriteSave(iv_favourite_pickup);
                break;
            case R.id.iv_favourite_drop:
                FavouriteSave(iv_favourite_drop);
                break;

            case R.id.tv_home_save:
                // Both hearts are filled before the save request starts, whichever point is being
                // saved.
                iv_favourite_pickup.setImageResource(R.drawable.heart_fill);
                iv_favourite_drop.setImageResource(R.drawable.heart_fill);
                // Custom-name path: the name field is visible and holds text. The PlaceInfo gets
                // the tag as its first argument, and openFavouritePlace later splits that argument
                // as coordinates.
                if (et_favourite.getVisibility() == View.VISIBLE && et_favourite.getText().toString().length() > 0) {
                    PlaceInfo setAddress = null;
                    if (SelectedPickupOrDrop.equalsIgnoreCase("Pickup")) {
                        setAddress = new PlaceInfo(tv_pickup.getTag().toString(), et_favourite.getText().toString(), tv_pickup.getText().toString(), true);
                    } else {
                        setAddress = new PlaceInfo(caption_dropat_banner.getTag().toString(), et_favourite.getText().toString(), caption_dropat_banner.getText().toString(), true);
                    }
                    openFavouritePlace(setAddress);
                    et_favourite.setText("");
                    hideFavouriteView();
                    // The confirmation dialog cannot be cancelled. Tapping its button brings back
                    // the centre line if it is still hidden.
                    new MaterialStyledDialog.Builder(context)
                            .setTitle(getResources().getString(R.string.saved_as_favourite))
                            .setDescription(getResources().getString(R.string.find_your_favourite))
                            .setStyle(Style.HEADER_WITH_TITLE)
                            .withDialogAnimation(true, Duration.FAST)
                            .setPositiveText(getResources().getString(R.string.GOT_IT))
                            .withDivider(true)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    Log.e("SelmeTra", "" + which);
                                    if (view_main.getVisibility() == View.GONE) {
                                        view_main.setVisibility(View.VISIBLE);
                                    }
                                }
                            })
                            .setCancelable(false)
                            .show();
                } else if (et_favourite.getVisibility() == View.GONE) {
                    // The name field is hidden only when Home or Work was checked, or at the
                    // start. Other shows the field, so the "Home" fallback here only covers the
                    // case where no radio is checked.
                    String caption_home = "Home";
                    if (rb_home.isChecked()) {
                        caption_home = "Home";
                    } else if (rb_work.isChecked()) {
                        caption_home = "Work";
                    } else {
                        caption_home = "Home";
                    }
                    PlaceInfo setAddress = null;
                    if (SelectedPickupOrDrop.equalsIgnoreCase("Pickup")) {
                        setAddress = new PlaceInfo(tv_pickup.getTag().toString(), caption_home, tv_pickup.getText().toString(), true);
                    } else {
                        setAddress = new PlaceInfo(caption_dropat_banner.getTag().toString(), caption_home, caption_dropat_banner.getText().toString(), true);
                    }
                    openFavouritePlace(setAddress);
                    hideFavouriteView();
                    new MaterialStyledDialog.Builder(context)
                            .setTitle(getResources().getString(R.string.saved_as_favourite))
                            .setDescription(getResources().getString(R.string.find_your_favourite))
                            .setStyle(Style.HEADER_WITH_TITLE)
                            .withDialogAnimation(true, Duration.FAST)
                            .setPositiveText(getResources().getString(R.string.GOT_IT))
                            .withDivider(true)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    Log.e("SelmeTra", "" + which);

                                }
                            })
                            .setCancelable(false)
                            .show();
                    view_main.setVisibility(View.VISIBLE);
                } else {
                    // Reached when the name field is visible but empty. The text watcher also
                    // disables the save view in that state.
                    Tools.showToastWithInfo(getActivity(), "Please enter name.");
                }
                break;

            case R.id.tv_home_cancel:
                // Cancelling resets both hearts to outline, clears the typed name and hides the
                // form.
                view_main.setVisibility(View.VISIBLE);
                iv_favourite_pickup.setImageResource(R.drawable.heart_icon);
                iv_favourite_drop.setImageResource(R.drawable.heart_icon);
                et_favourite.setText("");
                hideFavouriteView();
                break;
            case R.id.img_addstop:
                // Opening the stop editor also switches the cards to drop mode. The pickup tag
                // must be set because it is split straight away. Drop coordinates are sent as
                // empty strings when no drop has been chosen.
                SelectedPickupOrDrop = "Drop";
                CardDesignChange(SelectedPickupOrDrop);
                String pickupLatLng = tv_pickup.getTag().toString();
                String[] split = pickupLatLng.split(",");
                String pickupLat = split[0];
                String pickupLong = split[1];
                String dropLat = "", dropLong = "";
                if (caption_dropat_banner.getTag() != null && caption_dropat_banner.getTag().toString().length() > 0) {
                    String dropLatLng = caption_dropat_banner.getTag().toString();
                    String[] dropSplit = dropLatLng.split(",");
                    dropLat = dropSplit[0];
                    dropLong = dropSplit[1];

                }

                // The last argument, 105, goes to the base StartActivity helper. onActivityResult
                // checks for 105 in resultCode, not in requestCode.
                StartActivity(ActivityMultipleStopAdd.class,
                        new String[]{"pickup_lat", "pickup_long", "pickup_area","drop_lat","drop_long","drop_area","stop_lat","stop_long","stop_area","LatLong"},
                        new String[]{pickupLat, pickupLong,tv_pickup.getText().toString(),dropLat,dropLong,caption_dropat_banner.getText().toString(),stopLat,stopLong,stopArea,tv_pickup.getTag().toString()},
                        105
                        );
                break;
            case R.id.tv_outstation_continue:

                // Outstation needs a drop point. It uses the company time for the day/night check
                // and the device clock for both time strings.
                if (caption_dropat_banner.getTag() != null && !caption_dropat_banner.getTag().equals("")) {
                    String ServerTime = Constant.sPref.getString("companyTime", "");
                    SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date newDate = null;
                    try {
                        newDate = spf.parse(ServerTime);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Utitlity.checkDayOrNight(Constant.sPref, newDate);
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                    Date dt = Calendar.getInstance().getTime();
                    String Bookingtime = formatter.format(dt);
                    String strDeviceTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(dt.getTime());

                    // bookingFlag must be "2" before the zone check, so that getFixPrice later
                    // shows the outstation price dialog instead of the daily confirm screen.
                    bookingFlag = "2";
                    checkRestrictedZoneForOutstation(strDeviceTime, Bookingtime);

                } else {
                    // With no drop point, both drop views are clicked programmatically; the
                    // banner's handler switches to drop mode and opens the picker or moves the
                    // camera.
                    cv_drop_banner.performClick();
                    cv_drop.performClick();
                }
                break;
            case R.id.tv_rental_ride_now:
                // A rental booked now uses the company clock saved by the last driver fetch as its
                // booking date, or the device clock when that value cannot be parsed, formatted
                // with English digits.
                String caption_address = tv_pickup.getTag().toString();
                final String[] split1 = caption_address.split(",");
                final String pickupLats = split1[0];
                final String pickupLongs = split1[1];

                String ServerTime = Constant.sPref.getString("companyTime", "");
                SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date newDate = null;
                try {
                    newDate = spf.parse(ServerTime);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

                String strDeviceTime= sdf2.format(newDate != null ? newDate : Calendar.getInstance().getTime());
                // The rental zone check splits the pickup tag again itself. When the zone is
                // allowed it opens the rental screen with this time as bookingDate and no
                // isLaterBooking extra.
                checkRestrictedZoneForRental(strDeviceTime,false);


                break;
            case R.id.tv_rental_ride_later:
                // Becomes companyTime plus one hour; for example, 09:30:00 becomes 10:30:00. It
                // stays "" when companyTime is missing or cannot be parsed, and is passed to
                // buildDialogRentalDatePicker.
                String MaxDate = "";
                try {
                    String CurrentServerTime = Constant.sPref.getString("companyTime", "");
                    SimpleDateFormat spfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date newDates = spfs.parse(CurrentServerTime);
                    Calendar c = Calendar.getInstance();
                    c.setTime(newDates);
                    c.add(Calendar.HOUR_OF_DAY, 1);
                    MaxDate = spfs.format(c.getTime());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Constant.dialogUtils.buildDialogRentalDatePicker(getActivity(), MaxDate, new CallbackRentalDate() {
                    @Override
                    public void onConfirm(String dateTime) {
                        // The picked date-time string is sent on unchanged, with isLater true, so
                        // the rental screen receives isLaterBooking.
                        checkRestrictedZoneForRental(dateTime,true);

                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
                break;

            case R.id.caption_dropat_banner_stop: {
                // Tapping the stop caption reopens the stop editor with the current pickup, drop
                // and stop filled in, using result code 105 like the add-stop icon.
                String[] stopPickupSplit = tv_pickup.getTag().toString().split(",");
                String stopPickupLat = stopPickupSplit[0];
                String stopPickupLong = stopPickupSplit[1];
                String stopDropLat = "", stopDropLong = "";
                if (caption_dropat_banner.getTag() != null && caption_dropat_banner.getTag().toString().length() > 0) {
                    String[] stopDropSplit = caption_dropat_banner.getTag().toString().split(",");
                    stopDropLat = stopDropSplit[0];
                    stopDropLong = stopDropSplit[1];
                }

                StartActivity(ActivityMultipleStopAdd.class,
                        new String[]{"pickup_lat", "pickup_long", "pickup_area","drop_lat","drop_long","drop_area","stop_lat","stop_long","stop_area","LatLong"},
                        new String[]{stopPickupLat, stopPickupLong,tv_pickup.getText().toString(),stopDropLat,stopDropLong,caption_dropat_banner.getText().toString(),stopLat,stopLong,stopArea,tv_pickup.getTag().toString()},
                        105
                        );
                break;
            }
        }

    }

    @SuppressLint("NewApi")
    private void CardDesignChange(String SelectedPickupOrDrop) {

        // Styles the active card: a white background and elevation 5 for the active card, grey and
        // 0 for the other; view_main margins taken from the pickup or drop dimens; a green pin for
        // pickup and a red pin for drop.
        if (SelectedPickupOrDrop.equalsIgnoreCase("Pickup")) {
            cv_pickup.setBackground(getResources().getDrawable(R.drawable.pickup_bg_white));
            cv_drop_banner.setBackground(getResources().getDrawable(R.drawable.pickup_bg_gray));

            // setElevation exists only from API 21, so older devices keep only the background
            // change.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cv_pickup.setElevation(5.0f);
                cv_drop.setElevation(0.0f);
            }

            ViewGroup.MarginLayoutParams mlpViewMain = (ViewGroup.MarginLayoutParams) view_main.getLayoutParams();
            mlpViewMain.setMargins(0, (int) getResources().getDimension(R.dimen.MainViewLineTopMarginPickup), 0,
                    (int) getResources().getDimension(R.dimen.MainViewLineBottomMarginPickup));
            view_main.requestLayout();
            iv_marker_icon.setImageDrawable(getResources().getDrawable(R.drawable.pin_green));

        } else {
            // In drop mode the add-stop row is shown only while no stop is set, which allows at
            // most one stop.
            if (caption_dropat_banner_stop.getVisibility() == View.VISIBLE) {
                linear_multiple_stop.setVisibility(View.GONE);
            } else {
                linear_multiple_stop.setVisibility(View.VISIBLE);
            }
            cv_pickup.setBackground(getResources().getDrawable(R.drawable.pickup_bg_gray));
            cv_drop_banner.setBackground(getResources().getDrawable(R.drawable.pickup_bg_white));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cv_pickup.setElevation(0.0f);
                cv_drop.setElevation(5.0f);
            }

            ViewGroup.MarginLayoutParams mlpViewMain = (ViewGroup.MarginLayoutParams) view_main.getLayoutParams();
            mlpViewMain.setMargins(0, (int) getResources().getDimension(R.dimen.MainViewLineTopMarginDrop), 0,
                    (int) getResources().getDimension(R.dimen.MainViewLineBottomMarginDrop));
            view_main.requestLayout();
            iv_marker_icon.setImageDrawable(getResources().getDrawable(R.drawable.pin_red));

        }
    }


    @BindView(R.id.fl_mapview)
    FrameLayout fl_mapview;

    @Override
    @SuppressLint("MissingPermission")
    public void onMapReady(GoogleMap mMap) {
        // The base map style comes from a JSON resource in res/raw.
        googleMap = mMap;
        // Customise the styling of the base map using a JSON object defined in a raw resource file.
        mMap.setMapStyle(
                MapStyleOptions.loadRawResourceStyle(context, R.raw.map_style));

        // The MissingPermission lint check is suppressed above. The Maps SDK throws
        // SecurityException here if location permission has not been granted.
        googleMap.setMyLocationEnabled(true);
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        googleMap.getUiSettings().setMyLocationButtonEnabled(true);
        // Returning true consumes the click and stops the map's default recentre; returning false
        // lets the map recentre. Only latitudes are compared, at three decimals: 12.34567 and
        // 12.3459 both format to "12.346", so the click is consumed and the camera stays put.
        googleMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
            @Override
            public boolean onMyLocationButtonClick() {
                Location location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
                if (location == null || latLng == null) {
                    return false;
                }
                String CurrentLat = String.format("%.3f", location.getLatitude());
                String CurrentLong = String.format("%.3f", latLng.latitude);
                return CurrentLat.equals(CurrentLong);
            }

        });

        googleMap.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
            @Override
            public void onCameraMoveStarted(int i) {
                // Any camera movement cancels a queued driver fetch and an in-flight driver
                // request. Retrofit reports a cancelled call through onFailure.
                if (handlerDriver != null) {
                    handlerDriver.removeCallbacks(runnableDriver);
                    handlerDriver = null;
                }
                if (callbackCall != null && callbackCall.isExecuted()) {
                    callbackCall.cancel();
                }

                // While the favourite form is open, moving hides it and shows the "getting
                // address" card. While a car type is selected, the UI is left unchanged.
                if (isOpenFavourite || isSelectCarType) {
                    if (isSelectCarType) {

                    } else {
                        cv_favourite.setVisibility(View.GONE);
                        iv_marker_icon.setVisibility(View.VISIBLE);
                        cv_getting_address.setVisibility(View.VISIBLE);
                        view_main.setVisibility(View.GONE);

                    }
                } else {
                    // In normal mode the bottom panel and the centre line are hidden during the
                    // move, and the "getting address" card is shown.
                    if (SelectedPickupOrDrop.equalsIgnoreCase("Pickup")) {
                        rl_pickup_ui.setVisibility(View.GONE);
                        view_main.setVisibility(View.GONE);

                    } else {
                        rl_pickup_ui.setVisibility(View.GONE);
                    }
                    cv_favourite.setVisibility(View.GONE);
                    cv_getting_address.setVisibility(View.VISIBLE);
                    view_main.setVisibility(View.GONE);
                    // The slider hides on a user move, but not on a camera move caused by a
                    // place-picker result.
                    if (!isFromPlacePicker) {
                        Tools.bottomToDownViewAnimation(getActivity(), ll_slider_view);
                    }
                }
                // Any camera move marks the nearby state as not coming from a search.
                Constant.homeCarSetting.isNearBySearch = false;
            }
        });

        googleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            private float currentZoom = -1;

            @Override
            public void onCameraChange(CameraPosition position) {
                latLng = position.target;
                if (callbackCall != null && callbackCall.isExecuted()) {
                    callbackCall.cancel();
                }
                latLng = position.target;
                // Only the pickup follows the camera target. The drop coordinates change only
                // through pickers, geocoding results or the stop editor.
                if (SelectedPickupOrDrop.equalsIgnoreCase("Pickup")) {
                    pickUpLat = latLng.latitude;
                    pickUpLong = latLng.longitude;
                }

                // Zoom is capped at 17. A pinch to 18.5 animates back to 17; that animation fires
                // this listener again, but the zoom is then at most 17.
                float max_zoom_level = 17; // maximum zoom level
                if (position.zoom > max_zoom_level)
                    googleMap.animateCamera(CameraUpdateFactory.zoomTo(max_zoom_level));
            }
        });

        googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {

                try {
                    // Cleared first, so the check below depends only on isFromPlacePicker and on a
                    // non-zero target.
                    isLocationSearch = false;

                    // Skips reverse geocoding at the map's initial 0,0 target. If latLng is still
                    // null, the exception is caught below and the idle handling goes on.
                    if (latLng.latitude != 0.0 && latLng.longitude != 0.0) {
                        if (!isLocationSearch && !isFromPlacePicker) {
                            isLocationSearch = true;
                            Location currentlocation = new Location("");
                            currentlocation.setLatitude(latLng.latitude);
                            currentlocation.setLongitude(latLng.longitude);
                            startIntentService(currentlocation);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Clears whatever runnable is queued on the handler field before the UI is
                // restored.
                if (handler != null) {
                    handler.removeCallbacks(runnable);
                    handler = null;
                }

                // The idle state mirrors the move-start state: with the favourite form open, the
                // form returns; in car-type mode nothing changes; otherwise the panel, centre line
                // and pin come back.
                if (isOpenFavourite || isSelectCarType) {
                    if (isSelectCarType) {

                    } else {
                        cv_favourite.setVisibility(View.VISIBLE);
                        iv_marker_icon.setVisibility(View.VISIBLE);
                        cv_getting_address.setVisibility(View.GONE);
                    }
                } else {
                    rl_pickup_ui.setVisibility(View.VISIBLE);
                    view_main.setVisibility(View.VISIBLE);
                    // The pin colour follows the mode, and the pickup text replays its drop-in
                    // animation.
                    if (SelectedPickupOrDrop.equalsIgnoreCase("Pickup")) {
                        iv_marker_icon.setImageResource(R.drawable.pin_green);
                        Animation animation1 = AnimationUtils.loadAnimation(context, R.anim.top_down_tv1);
                        tv_pickup.setAnimation(animation1);
                    } else {
                        iv_marker_icon.setImageResource(R.drawable.pin_red);
                        Animation animation2 = AnimationUtils.loadAnimation(context, R.anim.top_down_tv2);
                    }
                    cv_favourite.setVisibility(View.GONE);
                    iv_marker_icon.setVisibility(View.VISIBLE);
                    cv_getting_address.setVisibility(View.GONE);

                    // isFromPlacePicker is used up here: one idle event after a picker result
                    // skips both geocoding and the slider animation, then the flag goes back to
                    // false.
                    if (!isFromPlacePicker) {
                        Tools.bottomToUpViewAnimation(getActivity(), ll_slider_view);
                    }else{
                        isFromPlacePicker=false;
                    }
                }
                // A fetch is queued one second after idle only while handlerDriver is null.
                // onCameraMoveStarted, SelectCarType and stopCarAnimation set it to null; init
                // starts it non-null.
                if (handlerDriver == null) {
                    runnableDriver = new Runnable() {
                        @Override
                        public void run() {
                            fetchNearByDriver();
                        }
                    };
                    handlerDriver = new Handler();
                    handlerDriver.postDelayed(runnableDriver, 1000L);
                }

            }
        });
    }


    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Without fine or coarse location permission the method returns before reading a location
        // or asking for updates.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Location location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);

        if (location != null) {
            // When a pickup is already resolved in pickup mode, the camera goes to that pickup
            // instead of the device fix. isLocationSearch is set, so no updates are requested
            // below.
            if (tv_pickup.getTag() != null && !tv_pickup.getText().toString().equals("") && SelectedPickupOrDrop.equalsIgnoreCase("Pickup") && !isLocationSearch && !isFromPlacePicker) {
                isLocationSearch = true;

                String[] latlng = tv_pickup.getTag().toString().split(",");
                String latitude = latlng[0];
                String longitude = latlng[1];
                LatLng mylatlng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
                // At zoom 15 or below the camera jumps to zoom 15 first; closer zooms keep their
                // level. Both then animate to 16.
                if (googleMap.getCameraPosition().zoom <= gmZoomLevel) {
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mylatlng, gmZoomLevel));
                } else {
                    googleMap.moveCamera(CameraUpdateFactory.newLatLng(mylatlng));
                }
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mylatlng, 16.0f));
            } else if (caption_dropat_banner.getTag() != null && !caption_dropat_banner.getText().toString().equals("") && SelectedPickupOrDrop.equalsIgnoreCase("Drop") && !isLocationSearch && !isFromPlacePicker) {
                // Same handling for a resolved drop point in drop mode.
                isLocationSearch = true;
                String[] latlng = caption_dropat_banner.getTag().toString().split(",");
                String latitude = latlng[0];
                String longitude = latlng[1];
                LatLng CurrentlatLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
                if (googleMap.getCameraPosition().zoom <= gmZoomLevel) {
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(CurrentlatLng, gmZoomLevel));
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(CurrentlatLng, 16.0f));
                } else {
                    googleMap.moveCamera(CameraUpdateFactory.newLatLng(CurrentlatLng));
                }
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(CurrentlatLng, 16.0f));
            } else {
                // Otherwise the camera centres on the last device fix at zoom 15 and then animates
                // to 16.
                if (googleMap != null && !isLocationSearch) {
                    LatLng CurrentlatLng = new LatLng(location.getLatitude(), location.getLongitude());
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(CurrentlatLng, gmZoomLevel));
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(CurrentlatLng, 16.0f));
                }
            }
        } else {
            // With no last fix available, any earlier location-update request is removed before
            // the fresh request below.
            try {
                LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Asks for high-accuracy updates every 10 s (at most every 5 s). onLocationChanged removes
        // them after the first fix, so in practice they give one fix.
        if (!isLocationSearch && !isFromPlacePicker) {
            try {
                LocationRequest locationRequest = new LocationRequest();
                locationRequest.setInterval(10000L);
                locationRequest.setFastestInterval(5000L);
                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onLocationChanged(Location location) {
        try {
            // The camera follows the fix only when no search or placed point is in progress.
            if (location != null && !isLocationSearch) {
                changeMap(location);
            }
            // A fix at 0,0 is ignored. In drop mode the pickup coordinates are left unchanged.
            if (location.getLatitude() != 0.0 && location.getLongitude() != 0.0) {
                if (SelectedPickupOrDrop.equalsIgnoreCase("Pickup")) {
                    pickUpLat = location.getLatitude();
                    pickUpLong = location.getLongitude();
                }
            }
            // Removing the updates after the first fix makes this a one-shot listener. The flag is
            // cleared so later camera idles can geocode again.
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
            isLocationSearch = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    boolean iscall = true;

    /**
     * Called by AdapterCarType with the tapped position. The selection is written into the shared
     * Constant.homeCarSetting, which the booking and refresh paths read.
     */
    @Override
    public void SelectCarType(int selectCar) {
        CabDetails cabDetails = Constant.cabDetailsList.get(selectCar);
        Constant.homeCarSetting.selectCarId = cabDetails.getCabId();
        Constant.homeCarSetting.selectCarType = cabDetails.getCartype();
        Constant.homeCarSetting.currentCarSelectedPos = selectCar;
        Constant.homeCarSetting.selectedCabDetails = cabDetails;
        Constant.homeCarSetting.firstSelectedCarType = cabDetails.getCabId();
        rl_ride_now.setClickable(true);
        rl_ride_now.setEnabled(true);
        // Ride-now is shown when enableNowBooking is "1" and either appmode is "0" or the chosen
        // cab has an arrival estimate rather than "no cabs".
        String enableNowBooking = Constant.sPref.getString("enableNowBooking", "1");
        if (enableNowBooking.equals("1")) {
            if (Constant.sPref.getString("appmode", "").equals("0")) {
                rl_ride_now.setVisibility(View.VISIBLE);
            } else {
                if (Constant.homeCarSetting.selectedCabDetails != null && !Constant.homeCarSetting.selectedCabDetails.getCarTime().equals("no cabs")) {
                    rl_ride_now.setVisibility(View.VISIBLE);
                } else {
                    rl_ride_now.setVisibility(View.GONE);
                }
            }
        } else {
            rl_ride_now.setVisibility(View.GONE);
        }
        // Markers and the adapter are redrawn only when a different position is chosen. Tapping
        // the current type only refreshes the selection state above.
        if (Constant.homeCarSetting.lastCarSelectedPosition != selectCar) {
            // lastCarSelectedPosition must be a valid index into Constant.cabDetailsList, or get
            // throws.
            Constant.cabDetailsList.get(Constant.homeCarSetting.lastCarSelectedPosition).setIsSelected("0");

            if (handlerDriver != null) {
                handlerDriver.removeCallbacks(runnableDriver);
                handlerDriver = null;
            }
            // Car markers are managed only when the IsCarMoveOnMap preference is true. Otherwise
            // they are neither cleared nor added here.
            if (Constant.sPref.getBoolean("IsCarMoveOnMap", false)) {
                for (int i = 0; i < arrMakers.size(); i++) {
                    Marker makers = arrMakers.get(i);
                    makers.setSnippet("");
                    makers.setVisible(false);
                }
                if (arrMakers != null) {
                    arrMakers.clear();
                }
            }
            cabDetails.setIsSelected("1");
            // The adapter receives both the new and the previous position, so it can redraw the
            // two affected items.
            adapterCarType.updateCar(selectCar, Constant.homeCarSetting.lastCarSelectedPosition);

            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            boolean carSelectedTime = false;

            // Scans the drivers from the last fetch for the chosen type. With cached types [2, 5,
            // 5] and type 5 chosen, carTask becomes 1 and two markers are drawn.
            for (int i = 0; i < arrAvailableCarTypeList.size(); i++) {
                HashMap<String, String> hashMap = arrAvailableCarTypeList.get(i);
                LatLng destinationLatLng = new LatLng(Double.parseDouble(hashMap.get("end_lat")), Double.parseDouble(hashMap.get("end_long")));

                if (Constant.homeCarSetting.firstSelectedCarType.equals(hashMap.get("car_type"))) {
                    if (!carSelectedTime) {
                        carTask = i;
                        carTaskSize = arrAvailableCarTypeList.size();
                    }
                    // The icon URL is the DRIVER_CARICON_URL preference plus the cab icon name,
                    // with spaces turned into %20; for example, "mini car.png" becomes
                    // "mini%20car.png".
                    Constant.homeCarSetting.carimageUrl = Constant.sPref.getString("DRIVER_CARICON_URL", "") + cabDetails.getIcon().replaceAll(" ", "%20");
                    isSelectCarType = true;
                    Drawable myIcon = getResources().getDrawable(R.drawable.car);
                    // Each marker starts with the car drawable scaled to 80×80. The marker and the
                    // URL are then passed to Tools.loadMarkerIcon.
                    BitmapDescriptor mIconCar = BitmapDescriptorFactory.fromBitmap(Utitlity.SetMarkerSize(80, 80, myIcon));
                    MarkerOptions mapMove = new MarkerOptions().position(destinationLatLng).snippet(hashMap.get("driver_id")).icon(mIconCar).flat(true);
                    if (Constant.sPref.getBoolean("IsCarMoveOnMap", false)) {
                        Marker mMarker = googleMap.addMarker(mapMove);
                        arrMakers.add(mMarker);
                        Tools.loadMarkerIcon(context, mMarker, Constant.homeCarSetting.carimageUrl);
                    }
                    carSelectedTime = true;
                }
                builder.include(destinationLatLng);
            }
            // If no cached driver matches the new type, a fresh 30-second timer is started so that
            // a new fetch will follow. When a match exists, no timer is started here.
            if (!carSelectedTime) {
                if (driverTimer != null) {
                    driverTimer.cancel();
                    driverTimer = null;
                }
                driverTimer = new CountDownTimer(countTimer, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        long seconds_remaining = millisUntilFinished / 1000;
                    }

                    // When this current timer is finished, We are calling again api
                    @Override
                    public void onFinish() {
                        // Fetches again only while my_screen is "home_screen". show_loader is set
                        // to false first, so DailyRideCarApiCall keeps the current arrival times
                        // instead of replacing them with "no cabs" and spinners.
                        if (Constant.sPref.getString("my_screen", "").equals("home_screen")) {
                            SharedPreferences.Editor e = Constant.sPref.edit();
                            e.putBoolean("show_loader", false);
                            e.commit();
                            fetchNearByDriver();
                        }
                    }
                }.start();

            }
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result from the library PlacePicker that StartScreenPlacePicker opens with request code
        // 2806.
        if (requestCode == 2806 && resultCode == Activity.RESULT_OK) {

            // Both flags are set so the next camera idle does not geocode over the picked
            // description, and onConnected does not recentre on the device.
            isFromPlacePicker = true;
            isLocationSearch=true;
            PlaceDetail place = PlacePicker.fromIntent(data);
            if (place != null) {
                // Built in the same "lat,lng" tag format that the rest of the class splits.
                String CurrentLatLng = place.latitude + "," + place.longitude;
                if (SelectedPickupOrDrop.equalsIgnoreCase("Pickup")) {
                    pickUpLat = Double.parseDouble("" + place.latitude);
                    pickUpLong = Double.parseDouble("" + place.longitude);
                    tv_pickup.setText(place.description);
                    tv_pickup.setTag(CurrentLatLng);
                } else {
                    dropLat = Double.parseDouble("" + place.latitude);
                    dropLong = Double.parseDouble("" + place.longitude);
                    caption_dropat_banner.setText(place.description);
                    caption_dropat_banner.setError(null);
                    caption_dropat_banner.setTag(CurrentLatLng);
                }
                LatLng x = new LatLng(place.latitude, place.longitude);
                CameraPosition cameraPosition = new CameraPosition.Builder().target(x).zoom(gmZoomLevel).build();
                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
            // The picker also returns the ids of favourites deleted inside it. Each id is removed
            // from the local database and then deleted on the server.
            List<Integer> delete_fav_place_arraylist = (List<Integer>) data.getSerializableExtra("delete_fav_place_arraylist");
            if (delete_fav_place_arraylist != null && delete_fav_place_arraylist.size() != 0) {
                for (int i = 0; i < delete_fav_place_arraylist.size(); i++) {
                    dbHelper.DeleteFavourite((long) delete_fav_place_arraylist.get(i));
                    String favAddressId = delete_fav_place_arraylist.get(i) + "";
                    DeleteFavouriteApiCall(favAddressId);
                }
            }


        } else if (resultCode == 105) {
            // Result from ActivityMultipleStopAdd; the branch checks the result code 105, not a
            // request code.
            Bundle extras = data.getExtras();
            if (extras != null) {
                // pickup_lat and pickup_long must be numeric strings; an empty value would throw
                // NumberFormatException. The tag is then rebuilt from the parsed doubles.
                this.pickUpLat = Double.parseDouble(extras.getString("pickup_lat", ""));
                String pickupLong = extras.getString("pickup_long", "");
                String pickupAddress = extras.getString("pickup_area", "");
                String dropLat = extras.getString("drop_lat", "");
                String dropLong = extras.getString("drop_long", "");
                String dropAddress = extras.getString("drop_area", "");

                //Stop Address Data
                String stopLat = extras.getString("stop_lat", "");
                String stopLong = extras.getString("stop_long", "");
                String stopAreaNew = extras.getString("stop_area", "");

                this.pickUpLong = Double.parseDouble(pickupLong);
                tv_pickup.setText(pickupAddress);
                tv_pickup.setTag("" + this.pickUpLat + "," + this.pickUpLong);

                //If Drop Address Available then Set Drop Address here
                if (!dropLat.equals("") && !dropLong.equals("")) {
                    // The drop point is applied only when both drop coordinates are present, and
                    // the camera then moves to it.
                    this.dropLat = Double.parseDouble(dropLat);
                    this.dropLong = Double.parseDouble(dropLong);
                    caption_dropat_banner.setText(dropAddress);
                    caption_dropat_banner.setError(null);
                    caption_dropat_banner.setTag("" + this.dropLat + "," + this.dropLong);
                    MoveToSelectedLoc(this.dropLat, this.dropLong);
                }

                // Whether a stop exists depends on stop_area alone. A stop shows its caption and
                // hides the add-stop row; no stop clears all three stop fields.
                if (!stopAreaNew.equals("")) {
                    this.stopLat = stopLat;
                    this.stopLong = stopLong;
                    this.stopArea = stopAreaNew;
                    tv_stop_to.setVisibility(View.VISIBLE);
                    caption_dropat_banner_stop.setText(stopAreaNew);
                    caption_dropat_banner_stop.setVisibility(View.VISIBLE);
                    linear_multiple_stop.setVisibility(View.GONE);
                } else {
                    this.stopLat = "";
                    this.stopLong = "";
                    this.stopArea = "";
                    tv_stop_to.setVisibility(View.GONE);
                    caption_dropat_banner_stop.setVisibility(View.GONE);
                    linear_multiple_stop.setVisibility(View.VISIBLE);
                }
                view_main.setVisibility(View.VISIBLE);
                iv_marker_icon.setVisibility(View.VISIBLE);
                // Leaves car-type mode so the camera listeners restore the normal UI again.
                isSelectCarType = false;
            }
        } else if (requestCode == 1055) {
            // Result from ActivityPlacePicker (request code 1055). Missing coordinate extras
            // default to 0.0, which gives the tag "0.0,0.0".
            if (data != null) {
                final Double clickLat = data.getDoubleExtra("Lat", 0.0);
                final Double clickLong = data.getDoubleExtra("Long", 0.0);
                String Address = data.getStringExtra("Address");
                String CurrentLatLng = clickLat + "," + clickLong;
                if (SelectedPickupOrDrop.equalsIgnoreCase("Pickup")) {
                    pickUpLat = clickLat;
                    pickUpLong = clickLong;
                    tv_pickup.setText(Address);
                    tv_pickup.setTag(CurrentLatLng);
                } else {
                    dropLat = clickLat;
                    dropLong = clickLong;
                    caption_dropat_banner.setText(Address);
                    caption_dropat_banner.setTag(CurrentLatLng);
                }
                LatLng x = new LatLng(clickLat, clickLong);
                CameraPosition cameraPosition = new CameraPosition.Builder().target(x).zoom(gmZoomLevel).build();
                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
        }


    }

    protected void init() {

        // Scales the progress bar to four times its height.
        progressBar.setScaleY(4f);
        arrAvailableCarTypeList = new ArrayList<>();
        RecycleCar = Constant.utitlity.SetRecyclerHorizontal(getActivity(), RecycleCar, R.id.RecycleCar);
        handlerDriver = new Handler();
        dbHelper = new DBHelper(context);

        // From API 21 the pin is revealed with a circular animation after the first layout pass.
        // The listener removes itself, so this runs once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final ViewTreeObserver observer = iv_marker_icon.getViewTreeObserver();
            if (observer.isAlive()) {
                observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    public void onGlobalLayout() {
                        revealActivity();
                        iv_marker_icon.getViewTreeObserver().removeOnGlobalLayoutListener(this); // Remove unwanted called
                    }  // End of : onGlobalLayout
                });
            }// End of : if (observer.isAlive())
        } else {
            iv_marker_icon.setVisibility(View.VISIBLE);
        }// End of: else
        //Get Map View
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        // The layout must contain a SupportMapFragment with id map. getMapAsync calls onMapReady
        // later.
        mapFragment.getMapAsync(this);
        // Called straight after getMapAsync. It changes nothing if the map's view, or its child
        // with id 1, does not exist yet.
        LocationButtonPosition(mapFragment);
        // Without Play services no GoogleApiClient is built, so onConnected never runs and the
        // camera is not centred on the device.
        if (checkPlayServices()) {
            buildGoogleApiClient();
            googleApiClient.connect();
        } else {
            Toast(getString(R.string.location_not_supported));
        }
        // Starts with the pickup-mode margins, matching the default SelectedPickupOrDrop of
        // "Pickup".
        ViewGroup.MarginLayoutParams mlpViewMain = (ViewGroup.MarginLayoutParams) view_main.getLayoutParams();
        mlpViewMain.setMargins(0, (int) getResources().getDimension(R.dimen.MainViewLineTopMarginPickup), 0,
                (int) getResources().getDimension(R.dimen.MainViewLineBottomMarginPickup));
        view_main.requestLayout();
        view_main.setVisibility(View.VISIBLE);
        // Stores the Firebase token in Constant.device_token for other screens to use.
        String device_token = FirebaseInstanceId.getInstance().getToken();
        Constant.device_token = device_token;
        // Receives reverse-geocoding results sent by FetchAddressIntentService through
        // startIntentService.
        mResultReceiver = new AddressResultReceiver(handler);
        // The refresh timers check this value, so driver fetches repeat only while it stays
        // "home_screen".
        Constant.sPrefEdit.putString("my_screen", "home_screen");
        Constant.sPrefEdit.apply();
        // Reloads favourites from the server into the local database as soon as the screen starts.
        SaveFavouriteApiCall();

        // Created once. When its intent has extras, it opens ActivityBookingCompleted with the
        // booking_id and which_screen extras and a notification flag of "true".
        if (myReceiverNotification == null) {
            myReceiverNotification = new BroadcastReceiver() {
                @Override
                public void onReceive(final Context context, final Intent intent) {
                    Bundle extras = intent.getExtras();
                    if (extras != null) {
                        StartActivity(ActivityBookingCompleted.class, new String[]{"notification", "booking_id", "which_screen"},
                                new String[]{"true", extras.getString("booking_id", ""), extras.getString("which_screen", "")});
                    }
                }
            };
        }
        // Registers this fragment with MainActivity, which then calls Clicked when the booking
        // type changes.
        Constant.mainActivity.initSyncDailyRentalOut(this);

        // Typing enables the save view at full opacity; an empty name disables it and dims it to
        // alpha 0.4.
        et_favourite.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    tv_home_save.setAlpha(1);
                    tv_home_save.setEnabled(true);
                } else {
                    tv_home_save.setAlpha((float) 0.4);
                    tv_home_save.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The handler field gets a new Handler here, after mResultReceiver was built with the
        // handler value from before this line.
        handler = new Handler();
        // This listener is replaced by the identical one set further down, because a
        // CompoundButton keeps only one OnCheckedChangeListener.
        rb_other.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    et_favourite.setVisibility(View.VISIBLE);
                    if (et_favourite.getText().toString().length() > 0) {
                        tv_home_save.setAlpha(1);
                    } else {
                        tv_home_save.setAlpha((float) 0.4);
                    }
                }
            }
        });


        // Home and Work hide the name field and enable save at once, because those labels need no
        // typed name.
        rb_home.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    tv_home_save.setAlpha(1);
                    tv_home_save.setEnabled(true);
                    et_favourite.setVisibility(View.GONE);

                }
            }
        });
        rb_work.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tv_home_save.setAlpha(1);
                    tv_home_save.setEnabled(true);
                    et_favourite.setVisibility(View.GONE);
                }
            }
        });
        // Choosing Other only changes the save view's opacity. Its enabled state still comes from
        // the text watcher or from the last radio tapped, and an empty name then reaches the toast
        // in onClick.
        rb_other.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    et_favourite.setVisibility(View.VISIBLE);
                    if (et_favourite.getText().toString().length() > 0) {
                        tv_home_save.setAlpha(1);
                    } else {
                        tv_home_save.setAlpha((float) 0.4);
                    }

                }
            }
        });

    }

    /**
     * Cancels the refresh timer and both queued handlers, and sets them to null so the next camera
     * idle can queue a new fetch.
     */
    public void stopCarAnimation() {

        if (driverTimer != null) {
            driverTimer.cancel();
            driverTimer = null;
        }
        if (handlerClick != null) {
            handlerClick.removeCallbacks(runnableClick);
            handlerClick = null;
        }
        if (handlerDriver != null) {
            handlerDriver.removeCallbacks(runnableDriver);
            handlerDriver = null;
        }
    }

    @Override
    public void Clicked(String which) {
        // Called through MainActivity.SyncDailyRentalOut. The in-flight driver request for the
        // previous mode is cancelled before the layouts change.
        selectBookType = which;
        if (callbackCall != null && callbackCall.isExecuted()) {
            callbackCall.cancel();
        }

        if (which.equalsIgnoreCase("DailyRide")) {
            layout_daily_ride_detail.setVisibility(View.VISIBLE);
            layout_rentals_details.setVisibility(View.GONE);
            Frame_outstation_details.setVisibility(View.GONE);
            // Each mode clicks the pickup banner, shows its own details panel, and then starts its
            // own fetch.
            cv_pickup_banner.performClick();
            cv_drop_banner.setVisibility(View.VISIBLE);
            cv_drop.setVisibility(View.VISIBLE);
            linear_multiple_stop.setVisibility(View.VISIBLE);
            view_main.setVisibility(View.VISIBLE);
            fetchDailyRideCar();
        } else if (which.equalsIgnoreCase("RentalRide")) {
            // Rental bookings have no drop point, so the drop views and the centre line are
            // hidden.
            view_main.setVisibility(View.GONE);
            layout_daily_ride_detail.setVisibility(View.GONE);
            layout_rentals_details.setVisibility(View.VISIBLE);
            Frame_outstation_details.setVisibility(View.GONE);
            cv_pickup_banner.performClick();
            cv_drop_banner.setVisibility(View.GONE);
            cv_drop.setVisibility(View.GONE);
            fetchRentalCar();
        } else {
            // Any other value gets the outstation layout. fetchNearByDriver refreshes outstation
            // only when selectBookType equals "OutStationRide" exactly, so the timers depend on
            // that spelling.
            view_main.setVisibility(View.VISIBLE);
            linear_multiple_stop.setVisibility(View.GONE);
            tv_stop_to.setVisibility(View.GONE);
            layout_daily_ride_detail.setVisibility(View.GONE);
            layout_rentals_details.setVisibility(View.GONE);
            Frame_outstation_details.setVisibility(View.VISIBLE);
            cv_pickup_banner.performClick();
            cv_drop_banner.setVisibility(View.VISIBLE);
            cv_drop.setVisibility(View.VISIBLE);
            fetchOutstationCar();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Stops the refresh work, removes location updates while connected, and disconnects the
        // client before the fragment is destroyed.
        stopCarAnimation();
        if (googleApiClient != null) {
            if (googleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
            }
            googleApiClient.disconnect();
        }
        super.onDestroy();
    }

    @Override
    int GetContentView() {
        return R.layout.fragment_book_atrip;
    }

    @Override
    Context GetContext() {
        return getActivity();
    }


    //region Fragment API calls to fetch nearby cars
    private void DailyRideCarApiCall() {
        // The refresh path used by the timers and camera idle. Unlike fetchDailyRideCar, it leaves
        // the ride buttons enabled and shows the "please wait" row.
        ll_please_wait.setVisibility(View.VISIBLE);
        JsonArray jsonArray = new JsonArray();
        // Every cab id must be an integer string; the ids are sent as a JSON number array under
        // cartype.
        for (int i = 0; i < Constant.cabDetailsList.size(); i++) {
            CabDetails cabDetails = Constant.cabDetailsList.get(i);
            jsonArray.add(Integer.parseInt(cabDetails.getCabId()));
            // Before any type is chosen, all selection flags are cleared, so a response can pick
            // the first type that has drivers.
            if (Constant.homeCarSetting.firstSelectedCarType == null) {
                cabDetails.setIsSelected("0");
            }
            // If show_loader is true, each cab's time becomes "no cabs" with a spinner. The flag
            // is then set to true, so the next call also shows spinners unless a timer resets it
            // to false first.
            if (Constant.sPref.getBoolean("show_loader", false)) {
                cabDetails.setCarTime("no cabs");
                cabDetails.setShowLoader(true);
            } else {
                cabDetails.setShowLoader(false);
            }
        }
        Constant.sPrefEdit.putBoolean("show_loader", true);
        Constant.sPrefEdit.commit();

        if (adapterCarType != null) {
            adapterCarType.updateCarTime();
        }

        if (tv_pickup.getTag() != null && !tv_pickup.getTag().equals("")) {
            String[] latlng = tv_pickup.getTag().toString().split(",");
            String latitude = latlng[0];
            String longitude = latlng[1];
            this.pickUpLat = Double.parseDouble(latitude);
            this.pickUpLong = Double.parseDouble(longitude);
        }

        // Request body, for example
        // {"lat":1.5,"long":2.5,"cartype":[1,2],"companyId":"...","miles":"1","timeZone":"..."}.
        // miles is sent as text from driverHomePageRadius, with a default of "1".
        JsonObject jsLatLong = new JsonObject();
        jsLatLong.addProperty("lat", pickUpLat);
        jsLatLong.addProperty("long", pickUpLong);
        jsLatLong.add("cartype", jsonArray);
        jsLatLong.addProperty("companyId", Constant.sPref.getString("companyId", ""));
        jsLatLong.addProperty("miles", Constant.sPref.getString("driverHomePageRadius", "1"));
        jsLatLong.addProperty("timeZone", Constant.sPref.getString("timeZone", ""));
        callbackCall = RestAdapter.createNodeAPI().postNearestCars(Constant.sPref.getString("AuthToken", ""), jsLatLong);
        callbackCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The body is null on HTTP errors, and handleDailyride does nothing with null.
                JsonObject jsonObject = response.body();
                handleDailyride(jsonObject);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Also runs when a camera move cancels the call, leaving "please wait" visible
                // until the next response hides it.
                progressBar.setVisibility(View.GONE);
                ll_please_wait.setVisibility(View.VISIBLE);
            }
        });
    }


    private void fetchDailyRideCar() {
        // The fetch started by the user. Ride now and ride later are greyed and disabled until the
        // response or a failure enables them again.
        stopCurrentFirebaseTask = true;
        RecycleCar.setVisibility(View.VISIBLE);
        caption_getting_cars.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        ll_getting_cars.setVisibility(View.GONE);
        btn_ride_now.setTextColor(getResources().getColor(R.color.white_opacity));
        btn_ride_later.setTextColor(getResources().getColor(R.color.white_opacity));

        rl_ride_now.setClickable(false);
        rl_ride_now.setEnabled(false);
        btn_ride_later.setClickable(false);
        btn_ride_later.setEnabled(false);

        JsonArray jsonArray = new JsonArray();
        for (int i = 0; i < Constant.cabDetailsList.size(); i++) {
            CabDetails cabDetails = Constant.cabDetailsList.get(i);
            jsonArray.add(Integer.parseInt(cabDetails.getCabId()));
            if (Constant.homeCarSetting.firstSelectedCarType == null) {
                cabDetails.setIsSelected("0");
            }
            if (Constant.sPref.getBoolean("show_loader", false)) {
                cabDetails.setCarTime("no cabs");
                cabDetails.setShowLoader(true);
            } else {
                cabDetails.setShowLoader(false);
            }
        }
        SharedPreferences.Editor e = Constant.sPref.edit();
        e.putBoolean("show_loader", true);
        e.commit();

        if (adapterCarType != null) {
            adapterCarType.updateCarTime();
        }

        if (tv_pickup.getTag() != null && !tv_pickup.getTag().equals("")) {
            String[] latlng = tv_pickup.getTag().toString().split(",");
            String latitude = latlng[0];
            String longitude = latlng[1];
            this.pickUpLat = Double.parseDouble(latitude);
            this.pickUpLong = Double.parseDouble(longitude);
        }

        JsonObject jsLatLong = new JsonObject();
        jsLatLong.addProperty("lat", pickUpLat);
        jsLatLong.addProperty("long", pickUpLong);
        jsLatLong.add("cartype", jsonArray);
        jsLatLong.addProperty("companyId", Constant.sPref.getString("companyId", ""));
        jsLatLong.addProperty("miles", Constant.sPref.getString("driverHomePageRadius", "1"));
        jsLatLong.addProperty("timeZone", Constant.sPref.getString("timeZone", ""));
        callbackCall = RestAdapter.createNodeAPI().postNearestCars(Constant.sPref.getString("AuthToken", ""), jsLatLong);
        callbackCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject jsonObject = response.body();
                handleDailyride(jsonObject);

                // The buttons are enabled again whatever the response held, even when the body was
                // null.
                btn_ride_now.setTextColor(getResources().getColor(R.color.white));
                btn_ride_later.setTextColor(getResources().getColor(R.color.white));

                rl_ride_now.setClickable(true);
                rl_ride_now.setEnabled(true);
                btn_ride_later.setClickable(true);
                btn_ride_later.setEnabled(true);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                btn_ride_now.setTextColor(getResources().getColor(R.color.white));
                btn_ride_later.setTextColor(getResources().getColor(R.color.white));

                rl_ride_now.setClickable(true);
                rl_ride_now.setEnabled(true);
                btn_ride_later.setClickable(true);
                btn_ride_later.setEnabled(true);
            }
        });

    }

    private void handleDailyride(JsonObject jsonObject) {
        // Response shape: success (required), optional serverTime and companyTime, and data as one
        // array per car type, each holding driver objects.
        if (jsonObject != null) {
            Boolean success = jsonObject.get("success").getAsBoolean();
            if (success) {
                // companyTime saved here is the base for the ride-later and rental time
                // calculations in onClick.
                if (jsonObject.has("serverTime")) {
                    if (!jsonObject.get("serverTime").isJsonNull()) {
                        String serverTime = jsonObject.get("serverTime").getAsString();
                        Constant.sPrefEdit.putString("serverTime", serverTime);
                        Constant.sPrefEdit.commit();
                    }
                }
                if (jsonObject.has("companyTime")) {
                    if (!jsonObject.get("companyTime").isJsonNull()) {
                        String company_Time = jsonObject.get("companyTime").getAsString();
                        Constant.sPrefEdit.putString("companyTime", company_Time);
                        Constant.sPrefEdit.commit();
                    }
                }
                // The previous driver list is cleared before parsing. coords and previousCoords
                // are [lat, lng] pairs; index 0 goes into the LatLng latitude.
                JsonArray jsonArray = jsonObject.get("data").getAsJsonArray();
                arrAvailableCarTypeList.clear();
                for (int i = 0; i < jsonArray.size(); i++) {
                    JsonArray locations = jsonArray.get(i).getAsJsonArray();
                    if (locations.size() > 0) {
                        for (int j = 0; j < locations.size(); j++) {
                            JsonObject jsonObjectLocations = locations.get(j).getAsJsonObject();
                            JsonArray preCoords = jsonObjectLocations.get("previousCoords").getAsJsonArray();
                            JsonArray coords = jsonObjectLocations.get("coords").getAsJsonArray();
                            LatLng next = new LatLng(coords.get(0).getAsDouble(), coords.get(1).getAsDouble());
                            LatLng currentLocation = next;
                            LatLng prev = new LatLng(preCoords.get(0).getAsDouble(), preCoords.get(1).getAsDouble());
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("driver_id", jsonObjectLocations.get("driverId").getAsString());
                            hashMap.put("car_type", jsonObjectLocations.get("carType").getAsString());
                            hashMap.put("start_lat", "" + pickUpLat);
                            hashMap.put("start_long", "" + pickUpLong);
                            hashMap.put("end_lat", "" + currentLocation.latitude);
                            hashMap.put("end_long", "" + currentLocation.longitude);
                            hashMap.put("pre_lat", "" + prev.latitude);
                            hashMap.put("pre_long", "" + prev.longitude);
                            // Only the first driver of each group is flagged to set the arrival
                            // time; for example, a group of three drivers yields flags "1", "0",
                            // "0".
                            if (j == 0) {
                                hashMap.put("is_time_display", "1");
                            } else {
                                hashMap.put("is_time_display", "0");
                            }
                            arrAvailableCarTypeList.add(hashMap);
                        }
                    }

                    // The decision below runs after the last group has been parsed, so it is
                    // skipped entirely when data is an empty array.
                    if (i == jsonArray.size() - 1) {
                        // With no drivers at all, ride-now is hidden, the markers are cleared, and
                        // every cab is marked "no cabs". An existing selection is kept; otherwise
                        // the first cab is selected.
                        if (arrAvailableCarTypeList.size() == 0) {
                            rl_ride_now.setVisibility(View.GONE);
                            if (Constant.sPref.getBoolean("IsCarMoveOnMap", false)) {
                                for (int ii = 0; ii < arrMakers.size(); ii++) {
                                    Marker makers = arrMakers.get(ii);
                                    makers.setSnippet("");
                                    makers.setVisible(false);
                                }
                                arrMakers.clear();
                            }

                            boolean isCarSelect = false;
                            for (int x = 0; x < Constant.cabDetailsList.size(); x++) {
                                CabDetails cabDetails = Constant.cabDetailsList.get(x);
                                cabDetails.setCarTime("no cabs");
                                cabDetails.setShowLoader(false);
                                if (cabDetails.getIsSelected().equals("1")) {
                                    isCarSelect = true;
                                } else {
                                    cabDetails.setIsSelected("0");
                                }
                                // On the last cab, if none is flagged as selected, the first cab
                                // in the list becomes the selection in Constant.homeCarSetting.
                                if (x == Constant.cabDetailsList.size() - 1) {
                                    if (!isCarSelect) {
                                        CabDetails cabDetails1 = Constant.cabDetailsList.get(0);
                                        cabDetails1.setIsSelected("1");
                                        Constant.homeCarSetting.selectCarId = cabDetails1.getCabId();
                                        Constant.homeCarSetting.selectCarType = cabDetails1.getCartype();
                                        Constant.homeCarSetting.currentCarSelectedPos = 0;
                                        Constant.homeCarSetting.selectedCabDetails = cabDetails1;
                                        Constant.homeCarSetting.firstSelectedCarType = cabDetails1.getCabId();
                                    }
                                }
                            }

                            if (adapterCarType != null) {
                                adapterCarType.updateCarTime();
                            }
                            progressBar.setVisibility(View.GONE);
                            ll_please_wait.setVisibility(View.GONE);
                        } else if (arrAvailableCarTypeList.size() > 0) {
                            // With drivers present, every driver's estimate is passed to
                            // CarRemaingTraveltime, which only applies the flagged ones.
                            carTask = 0;
                            carTaskSize = arrAvailableCarTypeList.size();
                            for (int ii = 0; ii < arrAvailableCarTypeList.size(); ii++) {
                                final HashMap<String, String> hashMap = arrAvailableCarTypeList.get(ii);
                                Location start_location = new Location("");
                                start_location.setLatitude(Double.parseDouble(hashMap.get("start_lat")));
                                start_location.setLongitude(Double.parseDouble(hashMap.get("start_long")));
                                Location end_location = new Location("");
                                end_location.setLatitude(Double.parseDouble(hashMap.get("end_lat")));
                                end_location.setLongitude(Double.parseDouble(hashMap.get("end_long")));
                                // The estimate is straight-line distance in metres divided by 200,
                                // rounded, which treats 200 m as one minute. 1,150 m gives 5.75,
                                // rounded to 6; 90 m gives 0, later shown as "1 min".
                                float time_distance = start_location.distanceTo(end_location);
                                int min_away = Math.round(time_distance / 200);
                                CarRemaingTraveltime(hashMap.get("car_type"), hashMap.get("is_time_display"), min_away + "");

                            }
                            progressBar.setVisibility(View.GONE);
                            ll_please_wait.setVisibility(View.GONE);
                            // With no type chosen yet, the first cab in list order that has an
                            // estimate becomes the selection, and markers are drawn for that
                            // type's drivers.
                            if (Constant.homeCarSetting.firstSelectedCarType == null) {
                                for (int ii = 0; ii < arrMakers.size(); ii++) {
                                    Marker makers = arrMakers.get(ii);
                                    makers.setSnippet("");
                                    makers.setVisible(false);
                                }
                                arrMakers.clear();
                                rl_ride_now.setVisibility(View.GONE);
                                for (int x = 0; x < Constant.cabDetailsList.size(); x++) {
                                    CabDetails cabDetails = Constant.cabDetailsList.get(x);
                                    if (!cabDetails.getCarTime().equals("no cabs")) {
                                        Constant.homeCarSetting.carimageUrl = Constant.sPref.getString("DRIVER_CARICON_URL", "") + cabDetails.getIcon().replaceAll(" ", "%20");
                                        cabDetails.setIsSelected("1");
                                        Constant.homeCarSetting.selectCarId = cabDetails.getCabId();
                                        Constant.homeCarSetting.selectCarType = cabDetails.getCartype();
                                        Constant.homeCarSetting.currentCarSelectedPos = 0;
                                        Constant.homeCarSetting.selectedCabDetails = cabDetails;
                                        Constant.homeCarSetting.firstSelectedCarType = cabDetails.getCabId();
                                        cabDetails.setShowLoader(false);
                                        String enableNowBooking = Constant.sPref.getString("enableNowBooking", "1");
                                        if (enableNowBooking.equals("1")) {
                                            rl_ride_now.setVisibility(View.VISIBLE);
                                        } else {
                                            rl_ride_now.setVisibility(View.GONE);
                                        }
                                        if (Constant.sPref.getBoolean("IsCarMoveOnMap", false)) {
                                            for (int i1 = 0; i1 < arrAvailableCarTypeList.size(); i1++) {
                                                HashMap<String, String> hashMap1 = arrAvailableCarTypeList.get(i1);
                                                if (hashMap1.get("car_type").equals(Constant.homeCarSetting.firstSelectedCarType)) {
                                                    Location end_location = new Location("");
                                                    end_location.setLatitude(Double.parseDouble(hashMap1.get("end_lat")));
                                                    end_location.setLongitude(Double.parseDouble(hashMap1.get("end_long")));
                                                    Location pre_location = new Location("");
                                                    pre_location.setLatitude(Double.parseDouble(hashMap1.get("pre_lat")));
                                                    pre_location.setLongitude(Double.parseDouble(hashMap1.get("pre_long")));
                                                    // The flat marker is rotated by the bearing from the
                                                    // previous position to the current one; a driver who
                                                    // moved due east gets about 90 degrees.
                                                    float bearing_rotate = pre_location.bearingTo(end_location);
                                                    MarkerOptions mapMove = new MarkerOptions();
                                                    mapMove.position(new LatLng(end_location.getLatitude(), end_location.getLongitude()));
                                                    mapMove.icon(BitmapDescriptorFactory.fromResource(R.drawable.car));
                                                    mapMove.rotation(bearing_rotate);
                                                    mapMove.snippet(hashMap1.get("driver_id"));
                                                    mapMove.flat(true);
                                                    Marker mMarker = googleMap.addMarker(mapMove);
                                                    arrMakers.add(mMarker);
                                                    Tools.loadMarkerIcon(context, mMarker, Constant.homeCarSetting.carimageUrl);
                                                }
                                            }
                                        }

                                        // Stops after the first cab that has an estimate, so only
                                        // one type is selected.
                                        break;
                                    }
                                }
                            } else {/*Already One car is selected*/

                                // With a type already chosen, its markers are redrawn. Ride-now is
                                // hidden first and shown again only if at least one cached driver
                                // matches that type and enableNowBooking is "1".
                                if (Constant.sPref.getBoolean("IsCarMoveOnMap", false)) {
                                    for (int i1 = 0; i1 < arrMakers.size(); i1++) {
                                        Marker makers = arrMakers.get(i1);
                                        makers.setSnippet("");
                                        makers.setVisible(false);
                                    }
                                    arrMakers.clear();
                                }
                                rl_ride_now.setVisibility(View.GONE);

                                for (int i1 = 0; i1 < arrAvailableCarTypeList.size(); i1++) {
                                    HashMap<String, String> hashMap = arrAvailableCarTypeList.get(i1);
                                    if (hashMap.get("car_type").equals(Constant.homeCarSetting.firstSelectedCarType)) {

                                        Location end_location = new Location("");
                                        end_location.setLatitude(Double.parseDouble(hashMap.get("end_lat")));
                                        end_location.setLongitude(Double.parseDouble(hashMap.get("end_long")));

                                        Location pre_location = new Location("");
                                        pre_location.setLatitude(Double.parseDouble(hashMap.get("pre_lat")));
                                        pre_location.setLongitude(Double.parseDouble(hashMap.get("pre_long")));

                                        float bearing_rotate = pre_location.bearingTo(end_location);
                                        MarkerOptions mapMove = new MarkerOptions();
                                        mapMove.position(new LatLng(end_location.getLatitude(), end_location.getLongitude()));
                                        mapMove.icon(BitmapDescriptorFactory.fromResource(R.drawable.car));
                                        mapMove.rotation(bearing_rotate);
                                        mapMove.snippet(hashMap.get("driver_id"));
                                        mapMove.flat(true);
                                        if (Constant.sPref.getBoolean("IsCarMoveOnMap", false)) {

                                            Marker mMarker = googleMap.addMarker(mapMove);
                                            arrMakers.add(mMarker);
                                            Tools.loadMarkerIcon(context, mMarker, Constant.homeCarSetting.carimageUrl);
                                        }

                                        for (int x = 0; x < Constant.cabDetailsList.size(); x++) {
                                            CabDetails cabDetails = Constant.cabDetailsList.get(x);
                                            if (cabDetails.getCabId().equals(Constant.homeCarSetting.firstSelectedCarType)) {
                                                Constant.homeCarSetting.carimageUrl = Constant.sPref.getString("DRIVER_CARICON_URL", "") + cabDetails.getIcon().replaceAll(" ", "%20");
                                                cabDetails.setIsSelected("1");
                                                cabDetails.setShowLoader(false);
                                                String enableNowBooking = Constant.sPref.getString("enableNowBooking", "1");
                                                if (enableNowBooking.equals("1")) {
                                                    rl_ride_now.setVisibility(View.VISIBLE);
                                                } else {
                                                    rl_ride_now.setVisibility(View.GONE);
                                                }
                                                break;
                                            }
                                        }
                                    }
                                }

                            }
                        }
                    }
                }
                // After any success the 30-second timer restarts, even when no drivers came back.
                if (driverTimer != null) {
                    driverTimer.cancel();
                    driverTimer = null;
                }
                driverTimer = new CountDownTimer(countTimer, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        long seconds_remaining = millisUntilFinished / 1000;
                    }

                    // When this current timer is finished, We are calling again api
                    @Override
                    public void onFinish() {
                        if (Constant.sPref.getString("my_screen", "").equals("home_screen")) {
                            SharedPreferences.Editor e = Constant.sPref.edit();
                            e.putBoolean("show_loader", false);
                            e.commit();
                            fetchNearByDriver();
                        }
                    }
                }.start();

            } else if (!success) {
                // An unsuccessful response without an error key resets every cab to "no cabs" and
                // selects the first cab. With an error key nothing is changed.
                if (!jsonObject.has("error")) {
                    for (int x = 0; x < Constant.cabDetailsList.size(); x++) {
                        CabDetails cabDetails = Constant.cabDetailsList.get(x);
                        cabDetails.setCarTime("no cabs");
                        cabDetails.setShowLoader(false);
                        if (x == 0) {
                            cabDetails.setIsSelected("1");
                            Constant.homeCarSetting.selectCarId = cabDetails.getCabId();
                            Constant.homeCarSetting.selectCarType = cabDetails.getCartype();
                            Constant.homeCarSetting.currentCarSelectedPos = 0;
                            Constant.homeCarSetting.selectedCabDetails = cabDetails;
                            Constant.homeCarSetting.firstSelectedCarType = cabDetails.getCabId();
                        }
                    }
                    if (adapterCarType != null) {
                        adapterCarType.updateCarTime();
                    }
                }
            }
        }
    }

    private void fetchNearByDriver() {
        // Sends the refresh to the request for the current booking type. Any selectBookType value
        // other than the three exact strings fetches nothing.
        if (selectBookType.equals("DailyRide")) {
            DailyRideCarApiCall();
        } else if (selectBookType.equals("RentalRide")) {
            fetchRentalCar();
        } else if (selectBookType.equals("OutStationRide")) {
            fetchOutstationCar();
        }
    }
    //endregion


    //region Favourite at pickup or drop
    private void showFavouriteView() {
        // isOpenFavourite makes the camera listeners keep the favourite form rather than the
        // booking panel. The form shows the address of whichever point is active.
        isOpenFavourite = true;
        cv_favourite.setVisibility(View.VISIBLE);
        view_main.setVisibility(View.GONE);
        if (SelectedPickupOrDrop.equalsIgnoreCase("Pickup")) {
            rl_pickup_ui.setVisibility(View.GONE);
            String address = tv_pickup.getText().toString();
            tv_fav_address.setText(address);
        } else {
            rl_pickup_ui.setVisibility(View.GONE);
            String address = caption_dropat_banner.getText().toString();
            tv_fav_address.setText(address);
        }

        Tools.bottomToDownViewAnimation(getActivity(), ll_slider_view);
    }

    private void hideFavouriteView() {
        // Closes the keyboard and brings back the pickup panel and pin, with the slider animating
        // up.
        isOpenFavourite = false;
        Tools.closeKeyboard(getActivity());
        cv_favourite.setVisibility(View.GONE);
        rl_pickup_ui.setVisibility(View.VISIBLE);
        iv_marker_icon.setVisibility(View.VISIBLE);
        cv_getting_address.setVisibility(View.GONE);
        Tools.bottomToUpViewAnimation(getActivity(), ll_slider_view);
    }

    private void updateHeartButton(final ImageView buttonView, boolean animated) {

        // The animated path spins the heart 0 to 360 degrees over 300 ms, then scales X and Y
        // together from 0.2 to 1 over another 300 ms, about 600 ms in all. Only then does the
        // favourite form open.
        if (animated) {
            AnimatorSet animatorSet = new AnimatorSet();
            likeAnimations.put(buttonView, animatorSet);
            ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(buttonView, "rotation", 0f, 360f);
            rotationAnim.setDuration(300);
            rotationAnim.setInterpolator(ACCELERATE_INTERPOLATOR);
            ObjectAnimator bounceAnimX = ObjectAnimator.ofFloat(buttonView, "scaleX", 0.2f, 1f);
            bounceAnimX.setDuration(300);
            bounceAnimX.setInterpolator(OVERSHOOT_INTERPOLATOR);
            ObjectAnimator bounceAnimY = ObjectAnimator.ofFloat(buttonView, "scaleY", 0.2f, 1f);
            bounceAnimY.setDuration(300);
            bounceAnimY.setInterpolator(OVERSHOOT_INTERPOLATOR);
            bounceAnimY.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Both hearts switch to filled when the bounce starts, whichever heart was
                    // tapped.
                    buttonView.setImageResource(R.drawable.heart_fill);
                    iv_favourite_drop.setImageResource(R.drawable.heart_fill);

                }
            });

            animatorSet.play(rotationAnim);
            animatorSet.play(bounceAnimX).with(bounceAnimY).after(rotationAnim);

            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    showFavouriteView();
                    resetLikeAnimationState(buttonView);
                }
            });

            animatorSet.start();
        } else {
            // The non-animated path is used for an address that is already a favourite, and shows
            // the "already favourite" dialog instead of the form.
            openAlraedyFavPlace();
        }
    }

    private void resetLikeAnimationState(ImageView buttonView) {
        likeAnimations.remove(buttonView);
    }

    private void openAlraedyFavPlace() {
        new DialogUtils(getActivity()).buildDialogAlreadyFav(new CallbackAlreadyFav() {
            @Override
            public void onOk(Dialog dialog) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.cancel();
                }
            }
        }).show();


    }

    /**
     * Gets the address and the "lat,lng" string for the pin from FetchAddressIntentService, under
     * the com.soltabex.me.RESULT_DATA_KEY and com.soltabex.me.LOCATION_Data_LATLONG keys.
     */
    private class AddressResultReceiver extends ResultReceiver {
        public AddressResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {

            isFromPlacePicker = false;
            iv_favourite_drop.setVisibility(View.VISIBLE);
            iv_favourite_pickup.setImageResource(R.drawable.heart_icon);
            iv_favourite_drop.setImageResource(R.drawable.heart_icon);
            String address_new = resultData.getString("com.soltabex.me.RESULT_DATA_KEY");
            String LatLong = resultData.getString("com.soltabex.me.LOCATION_Data_LATLONG");
            // LatLong must be non-null and contain a comma, or the split and the parse below
            // throw.
            String latlongData[] = LatLong.split(",");
            // A heart shows as filled only when the new address text exactly equals the address of
            // a stored favourite.
            List<PlaceInfo> favouriteList = dbHelper.GetFavourite();
            for (int i = 0; i < favouriteList.size(); i++) {
                PlaceInfo placeInfo = favouriteList.get(i);
                if (placeInfo.address.equals(address_new)) {
                    iv_favourite_pickup.setImageResource(R.drawable.heart_fill);
                    iv_favourite_drop.setImageResource(R.drawable.heart_fill);

                }
            }

            // The result goes to the pickup or to the drop, depending on the mode when it arrives,
            // not the mode when the request was sent.
            if (SelectedPickupOrDrop.equalsIgnoreCase("Pickup")) {
                pickUpLat = Double.parseDouble(latlongData[0]);
                pickUpLong = Double.parseDouble(latlongData[1]);
                tv_pickup.setText(address_new);
                tv_pickup.setTag(LatLong);
            } else {
                dropLat = Double.parseDouble(latlongData[0]);
                dropLong = Double.parseDouble(latlongData[1]);
                caption_dropat_banner.setText(address_new);
                caption_dropat_banner.setError(null);
                caption_dropat_banner.setTag(LatLong);
            }

            if (isOpenFavourite) {
                tv_fav_address.setText(address_new);
            }

            // Any geocoding result leaves car-type mode, so the next camera events restore the
            // normal panel.
            isSelectCarType = false;
            isFromPlacePicker = false;
        }
    }

    private void FavouriteSave(ImageView iv) {
        // The text of the active point is compared exactly with each stored favourite address.
        // isAlreadyFavPick is used as a one-call flag and reset straight away.
        List<PlaceInfo> favouriteList = dbHelper.GetFavourite();
        for (int i = 0; i < favouriteList.size(); i++) {
            PlaceInfo placeInfo = favouriteList.get(i);
            if (placeInfo.address.equals((SelectedPickupOrDrop.equalsIgnoreCase("Pickup") ? tv_pickup : caption_dropat_banner).getText().toString())) {
                isAlreadyFavPick = true;
            }
        }
        if (isAlreadyFavPick) {
            isAlreadyFavPick = false;
            updateHeartButton(iv, false);
        } else {
            iv.setImageResource(R.drawable.heart_fill);
            iv_favourite_drop.setImageResource(R.drawable.heart_fill);
            updateHeartButton(iv, true);
        }

    }

    private void DeleteFavouriteApiCall(String favId) {
        // Deletes one favourite on the server; the ride buttons stay disabled until a response
        // arrives.
        progressBar.setVisibility(View.VISIBLE);
        btn_ride_now.setEnabled(false);
        btn_ride_later.setEnabled(false);
        API mApi = RestAdapter.createAPI();
        String random = Tools.getRandomNumber();
        // The signature is the MD5 of favId, then SIGN_KEY, then a random number, and the same
        // random value is sent with it. Each endpoint concatenates in its own order.
        String New_Hash_Key = Tools.createMD5(favId + Constant.sPref.getString("SIGN_KEY", "") + random);
        Call<JsonObject> callbackCall = mApi.deleteFavouritePlace(Constant.sPref.getString("AuthToken", ""), New_Hash_Key, random, favId);
        callbackCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject jsonObject = response.body();
                progressBar.setVisibility(View.GONE);
                btn_ride_now.setEnabled(true);
                btn_ride_later.setEnabled(true);
                if (response.isSuccessful()) {
                    if (jsonObject != null) {
                        String statusRes = jsonObject.get("status").getAsString();
                        // Status "true" needs no action, because the row was already removed
                        // locally.
                        if (statusRes.equals("true")) {

                        } else if (statusRes.equals("false")) {
                            String errorCode = jsonObject.get("error").getAsString();
                            // Error "1" sends the user to login with the back stack cleared. The
                            // error text is still shown afterwards.
                            if (errorCode.equals("1")) {
                                StartActivityWithClearAll(ActivityLoginRegister.class);
                            }
                            Utitlity.showMkError(getActivity(), jsonObject.get("error").getAsString());

                        } else if (statusRes.equals("failed")) {
                            Utitlity.showMkError(getActivity(), jsonObject.get("error").getAsString());

                        }
                    }

                } else {
                    // An HTTP error whose code equals Constant.auth opens the
                    // authorisation-failure dialog; other HTTP errors are silent.
                    if (response.code() == Constant.auth) {
                        Constant.dialogUtils.OpenDialogSecurity(getActivity(), getString(R.string.authorization_fail));

                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Only timeouts and connection failures show a message; other failures are silent.
                if (t instanceof SocketTimeoutException) {
                    Utitlity.ShowHttpErrorMessage(getActivity(), "Socket Time out. Please try again.");
                } else if (t instanceof ConnectException) {
                    Utitlity.showInternetInfo(getActivity());
                }
            }
        });
    }

    private void SaveFavouriteApiCall() {
        // Replaces the local favourites with the server's list, despite the method name.
        progressBar.setVisibility(View.VISIBLE);
        btn_ride_now.setEnabled(false);
        btn_ride_later.setEnabled(false);
        // The local table and Constant.favouriteList are emptied before the request, so they stay
        // empty if the call fails.
        dbHelper.DeleteFavourite();
        Constant.favouriteList.clear();
        API mApi = RestAdapter.createAPI();
        String random = Tools.getRandomNumber();
        // Here the signature order is SIGN_KEY, then the random number, then the user id.
        String New_Hash_Key = Tools.createMD5(Constant.sPref.getString("SIGN_KEY", "") + random + Constant.sPref.getString("id", ""));

        Call<JsonObject> callbackCall = mApi.getFavouritePlace(Constant.sPref.getString("AuthToken", ""), New_Hash_Key, random, Constant.sPref.getString("id", ""));
        callbackCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressBar.setVisibility(View.GONE);
                btn_ride_now.setEnabled(true);
                btn_ride_later.setEnabled(true);

                JsonObject jsonObject = response.body();
                if (response.isSuccessful()) {
                    if (jsonObject != null) {
                        String statusRes = jsonObject.get("status").getAsString();
                        if (statusRes.equals("true")) {
                            JsonArray jsonObjectError = jsonObject.get("data").getAsJsonArray();
                            for (int i = 0; i < jsonObjectError.size(); i++) {
                                JsonObject jsonObject1 = jsonObjectError.get(i).getAsJsonObject();
                                // Stored in the same "lat,lng" format as the pickup and drop tags,
                                // so openFavouritePlace and the pickers can split it.
                                String location = jsonObject1.get("favLat").getAsString() + "," + jsonObject1.get("favLng").getAsString();
                                String favAddress = "";
                                favAddress = jsonObject1.get("favAddress").getAsString() + "";

                                String favType = "";
                                // The label is favPlace when non-empty, otherwise favType when
                                // non-empty, otherwise "".
                                if (jsonObject1.has("favPlace") && !jsonObject1.get("favPlace").isJsonNull() && !jsonObject1.get("favPlace").getAsString().equals("")) {
                                    favType = jsonObject1.get("favPlace").getAsString() + "";
                                } else if (jsonObject1.has("favType") && !jsonObject1.get("favType").isJsonNull() && !jsonObject1.get("favType").getAsString().equals("")) {
                                    favType = jsonObject1.get("favType").getAsString() + "";
                                }
                                String favId = jsonObject1.get("favId").getAsString();
                                PlaceInfo fbList = new PlaceInfo(location, favType, favAddress, true);
                                fbList.favId = favId;
                                dbHelper.SaveFavourite(fbList);
                            }
                            Constant.favouriteList = dbHelper.GetFavourite();

                        } else if (statusRes.equals("false")) {
                            String errorCode = jsonObject.get("error").getAsString();
                            // Error "1" opens login without clearing the back stack, unlike the
                            // add and delete calls.
                            if (errorCode.equals("1")) {
                                StartActivity(ActivityLoginRegister.class);
                            }
                        } else if (statusRes.equals("failed")) {
                        }
                    }

                } else {
                    if (response.code() == Constant.auth) {
                        Constant.dialogUtils.OpenDialogSecurity(getActivity(), getString(R.string.authorization_fail));

                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (t instanceof SocketTimeoutException) {
                    Utitlity.ShowHttpErrorMessage(getActivity(), "Socket Time out. Please try again.");
                } else if (t instanceof ConnectException) {
                    Utitlity.showInternetInfo(getActivity());
                }
            }
        });
    }

    private void CheckRestrictedZoneApiCall(final String strDeviceTime, final String bookingDate) {

        // Checks the pickup against restricted zones for a daily ride. Both ride buttons stay
        // disabled until the response or a failure.
        progressBar.setVisibility(View.VISIBLE);
        btn_ride_now.setEnabled(false);
        btn_ride_later.setEnabled(false);
        // The pickup tag must hold "lat,lng"; only the pickup is checked, never the drop.
        String caption_address = tv_pickup.getTag().toString();
        final String[] split1 = caption_address.split(",");
        final String pickupLats = split1[0];
        final String pickupLongs = split1[1];
        API mApi = RestAdapter.createAPI();
        Call<JsonObject> callbackCall = mApi.checkRestrictedZone(Constant.sPref.getString("AuthToken", ""), pickupLats, pickupLongs, Constant.sPref.getString("companyId", ""));
        callbackCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressBar.setVisibility(View.GONE);
                btn_ride_now.setEnabled(true);
                btn_ride_later.setEnabled(true);
                if (response.isSuccessful()) {
                    JsonObject jsonObject = response.body();
                    // Only a status of "true" allows booking. A null body or any other status
                    // shows the restricted-area alert.
                    if (jsonObject != null && jsonObject.get("status").getAsString().equals("true")) {
                        float multiplier = 1;
                        // When the surgePrice preference is "1", the response multiplier is
                        // stored. If the response has none, the stored value keeps whatever was
                        // saved before. When surge is off, 1 is stored.
                        if (Constant.sPref.getString("surgePrice", "").equals("1")) {
                            if (jsonObject.has("multiplier") && !jsonObject.get("multiplier").isJsonNull()) {
                                multiplier = jsonObject.get("multiplier").getAsFloat();
                                Constant.sPrefEdit.putFloat("multiplier", multiplier);
                                Constant.sPrefEdit.apply();
                            }
                        } else {
                            SharedPreferences.Editor e = Constant.sPref.edit();
                            e.putFloat("multiplier", 1);
                            e.commit();
                        }

                        // The zone name is stored for later screens when the response includes
                        // one.
                        if (jsonObject.has("zone") && !jsonObject.get("zone").isJsonNull()) {
                            Constant.sPrefEdit.putString("zone", jsonObject.get("zone").getAsString());
                            Constant.sPrefEdit.apply();
                        }
                        // A multiplier above 1 (for example 1.5) shows the surge dialog only when
                        // zoneSurgePopup is "1"; otherwise booking goes on directly.
                        if (multiplier > 1) {

                            String zoneSurgePopup = "0";
                            if (jsonObject.has("zoneSurgePopup") && !jsonObject.get("zoneSurgePopup").isJsonNull()) {
                                zoneSurgePopup = jsonObject.get("zoneSurgePopup").getAsString();
                            }
                            if (zoneSurgePopup.equals("1")) {/*Surge Popup*/
                                new DialogUtils(getActivity()).buildDialogMultiplier(getActivity(), Constant.homeCarSetting.selectedCabDetails, multiplier, new CallbackMultiplier() {
                                    @Override
                                    public void onAccept(Dialog dialog) {
                                        dialog.dismiss();
                                        // With a drop point the route is priced first (bookingFlag
                                        // "0"); without one the confirm screen opens directly.
                                        if (caption_dropat_banner.getTag() != null && caption_dropat_banner.getTag().toString().length() > 0) {
                                            bookingFlag = "0";
                                            getFixPrice(strDeviceTime, bookingDate);
                                        } else
                                            startRideBooking(strDeviceTime, bookingDate);
                                    }

                                    @Override
                                    public void onClose(Dialog dialog) {
                                        dialog.dismiss();
                                    }

                                }).show();
                            } else {/*Direct Next*/
                                if (caption_dropat_banner.getTag() != null && caption_dropat_banner.getTag().toString().length() > 0) {
                                    bookingFlag = "0";
                                    getFixPrice(strDeviceTime, bookingDate);
                                } else
                                    startRideBooking(strDeviceTime, bookingDate);
                            }
                        } else {/*No Multiplier so get call direct next to activity*/
                            if (caption_dropat_banner.getTag() != null && caption_dropat_banner.getTag().toString().length() > 0) {
                                bookingFlag = "0";
                                getFixPrice(strDeviceTime, bookingDate);
                            } else
                                startRideBooking(strDeviceTime, bookingDate);
                        }

                    } else {
                        new DialogUtils(getActivity()).buildDialogAlert(new CallbackAlert() {
                            @Override
                            public void onOk(Dialog dialog) {
                                dialog.dismiss();
                            }

                        }, getString(R.string.area_is_restricted)).show();
                    }

                } else {
                    if (response.code() == Constant.auth) {
                        Constant.dialogUtils.OpenDialogSecurity(getActivity(), getString(R.string.authorization_fail));

                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // On failure the buttons are enabled again; only a timeout shows a message.
                progressBar.setVisibility(View.GONE);
                btn_ride_now.setEnabled(true);
                btn_ride_later.setEnabled(true);
                if (t instanceof SocketTimeoutException) {
                    Utitlity.ShowHttpErrorMessage(getActivity(), "Socket Time out. Please try again.");
                }
            }
        });


    }

    private void startRideBooking(String deviceTime, String bookingDate) {

        // Sends pickup, drop, stop, times, day_night and now/later to the confirm screen. Drop
        // values are empty strings when no drop is set.
        String pickupLatLng = tv_pickup.getTag().toString();
        String[] split = pickupLatLng.split(",");
        String pickupLat = split[0];
        String pickupLong = split[1];
        String dropLat = "", dropLong = "";

        boolean isDropLocation = false;
        if (caption_dropat_banner.getTag() != null && caption_dropat_banner.getTag().toString().length() > 0) {
            isDropLocation = true;
            String dropLatLng = caption_dropat_banner.getTag().toString();
            String[] dropSplit = dropLatLng.split(",");
            dropLat = dropSplit[0];
            dropLong = dropSplit[1];

        }
        // The shared passenger lists are cleared before every new confirm screen opens.
        Constant.noofpersonList.clear();
        Constant.noofpersonShuttleList.clear();
        Intent mainIntent = new Intent(getActivity(), ActivityConfirmBooking.class);
        mainIntent.putExtra("pickup_lat", pickupLat);
        mainIntent.putExtra("pickup_long", pickupLong);
        mainIntent.putExtra("pickup_area", tv_pickup.getText().toString());
        if (isDropLocation) {
            mainIntent.putExtra("drop_lat", dropLat);
            mainIntent.putExtra("drop_long", dropLong);
            mainIntent.putExtra("drop_area", caption_dropat_banner.getText().toString());
        } else {
            mainIntent.putExtra("drop_lat", "");
            mainIntent.putExtra("drop_long", "");
            mainIntent.putExtra("drop_area", "");
        }

        mainIntent.putExtra("stop_lat", stopLat);
        mainIntent.putExtra("stop_long", stopLong);
        mainIntent.putExtra("stop_area", stopArea);


        mainIntent.putExtra("booking_time", bookingDate);
        // time_type is whatever day_night is stored when the intent is built.
        mainIntent.putExtra("time_type", Constant.sPref.getString("day_night", ""));
        mainIntent.putExtra("now_book", BookingStatus);
        mainIntent.putExtra("device_time", deviceTime);

        // Opened with request code 104; onActivityResult has no branch for 104.
        startActivityForResult(mainIntent, 104);

    }

    private void checkRestrictedZoneForRental(final String strDeviceTime,final boolean isLater) {

        // Rental version of the zone check. It shows no progress and disables no buttons, so
        // repeated taps can send repeated requests.
        String caption_address = tv_pickup.getTag().toString();
        final String[] split1 = caption_address.split(",");
        final String pickupLats = split1[0];
        final String pickupLongs = split1[1];
        API mApi = RestAdapter.createAPI();
        Call<JsonObject> callbackCall = mApi.checkRestrictedZone(Constant.sPref.getString("AuthToken", ""), pickupLats, pickupLongs, Constant.sPref.getString("companyId", ""));
        callbackCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    Log.e("onResponse", "=>" + response.body());
                    if (response.isSuccessful()) {
                        JsonObject jsonObject = response.body();
                        if (jsonObject != null && jsonObject.get("status").getAsString().equals("true")) {
                            float multiplier = 1;
                            // Same multiplier and zone storage rules as the daily check, using
                            // commit instead of apply.
                            if (Constant.sPref.getString("surgePrice", "").equals("1")) {
                                if (jsonObject.has("multiplier") && !jsonObject.get("multiplier").isJsonNull()) {
                                    multiplier = jsonObject.get("multiplier").getAsFloat();
                                    SharedPreferences.Editor e = Constant.sPref.edit();
                                    e.putFloat("multiplier", multiplier);
                                    e.commit();
                                }
                            } else {
                                SharedPreferences.Editor e = Constant.sPref.edit();
                                e.putFloat("multiplier", 1);
                                e.commit();
                            }
                            if (jsonObject.has("zone") && !jsonObject.get("zone").isJsonNull()) {
                                SharedPreferences.Editor e = Constant.sPref.edit();
                                e.putString("zone", jsonObject.get("zone").getAsString());
                                e.commit();
                            }
                            if (multiplier > 1) {
                                String zoneSurgePopup = "0";
                                if (jsonObject.has("zoneSurgePopup") && !jsonObject.get("zoneSurgePopup").isJsonNull()) {
                                    zoneSurgePopup = jsonObject.get("zoneSurgePopup").getAsString();
                                }
                                if (zoneSurgePopup.equals("1")) {/*Surge Popup*/
                                    // The rental and outstation surge dialog receives only the
                                    // multiplier, not cab details.
                                    new DialogUtils(getActivity()).buildDialogMultiplierForOutstationRental(getActivity(), multiplier, new CallbackMultiplier() {
                                        @Override
                                        public void onAccept(Dialog dialog) {
                                            dialog.dismiss();
                                            rideForRental(strDeviceTime,isLater);

                                        }

                                        @Override
                                        public void onClose(Dialog dialog) {
                                            dialog.dismiss();
                                        }

                                    }).show();
                                } else {/*Direct Next*/
                                    rideForRental(strDeviceTime,isLater);
                                }
                            } else {
                                rideForRental(strDeviceTime,isLater);

                            }
                        } else {
                            new DialogUtils(getActivity()).buildDialogAlert(new CallbackAlert() {
                                @Override
                                public void onOk(Dialog dialog) {
                                    dialog.dismiss();
                                }

                            }, getString(R.string.area_is_restricted)).show();
                        }

                    }
                } else {
                    if (response.code() == Constant.auth) {
                        Constant.dialogUtils.OpenDialogSecurity(getActivity(), getString(R.string.authorization_fail));

                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (t instanceof SocketTimeoutException) {
                    Utitlity.ShowHttpErrorMessage(getActivity(), "Socket Time out. Please try again.");
                }
            }
        });

    }


    private void rideForRental(String strDeviceTime,boolean isLater) {
        // Only the pickup and a booking date are passed to the rental screen.
        String caption_address = tv_pickup.getTag().toString();
        final String[] split1 = caption_address.split(",");
        final String pickupLats = split1[0];
        final String pickupLongs = split1[1];
        Intent intent = new Intent(getActivity(), ActivityRentalRentCar.class);
        intent.putExtra("pickup_lat", pickupLats);
        intent.putExtra("pickup_long", pickupLongs);
        intent.putExtra("pickup_area", tv_pickup.getText().toString());
        // The isLaterBooking extra is added only for later bookings; immediate bookings leave it
        // out.
        if(isLater)
            intent.putExtra("isLaterBooking", true);
        intent.putExtra("bookingDate", strDeviceTime);
        startActivity(intent);

    }

    //endregion
    private void SetClickOnControl() {
        // All of these views route to onClick. cv_pickup_banner and cv_drop are not registered
        // here, although Clicked and other paths call performClick on them.
        cv_drop_banner.setOnClickListener(this);
        cv_pickup.setOnClickListener(this);
        rl_ride_now.setOnClickListener(this);
        iv_favourite_pickup.setOnClickListener(this);
        iv_favourite_drop.setOnClickListener(this);
        btn_ride_later.setOnClickListener(this);
        btn_ride_now.setOnClickListener(this);
        tv_home_save.setOnClickListener(this);
        img_addstop.setOnClickListener(this);
        caption_dropat_banner_stop.setOnClickListener(this);

        tv_outstation_continue.setOnClickListener(this);

        //Rental
        tv_rental_ride_now.setOnClickListener(this);
        tv_rental_ride_later.setOnClickListener(this);
        tv_home_cancel.setOnClickListener(this);
    }


    /**
     * True while the camera is moving to a known point or a location fix is pending. It stops
     * onConnected and onLocationChanged from recentring the camera.
     */
    boolean isLocationSearch = false;
    /**
     * Set by place-picker results. The next camera idle skips geocoding and then clears it;
     * AddressResultReceiver also clears it.
     */
    private boolean isFromPlacePicker = false;


    private void GetCaryType() {
        // The adapter works directly on the shared Constant.cabDetailsList, so changes made by the
        // handlers show after updateCarTime.
        try {
            RecycleCar.setVisibility(View.GONE);
            ll_getting_cars.setVisibility(View.GONE);
            adapterCarType = new AdapterCarType(getActivity(), Constant.cabDetailsList);
            RecycleCar.setAdapter(adapterCarType);
            adapterCarType.setOnCarTypeItemClickListener(FragmentBookATrip.this);

            // The car list appears 2.5 s after setup with a right-to-left slide.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    RecycleCar.setVisibility(View.VISIBLE);
                    // The fragment may have been detached during the delay, so the animation runs
                    // only while an activity is attached.
                    if (getActivity() != null) {
                        Tools.rightToLeftCarViewAnimation(getActivity(), RecycleCar);
                    }
                }
            }, 2500);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void StartScreenPlacePicker(String SelectedPickupOrDrop) {

        // The IsUseGoogleForPlace preference chooses between the library PlacePicker (result code
        // 2806) and ActivityPlacePicker (1055) for both points.
        if (SelectedPickupOrDrop.equalsIgnoreCase("Pickup")) {
            if (Constant.sPref.getBoolean("IsUseGoogleForPlace", false)) {
                Intent intent = new Intent(getActivity(), PlacePicker.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                String GoogleMapKey = Constant.sPref.getString("googleMapKey", "");
                intent.putExtra("place_picker_api_key", GoogleMapKey);
                if (SelectedPickupOrDrop.equalsIgnoreCase("Pickup")) {
                    intent.putExtra("place_picker_query_hint", getString(R.string.enter_pick_up_location));
                } else {
                    intent.putExtra("place_picker_query_hint", getString(R.string.enter_drop_at_location));
                }
                // Favourites are reloaded from the database on each opening, so the picker lists
                // what is stored right now.
                Constant.favouriteList = dbHelper.GetFavourite();

                if (tv_pickup.getTag() != null && !tv_pickup.getText().toString().trim().equals("")) {
                    // Biases the search around the pickup. The tag "1.5,2.5" gives
                    // "&location=1.5,2.5&radius=500".
                    String CurrentAddress = "&location=" + tv_pickup.getTag().toString() + "&radius=" + 500;
                    intent.putExtra("place_picker_extra_query", CurrentAddress);
                }
                intent.putExtra("place_picker_place_arraylist", (Serializable) Constant.favouriteList);
                startActivityForResult(intent, 2806);
            } else {
                StartActivity(ActivityPlacePicker.class, 1055);
            }
        } else {

            // Drop mode builds the same intent with the drop hint. The search is still centred on
            // the pickup tag.
            if (Constant.sPref.getBoolean("IsUseGoogleForPlace", false)) {
                String GoogleMapKey = Constant.sPref.getString("googleMapKey", "");
                Intent intent = new Intent(getActivity(), PlacePicker.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra("place_picker_api_key", GoogleMapKey);
                if (SelectedPickupOrDrop.equalsIgnoreCase("Pickup")) {
                    intent.putExtra("place_picker_query_hint", getString(R.string.enter_pick_up_location));
                } else {
                    intent.putExtra("place_picker_query_hint", getString(R.string.enter_drop_at_location));
                }
                Constant.favouriteList = dbHelper.GetFavourite();
                if (tv_pickup.getTag() != null && !tv_pickup.getText().toString().trim().equals("")) {
                    String CurrentAddress = "&location=" + tv_pickup.getTag().toString() + "&radius=" + 500;
                    intent.putExtra("place_picker_extra_query", CurrentAddress);
                }

                intent.putExtra("place_picker_place_arraylist", (Serializable) Constant.favouriteList);
                startActivityForResult(intent, 2806);
            } else {
                StartActivity(ActivityPlacePicker.class, 1055);
            }
        }

    }

    private void MoveToSelectedLoc(double latitude, double longitude) {
        // Does nothing until the map is ready. isLocationSearch stops location callbacks from
        // pulling the camera away during the animation.
        if (googleMap != null) {
            isLocationSearch = true;
            LatLng selectedLatLng = new LatLng(latitude, longitude);
            new LatLngBounds(new LatLng(latitude, longitude), new LatLng(latitude, longitude));
            // Selected points are shown at zoom 17, the highest zoom the camera-change listener
            // allows.
            CameraPosition cameraPosition = new CameraPosition.Builder().target(selectedLatLng).zoom(17).build();
            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            CurrentPositionLat = latitude;
            CurrentPositionLng = longitude;
        }
    }


    /**
     * Created in init; registering it is left to other code.
     */
    BroadcastReceiver myReceiverNotification = null;
    Boolean myReceiverIsRegistered = false;
    /**
     * True while the favourite form is open; the camera listeners read it.
     */
    boolean isOpenFavourite = false;
    /**
     * Set when SelectCarType draws markers. While it is true the camera listeners leave the UI
     * alone; geocoding results and the stop editor clear it.
     */
    boolean isSelectCarType = false;
    /**
     * isAlreadyFavPick is set and cleared inside a single FavouriteSave call.
     */
    boolean isAlreadyFavPick = false, isAlreadyFavDrop = false;
    boolean IsPickupAvailable = false, IsDropAvailable = false;

    /**
     * The last point that MoveToSelectedLoc moved the camera to.
     */
    Double CurrentPositionLat = 0.0, CurrentPositionLng = 0.0;
    /**
     * The default camera zoom for picker results and device fixes.
     */
    float gmZoomLevel = 15;


    private void openFavouritePlace(PlaceInfo placeInfo) {
        // Uploads a new favourite to the server. Only ride later is disabled while the request is
        // pending.
        progressBar.setVisibility(View.VISIBLE);
        btn_ride_later.setEnabled(false);
        // placeId holds "lat,lng" here because the save paths pass the tag as the first PlaceInfo
        // argument.
        String[] taskDataLatLng = placeInfo.placeId.split(",");
        String userLat = taskDataLatLng[0];
        String userLng = taskDataLatLng[1];
        API mApi = RestAdapter.createAPI();
        String random = Tools.getRandomNumber();
        // The signature order for this endpoint is user id, then SIGN_KEY, then the random number.
        String New_Hash_Key = Tools.createMD5(Constant.sPref.getString("id", "") + Constant.sPref.getString("SIGN_KEY", "") + random);
        Call<JsonObject> callbackCall = null;

        // The name or type text is sent twice, as two separate parameters.
        callbackCall = mApi.addFavouritePlace(Constant.sPref.getString("AuthToken", ""), New_Hash_Key, random, Constant.sPref.getString("id", ""), userLat, userLng, placeInfo.nameOrtype, placeInfo.address, placeInfo.nameOrtype);
        callbackCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressBar.setVisibility(View.GONE);
                btn_ride_later.setEnabled(true);
                if (response.isSuccessful()) {
                    JsonObject jsonObject = response.body();
                    if (jsonObject != null) {
                        String statusRes = jsonObject.get("status").getAsString();
                        if (statusRes.equals("true")) {
                            JsonObject jsonObjectError = jsonObject.get("data").getAsJsonObject();
                            placeInfo.favId = jsonObjectError.get("favId").getAsString();
                            String favType = jsonObjectError.get("favType").getAsString();
                            boolean isFirstTime = true;
                            for (int i = 0; i < Constant.favouriteList.size(); i++) {
                                PlaceInfo placeInfo1 = Constant.favouriteList.get(i);
                                // An existing favourite whose name matches the returned favType
                                // (ignoring case) is updated instead of duplicated, so saving a
                                // new "Home" replaces the old Home row.
                                if (placeInfo1.nameOrtype.equalsIgnoreCase(favType)) {
                                    isFirstTime = false;
                                    dbHelper.UpdateFavourite(placeInfo, placeInfo.favId);
                                    break;
                                }
                            }
                            Constant.favouriteList.clear();
                            // A new row is inserted only when no name matched, and the list is
                            // then reloaded from the database.
                            if (isFirstTime) {
                                dbHelper.SaveFavourite(placeInfo);
                            }
                            Constant.favouriteList = dbHelper.GetFavourite();
                        } else if (statusRes.equals("false")) {
                            String errorCode = jsonObject.get("error").getAsString();
                            // Error "1" or "2" sends the user to login with the back stack
                            // cleared.
                            if (errorCode.equals("1") || errorCode.equals("2")) {
                                StartActivityWithClearAll(ActivityLoginRegister.class);
                            }
                            Utitlity.showMkError(getActivity(), jsonObject.get("error").getAsString());

                        } else if (statusRes.equals("failed")) {
                            Utitlity.showMkError(getActivity(), jsonObject.get("error").getAsString());
                        }
                    }

                } else {
                    if (response.code() == Constant.auth) {
                        Constant.dialogUtils.OpenDialogSecurity(getActivity(), getString(R.string.authorization_fail));
                    }

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                btn_ride_later.setEnabled(true);
                if (t instanceof SocketTimeoutException) {
                    Utitlity.ShowHttpErrorMessage(getActivity(), "Socket Time out. Please try again.");
                } else if (t instanceof ConnectException) {
                    Utitlity.showInternetInfo(getActivity());
                }
            }
        });

    }


    private synchronized void buildGoogleApiClient() {
        // The client only has the location API. Connection failures are not listened for; only
        // onConnected and onConnectionSuspended are registered.
        googleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addApi(LocationServices.API)
                .build();

        // The settings check is started right after the client is built, before init calls
        // connect.
        locationChecker(googleApiClient, getActivity());
    }

    private void SetAnimationSlideUp(final View viewAnimation) {
        // Slides a view toward the screen centre over 100 ms, keeps it there with fillAfter, and
        // sets it to GONE when the slide ends.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        int mapHeight = fl_mapview .getMeasuredHeight();
        int deltaYtopnavigationbar = screenHeight - mapHeight;

        int[] outLocation = new int[2];
        viewAnimation.getLocationInWindow(outLocation);

        int screenWidth = dm.widthPixels;
        // Horizontal target: half the screen width minus half the view width. On a 1080 px screen
        // with a 300 px view, x_m is 390; a view at x=100 moves by +290.
        int x_m = (screenWidth / 2) - (viewAnimation.getMeasuredWidth() / 2);

        // Vertical target: half the screen height minus half the view height, minus the area above
        // the map. With 1920 px height, a 1800 px map and a 200 px view, y_m = 960 − 100 − 120 =
        // 740.
        int y_m = (dm.heightPixels / 2) - (viewAnimation.getMeasuredHeight() / 2) - deltaYtopnavigationbar;


        // The deltas are relative to the view's current window position; a view at y=1500 moves by
        // 740 − 1500 = −760.
        TranslateAnimation anim = new TranslateAnimation(0, x_m - outLocation[0], 0, y_m - outLocation[1]);
        anim.setDuration(100);
        anim.setFillAfter(true);
        viewAnimation.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                viewAnimation.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                viewAnimation.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

    }

    private void SetAnimationSlideDown(final View viewAnimation) {
        // Uses the same centre calculation, duration and visibility steps as SetAnimationSlideUp.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        int mapHeight = fl_mapview.getMeasuredHeight();
        int deltaYtopnavigationbar = screenHeight - mapHeight;

        int[] outLocation = new int[2];
        viewAnimation.getLocationInWindow(outLocation);
        int screenWidth = dm.widthPixels;
        int x_m = (screenWidth / 2) - (viewAnimation.getMeasuredWidth() / 2);

        int y_m = (dm.heightPixels / 2) - (viewAnimation.getMeasuredHeight() / 2) - deltaYtopnavigationbar;


        TranslateAnimation anim = new TranslateAnimation(0, x_m - outLocation[0], 0, y_m - outLocation[1]);
        anim.setDuration(100);
        anim.setFillAfter(true);
        viewAnimation.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                viewAnimation.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                viewAnimation.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });


    }

    private static void locationChecker(GoogleApiClient mGoogleApiClient, final Activity activity) {

        // Check whether the location settings satisfy a high accuracy request
        // and ask the user to enable them if they do not.

        LocationRequest locationRequest = LocationRequest.create();
        // Asks for high accuracy at a 30 s interval (at most every 5 s).
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

        // setAlwaysShow asks for the enable-location dialog even when the user has declined it
        // before.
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
                        try {
                            // Shows the system resolution dialog with request code 1000 on the
                            // host activity; the result goes to that activity, not to this
                            // fragment. A SendIntentException is ignored.
                            status.startResolutionForResult(activity, 1000);
                        } catch (IntentSender.SendIntentException e) {
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:

                        break;
                }
            }
        });
    }

    AddressResultReceiver mResultReceiver;

    private void startIntentService(Location location) {
        // The receiver and the location are sent under the com.soltabex.me keys that
        // FetchAddressIntentService reads; the answer comes back through AddressResultReceiver.
        Intent intent = new Intent(getActivity(), FetchAddressIntentService.class);
        intent.putExtra("com.soltabex.me.RECEIVER", mResultReceiver);
        intent.putExtra("com.soltabex.me.LOCATION_DATA_EXTRA", location);
        getActivity().startService(intent);
    }

    private void revealActivity() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // Reveal radius is 1.1 times the pin's larger side; a 100×120 px pin gives 132 px. The
            // reveal starts at (360, 360) in the pin's own coordinates and takes 400 ms.
            float finalRadius = (float) (1.1 * Math.max(iv_marker_icon.getWidth(), iv_marker_icon.getHeight()));
            Animator anim = ViewAnimationUtils.createCircularReveal(iv_marker_icon, 360, 360, 0, finalRadius);
            anim.setDuration(400);
            anim.setInterpolator(new AccelerateInterpolator());
            iv_marker_icon.setVisibility(View.VISIBLE);
            anim.start();

        }
    }

    private void changeMap(Location location) {
        // Without either location permission the camera is not moved and no geocoding starts.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION
        ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // check if map is created successfully or not
        if (googleMap != null) {
            // Moves to the device fix at zoom 15 and reverse-geocodes it, so the pickup text
            // follows the device.
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(latLng).zoom(gmZoomLevel)
                    .build();
            googleMap.animateCamera(CameraUpdateFactory
                    .newCameraPosition(cameraPosition));
            startIntentService(location);
        } else {
            Toast(getResources().getString(R.string.sorry_unable_to_create_maps));
        }
    }

    private void LocationButtonPosition(SupportMapFragment mapFragment) {
        View locationButton1 = null;
        final int googleLocationRID = Integer.parseInt("1");
        // Looks up the view with id 1 inside the map's view, then the view with id 2 in that
        // view's parent, and moves the second view to the bottom right. Nothing changes when the
        // first lookup fails.
        if (mapFragment.getView() != null && mapFragment.getView().findViewById(googleLocationRID) != null) {
            locationButton1 = ((View) mapFragment.getView().findViewById(googleLocationRID).getParent()).findViewById(Integer.parseInt("2"));

            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) locationButton1.getLayoutParams();
            // position on right bottom
            rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            // Removing the top rule and adding the bottom rule keeps the view from being stretched
            // between both edges.
            rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

            /*Device Add Margin In Bottom*/
            int deviceAddMargin = (int) (Tools.convertDpToPixel(getResources().getDimension(R.dimen.cartype_height), context)) / 2;
            // The bottom margin starts at half the converted cartype_height. Density 1.5 adds 60,
            // tablets add 70, and density 3 or more subtracts 150; a converted 300 px gives 150,
            // or 0 at density 3.
            if (Tools.deviceDensity(context) == 1.5) {
                deviceAddMargin = (int) (Tools.convertDpToPixel(getResources().getDimension(R.dimen.cartype_height), context)) / 2 + 60;
            } else if (Tools.isTableDevice(getActivity())) { /*Table View*/
                deviceAddMargin = (int) (Tools.convertDpToPixel(getResources().getDimension(R.dimen.cartype_height), context)) / 2 + 70;
            } else if (Tools.deviceDensity(context) >= 3) {
                deviceAddMargin = (int) (Tools.convertDpToPixel(getResources().getDimension(R.dimen.cartype_height), context)) / 2 - 150;

            }
            // 30 px right margin, with the bottom margin clearing the car list.
            rlp.setMargins(0, 0, 30, deviceAddMargin);

            // The view tagged GoogleMapCompass gets the same bottom-right rules and margins.
            View compassButton = mapFragment.getView().findViewWithTag("GoogleMapCompass");
            RelativeLayout.LayoutParams rlpCompass = (RelativeLayout.LayoutParams) compassButton.getLayoutParams();
            // position on right bottom
            rlpCompass.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            rlpCompass.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
                    RelativeLayout.TRUE);
            rlpCompass.setMargins(0, 0, 30, deviceAddMargin);
        }
    }

    @Override
    public void onPaymentSuccess(String s) {

    }

    @Override
    public void onPaymentError(int i, String s) {

    }

    public void fetchRentalCar() {
        // Markers from the previous mode are cleared before the request is sent.
        for (int ii = 0; ii < arrMakers.size(); ii++) {
            Marker makers = arrMakers.get(ii);
            makers.setSnippet("");
            makers.setVisible(false);
        }
        arrMakers.clear();

        JsonArray jsonArray = new JsonArray();
        for (int i = 0; i < Constant.cabDetailsList.size(); i++) {
            CabDetails cabDetails = Constant.cabDetailsList.get(i);
            jsonArray.add(Integer.parseInt(cabDetails.getCabId()));
        }

        if (tv_pickup.getTag() != null && !tv_pickup.getTag().equals("")) {
            String[] latlng = tv_pickup.getTag().toString().split(",");
            String latitude = latlng[0];
            String longitude = latlng[1];
            this.pickUpLat = Double.parseDouble(latitude);
            this.pickUpLong = Double.parseDouble(longitude);
        }

        JsonObject jsLatLong = new JsonObject();
        jsLatLong.addProperty("lat", pickUpLat);
        jsLatLong.addProperty("long", pickUpLong);
        jsLatLong.add("cartype", jsonArray);
        jsLatLong.addProperty("companyId", Constant.sPref.getString("companyId", ""));
        // Rental and outstation use the driverRentalOutStationHomePageRadius preference. flag 1
        // marks a rental request, and fetchOutstationCar sends 0 to the same endpoint.
        jsLatLong.addProperty("miles", Constant.sPref.getString("driverRentalOutStationHomePageRadius", "1"));
        jsLatLong.addProperty("flag", 1);
        jsLatLong.addProperty("timeZone", Constant.sPref.getString("timeZone", ""));

        callbackCall = RestAdapter.createNodeAPI().getRentalOutstationCars(Constant.sPref.getString("AuthToken", ""), jsLatLong);
        callbackCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject jsonObject = response.body();
                handleRentalRide(jsonObject);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                tv_rental_ride_now.setVisibility(View.GONE);
                tv_rental_car_time.setText(getString(R.string.no_cabs));
            }
        });
    }

    private void handleRentalRide(JsonObject jsonObject) {
        // Here data is a flat list of driver objects, with no grouping by car type as in the daily
        // response.
        if (jsonObject != null) {
            Boolean success = jsonObject.get("success").getAsBoolean();
            if (success) {
                if (jsonObject.has("serverTime")) {
                    if (!jsonObject.get("serverTime").isJsonNull()) {
                        String serverTIme = jsonObject.get("serverTime").getAsString();
                        SharedPreferences.Editor e = Constant.sPref.edit();
                        e.putString("serverTime", serverTIme);
                        e.commit();
                    }
                }

                if (jsonObject.has("companyTime")) {
                    if (!jsonObject.get("companyTime").isJsonNull()) {
                        String company_Time = jsonObject.get("companyTime").getAsString();
                        SharedPreferences.Editor e = Constant.sPref.edit();
                        e.putString("companyTime", company_Time);
                        e.commit();
                    }
                }

                if (arrAvailableCarTypeList != null) {
                    arrAvailableCarTypeList.clear();
                }

                JsonArray jsonArray = jsonObject.get("data").getAsJsonArray();
                if (jsonArray.size() > 0) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JsonObject jsonObjectDriver = jsonArray.get(i).getAsJsonObject();
                        JsonArray prevJsonArray = jsonObjectDriver.get("previousCoords").getAsJsonArray();
                        LatLng prv_position = new LatLng(prevJsonArray.get(0).getAsDouble(), prevJsonArray.get(1).getAsDouble());
                        JsonArray currentArray = jsonObjectDriver.get("coords").getAsJsonArray();
                        LatLng currentPosition = new LatLng(currentArray.get(0).getAsDouble(), currentArray.get(1).getAsDouble());
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("driver_id", jsonObjectDriver.get("driverId").getAsString());
                        hashMap.put("car_type", jsonObjectDriver.get("carType").getAsString());
                        hashMap.put("start_lat", "" + pickUpLat);
                        hashMap.put("start_long", "" + pickUpLong);
                        hashMap.put("end_lat", "" + currentPosition.latitude);
                        hashMap.put("end_long", "" + currentPosition.longitude);
                        hashMap.put("pre_lat", "" + prv_position.latitude);
                        hashMap.put("pre_long", "" + prv_position.longitude);
                        // Every rental driver is flagged for time display, but only the first
                        // driver sets the shown time.
                        hashMap.put("is_time_display", "1");
                        arrAvailableCarTypeList.add(hashMap);

                        // The decision runs on the last driver; an empty data array goes to the
                        // else branch further down instead.
                        if (i == jsonArray.size() - 1) {
                            if (arrAvailableCarTypeList.size() == 0) {
                                tv_rental_ride_now.setVisibility(View.GONE);
                                tv_rental_car_time.setText(getString(R.string.no_cabs));
                                for (int ii = 0; ii < arrMakers.size(); ii++) {
                                    Marker makers = arrMakers.get(ii);
                                    makers.setSnippet("");
                                    makers.setVisible(false);
                                }
                                arrMakers.clear();
                            } else if (arrAvailableCarTypeList.size() > 0) {
                                carTask = 0;
                                carTaskSize = arrAvailableCarTypeList.size();
                                // The shown time uses only the first driver: distance divided by
                                // 200, rounded, with 1 as the minimum. For example, 2,300 m gives
                                // 11.5, rounded to 12 min away.
                                HashMap<String, String> hashMap1 = arrAvailableCarTypeList.get(0);
                                Location start_location = new Location("");
                                start_location.setLatitude(Double.parseDouble(hashMap1.get("start_lat")));
                                start_location.setLongitude(Double.parseDouble(hashMap1.get("start_long")));
                                Location end_location = new Location("");
                                end_location.setLatitude(Double.parseDouble(hashMap1.get("end_lat")));
                                end_location.setLongitude(Double.parseDouble(hashMap1.get("end_long")));
                                float time_distance = start_location.distanceTo(end_location);
                                int min_away = Math.round(time_distance / 200);

                                if (min_away == 0) {
                                    tv_rental_car_time.setText("1" + " " + getString(R.string.min_away));
                                } else {
                                    tv_rental_car_time.setText(min_away + " " + getString(R.string.min_away));
                                }
                                tv_rental_ride_now.setVisibility(View.VISIBLE);
                                // Markers are drawn for every rental driver whatever the
                                // IsCarMoveOnMap setting, rotated from the previous position to
                                // the current one.
                                for (int ii = 0; ii < arrAvailableCarTypeList.size(); ii++) {
                                    final HashMap<String, String> hashMapRental = arrAvailableCarTypeList.get(ii);
                                    Location end_location1 = new Location("");
                                    end_location1.setLatitude(Double.parseDouble(hashMapRental.get("end_lat")));
                                    end_location1.setLongitude(Double.parseDouble(hashMapRental.get("end_long")));
                                    Location pre_location = new Location("");
                                    pre_location.setLatitude(Double.parseDouble(hashMapRental.get("pre_lat")));
                                    pre_location.setLongitude(Double.parseDouble(hashMapRental.get("pre_long")));
                                    float bearing_rotate = pre_location.bearingTo(end_location1);
                                    MarkerOptions mapMove = new MarkerOptions();
                                    mapMove.position(new LatLng(end_location1.getLatitude(), end_location1.getLongitude()));
                                    mapMove.icon(BitmapDescriptorFactory.fromResource(R.drawable.car));
                                    mapMove.rotation(bearing_rotate);
                                    mapMove.snippet(hashMapRental.get("driver_id"));
                                    mapMove.flat(true);
                                    Marker mMarker = googleMap.addMarker(mapMove);
                                    arrMakers.add(mMarker);
                                    Tools.loadMarkerIcon(getActivity(), mMarker, Constant.homeCarSetting.carimageUrl);

                                }
                            }
                        }
                    }

                } else {
                    tv_rental_ride_now.setVisibility(View.GONE);
                    tv_rental_car_time.setText(getString(R.string.no_cabs));
                    for (int ii = 0; ii < arrMakers.size(); ii++) {
                        Marker makers = arrMakers.get(ii);
                        makers.setSnippet("");
                        makers.setVisible(false);
                    }
                    arrMakers.clear();
                }

                // Every successful rental response restarts the 30-second refresh, including an
                // empty one.
                if (driverTimer != null) {
                    driverTimer.cancel();
                    driverTimer = null;
                }
                driverTimer = new CountDownTimer(countTimer, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        long seconds_remaining = millisUntilFinished / 1000;
                    }

                    // When this current timer is finished, We are calling again api
                    @Override
                    public void onFinish() {
                        if (Constant.sPref.getString("my_screen", "").equals("home_screen")) {
                            SharedPreferences.Editor e = Constant.sPref.edit();
                            e.putBoolean("show_loader", false);
                            e.commit();
                            fetchNearByDriver();
                        }
                    }
                }.start();


            } else if (!success) {
                // success false, a null body and an empty list all leave the same state: no
                // ride-now, "no cabs", and no markers.
                tv_rental_ride_now.setVisibility(View.GONE);
                tv_rental_car_time.setText(getString(R.string.no_cabs));
                for (int ii = 0; ii < arrMakers.size(); ii++) {
                    Marker makers = arrMakers.get(ii);
                    makers.setSnippet("");
                    makers.setVisible(false);
                }
                arrMakers.clear();
            }
        } else {
            tv_rental_ride_now.setVisibility(View.GONE);
            tv_rental_car_time.setText(getString(R.string.no_cabs));
            for (int ii = 0; ii < arrMakers.size(); ii++) {
                Marker makers = arrMakers.get(ii);
                makers.setSnippet("");
                makers.setVisible(false);
            }
            arrMakers.clear();
        }

    }

    public void fetchOutstationCar() {
        // Sends the same body shape as the rental request, with flag 0. Existing markers are not
        // cleared before this request.
        JsonArray jsonArray = new JsonArray();
        for (int i = 0; i < Constant.cabDetailsList.size(); i++) {
            CabDetails cabDetails = Constant.cabDetailsList.get(i);
            jsonArray.add(Integer.parseInt(cabDetails.getCabId()));
        }

        if (tv_pickup.getTag() != null && !tv_pickup.getTag().equals("")) {
            String[] latlng = tv_pickup.getTag().toString().split(",");
            String latitude = latlng[0];
            String longitude = latlng[1];
            this.pickUpLat = Double.parseDouble(latitude);
            this.pickUpLong = Double.parseDouble(longitude);
        }

        JsonObject jsLatLong = new JsonObject();
        jsLatLong.addProperty("lat", pickUpLat);
        jsLatLong.addProperty("long", pickUpLong);
        jsLatLong.add("cartype", jsonArray);
        jsLatLong.addProperty("miles", Constant.sPref.getString("driverRentalOutStationHomePageRadius", "1"));
        jsLatLong.addProperty("companyId", Constant.sPref.getString("companyId", ""));
        jsLatLong.addProperty("flag", 0);
        jsLatLong.addProperty("timeZone", Constant.sPref.getString("timeZone", ""));

        callbackCall = RestAdapter.createNodeAPI().getRentalOutstationCars(Constant.sPref.getString("AuthToken", ""), jsLatLong);
        callbackCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject jsonObject = response.body();
                handleOutstationRide(jsonObject);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                tv_outstation_car_time.setText(getString(R.string.no_cabs));
                isOutstationAvailbleService = false;
            }
        });
    }

    private void handleOutstationRide(JsonObject jsonObject) {
        // Parses the same flat driver list as the rental handler.
        if (jsonObject != null) {
            Boolean success = jsonObject.get("success").getAsBoolean();
            if (success) {
                if (jsonObject.has("serverTime")) {
                    if (!jsonObject.get("serverTime").isJsonNull()) {
                        String serverTIme = jsonObject.get("serverTime").getAsString();
                        SharedPreferences.Editor e = Constant.sPref.edit();
                        e.putString("serverTime", serverTIme);
                        e.commit();
                    }
                }

                if (jsonObject.has("companyTime")) {
                    if (!jsonObject.get("companyTime").isJsonNull()) {
                        String company_Time = jsonObject.get("companyTime").getAsString();
                        SharedPreferences.Editor e = Constant.sPref.edit();
                        e.putString("companyTime", company_Time);
                        e.commit();
                    }
                }
                // The driver list is cleared before parsing; a missing data key would throw at the
                // next line.
                arrAvailableCarTypeList.clear();
                JsonArray jsonArray = jsonObject.get("data").getAsJsonArray();
                if (jsonArray.size() > 0) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JsonObject jsonObjectDriver = jsonArray.get(i).getAsJsonObject();
                        JsonArray prevJsonArray = jsonObjectDriver.get("previousCoords").getAsJsonArray();
                        LatLng prv_position = new LatLng(prevJsonArray.get(0).getAsDouble(), prevJsonArray.get(1).getAsDouble());
                        JsonArray currentArray = jsonObjectDriver.get("coords").getAsJsonArray();
                        LatLng currentPosition = new LatLng(currentArray.get(0).getAsDouble(), currentArray.get(1).getAsDouble());
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("driver_id", jsonObjectDriver.get("driverId").getAsString());
                        hashMap.put("car_type", jsonObjectDriver.get("carType").getAsString());
                        hashMap.put("start_lat", "" + pickUpLat);
                        hashMap.put("start_long", "" + pickUpLong);
                        hashMap.put("end_lat", "" + currentPosition.latitude);
                        hashMap.put("end_long", "" + currentPosition.longitude);
                        hashMap.put("pre_lat", "" + prv_position.latitude);
                        hashMap.put("pre_long", "" + prv_position.longitude);
                        hashMap.put("is_time_display", "1");
                        arrAvailableCarTypeList.add(hashMap);

                        // Decides on the last driver. Any driver at all marks outstation as
                        // available.
                        if (i == jsonArray.size() - 1) {
                            if (arrAvailableCarTypeList.size() == 0) {
                                tv_outstation_car_time.setText(getString(R.string.no_cabs));
                                isOutstationAvailbleService = false;
                                for (int ii = 0; ii < arrMakers.size(); ii++) {
                                    Marker makers = arrMakers.get(ii);
                                    makers.setSnippet("");
                                    makers.setVisible(false);
                                }
                                arrMakers.clear();
                            } else if (arrAvailableCarTypeList.size() > 0) {
                                carTask = 0;
                                carTaskSize = arrAvailableCarTypeList.size();
                                // Outstation shows the fixed R.string.fourty_five_min_away text
                                // instead of a distance-based estimate.
                                tv_outstation_car_time.setText(getString(R.string.fourty_five_min_away));
                                isOutstationAvailbleService = true;
                                for (int ii = 0; ii < arrAvailableCarTypeList.size(); ii++) {
                                    final HashMap<String, String> hashMapOutstation = arrAvailableCarTypeList.get(ii);
                                    Location end_location = new Location("");
                                    end_location.setLatitude(Double.parseDouble(hashMapOutstation.get("end_lat")));
                                    end_location.setLongitude(Double.parseDouble(hashMapOutstation.get("end_long")));

                                    Location pre_location = new Location("");
                                    pre_location.setLatitude(Double.parseDouble(hashMapOutstation.get("pre_lat")));
                                    pre_location.setLongitude(Double.parseDouble(hashMapOutstation.get("pre_long")));

                                    float bearing_rotate = pre_location.bearingTo(end_location);
                                    MarkerOptions mapMove = new MarkerOptions();
                                    mapMove.position(new LatLng(end_location.getLatitude(), end_location.getLongitude()));
                                    mapMove.icon(BitmapDescriptorFactory.fromResource(R.drawable.car));
                                    mapMove.rotation(bearing_rotate);
                                    mapMove.snippet(hashMapOutstation.get("driver_id"));
                                    mapMove.flat(true);
                                    Marker mMarker = googleMap.addMarker(mapMove);
                                    arrMakers.add(mMarker);
                                    Tools.loadMarkerIcon(getActivity(), mMarker, Constant.homeCarSetting.carimageUrl);

                                }
                            }
                        }
                    }

                } else {
                    // An empty driver list marks outstation unavailable and clears markers, but
                    // the refresh timer still restarts below.
                    tv_outstation_car_time.setText(getString(R.string.no_cabs));
                    isOutstationAvailbleService = false;
                    for (int ii = 0; ii < arrMakers.size(); ii++) {
                        Marker makers = arrMakers.get(ii);
                        makers.setSnippet("");
                        makers.setVisible(false);
                    }
                    arrMakers.clear();
                }

                if (driverTimer != null) {
                    driverTimer.cancel();
                    driverTimer = null;
                }
                driverTimer = new CountDownTimer(countTimer, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        long seconds_remaining = millisUntilFinished / 1000;
                    }

                    // When this current timer is finished, We are calling again api
                    @Override
                    public void onFinish() {
                        if (Constant.sPref.getString("my_screen", "").equals("home_screen")) {
                            SharedPreferences.Editor e = Constant.sPref.edit();
                            e.putBoolean("show_loader", false);
                            e.commit();
                            fetchNearByDriver();
                        }
                    }
                }.start();


            } else if (!success) {
                tv_outstation_car_time.setText(getString(R.string.no_cabs));
                isOutstationAvailbleService = false;
                for (int ii = 0; ii < arrMakers.size(); ii++) {
                    Marker makers = arrMakers.get(ii);
                    makers.setSnippet("");
                    makers.setVisible(false);
                }
                arrMakers.clear();
            }
        } else {
            tv_outstation_car_time.setText(getString(R.string.no_cabs));
            isOutstationAvailbleService = false;
            for (int ii = 0; ii < arrMakers.size(); ii++) {
                Marker makers = arrMakers.get(ii);
                makers.setSnippet("");
                makers.setVisible(false);
            }
            arrMakers.clear();
        }
    }


    private void CarRemaingTraveltime(String carId, String isTimeDisplay, String min_away) {

        // Writes a time only for the cab whose id equals the driver's car type and only for
        // flagged drivers. For example, cab "3" with min_away "0" gets "1 min".
        for (int i = 0; i < Constant.cabDetailsList.size(); i++) {
            CabDetails cabDetails = Constant.cabDetailsList.get(i);
            if (cabDetails.getCabId().equals(carId)) {
                if (isTimeDisplay.equals("1")) {
                    if (min_away.equals("0")) {
                        cabDetails.setCarTime("1" + " " + "min");
                    } else {
                        cabDetails.setCarTime(min_away + " " + "min");
                    }
                }
            }
            // Spinners are turned off for every cab on each call, not only for the matched cab.
            cabDetails.setShowLoader(false);
        }
        // The adapter is refreshed once per call. The daily handler calls this once per driver, so
        // the list redraws that many times.
        if (adapterCarType != null && adapterCarType.getItemCount() != 0) {
            adapterCarType.updateCarTime();
        }
    }

    private void getFixPrice(String strDeviceTime, String bookingDate) {
        // Prices the route between pickup and drop; the ride buttons stay disabled until the
        // answer arrives.
        progressBar.setVisibility(View.VISIBLE);
        btn_ride_now.setEnabled(false);
        btn_ride_later.setEnabled(false);
        String pickupLatLng = tv_pickup.getTag().toString();
        String[] split = pickupLatLng.split(",");
        String pickupLat = split[0];
        String pickupLong = split[1];

        // The drop tag must hold "lat,lng"; every caller checks for a drop first.
        String dropLatLng = caption_dropat_banner.getTag().toString();
        String[] dropSplit = dropLatLng.split(",");
        String dropLat = dropSplit[0];
        String dropLong = dropSplit[1];

        JsonObject jsLatLong = new JsonObject();
        jsLatLong.addProperty("plat", pickupLat);
        jsLatLong.addProperty("plng", pickupLong);
        jsLatLong.addProperty("dlat", dropLat);
        jsLatLong.addProperty("dlng", dropLong);
        jsLatLong.addProperty("companyId", Constant.sPref.getString("companyId", ""));
        // The selected cab id is sent under the key vechicle, so a car type must be selected
        // before pricing.
        jsLatLong.addProperty("vechicle", Constant.homeCarSetting.selectedCabDetails.getCabId());

        JsonArray jsonArray = new JsonArray();
        // At most one stop is sent, for example [{"lat":"1.5","lng":"2.5"}]. With no stop, an
        // empty stops array is sent.
        if (!stopLat.equals("") && !stopLong.equals("") && !stopArea.equals("")) {
            JsonObject jsStopLatLong = new JsonObject();
            jsStopLatLong.addProperty("lat", stopLat);
            jsStopLatLong.addProperty("lng", stopLong);
            jsonArray.add(jsStopLatLong);

        }
        jsLatLong.add("stops", jsonArray);

        // Uses the micro-service adapter rather than the node API used for driver lists.
        Call<JsonObject> callbackCall = RestAdapter.createNodeAPIMicroService().getFixPrice(Constant.sPref.getString("AuthToken", ""), jsLatLong);
        callbackCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressBar.setVisibility(View.GONE);
                btn_ride_now.setEnabled(true);
                btn_ride_later.setEnabled(true);
                if (response.isSuccessful()) {
                        JsonObject jsonObject = response.body();
                        // A status of "true" with fixPriceData means the route has a fixed price.
                        // A status of "true" without it ends here with no further step.
                        if (jsonObject != null && jsonObject.get("status").getAsString().equals("true")) {
                            if (jsonObject.has("fixPriceData") && !jsonObject.get("fixPriceData").isJsonNull()) {
                                JsonObject jsonObjectFixPrice = jsonObject.get("fixPriceData").getAsJsonObject();
                                double dayFixPrice = 0, nightFixPrice = 0;
                                if (jsonObjectFixPrice.has("fmStandard") && !jsonObjectFixPrice.get("fmStandard").isJsonNull()) {
                                    dayFixPrice = jsonObjectFixPrice.get("fmStandard").getAsDouble();
                                }
                                if (jsonObjectFixPrice.has("fmOutOfHours") && !jsonObjectFixPrice.get("fmOutOfHours").isJsonNull()) {
                                    nightFixPrice = jsonObjectFixPrice.get("fmOutOfHours").getAsDouble();
                                }
                                int tripDistance = 0;
                                if (jsonObjectFixPrice.has("fsDistance") && !jsonObjectFixPrice.get("fsDistance").isJsonNull()) {
                                    // fsDistance is in metres. With distancevariant "0" it becomes
                                    // whole kilometres, so 12,400 m gives 12; any other value
                                    // gives miles, so 12.4 × 0.62137 = 7.705, rounded to 8.
                                    tripDistance = jsonObjectFixPrice.get("fsDistance").getAsInt();
                                    String distanceMatrix = Constant.sPref.getString("distancevariant", "0");
                                    if (distanceMatrix.equals("0")) {
                                        tripDistance = Math.round((tripDistance) / 1000f);
                                    } else {
                                        double dis = tripDistance / 1000f;
                                        dis = dis * 0.62137;
                                        tripDistance = (int) Math.round(dis);
                                    }
                                }
                                int tripTime = 0;
                                if (jsonObjectFixPrice.has("fsMinutes") && !jsonObjectFixPrice.get("fsMinutes").isJsonNull()) {
                                    tripTime = jsonObjectFixPrice.get("fsMinutes").getAsInt();
                                }

                                // A daily booking goes straight to the confirm screen with both
                                // prices. Outstation shows a price dialog first.
                                if (bookingFlag.equals("0")) {
                                    startRideBookingFixPrice(strDeviceTime, bookingDate, dayFixPrice, nightFixPrice, tripDistance, tripTime);
                                } else {


                                    // The price shown is the day price when day_night is "day",
                                    // otherwise the night price, prefixed by the currency
                                    // preference; currency "$" with a day price of 25.0 gives
                                    // "$25.0".
                                    String priceTxt = Constant.sPref.getString("day_night", "").equals("day") ? Constant.sPref.getString("currency", "") + dayFixPrice : Constant.sPref.getString("currency", "") + nightFixPrice;
                                    String strToShow = String.format(getResources().getString(R.string.congrats_your_route), priceTxt);
                                    Dialog dialog = new DialogUtils(getActivity()).buildDialogFixOutstationRide(strToShow, new CallbackFixOutstion() {
                                        @Override
                                        public void onProccedDaily(Dialog dialog) {

                                            if (dialog != null && dialog.isShowing()) {
                                                dialog.dismiss();
                                            }

                                            // Choosing daily instead taps MainActivity's static
                                            // tvDaily view when it exists.
                                            if(MainActivity.tvDaily!=null) {
                                                MainActivity.tvDaily.performClick();
                                            }


                                        }

                                        @Override
                                        public void onProceedOutstation(Dialog dialog) {
                                            if (dialog != null && dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                            startOutstationRide("");
                                        }
                                    });
                                    if (dialog != null && !dialog.isShowing()) {
                                        dialog.show();
                                    }

                                }
                            }

                        } else if (jsonObject != null && jsonObject.has("isOutstation")) {
                            // With no fixed price the server can still report isOutstation. Its
                            // meaning depends on whether the user started a daily or an outstation
                            // booking.
                            String isOutStation = jsonObject.get("isOutstation").getAsString();
                            if (bookingFlag.equals("0")) {/*Normal Ride*/
                                // A daily route that the server marks as outstation offers a
                                // choice: continue as outstation or pick another drop.
                                if (isOutStation.equals("1")) {
                                    new DialogUtils(getActivity()).buildDialogOutstationRide(new CallbackOutstionRide() {
                                        @Override
                                        public void onContinue(Dialog dialog) {
                                            if (dialog != null && dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                            startOutstationRide("");

                                        }

                                        @Override
                                        public void onChangeDropLoc(Dialog dialog) {
                                            if (dialog != null && dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                            // Changing the drop clicks both drop views, which
                                            // switches to drop mode and opens the picker or moves
                                            // the camera.
                                            cv_drop_banner.performClick();
                                            cv_drop.performClick();
                                        }

                                    }).show();
                                } else {
                                    startRideBooking(strDeviceTime, bookingDate);
                                }
                            } else {/*Outstation Ride*/
                                // For an outstation booking, "1" continues. Any other value shows
                                // the "destination city cannot be same" message and stops.
                                if (isOutStation.equals("1")) {
                                    startOutstationRide("");
                                } else {
                                    String msg = getString(R.string.destination_city_cannot_be_same);
                                    Dialog dialog = new DialogUtils(getActivity()).buildDialogMessage(new CallbackMessage() {
                                        @Override
                                        public void onSuccess(Dialog dialog) {
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onCancel(Dialog dialog) {
                                            dialog.dismiss();
                                        }
                                    }, msg, true);
                                    dialog.show();

                                }
                            }

                        } else {
                            // Any other response, including a null body, shows the generic error.
                            new DialogUtils(getActivity()).buildDialogAlert(new CallbackAlert() {
                                @Override
                                public void onOk(Dialog dialog) {
                                    dialog.dismiss();
                                }

                            }, getString(R.string.something_went_wrong)).show();
                        }
                } else {
                    // On an HTTP error the buttons are already enabled above; only Constant.auth
                    // shows a dialog.
                    if (response.code() == Constant.auth) {
                        Constant.dialogUtils.OpenDialogSecurity(getActivity(), getString(R.string.authorization_fail));

                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network failures enable the buttons again and show the generic error whatever
                // the cause.
                progressBar.setVisibility(View.GONE);
                btn_ride_now.setEnabled(true);
                btn_ride_later.setEnabled(true);
                new DialogUtils(getActivity()).buildDialogAlert(new CallbackAlert() {
                    @Override
                    public void onOk(Dialog dialog) {
                        dialog.dismiss();
                    }

                }, getString(R.string.something_went_wrong)).show();
            }
        });


    }

    private void startRideBookingFixPrice(String strDeviceTime, String bookingDate, double dayFixPrice, double nightFixPrice, int tripDistance, int tripTime) {
        // Same extras as startRideBooking, plus isFixPrice, both prices, trip distance in whole km
        // or miles, and trip minutes, using request code 104.
        String pickupLatLng = tv_pickup.getTag().toString();
        String[] split = pickupLatLng.split(",");
        String pickupLat = split[0];
        String pickupLong = split[1];
        String dropLat = "", dropLong = "";

        boolean isDropLocation = false;
        if (caption_dropat_banner.getTag() != null && caption_dropat_banner.getTag().toString().length() > 0) {
            isDropLocation = true;
            String dropLatLng = caption_dropat_banner.getTag().toString();
            String[] dropSplit = dropLatLng.split(",");
            dropLat = dropSplit[0];
            dropLong = dropSplit[1];

        }
        // Clears the shared passenger lists before the confirm screen, as startRideBooking does.
        Constant.noofpersonList.clear();
        Constant.noofpersonShuttleList.clear();
        Intent mainIntent = new Intent(getActivity(), ActivityConfirmBooking.class);
        mainIntent.putExtra("pickup_lat", pickupLat);
        mainIntent.putExtra("pickup_long", pickupLong);
        mainIntent.putExtra("pickup_area", tv_pickup.getText().toString());
        if (isDropLocation) {
            mainIntent.putExtra("drop_lat", dropLat);
            mainIntent.putExtra("drop_long", dropLong);
            mainIntent.putExtra("drop_area", caption_dropat_banner.getText().toString());
        } else {
            mainIntent.putExtra("drop_lat", "");
            mainIntent.putExtra("drop_long", "");
            mainIntent.putExtra("drop_area", "");
        }

        mainIntent.putExtra("stop_lat", stopLat);
        mainIntent.putExtra("stop_long", stopLong);
        mainIntent.putExtra("stop_area", stopArea);


        mainIntent.putExtra("booking_time", bookingDate);
        mainIntent.putExtra("time_type", Constant.sPref.getString("day_night", ""));
        mainIntent.putExtra("now_book", BookingStatus);
        mainIntent.putExtra("device_time", strDeviceTime);

        /*For Fix Price*/
        mainIntent.putExtra("isFixPrice", true);
        mainIntent.putExtra("dayFixPrice", dayFixPrice);
        mainIntent.putExtra("nightFixPrice", nightFixPrice);
        mainIntent.putExtra("tripDistance", tripDistance);
        mainIntent.putExtra("tripTime", tripTime);
        startActivityForResult(mainIntent, 104);
    }

    private void startOutstationRide(String Locality) {
        // Needs both tags set: the pickup and the drop are split without checks.
        String caption_address = tv_pickup.getTag().toString();
        final String[] split1 = caption_address.split(",");
        final String pickupLats = split1[0];
        final String pickupLongs = split1[1];

        String drop_address = caption_dropat_banner.getTag().toString();
        final String[] OutStationDrop = drop_address.split(",");
        final String Oudrop_lat = OutStationDrop[0];
        final String Oudrop_long = OutStationDrop[1];
        Intent intent = new Intent(getActivity(), ActivityOutstationCar.class);
        intent.putExtra("pickup_lat", pickupLats);
        intent.putExtra("pickup_long", pickupLongs);
        intent.putExtra("pickup_area", tv_pickup.getText().toString());
        intent.putExtra("drop_lat", Oudrop_lat);
        intent.putExtra("drop_long", Oudrop_long);
        intent.putExtra("drop_area", caption_dropat_banner.getText().toString());
        // Every caller in this class passes an empty locality.
        intent.putExtra("locality", Locality);
        startActivity(intent);
    }

    private void checkRestrictedZoneForOutstation(final String strDeviceTime, final String bookingDate) {

        // The outstation zone check shows its own progress bar and leaves the daily ride buttons
        // enabled.
        progressBarOutStation.setVisibility(View.VISIBLE);
        String caption_address = tv_pickup.getTag().toString();
        final String[] split1 = caption_address.split(",");
        final String pickupLats = split1[0];
        final String pickupLongs = split1[1];
        API mApi = RestAdapter.createAPI();
        Call<JsonObject> callbackCall = mApi.checkRestrictedZone(Constant.sPref.getString("AuthToken", ""), pickupLats, pickupLongs, Constant.sPref.getString("companyId", ""));
        callbackCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressBarOutStation.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    Log.e("onResponse", "=>" + response.body());
                    if (response.isSuccessful()) {
                        JsonObject jsonObject = response.body();
                        // Uses the same status, multiplier and zone rules as the daily check, with
                        // commit instead of apply.
                        if (jsonObject != null && jsonObject.get("status").getAsString().equals("true")) {

                            float multiplier = 1;
                            if (Constant.sPref.getString("surgePrice", "").equals("1")) {
                                if (jsonObject.has("multiplier") && !jsonObject.get("multiplier").isJsonNull()) {
                                    multiplier = jsonObject.get("multiplier").getAsFloat();
                                    SharedPreferences.Editor e = Constant.sPref.edit();
                                    e.putFloat("multiplier", multiplier);
                                    e.commit();
                                }
                            } else {
                                SharedPreferences.Editor e = Constant.sPref.edit();
                                e.putFloat("multiplier", 1);
                                e.commit();
                            }

                            if (jsonObject.has("zone") && !jsonObject.get("zone").isJsonNull()) {
                                SharedPreferences.Editor e = Constant.sPref.edit();
                                e.putString("zone", jsonObject.get("zone").getAsString());
                                e.commit();
                            }
                            // Every allowed outcome goes to getFixPrice, where bookingFlag "2"
                            // from the continue tap selects the outstation handling.
                            if (multiplier > 1) {

                                String zoneSurgePopup = "0";
                                if (jsonObject.has("zoneSurgePopup") && !jsonObject.get("zoneSurgePopup").isJsonNull()) {
                                    zoneSurgePopup = jsonObject.get("zoneSurgePopup").getAsString();
                                }
                                if (zoneSurgePopup.equals("1")) {/*Surge Popup*/
                                    new DialogUtils(getActivity()).buildDialogMultiplierForOutstationRental(getActivity(), multiplier, new CallbackMultiplier() {
                                        @Override
                                        public void onAccept(Dialog dialog) {
                                            dialog.dismiss();
                                            getFixPrice(strDeviceTime, bookingDate);

                                        }

                                        @Override
                                        public void onClose(Dialog dialog) {
                                            dialog.dismiss();
                                        }

                                    }).show();
                                } else {/*Direct Next*/
                                    getFixPrice(strDeviceTime, bookingDate);
                                }
                            } else {
                                getFixPrice(strDeviceTime, bookingDate);

                            }
                        } else {
                            new DialogUtils(getActivity()).buildDialogAlert(new CallbackAlert() {
                                @Override
                                public void onOk(Dialog dialog) {
                                    dialog.dismiss();
                                }

                            }, getString(R.string.area_is_restricted)).show();
                        }

                    }
                } else {
                    if (response.code() == Constant.auth) {
                        Constant.dialogUtils.OpenDialogSecurity(getActivity(), getString(R.string.authorization_fail));

                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressBarOutStation.setVisibility(View.GONE);
                if (t instanceof SocketTimeoutException) {
                    Utitlity.ShowHttpErrorMessage(getActivity(), "Socket Time out. Please try again.");
                }
            }
        });


    }


}
