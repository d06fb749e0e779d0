/*
 * Lets the user edit a trip made of a pickup, a final drop and at most one intermediate stop, then
 * hands the edited points back to the caller. Points arrive as string extras and live in the
 * strPickup*, strDrop* and strStop* fields, where an empty string means unset. They change through
 * two place pickers chosen by a preference, through the remove icons and through the swap control.
 * After each change the map is cleared, marked with two or three pins, and the camera is fitted to
 * them; no path line is drawn. A GoogleApiClient connects in onStart and disconnects in onStop,
 * and on connection it centres the map on the device's last location unless a picked place is
 * being shown. Confirming returns result code 105 with the same extra keys, while backing out asks
 * first and returns no data.
 */
package soltabex.me.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.selmetra.placepicker.PlaceDetail;
import com.selmetra.placepicker.PlacePicker;

import java.io.Serializable;

import soltabex.me.Constant.Constant;
import soltabex.me.DBHelper.DBHelper;
import soltabex.me.R;
import soltabex.me.Utility.MyApplication;
import soltabex.me.Utility.Utitlity;
import soltabex.me.customview.CallbackExit;
import soltabex.me.customview.DialogUtils;

/**
 * Implements the map-ready callback, the GoogleApiClient connection and failure callbacks and the
 * fused LocationListener, so all of them report back to this one instance and share its fields.
 */
