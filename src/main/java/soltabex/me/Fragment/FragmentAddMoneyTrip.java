/*
 * Lets the user choose or type an amount, pays it, credits it to a wallet, and then hands the
 * outcome back to the hosting activity. Arguments supply a minimum (the absolute value of
 * wallet_balance) and trip details. A TextWatcher keeps the amount field and seven preset chips in
 * step. When PaymentMethodType is "2", the amount goes to Razorpay Checkout. Otherwise saved cards
 * are fetched into the shared Constant.cardlist, the selected card is charged through
 * RestAdapterStripe, and the charge id is posted to the app server by addToWallet. The activity
 * result is set and the activity finished only after that wallet update succeeds.
 */
package soltabex.me.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.razorpay.Checkout;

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
import soltabex.me.Utility.MyApplication;
import soltabex.me.Utility.Tools;
import soltabex.me.Utility.Utitlity;
import soltabex.me.customanimation.ArcConfiguration;
import soltabex.me.customanimation.SimpleArcDialog;
import soltabex.me.customanimation.SimpleArcLoader;
import soltabex.me.customview.CallbackMessage;
import soltabex.me.customview.DialogUtils;
import soltabex.me.customview.EditTextView;

/**
 * The seven tv_amount_* chips act as one single-choice group. Tag "1" with the filled
 * rectangle_red background and white text marks the chosen chip. Tag "0" with the
 * rectangle_border_red background and colorPrimary text marks every other chip.
 */
public class FragmentAddMoneyTrip extends Fragment {

