/*
 * Runs the SOS screen: it reads the trip's coordinates, driver id and booking id from the
 * launching intent, opens the phone dialer with the police number filled in, and sends an SOS
 * alert to the server once the user confirms. The alert row shows three states, sending, sent and
 * failed, which sendingAlert, its Retrofit callbacks and alertSentFailed set in turn. User id,
 * company id, name, time zone and auth token come from shared preferences loaded in onCreate,
 * which must happen before any send reads sPref.
 */
package soltabex.me.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.wang.avi.AVLoadingIndicatorView;

import java.net.SocketTimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import soltabex.me.Constant.Constant;
import soltabex.me.Networking.RestAdapter;
import soltabex.me.R;
import soltabex.me.Utility.MyApplication;
import soltabex.me.Utility.Utitlity;
import soltabex.me.customanimation.ArcConfiguration;
import soltabex.me.customanimation.SimpleArcDialog;
import soltabex.me.customanimation.SimpleArcLoader;
import soltabex.me.customview.CallbackExit;
import soltabex.me.customview.DialogUtils;

public class ActivitySOS extends AppCompatActivity {

    /**
     * Kept for the authorization-failure dialog shown from the send callback.
     */
    DialogUtils dialogUtils;
    /**
     * Replaced on each send and dismissed in both onResponse and onFailure, so the progress dialog
     * closes whichever way the request ends.
     */
    SimpleArcDialog mArcLoader;
    /**
     * These stay 0.0 when the intent carries no latitude or longitude extra, and the alert then
     * sends 0.0 as lat and lng.
     */
    double currentLatitude = 0.000, currentLongitute = 0.000;
    SharedPreferences sPref;
    /**
     * Both stay empty unless the intent supplies them, and are sent as they are in the alert body.
     */
    String bookingId = "", driverId = "";

