/*
 * Waits on one booking, named by the booking_id extra, and routes the user once its outcome is
 * known. A reversed circular reveal leads into a faded-in map with a ripple and a slider, while a
 * countdown of at most five minutes fills a progress ring. The outcome arrives in one of three
 * ways: a broadcast received while the screen is resumed, a booking-details query on later
 * resumes, or a status check near the countdown's end. Each of these either opens
 * ActivityBookingCompleted or shows the no-cabs panel. The close button can cancel the booking
 * through the API. A GoogleApiClient, connected in onStart and dropped in onStop, centres the map
 * on the device.
 */
package soltabex.me.Activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Location;
import android.net.ParseException;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;

import java.net.SocketTimeoutException;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import soltabex.me.Constant.Constant;
import soltabex.me.Networking.RestAdapter;
import soltabex.me.R;
import soltabex.me.Utility.DonutProgress;
import soltabex.me.Utility.Tools;
import soltabex.me.Utility.Utitlity;
import soltabex.me.customanimation.CircularAnimationUtils;
import soltabex.me.customanimation.CircularFrameLayout;
import soltabex.me.customview.CallbackMessage;
import soltabex.me.customview.DialogUtils;
import soltabex.me.customview.RippleBackground;

/**
 * The activity is its own map-ready callback, Google API connection listener and fused location
 * listener, so the Google services set up below call back into this same instance.
 */
