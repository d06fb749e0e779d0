/*
 * Adds a payment card for the signed-in user and then returns to whichever screen opened it. The
 * card is entered through a CreditCardView that opens CardEditActivity, and the values it returns
 * land in the str_ fields. Tapping save validates those fields and starts a chain of asynchronous
 * calls, each launched from the previous one's success callback: token creation, attaching the
 * card to the Stripe customer, making it the default, and recording it on the app server. When
 * opened with "from" = "AddMoney", the chain goes on to charge the card and credit the wallet. All
 * steps share one loader dialog in mArcLoader and read keys, URLs and ids from Constant.sPref.
 */
package soltabex.me.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cooltechworks.creditcarddesign.CardEditActivity;
import com.cooltechworks.creditcarddesign.CreditCardView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import soltabex.me.Constant.Constant;
import soltabex.me.Model.CardData;
import soltabex.me.Networking.RestAdapter;
import soltabex.me.Networking.RestAdapterStripe;
import soltabex.me.R;
import soltabex.me.Utility.Tools;
import soltabex.me.Utility.Utitlity;
import soltabex.me.customanimation.ArcConfiguration;
import soltabex.me.customanimation.SimpleArcDialog;
import soltabex.me.customanimation.SimpleArcLoader;
import soltabex.me.customview.CallbackMessage;
import soltabex.me.customview.DialogUtils;

/**
 * Every network step reports failures the same way: an auth status code opens the security dialog,
 * other error responses show Stripe's error.message, and transport failures show the internet info
 * message.
 */
public class ActivityAddCardDetails extends BaseActivity {

    /**
     * Back control; the result it sets depends on isFrom.
     */
    private RelativeLayout layout_back_arrow;
    private TextView txt_header_save;
    private LinearLayout layout_cardcontain;
    /**
     * Loader shared by the whole request chain; requestStripeToken and requestStripeCardSubcripe
     * each replace it with a new dialog, and the callbacks dismiss whichever dialog it holds at
     * the time.
     */
    SimpleArcDialog mArcLoader;
    /**
     * The card fields start empty so the save checks fail until CardEditActivity has returned data
     * through onActivityResult.
     */
    private String str_cvv = "";
    private String str_cardno = "";
    private String str_expery = "";
    private String str_holder = "";
    /**
     * Month and year are not entered directly; the save handler splits them out of str_expery just
     * before the token request.
     */
    private String str_month = "";
    private String str_year = "";

    /**
     * Handles to the token and add-card calls, assigned each time those requests are built.
     */
    private Call<JsonObject> callbackStripetoken = null;
    private Call<JsonObject> callbackStripeAddCard = null;
    /**
     * Caller tag from the "from" extra; it stays "" when the extra is absent, so the equals checks
     * below never run on null.
     */
    private String isFrom = "";

    /**
     * Layout that holds the back arrow, save label and card container looked up in onCreate.
     */
    @Override
    int GetContentView() {
        return R.layout.activity_add_card_details;
    }

    @Override
    Context GetContext() {
        return ActivityAddCardDetails.this;
    }