    @BindView(R.id.llCallPolice)
    LinearLayout llCallPolice;
    @BindView(R.id.llSendingAlert)
    LinearLayout llSendingAlert;
    @BindView(R.id.tvSendingAlert)
    TextView tvSendingAlert;
    @BindView(R.id.ivSendingAlert)
    ImageView ivSendingAlert;
    @BindView(R.id.aviSendingAlert)
    AVLoadingIndicatorView aviSendingAlert;
    @BindView(R.id.tvClose)
    TextView tvClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sos);
        // Binding must follow setContentView so the bound views exist; sPref is set before init
        // and before any send reads it.
        ButterKnife.bind(this);
        sPref = MyApplication.getPreferences(this);
        init();
    }

    private void init() {
        dialogUtils = new DialogUtils(this);
        // Each extra is read only when present, so an absent key keeps the field default declared
        // above.
        if (getIntent().hasExtra("latitude")) {
            currentLatitude = getIntent().getDoubleExtra("latitude", 0.00);
        }
        if (getIntent().hasExtra("longitude")) {
            currentLongitute = getIntent().getDoubleExtra("longitude", 0.00);
        }

        if (getIntent().hasExtra("driverId")) {
            driverId = getIntent().getStringExtra("driverId");
        }

        if (getIntent().hasExtra("bookingId")) {
            bookingId = getIntent().getStringExtra("bookingId");
        }

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        llCallPolice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with tel:100 filled in. The user still places
                // the call, so no call permission is needed.
                Intent i = new Intent(Intent.ACTION_DIAL);
                i.setData(Uri.parse("tel:100"));
                startActivity(i);
            }
        });

        llSendingAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation before sending. onOk dismisses the dialog, then sends only
                // if a network is available and otherwise shows the no-internet notice. Inside
                // onOk, sendingAlert() resolves to the method, not to this local Dialog of the
                // same name.
                final Dialog sendingAlert = new DialogUtils(ActivitySOS.this)
                        .buildDialogSendingAlert(getString(R.string.continue_to_send_alert), new CallbackExit() {
                            @Override
                            public void onOk(Dialog dialog) {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                if (Utitlity.isNetworkAvailable(ActivitySOS.this)) {
                                    sendingAlert();
                                } else {
                                    Utitlity.showInternetInfo(ActivitySOS.this);
                                }
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                        });

                if (sendingAlert != null && !sendingAlert.isShowing()) {
                    sendingAlert.show();
                }
            }
        });
    }

    private void sendingAlert() {
        // A fresh progress dialog is built for every send, and the row switches to its sending
        // state before the request goes out.
        mArcLoader = new SimpleArcDialog(ActivitySOS.this);
        ArcConfiguration configuration = new ArcConfiguration(this);
        configuration.setLoaderStyle(SimpleArcLoader.STYLE.SIMPLE_ARC);
        mArcLoader.setConfiguration(configuration);
        mArcLoader.show();

        aviSendingAlert.setVisibility(View.VISIBLE);
        aviSendingAlert.show();
        ivSendingAlert.setImageResource(R.drawable.ic_sending_alert);
        tvSendingAlert.setText(getString(R.string.sending_alert));
        tvSendingAlert.setTextColor(ContextCompat.getColor(ActivitySOS.this, R.color.color_hourly_pkg));


        // Preference keys that were never stored become empty strings, and the request is still
        // sent. For example, a user with no saved timeZone sends "timeZone": "".
        JsonObject sos_alert = new JsonObject();
        sos_alert.addProperty("userId", sPref.getString("id", ""));
        sos_alert.addProperty("companyId", sPref.getString("companyId", ""));
        sos_alert.addProperty("userName", sPref.getString("name", ""));
        sos_alert.addProperty("driverId", driverId);
        sos_alert.addProperty("bookingId", bookingId);
        sos_alert.addProperty("lat", currentLatitude);
        sos_alert.addProperty("lng", currentLongitute);
        sos_alert.addProperty("timeZone", sPref.getString("timeZone", ""));
        // The saved AuthToken is passed alongside the body. enqueue runs the request off the main
        // thread, and on Android Retrofit delivers the callbacks on the main thread, so they
        // update views directly.
        Call<JsonObject> sos_alert_call = RestAdapter.createNodeAPI().sosAlert(sPref.getString("AuthToken", ""), sos_alert);
        sos_alert_call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The progress dialog is closed first on every response, whatever its HTTP code.
                if (mArcLoader != null && mArcLoader.isShowing()) {
                    mArcLoader.dismiss();
                }
                JsonObject jsonObject = response.body();
                // Only a successful response carries a body here. Its status is compared as the
                // string "true" or "false".
                if (response.isSuccessful()) {
                    if (jsonObject != null) {
                        if ((jsonObject.get("status").getAsString()).equals("true")) {
                            // Success makes the row unclickable so the same alert cannot be sent
                            // twice.
                            llSendingAlert.setClickable(false);
                            aviSendingAlert.setVisibility(View.GONE);
                            aviSendingAlert.hide();
                            ivSendingAlert.setImageResource(R.drawable.ic_alert_sent);
                            tvSendingAlert.setText(getString(R.string.alert_sent));
                            tvSendingAlert.setTextColor(ContextCompat.getColor(ActivitySOS.this, R.color.black));
                        } else if ((jsonObject.get("status").getAsString()).equals("false")) {
                            alertSentFailed();
                            if (jsonObject.has("error")) {
                                Utitlity.showMkError(ActivitySOS.this, jsonObject.get("error").getAsString());
                            }
                        }
                    }
                } else {
                    // Among error codes, only Constant.auth brings up a dialog. Any other code
                    // leaves the row in its sending state with no message.
                    if (response.code() == Constant.auth) {
                        dialogUtils.OpenDialogSecurity(ActivitySOS.this, getString(R.string.authorization_fail));
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (mArcLoader != null && mArcLoader.isShowing()) {
                    mArcLoader.dismiss();
                }
                // A network failure or timeout marks the row as failed.
                alertSentFailed();
                // Besides the failed row, only timeouts produce a message.
                if (t instanceof SocketTimeoutException) {
                    Utitlity.ShowHttpErrorMessage(ActivitySOS.this, "Socket Time out. Please try again.");
                }
            }
        });
    }

    /** Shows the alert row in its failed state. */
    private void alertSentFailed() {
        // Shared by the server's "false" status and onFailure. It hides the spinner that
        // sendingAlert showed and leaves the row clickable, so the user can send again.
        aviSendingAlert.setVisibility(View.GONE);
        aviSendingAlert.hide();
        ivSendingAlert.setImageResource(R.drawable.ic_alert_sent_failed);
        tvSendingAlert.setText(getString(R.string.alert_sent_failed));
        tvSendingAlert.setTextColor(ContextCompat.getColor(ActivitySOS.this, R.color.red_pure));
    }
}