    /**
     * Holds the success dialog that addToWallet builds and shows once the server confirms the
     * top-up.
     */
    private Dialog dialog;
    @BindView(R.id.edtAmount)
    EditTextView edtAmount;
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
    SharedPreferences sPref;
    /**
     * minAmount is the wallet_balance argument, and its absolute value is the smallest amount the
     * add-money button accepts. For example, a balance of -150.0 demands at least 150. tmpAmount
     * is tested against zero in the same check.
     */
    float minAmount, tmpAmount;
    @BindView(R.id.txtWallet_Amount)
    TextView txtWallet_Amount;
    /**
     * The same wallet_balance argument, kept with its sign. When whishscreen is 103 it is returned
     * in the result intent as both due_amount (as a string) and final_amount (as a float).
     */
    float fAmount;
    /**
     * The result code given to setResult after a successful top-up. The value 103 also chooses the
     * branch that attaches trip details to the result intent.
     */
    int whishscreen;
    /**
     * One loader field is shared by the card-list, token and charge requests. Each request that
     * shows a loader replaces it, and every callback dismisses whichever instance the field holds
     * at that moment, guarded by a null and isShowing check.
     */
    SimpleArcDialog mArcLoader;
    DialogUtils dialogUtils;
    /**
     * Trip identifiers read from the arguments. They are passed back unchanged in the result
     * intent only when whishscreen is 103.
     */
    String bookingId,amount_after_discount,driverid;
    /**
     * Inflates the form, binds the views, reads the arguments, and runs initData before applying
     * the negative-balance display. getArguments() must not be null here, because the first
     * getFloat call would fail on a missing bundle.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.addmoney, container, false);
        ButterKnife.bind(this, rootView);
        sPref = MyApplication.getPreferences(getActivity());
        Bundle bundle = getArguments();
        // getFloat returns 0 when wallet_balance is absent. That makes the minimum zero and skips
        // the balance override further down.
        minAmount = bundle.getFloat("wallet_balance");
        fAmount = bundle.getFloat("wallet_balance");
        whishscreen = bundle.getInt("wallet_screen");
        bookingId = bundle.getString("bookingid");
        driverid = bundle.getString("driverid");
        amount_after_discount = bundle.getString("amount_after_discount");
        // initData may queue the card-list request. Its callback cannot run before this method
        // returns, because Retrofit delivers enqueue callbacks on the main thread, so dialogUtils
        // is assigned in time below.
        initData();
        // This must run after initData, which writes its own default amount and balance label.
        // Running it earlier would let those defaults replace these values. Example:
        // wallet_balance -150.0 puts "150.0" in the field and "-", the currency and " 150.0" in
        // the label. The watcher compares exact strings, so "150.0" selects no chip.
        if (minAmount != 0) {
            edtAmount.setText("" + Math.abs(minAmount));
            txtWallet_Amount.setText("-" + sPref.getString("currency", "") + " "
                    + Math.abs(minAmount));
        }
        // Used by the network callbacks to show the authorization-failure dialog when a response
        // code equals Constant.auth.
        dialogUtils=new DialogUtils(getActivity());
        return rootView;
    }

    /**
     * Loads saved cards when the card path is active, turns on the action bar's up button, and
     * wires the chips, the amount field's two listeners and the add-money button. tv_amount_1
     * starts selected, and its label is the starting amount.
     */
    private void initData() {
        // Any PaymentMethodType other than "2" uses saved cards, so the shared list is reset and
        // refilled from the server. With "2", no card list is loaded and the add-money click goes
        // to startPayment instead.
        if (!sPref.getString("PaymentMethodType", "").equals("2")) {
            Constant.cardlist = new ArrayList<CardData>();
            if (Utitlity.isNetworkAvailable(getActivity())) {
                requestStripeAddCard();

            } else {
                Utitlity.showInternetInfo(getActivity());
            }
        }
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ActionBar actionBar = activity.getSupportActionBar();
        // ACTION: enable "back" function
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The other chips only get tag "0" here and keep their layout styling. The watcher is
        // attached after the initial setText further down, so it does not run for that first value
        // and does not restyle them.
        tv_amount_1.setTag("1");
        tv_amount_1.setBackground(getActivity().getResources().getDrawable(R.drawable.rectangle_red));
        tv_amount_1.setTextColor(getActivity().getResources().getColor(R.color.white));
        // Each chip's click handler copies its label into the field and then restyles all seven
        // chips. setText fires the watcher first, which clears every chip and selects one only on
        // an exact label match. The explicit styling afterwards is what keeps the clicked chip
        // selected whatever its label is.
        tv_amount_1.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                edtAmount.setText(tv_amount_1.getText().toString());

                tv_amount_1.setTag("1");
                tv_amount_1.setBackground(getActivity().getResources().getDrawable(R.drawable.rectangle_red));
                tv_amount_1.setTextColor(getActivity().getResources().getColor(R.color.white));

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
        });

        tv_amount_2.setTag("0");
        // Same pattern as tv_amount_1: tv_amount_2 becomes the chosen chip and the other six are
        // set to tag "0" with the bordered style.
        tv_amount_2.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                edtAmount.setText(tv_amount_2.getText().toString());

                tv_amount_2.setTag("1");
                tv_amount_2.setBackground(getActivity().getResources().getDrawable(R.drawable.rectangle_red));
                tv_amount_2.setTextColor(getActivity().getResources().getColor(R.color.white));

                tv_amount_1.setTag("0");
                tv_amount_1.setBackground(getActivity().getResources().getDrawable(R.drawable.rectangle_border_red));
                tv_amount_1.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));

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
        });

        tv_amount_5.setTag("0");
        // Same pattern, with tv_amount_5 chosen. The order in which the other chips are cleared
        // makes no difference, since each is set independently.
        tv_amount_5.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                edtAmount.setText(tv_amount_5.getText().toString());

                tv_amount_5.setTag("1");
                tv_amount_5.setBackground(getActivity().getResources().getDrawable(R.drawable.rectangle_red));
                tv_amount_5.setTextColor(getActivity().getResources().getColor(R.color.white));

                tv_amount_2.setTag("0");
                tv_amount_2.setBackground(getActivity().getResources().getDrawable(R.drawable.rectangle_border_red));
                tv_amount_2.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));

                tv_amount_1.setTag("0");
                tv_amount_1.setBackground(getActivity().getResources().getDrawable(R.drawable.rectangle_border_red));
                tv_amount_1.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));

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
        });

        tv_amount_10.setTag("0");
        // Same pattern, with tv_amount_10 chosen. Its label goes into the field before the
        // styling, so the watcher's reset runs first and cannot undo the selection.
        tv_amount_10.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                edtAmount.setText(tv_amount_10.getText().toString());

                tv_amount_10.setTag("1");
                tv_amount_10.setBackground(getActivity().getResources().getDrawable(R.drawable.rectangle_red));
                tv_amount_10.setTextColor(getActivity().getResources().getColor(R.color.white));

                tv_amount_2.setTag("0");
                tv_amount_2.setBackground(getActivity().getResources().getDrawable(R.drawable.rectangle_border_red));
                tv_amount_2.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));

                tv_amount_1.setTag("0");
                tv_amount_1.setBackground(getActivity().getResources().getDrawable(R.drawable.rectangle_border_red));
                tv_amount_1.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));

                tv_amount_5.setTag("0");
                tv_amount_5.setBackground(getActivity().getResources().getDrawable(R.drawable.rectangle_border_red));
                tv_amount_5.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));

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
        });

        tv_amount_25.setTag("0");
        // Same pattern, with tv_amount_25 chosen and the remaining six chips cleared.
        tv_amount_25.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                edtAmount.setText(tv_amount_25.getText().toString());

                tv_amount_25.setTag("1");
                tv_amount_25.setBackground(getActivity().getResources().getDrawable(R.drawable.rectangle_red));
                tv_amount_25.setTextColor(getActivity().getResources().getColor(R.color.white));

                tv_amount_2.setTag("0");
                tv_amount_2.setBackground(getActivity().getResources().getDrawable(R.drawable.rectangle_border_red));
                tv_amount_2.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));

                tv_amount_1.setTag("0");
                tv_amount_1.setBackground(getActivity().getResources().getDrawable(R.drawable.rectangle_border_red));
                tv_amount_1.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));

                tv_amount_10.setTag("0");
                tv_amount_10.setBackground(getActivity().getResources().getDrawable(R.drawable.rectangle_border_red));
                tv_amount_10.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));

                tv_amount_5.setTag("0");
                tv_amount_5.setBackground(getActivity().getResources().getDrawable(R.drawable.rectangle_border_red));
                tv_amount_5.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));

                tv_amount_50.setTag("0");
                tv_amount_50.setBackground(getActivity().getResources().getDrawable(R.drawable.rectangle_border_red));
                tv_amount_50.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));

                tv_amount_100.setTag("0");
                tv_amount_100.setBackground(getActivity().getResources().getDrawable(R.drawable.rectangle_border_red));
                tv_amount_100.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
            }
        });

        tv_amount_50.setTag("0");
        // Same pattern, with tv_amount_50 chosen and the remaining six chips cleared.
        tv_amount_50.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                edtAmount.setText(tv_amount_50.getText().toString());

                tv_amount_50.setTag("1");
                tv_amount_50.setBackground(getActivity().getResources().getDrawable(R.drawable.rectangle_red));
                tv_amount_50.setTextColor(getActivity().getResources().getColor(R.color.white));

                tv_amount_2.setTag("0");
                tv_amount_2.setBackground(getActivity().getResources().getDrawable(R.drawable.rectangle_border_red));
                tv_amount_2.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));

                tv_amount_1.setTag("0");
                tv_amount_1.setBackground(getActivity().getResources().getDrawable(R.drawable.rectangle_border_red));
                tv_amount_1.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));

                tv_amount_10.setTag("0");
                tv_amount_10.setBackground(getActivity().getResources().getDrawable(R.drawable.rectangle_border_red));
                tv_amount_10.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));

                tv_amount_25.setTag("0");
                tv_amount_25.setBackground(getActivity().getResources().getDrawable(R.drawable.rectangle_border_red));
                tv_amount_25.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));

                tv_amount_5.setTag("0");
                tv_amount_5.setBackground(getActivity().getResources().getDrawable(R.drawable.rectangle_border_red));
                tv_amount_5.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));

                tv_amount_100.setTag("0");
                tv_amount_100.setBackground(getActivity().getResources().getDrawable(R.drawable.rectangle_border_red));
                tv_amount_100.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
            }
        });

        tv_amount_100.setTag("0");
        // Same pattern, with tv_amount_100 chosen. Adding an eighth chip would mean adding it to
        // every one of these handlers and to resetPreAmountView.
        tv_amount_100.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                edtAmount.setText(tv_amount_100.getText().toString());

                tv_amount_100.setTag("1");
                tv_amount_100.setBackground(getActivity().getResources().getDrawable(R.drawable.rectangle_red));
                tv_amount_100.setTextColor(getActivity().getResources().getColor(R.color.white));

                tv_amount_2.setTag("0");
                tv_amount_2.setBackground(getActivity().getResources().getDrawable(R.drawable.rectangle_border_red));
                tv_amount_2.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));

                tv_amount_1.setTag("0");
                tv_amount_1.setBackground(getActivity().getResources().getDrawable(R.drawable.rectangle_border_red));
                tv_amount_1.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));

                tv_amount_10.setTag("0");
                tv_amount_10.setBackground(getActivity().getResources().getDrawable(R.drawable.rectangle_border_red));
                tv_amount_10.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));

                tv_amount_25.setTag("0");
                tv_amount_25.setBackground(getActivity().getResources().getDrawable(R.drawable.rectangle_border_red));
                tv_amount_25.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));

                tv_amount_50.setTag("0");
                tv_amount_50.setBackground(getActivity().getResources().getDrawable(R.drawable.rectangle_border_red));
                tv_amount_50.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));

                tv_amount_5.setTag("0");
                tv_amount_5.setBackground(getActivity().getResources().getDrawable(R.drawable.rectangle_border_red));
                tv_amount_5.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
            }
        });
        // Shows the stored current_balance, defaulting to "0". onCreateView replaces this label
        // when wallet_balance is non-zero, and addToWallet saves a new current_balance after a
        // top-up.
        txtWallet_Amount.setText(sPref.getString("currency", "") + " "
                + sPref.getString("current_balance", "0"));
        // The starting amount is tv_amount_1's label. The watcher is not attached yet, so this
        // does not restyle the chips.
        edtAmount.setText(tv_amount_1.getText().toString());
        // Tints the field's background drawable with colorPrimary using SRC_IN, so the drawable's
        // shape is kept and only its colour changes.
        edtAmount.getBackground().setColorFilter(getActivity().getResources()
                .getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        edtAmount.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On the keyboard's Next action with blank text, an error is shown and true is
                // returned, which consumes the action and keeps focus in the field. Every other
                // case returns false, so the default handling goes ahead.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (v.getText().toString().trim().length() == 0) {
                        Utitlity.showMkError(getActivity(), getActivity().getResources()
                                .getString(R.string.enter_amount_msg));
                        return true;
                    }
                }
                return false;
            }
        });
        edtAmount.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Clears every chip, then selects one only when the trimmed text is exactly "100",
            // "200", "500", "1000", "1500", "2000" or "2500". These map in that order to
            // tv_amount_1, _2, _5, _10, _25, _50 and _100. Any other text, such as "100.0" or
            // "0100", leaves no chip selected.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String Amount = edtAmount.getText().toString().trim();
                resetPreAmountView();
                if (Amount.trim().length() > 0) {
                    if (Amount.trim().equals("100")) {
                        tv_amount_1.setTag("1");
                        tv_amount_1.setBackground(getActivity().getResources().getDrawable(R.drawable.rectangle_red));
                        tv_amount_1.setTextColor(getActivity().getResources().getColor(R.color.white));
                    } else if (Amount.trim().equals("200")) {
                        tv_amount_2.setTag("1");
                        tv_amount_2.setBackground(getActivity().getResources().getDrawable(R.drawable.rectangle_red));
                        tv_amount_2.setTextColor(getActivity().getResources().getColor(R.color.white));
                    } else if (Amount.trim().equals("500")) {
                        tv_amount_5.setTag("1");
                        tv_amount_5.setBackground(getActivity().getResources().getDrawable(R.drawable.rectangle_red));
                        tv_amount_5.setTextColor(getActivity().getResources().getColor(R.color.white));
                    } else if (Amount.trim().equals("1000")) {
                        tv_amount_10.setTag("1");
                        tv_amount_10.setBackground(getActivity().getResources().getDrawable(R.drawable.rectangle_red));
                        tv_amount_10.setTextColor(getActivity().getResources().getColor(R.color.white));
                    } else if (Amount.trim().equals("1500")) {
                        tv_amount_25.setTag("1");
                        tv_amount_25.setBackground(getActivity().getResources().getDrawable(R.drawable.rectangle_red));
                        tv_amount_25.setTextColor(getActivity().getResources().getColor(R.color.white));
                    } else if (Amount.trim().equals("2000")) {
                        tv_amount_50.setTag("1");
                        tv_amount_50.setBackground(getActivity().getResources().getDrawable(R.drawable.rectangle_red));
                        tv_amount_50.setTextColor(getActivity().getResources().getColor(R.color.white));
                    } else if (Amount.trim().equals("2500")) {
                        tv_amount_100.setTag("1");
                        tv_amount_100.setBackground(getActivity().getResources().getDrawable(R.drawable.rectangle_red));
                        tv_amount_100.setTextColor(getActivity().getResources().getColor(R.color.white));
                    }
                }

            }
        });
        // Checks, in order, for an empty field and then for an amount below the minimum. Only
        // after both pass is the payment path chosen by PaymentMethodType.
        txtAddMoney.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (edtAmount.getText().toString().trim().length() == 0
                        || edtAmount.getText().toString().equals("")) {
                    Utitlity.showMkError(getActivity(), getActivity().getResources()
                            .getString(R.string.enter_amount_msg));
                    edtAmount.setFocusable(true);
                    edtAmount.requestFocus();
                } else if (tmpAmount < 0
                        || (parseAmount(edtAmount.getText().toString().trim()) < Math
                        .abs(minAmount))) {
                    // Reached when the parsed amount is below |minAmount|. parseAmount returns -1
                    // for unreadable text, which is below any such bound, so input like "abc" ends
                    // up here too. Example: with minAmount -150.0, "100" gives 100 < 150 and shows
                    // this error, while "200" goes on to payment.
                    Utitlity.showMkError(getActivity(), getActivity().getResources()
                            .getString(R.string.enter_minimum_amount) + " " + sPref.getString("currency", "") + Math.abs(minAmount));
                    edtAmount.setFocusable(true);
                    edtAmount.requestFocus();
                } else {
                    // With PaymentMethodType "2", the typed amount goes to Razorpay Checkout via
                    // startPayment, but only when a network is available.
                    if (sPref.getString("PaymentMethodType", "").equals("2")) {
                        if (Utitlity.isNetworkAvailable(getActivity())) {
                            startPayment();
                        } else {
                            Utitlity.showInternetInfo(getActivity());
                        }
                    } else {
                        // Charges the first card whose isselect is true, which is the one matching
                        // default_source from the last card-list fetch, using the trimmed field
                        // text as the amount. If no card is marked selected, the loop ends without
                        // a request or a message. A null or empty list opens
                        // ActivityAddCardDetails instead.
                        if (Constant.cardlist != null && Constant.cardlist.size() > 0) {
                            for (int i = 0; i < Constant.cardlist.size(); i++) {
                                CardData cardData = Constant.cardlist.get(i);
                                if (cardData.isselect()) {
                                    requestStripeChargeCard(cardData.getId(), edtAmount.getText().toString().trim());
                                    break;
                                }
                            }

                        } else {
                            try {
                                Intent intent = new Intent(getActivity(), ActivityAddCardDetails.class);
                                startActivity(intent);

                            } catch (ClassCastException e) {
                            }
                        }
                    }
                }

            }
        });

    }

    /**
     * Returns -1 for text that Float.parseFloat rejects. -1 is lower than any absolute minimum, so
     * the caller's below-minimum check also rejects unreadable input without a separate branch.
     */
    private float parseAmount(String text) {
        try {
            return Float.parseFloat(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Puts all seven chips into the unselected state: tag "0", bordered background and
     * colorPrimary text. The watcher calls this before selecting a match, so at most one chip
     * looks selected after any text change.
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

    /**
     * When the AddCard preference is true, the shared card list is cleared and fetched again. This
     * file only reads that flag, so the fetch repeats on every resume while the flag stays true.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (sPref.getBoolean("AddCard", false)) {
            Constant.cardlist = new ArrayList<CardData>();
            if (Utitlity.isNetworkAvailable(getActivity())) {
                requestStripeAddCard();
            } else {
                Utitlity.showInternetInfo(getActivity());
            }
        }
    }

    /**
     * Shows a loader, fetches the customer record for Cus_id and rebuilds Constant.cardlist from
     * its sources.data array. If default_source is set, that id marks the matching card as
     * selected and is also sent to the app server through requestUserTokanPhp. If it is absent or
     * JSON null, ActivityAddCardDetails is started, but the returned cards are still parsed.
     */
    private void requestStripeAddCard() {
        mArcLoader = new SimpleArcDialog(getActivity());
        ArcConfiguration mConfiguration = new ArcConfiguration(getActivity());
        mConfiguration.setLoaderStyle(SimpleArcLoader.STYLE.SIMPLE_ARC);
        mArcLoader.setConfiguration(mConfiguration);
        mArcLoader.show();
        // The card list uses the stored base URL with "customers/" appended, while the charge
        // request further down uses the bare base URL.
        String url = sPref.getString("Stripe_Customer_Register_Url", "") + "customers/";
        Log.e("Striper", "===>" + url);
        // The stored stripeKey goes to RestAdapterStripe with the URL, and the call is keyed by
        // the stored Cus_id.
        RestAdapterStripe.createAPIRest(url, sPref.getString("stripeKey", "")).StripeCardList(sPref.getString("Cus_id", ""))
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                        if (response.isSuccessful()) {
                            JsonObject jsonObject = response.body();
                            // The loader is dismissed as soon as a successful body arrives.
                            // requestUserTokanPhp's later dismiss calls are guarded by isShowing
                            // and do nothing unless another request has shown a loader since.
                            if (mArcLoader != null && mArcLoader.isShowing()) {
                                mArcLoader.dismiss();
                            }

                            String defaultsource = "";
                            // A fresh list replaces the shared one before parsing, so cards from
                            // an earlier fetch never mix with this response.
                            Constant.cardlist = new ArrayList<CardData>();
                            Constant.cardlist.clear();
                            if (jsonObject.has("default_source") && !jsonObject.get("default_source").isJsonNull()) {
                                defaultsource = jsonObject.get("default_source").getAsString();
                                requestUserTokanPhp(sPref.getString("id", ""), defaultsource);
                            } else {
                                Intent intent = new Intent(getActivity(), ActivityAddCardDetails.class);
                                startActivity(intent);
                            }

                            // Expects a sources object holding a data array. Each element becomes
                            // one CardData in response order.
                            JsonArray sourcearry = jsonObject.getAsJsonObject("sources").getAsJsonArray("data");
                            Log.e("Card list Array", "Size ==" + sourcearry.size());
                            for (int i = 0; i < sourcearry.size(); i++) {
                                CardData cardData = new CardData();
                                JsonElement jsonElement = sourcearry.get(i);
                                JsonObject jsonObjectcard = jsonElement.getAsJsonObject();
                                jsonObjectcard.get("id");
                                // The six address fields become empty strings when the JSON value
                                // is null, so CardData never holds null for them after this loop.
                                if (jsonObjectcard.get("address_city").isJsonNull()) {
                                    cardData.setAddress_city("");
                                } else {
                                    cardData.setAddress_city("" + jsonObjectcard.get("address_city").getAsString());
                                }
                                if (jsonObjectcard.get("address_country").isJsonNull()) {
                                    cardData.setAddress_country("");
                                } else {
                                    cardData.setAddress_country("" + jsonObjectcard.get("address_country").getAsString());
                                }
                                if (jsonObjectcard.get("address_line1").isJsonNull()) {
                                    cardData.setAddress_line1("");
                                } else {
                                    cardData.setAddress_line1("" + jsonObjectcard.get("address_line1").getAsString());
                                }

                                if (jsonObjectcard.get("address_line2").isJsonNull()) {
                                    cardData.setAddress_line2("");
                                } else {
                                    cardData.setAddress_line2("" + jsonObjectcard.get("address_line2").getAsString());
                                }

                                if (jsonObjectcard.get("address_state").isJsonNull()) {
                                    cardData.setAddress_state("");
                                } else {
                                    cardData.setAddress_state("" + jsonObjectcard.get("address_state").getAsString());
                                }

                                if (jsonObjectcard.get("address_zip").isJsonNull()) {
                                    cardData.setAddress_zip("");
                                } else {
                                    cardData.setAddress_zip("" + jsonObjectcard.get("address_zip").getAsString());
                                }

                                // The remaining fields are set only when present and not null.
                                // Otherwise CardData keeps its own defaults for them.
                                if (jsonObjectcard.has("id") && !jsonObjectcard.get("id").isJsonNull()) {
                                    cardData.setId("" + jsonObjectcard.get("id").getAsString());
                                }

                                if (jsonObjectcard.has("brand") && !jsonObjectcard.get("brand").isJsonNull()) {
                                    cardData.setBrand("" + jsonObjectcard.get("brand").getAsString());
                                }

                                if (jsonObjectcard.has("customer") && !jsonObjectcard.get("customer").isJsonNull()) {
                                    cardData.setCustomer("" + jsonObjectcard.get("customer").getAsString());
                                }

                                if (jsonObjectcard.has("exp_month") && !jsonObjectcard.get("exp_month").isJsonNull()) {
                                    cardData.setExp_month(jsonObjectcard.get("exp_month").getAsInt());
                                }

                                if (jsonObjectcard.has("exp_year") && !jsonObjectcard.get("exp_year").isJsonNull()) {
                                    cardData.setExp_year(jsonObjectcard.get("exp_year").getAsInt());
                                }
                                if (jsonObjectcard.has("fingerprint") && !jsonObjectcard.get("fingerprint").isJsonNull()) {
                                    cardData.setFingerprint("" + jsonObjectcard.get("fingerprint").getAsString());
                                }

                                if (jsonObjectcard.has("funding") && !jsonObjectcard.get("funding").isJsonNull()) {
                                    cardData.setFunding("" + jsonObjectcard.get("funding").getAsString());
                                }
                                if (jsonObjectcard.has("last4") && !jsonObjectcard.get("last4").isJsonNull()) {
                                    cardData.setLast4("" + jsonObjectcard.get("last4").getAsString());
                                }
                                // Only the DateAdded entry of metadata is kept, stored as the
                                // card's metadata string. Any other metadata keys are ignored.
                                if (jsonObjectcard.has("metadata") && !jsonObjectcard.get("metadata").isJsonNull()) {
                                    JsonObject jsonObjectmetadata = jsonObjectcard.get("metadata").getAsJsonObject();
                                    if (jsonObjectmetadata.has("DateAdded") && !jsonObjectmetadata.get("DateAdded").isJsonNull()) {
                                        cardData.setMetadata("" + jsonObjectmetadata.get("DateAdded").getAsString());
                                    }
                                }
                                if (jsonObjectcard.has("name") && !jsonObjectcard.get("name").isJsonNull()) {
                                    cardData.setName("" + jsonObjectcard.get("name").getAsString());
                                }

                                // Only a card whose id equals default_source is marked selected.
                                // The add-money click charges that card.
                                if (jsonObjectcard.get("id").getAsString().equals(defaultsource)) {
                                    cardData.setIsselect(true);
                                } else {
                                    cardData.setIsselect(false);
                                }

                                Log.e("Json Cardlist", "==>" + jsonObjectcard.get("id").getAsString());
                                Constant.cardlist.add(cardData);
                            }
                        } else if (response.code()== Constant.auth){
                            if (mArcLoader != null && mArcLoader.isShowing()) {
                                mArcLoader.dismiss();
                            }
                            dialogUtils.OpenDialogSecurity(getActivity(), getString(R.string.authorization_fail));
                        } else {
                            if (mArcLoader != null && mArcLoader.isShowing()) {
                                mArcLoader.dismiss();
                            }

                            // Expects an error body shaped like {"error":{"message":...}} and
                            // shows that message in a dialog. A body that is not in that shape, or
                            // one that can't be read, falls back to the generic no-internet
                            // notice.
                            try {
                                JSONObject jsonObjerror = new JSONObject(response.errorBody().string());
                                JSONObject errorobj = jsonObjerror.getJSONObject("error");
                                String errormesage = errorobj.getString("message");
                                OpenDialog(errormesage);
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                                Utitlity.showInternetInfo(getActivity());
                            } catch (IOException e1) {
                                e1.printStackTrace();
                                Utitlity.showInternetInfo(getActivity());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // Any transport failure cancels the call, drops the loader and shows the
                        // no-internet notice. Constant.cardlist is left as it was before the
                        // request.
                        call.cancel();
                        if (mArcLoader != null && mArcLoader.isShowing()) {
                            mArcLoader.dismiss();
                        }
                        Utitlity.showInternetInfo(getActivity());
                    }
                });


    }

    /**
     * Posts the user id and the default card source to the app server, authorized by the stored
     * AuthToken. On a "true" status it only dismisses the loader; any other status shows the
     * server's error text.
     */
    private void requestUserTokanPhp(String userID, String usertoken) {
        RestAdapter.createAPI().updateUsertokan(sPref.getString("AuthToken", ""), userID, usertoken).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject jsonObject = response.body();
                    Log.e("Stripe Regi PHP", "" + jsonObject.toString());
                    // status is compared as the string "true". A boolean JSON true also reads as
                    // "true" through getAsString.
                    String status = jsonObject.get("status").getAsString();
                    if (status.equals("true")) {
                        if (mArcLoader != null && mArcLoader.isShowing()) {
                            mArcLoader.dismiss();
                        }

                    } else {
                        if (mArcLoader != null && mArcLoader.isShowing()) {
                            mArcLoader.dismiss();
                        }
                        Utitlity.showMkError(getActivity(), jsonObject.get("error").getAsString());
                    }
                } else if (response.code()== Constant.auth){
                    if (mArcLoader != null && mArcLoader.isShowing()) {
                        mArcLoader.dismiss();
                    }
                    dialogUtils.OpenDialogSecurity(getActivity(), getString(R.string.authorization_fail));
                } else {
                    if (mArcLoader != null && mArcLoader.isShowing()) {
                        mArcLoader.dismiss();
                    }
                    Utitlity.showInternetInfo(getActivity());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                call.cancel();
                if (mArcLoader != null && mArcLoader.isShowing()) {
                    mArcLoader.dismiss();
                }
                Utitlity.showInternetInfo(getActivity());

            }
        });
    }

    /**
     * Shows a loader, converts the amount to whole minor units and sends a charge for the given
     * card source against Cus_id. On success, the charge's id and the original amount text are
     * passed to addToWallet.
     */
    private void requestStripeChargeCard(String source, String Amount) {

        mArcLoader = new SimpleArcDialog(getActivity());
        ArcConfiguration mConfiguration = new ArcConfiguration(getActivity());
        mConfiguration.setLoaderStyle(SimpleArcLoader.STYLE.SIMPLE_ARC);
        mArcLoader.setConfiguration(mConfiguration);
        mArcLoader.show();
        // This local fAmount shadows the field. The field keeps the wallet_balance argument that
        // is later returned as due_amount and final_amount.
        float fAmount = Float.parseFloat(Amount);
        float dAmount = fAmount * 100;
        Log.e("TotalAmount 1", "==>" + dAmount);
        // Rounding rather than truncating keeps a product that lands just below a whole number
        // from losing one unit. For example, "19.99" becomes 1999, and "250" becomes 25000.
        int mAmount = Math.round(dAmount);
        Log.e("TotalAmount ", "==>" + mAmount);

        // The charge description is the float amount, " Trip charge ", and the current local time
        // in yyyy-MM-dd HH:mm:ss. For example, "250" gives "250.0 Trip charge " followed by the
        // timestamp.
        Calendar c = Calendar.getInstance();
        System.out.println("Current time => " + c.getTime());

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formattedDate = df.format(c.getTime());
        String description = fAmount + " Trip charge " + formattedDate;

        String stripekey = sPref.getString("stripeKey", "");

        // The currency comes from the stripeCurrency preference. This can differ from the fixed
        // INR used by startPayment.
        RestAdapterStripe.createAPIRest(sPref.getString("Stripe_Customer_Register_Url", ""), stripekey)
                .stripeChargeCard(mAmount, sPref.getString("stripeCurrency", ""), source,
                        sPref.getString("Cus_id", ""), description).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (response.isSuccessful()) {
                    JsonObject jsonObject = response.body();
                    Log.e("Stripe Charge Card", "=>" + jsonObject.toString());
                    // The charge response's id becomes the wallet transaction id. The amount text
                    // is forwarded exactly as typed, not the rounded minor-unit value.
                    JsonElement jsonElement = jsonObject.get("id");
                    // If the network is gone after a successful charge, the wallet call is skipped
                    // and only the no-internet notice is shown. The charge itself stays in place.
                    if (Utitlity.isNetworkAvailable(getActivity())) {
                        addToWallet("" + Amount, jsonElement.getAsString());
                    } else {

                        if (mArcLoader != null && mArcLoader.isShowing()) {
                            mArcLoader.dismiss();
                        }
                        Log.e("CALL SERVICE", "==============>false");
                        Utitlity.showInternetInfo(getActivity());
                    }

                    // The loader is dismissed right after the wallet request is queued, so no
                    // loader is visible while addToWallet waits for its response.
                    if (mArcLoader != null && mArcLoader.isShowing()) {
                        mArcLoader.dismiss();
                    }
                } else if (response.code()== Constant.auth){
                    if (mArcLoader != null && mArcLoader.isShowing()) {
                        mArcLoader.dismiss();
                    }
                    dialogUtils.OpenDialogSecurity(getActivity(), getString(R.string.authorization_fail));
                } else {
                    if (mArcLoader != null && mArcLoader.isShowing()) {
                        mArcLoader.dismiss();
                    }

                    try {
                        JSONObject jsonObjerror = new JSONObject(response.errorBody().string());
                        JSONObject errorobj = jsonObjerror.getJSONObject("error");
                        String errormesage = errorobj.getString("message");
                        OpenDialog(errormesage);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        Utitlity.showInternetInfo(getActivity());
                    } catch (IOException e1) {
                        e1.printStackTrace();
                        Utitlity.showInternetInfo(getActivity());
                    }

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                call.cancel();
                if (mArcLoader != null && mArcLoader.isShowing()) {
                    mArcLoader.dismiss();
                }
                Utitlity.showInternetInfo(getActivity());
            }
        });

    }

    /**
     * Opens Razorpay Checkout for the typed amount with the app name, a wallet description, and
     * the user's stored email and mobile prefilled. No activity result is set here.
     */
    public void startPayment() {

        final Activity activity = getActivity();

        final Checkout co = new Checkout();

        try {
            co.setImage(R.drawable.logo_icon);
            // The amount is sent in the smallest currency unit, so "250" becomes 25000.0 and
            // "12.5" becomes 1250.0.
            double total = Double.parseDouble(edtAmount.getText().toString());
            total = total * 100;
            JSONObject options = new JSONObject();
            options.put("name", getActivity().getResources().getString(R.string.ucabs_user_taxi_app));
            options.put("description", getActivity().getResources().getString(R.string.addmoney_to_wallet));
            // The currency is fixed to INR regardless of any stored currency preference.
            options.put("currency", "INR");
            options.put("amount",total);

            JSONObject preFill = new JSONObject();
            preFill.put("email", sPref.getString("email", ""));
            preFill.put("contact", sPref.getString("mobile", ""));
            // The theme object is placed inside prefill, not at the top level of options.
            preFill.put("theme", new JSONObject("{color:'#EE1C25'}"));
            options.put("prefill", preFill);

            co.open(activity, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Credits the charged amount to the user's wallet on the app server. On success it saves the
     * new balance, shows a confirmation and finishes the activity with whishscreen as the result
     * code. The charge's transaction id goes with the request.
     */
    private void addToWallet(final String amount, final String transcationId) {
        // The request is signed with a hash from Tools.createMD5 over SIGN_KEY, a fresh random
        // number and the user id, in that order. The random number is sent alongside so the server
        // can rebuild the same message.
        String mRendomNuber = Tools.getRandomNumber();
        String message = sPref.getString("SIGN_KEY", "") + mRendomNuber + sPref.getString("id", "");
        String macKey = Tools.createMD5(message);
        RestAdapter.createAPI().addToWallet(sPref.getString("AuthToken", ""), macKey,
                mRendomNuber, sPref.getString("companyId", ""), sPref.getString("id", ""), amount, transcationId)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.isSuccessful()) {

                            JsonObject jsonObject = response.body();
                            // A null body on a successful response falls through both branches, so
                            // nothing is shown and the activity stays open.
                            if (jsonObject != null && jsonObject.get("status").getAsString().equals("true")) {

                                // commit writes the new balance synchronously, so it is stored
                                // before either dialog button can finish the activity.
                                SharedPreferences.Editor e = sPref.edit();
                                e.putString("current_balance", "" + jsonObject.get("current_balance").
                                        getAsString());
                                e.commit();
                                // Both dialog buttons do the same thing: dismiss, set the result
                                // and finish. The user cannot stay on the screen after a confirmed
                                // top-up.
                                dialog = new DialogUtils(getActivity())
                                        .buildDialogMessage(new CallbackMessage() {
                                            @Override
                                            public void onSuccess(Dialog dialog) {
                                                dialog.dismiss();
                                                // For whishscreen 103 the result carries the driver
                                                // id, the added amount string, the signed
                                                // wallet_balance (as due_amount text and
                                                // final_amount float), the booking id, the
                                                // discounted amount and the transaction id.
                                                if (whishscreen==103){
                                                    Intent intent = new Intent();
                                                    intent.putExtra("driverid", driverid);
                                                    intent.putExtra("added_amount", ""+amount);
                                                    intent.putExtra("due_amount", "" + fAmount);
                                                    intent.putExtra("bookingid", bookingId);
                                                    intent.putExtra("amount_after_discount", amount_after_discount);
                                                    intent.putExtra("final_amount", fAmount);
                                                    intent.putExtra("transcation_id", transcationId);
                                                    getActivity().setResult(whishscreen, intent);
                                                }else {
                                                    // For any other whishscreen the result code alone is
                                                    // returned, with no data intent.
                                                    getActivity().setResult(whishscreen);
                                                }
                                                getActivity().finish();
                                            }

                                            @Override
                                            public void onCancel(Dialog dialog) {
                                                dialog.dismiss();
                                                if (whishscreen==103){
                                                    Intent intent = new Intent();
                                                    intent.putExtra("driverid", driverid);
                                                    intent.putExtra("added_amount",""+ amount);
                                                    intent.putExtra("due_amount", "" + fAmount);
                                                    intent.putExtra("bookingid", bookingId);
                                                    intent.putExtra("amount_after_discount", amount_after_discount);
                                                    intent.putExtra("final_amount", fAmount);
                                                    intent.putExtra("transcation_id", transcationId);
                                                    getActivity().setResult(whishscreen, intent);
                                                }else {
                                                    getActivity().setResult(whishscreen);
                                                }
                                                getActivity().finish();
                                            }
                                        }, getActivity().getResources()
                                                .getString(R.string.add_money_successful));
                                dialog.show();

                            } else if (jsonObject != null) {
                                Utitlity.showMkError(getActivity(), jsonObject.get("error").getAsString());
                            }
                        } else if (response.code()== Constant.auth){
                            if (mArcLoader != null && mArcLoader.isShowing()) {
                                mArcLoader.dismiss();
                            }
                            dialogUtils.OpenDialogSecurity(getActivity(), getString(R.string.authorization_fail));
                        } else {
                            Utitlity.showInternetInfo(getActivity());
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // A socket timeout gets its own retry message. Every other failure shows
                        // the generic no-internet notice. In both cases the completed charge is
                        // not undone.
                        if (t instanceof SocketTimeoutException) {
                            Log.e("onFailure",
                                    "Socket Time out. Please try again.");
                            Utitlity.ShowHttpErrorMessage(getActivity(),
                                    "Socket Time out. Please try again.");
                        } else {
                            Utitlity.showInternetInfo(getActivity());
                        }

                    }
                });
    }

    /**
     * Shows a message dialog whose two buttons both simply dismiss it. It is used for error
     * messages parsed from failed card-list and charge responses.
     */
    public void OpenDialog(String msg) {
        new DialogUtils(getActivity()).buildDialogMessage(new CallbackMessage() {
            @Override
            public void onSuccess(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();

            }
        }, msg).show();
    }

    public interface OnNewsItemSelectedListener1 {
        void onNewsItemPicked1();
    }
    public interface OnNewsItemWallete1 {
        void onNewsWallete1(String newsItem);
    }
}
