/*
 * Collects a mobile number, asks a server to send a one-time password, and opens
 * ActivityOneTimePassword once the server accepts. Settings come from Constant.sPref: the stored
 * country code fills txtCountryCode on creation and on each resume, LoginOtpMethodType picks the
 * node API route or the Twilio route, and companyId and AuthToken go into requests. One second
 * after creation a version check runs against another service and may ask for an update. Each call
 * shows the shared Constant.mArcLoader before enqueueing and dismisses it in its Retrofit
 * callback, which runs on the main thread.
 */
package soltabex.me.Activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.JsonObject;

import java.net.ConnectException;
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

public class ActivityLoginWithMobile extends BaseActivity {

    /**
     * Filled by ActivityLoginWithMobile_ViewBinding, which requires each of these ids to exist in
     * the layout.
     */
    @BindView(R.id.layout_back_arrow)
    LinearLayout layout_back_arrow;
    @BindView(R.id.txtCountryCode)
    TextView txtCountryCode;
    @BindView(R.id.edtMobile)
    EditText edtMobile;
    @BindView(R.id.BtnNext)
    Button BtnNext;
    @BindView(R.id.llCountryCode)
    LinearLayout llCountryCode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        SetOnclickOnControle();
        // Postponed by 1000 ms on the main looper so the version check starts after the screen is
        // up; the only setEnabled calls on BtnNext in this class are in that check's response.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CheckUserVersion();
            }
        },1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume so that a country code stored while another screen was in front,
        // such as the picker opened from llCountryCode, is shown. A plus is added only when the
        // stored text has none anywhere: "91" shows "+91", "+91" stays as it is, and an empty
        // value shows "+".
        if (Constant.sPref.getString("CountryCode","").contains("+")){
            txtCountryCode.setText(Constant.sPref.getString("CountryCode",""));
        } else {
            txtCountryCode.setText("+"+Constant.sPref.getString("CountryCode",""));
        }
    }

    private void init(){
        if (Constant.sPref.getString("CountryCode","").contains("+")){
            txtCountryCode.setText(Constant.sPref.getString("CountryCode",""));
        } else {
            txtCountryCode.setText("+"+Constant.sPref.getString("CountryCode",""));
        }
         edtMobile.requestFocus();
    }

    private void SetOnclickOnControle(){
        // All three views share the activity as listener; onClick tells them apart by view id.
        llCountryCode.setOnClickListener(this);
        layout_back_arrow.setOnClickListener(this);
        BtnNext.setOnClickListener(this);

    }

    @Override
    int GetContentView() {
        return R.layout.activity_login_with_mobile;
    }

    @Override
    Context GetContext() {
        return ActivityLoginWithMobile.this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_back_arrow:
                onBackPressed();
                break;

            case R.id.BtnNext:
                // Whitespace-only input counts as empty, so "   " shows the error dialog and sends
                // nothing.
                if (edtMobile.getText().toString().trim().length()==0){
                    new DialogUtils(this).buildDialogMessage(new CallbackMessage() {
                        @Override
                        public void onSuccess(Dialog mDialog) {
                            mDialog.dismiss();
                        }

                        @Override
                        public void onCancel(Dialog mDialog) {
                            mDialog.dismiss();
                        }
                    },getResources().getString(R.string.mobile_no_error),false).show();
                } else {
                    if (Utitlity.isNetworkAvailable(this)){
                        // Only the exact stored string "2" takes the Twilio route; any other
                        // value, including a missing one read as "", goes through sendOtp.
                        if (Constant.sPref.getString("LoginOtpMethodType","").equals("2")){
                            sendOtpUsingTwillo();
                        } else {
                            sendOtp();
                        }

                    } else {
                        Utitlity.showInternetInfo(this);
                    }
                }
                break;

            case R.id.llCountryCode:
                StartActivity(ActivityCountryPicker.class);
                break;
        }
    }

    private void sendOtp(){
        if (Constant.mArcLoader != null) {
            Constant.mArcLoader.show();
        }

        // The code is made on the device and kept in this local, so the same value sent to the
        // server is later handed to ActivityOneTimePassword as the "otp" extra.
        String OTP = Tools.get4RandomNumber();

        API mApiService = RestAdapter.createNodeAPI();
        JsonObject param = new JsonObject();
        param.addProperty("otp",OTP);
        // The number is sent as the displayed country code, a space, then the typed digits, for
        // example "+91 5551234".
        param.addProperty("mobile",txtCountryCode.getText().toString()+" "+edtMobile.getText().toString());
        param.addProperty("companyId",Constant.sPref.getString("companyId",""));
        param.addProperty("flag","1");
        // AuthToken goes to the API method as a separate argument, apart from the JSON body.
        mApiService.sendOtp(Constant.sPref.getString("AuthToken",""),param).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (Constant.mArcLoader!=null){
                    Constant.mArcLoader.dismiss();
                }

                if (response.isSuccessful()){
                    JsonObject jsonObject=response.body();
                    if (jsonObject!=null){
                        // Only a status string of "true" opens the next screen; any other status,
                        // like an empty body, shows the invalid-number dialog.
                        if (jsonObject.get("status").getAsString().equals("true")){
                            // Values pair with keys by position. The "mobile" extra uses the
                            // stored CountryCode rather than the text view, so with "91" stored it
                            // is "91 5551234" while the request carried "+91 5551234".
                            StartActivity(ActivityOneTimePassword.class, new String[]{"otp","isFrom","mobile","mobile_only"},
                                    new String[]{OTP,getResources().getString(R.string.my_profile_activity),Constant.sPref.getString("CountryCode","")+" "+edtMobile.getText().toString(),edtMobile.getText().toString()});

                        } else {
                            new DialogUtils(ActivityLoginWithMobile.this).buildDialogMessage(new CallbackMessage() {
                                @Override
                                public void onSuccess(Dialog mDialog) {
                                    mDialog.dismiss();
                                }

                                @Override
                                public void onCancel(Dialog mDialog) {
                                    mDialog.dismiss();
                                }
                            },getResources().getString(R.string.plz_enter_valid_mobile_number),false).show();

                        }
                    } else {
                        new DialogUtils(ActivityLoginWithMobile.this).buildDialogMessage(new CallbackMessage() {
                            @Override
                            public void onSuccess(Dialog mDialog) {
                                mDialog.dismiss();
                            }

                            @Override
                            public void onCancel(Dialog mDialog) {
                                mDialog.dismiss();
                            }
                        },getResources().getString(R.string.plz_enter_valid_mobile_number),false).show();

                    }
                } else {
                    // Among failed HTTP responses, only a code equal to Constant.auth shows a
                    // dialog; any other code ends with just the loader dismissed.
                    if (response.code()==Constant.auth){
                        Constant.dialogUtils.OpenDialogSecurity(ActivityLoginWithMobile.this,getString(R.string.authorization_fail));
                    }
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Constant.mArcLoader.dismiss();
                // A timeout gets its own message; every other failure is reported as a
                // connectivity problem.
                if(t instanceof SocketTimeoutException){
                    Utitlity.ShowHttpErrorMessage(ActivityLoginWithMobile.this, "Socket Time out. Please try again.");
                }else{
                    Utitlity.showInternetInfo(ActivityLoginWithMobile.this);
                }
            }
        });
    }

    /**
     * Asks the Twilio service to send the code by SMS, passing the typed number and the displayed
     * country code as separate arguments; no code is made locally on this route.
     */
    private void sendOtpUsingTwillo(){
        Constant.mArcLoader.show();
        RestAdapter.createTwilloApiService().sendOtpTwilio(Constant.sPref.getString("TWILLO_API_KEY",""),"sms",edtMobile.getText().toString(),txtCountryCode.getText().toString()).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Constant.mArcLoader.dismiss();
                if (response.isSuccessful()){
                    JsonObject jsonObject = response.body();
                    if (jsonObject!=null){
                        // This route checks a "success" field, not "status".
                        if (jsonObject.get("success").getAsString().equals("true")){
                            // The displayed code always holds a plus, so saving it makes later
                            // reads skip the prefix branch and makes the "mobile" extra e.g. "+91
                            // 5551234".
                            Constant.sPrefEdit.putString("CountryCode",txtCountryCode.getText().toString());
                            Constant.sPrefEdit.apply();
                            // The "otp" extra is empty here because the device never knows the
                            // code on this route.
                            StartActivity(ActivityOneTimePassword.class, new String[]{"otp","isFrom","mobile","mobile_only"},
                                    new String[]{"",getResources().getString(R.string.my_profile_activity),Constant.sPref.getString("CountryCode","")+" "+edtMobile.getText().toString(),edtMobile.getText().toString()});

                        } else {
                            new DialogUtils(ActivityLoginWithMobile.this).buildDialogMessage(new CallbackMessage() {
                                @Override
                                public void onSuccess(Dialog mDialog) {
                                    mDialog.dismiss();
                                }

                                @Override
                                public void onCancel(Dialog mDialog) {
                                    mDialog.dismiss();
                                }
                            },getResources().getString(R.string.plz_enter_valid_mobile_number),false).show();
                        }
                    } else {
                        new DialogUtils(ActivityLoginWithMobile.this).buildDialogMessage(new CallbackMessage() {
                            @Override
                            public void onSuccess(Dialog mDialog) {
                                mDialog.dismiss();
                            }

                            @Override
                            public void onCancel(Dialog mDialog) {
                                mDialog.dismiss();
                            }
                        },getResources().getString(R.string.plz_enter_valid_mobile_number),false).show();
                    }
                } else {
                    if (response.code()==Constant.auth){
                        Constant.dialogUtils.OpenDialogSecurity(ActivityLoginWithMobile.this,getString(R.string.authorization_fail));
                    }
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Constant.mArcLoader.dismiss();
                if(t instanceof SocketTimeoutException){
                    Utitlity.ShowHttpErrorMessage(ActivityLoginWithMobile.this, "Socket Time out. Please try again.");
                }else{
                    Utitlity.showInternetInfo(ActivityLoginWithMobile.this);
                }
            }
        });
    }

    /**
     * Reports the app's version code, the company id and device type "1" to the micro-service API
     * and reacts to the answer.
     */
    private void CheckUserVersion() {
        Constant.mArcLoader.show();
        API mApiService = RestAdapter.createNodeAPIMicroService();
        JsonObject param = new JsonObject();
        param.addProperty("companyId", Constant.sPref.getString("companyId", ""));
        param.addProperty("deviceType", "1");
        param.addProperty("userVersion", Tools.getVersionCode(this));

        mApiService.CheckUserVersion(param).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Constant.mArcLoader.dismiss();
                // Retrofit gives a null body for unsuccessful HTTP responses, so any error status
                // falls through with only the loader dismissed.
                JsonObject jsonObject = response.body();
                if (jsonObject != null) {
                    // Both "true" and "false" enable BtnNext; any other status value leaves it as
                    // it is.
                    if (jsonObject.get("status").getAsString().equals("true")) {
                        BtnNext.setEnabled(true);
                    } else if (jsonObject.get("status").getAsString().equals("false")) {
                        BtnNext.setEnabled(true);
                        // When error equals "5000" an update dialog opens with
                        // currentUserAndroidVersion; the ternary yields that same string whether
                        // or not it is empty.
                        if (jsonObject.get("error").getAsString().equals("5000")) {
                            Constant.dialogUtils.ShowDialogForUpdate(context, (!jsonObject.get("currentUserAndroidVersion").getAsString().equalsIgnoreCase("") ? jsonObject.get("currentUserAndroidVersion").getAsString() : ""));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Constant.mArcLoader.dismiss();
                // Unlike the OTP calls, only timeouts and ConnectException give a message here;
                // other failures just close the loader.
                if(t instanceof SocketTimeoutException){
                    Utitlity.ShowHttpErrorMessage(ActivityLoginWithMobile.this, "Socket Time out. Please try again.");
                }else if(t instanceof ConnectException){
                    Utitlity.showInternetInfo(ActivityLoginWithMobile.this);
                }
            }
        });
    }


}