    /**
     * Does nothing; every click is handled by the listeners set in onCreate and addCardListener.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read the caller tag first, because both the back handler and requestUserTokanPhp branch
        // on it.
        if (getIntent().hasExtra("from")) {
            isFrom = getIntent().getStringExtra("from");
        }
        layout_back_arrow = (RelativeLayout) findViewById(R.id.layout_back_arrow);
        layout_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // From a review the caller gets an explicit RESULT_CANCELED; every other caller
                // just sees the activity finish.
                if (isFrom.equals("AddReview")) {
                    setResult(RESULT_CANCELED);
                    finish();
                } else {
                    finish();
                }
            }
        });
        txt_header_save = (TextView) findViewById(R.id.txt_header_save);
        layout_cardcontain = (LinearLayout) findViewById(R.id.layout_cardcontain);
        // Shows the placeholder card before any real values exist, so the user has something to
        // tap.
        populate();
        txt_header_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order (expiry, card number, month, year, CVC, holder name,
                // network) and only the first failure is reported; an empty expiry reports the
                // "enter year" message.
                if (str_expery != null && !str_expery.equals("")) {
                    // "MM/YY" is five characters, so anything shorter is rejected before the
                    // split; for example, "08/27" passes and gives month "08" and year "27".
                    if (str_expery.length() < 5) {
                        OpenDialog(getResources().getString(R.string.please_enter_validyear));

                    } else {
                        // expiry is entered as MM/YY
                        String[] str = str_expery.split("/");
                        str_month = str[0];
                        str_year = str[1];

                        if (str_cardno != null && !str_cardno.equals("")) {
                            if (str_month != null && !str_month.equals("")) {
                                if (str_year != null && !str_year.equals("")) {
                                    if (str_cvv != null && !str_cvv.equals("")) {
                                        if (str_holder != null && !str_holder.equals("")) {
                                            // Only with all fields present and a connection
                                            // available does the Stripe chain start; otherwise
                                            // nothing is sent.
                                            if (Utitlity.isNetworkAvailable(ActivityAddCardDetails.this)) {
                                                requestStripeToken();
                                            } else {
                                                Utitlity.showInternetInfo(ActivityAddCardDetails.this);
                                            }
                                        } else {
                                            OpenDialog(getResources().getString(R.string.please_enter_card_name));

                                        }
                                    } else {
                                        OpenDialog(getResources().getString(R.string.please_enter_cvc));

                                    }
                                } else {
                                    OpenDialog(getResources().getString(R.string.please_enter_year));

                                }
                            } else {
                                OpenDialog(getResources().getString(R.string.please_enter_month));

                            }
                        } else {
                            OpenDialog(getResources().getString(R.string.please_enter_card_number));

                        }
                    }
                } else {
                    OpenDialog(getResources().getString(R.string.please_enter_year));
                }
            }
        });

    }

    private void populate() {
        final CreditCardView creditcard = new CreditCardView(this);
        creditcard.setCVV("xxx");
        creditcard.setCardHolderName("xxx xxx xxx ");
        creditcard.setCardExpiry("xx/xx");
        creditcard.setCardNumber("xxxx xxxx xxxx xxxx");
        layout_cardcontain.addView(creditcard);
        // Tapping the placeholder opens the editor with request code 0, which onActivityResult
        // treats as a full replacement.
        addCardListener(creditcard);

    }

    /**
     * Following the framework signature, the first parameter (pos) carries the request code and
     * the second (requestCode) carries the result code, so the check below tests for RESULT_OK.
     */
    @Override
    public void onActivityResult(final int pos, final int requestCode, final Intent data) {

        if (requestCode == RESULT_OK) {
            // Clears the container first, so after a request-code-0 result it holds only the newly
            // built card.
            layout_cardcontain.removeAllViews();
            String cardHolderName = data.getStringExtra("card_holder_name");
            String cardNumber = data.getStringExtra("card_number");
            String expiry = data.getStringExtra("card_expiry");
            String cvv = data.getStringExtra("card_cvv");
            // The str_ fields are what the save handler validates and what requestStripeToken
            // sends, so every successful edit overwrites them.
            str_cvv = data.getStringExtra("card_cvv");
            str_cardno = data.getStringExtra("card_number");
            str_expery = data.getStringExtra("card_expiry");
            str_holder = data.getStringExtra("card_holder_name");
            // Request code 0, the only code addCardListener uses, rebuilds the view and reattaches
            // the listener; any other code updates the existing child at that index instead.
            if (pos == 0) {
                final CreditCardView creditcard = new CreditCardView(this);
                creditcard.setCVV(cvv);
                creditcard.setCardHolderName(cardHolderName);
                creditcard.setCardExpiry(expiry);
                creditcard.setCardNumber(cardNumber);
                layout_cardcontain.addView(creditcard);
                addCardListener(creditcard);
            } else {
                CreditCardView creditCardView = (CreditCardView) layout_cardcontain.getChildAt(pos);
                creditCardView.setCardExpiry(expiry);
                creditCardView.setCardNumber(cardNumber);
                creditCardView.setCardHolderName(cardHolderName);
                creditCardView.setCVV(cvv);
            }
        }
    }

