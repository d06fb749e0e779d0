/*
 * Hosts the add-money fragment for a trip and turns a finished gateway payment into a wallet
 * credit. On creation it sets up the toolbar, reads the caller's balance and screen code from the
 * intent extras, and places the fragment, which receives the same extras. When the gateway reports
 * success, a background thread fetches and captures the payment, adds it to the stored balance and
 * posts the credit to the server. The server's reply stores its balance and shows a dialog that,
 * on success, sets a result for the caller and closes the screen.
 */
package soltabex.me.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.razorpay.Payment;
import com.razorpay.PaymentResultListener;
import com.razorpay.RazorpayClient;
import com.razorpay.RazorpayException;

import java.net.SocketTimeoutException;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import soltabex.me.Constant.Constant;
import soltabex.me.Fragment.FragmentAddMoneyTrip;
import soltabex.me.Networking.RestAdapter;
import soltabex.me.R;
import soltabex.me.Utility.Tools;
import soltabex.me.Utility.Utitlity;
import soltabex.me.customanimation.SimpleArcDialog;
import soltabex.me.customview.CallbackMessage;
import soltabex.me.customview.DialogUtils;

public class ActivityWalletTrip extends BaseActivity implements PaymentResultListener {
    /**
     * Static, so these hold the views of the most recently created instance until another one
     * replaces them.
     */
    public static TextView tvTitle;
    public static RelativeLayout rlMainView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private ActionBar actionBar;
    /**
     * Set from the "wallet_screen" extra and used as the result code when the activity closes
     * after a successful top-up.
     */
    int whichscreen;
    /**
     * Stays 0 unless the "wallet_balance" extra is non-zero; its absolute value is returned as the
     * due amount.
     */
    float walletBalance;

    @Override
    int GetContentView() {
        return R.layout.activity_wallet_trip;
    }

