/*
 * Lets the user top up a wallet balance by picking a preset amount chip or typing an amount, then
 * paying through one of two routes chosen by the stored PaymentMethodType. When that value is "2",
 * tapping Add Money opens Razorpay Checkout. On success the payment is fetched and captured on a
 * worker thread, and its amount is credited. Any other value makes initData load the customer's
 * saved cards from the Stripe-style endpoint into the shared Constant.cardlist, and Add Money
 * charges the selected card. Both routes end in addToWallet, which posts a signed credit request
 * and stores the returned balance in the shared preferences.
 */
package soltabex.me.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.razorpay.Checkout;
import com.razorpay.Payment;
import com.razorpay.PaymentResultListener;
import com.razorpay.RazorpayClient;
import com.razorpay.RazorpayException;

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

import soltabex.me.Activity.ActivityAddCardDetails;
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
import soltabex.me.customview.EditTextView;

/**
 * Wallet top-up screen. A chip's tag of "1" marks it as highlighted and "0" as outlined, and the
 * filled or outlined background and text colour always change together with the tag.
 */
@SuppressWarnings("ALL")
public class AddMoneyFragment extends BaseFragment implements PaymentResultListener {

    @BindView(R.id.rlMainView)
    RelativeLayout rlMainView;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.txtWallet_Amount)
    TextView txtWallet_Amount;
    @BindView(R.id.tv_amount_1)
    TextView tv_amount_1;
    @BindView(R.id.tv_amount_2)
    TextView tv_amount_2;
    @BindView(R.id.tv_amount_5)
    TextView tv_amount_5;
    @BindView(R.id.tv_amount_10)
    TextView tv_amount_10;
    @BindView(R.id.tv_amount_25)
    TextView tv_amount_25;
    @BindView(R.id.tv_amount_50)
    TextView tv_amount_50;
    @BindView(R.id.tv_amount_100)
    TextView tv_amount_100;
    @BindView(R.id.txtAddMoney)
    TextView txtAddMoney;
    @BindView(R.id.edtAmount)
    EditTextView edtAmount;

    /**
     * Preset chip amounts, read from the comma-separated MyWallet preference. initData writes
     * indexes 0 to 6 into the seven chips.
     */
    String[] Wallet;

    /**
     * Progress dialog for the card requests. Each request replaces it with a new instance, so
     * dismiss calls reach only the latest one.
     */
    SimpleArcDialog mArcLoader;

    Double minAmount;

    /**
     * Refreshes the balance line while the view exists. It is registered in initData and
     * unregistered in onDestroyView.
     */
    BroadcastReceiver balanceReceiver;

    @Override
    int GetContentView() {
        return R.layout.fragment_addmoney;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife must bind the views before initData runs, because initData reads every bound
        // field.
        View view = inflater.inflate(GetContentView(), container, false);
        ButterKnife.bind(this, view);
        initData();
        return view;
    }

    @Override
    Context GetContext() {
        return getActivity();
    }

    private void initData() {

        // With no stored value the default "" splits into a one-element array. The chip labels
        // filled in further down need at least seven comma-separated values.
        Wallet = Constant.sPref.getString("MyWallet", "").split(",");

        // For any PaymentMethodType other than "2", including a missing one, the card list is
        // rebuilt and fetched at once. The Add Money tap then charges from that list instead of
        // opening Checkout.
        if (!Constant.sPref.getString("PaymentMethodType", "").equals("2")) {
            Constant.cardlist = new ArrayList<>();
            if (Utitlity.isNetworkAvailable(getActivity())) {
                requestStripeAddCard();
            } else {
                Utitlity.showInternetInfo(getActivity());
            }
        }

        // The first chip starts highlighted to match the amount copied into the field just below.
        tv_amount_1.setTag("1");
        tv_amount_1.setBackground(getActivity().getResources().getDrawable(R.drawable.rectangle_red));
        tv_amount_1.setTextColor(getActivity().getResources().getColor(R.color.white));
        tv_amount_1.setOnClickListener(this);
        tv_amount_2.setTag("0");
        tv_amount_2.setOnClickListener(this);
        tv_amount_5.setTag("0");
        tv_amount_5.setOnClickListener(this);
        tv_amount_10.setTag("0");
        tv_amount_10.setOnClickListener(this);
        tv_amount_25.setTag("0");
        tv_amount_25.setOnClickListener(this);
        tv_amount_50.setTag("0");
        tv_amount_50.setOnClickListener(this);
        tv_amount_100.setTag("0");
        tv_amount_100.setOnClickListener(this);
        txtAddMoney.setOnClickListener(this);

        // The line reads the currency, a space, then the balance; for example "₹" and "250" show
        // as "₹ 250". A missing balance shows 0.
        txtWallet_Amount.setText(Constant.sPref.getString("currency", "") +" "+ Constant.sPref.getString("current_balance", "0"));
        // the balance line follows a change of the balance, as the wallet's header does
        balanceReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                txtWallet_Amount.setText(Constant.sPref.getString("currency", "") +" "+ Constant.sPref.getString("current_balance", "0"));
            }
        };
        // The receiver rereads the preferences when a broadcast arrives. It does not take the
        // balance from the intent.
        getActivity().registerReceiver(balanceReceiver, new IntentFilter("com.selmetra.UpdateDrawer"));
        // This runs before the TextWatcher is attached, so this first setText does not reset the
        // chips. It copies the first chip's text as it stands here, before the preset labels are
        // written at the end of this method.
        edtAmount.setText(tv_amount_1.getText().toString());
        edtAmount.getBackground().setColorFilter(getActivity().getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);

        edtAmount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On the keyboard's Next action with blank text, the error panel is shown and true
                // is returned, which consumes the action so focus stays in the field. Otherwise
                // false lets the default Next handling run.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (v.getText().toString().trim().length() == 0) {
                        Utitlity.ShowFormMkPanel(getActivity(), rlMainView, tvTitle, getActivity().getResources().getString(R.string.enter_amount_msg), "error");
                        return true;
                    }
                    return false;
                }
                return false;
            }
        });

        edtAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String amount = edtAmount.getText().toString().trim();

                // All chips are outlined first, so at most one chip is highlighted after any edit.
                // This also applies when the text is cleared.
                resetPreAmountView();

                if (amount.trim().length() > 0) {
                    Utitlity.HideFormMkPanel(getActivity(), rlMainView, edtAmount);

                    // Matching uses these fixed strings, not the values from Wallet. "500"
                    // highlights tv_amount_5, while "750" or "100.0" leaves every chip outlined.
                    if (amount.trim().equals("100")) {
                        tv_amount_1.setTag("1");
                        tv_amount_1.setBackground(getActivity().getResources().getDrawable(R.drawable.rectangle_red));
                        tv_amount_1.setTextColor(getActivity().getResources().getColor(R.color.white));
                    } else if (amount.trim().equals("200")) {
                        tv_amount_2.setTag("1");
                        tv_amount_2.setBackground(getActivity().getResources().getDrawable(R.drawable.rectangle_red));
                        tv_amount_2.setTextColor(getActivity().getResources().getColor(R.color.white));
                    } else if (amount.trim().equals("500")) {
                        tv_amount_5.setTag("1");
                        tv_amount_5.setBackground(getActivity().getResources().getDrawable(R.drawable.rectangle_red));
                        tv_amount_5.setTextColor(getActivity().getResources().getColor(R.color.white));
                    } else if (amount.trim().equals("1000")) {
                        tv_amount_10.setTag("1");
                        tv_amount_10.setBackground(getActivity().getResources().getDrawable(R.drawable.rectangle_red));
                        tv_amount_10.setTextColor(getActivity().getResources().getColor(R.color.white));
                    } else if (amount.trim().equals("1500")) {
                        tv_amount_25.setTag("1");
                        tv_amount_25.setBackground(getActivity().getResources().getDrawable(R.drawable.rectangle_red));
                        tv_amount_25.setTextColor(getActivity().getResources().getColor(R.color.white));
                    } else if (amount.trim().equals("2000")) {
                        tv_amount_50.setTag("1");
                        tv_amount_50.setBackground(getActivity().getResources().getDrawable(R.drawable.rectangle_red));
                        tv_amount_50.setTextColor(getActivity().getResources().getColor(R.color.white));
                    } else if (amount.trim().equals("2500")) {
                        tv_amount_100.setTag("1");
                        tv_amount_100.setBackground(getActivity().getResources().getDrawable(R.drawable.rectangle_red));
                        tv_amount_100.setTextColor(getActivity().getResources().getColor(R.color.white));
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The chip labels come from Wallet. The TextWatcher only highlights a chip when the typed
        // text equals one of its fixed literals.
        tv_amount_1.setText(Wallet[0]);
        tv_amount_2.setText(Wallet[1]);
        tv_amount_5.setText(Wallet[2]);
        tv_amount_10.setText(Wallet[3]);
        tv_amount_25.setText(Wallet[4]);
        tv_amount_50.setText(Wallet[5]);
        tv_amount_100.setText(Wallet[6]);
    }

    /**
     * Puts every chip in the outlined state with tag "0". The TextWatcher calls this on each text
     * change.
     */
    private void resetPreAmountView() {

        tv_amount_1.setTag("0");
        tv_amount_1.setBackground(getActivity().getResources().getDrawable(R.drawable.rectangle_border_red));
        tv_amount_1.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
        tv_amount_2.setTag("0");
        tv_amount_2.setBackground(getActivity().getResources().getDrawable(R.drawable.rectangle_border_red));
        tv_amount_2.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
        tv_amount_5.setTag("0");
        tv_amount_5.setBackground(getActivity().getResources().getDrawable(R.drawable.rectangle_border_red));
        tv_amount_5.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));

        tv_amount_10.setTag("0");
        tv_amount_10.setBackground(getActivity().getResources().getDrawable(R.drawable.rectangle_border_red));
        tv_amount_10.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
        tv_amount_25.setTag("0");
        tv_amount_25.setBackground(getActivity().getResources().getDrawable(R.drawable.rectangle_border_red));
        tv_amount_25.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
        tv_amount_50.setTag("0");
        tv_amount_50.setBackground(getActivity().getResources().getDrawable(R.drawable.rectangle_border_red));
        tv_amount_50.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
        tv_amount_100.setTag("0");
        tv_amount_100.setBackground(getActivity().getResources().getDrawable(R.drawable.rectangle_border_red));
        tv_amount_100.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));

    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onClick(View v) {

        // Each chip case highlights the tapped chip and outlines the other six.
        switch (v.getId()) {
            case R.id.tv_amount_1:

                // FillBackGroundChange writes the chip's text into the field first, which fires
                // the TextWatcher and its reset. It styles the chip afterwards, so the tapped chip
                // ends up highlighted even when its label matches none of the watcher's literals.
                FillBackGroundChange(tv_amount_1);
                BackGroundChange(tv_amount_2);
                BackGroundChange(tv_amount_5);
                BackGroundChange(tv_amount_10);
                BackGroundChange(tv_amount_25);
                BackGroundChange(tv_amount_50);
                BackGroundChange(tv_amount_100);
                break;
            case R.id.tv_amount_2:
                FillBackGroundChange(tv_amount_2);
                BackGroundChange(tv_amount_1);
                BackGroundChange(tv_amount_5);
                BackGroundChange(tv_amount_10);
                BackGroundChange(tv_amount_25);
                BackGroundChange(tv_amount_50);
                BackGroundChange(tv_amount_100);
                break;
            case R.id.tv_amount_5:
                FillBackGroundChange(tv_amount_5);
                BackGroundChange(tv_amount_1);
                BackGroundChange(tv_amount_2);
                BackGroundChange(tv_amount_10);
                BackGroundChange(tv_amount_25);
                BackGroundChange(tv_amount_50);
                BackGroundChange(tv_amount_100);
                break;
            case R.id.tv_amount_10:
                FillBackGroundChange(tv_amount_10);
                BackGroundChange(tv_amount_1);
                BackGroundChange(tv_amount_2);
                BackGroundChange(tv_amount_5);
                BackGroundChange(tv_amount_25);
                BackGroundChange(tv_amount_50);
                BackGroundChange(tv_amount_100);
                break;
            case R.id.tv_amount_25:
                FillBackGroundChange(tv_amount_25);
                BackGroundChange(tv_amount_1);
                BackGroundChange(tv_amount_2);
                BackGroundChange(tv_amount_5);
                BackGroundChange(tv_amount_10);
                BackGroundChange(tv_amount_50);
                BackGroundChange(tv_amount_100);
                break;
            case R.id.tv_amount_50:
                FillBackGroundChange(tv_amount_50);
                BackGroundChange(tv_amount_1);
                BackGroundChange(tv_amount_2);
                BackGroundChange(tv_amount_10);
                BackGroundChange(tv_amount_25);
                BackGroundChange(tv_amount_100);
                BackGroundChange(tv_amount_5);
                break;
            case R.id.tv_amount_100:
                FillBackGroundChange(tv_amount_100);
                BackGroundChange(tv_amount_1);
                BackGroundChange(tv_amount_2);
                BackGroundChange(tv_amount_10);
                BackGroundChange(tv_amount_25);
                BackGroundChange(tv_amount_50);
                BackGroundChange(tv_amount_5);
                break;
            case R.id.txtAddMoney:
                // Blank text and a lone "." are rejected with the error panel, and focus returns
                // to the field. An amount such as "0" passes this check.
                if (edtAmount.getText().toString().trim().length() == 0 || edtAmount.getText().toString().equals("") || edtAmount.getText().toString().trim().equals(".")) {
                    Utitlity.ShowFormMkPanel(getActivity(), rlMainView, tvTitle, getActivity().getResources().getString(R.string.enter_amount_msg), "error");
                    edtAmount.setFocusable(true);
                    edtAmount.requestFocus();
                } else {

                    // Value "2" goes to Razorpay Checkout, after a network check.
                    if (Constant.sPref.getString("PaymentMethodType", "").equals("2")) {
                        if (Utitlity.isNetworkAvailable(getActivity()))
                            startPayment();
                        else
                            Utitlity.showInternetInfo(getActivity());
                    } else {
                        // A non-empty card list was filled by requestStripeAddCard.
                        if (Constant.cardlist != null && Constant.cardlist.size() > 0) {
                            // charge the selected card
                            for (int i = 0; i < Constant.cardlist.size(); i++) {
                                CardData cardData = Constant.cardlist.get(i);
                                // Only the first card flagged as selected is charged. If none is
                                // flagged, for example when the customer has no default card, the
                                // loop ends without a request or a message.
                                if (cardData.isselect()) {
                                    requestStripeChargeCard(cardData.getId(), edtAmount.getText().toString().trim());
                                    break;
                                }
                            }
                        } else {
                            try {
                                // With no saved card, the requested amount is written under
                                // Addmony and Addmony_amt. commit writes synchronously, so the
                                // values are stored before the host activity is notified.
                                SharedPreferences.Editor e = Constant.sPref.edit();
                                e.putBoolean("Addmony", true);
                                e.putString("Addmony_amt", edtAmount.getText().toString().trim());
                                e.commit();

                                // The host must implement OnNewsItemSelectedListener. If it does
                                // not, the ClassCastException is swallowed and the tap only leaves
                                // the preferences written.
                                OnNewsItemSelectedListener activity = (OnNewsItemSelectedListener) getActivity();
                                activity.onNewsItemPicked();
                            } catch (ClassCastException cce) {
                            }
                        }
                    }

                }
                break;
        }
    }

    /**
     * Selects a chip: copies its label into the amount field, then marks it with tag "1" and the
     * filled style.
     */
    private void FillBackGroundChange(TextView textView) {
        edtAmount.setText(textView.getText().toString());
        textView.setTag("1");
        textView.setBackground(getActivity().getResources().getDrawable(R.drawable.rectangle_red));
        textView.setTextColor(getActivity().getResources().getColor(R.color.white));
    }

    /**
     * Outlines a chip and clears its tag to "0".
     */
    private void BackGroundChange(TextView textView) {
        textView.setTag("0");
        textView.setBackground(getActivity().getResources().getDrawable(R.drawable.rectangle_border_red));
        textView.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
    }

    /**
     * Builds the Checkout options from the typed amount and the stored email and mobile, then
     * opens the Checkout screen. Any exception here, including a parse error, is only printed, and
     * no checkout opens.
     */
    public void startPayment() {
        final Activity activity = getActivity();
        final Checkout co = new Checkout();
        try {
            co.setImage(R.drawable.logo_icon);

            // Converts the typed amount to the smallest currency unit; for example "150.5" gives
            // 15050.0. Text such as "1.2.3" throws here and lands in the catch below.
            double finalAmount = Double.parseDouble(edtAmount.getText().toString()) * 100;

            JSONObject object = new JSONObject();

            object.put("name", activity.getResources().getString(R.string.ucabs_user_taxi_app));
            object.put("description", activity.getResources().getString(R.string.addmoney_to_wallet));
            // The currency is fixed to INR here, unlike the card route, which uses the stored
            // stripeCurrency.
            object.put("currency", "INR");
            object.put("amount", finalAmount);

            JSONObject preFill = new JSONObject();

            preFill.put("email", Constant.sPref.getString("email", ""));
            preFill.put("contact", Constant.sPref.getString("mobile", ""));

            // The org.json parser accepts the unquoted key and single quotes in this literal. The
            // theme object is nested inside prefill.
            JSONObject theme = new JSONObject("{color:'#EE1C25'}");
            preFill.put("theme", theme);
            object.put("prefill", preFill);

            Log.e(Constant.TAG, "AddtoWallet-json" + object);

            // The two PaymentResultListener methods below handle the outcome of this screen.
            co.open(activity, object);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The payment is captured, then its captured amount is credited. */
    @Override
    public void onPaymentSuccess(String razorpayPaymentId) {
        // the host, kept: the user may leave the wallet while the calls run
        final Activity activity = getActivity();
        new Thread(new Runnable() {
        @Override
        public void run() {
        try {
            // the Razorpay client calls block: they run on this thread, off the main thread
            RazorpayClient razorpay = null;
            try {
                // getResources needs the fragment to still be attached. If it has been detached,
                // the IllegalStateException falls to the outer catch and the user is shown the
                // generic error.
                String accountNumber = getResources().getString(R.string.razorpay_merchant_key);
                String accountPassword = getResources().getString(R.string.razorpay_secret_key);
                razorpay = new RazorpayClient(accountNumber, accountPassword);
                Payment payment = razorpay.Payments.fetch(razorpayPaymentId);
                // The Razorpay payment entity reports its amount in the smallest unit, as an
                // integer boxed in an Object.
                int amount = (Integer) payment.get("amount");
                String txnId = (String) payment.get("id");

                JSONObject options = new JSONObject();
                options.put("amount", amount);
                // Captures exactly the amount that was fetched, and only then credits the wallet.
                // A capture failure throws before addToWallet runs.
                razorpay.Payments.capture(razorpayPaymentId, options);
                // Converts back to the main unit as a float string; for example 15050 becomes
                // 150.5, sent as "150.5". The Retrofit enqueue inside addToWallet is asynchronous,
                // so calling it from this worker thread does not block.
                addToWallet("" + amount / 100.0F, txnId);
            } catch (RazorpayException e) {
                // Only the message is printed to standard output. The stack trace is not kept.
                System.out.println(e.getMessage());
                // paid, but not credited: the user is told
                Utitlity.showSomethingWrongOnUiThread(activity);
            }
        } catch (Exception e) {
            Utitlity.showSomethingWrongOnUiThread(activity);
        }
        }
        }).start();
    }

    @Override
    public void onPaymentError(int code, String response) {
        // Every error code and response text gets the same cancelled-by-user dialog.
        OpenDialog(getResources().getString(R.string.payment_cancelled_by_user));
    }

    /**
     * Shows the loader and fetches the stored customer (Cus_id) with its card sources. On success
     * it rebuilds Constant.cardlist, marking the default card as selected; on error it shows a
     * dialog.
     */
    private void requestStripeAddCard() {

        mArcLoader = new SimpleArcDialog(getActivity());
        ArcConfiguration configuration = new ArcConfiguration(getActivity());
        configuration.setLoaderStyle(SimpleArcLoader.STYLE.SIMPLE_ARC);
        mArcLoader.setConfiguration(configuration);
        mArcLoader.show();

        // The customer id from Cus_id is appended to this base URL by the StripeCardList call.
        String url = Constant.sPref.getString("Stripe_Customer_Register_Url", "") + "customers/";
        String stripKey = Constant.sPref.getString("stripeKey", "");

        Call<JsonObject> callApi = RestAdapterStripe.createAPIRest(url, stripKey).StripeCardList(Constant.sPref.getString("Cus_id", ""));
        callApi.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (response.isSuccessful()) {
                    JsonObject jsonObject = response.body();
                    String defaultCardId = "";

                    // The loader is dismissed as soon as a successful response arrives, before the
                    // cards are parsed.
                    if (mArcLoader != null && mArcLoader.isShowing())
                        mArcLoader.dismiss();

                    Constant.cardlist = new ArrayList<>();
                    Constant.cardlist.clear();

                    // Without a default source the add-card activity is started, but the sources
                    // below are still parsed. defaultCardId stays "", so no card is marked as
                    // selected.
                    if (jsonObject.has("default_source") && !jsonObject.get("default_source").isJsonNull()) {
                        defaultCardId = jsonObject.get("default_source").getAsString();
                    } else {
                        Intent addCardFragment = new Intent(getActivity(),
                                ActivityAddCardDetails.class);
                        startActivity(addCardFragment);
                    }

                    JsonObject sourceObject = jsonObject.getAsJsonObject("sources");

                    JsonArray dataArray = sourceObject.getAsJsonArray("data");

                    for (int i = 0; i < dataArray.size(); i++) {
                        CardData favoritePlacesModel = new CardData();
                        JsonObject dataObject = dataArray.get(i).getAsJsonObject();

                        // The six address keys are read with get and no has check, so each card
                        // object is expected to carry them, even if only as JSON null. Null values
                        // are stored as "".
                        if (dataObject.get("address_city").isJsonNull()) {
                            favoritePlacesModel.setAddress_city("");
                        } else {
                            favoritePlacesModel.setAddress_city("" + dataObject.get("address_city").getAsString());
                        }

                        if (dataObject.get("address_country").isJsonNull()) {
                            favoritePlacesModel.setAddress_country("");
                        } else {
                            favoritePlacesModel.setAddress_country("" + dataObject.get("address_country").getAsString());
                        }

                        if (dataObject.get("address_line1").isJsonNull()) {
                            favoritePlacesModel.setAddress_line1("");
                        } else {
                            favoritePlacesModel.setAddress_line1("" + dataObject.get("address_line1").getAsString());
                        }

                        if (dataObject.get("address_line2").isJsonNull()) {
                            favoritePlacesModel.setAddress_line2("");
                        } else {
                            favoritePlacesModel.setAddress_line2("" + dataObject.get("address_line2").getAsString());
                        }

                        if (dataObject.get("address_state").isJsonNull()) {
                            favoritePlacesModel.setAddress_state("");
                        } else {
                            favoritePlacesModel.setAddress_state("" + dataObject.get("address_state").getAsString());
                        }

                        if (dataObject.get("address_zip").isJsonNull()) {
                            favoritePlacesModel.setAddress_zip("");
                        } else {
                            favoritePlacesModel.setAddress_zip("" + dataObject.get("address_zip").getAsString());
                        }

                        // The remaining fields are set only when present and non-null. Absent ones
                        // keep CardData's defaults.
                        if (dataObject.has("id") && !dataObject.get("id").isJsonNull()) {
                            favoritePlacesModel.setId("" + dataObject.get("id").getAsString());
                        }

                        if (dataObject.has("brand") && !dataObject.get("brand").isJsonNull()) {
                            favoritePlacesModel.setBrand("" + dataObject.get("brand").getAsString());
                        }

                        if (dataObject.has("customer") && !dataObject.get("customer").isJsonNull()) {
                            favoritePlacesModel.setCustomer("" + dataObject.get("customer").getAsString());
                        }

                        if (dataObject.has("exp_month") && !dataObject.get("exp_month").isJsonNull()) {
                            favoritePlacesModel.setExp_month(dataObject.get("exp_month").getAsInt());
                        }

                        if (dataObject.has("exp_year") && !dataObject.get("exp_year").isJsonNull()) {
                            favoritePlacesModel.setExp_year(dataObject.get("exp_year").getAsInt());
                        }

                        if (dataObject.has("fingerprint") && !dataObject.get("fingerprint").isJsonNull()) {
                            favoritePlacesModel.setFingerprint("" + dataObject.get("fingerprint").getAsString());
                        }

                        if (dataObject.has("funding") && !dataObject.get("funding").isJsonNull()) {
                            favoritePlacesModel.setFunding("" + dataObject.get("funding").getAsString());
                        }

                        if (dataObject.has("last4") && !dataObject.get("last4").isJsonNull()) {
                            favoritePlacesModel.setLast4("" + dataObject.get("last4").getAsString());
                        }

                        // Only the DateAdded entry of the metadata object is kept.
                        if (dataObject.has("metadata") && !dataObject.get("metadata").isJsonNull()) {
                            JsonObject metaObject = dataObject.get("metadata").getAsJsonObject();
                            if (metaObject.has("DateAdded") && !metaObject.get("DateAdded").isJsonNull()) {
                                favoritePlacesModel.setMetadata("" + metaObject.get("DateAdded").getAsString());
                            }
                        }

                        if (dataObject.has("name") && !dataObject.get("name").isJsonNull()) {
                            favoritePlacesModel.setName("" + dataObject.get("name").getAsString());
                        }

                        // The id is read here without a null guard. A card whose id equals the
                        // customer's default_source is selected and the rest are cleared, so at
                        // most one card matches a given default.
                        if (dataObject.get("id").getAsString().equals(defaultCardId)) {
                            favoritePlacesModel.setIsselect(true);
                        } else {
                            favoritePlacesModel.setIsselect(false);
                        }

                        Constant.cardlist.add(favoritePlacesModel);
                    }

                } else {
                    // An HTTP status equal to Constant.auth opens the security dialog. Other
                    // failures show the message from the error body.
                    if (response.code() == Constant.auth) {
                        if (mArcLoader != null && mArcLoader.isShowing())
                            mArcLoader.dismiss();
                        Constant.dialogUtils.OpenDialogSecurity(getActivity(), getString(R.string.authorization_fail));
                    } else {
                        if (mArcLoader != null && mArcLoader.isShowing())
                            mArcLoader.dismiss();
                        try {
                            // Expects an error body shaped like {"error":{"message":...}}. A body
                            // that does not parse, or cannot be read, falls back to the
                            // internet-info message.
                            String errorMsg = new JSONObject(response.errorBody().string())
                                    .getJSONObject("error")
                                    .getString("message");
                            OpenDialog(errorMsg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Utitlity.showInternetInfo(getActivity());
                        } catch (IOException e) {
                            e.printStackTrace();
                            Utitlity.showInternetInfo(getActivity());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network-level failure: the call is cancelled, the loader is dismissed and the
                // internet-info message is shown.
                call.cancel();
                if (mArcLoader != null && mArcLoader.isShowing())
                    mArcLoader.dismiss();
                Utitlity.showInternetInfo(getActivity());
            }
        });
    }

    /**
     * Charges the given card source for the typed amount. On success it credits the wallet with
     * the same amount and the charge id as the transaction.
     */
    private void requestStripeChargeCard(final String source, String amount) {
        mArcLoader = new SimpleArcDialog(getActivity());
        ArcConfiguration configuration = new ArcConfiguration(getActivity());
        configuration.setLoaderStyle(SimpleArcLoader.STYLE.SIMPLE_ARC);
        mArcLoader.setConfiguration(configuration);
        mArcLoader.show();

        float famount = Float.parseFloat(amount);

        // Converts to the smallest unit with rounding; for example "25.5" gives 25.5f × 100 =
        // 2550. Float.parseFloat throws on text that is not a number.
        int totalamount = Math.round(famount * 100);

        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String strDate = sdf.format(cal.getTime());

        // The description joins the float amount with a local timestamp; for example 25.5 charged
        // at 14:03:09 includes "25.5" and "14:03:09".
        String des = "" + famount + " first charge in Wallet add money " + strDate;
        String stripKey = Constant.sPref.getString("stripeKey", "");
        String url = Constant.sPref.getString("Stripe_Customer_Register_Url", "");


        // The stored currency, the card source, the customer id and the description go with the
        // amount in this charge request.
        Call<JsonObject> callApi = RestAdapterStripe.createAPIRest(url, stripKey).stripeChargeCard(totalamount, Constant.sPref.getString("stripeCurrency", ""), source, Constant.sPref.getString("Cus_id", ""), des);
        callApi.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (response.isSuccessful()) {
                    JsonObject jsonObject = response.body();
                    Log.e("Stripe Charge Card", "=>" + jsonObject.toString());
                    JsonElement id = jsonObject.get("id");
                    if (Utitlity.isNetworkAvailable(getActivity())) {
                        // The wallet is credited with the amount string as typed, not the
                        // converted value, and the charge's id is the transaction reference.
                        addToWallet("" + amount, id.getAsString());
                    } else {
                        if (mArcLoader != null && mArcLoader.isShowing())
                            mArcLoader.dismiss();
                        Utitlity.showInternetInfo(getActivity());
                    }

                    // The loader closes right after the credit request is queued. It does not wait
                    // for addToWallet's response.
                    if (mArcLoader != null && mArcLoader.isShowing())
                        mArcLoader.dismiss();

                } else {

                    if (response.code() == Constant.auth) {
                        if (mArcLoader != null && mArcLoader.isShowing())
                            mArcLoader.dismiss();
                        Constant.dialogUtils.OpenDialogSecurity(getActivity(), getString(R.string.authorization_fail));
                    } else {
                        if (mArcLoader != null && mArcLoader.isShowing())
                            mArcLoader.dismiss();
                        try {
                            String errorMsg = new JSONObject(response.errorBody().string())
                                    .getJSONObject("error")
                                    .getString("message");
                            OpenDialog(errorMsg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Utitlity.showInternetInfo(getActivity());
                        } catch (IOException e) {
                            e.printStackTrace();
                            Utitlity.showInternetInfo(getActivity());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                call.cancel();
                if (mArcLoader != null && mArcLoader.isShowing())
                    mArcLoader.dismiss();
                Utitlity.showInternetInfo(getActivity());
            }
        });
    }

    /**
     * Posts the credit request, signed with an MD5 of SIGN_KEY, a value from Tools.getRandomNumber
     * and the user id, in that order. On success it stores the returned balance and shows a
     * confirmation dialog.
     */
    private void addToWallet(String amount, String transaction) {
        String tStamp = Tools.getRandomNumber();
        String key = Constant.sPref.getString("SIGN_KEY", "");
        // The same tStamp value is both hashed into verifyKey and sent on its own, so the server
        // can repeat the hash.
        String verifyKeyString = key + tStamp + Constant.sPref.getString("id", "");
        String verifyKey = Tools.createMD5(verifyKeyString);

        Call<JsonObject> callApi = RestAdapter.createAPI().addToWallet(Constant.sPref.getString("AuthToken", ""), verifyKey, tStamp, Constant.sPref.getString("companyId", ""),
                Constant.sPref.getString("id", ""), amount, transaction);

        callApi.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject jsonObject = response.body();
                    Log.e(Constant.TAG, "onResponse-addtowallet" + jsonObject);
                    // Success requires a body whose status is the string "true". Any other status
                    // shows the body's error text. A null body shows nothing.
                    if (jsonObject != null && jsonObject.get("status").getAsString().equals("true")) {
                        // commit writes the new balance before the dialog appears, so screens that
                        // reread current_balance see the credited value.
                        Constant.sPref.edit().putString("current_balance", jsonObject.get("current_balance").getAsString()).commit();
                        DialogUtils mDialogUtils = new DialogUtils(getActivity());
                        mDialogUtils.buildDialogMessage(new CallbackMessage() {

                            @Override
                            public void onSuccess(Dialog dialog) {
                                // Confirming closes the dialog and then casts the host to
                                // OnNewsItemWallete. Cancelling only closes it.
                                dialog.dismiss();
                                ((OnNewsItemWallete) getActivity()).onNewsWallete();
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }
                        }, getActivity().getResources().getString(R.string.Added_to_wallet)).show();
                    } else if (jsonObject != null) {
                        Utitlity.showMkError(getActivity(), jsonObject.get("error").getAsString());
                    }

                } else {
                    // On the Razorpay route mArcLoader may be null or already hidden, which the
                    // guard tolerates before the security dialog is shown.
                    if (response.code() == Constant.auth) {
                        if (mArcLoader != null && mArcLoader.isShowing())
                            mArcLoader.dismiss();
                        Constant.dialogUtils.OpenDialogSecurity(getActivity(), getString(R.string.authorization_fail));
                    } else {
                        Utitlity.showInternetInfo(getActivity());
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A socket timeout gets its own message. Every other failure shows the
                // internet-info message.
                if (t instanceof SocketTimeoutException) {
                    Log.e("onFailure", "Socket Time out. Please try again.");
                    Utitlity.ShowHttpErrorMessage(getActivity(), "Socket Time out. Please try again.");
                } else {
                    Utitlity.showInternetInfo(getActivity());
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // initData registers the receiver once per view creation, and this pairs that with one
        // unregister when the view goes away.
        getActivity().unregisterReceiver(balanceReceiver);
    }

    /**
     * Shows a message dialog in which both buttons only dismiss it.
     */
    public void OpenDialog(String message) {
        DialogUtils mDialogUtils = new DialogUtils(getActivity());
        mDialogUtils.buildDialogMessage(new CallbackMessage() {
            @Override
            public void onSuccess(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }
        }, message).show();
    }

    /**
     * Host callback used when Add Money is tapped with no saved card, after the amount has been
     * stored in the preferences.
     */
    public interface OnNewsItemSelectedListener {
        void onNewsItemPicked();
    }

    /**
     * Host callback fired when the user confirms the added-to-wallet dialog.
     */
    public interface OnNewsItemWallete {
        void onNewsWallete();
    }
}
