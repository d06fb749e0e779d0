/*
 * Drives the round-trip (outstation) car screen. It takes pickup and drop coordinates and
 * addresses from the launching intent, asks a routing service for distance and duration, and
 * derives an earliest leave time from the stored company time. When the route reply arrives it
 * sets the trip hours and round-trip kilometres, then rebuilds the car list from
 * Constant.outstationCarList with a price per km for each row. Both date labels open a picker only
 * after that reply, because the picker needs the trip hours. Tapping a car passes every trip value
 * to ActivityBookOutstationCar once a return date exists; otherwise it opens the return date
 * picker first.
 */
package soltabex.me.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import soltabex.me.Constant.Constant;
import soltabex.me.Model.OutstationCarList;
import soltabex.me.Networking.RestAdapter;
import soltabex.me.R;
import soltabex.me.Utility.Tools;
import soltabex.me.Utility.Utitlity;
import soltabex.me.customview.CallbackOutstationDate;
import soltabex.me.customview.DialogUtils;

public class ActivityOutstationCar extends BaseActivity {
   @BindView(R.id.layout_back_arrow)
   RelativeLayout layout_back_arrow;
    @BindView(R.id.tvPickupLocation)
    TextView tvPickupLocation;
    @BindView(R.id.tvDropLocation)
    TextView tvDropLocation;
    @BindView(R.id.tvPickupDate)
    TextView tvPickupDate;
    @BindView(R.id.tvDropDate)
    TextView tvDropDate;
    @BindView(R.id.tvHoursKm)
    TextView tvHoursKm;
    @BindView(R.id.llCarList)
    LinearLayout llCarList;
    /**
     * Coordinates and addresses stay empty strings when the matching intent extra is absent, and
     * they are later joined into the route query as they are.
     */
    private String pickupLatitude = "";
    private String pickupLongitude = "";
    private String pickupAddress = "";
    private String dropLatitude = "";
    private String dropLongitude = "";
    private String dropAddress = "";
    /**
     * Whole hours as a string, set only by a route reply: the rounded drive time plus 2. While it
     * is empty, both date pickers are blocked, because the picker gets this value via
     * Integer.parseInt.
     */
    private String strTravelApproxTime = "";
    /**
     * Round-trip distance in whole km, which is the one-way km doubled and rounded.
     */
    private String strTravelKm = "";
    /**
     * Chosen leave time in yyyy-MM-dd HH:mm:ss. It starts equal to the computed earliest time and
     * is then replaced by each picker confirmation.
     */
    private String strLeaveOnDate = "";
    /**
     * Earliest allowed leave time, computed once in init. The pickup picker always gets this
     * value, not the current choice, as its first date.
     */
    private String strInitialLeaveOnDate = "";
    /**
     * Stays empty until a picker returns a non-empty return date. A car tap checks it before
     * opening the booking screen.
     */
    private String strReturnByDate = "";
    private String strLocality = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    private void init() {

        // read trip details from the intent
        if (getIntent().hasExtra("pickup_lat")) {
            pickupLatitude = getIntent().getStringExtra("pickup_lat");
        }
        if (getIntent().hasExtra("pickup_long")) {
            pickupLongitude = getIntent().getStringExtra("pickup_long");
        }
        if (getIntent().hasExtra("pickup_area")) {
            pickupAddress = getIntent().getStringExtra("pickup_area");
            tvPickupLocation.setText(pickupAddress);
        }
        if (getIntent().hasExtra("drop_lat")) {
            dropLatitude = getIntent().getStringExtra("drop_lat");
        }
        if (getIntent().hasExtra("drop_long")) {
            dropLongitude = getIntent().getStringExtra("drop_long");
        }
        if (getIntent().hasExtra("drop_area")) {
            dropAddress = getIntent().getStringExtra("drop_area");
            tvDropLocation.setText(dropAddress);
        }
        if (getIntent().hasExtra("locality")) {
            strLocality = getIntent().getStringExtra("locality");
        }

        if (Utitlity.isNetworkAvailable(ActivityOutstationCar.this)) {
            // The route origin string is longitude before latitude for each point, with the pickup
            // and drop pairs joined by ";". Example: "77.2,28.6;75.8,26.9".
            BookingDistanceCallOtherTime(pickupLongitude + "," + pickupLatitude + ";" + dropLongitude + "," + dropLatitude);
        } else {
            Utitlity.showInternetInfo(ActivityOutstationCar.this);
        }


        try {
            // A missing companyTime yields "", which makes parse throw. The catch below then
            // leaves both leave-date fields and the pickup label empty.
            String CompanyTime = Constant.sPref.getString("companyTime", "");
            SimpleDateFormat sdfg = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d2 = sdfg.parse(CompanyTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(d2);

            // The leave time is pushed forward by the configured number of minutes before it is
            // rounded.
            calendar.add(Calendar.MINUTE, Constant.afterOutstationBookingInMin);

            int calHour = calendar.get(Calendar.HOUR_OF_DAY);
            int calMin = calendar.get(Calendar.MINUTE);
            // Only the last branch below changes the hour; the others keep the current hour.
            int finalHour = calHour;

            // round up to the next quarter hour
            if (calMin < 15) {
                // Rounding always moves strictly forward: minute 0 becomes 15 and minute 15
                // becomes 30. Example: 10:00 becomes 10:15, 10:44 becomes 10:45, and 10:50 becomes
                // 11:00. Seconds are not reset.
                calendar.set(Calendar.MINUTE, 15);
            } else if (calMin < 30) {
                calendar.set(Calendar.MINUTE, 30);
            } else if (calMin < 45) {
                calendar.set(Calendar.MINUTE, 45);
            } else {
                finalHour = calHour + 1;
                // At hour 23 this sets 24, which the default lenient Calendar rolls over to 00 of
                // the next day.
                calendar.set(Calendar.HOUR_OF_DAY, finalHour);
                calendar.set(Calendar.MINUTE, 0);
            }

            Date d3 = calendar.getTime();

            strInitialLeaveOnDate = sdfg.format(d3);
            strLeaveOnDate = sdfg.format(d3);

            // Both strings keep the internal yyyy-MM-dd HH:mm:ss form; only the label is converted
            // to the user's dateFormate preference.
            String formateDate = Tools.convertDateFormate(strInitialLeaveOnDate, Constant.sPref.getString("dateFormate", ""));
            tvPickupDate.setText(formateDate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        layout_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        tvPickupDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap before the route reply does nothing, because parseInt would fail on the
                // empty trip hours.
                if (strTravelApproxTime.equals("")) {
                    return;
                }
                // Mode 1 is passed here and mode 2 from the drop label. The earliest computed
                // time, not the current pick, is passed as the leave date.
                Dialog dialog = new DialogUtils(ActivityOutstationCar.this).buildDialogOutstaionDatePicker(strInitialLeaveOnDate, strReturnByDate, Integer.parseInt(strTravelApproxTime), 1, new CallbackOutstationDate() {
                    @Override
                    public void onConfirm(Dialog dialog, String leaveOnDate, String returnByDate) {
                        strLeaveOnDate = leaveOnDate;
                        String formateDate = Tools.convertDateFormate(strLeaveOnDate, Constant.sPref.getString("dateFormate", ""));
                        tvPickupDate.setText(formateDate);
                        // An empty return date from the picker keeps the previous return date and
                        // drop label unchanged.
                        if (!returnByDate.equals("")) {
                            strReturnByDate = returnByDate;
                            String formateDate1 = Tools.convertDateFormate(strReturnByDate, Constant.sPref.getString("dateFormate", ""));
                            tvDropDate.setText(formateDate1);
                        }
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        tvHoursKm.setVisibility(View.VISIBLE);
                        // The summary line joins the package hours between the leave and return
                        // dates with the round-trip km.
                        tvHoursKm.setText(Tools.getPackageHour(strLeaveOnDate, strReturnByDate)+" "+getString(R.string.round_trip_of_about) + " " + strTravelKm + " " + getString(R.string.km_small));
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });

                // The dialog is shown only if DialogUtils returned one that is not already on
                // screen.
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
            }
        });


        tvDropDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (strTravelApproxTime.equals("")) {
                    return;
                }
                // Unlike the pickup label, this passes the currently chosen leave date as the
                // first date.
                Dialog dialog = new DialogUtils(ActivityOutstationCar.this).buildDialogOutstaionDatePicker(strLeaveOnDate, strReturnByDate, Integer.parseInt(strTravelApproxTime), 2, new CallbackOutstationDate() {
                    @Override
                    public void onConfirm(Dialog dialog, String leaveOnDate, String returnByDate) {
                        // The leave date is refreshed from the callback too, so a change made in
                        // this picker also updates the pickup label.
                        strLeaveOnDate = leaveOnDate;

                        String formateDate = Tools.convertDateFormate(strLeaveOnDate, Constant.sPref.getString("dateFormate", ""));
                        tvPickupDate.setText(formateDate);

                        if (!returnByDate.equals("")) {
                            strReturnByDate = returnByDate;
                            String formateDate1 = Tools.convertDateFormate(strReturnByDate, Constant.sPref.getString("dateFormate", ""));
                            tvDropDate.setText(formateDate1);
                        }
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        tvHoursKm.setVisibility(View.VISIBLE);
                        tvHoursKm.setText(Tools.getPackageHour(strLeaveOnDate, strReturnByDate)+" "+getString(R.string.round_trip_of_about) + " " + strTravelKm + " " + getString(R.string.km_small));
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });

                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
            }
        });

    }

    @Override
    Context GetContext() {
        return ActivityOutstationCar.this;
    }

    @Override
    int GetContentView() {
        return R.layout.activity_outstation_car;
    }

    @Override
    public void onClick(View v) {

    }


    private void BookingDistanceTime(String startPoint, String destPoint) {
        Constant.mArcLoader.show();
        // Queries the Google Distance Matrix API for driving between the two points.
        Call<JsonObject> call = RestAdapter.createGoogleDisplayMatrixAPI().bookingDistanceMatrix(startPoint, destPoint, false, "driving", getString(R.string.google_location_search_key));
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        if (Constant.mArcLoader != null && Constant.mArcLoader.isShowing()) {
                            Constant.mArcLoader.dismiss();
                        }

                        JsonObject object = response.body();

                        // The status is compared case-insensitively with "ok"; any other status
                        // shows the location toast.
                        if (object.get("status").getAsString().toLowerCase().equals("ok")) {
                            JsonArray rows = object.get("rows").getAsJsonArray();

                            // Only the first row and its first element are read. An empty rows
                            // array throws, which lands in the catch.
                            JsonObject elements = rows.get(0).getAsJsonObject();

                            JsonArray element = elements.get("elements").getAsJsonArray();

                            if (element.size() > 0) {
                                JsonObject duration = element.get(0).getAsJsonObject();

                                JsonObject distance = duration.get("distance").getAsJsonObject();
                                // distance.value is taken as metres and turned into km as a float
                                // string. Example: 152300 becomes "152.3".
                                String travelDustance = distance.get("value").getAsInt() / 1000f + "";

                                JsonObject durationObj = duration.get("duration").getAsJsonObject();
                                durationObj.get("text").getAsString();
                                // The integer division by 60 gives whole minutes, and dividing by
                                // 60f gives hours, which are then rounded. Example: 9000 s gives
                                // 150 min, which gives 2.5, which rounds to 3.
                                long travelDurationInSeconds = Math.round(((durationObj.get("value").getAsInt() / 60) / 60f));

                                // Example: 3 hours plus 2 gives "5". With a distance of 152.3 km,
                                // the next line gives round(304.6) = "305".
                                strTravelApproxTime = (travelDurationInSeconds + 2) + "";
                                strTravelKm = Math.round(Float.parseFloat(travelDustance) * 2) + "";
                                displayOutstationCar();
                            }
                        } else {
                            Toast.makeText(ActivityOutstationCar.this, getResources().getString(R.string.location_long), Toast.LENGTH_LONG).show();
                        }

                        if (Constant.mArcLoader != null && Constant.mArcLoader.isShowing()) {
                            Constant.mArcLoader.dismiss();
                        }

                    } catch (Exception e) {
                        Toast.makeText(ActivityOutstationCar.this, getResources().getString(R.string.location_long), Toast.LENGTH_LONG).show();
                        e.printStackTrace();

                    }

                } else if (response.code() == Constant.auth) {
                    if (Constant.mArcLoader != null && Constant.mArcLoader.isShowing()) {
                        Constant.mArcLoader.dismiss();
                    }
                    Constant.dialogUtils.OpenDialogSecurity(ActivityOutstationCar.this, getString(R.string.authorization_fail));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (Constant.mArcLoader != null && Constant.mArcLoader.isShowing()) {
                    Constant.mArcLoader.dismiss();
                }
            }
        });
    }

    /**
     * Route lookup against a base URL built from the stored geocoder_address_url and licenceKey
     * preferences plus a trailing "/". The origin argument holds both points.
     */
    private void BookingDistanceCallOtherTime(String origin) {

        Constant.mArcLoader.show();
        Call<JsonObject> call = RestAdapter.CreateMapIndiaDistance(Constant.sPref.getString("geocoder_address_url", "") + Constant.sPref.getString("licenceKey", "") + "/").RouteDriving(origin);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    // The loader is closed before parsing, so a parse failure below only needs to
                    // show the toast.
                    if (Constant.mArcLoader != null && Constant.mArcLoader.isShowing()) {
                        Constant.mArcLoader.dismiss();
                    }
                    try {

                        JsonObject object = response.body();

                        Log.e("Distance Value", " ===>" + object.toString());
                        if (object.has("routes") && object.get("routes").isJsonArray()) {

                            JsonArray rows = object.get("routes").getAsJsonArray();
                            // An empty routes array makes get(0) throw, which is caught below and
                            // shows the location toast.
                            if (rows != null) {

                                JsonObject duration = rows.get(0).getAsJsonObject();

                                // A missing or null distance counts as 0, which gives "0" km and a
                                // trip hours value of just the added 2.
                                float travelDistance = (duration.has("distance") && !duration.get("distance").isJsonNull()) ? duration.get("distance").getAsFloat() : 0;
                                String travelDustance = travelDistance / 1000f + "";

                                double durationInSecond = (duration.has("duration") && !duration.get("duration").isJsonNull()) ? duration.get("duration").getAsDouble() : 0;
                                // The duration is taken as seconds and turned into rounded hours.
                                // Example: 9000 s gives 2.5, which rounds to 3, so the next line
                                // stores "5".
                                long travelDurationInSeconds = Math.round(((durationInSecond / 60) / 60f));

                                strTravelApproxTime = (travelDurationInSeconds + 2) + "";
                                strTravelKm = Math.round(Float.parseFloat(travelDustance) * 2) + "";
                                displayOutstationCar();
                            }
                        } else {
                            Toast.makeText(ActivityOutstationCar.this, getResources().getString(R.string.location_long), Toast.LENGTH_LONG).show();
                        }


                    } catch (Exception e) {
                        Toast.makeText(ActivityOutstationCar.this, getResources().getString(R.string.location_long), Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                } else if (response.code() == Constant.auth) {
                    if (Constant.mArcLoader != null && Constant.mArcLoader.isShowing()) {
                        Constant.mArcLoader.dismiss();
                    }
                    Constant.dialogUtils.OpenDialogSecurity(ActivityOutstationCar.this, getString(R.string.authorization_fail));
                } else {
                    if (Constant.mArcLoader != null && Constant.mArcLoader.isShowing()) {
                        Constant.mArcLoader.dismiss();
                    }
                    Toast.makeText(ActivityOutstationCar.this, getResources().getString(R.string.location_long), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (Constant.mArcLoader != null && Constant.mArcLoader.isShowing()) {
                    Constant.mArcLoader.dismiss();
                }

            }
        });
    }

    private void displayOutstationCar() {
        // The list is cleared first, so a repeated route reply rebuilds the rows rather than
        // adding duplicates.
        llCarList.removeAllViews();
        for (int i = 0; i < Constant.outstationCarList.size(); i++) {
            View subView = getLayoutInflater().inflate(R.layout.row_outstation_carlist, null, false);
            final OutstationCarList outstationCarLists = Constant.outstationCarList.get(i);
            LinearLayout mLLImgVehicle = subView.findViewById(R.id.llOutstationCarList);
            ImageView ivCarIcon = subView.findViewById(R.id.ivCarIcon);
            TextView tvCarName = subView.findViewById(R.id.tvCarName);
            TextView tvPrice = subView.findViewById(R.id.tvPrice);
            tvCarName.setText(outstationCarLists.getCarType());
            String CAR_ICON_BASE_URL = Constant.sPref.getString("DRIVER_CARICON_URL", "");
            // Spaces in the icon file name are encoded as %20 before being appended to the stored
            // base URL.
            final String carIcon = CAR_ICON_BASE_URL + outstationCarLists.getCarSideIcon().replaceAll(" ", "%20");
            Tools.loadDrawableCarIcon(ActivityOutstationCar.this, ivCarIcon, carIcon);

            double cost = Double.parseDouble(outstationCarLists.getOutStationPerKMRate());

            // The multiplier defaults to 1 and is applied only when it is above 1, so values of 1
            // or less leave the base rate unchanged.
            float multiplier= Constant.sPref.getFloat("multiplier", 1);
            // checking multiplier greater than 1 or not
            if (multiplier > 1) {
                cost = multiplier * cost;
            }
            // The cost gets two decimals in US locale, and ".00" is removed. Example: 12.0 shows
            // as "12" and 12.5 shows as "12.50". The result is prefixed with the stored currency.
            String price = Constant.sPref.getString("currency", "") + String.format(Locale.US, "%.2f", cost).replace(".00", "");
            tvPrice.setText(price +"/"+getString(R.string.km_small));

            mLLImgVehicle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Booking needs a return date. Without one, the tap opens the return date
                    // picker through the drop label's click handler instead.
                    if (!strReturnByDate.equals("")) {
                        Intent intent = new Intent(ActivityOutstationCar.this, ActivityBookOutstationCar.class);
                        intent.putExtra("pickupLat", pickupLatitude);
                        intent.putExtra("pickupLong", pickupLongitude);
                        intent.putExtra("pickupAddress", pickupAddress);
                        intent.putExtra("dropLat", dropLatitude);
                        intent.putExtra("dropLong", dropLongitude);
                        intent.putExtra("dropAddress", dropAddress);
                        intent.putExtra("tripTime", strTravelApproxTime);
                        intent.putExtra("tripDistance", strTravelKm);
                        intent.putExtra("leaveOnDate", strLeaveOnDate);
                        intent.putExtra("returnByDate", strReturnByDate);
                        intent.putExtra("locality", strLocality);
                        // The chosen car model object is passed along with the trip values, so the
                        // booking screen gets the same per-km rate source.
                        intent.putExtra("selectCar", outstationCarLists);
                        startActivity(intent);
                    } else {
                        tvDropDate.performClick();
                    }

                }
            });

            llCarList.addView(subView);

        }

    }
}
