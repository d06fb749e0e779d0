/*
 * Hosts the add-money screen: it sets up the toolbar, places FragmentAddMoneyTrip in fl_wallet
 * with the launching intent's extras, and receives the Razorpay checkout results as the
 * PaymentResultListener. On a successful payment, a background thread fetches the payment by id
 * and captures its full amount. It then raises the locally stored current_balance and calls
 * addToWallet, which posts the amount and payment id to the backend in a signed request. A server
 * reply with status "true" replaces current_balance with the server's figure and opens a dialog
 * whose buttons finish the activity, using the wallet_screen extra as the result code. A payment
 * error only shows a cancellation dialog.
 */
package soltabex.me.Activity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.razorpay.Payment;
import com.razorpay.PaymentResultListener;
import com.razorpay.RazorpayClient;
import com.razorpay.RazorpayException;

import java.net.SocketTimeoutException;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import soltabex.me.Constant.Constant;
import soltabex.me.Fragment.FragmentAddMoneyTrip;
import soltabex.me.Networking.RestAdapter;
import soltabex.me.R;
import soltabex.me.Utility.MyApplication;
import soltabex.me.Utility.Tools;
import soltabex.me.Utility.Utitlity;
import soltabex.me.customanimation.SimpleArcDialog;
import soltabex.me.customview.CallbackMessage;
import soltabex.me.customview.DialogUtils;

/**
 * The SharedPreferences from MyApplication are read and written by the network and payment
 * callbacks; tvTitle and rlMainView are static, so they hold the views of the most recently
 * created instance.
 */
