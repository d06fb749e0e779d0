/*
 * Runs the screen shown after a booking where the rider rates the driver and may add a tip. The
 * launching intent's extras set the driver, user and booking ids and two flags, isReviewGiven and
 * isTipGiven. These flags decide which sections show, and the back key stays blocked until both
 * are true or the back arrow is shown. A tip is paid from the wallet balance fetched by
 * CheckUserBalance when that balance covers it. When it does not, the tip goes through the default
 * Stripe card loaded by requestGetStripeCardList, or through a Razorpay checkout for the
 * shortfall, whose success callback captures the payment before addTipsToDriver records the tip.
 * Ratings go through UserRatingCall.
 */
package soltabex.me.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.razorpay.Checkout;
import com.razorpay.Payment;
import com.razorpay.PaymentResultListener;
import com.razorpay.RazorpayClient;
import com.razorpay.RazorpayException;

import java.net.SocketTimeoutException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import soltabex.me.Constant.Constant;
import soltabex.me.Model.CardData;
import soltabex.me.Networking.API;
import soltabex.me.Networking.RestAdapter;
import soltabex.me.Networking.RestAdapterStripe;
import soltabex.me.R;
import soltabex.me.Utility.Tools;
import soltabex.me.Utility.Utitlity;
import soltabex.me.customanimation.ArcConfiguration;
import soltabex.me.customanimation.SimpleArcDialog;
import soltabex.me.customanimation.SimpleArcLoader;
import soltabex.me.customview.CallbackAlert;
import soltabex.me.customview.CallbackMessage;
import soltabex.me.customview.CustomRatingBar;
import soltabex.me.customview.DialogUtils;

/**
 * Implements PaymentResultListener so the Razorpay checkout opened in startPayment reports back to
 * this activity through onPaymentSuccess and onPaymentError.
 */
public class ActivityUserReview extends BaseActivity implements PaymentResultListener {

