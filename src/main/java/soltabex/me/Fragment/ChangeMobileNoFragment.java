/*
 * Lets the signed-in user type a new mobile number, checks it with the server, and then requests a
 * one-time password for it before opening ActivityOneTimePassword. initData reads the stored
 * mobile number and country code from Constant.sPref, fills the views that ButterKnife binds, and
 * sets up the submit button. A submit that passes validation calls checkMobileNoIsExist. A
 * positive reply from that check leads to sendOtpUsingTwillo or sendOtp, chosen by the stored
 * LoginOtpMethodType. Each network step creates its own SimpleArcDialog in the shared mArcLoader
 * field and dismisses it from its callbacks, and txt_change_pass stays disabled while the check
 * runs.
 */
package soltabex.me.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.auth.PhoneAuthProvider;
import com.google.gson.JsonObject;

import java.net.SocketTimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import soltabex.me.Activity.ActivityLoginRegister;
import soltabex.me.Activity.ActivityOneTimePassword;
import soltabex.me.Constant.Constant;
import soltabex.me.Networking.API;
import soltabex.me.Networking.RestAdapter;
import soltabex.me.R;
import soltabex.me.Utility.Tools;
import soltabex.me.Utility.Utitlity;
import soltabex.me.customanimation.ArcConfiguration;
import soltabex.me.customanimation.SimpleArcDialog;
import soltabex.me.customanimation.SimpleArcLoader;
import soltabex.me.customview.CallbackMessage;
import soltabex.me.customview.DialogUtils;
import soltabex.me.customview.EditTextView;

/**
 * Gives BaseFragment its context through GetContext and its layout through GetContentView.
 */
public class ChangeMobileNoFragment extends BaseFragment {
    @BindView(R.id.txtCountryCode)
    TextView txtCountryCode;

    @BindView(R.id.txt_change_pass)
    TextView txt_change_pass;

    @BindView(R.id.edtMobile)
    EditTextView edtMobile;

    @BindView(R.id.rlMainView)
    RelativeLayout rlMainView;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    /**
     * The stored number as saved, either in "<code> <number>" form or as bare digits; only the
     * part after the first space is shown and compared.
     */
    private String mobile;
    private String u_id;