    /**
     * Each card view opens CardEditActivity for a result with request code 0, so the edited values
     * come back through onActivityResult.
     */
    private void addCardListener(CreditCardView creditCardView) {
        creditCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(ActivityAddCardDetails.this, CardEditActivity.class);
                startActivityForResult(intent, 0);

            }

        });
    }

    /**
     * Shows a message dialog in which both the confirm and cancel callbacks simply dismiss it;
     * used for validation errors and Stripe error messages.
     */
    public void OpenDialog(String str_msg) {
        DialogUtils materialDialog = new DialogUtils(ActivityAddCardDetails.this);
        Dialog dialog = materialDialog.buildDialogMessage(new CallbackMessage() {
            @Override
            public void onSuccess(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }
        }, str_msg);
        dialog.show();
    }

    // Creates a Stripe card token from the entered card details.
    private void requestStripeToken() {
        // A fresh loader is created and shown here, and stays up across the following add-card
        // step; each callback path dismisses it only when the chain stops.
        mArcLoader = new SimpleArcDialog(this);
        ArcConfiguration config = new ArcConfiguration(this);
        config.setLoaderStyle(SimpleArcLoader.STYLE.SIMPLE_ARC);
        mArcLoader.setConfiguration(config);
        mArcLoader.show();
        // The publishable key and base URL both come from preferences; missing entries fall back
        // to "".
        String strKey = Constant.sPref.getString("stripeKey", "");
        // Sends the raw card fields, including the month and year split out by the save handler,
        // to get a single-use token.
        callbackStripetoken = RestAdapterStripe.createAPIRest(Constant.sPref.getString("Stripe_Customer_Register_Url", ""), strKey).
                stripeToken((str_cvv), (str_month), (str_year), (str_holder), (str_cardno));
        callbackStripetoken.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if ((response.isSuccessful())) {
                    JsonObject Jobject = response.body();
                    // The token id from the response body is what the add-card step attaches to
                    // the customer.
                    JsonElement token = Jobject.get("id");
                    Log.e("Stripe token", "=>" + token.toString());
                    // Connectivity is checked again between steps, because the chain can run for a
                    // while after the first check.
                    if (Utitlity.isNetworkAvailable(ActivityAddCardDetails.this)) {
                        requestStripeAddCard(token.getAsString());

                    } else {
                        if (mArcLoader != null && mArcLoader.isShowing()) {
                            mArcLoader.dismiss();
                        }
                        Utitlity.showInternetInfo(ActivityAddCardDetails.this);
                    }
                } else if (response.code() == Constant.auth) {
                    if (mArcLoader != null) {
                        if (mArcLoader.isShowing()) {
                            mArcLoader.dismiss();
                        }
                    }
                    Constant.dialogUtils.OpenDialogSecurity(ActivityAddCardDetails.this, getString(R.string.authorization_fail));
                } else {

                    if (mArcLoader != null) {
                        if (mArcLoader.isShowing()) {
                            mArcLoader.dismiss();
                        }
                    }
                    try {
                        // Stripe wraps failures as {"error":{"message":...}}; that message is
                        // shown as is, and an unreadable or unparsable body falls back to the
                        // generic internet message.
                        JSONObject Jobjerror = new JSONObject(response.errorBody().string());
                        JSONObject Jobjerr = Jobjerror.getJSONObject("error");
                        String msg = Jobjerr.getString("message");
                        OpenDialog(msg);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Utitlity.showInternetInfo(ActivityAddCardDetails.this);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Utitlity.showInternetInfo(ActivityAddCardDetails.this);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Cancels the failed call and closes the loader so the screen is usable again.
                call.cancel();
                if (mArcLoader != null) {
                    if (mArcLoader.isShowing()) {
                        mArcLoader.dismiss();
                    }
                }
                Utitlity.showInternetInfo(ActivityAddCardDetails.this);
            }
        });

    }

    // Adds the tokenized card to the Stripe customer, tagged with today's date.
    private void requestStripeAddCard(String token) {
        // Builds today's date as yyyy-MM-dd for the card's DateAdded metadata. Calendar.MONTH
        // counts from 0, hence the +1.
        Calendar calendar = Calendar.getInstance();
        String str_year = "" + calendar.get(Calendar.YEAR);
        String str_month = "" + (calendar.get(Calendar.MONTH) + 1);
        String str_day = "" + calendar.get(Calendar.DAY_OF_MONTH);

        // Pads one-digit month and day with a zero, so month 3 and day 7 become "03" and "07" and
        // the string always has the same width.
        if (str_month.length() < 2) {
            str_month = "0" + str_month;
        }

        if (str_day.length() < 2) {
            str_day = "0" + str_day;
        }
        final String date = str_year + "-" + str_month + "-" + str_day;
        // The customer-specific base URL is the register URL plus "customers/<Cus_id>/", so this
        // request targets the stored customer.
        callbackStripeAddCard = RestAdapterStripe.createAPIRest(Constant.sPref.getString("Stripe_Customer_Register_Url", "")
                + "customers/" + Constant.sPref.getString("Cus_id", "") + "/", Constant.sPref.getString("stripeKey", "")).
                stripeAddcardCustomer(token, date);
        callbackStripeAddCard.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                // On success a flag is persisted so the rest of the app can see that a card now
                // exists.
                if ((response.isSuccessful())) {
                    JsonObject Jobject = response.body();
                    SharedPreferences.Editor editor = Constant.sPref.edit();
                    editor.putBoolean("AddCard", true);
                    editor.commit();
                    if (Jobject.has("id")) {
                        if (!Jobject.get("id").isJsonNull()) {
                            Jobject.get("id").getAsString();
                        }
                    }
                    // The token-step loader is dismissed before requestStripeCardSubcripe assigns
                    // and shows a new one, so the field then points at the dialog that the later
                    // steps close.
                    if (mArcLoader != null) {
                        if (mArcLoader.isShowing()) {
                            mArcLoader.dismiss();
                        }
                    }
                    // The response id is the new card's id, which becomes the customer's default
                    // in the next step.
                    requestStripeCardSubcripe(Jobject.get("id").getAsString());

                    // If no card list is cached yet, it is set to an empty list and a reload from
                    // Stripe is started alongside the default-card request.
                    if (Constant.cardlist == null || Constant.cardlist.isEmpty()) {
                        if (Utitlity.isNetworkAvailable(ActivityAddCardDetails.this)) {
                            Constant.cardlist = new ArrayList<>();
                            requestStripeAddCard();
                        } else {
                            Utitlity.showInternetInfo(ActivityAddCardDetails.this);
                        }
                    }
                } else if (response.code() == Constant.auth) {
                    if (mArcLoader != null) {
                        if (mArcLoader.isShowing()) {
                            mArcLoader.dismiss();
                        }
                    }
                    Constant.dialogUtils.OpenDialogSecurity(ActivityAddCardDetails.this, getString(R.string.authorization_fail));
                } else {

                    if (mArcLoader != null) {
                        if (mArcLoader.isShowing()) {
                            mArcLoader.dismiss();
                        }
                    }
                    try {
                        // Same error-body handling as the token step: Stripe's message is shown if
                        // it can be read, otherwise the generic message.
                        JSONObject Jobjerror = new JSONObject(response.errorBody().string());
                        JSONObject Jobjerr = Jobjerror.getJSONObject("error");
                        String msg = Jobjerr.getString("message");
                        OpenDialog(msg);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Utitlity.showInternetInfo(ActivityAddCardDetails.this);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Utitlity.showInternetInfo(ActivityAddCardDetails.this);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Any transport failure closes the loader and ends the chain.
                call.cancel();
                if (mArcLoader != null) {
                    if (mArcLoader.isShowing()) {
                        mArcLoader.dismiss();
                    }
                }
                Utitlity.showInternetInfo(ActivityAddCardDetails.this);
            }
        });

    }


    // Charges the card and credits the wallet with the charged amount.
    private void requestStripeChargeCard(String source) {
        // "Addmony" and "Addmony_amt" are set elsewhere; when the flag is off, a fixed amount of 1
        // is charged.
        boolean payfor = Constant.sPref.getBoolean("Addmony", false);
        float TotalAmount = 1f;
        String addmony = Constant.sPref.getString("Addmony_amt", "");
        Calendar c = Calendar.getInstance();
        System.out.println("Current time => " + c.getTime());
        // The timestamp goes only into the charge description.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formattedDate = df.format(c.getTime());
        String payDesc = "";
        if (payfor) {
            // Float.parseFloat throws on an empty or non-numeric amount, so the stored amount has
            // to be a valid number whenever the flag is true.
            TotalAmount = Float.parseFloat(addmony);
            payDesc = TotalAmount + " add money in Wallet  " + formattedDate;
        } else {
            payDesc = TotalAmount + " first charge in Wallet add money " + formattedDate;
        }
        // Keeps the amount in major units (for example "12.5") for the wallet call, before it is
        // scaled for Stripe.
        final String planamount = TotalAmount + "";
        // Stripe expects the amount in the smallest currency unit
        TotalAmount = TotalAmount * 100;
        Log.e("TotalAmount 1", "==>" + TotalAmount);
        // Rounding absorbs float error: 19.99f * 100 evaluates to about 1998.9999, which round
        // makes 1999, whereas a plain cast would give 1998. The default amount of 1 becomes 100.
        int finalvalue  = (int)Math.round(TotalAmount);
        Log.e("TotalAmount ", "==>" + finalvalue);
        String strKey = Constant.sPref.getString("stripeKey", "");
        // Charges the given card for the stored customer in the stored currency, using the
        // description built above.
        RestAdapterStripe.createAPIRest(Constant.sPref.getString("Stripe_Customer_Register_Url", ""), strKey).
                stripeChargeCard(finalvalue, (Constant.sPref.getString("stripeCurrency", "")), source, (Constant.sPref.getString("Cus_id", "")), (payDesc)).
                enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if ((response.isSuccessful())) {
                            JsonObject Jobject = response.body();
                            Log.e("Stripe Charge Card", "=>" + Jobject.toString());
                            // The charge id is passed to the app server so the wallet credit can
                            // be tied to this charge.
                            JsonElement chargeid = Jobject.get("id");

                            // addmony wallet
                            if (Utitlity.isNetworkAvailable(ActivityAddCardDetails.this)) {
                                // Credits the wallet with the unscaled amount, for example "12.5"
                                // rather than 1250.
                                addToWallet("" + planamount, chargeid.getAsString());
                            } else {
                                if (mArcLoader != null) {
                                    if (mArcLoader.isShowing()) {
                                        mArcLoader.dismiss();
                                    }
                                }
                                Log.e("CALL SERVICE", "==============>" + false);
                                Utitlity.showInternetInfo(ActivityAddCardDetails.this);
                            }

                            // Enqueueing is asynchronous, so the loader is dismissed here straight
                            // after the wallet request is sent, not when it finishes.
                            if (mArcLoader != null) {
                                if (mArcLoader.isShowing()) {
                                    mArcLoader.dismiss();
                                }
                            }

                        } else if (response.code() == Constant.auth) {
                            if (mArcLoader != null) {
                                if (mArcLoader.isShowing()) {
                                    mArcLoader.dismiss();
                                }
                            }
                            Constant.dialogUtils.OpenDialogSecurity(ActivityAddCardDetails.this, getString(R.string.authorization_fail));
                        } else {
                            if (mArcLoader != null) {
                                if (mArcLoader.isShowing()) {
                                    mArcLoader.dismiss();
                                }
                            }
                            try {
                                // Error handling matches the earlier Stripe steps.
                                JSONObject Jobjerror = new JSONObject(response.errorBody().string());
                                JSONObject Jobjerr = Jobjerror.getJSONObject("error");
                                String msg = Jobjerr.getString("message");
                                OpenDialog(msg);

                            } catch (JSONException e) {
                                e.printStackTrace();
                                Utitlity.showInternetInfo(ActivityAddCardDetails.this);
                            } catch (IOException e) {
                                e.printStackTrace();
                                Utitlity.showInternetInfo(ActivityAddCardDetails.this);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        call.cancel();
                        if (mArcLoader != null) {
                            if (mArcLoader.isShowing()) {
                                mArcLoader.dismiss();
                            }
                        }
                        Utitlity.showInternetInfo(ActivityAddCardDetails.this);
                    }
                });

    }

    /**
     * Credits the wallet on the app server. The request is signed with an MD5 over the sign key, a
     * random value and the user id, and the random value is sent alongside so the server can
     * rebuild the same hash.
     */
    private void addToWallet(String TotalAmount, String chargeid) {
        String str_random = Tools.getRandomNumber();
        String str_key = Constant.sPref.getString("SIGN_KEY", "");
        String sign = Tools.createMD5(str_key + str_random + Constant.sPref.getString("id", ""));
        Call<JsonObject> callbackaddtowallet = RestAdapter.createAPI().addToWallet(Constant.sPref.getString("AuthToken", ""), sign, str_random, Constant.sPref.getString("companyId", ""),
                (Constant.sPref.getString("id", "")), TotalAmount, chargeid);
        callbackaddtowallet.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if ((response.isSuccessful())) {
                    JsonObject Jobject = response.body();
                    Log.e(Constant.TAG, "onResponse-addtowallet" + Jobject);

                    // A null body is ignored; the screen stays open with no message.
                    if (Jobject != null) {
                        String status = Jobject.get("status").getAsString();

                        // The server reports success as the string "true" in "status", and an
                        // error text in "error" otherwise.
                        if (status.equals("true")) {

                            SharedPreferences.Editor editor=Constant.sPref.edit();
                            // Clears the pending add-money flag and amount so a later card add
                            // does not charge again, then returns result 102 to the caller.
                            editor.putBoolean("Addmony",false);
                            editor.putString("Addmony_amt","");
                            editor.commit();
                            setResult(102);
                            finish();
                        } else {
                            Utitlity.showMkError(ActivityAddCardDetails.this, Jobject.get("error").getAsString());
                        }
                    }

                } else if (response.code()==Constant.auth){
                    if(mArcLoader!=null){
                        if(mArcLoader.isShowing()){
                            mArcLoader.dismiss();
                        }
                    }
                    Constant.dialogUtils.OpenDialogSecurity(ActivityAddCardDetails.this,getString(R.string.authorization_fail));
                } else {
                    // Non-auth HTTP errors from the app server show the generic message without
                    // parsing the body.
                    Utitlity.showInternetInfo(ActivityAddCardDetails.this);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A socket timeout gets its own retry message; other failures fall back to the
                // generic one.
                if (t instanceof SocketTimeoutException) {
                    Log.e("onFailure", "Socket Time out. Please try again.");
                    Utitlity.ShowHttpErrorMessage(ActivityAddCardDetails.this, "Socket Time out. Please try again.");
                } else {
                    Utitlity.showInternetInfo(ActivityAddCardDetails.this);
                }

            }
        });
    }


    // Loads the customer's Stripe cards into Constant.cardlist, marking the default one.
    private void requestStripeAddCard() {
        // Lists the stored customer, whose response carries its card sources and default_source.
        String strUrl = Constant.sPref.getString("Stripe_Customer_Register_Url", "") + "customers/";
        Log.e("Striper", "===>" + strUrl);
        RestAdapterStripe.createAPIRest(strUrl, Constant.sPref.getString("stripeKey", "")).
                StripeCardList(Constant.sPref.getString("Cus_id", "")).
                enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if ((response.isSuccessful())) {
                            JsonObject Jobject = response.body();
                            // The loader is closed as soon as a successful list response arrives.
                            if (mArcLoader != null) {
                                if (mArcLoader.isShowing()) {
                                    mArcLoader.dismiss();
                                }
                            }
                            // The shared list is replaced with a new instance on each successful
                            // load, so it never keeps stale entries.
                            Constant.cardlist = new ArrayList<>();
                            Constant.cardlist.clear();
                            String defaultsource = "";
                            // default_source stays "" when absent or null, so no card is marked
                            // selected in that case.
                            if (Jobject.has("default_source")) {
                                if (!Jobject.get("default_source").isJsonNull()) {
                                    defaultsource = Jobject.get("default_source").getAsString();
                                }
                            }

                            // The cards sit under sources.data in the customer object; each
                            // element becomes one CardData.
                            JsonArray jsonArray = Jobject.getAsJsonObject("sources").getAsJsonArray("data");
                            Log.e("Card list Array", "Size ==" + jsonArray.size());
                            for (int i = 0; i < jsonArray.size(); i++) {
                                CardData mData = new CardData();
                                JsonObject js_tmp = jsonArray.get(i).getAsJsonObject();
                                js_tmp.get("id");
                                // Address fields that are JSON null become "", while the optional
                                // fields below are left at their CardData defaults when missing or
                                // null.
                                if (js_tmp.get("address_city").isJsonNull()) {
                                    mData.setAddress_city("");
                                } else {
                                    mData.setAddress_city("" + js_tmp.get("address_city").getAsString());
                                }
                                if (js_tmp.get("address_country").isJsonNull()) {
                                    mData.setAddress_country("");
                                } else {
                                    mData.setAddress_country("" + js_tmp.get("address_country").getAsString());
                                }
                                if (js_tmp.get("address_line1").isJsonNull()) {
                                    mData.setAddress_line1("");
                                } else {
                                    mData.setAddress_line1("" + js_tmp.get("address_line1").getAsString());
                                }
                                if (js_tmp.get("address_line2").isJsonNull()) {
                                    mData.setAddress_line2("");
                                } else {
                                    mData.setAddress_line2("" + js_tmp.get("address_line2").getAsString());
                                }
                                if (js_tmp.get("address_state").isJsonNull()) {
                                    mData.setAddress_state("");
                                } else {
                                    mData.setAddress_state("" + js_tmp.get("address_state").getAsString());
                                }
                                if (js_tmp.get("address_zip").isJsonNull()) {
                                    mData.setAddress_zip("");
                                } else {
                                    mData.setAddress_zip("" + js_tmp.get("address_zip").getAsString());
                                }
                                if (js_tmp.has("id")) {

                                    if (!js_tmp.get("id").isJsonNull()) {
                                        mData.setId("" + js_tmp.get("id").getAsString());

                                    }
                                }
                                if (js_tmp.has("brand")) {
                                    if (!js_tmp.get("brand").isJsonNull()) {
                                        mData.setBrand("" + js_tmp.get("brand").getAsString());

                                    }
                                }
                                if (js_tmp.has("customer")) {
                                    if (!js_tmp.get("customer").isJsonNull()) {
                                        mData.setCustomer("" + js_tmp.get("customer").getAsString());

                                    }
                                }
                                if (js_tmp.has("exp_month")) {
                                    if (!js_tmp.get("exp_month").isJsonNull()) {
                                        mData.setExp_month(js_tmp.get("exp_month").getAsInt());

                                    }
                                }
                                if (js_tmp.has("exp_year")) {
                                    if (!js_tmp.get("exp_year").isJsonNull()) {
                                        mData.setExp_year(js_tmp.get("exp_year").getAsInt());

                                    }
                                }
                                if (js_tmp.has("fingerprint")) {
                                    if (!js_tmp.get("fingerprint").isJsonNull()) {
                                        mData.setFingerprint("" + js_tmp.get("fingerprint").getAsString());

                                    }
                                }
                                if (js_tmp.has("funding")) {
                                    if (!js_tmp.get("funding").isJsonNull()) {
                                        mData.setFunding("" + js_tmp.get("funding").getAsString());

                                    }
                                }
                                if (js_tmp.has("last4")) {
                                    if (!js_tmp.get("last4").isJsonNull()) {
                                        mData.setLast4("" + js_tmp.get("last4").getAsString());

                                    }
                                }
                                // Only the DateAdded key of the metadata object is kept, the same
                                // value requestStripeAddCard(String) stored when the card was
                                // attached.
                                if (js_tmp.has("metadata")) {
                                    if (!js_tmp.get("metadata").isJsonNull()) {
                                        JsonObject meta = js_tmp.get("metadata").getAsJsonObject();

                                        if (meta.has("DateAdded")) {
                                            if (!meta.get("DateAdded").isJsonNull()) {
                                                mData.setMetadata("" + meta.get("DateAdded").getAsString());

                                            }
                                        }
                                    }
                                }
                                if (js_tmp.has("name")) {
                                    if (!js_tmp.get("name").isJsonNull()) {
                                        mData.setName("" + js_tmp.get("name").getAsString());

                                    }
                                }
                                // Marks the card whose id equals the customer's default source, so
                                // at most one entry is selected when ids are unique.
                                if (js_tmp.get("id").getAsString().equals(defaultsource)) {
                                    mData.setIsselect(true);
                                } else {
                                    mData.setIsselect(false);
                                }

                                Log.e("Json Cardlist", "==>" + js_tmp.get("id").getAsString());

                                Constant.cardlist.add(mData);
                            }
                        } else if (response.code() == Constant.auth) {
                            if (mArcLoader != null) {
                                if (mArcLoader.isShowing()) {
                                    mArcLoader.dismiss();
                                }
                            }
                            Constant.dialogUtils.OpenDialogSecurity(ActivityAddCardDetails.this, getString(R.string.authorization_fail));
                        } else {

                            // This failure path shows Stripe's message but leaves the loader as it
                            // is.
                            try {
                                JSONObject Jobject = new JSONObject(response.errorBody().string());
                                JSONObject Jobjerror = Jobject.getJSONObject("error");
                                String msg = Jobjerror.getString("message");
                                OpenDialog(msg);

                            } catch (JSONException e) {
                                e.printStackTrace();
                                Utitlity.showInternetInfo(ActivityAddCardDetails.this);
                            } catch (IOException e) {
                                e.printStackTrace();
                                Utitlity.showInternetInfo(ActivityAddCardDetails.this);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // A failed list load only shows the internet message; the list stays as it
                        // was before the request.
                        call.cancel();
                        Utitlity.showInternetInfo(ActivityAddCardDetails.this);
                    }
                });

    }


    // Makes the added card the customer's default source, then stores it on the app server.
    private void requestStripeCardSubcripe(String cardid) {
        // Replaces the shared loader with a new one that covers this step and requestUserTokanPhp.
        mArcLoader = new SimpleArcDialog(this);
        ArcConfiguration config = new ArcConfiguration(this);
        config.setLoaderStyle(SimpleArcLoader.STYLE.SIMPLE_ARC);
        mArcLoader.setConfiguration(config);
        mArcLoader.show();
        // Sets the given card as the stored customer's default source.
        RestAdapterStripe.createAPIRest(Constant.sPref.getString("Stripe_Customer_Register_Url", "") + "customers/", Constant.sPref.getString("stripeKey", "")).
                StripeDefaultCard("" + Constant.sPref.getString("Cus_id", ""), cardid).
                enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if ((response.isSuccessful())) {
                            JsonObject Jobject = response.body();
                            Jobject.get("default_source");
                            // After Stripe accepts the default, the card id is sent with the user
                            // id to the app server.
                            requestUserTokanPhp(Constant.sPref.getString("id", ""), cardid);

                        } else if (response.code() == Constant.auth) {
                            if (mArcLoader != null) {
                                if (mArcLoader.isShowing()) {
                                    mArcLoader.dismiss();
                                }
                            }
                            Constant.dialogUtils.OpenDialogSecurity(ActivityAddCardDetails.this, getString(R.string.authorization_fail));
                        } else {
                            if (mArcLoader != null) {
                                if (mArcLoader.isShowing()) {
                                    mArcLoader.dismiss();
                                }
                            }
                            try {
                                // Error handling matches the other Stripe steps.
                                JSONObject Jobject = new JSONObject(response.errorBody().string());
                                JSONObject Jobjerror = Jobject.getJSONObject("error");
                                String msg = Jobjerror.getString("message");
                                OpenDialog(msg);

                            } catch (JSONException e) {
                                e.printStackTrace();
                                Utitlity.showInternetInfo(ActivityAddCardDetails.this);
                            } catch (IOException e) {
                                e.printStackTrace();
                                Utitlity.showInternetInfo(ActivityAddCardDetails.this);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        call.cancel();
                        if (mArcLoader != null) {
                            if (mArcLoader.isShowing()) {
                                mArcLoader.dismiss();
                            }
                        }
                        Utitlity.showInternetInfo(ActivityAddCardDetails.this);
                    }
                });

    }


    /**
     * Records the card id for the user on the app server and then decides where the flow goes,
     * based on isFrom.
     */
    private void requestUserTokanPhp(String uid, String token) {
        // Uses only the auth token, with no MD5 signature as in addToWallet.
        Call<JsonObject> callback = RestAdapter.createAPI().updateUsertokan(Constant.sPref.getString("AuthToken", ""), uid, token);
        callback.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if ((response.isSuccessful())) {
                    JsonObject Jobject = response.body();
                    String status = Jobject.get("status").getAsString();
                    // A "true" status closes the loader before routing, because the add-money
                    // branch continues without a loader of its own.
                    if (status.equals("true")) {
                        if (mArcLoader != null) {
                            if (mArcLoader.isShowing()) {
                                mArcLoader.dismiss();
                            }
                        }
                        // Callers tell outcomes apart by result code: 103 for booking
                        // confirmation, 104 for review, and 102 later from addToWallet for
                        // add-money.
                        if (isFrom.equals("ConfrimBooking")) {
                            setResult(103);
                            finish();
                        } else if (isFrom.equals("AddReview")) {
                            setResult(104);
                            finish();
                        } else if (isFrom.equals("AddMoney")) {
                            // The card id doubles as the charge source, so the new default card is
                            // what gets charged.
                            requestStripeChargeCard(token);
                        } else {
                            // Any other caller, including one with no "from" extra, just returns.
                            finish();
                        }


                    } else {
                        if (mArcLoader != null && mArcLoader.isShowing()) {
                            mArcLoader.dismiss();
                        }
                        // A non-"true" status shows the server's "error" text and leaves the
                        // screen open so the user can try again.
                        Utitlity.showMkError(ActivityAddCardDetails.this, Jobject.get("error").getAsString());
                    }

                } else if (response.code() == Constant.auth) {
                    if (mArcLoader != null) {
                        if (mArcLoader.isShowing()) {
                            mArcLoader.dismiss();
                        }
                    }
                    Constant.dialogUtils.OpenDialogSecurity(ActivityAddCardDetails.this, getString(R.string.authorization_fail));
                } else {
                    if (mArcLoader != null) {
                        if (mArcLoader.isShowing()) {
                            mArcLoader.dismiss();
                        }
                    }
                    // Non-auth HTTP errors show the generic message.
                    Utitlity.showInternetInfo(ActivityAddCardDetails.this);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Cancels and closes the loader; the Stripe card already attached is not rolled
                // back.
                call.cancel();

                if (mArcLoader != null) {
                    if (mArcLoader.isShowing()) {
                        mArcLoader.dismiss();
                    }
                }
                Utitlity.showInternetInfo(ActivityAddCardDetails.this);
            }
        });

    }
}