public class ActivityAddMoneyTrip extends AppCompatActivity implements PaymentResultListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private SharedPreferences sPref;
    private ActionBar actionBar;
    public static TextView tvTitle;
    public static RelativeLayout rlMainView;
    Bundle bundle;
    /**
     * Result code handed to setResult when the success dialog closes; it is read from the
     * wallet_screen extra and stays 0 when the intent has no extras.
     */
    int whichscreen;
    float walletBalance;
    DialogUtils dialogUtils;
    SimpleArcDialog mArcLoader;
    Dialog dialogWallet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_trip);
        ButterKnife.bind(this);
        dialogUtils = new DialogUtils(this);
        initToolbar();
    }
    /**
     * Besides styling the toolbar, this reads the intent extras and attaches the fragment, so it
     * must run after ButterKnife.bind has filled the toolbar field.
     */
    private void initToolbar() {
        sPref = MyApplication.getPreferences(this);
        tvTitle = findViewById(R.id.tvTitle);
        rlMainView = findViewById(R.id.rlMainView);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle(R.string.add_money_small_text);


        // Every TextView child is recoloured up to and including the title. Only the child whose
        // text equals getTitle gets the Karla font at size 22, and the loop stops at that first
        // match.
        for(int i = 0; i < toolbar.getChildCount(); ++i) {
            View child = toolbar.getChildAt(i);
            if(child instanceof TextView) {

                TextView tv = (TextView)child;
                tv.setGravity(2);
                tv.setTextColor(Color.BLACK);
                Typeface regular_customFont = Typeface.createFromAsset(this.getApplicationContext().getAssets(), "fonts/"+getResources().getString(R.string.karla_regular));
                if (tv.getText().equals(toolbar.getTitle())) {
                    //we are interested only in title
                    //change typeface here
                    tv.setTypeface(regular_customFont);
                    tv.setTextSize(22);
                    break;
                }
            }


        }

        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    {
                        // Up navigation returns result 0, whereas the success dialog returns
                        // whichscreen.
                        setResult(0);
                        finish();

                    }
                }
            });
        }

        bundle=getIntent().getExtras();
        if(bundle!=null)
        {
            // getFloat yields 0 for a missing key, so walletBalance stays 0 either way when no
            // balance is passed.
            if(bundle.getFloat("wallet_balance")!=0)
                walletBalance=bundle.getFloat("wallet_balance");
            whichscreen=bundle.getInt("wallet_screen");
        }

        /* Add money to wallet start here*/

        SharedPreferences.Editor editor=sPref.edit();
        // Committed synchronously before the fragment is created, so the fragment starts with
        // AddCard already false.
        editor.putBoolean("AddCard",false);
        editor.commit();
        FragmentAddMoneyTrip fragment=new FragmentAddMoneyTrip();
        // The same extras, which may be null, become the fragment's arguments.
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_wallet, fragment).commit();


        /* Add money to wallet end here*/

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The signature is the MD5 of SIGN_KEY, a fresh random number and the user id. The random
     * number is sent alongside it so the server can rebuild the signature. The amount arrives in
     * rupees as text, as built in onPaymentSuccess.
     */
    private void addToWallet( String amount, String paymentId) {
        String token_id = sPref.getString("AuthToken", "");
        String randomNum = Tools.getRandomNumber();
        String signature = Tools.createMD5(sPref.getString("SIGN_KEY", "") + randomNum + sPref.getString("id", ""));
        Call<JsonObject> call = RestAdapter.createAPI().addToWallet(token_id, signature, randomNum,
                sPref.getString("companyId", ""), sPref.getString("id", ""),amount,paymentId);
        call.enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {


                if (response.isSuccessful()) {
                    JsonObject resp = response.body();

                    if (resp != null) {
                        // status is compared as the string "true"; a successful response with a
                        // null body shows nothing.
                        if (resp.get("status").getAsString().equals("true")) {
                            SharedPreferences.Editor edit = sPref.edit();
                            // The server's balance overwrites the value onPaymentSuccess wrote
                            // locally just before this call.
                            edit.putString("current_balance", resp.get("current_balance").getAsString());
                            edit.commit();
                            OpenDialog(getResources().getString(R.string.Added_to_wallet));

                        } else {
                            Utitlity.showMkError(ActivityAddMoneyTrip.this, resp.get("error").getAsString());
                        }
                    }
                } else if (response.code() == Constant.auth) {
                    if (mArcLoader != null && mArcLoader.isShowing()) {
                        mArcLoader.dismiss();
                    }

                    dialogUtils.OpenDialogSecurity(ActivityAddMoneyTrip.this, getString(R.string.authorization_fail));
                } else {
                    Utitlity.showInternetInfo(ActivityAddMoneyTrip.this);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Timeouts get their own retry message; every other failure is treated as a
                // connectivity problem.
                if (t instanceof SocketTimeoutException) {
                    Log.e("onFailure", "Socket Time out. Please try again.");
                    Utitlity.ShowHttpErrorMessage(ActivityAddMoneyTrip.this, "Socket Time out. Please try again.");
                } else {
                    Utitlity.showInternetInfo(ActivityAddMoneyTrip.this);
                }


            }
        });

    }
    /**
     * Both buttons close the dialog and finish with whichscreen, so the caller learns the top-up
     * succeeded whichever button is pressed.
     */
    public void OpenDialog(String message)
    {
        DialogUtils dialogUtils=new DialogUtils(this);
        Dialog dialog= dialogUtils.buildDialogMessage(new CallbackMessage() {
            @Override
            public void onSuccess(Dialog dialog) {
                dialog.dismiss();
                setResult(whichscreen);
                finish();
            }
            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
                setResult(whichscreen);
                finish();
            }
        },message);
        dialog.show();
    }

    /**
     * s is the Razorpay payment id. The fetch and capture calls run on the new thread, and
     * failures are reported through the on-UI-thread helper.
     */
    @Override
    public void onPaymentSuccess(String s) {

        new Thread(new Runnable() {
        @Override
        public void run() {
        Payment payment;
        try {
            // the Razorpay client calls block: they run on this thread, off the main thread
            RazorpayClient razorpayClient;

            try {
                razorpayClient = new RazorpayClient(getResources().getString(R.string.razorpay_merchant_key), getResources().getString(R.string.razorpay_secret_key));
                payment=razorpayClient.Payments.fetch(s);

                // The amount is in paise, the smallest currency unit, and the same figure is
                // passed to capture so the whole authorised sum is taken.
                int amount = payment.get("amount");
                String id=payment.get("id");

                JSONObject options = new JSONObject();
                options.put("amount", amount);
                razorpayClient.Payments.capture(s, options);
                // amount is in paise
                Float a = new Float(amount);
                double wallet= Double.parseDouble((sPref.getString("current_balance","0")));
                // Worked example: with amount 50000, a/100 is 500.0. A stored balance of "120.5"
                // becomes 620.5 and is saved as "620.5", and "500.0" is sent to addToWallet.
                double new_balance=wallet+a/100;
                try {
                    SharedPreferences.Editor editor=sPref.edit();
                    editor.putString("current_balance",new_balance+"");
                    editor.commit();
                    // Runs after the local balance is saved; any exception from these lines is
                    // swallowed, so a failure here shows no message.
                    addToWallet(String.valueOf(a / 100),id);
                }catch(Exception ex)
                {}

            }catch(RazorpayException e1)
            {
                try {
                    System.out.println(e1.getMessage());
                }catch(Exception ex)
                {}
                // paid, but not credited: the user is told
                Utitlity.showSomethingWrongOnUiThread(ActivityAddMoneyTrip.this);

            }
        }
        catch (Exception ex)
        {
            // Exceptions other than RazorpayException also land here, such as a non-numeric
            // current_balance in parseDouble or an error building the capture options.
            Utitlity.showSomethingWrongOnUiThread(ActivityAddMoneyTrip.this);
        }
        }
        }).start();

    }

    /**
     * Neither the error code nor the response text is read, so every failure shows the same
     * cancellation message. The dialog is made non-cancelable, so it closes only through its
     * buttons.
     */
    @Override
    public void onPaymentError(int i, String response)
    {
        try {

            dialogWallet = new DialogUtils(this).buildDialogMessage(new CallbackMessage() {
                @Override
                public void onSuccess(Dialog dialog) {
                    {
                        if (dialog != null && dialog.isShowing())
                            dialog.dismiss();
                    }
                }

                @Override
                public void onCancel(Dialog dialog) {
                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();
                }
            }, getResources().getString(R.string.payment_cancelled_by_user), true);
            dialogWallet.setCancelable(false);
            if (dialogWallet != null && !dialogWallet.isShowing()) {
                dialogWallet.show();
            }
        }catch(Exception ex)
        {

        }
    }
}