public class ActivitySearchDriver extends BaseActivity implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.iv_close)
    ImageView iv_close;

    @BindView(R.id.ll_nocabs)
    LinearLayout ll_nocabs;

    @BindView(R.id.tv_nocabs_goit)
    TextView tv_nocabs_goit;


    @BindView(R.id.rb_effect)
    RippleBackground rb_effect;

    @BindView(R.id.ll_slider_view)
    LinearLayout ll_slider_view;

    @BindView(R.id.dp_time_count)
    DonutProgress dp_time_count;

    @BindView(R.id.iv_from)
    ImageView iv_from;

    @BindView(R.id.iv_to)
    ImageView iv_to;

    @BindView(R.id.rl_circle_map)
    RelativeLayout rl_circle_map;

    @BindView(R.id.cf_layout)
    CircularFrameLayout cf_layout;


    /**
     * Request code passed to the Play services error dialog that checkPlayServices shows for a
     * recoverable error.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * Request code handed to Tools.checkAndRequestPermissions from onMapReady.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;

    private GoogleMap mMap;

    private LatLng mCenterLatLong;

    /**
     * Camera zoom used both for the first jump to the last known location in onConnected and for
     * the animated move in changeMap.
     */
    private float gmZoomLevel = 15;

    private ObjectAnimator animator;

    Bundle bundle;
    private GoogleApiClient mGoogleApiClient;


    /**
     * While true, onConnected and onLocationChanged leave the camera where it is;
     * onLocationChanged resets it to false after handling its one update.
     */
    boolean isLocationSearch = false;
    /**
     * While false, every call to changeMap repeats the my-location setup and animates the camera
     * to the new fix.
     */
    boolean isMyLocationSet = false;

    /**
     * Rebuilt by DialogUtils on every tap of the close icon.
     */
    Dialog dialogTripCancel;

    /**
     * Counts down the wait. It is cancelled by a matching broadcast, by a successful or failed
     * status check, and in onDestroy.
     */
    CountDownTimer customCountdownTimer;

    /**
     * Length of the countdown in milliseconds: 300000 for a fresh booking, less when the screen is
     * opened from the upcoming screen.
     */
    long accpect_time = 0;


    /**
     * Created in onCreate, registered in onResume, unregistered in onPause and cleared in
     * onDestroy.
     */
    BroadcastReceiver myReceiver = null;

    /**
     * Lets onResume and onPause each register or unregister myReceiver only once, since Android
     * throws when a receiver that is not registered is unregistered.
     */
    Boolean myReceiverIsRegistered = false;
    /**
     * Set true on every countdown tick and false in onFinish.
     */
    boolean isRunning = false;

    /**
     * Read from the intent extras in onCreate; compared with each broadcast's booking_id and sent
     * with the booking API calls.
     */
    private String bookingId = "";

    /**
     * Lets onResume skip the booking refresh on the resume that directly follows onCreate.
     */
    private boolean isFirstTime = true;
    @Override
    int GetContentView() {
        return R.layout.activity_search_driver;
    }

    @Override
    Context GetContext() {
        return ActivitySearchDriver.this;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle=getIntent().getExtras();
        // myReceiver ignores every broadcast unless my_screen still holds this value, so another
        // screen that writes its own name here switches those broadcasts off.
        Constant.sPrefEdit.putString("my_screen", "search_driver_screen");
        Constant.sPrefEdit.commit();

        // Read before the receiver and the timer are built, since both use this id; initAnimation
        // later reads which_screen and remainingTime from the same extras.
        bookingId=bundle.getString("booking_id");

        // Built here but registered only between onResume and onPause. It acts only when the
        // intent has extras, my_screen is still this screen and the booking_id matches. It then
        // stops the countdown first, so the end-of-timer status check cannot run after the outcome
        // is already known.
        myReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {

                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        if (Constant.sPref.getString("my_screen", "").equals("search_driver_screen")) {
                            if (
                                    bookingId.equals(bundle.getString("booking_id"))
                                    ) {
                                if (customCountdownTimer != null) {
                                    customCountdownTimer.cancel();
                                }

                                // String.matches tests the whole value, so only flags that are
                                // exactly 18, 7 or 22 show the no-cabs panel. For example, 178
                                // does not match and, like any other flag, opens
                                // ActivityBookingCompleted. A missing action_flag throws inside
                                // the try and is only printed.
                                if (bundle.getString("action_flag").matches("18|7|22")) {
                                    rl_circle_map.setVisibility(View.GONE);
                                    ll_slider_view.setVisibility(View.GONE);
                                    ll_nocabs.setVisibility(View.VISIBLE);
                                    rb_effect.stopRippleAnimation();
                                    rb_effect.setVisibility(View.GONE);
                                } else {
                                    // Passes the broadcast's booking id with which_screen set to
                                    // socket; the zero transition plus finish() replaces this
                                    // screen without animation.
                                    Intent intentGPSFinder = new Intent(ActivitySearchDriver.this, ActivityBookingCompleted.class);

                                    intentGPSFinder.putExtra("which_screen", "socket");
                                    intentGPSFinder.putExtra("booking_id", bundle.getString("booking_id"));

                                    startActivity(intentGPSFinder);
                                    overridePendingTransition(0, 0);
                                    finish();
                                }


                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        };
        // initAnimation must run after bundle is set, because it reads which_screen from it; it
        // also starts the countdown.
        initAnimation();
        initToolbar();
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.circle_map);
        // onMapReady receives the map later; until then mMap is null, and onConnected and
        // changeMap skip their camera moves.
        mapFragment.getMapAsync(this);

        // When Play services are unavailable or need user action, no client is built and only a
        // toast appears; onStart's connect call on the null client then throws and is caught.
        if (checkPlayServices()) {
            buildGoogleApiClient();

        } else {
            Toast.makeText(this, getResources().getString(R.string.location_not_supported), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Builds and starts both the reveal animator and the countdown timer. It runs once, from
     * onCreate.
     */
    private void initAnimation() {
        int width = Tools.getScreenWidth(ActivitySearchDriver.this);
        int height = Tools.getScreenHeight(ActivitySearchDriver.this);

        int[] location = new int[2];
        iv_to.getLocationInWindow(location);

        // The reveal radius is CircularAnimationUtils.hypo of the distances from iv_to's window
        // position to the right and bottom screen edges. The circle itself is centred on the
        // middle of the screen.
        float final_radius = CircularAnimationUtils.hypo(width - location[0], height - location[1]);
        int cx = Tools.getScreenWidth(ActivitySearchDriver.this) / 2;
        int cy = (int) Tools.getScreenHeight(ActivitySearchDriver.this) / 2;
        animator = CircularAnimationUtils.createCircularTransform(iv_to, iv_from, cx, cy, 0, final_radius);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                showMapView();

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setInterpolator(new AccelerateDecelerateInterpolator());

        // Tablets get 3000 ms. Devices whose density is exactly 1.5 get a 500 ms delay plus 2500
        // ms. All others get 2000 ms.
        if (Tools.isTableDevice(ActivitySearchDriver.this)) {
            animator.setDuration(3000);
        } else if (Tools.deviceDensity(ActivitySearchDriver.this) == 1.5) {
            animator.setStartDelay(500);
            animator.setDuration(2500);

        } else {
            animator.setDuration(2000);
        }

        // reverse() starts the animator at once and plays it from its end state back to its start;
        // when it completes, onAnimationEnd calls showMapView.
        animator.reverse();

        // Five minutes in milliseconds. When the screen is opened from the upcoming screen, the
        // remainingTime extra is subtracted: with remainingTime 60000 the timer runs 240000 ms. A
        // missing extra counts as 0.
        accpect_time = 5 * 60000;
        if (bundle.getString("which_screen").equals("upcoming")) {
            long remaing_millisecond1 = bundle.getLong("remainingTime", 0);
            accpect_time = accpect_time - remaing_millisecond1;


        }

        // Ticks once a second and stores the latest milliseconds left in the remaing_time
        // preference.
        customCountdownTimer = new CountDownTimer(accpect_time, 1000) {

            public void onTick(long millisUntilFinished) {
                isRunning = true;

                // Progress counts elapsed whole seconds out of 300. With 290500 ms left,
                // 290500/1000 = 290 and the ring shows 10. On a shortened 240000 ms run, the ring
                // starts part-way, at about 60.
                dp_time_count.setProgress((300 - (int) (millisUntilFinished / 1000)));
                Constant.sPrefEdit.putLong("remaing_time", millisUntilFinished);
                Constant.sPrefEdit.apply();

                // The server check fires only from the tick whose whole-second remainder is 1,
                // that is with 1000 to 1999 ms left; onFinish only resets the ring. Without
                // network, the no-cabs panel and an internet notice appear instead.
                if (((int) (millisUntilFinished / 1000)) == 1) {
                    dp_time_count.setProgress(0);
                    rb_effect.stopRippleAnimation();
                    rb_effect.setVisibility(View.GONE);

                    if (Utitlity.isNetworkAvailable(ActivitySearchDriver.this)) {
                        checkDriverAvailable();
                    } else {
                        rl_circle_map.setVisibility(View.GONE);
                        ll_slider_view.setVisibility(View.GONE);
                        ll_nocabs.setVisibility(View.VISIBLE);
                        Utitlity.showInternetInfo(ActivitySearchDriver.this);

                    }
                }

            }

            public void onFinish() {
                isRunning = false;


                dp_time_count.setProgress(0);


            }
        };

        customCountdownTimer.start();


    }

    /**
     * Asks the Node API whether the booking was taken. Status true opens ActivityBookingCompleted.
     * A null body, status false, a non-auth HTTP error or a network failure shows the no-cabs
     * panel. Status false with error 1 also sends the user to ActivityLoginRegister over a cleared
     * task.
     */
    private void checkDriverAvailable() {

        Call<JsonObject> cashRequest = RestAdapter.createNodeAPI().checkBookingStatus(Constant.sPref.getString("AuthToken", ""), bookingId);
        cashRequest.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, final Response<JsonObject> response) {
                // onDestroy nulls rl_circle_map, so a response that arrives after the activity is
                // gone returns here before touching any view.
                if (rl_circle_map == null) {
                    return;
                }

                if (response.isSuccessful()) {
                    JsonObject resultResponse = response.body();
                    // Any successful response ends the countdown, whatever its status says.
                    if (customCountdownTimer != null) {
                        customCountdownTimer.cancel();
                    }
                    if (resultResponse == null) {
                        rl_circle_map.setVisibility(View.GONE);
                        ll_slider_view.setVisibility(View.GONE);
                        ll_nocabs.setVisibility(View.VISIBLE);
                    }

                    if (resultResponse != null) {
                        if (resultResponse.get("status").getAsString().equals("true")) {
                            Intent intentGPSFinder = new Intent(ActivitySearchDriver.this, ActivityBookingCompleted.class);
                            intentGPSFinder.putExtra("which_screen", "socket");
                            intentGPSFinder.putExtra("booking_id", bookingId);
                            startActivity(intentGPSFinder);
                            overridePendingTransition(0, 0);
                            finish();

                        } else if (resultResponse.get("status").getAsString().equals("false")) {
                            rl_circle_map.setVisibility(View.GONE);
                            ll_slider_view.setVisibility(View.GONE);
                            ll_nocabs.setVisibility(View.VISIBLE);
                            rb_effect.stopRippleAnimation();
                            rb_effect.setVisibility(View.GONE);
                            String error = resultResponse.get("error").getAsString();
                            if (error.equals("1")) {
                                Intent inSigafu = new Intent(ActivitySearchDriver.this, ActivityLoginRegister.class);
                                inSigafu.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                inSigafu.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                inSigafu.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(inSigafu);
                            }
                        }
                    }


                } else if (response.code() == Constant.auth) {
                    // On the Constant.auth code, the shared loader is closed and the shared
                    // security dialog is shown; the countdown is not cancelled on this path.
                    if (Constant.mArcLoader != null && Constant.mArcLoader.isShowing())
                        Constant.mArcLoader.dismiss();

                    Constant.dialogUtils.OpenDialogSecurity(ActivitySearchDriver.this, getString(R.string.authorization_fail));
                } else {
                    rl_circle_map.setVisibility(View.GONE);
                    ll_slider_view.setVisibility(View.GONE);
                    ll_nocabs.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (rl_circle_map == null) {
                    return;
                }
                if (customCountdownTimer != null) {
                    customCountdownTimer.cancel();
                }
                rl_circle_map.setVisibility(View.GONE);
                ll_slider_view.setVisibility(View.GONE);
                ll_nocabs.setVisibility(View.VISIBLE);

                // Only timeouts get a message; other failures just show the panel.
                if (t instanceof SocketTimeoutException) {
                    Utitlity.ShowHttpErrorMessage(ActivitySearchDriver.this, "Socket Time out. Please try again.");
                }
            }
        });
    }

    /**
     * Fades the map container in over 500 ms. The ripple starts when the fade starts, and the
     * slider is made visible and slid up from the bottom once the fade ends.
     */
    private void showMapView() {

        rl_circle_map.setVisibility(View.VISIBLE);
        AlphaAnimation startAnimation = new AlphaAnimation(0f, 1f);
        startAnimation.setDuration(500);
        startAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                rb_effect.startRippleAnimation();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ll_slider_view.setVisibility(View.VISIBLE);
                Tools.bottomToUpViewAnimation(ActivitySearchDriver.this, ll_slider_view);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation.setInterpolator(new AccelerateInterpolator());
        rl_circle_map.startAnimation(startAnimation);


    }


    /**
     * Wires the close icon and the no-cabs button. Neither listener touches the countdown, so the
     * timer keeps running while the cancel dialog is open.
     */
    private void initToolbar() {

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String string = getResources().getString(R.string.confirm_cancel_trip);
                // Confirming needs network. With a booking id it calls cancelRide; without one it
                // leaves the same way as onCancel. Declining returns to MainActivity with action
                // upcoming, unless the screen came from upcoming, and finishes in either case.
                dialogTripCancel = new DialogUtils(ActivitySearchDriver.this).buildDialogTripCancel(new CallbackMessage() {
                    @Override
                    public void onSuccess(Dialog dialog) {
                        dialog.dismiss();
                        if (Utitlity.isNetworkAvailable(ActivitySearchDriver.this)) {
                            if (bookingId != null) {
                                cancelRide(bookingId, getResources().getString(R.string.cancel_reason_2));
                            } else {
                                if (!bundle.getString("which_screen","").equals("upcoming")) {
                                    Intent in = new Intent(ActivitySearchDriver.this, MainActivity.class);
                                    in.putExtra("action", "upcoming");
                                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(in);
                                }
                                finish();

                            }
                        } else {
                            Utitlity.showInternetInfo(ActivitySearchDriver.this);
                        }
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                        if (!bundle.getString("which_screen","").equals("upcoming")) {
                            Intent in = new Intent(ActivitySearchDriver.this, MainActivity.class);
                            in.putExtra("action","upcoming");
                            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(in);
                        }
                        finish();
                    }
                }, string, true);

                // A fresh dialog is built on every tap and shown only if it is not already
                // visible.
                if (dialogTripCancel != null && !dialogTripCancel.isShowing()) {
                    dialogTripCancel.show();
                }

            }
        });

        // From a normal booking, the user goes to MainActivity with action home; from the upcoming
        // screen, with action upcoming. Only the first branch calls finish(), while both start
        // MainActivity with NEW_TASK and CLEAR_TASK.
        tv_nocabs_goit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!bundle.getString("which_screen","").equals("upcoming")) {
                    Intent in = new Intent(ActivitySearchDriver.this, MainActivity.class);
                    in.putExtra("action", "home");
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(in);
                    finish();
                }else {
                    Intent in = new Intent(ActivitySearchDriver.this, MainActivity.class);
                    in.putExtra("action", "upcoming");
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(in);
                }

            }
        });

    }

    /**
     * Shows the shared loader and posts the booking to changeBokingStatus with status value "4",
     * the given reason, and companyId and id from prefs. Every response and failure path closes
     * the loader again; a non-null body closes it before its status is checked.
     */
    private void cancelRide(String book_id, String reason) {
        Constant.mArcLoader.show();

        Call<JsonObject> cancelCall = RestAdapter.createAPI().changeBokingStatus(Constant.sPref.getString("AuthToken", ""),
                 book_id, Constant.sPref.getString("companyId", ""), Constant.sPref.getString("id", ""),
                "", reason, "4");
        cancelCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {


                    JsonObject resultResponse = response.body();

                    if (resultResponse != null) {
                        Constant.mArcLoader.dismiss();
                        if (resultResponse.get("status").getAsString().equals("true")) {

                            // On success, the screen returns to MainActivity with action upcoming
                            // unless it was opened from upcoming, and it always finishes.
                            if(!bundle.getString("which_screen","").equals("upcoming")) {
                                Intent in = new Intent(ActivitySearchDriver.this, MainActivity.class);
                                in.putExtra("action", "upcoming");
                                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(in);
                            }

                            finish();
                        } else if (resultResponse.get("status").getAsString().equals("false")) {

                            // Error 1 forces a fresh login over a cleared task. Any other false
                            // result shows the error text, or an empty message when the server
                            // sends none.
                            if (resultResponse.has("error") && resultResponse.get("error").getAsString().equals("1")) {
                                Intent inSigafu = new Intent(ActivitySearchDriver.this, ActivityLoginRegister.class);
                                inSigafu.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                inSigafu.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                inSigafu.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(inSigafu);
                            } else {
                                String strMessage = "";
                                if (resultResponse.has("error")) {
                                    strMessage = resultResponse.get("error").getAsString();
                                } else if (resultResponse.has("error")) {
                                    strMessage = resultResponse.get("error").getAsString();
                                }
                                Utitlity.showMkError(ActivitySearchDriver.this, strMessage);
                            }


                        } else if (resultResponse.get("status").getAsString().equals("failed")) {
                            // A failed status shows a message only when the server includes an
                            // error.
                            if (resultResponse.has("error")) {
                                Utitlity.showMkError(ActivitySearchDriver.this, resultResponse.get("error").getAsString());
                            }
                        }
                    } else {
                        if (Constant.mArcLoader != null && Constant.mArcLoader.isShowing())
                            Constant.mArcLoader.dismiss();
                    }
                } else if (response.code() == Constant.auth) {
                    if (Constant.mArcLoader != null && Constant.mArcLoader.isShowing())
                        Constant.mArcLoader.dismiss();

                    Constant.dialogUtils.OpenDialogSecurity(ActivitySearchDriver.this, getString(R.string.authorization_fail));
                } else {
                    if (Constant.mArcLoader != null && Constant.mArcLoader.isShowing())
                        Constant.mArcLoader.dismiss();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (Constant.mArcLoader != null && Constant.mArcLoader.isShowing()) {
                    Constant.mArcLoader.dismiss();
                }
                if (t instanceof SocketTimeoutException) {
                    Log.e("onFailure", "Socket Time out. Please try again.");
                    Utitlity.ShowHttpErrorMessage(ActivitySearchDriver.this, "Socket Time out. Please try again.");
                }
            }
        });
    }


    @Override
    protected void onResume() {
        // Because onPause unregisters the receiver, broadcasts sent while the screen is paused are
        // not delivered. Every resume after the first therefore calls fetchBookingDetails to pick
        // up a change made in the meantime.
        if (!myReceiverIsRegistered) {
            registerReceiver(myReceiver, new IntentFilter("com.thecodefactory.voilacabs.TripAction"));
            myReceiverIsRegistered = true;
        }
       if (!isFirstTime){
            fetchBookingDetails(bookingId);
       }else {
           isFirstTime = false;
       }


        super.onResume();
    }


    /**
     * Returns the current wall-clock time in epoch milliseconds through Calendar; it returns 0
     * only if the catch runs.
     */
    long getCurrentTimeInMilleseconds() {

        long timeInMilliseconds = 0;

        try {
            timeInMilliseconds = Calendar.getInstance().getTime().getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }


        return timeInMilliseconds;
    }


    @Override
    protected void onPause() {
        // Pairs with the registration in onResume; the flag keeps a second pause from
        // unregistering again.
        if (myReceiverIsRegistered) {
            unregisterReceiver(myReceiver);
            myReceiverIsRegistered = false;
        }
        super.onPause();
    }

    /**
     * Rechecks the booking after the user returns. Only a successful response with status true and
     * a non-null bookings object is acted on. Any booking status other than "1", including a
     * missing or null one read as "", opens ActivityBookingCompleted with the booking id from the
     * extras. Status "1" leaves the screen waiting, and network failures are ignored.
     */
    private void fetchBookingDetails(String bookingId) {
        Call<JsonObject> cashRequest = RestAdapter.createAPI().getBookingDetails(Constant.sPref.getString("AuthToken", ""), bookingId);
        cashRequest.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, final Response<JsonObject> response) {
                if (rl_circle_map == null) {
                    return;
                }

                if (response.isSuccessful()) {
                    JsonObject resultResponse = response.body();

                    if (Constant.mArcLoader != null && Constant.mArcLoader.isShowing())
                        Constant.mArcLoader.dismiss();

                    if (resultResponse != null) {
                        if (resultResponse.get("status").getAsString().equals("true")) {
                            if (resultResponse.has("bookings")) {
                                if (!resultResponse.get("bookings").isJsonNull()) {
                                    JsonObject jsonObject = resultResponse.get("bookings").getAsJsonObject();

                                    String status = jsonObject.has("status") && !jsonObject.get("status").isJsonNull() ? jsonObject.get("status").getAsString() : "";
                                    if (!status.equals("1")) {
                                        Intent intentGPSFinder = new Intent(ActivitySearchDriver.this, ActivityBookingCompleted.class);
                                        intentGPSFinder.putExtra("which_screen", "socket");
                                        intentGPSFinder.putExtra("booking_id", bundle.getString("booking_id"));
                                        startActivity(intentGPSFinder);
                                        overridePendingTransition(0, 0);
                                        finish();
                                    }

                                }
                            }
                        }
                    }

                } else if (response.code() == Constant.auth) {
                    // The auth code closes the shared loader and opens the shared security dialog;
                    // other unsuccessful codes do nothing here.
                    if (Constant.mArcLoader != null && Constant.mArcLoader.isShowing())
                        Constant.mArcLoader.dismiss();

                    Constant.dialogUtils.OpenDialogSecurity(ActivitySearchDriver.this, getString(R.string.authorization_fail));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onDestroy() {
        // Cancelling first stops any later tick from calling checkDriverAvailable. The
        // rl_circle_map set to null below is what the pending network callbacks test before
        // touching views.
        if (customCountdownTimer != null) {
            customCountdownTimer.cancel();
        }
        customCountdownTimer = null;
        mGoogleApiClient = null;
        mMap = null;

        myReceiver = null;
        customCountdownTimer = null;
        bundle = null;


        rb_effect = null;
        dp_time_count = null;
        animator = null;
        cf_layout =null;
        rl_circle_map =null;
        super.onDestroy();

    }


    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Returns early when neither fine nor coarse location is granted. Otherwise it jumps the
        // camera to the last known position if the map is ready and no search is active. It then
        // asks for high-accuracy updates every 10 s, fastest 5 s.
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        Location mLastLocation = LocationServices.FusedLocationApi
                .getLastLocation(mGoogleApiClient);
        if (mLastLocation != null) {
            if (mMap != null) {
                if (!isLocationSearch) {
                    LatLng latLng = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, gmZoomLevel));

                }
            }
        } else {
            try {
                // Runs only when there is no last location; any exception is printed, and the
                // request below still goes ahead.
                LocationServices.FusedLocationApi.removeLocationUpdates(
                        mGoogleApiClient, (com.google.android.gms.location.LocationListener) this);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }


        try {
            LocationRequest mLocationRequest = new LocationRequest();
            mLocationRequest.setInterval(10000);
            mLocationRequest.setFastestInterval(5000);
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

            LocationServices.FusedLocationApi.requestLocationUpdates(
                    mGoogleApiClient, mLocationRequest, (com.google.android.gms.location.LocationListener) this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onConnectionSuspended(int i) {
        // Reconnects straight away; onConnected then runs again and requests updates anew.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        try {
            if (!Tools.checkAndRequestPermissions(this, REQUEST_ID_MULTIPLE_PERMISSIONS)) {
                return;
            }
            mMap.getUiSettings().setAllGesturesEnabled(false);
            mMap.setTrafficEnabled(true);
        } catch (Resources.NotFoundException e) {
            Log.e("SelmeTra", "Can't find style. Error: ", e);
        }

    }

    @Override
    public void onLocationChanged(Location location) {

        try {
            if (location != null) {
                if (!isLocationSearch) {
                    changeMap(location);
                }
            }


            LocationServices.FusedLocationApi.removeLocationUpdates(
                    mGoogleApiClient, (com.google.android.gms.location.LocationListener) this);

            isLocationSearch = false;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Rechecks permission because setMyLocationEnabled requires it. While isMyLocationSet is
     * false, it hides the zoom and my-location buttons, turns on the my-location layer and
     * animates the camera to the fix at gmZoomLevel.
     */
    private void changeMap(Location location) {

        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        if (mMap != null) {

            if (!isMyLocationSet) {
                mMap.getUiSettings().setZoomControlsEnabled(false);
                mMap.setMyLocationEnabled(true);
                mMap.getUiSettings().setMyLocationButtonEnabled(false);
                LatLng myLocation = new LatLng(location.getLatitude(), location.getLongitude());
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(myLocation).zoom(gmZoomLevel).build();
                mMap.animateCamera(CameraUpdateFactory
                        .newCameraPosition(cameraPosition));

            }

        }

    }


    /**
     * Returns true only for SUCCESS. A user-recoverable error shows Play services' error dialog
     * with request code 9000 and still returns false, as does any other error, so onCreate builds
     * no client in either case.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {

                return false;
            }
            return false;
        }
        return true;
    }

    /**
     * Builds the client with the location API and this activity as both callback targets; the
     * client is connected later, in onStart. locationChecker is started right after the client is
     * built.
     */
    protected synchronized void buildGoogleApiClient() {

        mGoogleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();
        locationChecker(mGoogleApiClient, this);
    }

    /**
     * Asks the settings API whether a high-accuracy request with a 30 s interval and 5 s fastest
     * interval is satisfied; setAlwaysShow(true) marks location as required for the resolution
     * dialog.
     */
    public static void locationChecker(GoogleApiClient mGoogleApiClient, final Activity activity) {

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                result.getLocationSettingsStates();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // All location settings are satisfied. The client can initialize location
                        // requests here.
                        break;

                    // RESOLUTION_REQUIRED opens the system location-settings dialog on the given
                    // activity with request code 1000; a SendIntentException is swallowed.
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            // Show the dialog by calling startResolutionForResult(),
                            // and check the result in onActivityResult().

                            status.startResolutionForResult(activity, 1000);
                        } catch (IntentSender.SendIntentException e) {
                        }
                        break;

                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        // Location settings are inadequate, and cannot be fixed here. Dialog not created.
                        break;
                }

            }
        });
    }


    @Override
    protected void onStart() {
        // Connecting here pairs with the disconnect in onStop, and a successful connection leads
        // to onConnected. When no client was built, the NullPointerException is caught and
        // printed.
        super.onStart();
        try {
            mGoogleApiClient.connect();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        // Disconnects only a client that exists and is connected; runtime exceptions are printed
        // and ignored.
        super.onStop();
        try {
            if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                mGoogleApiClient.disconnect();
            }
        } catch (RuntimeException r) {
            r.printStackTrace();
        }

    }
}
