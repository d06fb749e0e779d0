/*
 * Runs the one-time-code step of either sign-in or a mobile-number change. It reads the numbers
 * and the expected code from the launching intent, waits for a 4-digit entry, then verifies it and
 * hands off to a login or number-update request. Verification follows the stored
 * LoginOtpMethodType: the value "2" sends the code to the service from createTwilloApiService, and
 * any other value compares it on the device with the otp extra. A 30-second countdown hides the
 * resend links until it ends. Each successful resend increments a per-channel counter in
 * Constant.sPref and restarts the countdown. Each network call shows the shared
 * Constant.mArcLoader first and dismisses it in its callback.
 */
package soltabex.me.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chaos.view.PinView;
import com.google.gson.JsonObject;

import java.net.SocketTimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import soltabex.me.Constant.Constant;
import soltabex.me.Networking.API;
import soltabex.me.Networking.RestAdapter;
import soltabex.me.R;
import soltabex.me.Utility.Tools;
import soltabex.me.Utility.Utitlity;
import soltabex.me.customview.CallbackMessage;
import soltabex.me.customview.DialogUtils;

/**
 * Extends BaseActivity, supplying the layout through GetContentView and the context through
 * GetContext. Clicks on tvSms, tvCall and BtnVerifyOtp are routed to the onClick override in this
 * class.
 */
public class ActivityOneTimePassword extends BaseActivity {