    @BindView(R.id.txt_submit)
    TextView txt_submit;
    @BindView(R.id.txt_username)
    TextView txt_username;
    @BindView(R.id.edt_write_review)
    EditText edt_write_review;
    @BindView(R.id.properRatingbar)
    CustomRatingBar properRatingbar;
    DialogUtils dialogUtils;
    /**
     * Hidden after a successful rating, or from the start when the intent says the review is
     * already given.
     */
    @BindView(R.id.llRatingView)
    LinearLayout llRatingView;
    /**
     * Holds the whole tip section; it is hidden once a tip is recorded or declined, or from the
     * start when a tip already exists.
     */
    @BindView(R.id.cardTips)
    CardView cardTips;
    @BindView(R.id.tv_amount_1)
    TextView tv_amount_1;
    @BindView(R.id.txt_toolbar_title)
    TextView txt_toolbar_title;
    /**
     * Shown only in tip-only mode; its visibility also lets onBackPressed close the screen.
     */
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tv_amount_2)
    TextView tv_amount_2;
    @BindView(R.id.tv_amount_3)
    TextView tv_amount_3;
    @BindView(R.id.tv_other)
    TextView tv_other;
    @BindView(R.id.tvAddTip)
    TextView tvAddTip;
    /**
     * Holds the amount that tvAddTip reads: preset chips write their value here while it stays
     * hidden, and only the other chip shows it for typing.
     */
    @BindView(R.id.edtAmount)
    EditText edtAmount;
    /**
     * Filled by CheckUserBalance once the balance request succeeds.
     */
    @BindView(R.id.txt_user_balence)
    TextView txt_user_balence;
    /**
     * Its tag is the decline flag: tvAddTip checks it for "1" to close the tip card without any
     * payment.
     */
    @BindView(R.id.tv_notips)
    TextView tv_notips;
    @BindView(R.id.txt_tips_msg)
    TextView txt_tips_msg;

    /**
     * Filled from the intent extras; driverId also signs the rating request, and all of them go
     * into the tip request body.
     */
    private String driverId, userId,driver_name, bookingId;
    /**
     * Shared loader reused by addTipsToDriver, requestGetStripeCardList and UserRatingCall; each
     * request replaces it with a new dialog, so a callback dismisses whichever loader was created
     * last.
     */
    private SimpleArcDialog mArcLoader;
    private Dialog dialogMessage;
    /**
     * Stays null until the Stripe card list returns a card whose id matches the customer's
     * default_source; a non-null value lets a tip larger than the balance go straight to
     * addTipsToDriver.
     */
    private CardData primaryCardData = null;
    /**
     * Both flags start from the intent and are set again when the rating or tip request succeeds;
     * together they decide when the screen may close.
     */
    private boolean isReviewGiven = false,isTipGiven = false;
    /**
     * Preset tip amounts split from the TipAmount preference; index 0 to 2 feed the three amount
     * chips.
     */
    String Amounts[];
    /**
     * Wallet balance from CheckUserBalance; it stays 0 until that response arrives, so an early
     * tap on add tip treats every tip as larger than the balance.
     */
    float CurrentBalance = 0;
    /**
     * Records only this class's own show and dismiss calls, not the real keyboard state.
     */
    boolean mKeyboardStatus = false;

    /**
     * super.onCreate runs first because getIntentData goes on to use the bound views in initData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentData();
    }

    /**
     * Reads all extras and both flags before initData, which shows or hides sections based on
     * them. The balance fetch then starts whatever the flags say.
     */
    private void getIntentData() {
        driverId = getIntent().getStringExtra("driver_id");
        userId = getIntent().getStringExtra("user_id");
        bookingId = getIntent().getStringExtra("booking_id");
        driver_name = getIntent().getStringExtra("driver_name");
        dialogUtils = new DialogUtils(ActivityUserReview.this);
        // The review extra is a string, and only exactly "1" counts as given.
        if(getIntent().hasExtra("isGivenReview") && getIntent().getStringExtra("isGivenReview").equals("1")){
            isReviewGiven = true;
        }
        // The tip extra is read as a double; any value above zero counts as a tip already given,
        // and a missing extra counts as none.
        if(getIntent().hasExtra("IsTipGiven") && getIntent().getDoubleExtra("IsTipGiven",0) > 0){
            isTipGiven = true;
        }
        initData();
        CheckUserBalance();
    }

    /**
     * Wires the submit button, sets up the tip chips unless a tip already exists, and switches to
     * tip-only mode when only the tip is still missing.
     */
    private void initData() {
        // The card list is only needed for the card payment type, and only while a tip can still
        // be paid.
        if (Constant.sPref.getString("PaymentMethodType", "").equals("1") && !isTipGiven) {
            requestGetStripeCardList();
        }

        txt_username.setText(driver_name);
        txt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A rating of at least one star is required; below that an info dialog appears
                // instead and nothing is sent.
                if (properRatingbar.getRating() >= 1) {
                    if (Utitlity.isNetworkAvailable(ActivityUserReview.this)) {
                        UserRatingCall();
                    } else {
                        Utitlity.showInternetInfo(ActivityUserReview.this);
                    }
                } else {
                    dialogMessage = new DialogUtils(ActivityUserReview.this).buildDialogMessage(new CallbackMessage() {
                        @Override
                        public void onSuccess(Dialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }, getResources().getString(R.string.submit_rating_msg), false);
                    // The isShowing check keeps repeated taps from stacking a second show call on
                    // the same dialog.
                    if (dialogMessage != null && !dialogMessage.isShowing()) {
                        dialogMessage.show();
                    }
                }
            }
        });

        // With a tip already given the chips are never wired and the tip card is hidden.
        if(!isTipGiven) {
            addTipsInit();
        }else{
            cardTips.setVisibility(View.GONE);
        }

        // Tip-only mode: the rating section is hidden, the title changes and the back arrow
        // appears, which also frees the back key in onBackPressed.
        if(!isTipGiven && isReviewGiven) {
            llRatingView.setVisibility(View.GONE);
            txt_toolbar_title.setText(getString(R.string.addtip));
            ivBack.setVisibility(View.VISIBLE);
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

    }

    /**
     * Sets up five mutually exclusive chips (no tip, three presets, other) whose tags mark the
     * choice with "1". The add tip button then acts on whichever chip holds that tag.
     */
    private void addTipsInit() {

        txt_tips_msg.setText(getString(R.string.add_a_tip_for_rider)+" "+driver_name);
        // For a stored value of "10,20,50" the chips read the currency symbol followed by 10, 20
        // and 50, with "$" used when no currency is stored.
        Amounts = Constant.sPref.getString("TipAmount", "").split(",");
        if(Amounts.length > 0){
            tv_amount_1.setText(Constant.sPref.getString("currency", "$")+Amounts[0]);
            tv_amount_2.setText(Constant.sPref.getString("currency", "$")+Amounts[1]);
            tv_amount_3.setText(Constant.sPref.getString("currency", "$")+Amounts[2]);

        }

        // The no-tip chip starts tagged "1" and the others "0", so tapping add tip before choosing
        // anything declines the tip.
        tv_notips.setTag("1");
        tv_notips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each chip handler clears every chip through resetPreAmountView and then sets all
                // five again. The tapped chip ends with tag "1", the filled drawable and white
                // text, and the others with tag "0" and the outlined style.
                resetPreAmountView();
                edtAmount.setText("");
                edtAmount.setVisibility(View.GONE);
                tvAddTip.setVisibility(View.VISIBLE);
                tv_notips.setFocusable(false);
                // The keyboard branch follows mKeyboardStatus, so successive chip taps alternate
                // between hiding and showing the keyboard whatever it actually shows.
                if(isKeyboardActive()) {
                    dismissKeyboard(tv_other);
                }else{
                    showKeyboard();
                }

                tv_notips.setTag("1");
                tv_notips.setBackground(getResources().getDrawable(R.drawable.tips_fill));
                tv_notips.setTextColor(getResources().getColor(R.color.white));

                tv_amount_1.setTag("0");
                tv_amount_1.setBackground(getResources().getDrawable(R.drawable.tips_box));
                tv_amount_1.setTextColor(getResources().getColor(R.color.colorPrimary));

                tv_amount_2.setTag("0");
                tv_amount_2.setBackground(getResources().getDrawable(R.drawable.tips_box));
                tv_amount_2.setTextColor(getResources().getColor(R.color.colorPrimary));

                tv_amount_3.setTag("0");
                tv_amount_3.setBackground(getResources().getDrawable(R.drawable.tips_box));
                tv_amount_3.setTextColor(getResources().getColor(R.color.colorPrimary));

                tv_other.setTag("0");
                tv_other.setBackground(getResources().getDrawable(R.drawable.tips_box));
                tv_other.setTextColor(getResources().getColor(R.color.colorPrimary));

            }
        });

            // Presets start unselected.
            tv_amount_1.setTag("0");
        tv_amount_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetPreAmountView();
                // The preset value is copied into the hidden edit text so tvAddTip reads a preset
                // tip exactly as it reads typed input.
                edtAmount.setText(Amounts[0]);
                edtAmount.setVisibility(View.GONE);
                tvAddTip.setVisibility(View.VISIBLE);
                tv_amount_1.setFocusable(false);
                if(isKeyboardActive()) {
                    dismissKeyboard(tv_other);
                }else{
                    showKeyboard();
                }

                    tv_amount_1.setTag("1");
                tv_amount_1.setBackground(getResources().getDrawable(R.drawable.tips_fill));
                tv_amount_1.setTextColor(getResources().getColor(R.color.white));

                tv_amount_2.setTag("0");
                tv_amount_2.setBackground(getResources().getDrawable(R.drawable.tips_box));
                tv_amount_2.setTextColor(getResources().getColor(R.color.colorPrimary));

                tv_amount_3.setTag("0");
                tv_amount_3.setBackground(getResources().getDrawable(R.drawable.tips_box));
                tv_amount_3.setTextColor(getResources().getColor(R.color.colorPrimary));

                tv_notips.setTag("0");
                tv_notips.setBackground(getResources().getDrawable(R.drawable.tips_box));
                tv_notips.setTextColor(getResources().getColor(R.color.colorPrimary));

                tv_other.setTag("0");
                tv_other.setBackground(getResources().getDrawable(R.drawable.tips_box));
                tv_other.setTextColor(getResources().getColor(R.color.colorPrimary));

            }
        });

        tv_amount_2.setTag("0");
        tv_amount_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetPreAmountView();
                // Same pattern as the first chip, using the second preset value.
                edtAmount.setText(Amounts[1]);
                edtAmount.setVisibility(View.GONE);
                tvAddTip.setVisibility(View.VISIBLE);
                tv_amount_2.setFocusable(false);
                if(isKeyboardActive()) {
                    dismissKeyboard(tv_other);
                }else{
                    showKeyboard();
                }
                    tv_amount_2.setTag("1");
                tv_amount_2.setBackground(getResources().getDrawable(R.drawable.tips_fill));
                tv_amount_2.setTextColor(getResources().getColor(R.color.white));
                tv_amount_1.setTag("0");
                tv_amount_1.setBackground(getResources().getDrawable(R.drawable.tips_box));
                tv_amount_1.setTextColor(getResources().getColor(R.color.colorPrimary));

                tv_amount_3.setTag("0");
                tv_amount_3.setBackground(getResources().getDrawable(R.drawable.tips_box));
                tv_amount_3.setTextColor(getResources().getColor(R.color.colorPrimary));

                tv_notips.setTag("0");
                tv_notips.setBackground(getResources().getDrawable(R.drawable.tips_box));
                tv_notips.setTextColor(getResources().getColor(R.color.colorPrimary));

                tv_other.setTag("0");
                tv_other.setBackground(getResources().getDrawable(R.drawable.tips_box));
                tv_other.setTextColor(getResources().getColor(R.color.colorPrimary));

            }
        });

        tv_amount_3.setTag("0");
        tv_amount_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetPreAmountView();
                // Same pattern, using the third preset value.
                edtAmount.setText(Amounts[2]);
                edtAmount.setVisibility(View.GONE);
                tvAddTip.setVisibility(View.VISIBLE);
                tv_amount_3.setFocusable(false);
                if(isKeyboardActive()) {
                    dismissKeyboard(tv_other);
                }else{
                    showKeyboard();
                }
                tv_amount_3.setTag("1");
                tv_amount_3.setBackground(getResources().getDrawable(R.drawable.tips_fill));
                tv_amount_3.setTextColor(getResources().getColor(R.color.white));
                tv_amount_1.setTag("0");
                tv_amount_1.setBackground(getResources().getDrawable(R.drawable.tips_box));
                tv_amount_1.setTextColor(getResources().getColor(R.color.colorPrimary));

                tv_amount_2.setTag("0");
                tv_amount_2.setBackground(getResources().getDrawable(R.drawable.tips_box));
                tv_amount_2.setTextColor(getResources().getColor(R.color.colorPrimary));

                tv_notips.setTag("0");
                tv_notips.setBackground(getResources().getDrawable(R.drawable.tips_box));
                tv_notips.setTextColor(getResources().getColor(R.color.colorPrimary));

                tv_other.setTag("0");
                tv_other.setBackground(getResources().getDrawable(R.drawable.tips_box));
                tv_other.setTextColor(getResources().getColor(R.color.colorPrimary));

            }
        });

        tv_other.setTag("0");
        tv_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The other chip clears any preset value and shows the edit text with focus so the
                // rider types the amount.
                resetPreAmountView();
                edtAmount.setText("");
                edtAmount.setVisibility(View.VISIBLE);
                if(isKeyboardActive()) {
                    dismissKeyboard(tv_other);
                }else{
                    showKeyboard();
                }
                edtAmount.requestFocus();
                tvAddTip.setVisibility(View.VISIBLE);
                tv_other.setTag("1");
                tv_other.setBackground(getResources().getDrawable(R.drawable.tips_fill));
                tv_other.setTextColor(getResources().getColor(R.color.white));
                tv_amount_1.setTag("0");
                tv_amount_1.setBackground(getResources().getDrawable(R.drawable.tips_box));
                tv_amount_1.setTextColor(getResources().getColor(R.color.colorPrimary));

                tv_amount_2.setTag("0");
                tv_amount_2.setBackground(getResources().getDrawable(R.drawable.tips_box));
                tv_amount_2.setTextColor(getResources().getColor(R.color.colorPrimary));

                tv_amount_3.setTag("0");
                tv_amount_3.setBackground(getResources().getDrawable(R.drawable.tips_box));
                tv_amount_3.setTextColor(getResources().getColor(R.color.colorPrimary));

                tv_notips.setTag("0");
                tv_notips.setBackground(getResources().getDrawable(R.drawable.tips_box));
                tv_notips.setTextColor(getResources().getColor(R.color.colorPrimary));

            }
        });

        // Chooses the payment path when add tip is tapped. A declined tip only closes the card. A
        // valid amount covered by the balance is recorded at once. Otherwise the code either pays
        // with the default card, asks for a card, or charges the shortfall through Razorpay.
        tvAddTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // The decline path sets isTipGiven locally only; no request reaches the
                    // server.
                    if(tv_notips.getTag().equals("1")) {
                        cardTips.setVisibility(View.GONE);
                        isTipGiven = true;
                        // Closes the screen only when the review is also done; otherwise the
                        // rating section stays.
                        if(isTipGiven && isReviewGiven){
                            onBackPressed();
                        }
                    }else {
                        // The amount must parse as an integer above zero; empty text, "0" or a
                        // negative value shows an error and moves focus to the field.
                        if (edtAmount.getText().toString().trim().length() == 0 || edtAmount.getText().toString().equals("") || Integer.parseInt(edtAmount.getText().toString().trim()) <= 0) {
                            Utitlity.showMkErrorMsg(ActivityUserReview.this, getResources().getString(R.string.enter_tip_amount_msg));
                            edtAmount.setFocusable(true);
                            edtAmount.requestFocus();
                        } else {
                            // With a balance of 60 and a tip of 50 the wallet covers it, so the
                            // tip is sent with chargedAmount "0" and no transaction id.
                            if (CurrentBalance >= Float.parseFloat(edtAmount.getText().toString().trim())) {
                                addTipsToDriver(edtAmount.getText().toString().trim(), "0", "");
                            } else {
                                /*Pay from Payment method*/
                                if (Constant.sPref.getString("PaymentMethodType", "").equals("1")) {
                                    // With a default card already loaded the tip goes to the
                                    // server just like a wallet tip, with chargedAmount "0".
                                    if(primaryCardData != null) {
                                        addTipsToDriver(edtAmount.getText().toString().trim(), "0", "");
                                    }else{
                                        // Request code 104 is matched in onActivityResult, which
                                        // reloads the card list when the card screen returns the
                                        // same code.
                                        Intent i = new Intent(ActivityUserReview.this, ActivityAddCardDetails.class);
                                        i.putExtra("from","AddReview");
                                        startActivityForResult(i, 104);
                                    }
                                } else {
                                    /*Pay the amount missing from the balance through Razorpay*/
                                    Double cashBalance = Double.parseDouble(edtAmount.getText().toString().trim());
                                    // Only the shortfall is charged, rounded to two decimals with
                                    // US symbols so the text always parses. A tip of 50 with a
                                    // balance of 12.5 gives "37.5", so 37.5 is passed on.
                                    Double finalAmount = Double.parseDouble(new DecimalFormat(".##", DecimalFormatSymbols.getInstance(Locale.US)).format(cashBalance - CurrentBalance));
                                    startPayment(finalAmount);
                                }
                            }
                        }
                    }
            }
        });
    }

    /**
     * Hides the keyboard through the window token of the given view and clears the flag even if no
     * keyboard was showing.
     */
    public void dismissKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        mKeyboardStatus = false;
    }

    /**
     * toggleSoftInput toggles rather than forces, which is why callers check the flag first; the
     * flag is set to true either way.
     */
    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
        mKeyboardStatus = true;
    }

    private boolean isKeyboardActive(){
        return mKeyboardStatus;
    }

    /**
     * Fetches the wallet balance with a signed request. It uses its own local loader, so it never
     * replaces the shared mArcLoader field that the other requests use.
     */
    private void CheckUserBalance() {
        final SimpleArcDialog mArcLoader = new SimpleArcDialog(this);
        ArcConfiguration config = new ArcConfiguration(this);
        config.setLoaderStyle(SimpleArcLoader.STYLE.SIMPLE_ARC);
        mArcLoader.setConfiguration(config);
        mArcLoader.show();
        String random = Tools.getRandomNumber();
        // The signature is the MD5 of the stored sign key, a fresh random number and the user id;
        // the same random number goes out with it.
        String key = Tools.createMD5(Constant.sPref.getString("SIGN_KEY", "") + random + Constant.sPref.getString("id", ""));
        API api = RestAdapter.createAPI();
        Call<JsonObject> callbalance = api.getBalance(Constant.sPref.getString("AuthToken", ""), key, random, Constant.sPref.getString("id", ""));
        callbalance.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    if (mArcLoader != null && mArcLoader.isShowing()) {
                        mArcLoader.dismiss();
                    }
                    JsonObject object = response.body();
                    if (object != null) {
                        // The status arrives as the string "true", not a JSON boolean.
                        if (object.get("status").getAsString().equals("true")) {
                            if (object.has("CurrentBalance") && !object.get("CurrentBalance").isJsonNull()) {
                                // The balance is kept both in CurrentBalance for tip decisions and
                                // in the current_balance preference, which onPaymentSuccess later
                                // adds the captured amount to.
                                CurrentBalance = Float.parseFloat(object.get("CurrentBalance").getAsString());
                                Constant.sPref.edit().putString("current_balance", object.get("CurrentBalance").getAsString()).commit();
                                txt_user_balence.setText(getString(R.string.your_current_balance)+" "+CurrentBalance);
                            }
                        }
                    }
                } else if (response.code() == Constant.auth) {
                    if (mArcLoader != null && mArcLoader.isShowing()) {
                        mArcLoader.dismiss();
                    }
                    dialogUtils.OpenDialogSecurity(ActivityUserReview.this, getString(R.string.authorization_fail));
                } else {
                    if (mArcLoader != null && mArcLoader.isShowing()) {
                        mArcLoader.dismiss();
                    }
                    Utitlity.showInternetInfo(ActivityUserReview.this);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (mArcLoader != null && mArcLoader.isShowing()) {
                    mArcLoader.dismiss();
                }
                // Only timeouts show a message here; other failures just close the loader and
                // leave the balance at its previous value.
                if (t instanceof SocketTimeoutException) {
                    Log.e("onFailure", "Socket Time out. Please try again.");
                    Utitlity.ShowHttpErrorMessage(ActivityUserReview.this, "Socket Time out. Please try again.");
                }
            }
        });
    }

    /**
     * Returns all five chips to tag "0" and the outlined style; callers then restyle the chosen
     * chip.
     */
    private void resetPreAmountView() {
        tv_amount_1.setTag("0");
        tv_amount_1.setBackground(getResources().getDrawable(R.drawable.tips_box));
        tv_amount_1.setTextColor(getResources().getColor(R.color.colorPrimary));

        tv_amount_2.setTag("0");
        tv_amount_2.setBackground(getResources().getDrawable(R.drawable.tips_box));
        tv_amount_2.setTextColor(getResources().getColor(R.color.colorPrimary));

        tv_amount_3.setTag("0");
        tv_amount_3.setBackground(getResources().getDrawable(R.drawable.tips_box));
        tv_amount_3.setTextColor(getResources().getColor(R.color.colorPrimary));

        tv_other.setTag("0");
        tv_other.setBackground(getResources().getDrawable(R.drawable.tips_box));
        tv_other.setTextColor(getResources().getColor(R.color.colorPrimary));

        tv_notips.setTag("0");
        tv_notips.setBackground(getResources().getDrawable(R.drawable.tips_box));
        tv_notips.setTextColor(getResources().getColor(R.color.colorPrimary));

    }

    /**
     * Opens the Razorpay checkout for the given amount in rupees. The result comes back through
     * onPaymentSuccess or onPaymentError.
     */
    public void startPayment(double amount) {
        final Checkout co = new Checkout();
        try {
            co.setImage(R.drawable.logo_icon);
            JSONObject options = new JSONObject();
            options.put("name", getResources().getString(R.string.ucabs_user_taxi_app));
            options.put("description", getResources().getString(R.string.addtip_to_driver));
            options.put("currency", "INR");
            // Razorpay expects the smallest currency unit, so 37.5 rupees becomes
            // Math.round(3750.0), which is 3750 paise.
            options.put("amount", Math.round(amount * 100));
            JSONObject preFill = new JSONObject();
            preFill.put("email", Constant.sPref.getString("email", ""));
            preFill.put("contact", Constant.sPref.getString("mobile", ""));
            // org.json parses this literal even with the unquoted key and single-quoted value.
            preFill.put("theme", new JSONObject("{color:'#EE1C25'}"));
            options.put("prefill", preFill);
            // Any exception while building the options is only printed, so no checkout opens and
            // no listener callback follows.
            co.open(this, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Confirms the payment on the server side, then records the tip. The payment is fetched by id,
     * captured for its full amount, and its paid amount is added to the cached balance before
     * addTipsToDriver runs on the UI thread.
     */
    @Override
    public void onPaymentSuccess(String razorpayPaymentID) {
        // the Razorpay client calls block: they run on a thread of their own, off the main thread
        new Thread(new Runnable() {
        @Override
        public void run() {
        try {
            try {
                // The client is built from the merchant key pair stored as string resources.
                RazorpayClient razorpay = new RazorpayClient(getResources().getString(R.string.razorpay_merchant_key), getResources().getString(R.string.razorpay_secret_key));
                Payment payment = razorpay.Payments.fetch(razorpayPaymentID);
                // The fetched amount is in paise, the same unit startPayment sent.
                int amount=payment.get("amount");
                String payment_Id = payment.get("id");
                JSONObject options = new JSONObject();
                options.put("amount", amount);
                // Capturing with the fetched amount settles exactly what was authorized, so for
                // 3750 paise the capture is also 3750.
                razorpay.Payments.capture(razorpayPaymentID,options);

                // Converted to Float so dividing by 100 below gives rupees with decimals rather
                // than integer division.
                Float reportExpenditure = new Float(amount);
                // Read on the worker thread from the balance cached by CheckUserBalance or a
                // previous tip, defaulting to 0.
                double previousBalance = Double.parseDouble(Constant.sPref.getString("current_balance", "0"));
                // Views, dialogs and the tip request must run on the main thread, so the remaining
                // work is posted there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                try {
                    // With a previous balance of 12.5 and 3750 paise captured, the cached balance
                    // becomes 12.5 + 37.5 = 50.0, enough to cover the whole tip the server records
                    // next.
                    double currentBalance = previousBalance + (reportExpenditure / 100);
                    SharedPreferences.Editor editor = Constant.sPref.edit();
                    editor.putString("current_balance", "" + currentBalance);
                    editor.commit();
                    String String_ReportExpenditure = String.valueOf(reportExpenditure / 100);
                    // Sends the full tip from the edit text as the amount, the captured rupees as
                    // chargedAmount and the Razorpay payment id as transactionId.
                    addTipsToDriver(edtAmount.getText().toString().trim(), String_ReportExpenditure,payment_Id);
                } catch (Exception e1) {
                }
                    }
                });
            } catch (RazorpayException e) {
                // The exception message only goes to standard output.
                System.out.println(e.getMessage());
                // paid, but the tip not recorded: the user is told
                Utitlity.showSomethingWrongOnUiThread(ActivityUserReview.this);
            }
        } catch (Exception e) {
            // Catches anything else thrown on the worker thread, such as building the options
            // JSON, and shows the same generic error.
            Utitlity.showSomethingWrongOnUiThread(ActivityUserReview.this);
        }
        }
        }).start();

    }

    /**
     * Records a tip on the server. finalAmount is the whole tip, chargedAmount is what an external
     * payment covered ("0" when none did), and transactionId is the payment id or empty.
     */
    private void addTipsToDriver(String finalAmount, String chargedAmount, String transactionId) {
        mArcLoader = new SimpleArcDialog(this);
        ArcConfiguration config = new ArcConfiguration(this);
        config.setLoaderStyle(SimpleArcLoader.STYLE.SIMPLE_ARC);
        mArcLoader.setConfiguration(config);
        mArcLoader.show();
        JsonObject params = new JsonObject();
        params.addProperty("userId", userId);
        params.addProperty("companyId", Constant.sPref.getString("companyId", ""));
        params.addProperty("bookingId", bookingId);
        params.addProperty("chargedAmount", chargedAmount);
        params.addProperty("driverId", driverId);
        params.addProperty("amount", finalAmount);
        params.addProperty("transactionId", transactionId);
        // Tips go to the separate Node service client, not the RestAdapter.createAPI client used
        // for balance and ratings, and are sent without the sign key signature.
        API api = RestAdapter.createNodeAPIMicroService();
        Call<JsonObject> call = api.addTip(Constant.sPref.getString("AuthToken", ""), params);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject object = response.body();
                    if (object != null && object.get("status").getAsString().equals("true")) {
                        if (mArcLoader != null && mArcLoader.isShowing()) {
                            mArcLoader.dismiss();
                        }
                        // The server's new balance replaces the cached current_balance when
                        // present.
                        if (object.has("userBalance") && !object.get("userBalance").isJsonNull()) {
                            SharedPreferences.Editor editor = Constant.sPref.edit();
                            editor.putString("current_balance", object.get("userBalance").getAsString());
                            editor.commit();
                        }
                        String message = String.format(getString(R.string.your_tip_credited),driver_name);
                        // Set before the dialog is built so the OK handler sees the tip as given.
                        isTipGiven = true;
                        Dialog dialog = new DialogUtils(ActivityUserReview.this).buildDialogAlert(new CallbackAlert() {
                            @Override
                            public void onOk(Dialog dialog) {
                                dialog.dismiss();
                                // The screen closes only when the review is done too; otherwise
                                // the rating section stays.
                                if(isTipGiven && isReviewGiven) {
                                    onBackPressed();
                                }
                            }
                        },message);
                        dialog.show();

                        // Hiding the card stops a second tip from being sent from this screen.
                        cardTips.setVisibility(View.GONE);

                    } else {
                        if (mArcLoader != null && mArcLoader.isShowing()) {
                            mArcLoader.dismiss();
                        }
                        // A non-true status shows the server's own message and leaves the tip card
                        // open for another try.
                        String message = object.get("message").getAsString();
                        Dialog dialog = new DialogUtils(ActivityUserReview.this).buildDialogAlert(new CallbackAlert() {
                            @Override
                            public void onOk(Dialog dialog) {
                                dialog.dismiss();
                            }
                        },message);
                        dialog.show();
                    }
                } else if (response.code() == Constant.auth) {
                    if (mArcLoader != null && mArcLoader.isShowing()) {
                        mArcLoader.dismiss();
                    }
                    dialogUtils.OpenDialogSecurity(ActivityUserReview.this, getString(R.string.authorization_fail));
                } else {
                    if (mArcLoader != null && mArcLoader.isShowing()) {
                        mArcLoader.dismiss();
                    }
                    Utitlity.showInternetInfo(ActivityUserReview.this);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (mArcLoader != null && mArcLoader.isShowing()) {
                    mArcLoader.dismiss();
                }
                // Unlike CheckUserBalance, any failure other than a timeout shows the network
                // message here.
                if (t instanceof SocketTimeoutException) {
                    Log.e("onFailure", "Socket Time out. Please try again.");
                    Utitlity.ShowHttpErrorMessage(ActivityUserReview.this, "Socket Time out. Please try again.");
                } else {
                    Utitlity.showInternetInfo(ActivityUserReview.this);
                }
            }
        });
    }

    /**
     * Every error code, including gateway errors, is reported as a cancellation; the tip card
     * stays open so the rider can try again.
     */
    @Override
    public void onPaymentError(int code, String response) {
        try {
            showPopupMessage(getResources().getString(R.string.payment_cancelled_by_user));
        } catch (Exception e) {
        }
    }

    /**
     * Shows a message dialog whose buttons both just dismiss it.
     */
    private void showPopupMessage(String message) {
        Dialog dialog = new DialogUtils(this).buildDialogMessage(new CallbackMessage() {
            @Override
            public void onSuccess(Dialog dialog) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onCancel(Dialog dialog) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, message, true);
        // Not cancelable, so the rider has to press a button to close it.
        dialog.setCancelable(false);
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Loads the customer's saved Stripe cards and keeps the default one in primaryCardData. The
     * add tip handler uses that value to decide whether to charge the card or ask for one.
     */
    private void requestGetStripeCardList() {
        this.mArcLoader = new SimpleArcDialog(this);
        ArcConfiguration configuration = new ArcConfiguration(this);
        configuration.setLoaderStyle(SimpleArcLoader.STYLE.SIMPLE_ARC);
        this.mArcLoader.setConfiguration(configuration);
        this.mArcLoader.show();
        // The base URL is the stored registration URL plus "customers/", authorized with the
        // stored Stripe key, and the call asks for the cards of the stored customer id.
        RestAdapterStripe.createAPIRest(Constant.sPref.getString("Stripe_Customer_Register_Url", "") + "customers/", Constant.sPref.getString("stripeKey", "")).StripeCardList(Constant.sPref.getString("Cus_id", "")).enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (mArcLoader != null && mArcLoader.isShowing()) {
                    mArcLoader.dismiss();
                }
                // On failure primaryCardData keeps its previous value.
                call.cancel();
            }

            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    if (mArcLoader != null && mArcLoader.isShowing()) {
                        mArcLoader.dismiss();
                    }
                    JsonObject object = response.body();
                    String default_source = "";
                    // A null or missing default_source leaves the empty string, so no card id
                    // matches.
                    if (object.has("default_source")) {
                        if (!object.get("default_source").isJsonNull())
                            default_source = object.get("default_source").getAsString();
                    }

                    // The cards are read from sources.data; an empty array leaves primaryCardData
                    // unchanged.
                    JsonArray array = object.getAsJsonObject("sources").getAsJsonArray("data");
                    if (array.size() != 0) {
                        for (int i = 0; i < array.size(); i++) {
                            JsonObject object1 = array.get(i).getAsJsonObject();

                            // Only the card whose id equals the default source is kept; the others
                            // are skipped.
                            if (object1.get("id").getAsString().equals(default_source)) {
                                CardData cardData = new CardData();
                                // The object is assigned before its fields are filled, so the
                                // fields set below end up in primaryCardData itself.
                                primaryCardData = cardData;

                                // Address fields turn JSON null into an empty string.
                                if (object1.get("address_city").isJsonNull()) {
                                    cardData.setAddress_city("");
                                } else {
                                    cardData.setAddress_city("" + object1.get("address_city").getAsString());
                                }
                                if (object1.get("address_country").isJsonNull()) {
                                    cardData.setAddress_country("");
                                } else {
                                    cardData.setAddress_country("" + object1.get("address_country").getAsString());
                                }
                                if (object1.get("address_line1").isJsonNull()) {
                                    cardData.setAddress_line1("");
                                } else {
                                    cardData.setAddress_line1("" + object1.get("address_line1").getAsString());
                                }
                                if (object1.get("address_line2").isJsonNull()) {
                                    cardData.setAddress_line2("");
                                } else {
                                    cardData.setAddress_line2("" + object1.get("address_line2").getAsString());
                                }
                                if (object1.get("address_state").isJsonNull()) {
                                    cardData.setAddress_state("");
                                } else {
                                    cardData.setAddress_state("" + object1.get("address_state").getAsString());
                                }
                                if (object1.get("address_zip").isJsonNull()) {
                                    cardData.setAddress_zip("");
                                } else {
                                    cardData.setAddress_zip("" + object1.get("address_zip").getAsString());
                                }

                                // The remaining fields are set only when present and non-null;
                                // missing ones keep CardData's defaults.
                                if (object1.has("id") && !object1.get("id").isJsonNull())
                                    cardData.setId("" + object1.get("id").getAsString());
                                if (object1.has("brand") && !object1.get("brand").isJsonNull())
                                    cardData.setBrand("" + object1.get("brand").getAsString());
                                if (object1.has("customer") && !object1.get("customer").isJsonNull())
                                    cardData.setCustomer("" + object1.get("customer").getAsString());
                                if (object1.has("exp_month") && !object1.get("exp_month").isJsonNull())
                                    cardData.setExp_month(object1.get("exp_month").getAsInt());
                                if (object1.has("exp_year") && !object1.get("exp_year").isJsonNull())
                                    cardData.setExp_year(object1.get("exp_year").getAsInt());
                                if (object1.has("fingerprint") && !object1.get("fingerprint").isJsonNull())
                                    cardData.setFingerprint("" + object1.get("fingerprint").getAsString());
                                if (object1.has("funding") && !object1.get("funding").isJsonNull())
                                    cardData.setFunding("" + object1.get("funding").getAsString());
                                if (object1.has("last4") && !object1.get("last4").isJsonNull())
                                    cardData.setLast4("" + object1.get("last4").getAsString());
                                if (object1.has("metadata") && !object1.get("metadata").isJsonNull()) {
                                    JsonObject metadata = object1.get("metadata").getAsJsonObject();
                                    if (metadata.has("DateAdded") && !metadata.get("DateAdded").isJsonNull())
                                        cardData.setMetadata("" + metadata.get("DateAdded").getAsString());
                                }
                                if (object1.has("name") && !object1.get("name").isJsonNull())
                                    cardData.setName("" + object1.get("name").getAsString());

                                // Marks the card as the chosen one.
                                cardData.setIsselect(true);
                            }
                        }
                    }
                } else if (response.code() == Constant.auth) {
                    if (mArcLoader != null && mArcLoader.isShowing()) {
                        mArcLoader.dismiss();
                    }
                    dialogUtils.OpenDialogSecurity(ActivityUserReview.this, getString(R.string.authorization_fail));
                } else {
                    if (mArcLoader != null && mArcLoader.isShowing()) {
                        mArcLoader.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Overrides a click hook from a supertype; this screen attaches its own listeners in initData,
     * so this does nothing.
     */
    @Override
    public void onClick(View view) {

    }

    /**
     * Only request code 104 with result code 104 reloads the cards; any other result leaves
     * primaryCardData as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The card added on the card screen is the one to charge.
        if (requestCode == 104 && resultCode == 104) {
            // The reload only refreshes primaryCardData; the rider has to tap add tip again to
            // send the tip.
            requestGetStripeCardList();
        }
    }

    /**
     * Layout for this screen, supplied through the BaseActivity hook.
     */
    @Override
    int GetContentView() {
        return R.layout.activity_user_rating;
    }

    /**
     * Context handed to BaseActivity through its hook.
     */
    @Override
    Context GetContext() {
        return ActivityUserReview.this;
    }

    /**
     * Sends the star rating and review text for the booking, and on success hides the rating
     * section and closes the screen if the tip step is also done.
     */
    private void UserRatingCall() {
        mArcLoader = new SimpleArcDialog(this);
        ArcConfiguration config = new ArcConfiguration(this);
        config.setLoaderStyle(SimpleArcLoader.STYLE.SIMPLE_ARC);
        mArcLoader.setConfiguration(config);
        mArcLoader.show();

        // Typed text is sent as is; empty text is replaced by a label chosen from the star band.
        String strReview = "";
        if (!edt_write_review.getText().toString().equals("")) {
            strReview = edt_write_review.getText().toString();
        } else {
            // The bands are half-open: 3.5 stars falls in [3, 4) and sends satisfactory, 4.5 sends
            // good, and only exactly 5 sends excellent.
            if (properRatingbar.getRating() >= 1 && properRatingbar.getRating() < 2) {
                strReview = getResources().getString(R.string.poor);
            } else if (properRatingbar.getRating() >= 2 && properRatingbar.getRating() < 3) {
                strReview = getResources().getString(R.string.average);
            } else if (properRatingbar.getRating() >= 3 && properRatingbar.getRating() < 4) {
                strReview = getResources().getString(R.string.satisfactory);
            } else if (properRatingbar.getRating() >= 4 && properRatingbar.getRating() < 5) {
                strReview = getResources().getString(R.string.good);
            } else if (properRatingbar.getRating() == 5) {
                strReview = getResources().getString(R.string.excellent);
            }
        }

        API api = RestAdapter.createAPI();
        String random = Tools.getRandomNumber();
        // This signature is the MD5 of the sign key, the random number and the driver id, not the
        // user id used for the balance.
        String key = Tools.createMD5(Constant.sPref.getString("SIGN_KEY", "") + random + driverId);
        Call<JsonObject> callRateBooking = api.addUserRating(Constant.sPref.getString("AuthToken", ""),
                key,
                random,
                Constant.sPref.getString("companyId", ""),
                driverId, userId,
                strReview, String.valueOf(properRatingbar.getRating()),
                bookingId
        );

        callRateBooking.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject object = response.body();
                    if (mArcLoader != null && mArcLoader.isShowing()) {
                        mArcLoader.dismiss();
                    }
                    if (object != null) {
                        // The status string has three handled values: "true", "false" and
                        // "failed".
                        if (object.get("status").getAsString().equals("true")) {
                            isReviewGiven = true;
                            llRatingView.setVisibility(View.GONE);
                            // With the tip already done, the screen finishes directly instead of
                            // going through onBackPressed.
                            if(isTipGiven){
                                finish();
                            }
                        } else if (object.get("status").getAsString().equals("false")) {
                            // Error "1" sends the rider to the login screen on a fresh task,
                            // clearing this one; the error text is still shown afterwards.
                            if (object.get("error").getAsString().equals("1")) {

                                Intent intent = new Intent(ActivityUserReview.this, ActivityLoginRegister.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                            Utitlity.showMkError(ActivityUserReview.this, object.get("error").getAsString());
                        } else if (object.get("status").getAsString().equals("failed")) {
                            // A failed status shows the error only for error "3".
                            if (object.get("error").getAsString().equals("3")) {
                                Utitlity.showMkError(ActivityUserReview.this, object.get("error").getAsString());
                            }
                        }
                    }
                } else if (response.code() == Constant.auth) {
                    if (mArcLoader != null && mArcLoader.isShowing()) {
                        mArcLoader.dismiss();
                    }
                    dialogUtils.OpenDialogSecurity(ActivityUserReview.this, getString(R.string.authorization_fail));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Logs every failure; only timeouts reach the rider as a message.
                Log.e("onFailure", "" + t.getMessage());
                if (mArcLoader != null && mArcLoader.isShowing()) {
                    mArcLoader.dismiss();
                }
                if (t instanceof SocketTimeoutException) {
                    Log.e("onFailure", "Socket Time out. Please try again.");
                    Utitlity.ShowHttpErrorMessage(ActivityUserReview.this, "Socket Time out. Please try again.");
                }
            }
        });
    }

    /**
     * The back key is ignored until both the rating and the tip are done, except in tip-only mode
     * where the back arrow is shown.
     */
    @Override
    public void onBackPressed() {
        if((isReviewGiven && isTipGiven)||ivBack.getVisibility() == View.VISIBLE)
        super.onBackPressed();
    }
}