    @Override
    Context GetContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();
    }

    Bundle bundle;
    DialogUtils dialogUtils;
    SimpleArcDialog mArcLoader;

    private void initToolbar() {
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        rlMainView = (RelativeLayout) findViewById(R.id.rlMainView);
        dialogUtils = new DialogUtils(this);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle(R.string.add_money_small_text);
        // Finds the toolbar child TextView whose text equals the toolbar title, gives it the asset
        // font and size, and stops at the first match.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View view = toolbar.getChildAt(i);

            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                tv.setGravity(2);

                tv.setTextColor(Color.BLACK);
                Typeface myTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(),
                        "fonts/"
                                + getResources().getString(R.string.karla_regular));
                if (tv.getText().equals(toolbar.getTitle())) {
                    tv.setTypeface(myTypeface);
                    tv.setTextSize(22);

                    break;
                }
            }
        }
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leaving by the navigation icon returns result code 0, the value of
                    // Activity.RESULT_CANCELED.
                    setResult(0);
                    finish();
                }
            });
        }
        bundle = getIntent().getExtras();
        if (bundle != null) {
            // getFloat gives 0 for a missing key, so a missing or zero extra leaves walletBalance
            // at 0.
            if (bundle.getFloat("wallet_balance") != 0) {
                walletBalance = bundle.getFloat("wallet_balance");
            }

            whichscreen = bundle.getInt("wallet_screen");
        }

        // The AddCard flag is cleared each time this screen opens; apply writes it asynchronously.
        Constant.sPrefEdit.putBoolean("AddCard", false);

        Constant.sPrefEdit.apply();

        FragmentAddMoneyTrip fragmentAddMoney = new FragmentAddMoneyTrip();
        // The fragment receives the activity's own extras, which may be null.
        fragmentAddMoney.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_wallet, fragmentAddMoney).commit();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void onPaymentSuccess(String s) {
        // Runs on a new thread because the gateway client calls block; any exception other than
        // RazorpayException falls to the outer catch and shows the same generic error.
        new Thread(new Runnable() {
        @Override
        public void run() {
        try {
            // the network calls below block: they run on this thread, off the main thread
            RazorpayClient razorpay = null;
            try {
                String accountNumber = getResources().getString(R.string.razorpay_merchant_key);
                String accountPassword = getResources().getString(R.string.razorpay_secret_key);
                razorpay = new RazorpayClient(accountNumber, accountPassword);
                // The payment ID handed in by the gateway is used to fetch the payment and read
                // its amount and ID, and the capture below asks for that same amount.
                Payment payment = razorpay.Payments.fetch(s);
                int amount = (Integer) payment.get("amount");
                String txnId = (String) payment.get("id");

                JSONObject options = new JSONObject();
                options.put("amount", amount);
                razorpay.Payments.capture(s, options);
                Float money = new Float(amount);
                double currentBalnce = Double.parseDouble(Constant.sPref.getString("current_balance", "0"));
                // The gateway amount is in the currency's smallest unit, so it is divided by 100:
                // a stored "100.0" and an amount of 25000 give 350.0.
                currentBalnce = currentBalnce + money / 100.0F;
                SharedPreferences.Editor editor = Constant.sPref.edit();
                editor.putString("current_balance", "" + currentBalnce);
                editor.commit();

                // The credited amount goes to the server as a string, so 25000 becomes "250.0",
                // together with the payment ID.
                addToWallet("" + money / 100.0F, txnId);
            } catch (RazorpayException e) {
                System.out.println(e.getMessage());
                // paid, but not credited: the user is told
                Utitlity.showSomethingWrongOnUiThread(ActivityWalletTrip.this);
            }
        } catch (Exception e) {
            Utitlity.showSomethingWrongOnUiThread(ActivityWalletTrip.this);
        }
        }
        }).start();
    }

    @Override
    public void onPaymentError(int i, String s) {
        try {
            // Type 2 with amount 0.0 only shows the cancellation message, because the dialog
            // callbacks act only on type 1, so the activity stays open.
            showPopupMessage(getResources().getString(R.string.payment_cancelled_by_user), 2, 0.0);
        } catch (Exception e) {
        }
    }

    private void addToWallet(String amount, String paymentID) {
        Call<JsonObject> mCall;
        // add razor payID in request
        String saltCode = Tools.getRandomNumber();
        String apiSignature = Tools.createMD5(Constant.sPref.getString("SIGN_KEY",
                "") + saltCode + Constant.sPref.getString("id", ""));
        mCall = RestAdapter.createAPI().addToWallet(Constant.sPref.getString("AuthToken", ""), apiSignature, saltCode,
                Constant.sPref.getString("companyId", ""), Constant.sPref.getString("id", ""),
                amount, paymentID);

        // Retrofit on Android delivers these callbacks on the main thread, so the dialogs below
        // can be shown even though addToWallet is called from the payment thread.
        mCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject json = response.body();
                    if (json != null) {
                        // Status is compared as the string "true"; a null body is ignored with no
                        // message.
                        if (json.get("status").getAsString().equals("true")) {
                            SharedPreferences.Editor sPrefEdit = Constant.sPref.edit();
                            // The server's balance replaces the locally added one, and the success
                            // dialog receives the amount as a double.
                            sPrefEdit.putString("current_balance", json.get("current_balance").getAsString());
                            sPrefEdit.commit();
                            showPopupMessage(getResources().getString(R.string.add_money_successful), 1, Double.parseDouble(amount));

                        } else {
                            Utitlity.showMkError(ActivityWalletTrip.this, json.get("error").getAsString());
                        }
                    }
                } else if (response.code() == Constant.auth) {
                    if (mArcLoader != null) {
                        if (mArcLoader.isShowing())
                            mArcLoader.dismiss();
                    }
                    // A response with the status code held in Constant.auth opens the
                    // authorization-failure dialog; other unsuccessful codes show the
                    // internet-info message.
                    dialogUtils.OpenDialogSecurity(ActivityWalletTrip.this, getString(R.string.authorization_fail));
                } else {
                    Utitlity.showInternetInfo(ActivityWalletTrip.this);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A socket timeout gets its own message; any other failure shows the internet-info
                // message.
                if (t instanceof SocketTimeoutException) {
                    Log.e("onFailure", "Socket Time out. Please try again.");
                    Utitlity.ShowHttpErrorMessage(ActivityWalletTrip.this, "Socket Time out. Please try again.");
                } else {
                    Utitlity.showInternetInfo(ActivityWalletTrip.this);
                }
            }
        });
    }
    Dialog dialogWallet;
    /**
     * type 1 marks a successful top-up: for it, both dialog buttons dismiss the dialog, set the
     * result and finish, while any other type only dismisses.
     */
    private void showPopupMessage(String message, int type, double walletAmount) {
        DialogUtils dialogUtils = new DialogUtils(this);

        dialogWallet = dialogUtils.buildDialogMessage(new CallbackMessage() {
            @Override
            public void onSuccess(Dialog dialog) {
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                if (type == 1) {
                    // When the caller passed screen code 103, the result carries the driver,
                    // booking and discounted-amount extras from the incoming bundle, plus the
                    // added amount and the absolute due amount as strings; a balance of -40.5
                    // gives "40.5".
                    if(whichscreen==103)
                    {
                        Intent in=new Intent();
                        in.putExtra("driverid",bundle.getString("driverid"));
                        in.putExtra("added_amount","" +walletAmount);
                        in.putExtra("due_amount",""+Math.abs(walletBalance));
                        in.putExtra("bookingid", bundle.getString("bookingid"));
                        in.putExtra("amount_after_discount", bundle.getString("amount_after_discount"));
                        setResult(whichscreen,in);
                    }
                    else {
                        setResult(whichscreen);
                    }
                    finish();


                }
            }

            @Override
            public void onCancel(Dialog dialog) {
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                if (type == 1) {

                    if(whichscreen==103)
                    {
                        Intent in=new Intent();
                        in.putExtra("driverid", bundle.getString("driverid"));
                        in.putExtra("added_amount","" +walletAmount);
                        in.putExtra("due_amount",""+Math.abs(walletBalance));
                        in.putExtra("bookingid",bundle.getString("bookingid"));
                        in.putExtra("amount_after_discount", bundle.getString("amount_after_discount"));
                        setResult(whichscreen,in);
                    }
                    else {
                        setResult(whichscreen);
                    }
                    finish();
                }
            }
        }, message, false);
        // Not cancelable, so the user must press one of the dialog buttons, which run the
        // callbacks above.
        dialogWallet.setCancelable(false);
        if (dialogWallet!=null)
        {
            if (!dialogWallet.isShowing())
            {
                dialogWallet.show();
            }
        }
    }
}