    /**
     * mobileNumber holds the mobile_only extra and is what the createTwilloApiService calls and
     * the register hand-off use. mobileNumberWithCountryCode holds the mobile extra and is shown
     * on screen, sent to the node OTP API and used as the login username. Both stay empty when
     * their extra is missing.
     */
    private String mobileNumber = "", mobileNumberWithCountryCode = "";
    /**
     * otp is the code passed in by the caller: it is resent in the node OTP requests and, outside
     * method type "2", it is the value the typed code must equal. isFrom decides whether a
     * verified code updates the mobile number or logs in.
     */
    private String otp = "", isFrom = "";
    @BindView(R.id.BtnVerifyOtp)
    Button BtnVerifyOtp;
    @BindView(R.id.tvMobileNumber)
    TextView tvMobileNumber;
    @BindView(R.id.pinOtpView)
    PinView pinOtpView;
    @BindView(R.id.llResendOTP)
    LinearLayout llResendOTP;
    @BindView(R.id.tvSms)
    TextView tvSms;
    @BindView(R.id.tvCall)
    TextView tvCall;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.llTimer)
    LinearLayout llTimer;
    @BindView(R.id.layout_back_arrow)
    RelativeLayout layout_back_arrow;
    /**
     * Only one countdown is kept at a time: displayTimer cancels the previous one before starting
     * a new one, and onDestroy cancels it so ticks stop once the activity is gone.
     */
    private CountDownTimer countDownTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData reads the @BindView fields, so it is called after super.onCreate rather than
        // before it.
        initData();
        SetClickOnControl();

    }

    /**
     * Reads the extras, wires the back arrow and the pin watcher, and starts the first countdown.
     * Each extra is optional and keeps its empty-string default when absent.
     */
    private void initData() {

        if (getIntent().hasExtra("mobile_only")) {
            mobileNumber = getIntent().getStringExtra("mobile_only");
        }
        if (getIntent().hasExtra("mobile")) {
            mobileNumberWithCountryCode = getIntent().getStringExtra("mobile");
        }
        if (getIntent().hasExtra("otp")) {
            otp = getIntent().getStringExtra("otp");
        }
        if (getIntent().hasExtra("isFrom")) {
            isFrom = getIntent().getStringExtra("isFrom");
        }


        // set listener
        layout_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        pinOtpView.requestFocus();
        pinOtpView.setEnabled(true);
        // Shows the number with its country code, the same form that is sent to the node OTP API
        // and used for login.
        tvMobileNumber.setText(String.format(getString(R.string.plz_wait_we_will_auto), mobileNumberWithCountryCode));
        displayTimer();


        // Verify button is only enabled once all 4 digits are entered
        pinOtpView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // The whole field length is checked on every change, so deleting a digit (4 back
                // to 3) disables and dims the button again. Reaching 4 digits also closes the
                // keyboard so the enabled button is visible.
                if (pinOtpView.getText().length() == 4) {
                    BtnVerifyOtp.setEnabled(true);
                    BtnVerifyOtp.setAlpha(1f);
                    BtnVerifyOtp.setClickable(true);
                    Tools.closeKeyboard(ActivityOneTimePassword.this);
                } else {
                    BtnVerifyOtp.setEnabled(false);
                    BtnVerifyOtp.setAlpha(0.6f);
                    BtnVerifyOtp.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    /**
     * Restarts the resend countdown and reapplies the per-channel attempt limits. It is called
     * from initData and again after each successful resend by any of the three resend methods.
     */
    private void displayTimer() {

        llTimer.setVisibility(View.VISIBLE);
        llResendOTP.setVisibility(View.GONE);
        // Without this cancel, an earlier timer would keep writing tvTime and later flip the
        // layouts while the new one is running.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // 30000 ms total with a tick every 1000 ms; the resend links appear only in onFinish.
        countDownTimer = new CountDownTimer(30000, 1000) {

            public void onTick(long millisUntilFinished) {
                // Integer division truncates the remaining milliseconds, e.g. 25400 ms left gives
                // 25400 / 1000 = 25 and shows "(00:25)".
                String timer = "(00:" + millisUntilFinished / 1000 + ")";
                tvTime.setText(timer);
            }

            public void onFinish() {
                llTimer.setVisibility(View.GONE);
                llResendOTP.setVisibility(View.VISIBLE);
            }

        }.start();


        // The counters live in shared preferences, so they carry over between launches of this
        // screen. They are read fresh on each call, so a resend that takes smsOtpAttemp from 4 to
        // 5 hides tvSms from then on. Nothing in this class makes either link visible again.
        int smsOtpAttemp = Constant.sPref.getInt("smsOtpAttemp", 0);
        int voiceOtpAttemp = Constant.sPref.getInt("voiceOtpAttemp", 0);

        if (smsOtpAttemp >= 5) {
            tvSms.setVisibility(View.GONE);
        }

        // The voice link is limited more tightly than SMS: it is hidden after 2 successful calls,
        // against 5 for SMS.
        if (voiceOtpAttemp >= 2) {
            tvCall.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.BtnVerifyOtp:
                // This local otp shadows the field; it is the typed code, while the field keeps
                // the code from the intent.
                String otp = pinOtpView.getText().toString();
                // Guards against an empty entry with the otp_error dialog, so verifyOtp is never
                // called with an empty string.
                if (otp.equals("")) {
                    new DialogUtils(ActivityOneTimePassword.this).buildDialogMessage(new CallbackMessage() {
                        @Override
                        public void onSuccess(Dialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }, getResources().getString(R.string.otp_error), false).show();
                } else {
                    verifyOtp(otp);
                }

                break;
            case R.id.tvSms:
                if (Utitlity.isNetworkAvailable(ActivityOneTimePassword.this)) {
                    // A missing key defaults to "", which takes the node path; only "2" routes the
                    // resend through resendOtpUsingTwillo with type "sms".
                    String type = Constant.sPref.getString("LoginOtpMethodType", "");
                    if (type.equals("2")) {
                        resendOtpUsingTwillo("sms");
                    } else {
                        resendSmsOtp();
                    }
                } else {
                    Utitlity.showInternetInfo(ActivityOneTimePassword.this);
                }
                break;
            case R.id.tvCall:
                if (Utitlity.isNetworkAvailable(ActivityOneTimePassword.this)) {
                    // Same routing for voice: "2" sends type "call" to resendOtpUsingTwillo, and
                    // any other value uses resendVoiceOtp.
                    String type = Constant.sPref.getString("LoginOtpMethodType", "");
                    if (type.equals("2")) {
                        resendOtpUsingTwillo("call");
                    } else {
                        resendVoiceOtp();
                    }
                } else {
                    Utitlity.showInternetInfo(ActivityOneTimePassword.this);
                }

                break;
        }
    }

    /**
     * Asks the node API to send the intent's otp again to mobileNumberWithCountryCode with flag
     * "1", authorised by the stored AuthToken and scoped by companyId.
     */
    private void resendSmsOtp() {
        Constant.mArcLoader.show();
        API service = RestAdapter.createNodeAPI();
        JsonObject object = new JsonObject();
        object.addProperty("otp", otp);
        object.addProperty("mobile", mobileNumberWithCountryCode);
        object.addProperty("companyId", Constant.sPref.getString("companyId", ""));
        object.addProperty("flag", "1");
        Call<JsonObject> call = service.sendOtp(Constant.sPref.getString("AuthToken", ""), object);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> responses) {
                // The loader is dismissed before any branch runs, so it is closed whatever the
                // outcome.
                Constant.mArcLoader.dismiss();
                if (responses.isSuccessful()) {
                    JsonObject resp = responses.body();
                    if (resp != null) {
                        // Only a body whose status is the string "true" counts as sent. The
                        // counter is then incremented and written with commit, and displayTimer
                        // reads the new value straight after.
                        if (resp.get("status").getAsString().equals("true")) {
                            int count = Constant.sPref.getInt("smsOtpAttemp", 0);
                            int attemptCount = count + 1;
                            SharedPreferences.Editor editor = Constant.sPref.edit();
                            editor.putInt("smsOtpAttemp", attemptCount);
                            editor.commit();
                            displayTimer();
                            return;
                        }
                    }
                    // Reached for a 2xx reply with a null body or a status other than "true"; both
                    // show the invalid-mobile dialog.
                    new DialogUtils(ActivityOneTimePassword.this).buildDialogMessage(new CallbackMessage() {
                        @Override
                        public void onSuccess(Dialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }, getResources().getString(R.string.plz_enter_valid_mobile_number), false).show();
                } else if (responses.code() == Constant.auth) {
                    Constant.dialogUtils.OpenDialogSecurity(ActivityOneTimePassword.this,
                            getString(R.string.authorization_fail));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Checks the loader before dismissing, so a loader that is already closed or null
                // is left alone.
                if (Constant.mArcLoader != null && Constant.mArcLoader.isShowing()) {
                    Constant.mArcLoader.dismiss();
                }
                Utitlity.showInternetInfo(ActivityOneTimePassword.this);
            }
        });
    }

    /**
     * type is "sms" or "call", as passed from onClick. The request carries TWILLO_API_KEY, the
     * bare mobileNumber and the stored CountryCode, and its reply flag is read from "success"
     * rather than "status".
     */
    private void resendOtpUsingTwillo(String type) {
        Constant.mArcLoader.show();

        Call<JsonObject> call = RestAdapter.createTwilloApiService().sendOtpTwilio(Constant.sPref.getString("TWILLO_API_KEY", ""), type, mobileNumber, Constant.sPref.getString("CountryCode", ""));
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Constant.mArcLoader.dismiss();
                if (response.isSuccessful()) {
                    JsonObject resp = response.body();
                    if (resp != null) {
                        if (resp.get("success").getAsString().equals("true")) {
                            // "call" maps to voiceOtpAttemp and any other type to smsOtpAttemp, so
                            // this path shares the counters and limits of the node resends.
                            String attemptKey = type.equals("call") ? "voiceOtpAttemp" : "smsOtpAttemp";
                            int count = Constant.sPref.getInt(attemptKey, 0);
                            int attemptCount = count + 1;
                            SharedPreferences.Editor editor = Constant.sPref.edit();
                            editor.putInt(attemptKey, attemptCount);
                            editor.commit();
                            displayTimer();
                            return;
                        }
                    }
                    new DialogUtils(ActivityOneTimePassword.this).buildDialogMessage(new CallbackMessage() {
                        @Override
                        public void onSuccess(Dialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }, getResources().getString(R.string.plz_enter_valid_mobile_number), false).show();
                } else if (response.code() == Constant.auth) {
                    Constant.dialogUtils.OpenDialogSecurity(ActivityOneTimePassword.this,
                            getString(R.string.authorization_fail));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Constant.mArcLoader.dismiss();
                Utitlity.showInternetInfo(ActivityOneTimePassword.this);
            }
        });

    }

    /**
     * Same request as resendSmsOtp but with flag "2". A success increments voiceOtpAttemp, which
     * hides tvCall once it reaches 2.
     */
    private void resendVoiceOtp() {
        Constant.mArcLoader.show();
        API service = RestAdapter.createNodeAPI();
        JsonObject object = new JsonObject();
        object.addProperty("otp", otp);
        object.addProperty("mobile", mobileNumberWithCountryCode);
        object.addProperty("companyId", Constant.sPref.getString("companyId", ""));
        object.addProperty("flag", "2");

        Call<JsonObject> call = service.sendOtp(Constant.sPref.getString("AuthToken", ""), object);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> responses) {
                Constant.mArcLoader.dismiss();
                if (responses.isSuccessful()) {
                    JsonObject resp = responses.body();
                    if (resp != null) {
                        if (resp.get("status").getAsString().equals("true")) {
                            int count = Constant.sPref.getInt("voiceOtpAttemp", 0);
                            int attemptCount = count + 1;
                            SharedPreferences.Editor editor = Constant.sPref.edit();
                            editor.putInt("voiceOtpAttemp", attemptCount);
                            editor.commit();
                            displayTimer();
                            return;
                        }
                    }
                    new DialogUtils(ActivityOneTimePassword.this).buildDialogMessage(new CallbackMessage() {
                        @Override
                        public void onSuccess(Dialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }, getResources().getString(R.string.plz_enter_valid_mobile_number), false).show();
                } else if (responses.code() == Constant.auth) {
                    Constant.dialogUtils.OpenDialogSecurity(ActivityOneTimePassword.this,
                            getString(R.string.authorization_fail));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (Constant.mArcLoader != null && Constant.mArcLoader.isShowing()) {
                    Constant.mArcLoader.dismiss();
                }
                Utitlity.showInternetInfo(ActivityOneTimePassword.this);
            }
        });

    }

    /**
     * otp here is the typed code; this.otp is the one from the intent. A successful check leads to
     * exactly one of ChangeMobileNoCall or LoginApiCall.
     */
    private void verifyOtp(String otp) {

        String sendOtp = Constant.sPref.getString("LoginOtpMethodType", "");
        // Method type "2" verifies on the remote service; every other value, including a missing
        // key, compares the codes locally with no request.
        if (sendOtp.equals("2")) {
            Constant.mArcLoader.show();

            // Sends both AuthToken and TWILLO_API_KEY with the typed code, the bare number and the
            // CountryCode.
            Call<JsonObject> call = RestAdapter.createTwilloApiService().verifyOtpTwilio(Constant.sPref.getString("AuthToken", ""), Constant.sPref.getString("TWILLO_API_KEY", ""), otp, mobileNumber, Constant.sPref.getString("CountryCode", ""));
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Constant.mArcLoader.dismiss();
                    if (response.isSuccessful()) {
                        JsonObject resp = response.body();
                        if (resp != null) {
                            // After a verified code, the network is checked again before the
                            // follow-up request. If isFrom matches the change_mobile_no_activity
                            // string, the stored "id" and the full number go to
                            // ChangeMobileNoCall; any other isFrom, including empty, logs in.
                            if (resp.get("success").getAsString().equals("true")) {
                                if (Utitlity.isNetworkAvailable(ActivityOneTimePassword.this)) {
                                    if (isFrom.equals(getResources().getString(R.string.change_mobile_no_activity))) {
                                        ChangeMobileNoCall(Constant.sPref.getString("id", ""), mobileNumberWithCountryCode);
                                    } else {
                                        LoginApiCall();
                                    }

                                } else {
                                    Utitlity.showInternetInfo(ActivityOneTimePassword.this);
                                }
                                return;
                            }

                        }
                        // Reached for a 2xx reply with a null body or with success other than
                        // "true"; it shows the same otp_error dialog as a wrong local code.
                        new DialogUtils(ActivityOneTimePassword.this).buildDialogMessage(new CallbackMessage() {
                            @Override
                            public void onSuccess(Dialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }
                        }, getResources().getString(R.string.otp_error), false).show();
                    } else if (response.code() == Constant.auth) {
                        Constant.dialogUtils.OpenDialogSecurity(ActivityOneTimePassword.this, getString(R.string.authorization_fail));
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    Constant.mArcLoader.dismiss();
                    Utitlity.showInternetInfo(ActivityOneTimePassword.this);
                }
            });
        } else {
            // Plain string equality, e.g. the intent otp "1234" and the typed "1243" differ, so
            // the otp_error dialog appears and no request is made.
            if (this.otp.equals(otp)) {
                if (Utitlity.isNetworkAvailable(ActivityOneTimePassword.this)) {
                    if (isFrom.equals(getResources().getString(R.string.change_mobile_no_activity))) {
                        ChangeMobileNoCall(Constant.sPref.getString("id", ""), mobileNumberWithCountryCode);
                    } else {
                        LoginApiCall();
                    }

                } else {
                    Utitlity.showInternetInfo(ActivityOneTimePassword.this);
                }
            } else {
                new DialogUtils(ActivityOneTimePassword.this).buildDialogMessage(new CallbackMessage() {
                    @Override
                    public void onSuccess(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                }, getResources().getString(R.string.otp_error), false).show();
            }
        }
    }

    /**
     * Sends AuthToken, companyId, SSID (the stored "id") and the new number to updateMobile.
     */
    private void ChangeMobileNoCall(String SSID, String mobile) {
        Constant.mArcLoader.show();
        API service = RestAdapter.createAPI();
        Call<JsonObject> callLogin = service.updateMobile(Constant.sPref.getString("AuthToken", ""), Constant.sPref.getString("companyId", ""), SSID, mobile);
        callLogin.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> responses) {
                Constant.mArcLoader.dismiss();
                if (responses.isSuccessful()) {
                    JsonObject object = responses.body();
                    System.out.println("ActivityOneTimePassword-->>" + object);
                    if (object != null) {
                        if (object.get("status").getAsString().equals("true")) {
                            // The new number is stored first; either dialog button then finishes
                            // the activity and returns to the caller.
                            Constant.sPrefEdit.putString("mobile", mobile);
                            Constant.sPrefEdit.apply();
                            new DialogUtils(ActivityOneTimePassword.this).buildDialogMessage(new CallbackMessage() {
                                @Override
                                public void onSuccess(Dialog dialog) {
                                    finish();
                                    dialog.dismiss();
                                }

                                @Override
                                public void onCancel(Dialog dialog) {
                                    finish();
                                    dialog.dismiss();
                                }
                            }, object.get("message").getAsString(), false).show();
                        } else if (object.get("status").getAsString().equals("false")) {
                            // For error "1" or "2", ActivityLoginRegister is started in a new task
                            // with the existing one cleared. The error is still passed to
                            // showMkError afterwards.
                            if (object.get("error").getAsString().equals("1") || object.get("error").getAsString().equals("2")) {
                                Log.i("FavouritePlace", "failedfalse");
                                // The cast holds because GetContext returns this activity.
                                ActivityOneTimePassword activity = (ActivityOneTimePassword) GetContext();
                                activity.startActivity(new Intent(activity, ActivityLoginRegister.class)
                                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            }
                            Utitlity.showMkError(ActivityOneTimePassword.this, object.get("error").getAsString());
                        } else if (object.get("status").getAsString().equals("failed")) {
                            Utitlity.showMkError(ActivityOneTimePassword.this, object.get("error").getAsString());
                        }
                    }
                } else if (responses.code() == Constant.auth) {
                    Constant.mArcLoader.dismiss();
                    Constant.dialogUtils.OpenDialogSecurity(ActivityOneTimePassword.this,
                            getString(R.string.authorization_fail));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.e("onFailure", String.valueOf(t.getMessage()));
                Constant.mArcLoader.dismiss();
                // Only a SocketTimeoutException produces a visible message; other failures are
                // only logged after the loader closes.
                if (t instanceof SocketTimeoutException) {
                    Log.e("onFailure", "Socket Time out. Please try again.");
                    Utitlity.ShowHttpErrorMessage(ActivityOneTimePassword.this, "Socket Time out. Please try again.");
                }
            }
        });
    }


    /**
     * Registers this activity as the listener, so all three views reach the onClick switch.
     * BtnVerifyOtp clicks arrive only while the pin watcher has it enabled.
     */
    private void SetClickOnControl() {
        tvSms.setOnClickListener(this);
        tvCall.setOnClickListener(this);
        BtnVerifyOtp.setOnClickListener(this);
    }

    /**
     * Logs in by number through the microservice API, sending companyId, the full number as
     * username, deviceType "1" and the stored device token.
     */
    private void LoginApiCall() {
        Constant.mArcLoader.show();
        API service = RestAdapter.createNodeAPIMicroService();
        final JsonObject jsObjSend = new JsonObject();
        jsObjSend.addProperty("companyId", Constant.sPref.getString("companyId", ""));
        jsObjSend.addProperty("username", mobileNumberWithCountryCode);
        jsObjSend.addProperty("deviceType", "1");
        jsObjSend.addProperty("fcm", Constant.device_token);

        try {
            // If the package lookup fails, userVersion is left out and the request is still sent.
            jsObjSend.addProperty("userVersion", getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Call<JsonObject> call = service.userLoginWithOtp(jsObjSend);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> responses) {
                Constant.mArcLoader.dismiss();
                // isSuccessful is not checked here; a non-2xx reply has a null body and leads to
                // ActivityLoginWithMobile.
                JsonObject object = responses.body();
                if (object != null) {
                    if (object.get("status").getAsString().equals("true")) {

                        // Stores the number and the login flag, lets getLoginData write the rest
                        // of the reply through the same editor, then opens MainActivity with
                        // "action" set to "home" and the back stack cleared.
                        Constant.sPrefEdit.putString("mobile", mobileNumberWithCountryCode);
                        Constant.sPrefEdit.putBoolean("isUserLogin", true);
                        Constant.sPrefEdit.apply();
                        Utitlity.getLoginData(object, Constant.sPrefEdit);
                        StartActivityWithClearBack(MainActivity.class, "action", "home");
                        finish();

                    } else if (object.get("status").getAsString().equals("false")) {
                        // A "false" status shows the server message and moves to ActivityRegister,
                        // passing both numbers so registration can continue.
                        ActivityOneTimePassword.this.Toast(object.get("message").getAsString());
                        Intent intent = new Intent(ActivityOneTimePassword.this, ActivityRegister.class);
                        intent.putExtra("mobile_only", mobileNumber);
                        intent.putExtra("mobile", mobileNumberWithCountryCode);
                        startActivity(intent);
                        finish();
                    } else {
                        // For any other status, error "57" goes to registration and finishes this
                        // screen. Any other error opens MainActivity without finishing it.
                        if (object.get("error").getAsString().equals("57")) {
                            StartActivity(ActivityRegister.class, new String[]{"mobile_only", "mobile"}, new String[]{mobileNumber, mobileNumberWithCountryCode});
                            finish();
                            return;
                        }
                        StartActivity(MainActivity.class);
                    }
                } else {
                    StartActivity(ActivityLoginWithMobile.class);
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Constant.mArcLoader.dismiss();
                Utitlity.showInternetInfo(ActivityOneTimePassword.this);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy so no further tick or finish callback touches this
        // activity's views.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    Context GetContext() {
        // Returns the activity itself; ChangeMobileNoCall relies on this when it casts the result.
        return this;
    }

    @Override
    int GetContentView() {
        // Supplies the layout that holds every view bound by @BindView above.
        return R.layout.activity_one_time_password;
    }
}
