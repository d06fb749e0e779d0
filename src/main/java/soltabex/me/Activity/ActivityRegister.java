/*
 * Collects a name and an email for a mobile number passed in the intent, checks them together with
 * terms acceptance, and registers the user. SetClickOnControl routes taps on four views to
 * onClick. Tapping tvRegister runs checkValidation, then calls registerUser only when a network is
 * available. registerUser shows a shared loader and posts the details with the Firebase token and
 * stored preferences. If "status" comes back as "true", it marks the user logged in, stores the
 * login data and starts MainActivity as a new task. Otherwise it shows an error dialog, or a
 * security dialog for the auth status code.
 */
package soltabex.me.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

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

public class ActivityRegister extends BaseActivity {

    @BindView(R.id.tvMobileNumber)
    TextView tvMobileNumber;
    @BindView(R.id.ivTermsCondition)
    ImageView ivTermsCondition;
    @BindView(R.id.llTermsCondition)
    LinearLayout llTermsCondition;
    @BindView(R.id.tvRegister)
    TextView tvRegister;
    @BindView(R.id.etEmail)
    EditTextView etEmail;
    @BindView(R.id.etFullName)
    EditTextView etFullName;
    @BindView(R.id.layout_back_arrow)
    RelativeLayout layout_back_arrow;

    /**
     * Taken from the "mobile_only" extra. It stays "" when that extra is absent.
     */
    private String mobileNumber = "";

    /**
     * Taken from the "mobile" extra. It is shown in the heading and sent as userMobile, and stays
     * "" when the extra is absent.
     */
    private String mobileNumWithCode = "";