    /**
     * One field shared by all three request methods: each method replaces it with a new dialog, so
     * the callbacks dismiss whichever dialog was created last.
     */
    private SimpleArcDialog mArcLoader;
    private boolean isFirstTime = true;
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks
            mCallbacks;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_changemobilenumber, container, false);
        // Binding must come before initData, which reads and writes the bound views; until bind
        // runs they are null.
        ButterKnife.bind(this, view);
        initData();
        return view;
    }

    private void initData() {
        // With the empty default, a missing key gives an empty field rather than null.
        mobile = Constant.sPref.getString("mobile", "");
        u_id = Constant.sPref.getString("id", "");

        //  show the country code with a leading "+"
        if (Constant.sPref.getString("CountryCode", "").contains("+")) {
            txtCountryCode.setText(Constant.sPref.getString("CountryCode", ""));
        } else if (!Constant.sPref.getString("CountryCode", "").isEmpty()) {
            txtCountryCode.setText("+" + Constant.sPref.getString("CountryCode", ""));
        }
        // Splitting "+1 5550100" on a space gives ["+1", "5550100"], so the field shows 5550100. A
        // value with no space, including an empty string (which splits into one empty element), is
        // shown whole.
        String[] parts = mobile.split(" ");

        //  preview at edit text mobileNo without country code
        if (parts.length > 1) {
            edtMobile.setText(parts[1]);
        } else {
            edtMobile.setText(parts[0]);
        }

        //  hide the error panel once something is typed
        edtMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit: as soon as the field holds non-blank text, the error panel
                // from the submit checks is hidden again.
                if (edtMobile.getText().toString().trim().trim().length() > 0)
                    Utitlity.HideFormMkPanel(getActivity(), rlMainView, edtMobile);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Checks run in this order: country code present, number present, number different from
        // the stored one. Each failure shows a message and leaves the button enabled; only an
        // entry that passes all three disables the button and goes on to the network check.
        txt_change_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored number is split again on each click, the same way initData chose the
                // field's first value, so the comparison is against the digits without the code.
                String[] splitValue = mobile.split(" ");
                String strMobleNo = "";
                if (splitValue.length > 1) {
                    strMobleNo = splitValue[1];
                } else {
                    strMobleNo = splitValue[0];
                }
                if (txtCountryCode.getText().toString().trim().length() == 0) {
                    Utitlity.ShowFormMkPanel(getActivity(), rlMainView, tvTitle, getResources().getString(R.string.select_country_code), "error");
                    txt_change_pass.setEnabled(true);
                } else if (edtMobile.getText().toString().trim().length() == 0) {
                    Utitlity.ShowFormMkPanel(getActivity(), rlMainView, tvTitle, getResources().getString(R.string.enter_mobile_no), "error");
                    edtMobile.setFocusable(true);
                    edtMobile.requestFocus();
                    txt_change_pass.setEnabled(true);
                } else if (edtMobile.getText().toString().equals(strMobleNo)) {
                    Utitlity.showMkError(getActivity(), getResources().getString(R.string.change_your_mobile_no));
                    edtMobile.setFocusable(true);
                    edtMobile.requestFocus();
                    txt_change_pass.setEnabled(true);
                } else {
                    // The button is disabled before the request so that further taps cannot start
                    // a second check. It is re-enabled here when there is no network, or later
                    // from the request callbacks.
                    txt_change_pass.setEnabled(false);
                    //   call check mobile no is exist
                    if (Utitlity.isNetworkAvailable(getActivity())) {
                        // The number is sent as the displayed code, one space, then the digits,
                        // for example "+1 5550100", which is the same form the stored value is
                        // split from.
                        checkMobileNoIsExist(txtCountryCode.getText().toString() + " " + edtMobile.getText().toString());
                    } else {
                        txt_change_pass.setEnabled(true);
                        Utitlity.showInternetInfo(getActivity());
                    }

                }
            }
        });
    }

    /**
     * Asks the server whether the new number may be used. The first argument is Tools.createMD5
     * applied to SIGN_KEY, a fresh random number and companyId joined in that order. The same
     * random number and companyId are also passed as separate arguments.
     */
    private void checkMobileNoIsExist(final String mobileNo) {
        mArcLoader = new SimpleArcDialog(getActivity());
        ArcConfiguration configuration = new ArcConfiguration(getActivity());
        configuration.setLoaderStyle(SimpleArcLoader.STYLE.SIMPLE_ARC);
        mArcLoader.setConfiguration(configuration);
        // The style is set on the configuration before show, so the dialog first appears as a
        // simple arc.
        mArcLoader.show();

        API mApiService = RestAdapter.createAPI();
        String randomNo = Tools.getRandomNumber();
        Call<JsonObject> mService = mApiService.checkMobileNoExist(Tools.createMD5(Constant.sPref.getString("SIGN_KEY", "") + randomNo + Constant.sPref.getString("companyId", "")), randomNo, Constant.sPref.getString("companyId", ""), mobileNo);
        mService.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Only a successful HTTP status reaches the JSON handling. Among other codes, only
                // one equal to Constant.auth is acted on: it closes the loader and opens the
                // security dialog.
                if (response.isSuccessful()) {

                    JsonObject jsonObject = response.body();
                    if (jsonObject != null) {
                        // A parsed body ends the wait, so the button and loader are released
                        // before the status branches run.
                        txt_change_pass.setEnabled(true);
                        if (mArcLoader != null && mArcLoader.isShowing()) {
                            mArcLoader.dismiss();
                        }
                        //  if mobileNo is not exist than call sendOtp API
                        if (jsonObject.get("status").getAsString().equals("true")) {
                            if (Constant.sPref.getString("LoginOtpMethodType", "").equals("2")) {
                                //  call send otp
                                sendOtpUsingTwillo();
                            } else {
                                //  call send otp
                                sendOtp();

                            }
                        } else if (jsonObject.get("status").getAsString().equals("false")) {
                            if (mArcLoader != null && mArcLoader.isShowing()) {
                                mArcLoader.dismiss();
                            }
                            // An error value of "1" sends the user back to ActivityLoginRegister,
                            // and the error text is still shown afterwards.
                            if (jsonObject.get("error").getAsString().equals("1") || jsonObject.get("error").getAsString().equals("1")) {
                                Log.i("FavouritePlace", "failedfalse");
                                txt_change_pass.setEnabled(true);
                                Intent intent = new Intent(getActivity(), ActivityLoginRegister.class);
                                // CLEAR_TASK together with NEW_TASK leaves the login screen as the
                                // only activity in the new task, so Back cannot return to this
                                // fragment.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                            Utitlity.showMkError(getActivity(), jsonObject.get("error").getAsString());
                        } else if (jsonObject.get("status").getAsString().equals("failed")) {
                            if (mArcLoader != null && mArcLoader.isShowing()) {
                                mArcLoader.dismiss();
                            }
                            txt_change_pass.setEnabled(true);
                            Utitlity.showMkError(getActivity(), jsonObject.get("error").getAsString());
                        }
                    }
                } else {
                    if (response.code() == Constant.auth) {
                        if (mArcLoader != null && mArcLoader.isShowing()) {
                            mArcLoader.dismiss();
                        }
                        Constant.dialogUtils.OpenDialogSecurity(getActivity(), getString(R.string.authorization_fail));
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Log error here since request failed
                txt_change_pass.setEnabled(true);
                Log.e("onFailure", t.getMessage());
                if (mArcLoader != null && mArcLoader.isShowing()) {
                    mArcLoader.dismiss();
                }
                if (t instanceof SocketTimeoutException) {
                    Log.e("onFailure", "Socket Time out. Please try again.");
                    Utitlity.ShowHttpErrorMessage(getActivity(), "Socket Time out. Please try again.");
                }
            }
        });
    }

    /**
     * Makes a code locally with Tools.get4RandomNumber and posts it to the API from createNodeAPI,
     * with the stored AuthToken as the first argument. The body carries the full number, companyId
     * and flag "1". On success the same code goes to the next screen as the "otp" extra.
     */
    private void sendOtp() {
        mArcLoader = new SimpleArcDialog(getActivity());
        ArcConfiguration configuration = new ArcConfiguration(getActivity());
        configuration.setLoaderStyle(SimpleArcLoader.STYLE.SIMPLE_ARC);
        mArcLoader.setConfiguration(configuration);
        mArcLoader.show();

        final String otp = Tools.get4RandomNumber();
        API mApiService2 = RestAdapter.createNodeAPI();
        JsonObject mJsonObject = new JsonObject();
        mJsonObject.addProperty("otp", otp);
        mJsonObject.addProperty("mobile", txtCountryCode.getText().toString() + " " + edtMobile.getText().toString());
        mJsonObject.addProperty("companyId", Constant.sPref.getString("companyId", ""));
        mJsonObject.addProperty("flag", "1");

        Call<JsonObject> mService2 = mApiService2.sendOtp(Constant.sPref.getString("AuthToken", ""), mJsonObject);
        mService2.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject jsonObject = response.body();
                    // The loader is closed before the body is examined, so it closes on every
                    // successful-status path, including a null body.
                    if (mArcLoader != null && mArcLoader.isShowing()) {
                        mArcLoader.dismiss();
                    }
                    if (jsonObject != null) {
                        //  if the otp was sent, open the otp screen
                        if (jsonObject.get("status").getAsString().equals("true")) {
                            Intent intent = new Intent(getActivity(), ActivityOneTimePassword.class);
                            intent.putExtra("otp", otp);
                            intent.putExtra("isFrom", getResources().getString(R.string.change_mobile_no_activity));
                            // The "mobile" extra is the CountryCode preference, a space and the
                            // typed digits, while "mobile_only" carries just the digits. "isFrom"
                            // holds the change-mobile string resource.
                            intent.putExtra("mobile", Constant.sPref.getString("CountryCode","")+" "+edtMobile.getText().toString());
                            intent.putExtra("mobile_only", edtMobile.getText().toString());
                            startActivity(intent);
                        } else {
                            new DialogUtils(getActivity()).buildDialogMessage(new CallbackMessage() {
                                @Override
                                public void onSuccess(Dialog dialog) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onCancel(Dialog dialog) {
                                    dialog.dismiss();
                                }
                            }, getResources().getString(R.string.plz_enter_valid_mobile_number), false).show();

                        }
                    } else {
                        new DialogUtils(getActivity()).buildDialogMessage(new CallbackMessage() {
                            @Override
                            public void onSuccess(Dialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }
                        }, getResources().getString(R.string.plz_enter_valid_mobile_number), false).show();

                    }
                } else {
                    // Only the Constant.auth code gets a response; it closes the loader and opens
                    // the security dialog.
                    if (response.code() == Constant.auth) {
                        if (mArcLoader != null && mArcLoader.isShowing()) {
                            mArcLoader.dismiss();
                        }
                        Constant.dialogUtils.OpenDialogSecurity(getActivity(), getString(R.string.authorization_fail));
                    }

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (mArcLoader != null && mArcLoader.isShowing()) {
                    mArcLoader.dismiss();
                }
            }
        });
    }

    /**
     * No code is made locally here. The request goes to the service from
     * RestAdapter.createTwilloApiService with the TWILLO_API_KEY preference, the channel "sms",
     * the typed digits and the displayed country code as separate values. On success the next
     * screen gets an empty "otp" extra.
     */
    private void sendOtpUsingTwillo() {
        mArcLoader = new SimpleArcDialog(getActivity());
        ArcConfiguration configuration = new ArcConfiguration(getActivity());
        configuration.setLoaderStyle(SimpleArcLoader.STYLE.SIMPLE_ARC);
        mArcLoader.setConfiguration(configuration);
        mArcLoader.show();

        Call<JsonObject> mService2 = RestAdapter.createTwilloApiService().sendOtpTwilio(Constant.sPref.getString("TWILLO_API_KEY", ""), "sms", edtMobile.getText().toString(), txtCountryCode.getText().toString());
        mService2.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject jsonObject = response.body();
                    if (mArcLoader != null && mArcLoader.isShowing()) {
                        mArcLoader.dismiss();
                    }
                    if (jsonObject != null) {
                        //  if the otp was sent, open the otp screen
                        if (jsonObject.get("success").getAsString().equals("true")) {
                            Intent intent = new Intent(getActivity(), ActivityOneTimePassword.class);
                            intent.putExtra("otp", "");
                            intent.putExtra("isFrom", getResources().getString(R.string.change_mobile_no_activity));
                            intent.putExtra("mobile", Constant.sPref.getString("CountryCode","")+" "+edtMobile.getText().toString());
                            intent.putExtra("mobile_only", edtMobile.getText().toString());
                            startActivity(intent);
                        } else {
                            new DialogUtils(getActivity()).buildDialogMessage(new CallbackMessage() {
                                @Override
                                public void onSuccess(Dialog dialog) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onCancel(Dialog dialog) {
                                    dialog.dismiss();
                                }
                            }, getResources().getString(R.string.plz_enter_valid_mobile_number), false).show();

                        }
                    } else {
                        new DialogUtils(getActivity()).buildDialogMessage(new CallbackMessage() {
                            @Override
                            public void onSuccess(Dialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }
                        }, getResources().getString(R.string.plz_enter_valid_mobile_number), false).show();

                    }
                } else {
                    // Same handling as in sendOtp: only the Constant.auth code closes the loader
                    // and opens the security dialog.
                    if (response.code() == Constant.auth) {
                        if (mArcLoader != null && mArcLoader.isShowing()) {
                            mArcLoader.dismiss();
                        }
                        Constant.dialogUtils.OpenDialogSecurity(getActivity(), getString(R.string.authorization_fail));
                    }

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (mArcLoader != null && mArcLoader.isShowing()) {
                    mArcLoader.dismiss();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    Context GetContext() {
        // Returns the host activity, which is null while the fragment is not attached.
        return getActivity();
    }

    @Override
    int GetContentView() {
        // The same layout that onCreateView inflates.
        return R.layout.fragment_changemobilenumber;
    }
}