public class ActivityMultipleStopAdd extends AppCompatActivity implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    public static final String PARAM_DELETE_FAV_PLACE_ARRAYLIST = "delete_fav_place_arraylist";
    @BindView(R.id.ly_back)
    LinearLayout ly_back;
    @BindView(R.id.tv_pickup)
    TextView tv_pickup;
    @BindView(R.id.tv_drop)
    TextView tv_drop;
    @BindView(R.id.img_swipe)
    ImageView img_swipe;
    @BindView(R.id.tv_addstop)
    TextView tv_addstop;
    @BindView(R.id.img_drop)
    ImageView img_drop;
    @BindView(R.id.img_addstop)
    ImageView img_addstop;
    @BindView(R.id.img_addstop_remove)
    ImageView img_addstop_remove;
    @BindView(R.id.img_drop_remove)
    ImageView img_drop_remove;
    @BindView(R.id.tv_route_messege)
    TextView tv_route_messege;
    @BindView(R.id.tv_confirm_route)
    TextView tv_confirm_route;
    /**
     * Request code for the Play Services error dialog shown by checkPlayServices; onActivityResult
     * has no branch for it.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * Read when a picker is opened, for the IsUseGoogleForPlace switch and the stored
     * googleMapKey.
     */
    SharedPreferences sPref;
    /**
     * Null until onMapReady runs; every drawing path tests it before registering a map callback.
     */
    private GoogleMap mMap;
    private GoogleApiClient mGoogleApiClient;
    private LatLng mCenterLatLong;
    /**
     * Zoom passed to newLatLngZoom when onConnected centres the camera on the last known location.
     */
    private float gmZoomLevel = 15;
    /**
     * Set to true after a Google PlacePicker result, and while true onConnected neither moves the
     * camera nor requests location updates. onLocationChanged resets it to false.
     */
    boolean isLocationSearch = false;
    /**
     * Tells onActivityResult which row opened the picker: true for tv_drop (upper row), false for
     * tv_addstop (lower row).
     */
    boolean isdrop = false;
    boolean isStop = false;
    /**
     * Route points are kept as text, and every redraw test compares them with the empty string.
     * Coordinates are stored as decimal strings and parsed back with Double.parseDouble when
     * drawing. When both drop and stop are set, tv_drop shows the stop and tv_addstop shows the
     * drop, so the drop fields hold the final point. LatLong is only passed through into the
     * Google picker's query.
     */
    String strStopLat = "", strStopLong = "", strStopArea = "", strDropLat = "", strDropLong = "", strDropArea = "", strPickupLat = "", strPickupLong = "", strPickupArea = "", LatLong = "";
    /**
     * Source of the favourites list handed to the Google picker on each open.
     */
    private DBHelper dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multiple_stop_add);
        // Must run before initData, which writes text into the bound views and attaches their
        // click listeners.
        ButterKnife.bind(this);
        dbHelper = new DBHelper(this);
        sPref = MyApplication.getPreferences(this);
        // initMap starts the asynchronous map load and, when Play Services are available, builds
        // mGoogleApiClient. initData then schedules a draw that depends on the map having arrived
        // by then.
        initMap();
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // mGoogleApiClient stays null when checkPlayServices failed, so no connection is
        // attempted. A successful connect leads to onConnected.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    protected void onStop() {
        // Pairs with the connect in onStart, so location callbacks stop while the screen is not
        // visible.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        super.onStop();
    }

    private void initData() {
        // The message is the two string resources joined by the literal " 2 minutes ".
        tv_route_messege.setText(getString(R.string.route_stop) + " 2 minutes " + getString(R.string.route_stop1));
        // Without extras every point stays empty, no draw is scheduled and the three rows keep
        // their layout text; the click listeners below are still attached.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Keys match those sent back by tv_confirm_route. A missing key becomes an empty
            // string and so counts as unset everywhere below.
            strPickupLat = extras.getString("pickup_lat", "");
            strPickupLong = extras.getString("pickup_long", "");
            strPickupArea = extras.getString("pickup_area", "");
            strDropLat = extras.getString("drop_lat", "");
            strDropLong = extras.getString("drop_long", "");
            strDropArea = extras.getString("drop_area", "");
            strStopLat = extras.getString("stop_lat", "");
            strStopLong = extras.getString("stop_long", "");
            strStopArea = extras.getString("stop_area", "");
            LatLong = extras.getString("LatLong", "");

            tv_pickup.setText(strPickupArea);
            // Each row shows its own area or the placeholder enter_stop_location. Later handlers
            // compare row text against that placeholder to decide whether a row is filled, so the
            // placeholder text must stay distinct from any real area.
            if (!strDropArea.equals("")) {
                tv_drop.setText(strDropArea);
            } else {
                tv_drop.setText("" + getString(R.string.enter_stop_location));
            }
            if (!strStopArea.equals("")) {
                tv_addstop.setText(strStopArea);
            } else {
                tv_addstop.setText("" + getString(R.string.enter_stop_location));
            }

            // With both points present the rows are crossed over: the upper tv_drop row shows the
            // intermediate stop and tv_addstop shows the final drop. Example: drop A and stop B
            // arrive, so tv_drop reads B and tv_addstop reads A.
            if (!strDropArea.equals("") && !strStopArea.equals("")) {
                tv_addstop.setText(strDropArea);
                tv_drop.setText(strStopArea);
            }

            // Remove icons replace the add icons only when both rows are filled; with one or no
            // point the add icons show.
            if (!strStopArea.equals("") && !strDropArea.equals("")) {
                img_drop.setVisibility(View.GONE);
                img_drop_remove.setVisibility(View.VISIBLE);
                img_addstop.setVisibility(View.GONE);
                img_addstop_remove.setVisibility(View.VISIBLE);
            } else {
                img_drop.setVisibility(View.VISIBLE);
                img_drop_remove.setVisibility(View.GONE);
                img_addstop.setVisibility(View.VISIBLE);
                img_addstop_remove.setVisibility(View.GONE);
            }


            // mMap is set later by onMapReady, so the check waits 1000 ms. If the map has still
            // not arrived by then, no initial pins are drawn until the user changes a point.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mMap != null) {
                        // Drawing waits for the map-loaded callback, and registering it replaces
                        // any earlier one. With all six coordinates set, three pins are drawn;
                        // with only pickup and drop set, two pins; anything less leaves the map as
                        // it is.
                        mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                            @Override
                            public void onMapLoaded() {
                                if (!strPickupLat.equals("") && !strPickupLong.equals("")
                                        && !strDropLat.equals("") && !strDropLong.equals("")
                                        && !strStopLat.equals("") && !strStopLong.equals("")) {
                                    DrawRouteWaypoint();
                                } else if (!strPickupLat.equals("") && !strPickupLong.equals("")
                                        && !strDropLat.equals("") && !strDropLong.equals("")) {
                                    DrawRouteAfterChangeLocation();
                                }
                            }
                        });

                    }
                }
            }, 1000);

        }

        // Leaving asks for confirmation first. OK finishes without setResult, so the caller
        // receives RESULT_CANCELED and none of the edits; Cancel only closes the dialog.
        ly_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtils dialogUtils = new DialogUtils(ActivityMultipleStopAdd.this);
                String message = getString(R.string.stop_save);

                Dialog exitDialog = dialogUtils.buildDialogSendingAlert(message, new CallbackExit() {
                    @Override
                    public void onOk(Dialog dialog) {
                        dialog.dismiss();
                        finish();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
                exitDialog.show();

            }
        });

        tv_confirm_route.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns every point under the key it was read from, including empty strings for
                // unset points, with result code 105 rather than RESULT_OK. LatLong is not sent
                // back.
                Intent i = new Intent();

                i.putExtra("pickup_lat", strPickupLat);
                i.putExtra("pickup_long", strPickupLong);
                i.putExtra("pickup_area", strPickupArea);
                i.putExtra("drop_lat", strDropLat);
                i.putExtra("drop_long", strDropLong);
                i.putExtra("drop_area", strDropArea);
                i.putExtra("stop_lat", strStopLat);
                i.putExtra("stop_long", strStopLong);
                i.putExtra("stop_area", strStopArea);

                setResult(105, i);
                finish();
            }
        });
        img_drop_remove.setClickable(false);
        img_addstop_remove.setClickable(false);
        tv_drop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks the upper row as the origin of the pick for onActivityResult; isStop is
                // set alongside it.
                isdrop = true;
                isStop = false;

                // The preference chooses between two pickers. One is the Google-backed
                // PlacePicker, which uses request code 2806 and the stored googleMapKey. The other
                // is the in-app ActivityPlacePicker, which uses request code 1055.
                if (sPref.getBoolean("IsUseGoogleForPlace", false)) {
                    String googleMapKey = sPref.getString("googleMapKey", "");
                    Intent intent = new Intent(ActivityMultipleStopAdd.this, PlacePicker.class);
                    intent.putExtra("place_picker_api_key", googleMapKey);
                    intent.putExtra("place_picker_query_hint", getString(R.string.enter_drop_at_location));

                    // Favourites are reloaded from the database into the shared static
                    // Constant.favouriteList on each open. The cast below requires that list to be
                    // Serializable at runtime, or it throws ClassCastException.
                    Constant.favouriteList = dbHelper.GetFavourite();

                    // LatLong is appended as received, together with a fixed radius of 500, to the
                    // picker's extra query; an empty LatLong leaves the location parameter empty.
                    intent.putExtra("place_picker_extra_query", "&location=" + LatLong + "&radius=500");

                    intent.putExtra("place_picker_place_arraylist", (Serializable) Constant.favouriteList);
                    startActivityForResult(intent, 2806);
                } else {
                    Intent intent = new Intent(ActivityMultipleStopAdd.this, ActivityPlacePicker.class);
                    startActivityForResult(intent, 1055);
                }
            }
        });

        tv_addstop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same picker flow as the upper row but with isdrop false, so the result lands in
                // the lower-row branch of onActivityResult. The query hint reuses
                // enter_drop_at_location.
                isdrop = false;
                isStop = true;

                if (sPref.getBoolean("IsUseGoogleForPlace", false)) {
                    String googleMapKey = sPref.getString("googleMapKey", "");
                    Intent intent = new Intent(ActivityMultipleStopAdd.this, PlacePicker.class);
                    intent.putExtra("place_picker_api_key", googleMapKey);
                    intent.putExtra("place_picker_query_hint", getString(R.string.enter_drop_at_location));

                    Constant.favouriteList = dbHelper.GetFavourite();

                    intent.putExtra("place_picker_extra_query", "&location=" + LatLong + "&radius=500");

                    intent.putExtra("place_picker_place_arraylist", (Serializable) Constant.favouriteList);

                    startActivityForResult(intent, 2806);
                } else {
                    Intent intent = new Intent(ActivityMultipleStopAdd.this, ActivityPlacePicker.class);
                    startActivityForResult(intent, 1055);
                }
            }
        });

        // Shown only when both rows are filled; removes the lower row, which holds the final drop.
        img_addstop_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                strDropLat = "";
                strDropLong = "";
                strDropArea = "";

                // The intermediate stop becomes the new final drop and the stop is cleared.
                // Example: stop B and drop A become drop B with the stop empty; tv_drop then shows
                // B and tv_addstop shows the placeholder.
                strDropLat = strStopLat;
                strDropLong = strStopLong;
                strDropArea = strStopArea;

                strStopLat = "";
                strStopLong = "";
                strStopArea = "";

                tv_addstop.setText(R.string.enter_stop_location);
                img_addstop.setVisibility(View.VISIBLE);
                img_addstop_remove.setVisibility(View.GONE);

                tv_drop.setText(strDropArea);
                img_drop_remove.setVisibility(View.GONE);
                img_drop.setVisibility(View.VISIBLE);

                // The stop fields are empty now, so the redraw falls to the two-pin branch.
                if (mMap != null) {
                    mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                        @Override
                        public void onMapLoaded() {
                            if (!strPickupLat.equals("") && !strPickupLong.equals("")
                                    && !strDropLat.equals("") && !strDropLong.equals("")
                                    && !strStopLat.equals("") && !strStopLong.equals("")) {
                                DrawRouteWaypoint();
                            } else if (!strPickupLat.equals("") && !strPickupLong.equals("")
                                    && !strDropLat.equals("") && !strDropLong.equals("")) {
                                DrawRouteAfterChangeLocation();
                            }
                        }
                    });
                }

            }
        });

        // Removes the upper row, which holds the intermediate stop.
        img_drop_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the stop is cleared. The final drop stays set and moves back into tv_drop,
                // matching the one-point layout.
                strStopLat = "";
                strStopLong = "";
                strStopArea = "";

                tv_addstop.setText(R.string.enter_stop_location);
                img_addstop_remove.setVisibility(View.GONE);
                img_addstop.setVisibility(View.VISIBLE);

                tv_drop.setText(strDropArea);
                img_drop_remove.setVisibility(View.GONE);
                img_drop.setVisibility(View.VISIBLE);

                if (mMap != null) {
                    mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                        @Override
                        public void onMapLoaded() {
                            if (!strPickupLat.equals("") && !strPickupLong.equals("")
                                    && !strDropLat.equals("") && !strDropLong.equals("")
                                    && !strStopLat.equals("") && !strStopLong.equals("")) {
                                DrawRouteWaypoint();
                            } else if (!strPickupLat.equals("") && !strPickupLong.equals("")
                                    && !strDropLat.equals("") && !strDropLong.equals("")) {
                                DrawRouteAfterChangeLocation();
                            }
                        }
                    });

                }


            }
        });

        img_swipe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Swapping runs only when the lower row holds a place, detected by comparing its
                // text with the placeholder.
                if (!tv_addstop.getText().toString().equals(getString(R.string.enter_stop_location))) {
                    img_swipe.setVisibility(View.GONE);
                    // Exchanges stop and drop through temporaries so the old stop becomes the
                    // final point. Example: stop B and drop A become stop A and drop B; tv_addstop
                    // then shows B and tv_drop shows A, which keeps the upper row on the stop.
                    String temp24lat = strStopLat;
                    String temp24long = strStopLong;
                    String temp24area = strStopArea;

                    strStopLat = strDropLat;
                    strStopLong = strDropLong;
                    strStopArea = strDropArea;

                    strDropLat = temp24lat;
                    strDropLong = temp24long;
                    strDropArea = temp24area;

                    tv_addstop.setText(strDropArea);
                    img_addstop_remove.setVisibility(View.VISIBLE);
                    img_addstop.setVisibility(View.GONE);

                    tv_drop.setText(strStopArea);
                    img_drop_remove.setVisibility(View.VISIBLE);
                    img_drop.setVisibility(View.GONE);

                    if (mMap != null) {
                        mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                            @Override
                            public void onMapLoaded() {
                                if (!strPickupLat.equals("") && !strPickupLong.equals("")
                                        && !strDropLat.equals("") && !strDropLong.equals("")
                                        && !strStopLat.equals("") && !strStopLong.equals("")) {
                                    DrawRouteWaypoint();
                                } else if (!strPickupLat.equals("") && !strPickupLong.equals("")
                                        && !strDropLat.equals("") && !strDropLong.equals("")) {
                                    DrawRouteAfterChangeLocation();
                                }
                            }
                        });
                    }
                    // The swap control hidden above comes back after 4000 ms, so it cannot be
                    // tapped again before then.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            img_swipe.setVisibility(View.VISIBLE);
                        }
                    }, 4000);


                }
            }


        });
    }


    private void initMap() {

        // getMapAsync returns at once, and mMap is set only when onMapReady is called later.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        // Without Play Services no client is built, so onStart and onStop skip it and the camera
        // is never centred on the device.
        if (checkPlayServices()) {
            buildGoogleApiClient();
        } else {
            Toast.makeText(this, getResources().getString(R.string.location_not_supported), Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stores the map for the draw methods and for the handlers that test mMap for null.
        mMap = googleMap;

        try {
            // Customise the styling of the base map using a JSON object defined
            // in a raw resource file.
            mMap.setMapStyle(
                    MapStyleOptions.loadRawResourceStyle(
                            this, R.raw.map_style));

            // This call sits inside the try, so zoom controls keep their default when the style
            // resource is missing.
            mMap.getUiSettings().setZoomControlsEnabled(false);
        } catch (Resources.NotFoundException e) {
            Log.e("SelmeTra", "Can't find style. Error: ", e);
        }

        // Keeps mCenterLatLong equal to the camera target after every move.
        mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                // Getting the Center Latlong in every movement
                mCenterLatLong = cameraPosition.target;
            }
        });

    }

    private boolean checkPlayServices() {
        // Returns true only on SUCCESS. A recoverable error also shows the Play Services dialog
        // with request code 9000, and the method still returns false.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            }
            return false;
        }
        return true;
    }

    protected synchronized void buildGoogleApiClient() {
        // The client is built here but not connected; onStart connects it. locationChecker is
        // handed the client right after it is built.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        locationChecker(mGoogleApiClient, this);
    }

    /**
     * Asks Play Services whether the device settings satisfy a high-accuracy request with a 30 s
     * interval and a 5 s fastest interval, using setAlwaysShow(true). The answer arrives
     * asynchronously in the callback below, on the activity passed in, and only
     * RESOLUTION_REQUIRED leads to any action.
     */
    public static void locationChecker(GoogleApiClient mGoogleApiClient, final Activity activity) {
        com.google.android.gms.location.LocationRequest locationRequest = com.google.android.gms.location.LocationRequest.create();
        locationRequest.setPriority(com.google.android.gms.location.LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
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
                    // Opens the system settings prompt on the given activity with request code
                    // 1000; neither onActivityResult branch tests that request code. A failure to
                    // send the intent is swallowed, as are the SUCCESS and
                    // SETTINGS_CHANGE_UNAVAILABLE outcomes.
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                        try {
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

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Returns early only when fine and coarse location are both denied, so either grant is
        // enough to continue. Permissions are not requested here.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The last known fix can be null. In that case any pending updates for this listener are
        // removed instead of moving the camera.
        Location mLastLocation = LocationServices.FusedLocationApi.
                getLastLocation(mGoogleApiClient);

        if (mLastLocation != null) {
            // Getting the current location and moving the map
            if (mMap != null && !isLocationSearch) {
                LatLng latLng = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, gmZoomLevel));
            }

        } else {
            try {
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Requests fixes every 10 s, fastest 5 s, with this activity as listener.
        // onLocationChanged removes them after the first fix, so each connection yields at most
        // one update. Any failure is caught and only printed.
        if (!isLocationSearch) {
            try {
                LocationRequest locationRequest = new LocationRequest();
                locationRequest.setInterval(10000);
                locationRequest.setFastestInterval(5000);
                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, locationRequest, this);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Reconnects immediately, and onConnected runs again with the same checks once the
        // connection returns.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onLocationChanged(Location location) {
        try {
            // The reported location itself is not used. The first fix only cancels further updates
            // and clears isLocationSearch, which re-enables centring and update requests on the
            // next connection.
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            isLocationSearch = false;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Google PlacePicker result. Only RESULT_OK is handled; a cancelled pick leaves every
        // point unchanged.
        if (requestCode == 2806 && resultCode == RESULT_OK) {
            // Set before the place is read, so a later onConnected keeps the camera on the route
            // instead of moving to the device.
            isLocationSearch = true;
            PlaceDetail place = PlacePicker.fromIntent(data);
            // A null place from fromIntent leaves the route unchanged.
            if (place != null) {

                if (isdrop) {
                    // Upper-row pick with both rows filled: the upper row is the intermediate
                    // stop, so the place replaces the stop and only tv_drop changes. Coordinates
                    // become text through concatenation; a latitude of 12.5 is stored as "12.5".
                    if (!tv_drop.getText().toString().equals(getString(R.string.enter_stop_location)) && !tv_addstop.getText().toString().equals(getString(R.string.enter_stop_location))) {
                        String Lat = "" + place.latitude;
                        String Long = "" + place.longitude;
                        String Address = place.description;
                        strStopLat = Lat;
                        strStopLong = Long;
                        strStopArea = Address;
                        tv_drop.setText(strStopArea);
                    } else {
                        // Fewer than two rows filled: the place becomes the final drop shown in
                        // the upper row. The remove icon appears only if the lower row is already
                        // filled.
                        strDropLat = "" + place.latitude;
                        strDropLong = "" + place.longitude;
                        strDropArea = place.description;
                        tv_drop.setText(strDropArea);
                        if (tv_addstop.getText().toString().equals(getString(R.string.enter_stop_location))) {
                            img_drop.setVisibility(View.VISIBLE);
                            img_drop_remove.setVisibility(View.GONE);
                        } else {
                            img_drop_remove.setVisibility(View.VISIBLE);
                            img_drop.setVisibility(View.GONE);
                        }
                    }
                    // Which draw runs is decided at load time from the fields, so it reflects
                    // whatever the branch above just changed.
                    if (mMap != null) {
                        mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                            @Override
                            public void onMapLoaded() {
                                if (!strPickupLat.equals("") && !strPickupLong.equals("")
                                        && !strDropLat.equals("") && !strDropLong.equals("")
                                        && !strStopLat.equals("") && !strStopLong.equals("")) {
                                    DrawRouteWaypoint();
                                } else if (!strPickupLat.equals("") && !strPickupLong.equals("")
                                        && !strDropLat.equals("") && !strDropLong.equals("")) {
                                    DrawRouteAfterChangeLocation();
                                }
                            }
                        });
                    }
                } else {
                    // Lower-row pick with both rows filled: the place replaces the final drop
                    // shown in tv_addstop, and both rows switch to remove icons.
                    if (!tv_drop.getText().toString().equals(getString(R.string.enter_stop_location)) && !tv_addstop.getText().toString().equals(getString(R.string.enter_stop_location))) {
                        String Lat = "" + place.latitude;
                        String Long = "" + place.longitude;
                        String Address = place.description;
                        strDropLat = Lat;
                        strDropLong = Long;
                        strDropArea = Address;
                        tv_addstop.setText(strDropArea);
                        img_addstop_remove.setVisibility(View.VISIBLE);
                        img_addstop.setVisibility(View.GONE);
                        img_drop_remove.setVisibility(View.VISIBLE);
                        img_drop.setVisibility(View.GONE);
                    } else {
                        // Upper row still empty: the place fills the drop and is shown in tv_drop
                        // even though the lower row was tapped.
                        if (tv_drop.getText().toString().equals(getString(R.string.enter_stop_location))) {
                            strDropLat = "" + place.latitude;
                            strDropLong = "" + place.longitude;
                            strDropArea = place.description;
                            tv_drop.setText(strDropArea);
                            if (tv_addstop.getText().toString().equals(getString(R.string.enter_stop_location))) {
                                img_drop.setVisibility(View.VISIBLE);
                                img_drop_remove.setVisibility(View.GONE);
                            } else {
                                img_drop_remove.setVisibility(View.VISIBLE);
                                img_drop.setVisibility(View.GONE);
                            }
                        } else {
                            // Upper row filled and lower row empty: the existing drop is pushed
                            // into the stop and the place becomes the new final drop. Example:
                            // drop A exists and B is picked here, giving stop A and drop B, with
                            // tv_drop showing A and tv_addstop showing B.
                            String Lat = "" + place.latitude;
                            String Long = "" + place.longitude;
                            String Address = place.description;
                            // Order matters: the old drop has to be copied into the stop before
                            // the drop fields are overwritten with the new place.
                            strStopLat = strDropLat;
                            strStopLong = strDropLong;
                            strStopArea = strDropArea;
                            strDropLat = Lat;
                            strDropLong = Long;
                            strDropArea = Address;
                            tv_drop.setText(strStopArea);
                            tv_addstop.setText(strDropArea);
                            img_addstop_remove.setVisibility(View.VISIBLE);
                            img_addstop.setVisibility(View.GONE);
                            img_drop_remove.setVisibility(View.VISIBLE);
                            img_drop.setVisibility(View.GONE);
                        }
                    }
                    if (mMap != null) {
                        mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                            @Override
                            public void onMapLoaded() {
                                if (!strPickupLat.equals("") && !strPickupLong.equals("")
                                        && !strDropLat.equals("") && !strDropLong.equals("")
                                        && !strStopLat.equals("") && !strStopLong.equals("")) {
                                    DrawRouteWaypoint();
                                } else if (!strPickupLat.equals("") && !strPickupLong.equals("")
                                        && !strDropLat.equals("") && !strDropLong.equals("")) {
                                    DrawRouteAfterChangeLocation();
                                }
                            }
                        });

                    }
                }
            }

        } else if (resultCode == 1055) {
            // This branch is chosen by result code 1055 regardless of request code, and it does
            // not set isLocationSearch. Missing Lat or Long extras default to 0 and are stored as
            // "0.0", which counts as set for the redraw tests.
            if (data != null) {
                Double lat = data.getDoubleExtra("Lat", 0);
                Double lng = data.getDoubleExtra("Long", 0);
                String address = data.getStringExtra("Address");
                // Follows the same placement rules as the Google branch above, with values taken
                // from the Lat, Long and Address extras. String.valueOf on a Double gives the same
                // decimal text, so 12.5 becomes "12.5".
                if (isdrop) {
                    if (!tv_drop.getText().toString().equals(getString(R.string.enter_stop_location)) && !tv_addstop.getText().toString().equals(getString(R.string.enter_stop_location))) {
                        strStopLat = String.valueOf(lat);
                        strStopLong = String.valueOf(lng);
                        strStopArea = address;
                        tv_drop.setText(strStopArea);
                    } else {
                        strDropLat = String.valueOf(lat);
                        strDropLong = String.valueOf(lng);
                        strDropArea = address;
                        tv_drop.setText(strDropArea);
                        if (tv_addstop.getText().toString().equals(getString(R.string.enter_stop_location))) {
                            img_drop.setVisibility(View.VISIBLE);
                            img_drop_remove.setVisibility(View.GONE);
                        } else {
                            img_drop_remove.setVisibility(View.VISIBLE);
                            img_drop.setVisibility(View.GONE);
                        }
                    }
                    if (mMap != null) {
                        mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                            @Override
                            public void onMapLoaded() {
                                if (!strPickupLat.equals("") && !strPickupLong.equals("")
                                        && !strDropLat.equals("") && !strDropLong.equals("")
                                        && !strStopLat.equals("") && !strStopLong.equals("")) {
                                    DrawRouteWaypoint();
                                } else if (!strPickupLat.equals("") && !strPickupLong.equals("")
                                        && !strDropLat.equals("") && !strDropLong.equals("")) {
                                    DrawRouteAfterChangeLocation();
                                }
                            }
                        });
                    }
                } else {
                    // Follows the same three lower-row cases as the Google branch: replace the
                    // final drop, fill an empty upper row, or push the existing drop into the stop
                    // and add the place as the new final drop.
                    if (!tv_drop.getText().toString().equals(getString(R.string.enter_stop_location)) && !tv_addstop.getText().toString().equals(getString(R.string.enter_stop_location))) {
                        strDropLat = String.valueOf(lat);
                        strDropLong = String.valueOf(lng);
                        strDropArea = address;
                        tv_addstop.setText(strDropArea);
                        img_addstop_remove.setVisibility(View.VISIBLE);
                        img_addstop.setVisibility(View.GONE);
                        img_drop_remove.setVisibility(View.VISIBLE);
                        img_drop.setVisibility(View.GONE);
                    } else {
                        if (tv_drop.getText().toString().equals(getString(R.string.enter_stop_location))) {
                            strDropLat = String.valueOf(lat);
                            strDropLong = String.valueOf(lng);
                            strDropArea = address;
                            tv_drop.setText(strDropArea);
                            if (tv_addstop.getText().toString().equals(getString(R.string.enter_stop_location))) {
                                img_drop.setVisibility(View.VISIBLE);
                                img_drop_remove.setVisibility(View.GONE);
                            } else {
                                img_drop_remove.setVisibility(View.VISIBLE);
                                img_drop.setVisibility(View.GONE);
                            }
                        } else {
                            // As above, the old drop must move into the stop before the drop is
                            // overwritten.
                            strStopLat = strDropLat;
                            strStopLong = strDropLong;
                            strStopArea = strDropArea;
                            strDropLat = String.valueOf(lat);
                            strDropLong = String.valueOf(lng);
                            strDropArea = address;
                            tv_drop.setText(strStopArea);
                            tv_addstop.setText(strDropArea);
                            img_addstop_remove.setVisibility(View.VISIBLE);
                            img_addstop.setVisibility(View.GONE);
                            img_drop_remove.setVisibility(View.VISIBLE);
                            img_drop.setVisibility(View.GONE);
                        }
                    }
                    if (mMap != null) {
                        mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                            @Override
                            public void onMapLoaded() {
                                if (!strPickupLat.equals("") && !strPickupLong.equals("")
                                        && !strDropLat.equals("") && !strDropLong.equals("")
                                        && !strStopLat.equals("") && !strStopLong.equals("")) {
                                    DrawRouteWaypoint();
                                } else if (!strPickupLat.equals("") && !strPickupLong.equals("")
                                        && !strDropLat.equals("") && !strDropLong.equals("")) {
                                    DrawRouteAfterChangeLocation();
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Hold the points parsed by the most recent draw.
     */
    private LatLng sourceLatLng, destiLatLng, wayLatLng;
    private Marker markerPickup, markerDrop;


    /**
     * Clears every marker, then parses pickup, drop and stop; all six strings must be numeric, or
     * Double.parseDouble throws NumberFormatException. It places green, red and black pins for
     * pickup, drop and stop. Each pin is sized through Utitlity.SetMarkerSize with 100 by 100 and
     * titled with its area, and the camera is then fitted to all three points.
     */
    private void DrawRouteWaypoint() {
        mMap.clear();
        sourceLatLng = new LatLng(Double.parseDouble(strPickupLat), Double.parseDouble(strPickupLong));
        destiLatLng = new LatLng(Double.parseDouble(strDropLat), Double.parseDouble(strDropLong));
        wayLatLng = new LatLng(Double.parseDouble(strStopLat), Double.parseDouble(strStopLong));

        MarkerOptions option = new MarkerOptions().position(sourceLatLng)
                .icon(BitmapDescriptorFactory.fromBitmap(Utitlity.SetMarkerSize(100,
                        100, getResources().getDrawable(R.drawable.pin_green))))
                .title(strPickupArea);
        mMap.addMarker(option);

        option = new MarkerOptions().position(destiLatLng)
                .icon(BitmapDescriptorFactory.fromBitmap(Utitlity.SetMarkerSize(100,
                        100, getResources().getDrawable(R.drawable.pin_red))))
                .title(strDropArea);
        mMap.addMarker(option);

        option = new MarkerOptions().position(wayLatLng)
                .icon(BitmapDescriptorFactory.fromBitmap(Utitlity.SetMarkerSize(100,
                        100, getResources().getDrawable(R.drawable.pin_black))))
                .title(strStopArea);
        mMap.addMarker(option);


        // The bounds span exactly the three pins, and the 100 px padding passed to newLatLngBounds
        // keeps them away from the map edges.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(sourceLatLng);
        builder.include(destiLatLng);
        builder.include(wayLatLng);

        final LatLngBounds bounds = builder.build();

        // The camera move is again deferred to a map-loaded callback, which replaces the callback
        // that invoked this method.
        mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 100);
                mMap.animateCamera(cu);
            }
        });
    }

    /**
     * Two-pin variant for when only pickup and drop are set. It clears the map and parses four
     * strings, under the same NumberFormatException rule. It places a green and a red pin, both
     * titled with the literal "current location", and after the map loads it animates the camera
     * to the two points with 100 px padding.
     */
    private void DrawRouteAfterChangeLocation() {
        mMap.clear();
        sourceLatLng = new LatLng(Double.parseDouble(strPickupLat), Double.parseDouble(strPickupLong));
        destiLatLng = new LatLng(Double.parseDouble(strDropLat), Double.parseDouble(strDropLong));

        MarkerOptions option = new MarkerOptions().position(sourceLatLng)
                .icon(BitmapDescriptorFactory.fromBitmap(Utitlity.SetMarkerSize(100,
                        100, getResources().getDrawable(R.drawable.pin_green))))
                .title("current location");
        mMap.addMarker(option);

        option = new MarkerOptions().position(destiLatLng)
                .icon(BitmapDescriptorFactory.fromBitmap(Utitlity.SetMarkerSize(100,
                        100, getResources().getDrawable(R.drawable.pin_red))))
                .title("current location");
        mMap.addMarker(option);

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(sourceLatLng);
        builder.include(destiLatLng);

        final LatLngBounds bounds = builder.build();

        mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 100);
                mMap.animateCamera(cu);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Routes the system back button through the same confirmation dialog as ly_back instead of
        // finishing directly.
        ly_back.performClick();
    }
}