    /**
     * Flipped by taps on ivTermsCondition. checkValidation stops registration while it is false.
     */
    private boolean isAcceptTermsAndCondition = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        SetClickOnControl();
    }

    @Override
    public void onClick(View view) {
        // Handles the four views registered in SetClickOnControl.
        switch (view.getId()) {
            case R.id.llTermsCondition:
                Intent i = new Intent(this, ActivityTermsCondition.class);
                i.putExtra("which_screen", "1");
                startActivity(i);
                break;

            case R.id.ivTermsCondition:
                //Toggle acceptance of the terms and conditions and update the ivTermsCondition view to match.
                if (isAcceptTermsAndCondition) {
                    isAcceptTermsAndCondition = false;
                    ivTermsCondition.setImageResource(R.drawable.unselected_radio);
                    // MULTIPLY tints the radio icon: white when unchecked, colorPrimary when
                    // checked.
                    ivTermsCondition.setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.MULTIPLY);
                } else {
                    isAcceptTermsAndCondition = true;
                    ivTermsCondition.setImageResource(R.drawable.selected_radio);
                    ivTermsCondition.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
                }
                break;


            case R.id.layout_back_arrow:
                onBackPressed();
                break;

            case R.id.tvRegister:
                // Validation runs before the network check, so bad input never starts a request.
                // With no network, only the internet info is shown.
                if (checkValidation()) {
                    if (Utitlity.isNetworkAvailable(this)) {
                        registerUser();
                    } else {
                        Utitlity.showInternetInfo(this);
                    }
                }

                break;

        }
    }


    private void init() {

        if (getIntent().hasExtra("mobile_only")) {
            mobileNumber = getIntent().getStringExtra("mobile_only");
        }
        if (getIntent().hasExtra("mobile")) {
            mobileNumWithCode = getIntent().getStringExtra("mobile");
        }


        // create_your_account is a format string that takes one argument, the number with its
        // code.
        tvMobileNumber.setText(String.format(getString(R.string.create_your_account), mobileNumWithCode));

    }


    /**
     * Checks the fields in a fixed order and stops at the first failure. Each failure shows one
     * dialog whose two buttons both just dismiss it, and most cases move focus to the failing
     * field. The name is checked first: empty after trimming, then shorter than 4 characters
     * ("Ann" fails, "Anna" passes). The email comes next: empty after trimming, then
     * Tools.isValidEmail on the raw text. The terms flag is checked last. Returns true only when
     * every check passes.
     */
    private boolean checkValidation() {

        if (etFullName.getText().toString().trim().length() == 0) {
            new DialogUtils(ActivityRegister.this).buildDialogMessage(new CallbackMessage() {
                @Override
                public void onSuccess(Dialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onCancel(Dialog dialog) {
                    dialog.dismiss();
                }

            }, getResources().getString(R.string.first_name_error), false).show();
            etFullName.setFocusable(true);
            etFullName.requestFocus();

            return false;
        } else if (etFullName.getText().toString().trim().length() < 4) {
            new DialogUtils(ActivityRegister.this).buildDialogMessage(new CallbackMessage() {
                @Override
                public void onSuccess(Dialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onCancel(Dialog dialog) {
                    dialog.dismiss();
                }

            }, getResources().getString(R.string.please_min_first_name), false).show();
            etFullName.setFocusable(true);
            etFullName.requestFocus();
            return false;
        } else if (etEmail.getText().toString().trim().length() == 0) {
            new DialogUtils(ActivityRegister.this).buildDialogMessage(new CallbackMessage() {
                @Override
                public void onSuccess(Dialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onCancel(Dialog dialog) {
                    dialog.dismiss();
                }

            }, getResources().getString(R.string.enter_email_address), false).show();
            etEmail.setFocusable(true);
            etEmail.requestFocus();
            return false;
        } else if (!Tools.isValidEmail(etEmail.getText().toString())) {
            new DialogUtils(ActivityRegister.this).buildDialogMessage(new CallbackMessage() {
                @Override
                public void onSuccess(Dialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onCancel(Dialog dialog) {
                    dialog.dismiss();
                }

            }, getResources().getString(R.string.enter_valid_email_address), false).show();
            etEmail.setFocusable(true);
            etEmail.requestFocus();
            return false;
        } else if (!isAcceptTermsAndCondition) {
            new DialogUtils(ActivityRegister.this).buildDialogMessage(new CallbackMessage() {
                @Override
                public void onSuccess(Dialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onCancel(Dialog dialog) {
                    dialog.dismiss();
                }

            }, getResources().getString(R.string.error_terms_and_condition), false).show();
            return false;
        }
        return true;
    }


    //This is register api call method.
    private synchronized void registerUser() {
        // The loader is stored in the shared Constant.mArcLoader so that the callbacks can dismiss
        // it. A later call replaces the reference.
        Constant.mArcLoader = new SimpleArcDialog(context);
        ArcConfiguration configuration = new ArcConfiguration(context);
        configuration.setLoaderStyle(SimpleArcLoader.STYLE.SIMPLE_ARC);
        Constant.mArcLoader.setConfiguration(configuration);
        Constant.mArcLoader.show();
        // getToken returns null when no Firebase token has been issued yet. addProperty then
        // stores JSON null under fcm.
        String instanceToken = FirebaseInstanceId.getInstance().getToken();
        API mAPI = RestAdapter.createNodeAPIMicroService();
        JsonObject jp=new JsonObject();
        // The company id and referral code come from preferences and are "" when absent. The name
        // and email are trimmed, the same way validation checks them.
        jp.addProperty("userCompanyId", Constant.sPref.getString("companyId", ""));
        jp.addProperty("userName", etFullName.getText().toString().trim());
        jp.addProperty("userEmail", etEmail.getText().toString().trim());
        jp.addProperty("userMobile", mobileNumWithCode);
        jp.addProperty("referredCode", Constant.sPref.getString("referredCode", ""));
        jp.addProperty("deviceType","1");
        jp.addProperty("fcm",instanceToken);


        // The AuthToken preference goes in as the first argument. The request runs asynchronously,
        // and Retrofit delivers the callbacks on the main thread.
        final Call<JsonObject> userRegistration = mAPI.userRegistration(Constant.sPref.getString("AuthToken", ""), jp);
        userRegistration.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Both callbacks dismiss the loader first, whatever the outcome.
                if (Constant.mArcLoader != null && Constant.mArcLoader.isShowing()) {
                    Constant.mArcLoader.dismiss();
                }
                if (response.isSuccessful()) {
                    JsonObject jobject = response.body();
                    if (jobject != null) {
                        if (jobject.get("status").getAsString().equals("true")) {
                            // The login flag is set and the stored referral code is cleared and
                            // committed. Utitlity.getLoginData then writes the response's login
                            // data through the same editor.
                            Constant.sPrefEdit.putBoolean("isUserLogin", true);
                            Constant.sPrefEdit.putString("referredCode", "");
                            Constant.sPrefEdit.commit();
                            Utitlity.getLoginData(jobject,Constant.sPrefEdit);
                            Intent intent = new Intent(ActivityRegister.this, MainActivity.class);
                            intent.putExtra("action", "home");
                            // CLEAR_TASK together with NEW_TASK starts MainActivity in a fresh
                            // task, removing this screen and earlier ones from the back stack.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            finish();

                        } else {
                            // When status is not "true", the server's "error" value goes through
                            // Utitlity.getErrorMessgae to get the text that is shown.
                            new DialogUtils(ActivityRegister.this).buildDialogMessage(new CallbackMessage() {
                                @Override
                                public void onSuccess(Dialog dialog) {

                                    dialog.dismiss();
                                }

                                @Override
                                public void onCancel(Dialog dialog) {
                                    dialog.dismiss();
                                }

                            }, Utitlity.getErrorMessgae(ActivityRegister.this, jobject.get("error").getAsString()), false).show();
                        }
                    }

                }
                else {
                    // Only the Constant.auth status code gets a dialog. Other HTTP errors just
                    // hide the loader.
                    if (response.code() == Constant.auth) Constant.dialogUtils.OpenDialogSecurity(ActivityRegister.this, getString(R.string.authorization_fail));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A transport failure only hides the loader. The form keeps its input, so register
                // can be tapped again.
                if (Constant.mArcLoader != null && Constant.mArcLoader.isShowing()) {
                    Constant.mArcLoader.dismiss();
                }
            }
        });
    }

    /**
     * Makes this activity the click listener for all four views. onCreate calls this after init.
     */
    private void SetClickOnControl() {
        ivTermsCondition.setOnClickListener(this);
        llTermsCondition.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        layout_back_arrow.setOnClickListener(this);
    }

    @Override
    int GetContentView() {
        return R.layout.activity_register;
    }

    @Override
    Context GetContext() {
        return this;
    }
}
