/*
 * Shows the customer's saved payment cards and lets the user pick one, either to store it as the
 * default or to charge a trip amount into the wallet. On view creation it reads the launch
 * arguments, then fetches the customer record from Stripe. It turns each entry of sources.data
 * into a CardData held in the shared Constant.cardlist and hands that list to
 * ManagePaymentAdapter. Tapping a card either sends its id to the app server and returns (code
 * 102), or charges the card, credits the wallet with the charge id and returns the trip details
 * (code 103). The "AddCard" preference triggers a refetch in onResume and is reset to false on
 * every list response or failure.
 */
package soltabex.me.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.loopeer.itemtouchhelperextension.ItemTouchHelperExtension;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import soltabex.me.Activity.ActivityAddCardDetails;
import soltabex.me.Adapter.ManagePaymentAdapter;
import soltabex.me.Constant.Constant;
import soltabex.me.Model.CardData;
import soltabex.me.Networking.RestAdapter;
import soltabex.me.Networking.RestAdapterStripe;
import soltabex.me.R;
import soltabex.me.SwipeRow.DividerItemDecoration;
import soltabex.me.SwipeRow.ItemTouchHelperCallback;
import soltabex.me.Utility.Tools;
import soltabex.me.Utility.Utitlity;
import soltabex.me.customanimation.ArcConfiguration;
import soltabex.me.customanimation.SimpleArcDialog;
import soltabex.me.customanimation.SimpleArcLoader;
import soltabex.me.customview.CallbackMessage;
import soltabex.me.customview.DialogUtils;
import soltabex.me.shimmer.ShimmerFrameLayout;

/**
 * Takes its credentials and ids from Constant.sPref ("stripeKey", "Cus_id", "id", "AuthToken",
 * "SIGN_KEY", "companyId" and the Stripe URL). It writes the parsed cards into the static
 * Constant.cardlist, the same list object the adapter displays.
 */
public class ManageCardFragment extends BaseFragment {
    private RecyclerView recycler_cardlist;
    /**
     * Launch code read from the "wallet_screen" argument. It stays 0 when no arguments are passed,
     * and then a card tap matches neither branch and does nothing.
     */
    private int whichscreen;
    private View view;
    private TextView txt_addcard;
    private ManagePaymentAdapter mAdapter;
    /**
     * Holds the pending card-list request so the call object outlives this method.
     */
    private Call<JsonObject> callbackStripeAddCard = null;
    @BindView(R.id.shimmer_view_container)
    ShimmerFrameLayout shimmer_view_container;
    public ItemTouchHelperExtension mItemTouchHelper;
    public ItemTouchHelperExtension.Callback mCallback;
    private String tripDriverId, tripBookingId, tripAmountAfterDiscount, tripFinalAmount;
    /**
     * Amount to charge when the code is 103. It keeps its 0.0f default unless the arguments supply
     * "wallet_balance".
     */
    private Float tripAmount = 0.0f;
    /**
     * Progress dialog created only in requestStripeChargeCard. Every callback checks it for null
     * because the list and token requests can finish before any charge has created it.
     */
    SimpleArcDialog mArcLoader;

    @Override
    Context GetContext() {
        return getActivity();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_stripe_add_card, container, false);
        // Binding must come before IdInitilize, because the list request calls showHideShimmer,
        // which uses the bound shimmer_view_container.
        ButterKnife.bind(ManageCardFragment.this, view);
        IdInitilize();
        return view;
    }

    public void IdInitilize() {
        // Import From Another Screen
        if (getArguments() != null) {
            whichscreen = getArguments().getInt("wallet_screen");
            Log.e(Constant.TAG, "Wallet Screen--->" + whichscreen);

            // The trip values are read only for codes 102 and 103. For any other code they stay
            // null and tripAmount stays 0.
            if ((whichscreen == 102) || (whichscreen == 103)) {
                tripAmount = getArguments().getFloat("wallet_balance");
                tripDriverId = getArguments().getString("driverid");
                tripBookingId = getArguments().getString("bookingid");
                tripAmountAfterDiscount = getArguments().getString("amount_after_discount");
                tripFinalAmount = getArguments().getString("final_amount");
            }
        }

        txt_addcard = (TextView) view.findViewById(R.id.txt_addcard);
        recycler_cardlist = (RecyclerView) view.findViewById(R.id.recycler_cardlist);
        // Resetting to null lets the first successful list response on this view attach the
        // divider and swipe helper exactly once.
        mItemTouchHelper = null;

        txt_addcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the add-card screen. When the user comes back, onResume refetches only if
                // the "AddCard" flag is true.
                Intent intent = new Intent(getActivity(), ActivityAddCardDetails.class);
                startActivity(intent);
            }
        });

        // Starts from an empty shared list so stale cards from an earlier load are not shown while
        // the request runs.
        Constant.cardlist = new ArrayList<>();

        // Without a network connection no request is made and the list stays empty.
        if (Utitlity.isNetworkAvailable(getActivity())) {
            requestStripeAddCard();
        } else {
            Utitlity.showInternetInfo(getActivity());
        }
    }

    /*
     * Get Card List From Striper.
     * */
    private void requestStripeAddCard() {
        // The shimmer placeholder stays visible until a response arrives, and every branch of the
        // callback hides it.
        showHideShimmer(true);
        // The stored base URL plus "customers/"; StripeCardList adds the customer id from "Cus_id"
        // to form the customer lookup.
        String url = Constant.sPref.getString("Stripe_Customer_Register_Url", "") + "customers/";
        Log.e("Striper", "===>" + url);
        callbackStripeAddCard = RestAdapterStripe.createAPIRest(url, Constant.sPref.getString("stripeKey", ""))
                .StripeCardList(Constant.sPref.getString("Cus_id", ""));
        callbackStripeAddCard.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Clears the refetch flag first, on both success and error responses, so a later
                // onResume does not reload unless the flag is set again.
                SharedPreferences.Editor editor = Constant.sPref.edit();
                editor.putBoolean("AddCard", false);
                editor.commit();

                if (response.isSuccessful()) {
                    // Success
                    JsonObject result = response.body();

                    Constant.cardlist = new ArrayList<>();
                    Constant.cardlist.clear();
                    String currentId = "";
                    showHideShimmer(false);
                    // The customer's default_source is the currently active card. Its id is pushed
                    // to the app server with is_backscreen false, so the screen stays open.
                    if (result.has("default_source") && !result.get("default_source").isJsonNull()) {
                        currentId = result.get("default_source").getAsString();
                        Log.e(Constant.TAG, "Card Id1-->" + currentId);
                        requestUserTokanPhp(Constant.sPref.getString("id", ""), currentId, false);
                    } else {
                        // No default card means the customer has none set up, so the add-card
                        // screen opens. Parsing still continues below over whatever sources exist.
                        Intent intent = new Intent(getContext(), ActivityAddCardDetails.class);
                        startActivity(intent);
                    }

                    // Cards sit under sources.data of the customer object. A missing "sources"
                    // object gives null here, and the next call would then throw.
                    JsonObject sourceobj = result.getAsJsonObject("sources");
                    JsonArray jsonArray_card = sourceobj.getAsJsonArray("data");
                    Log.e("Card list Array", "Size ==" + jsonArray_card.size());
                    for (int i = 0; i < jsonArray_card.size(); i++) {
                        CardData card = new CardData();
                        JsonObject cardobj = jsonArray_card.get(i).getAsJsonObject();
                        // The six address fields are read with get() alone, so each entry is
                        // expected to carry these keys. A JSON null becomes an empty string.
                        if (cardobj.get("address_city").isJsonNull()) {
                            card.setAddress_city("");
                        } else {
                            String city = cardobj.get("address_city").getAsString();
                            card.setAddress_city("" + city);
                        }

                        if (cardobj.get("address_country").isJsonNull()) {
                            card.setAddress_country("");
                        } else {
                            String country = cardobj.get("address_country").getAsString();
                            card.setAddress_country("" + country);
                        }

                        if (cardobj.get("address_line1").isJsonNull()) {
                            card.setAddress_line1("");
                        } else {
                            String line1 = cardobj.get("address_line1").getAsString();
                            card.setAddress_line1("" + line1);
                        }

                        if (cardobj.get("address_line2").isJsonNull()) {
                            card.setAddress_line2("");
                        } else {
                            String line2 = cardobj.get("address_line2").getAsString();
                            card.setAddress_line2("" + line2);
                        }

                        if (cardobj.get("address_state").isJsonNull()) {
                            card.setAddress_state("");
                        } else {
                            String state = cardobj.get("address_state").getAsString();
                            card.setAddress_state("" + state);
                        }

                        if (cardobj.get("address_zip").isJsonNull()) {
                            card.setAddress_zip("");
                        } else {
                            String zip = cardobj.get("address_zip").getAsString();
                            card.setAddress_zip("" + zip);
                        }

                        // The remaining fields are set only when present and non-null, so absent
                        // ones keep whatever CardData starts with.
                        if (cardobj.has("id") && !cardobj.get("id").isJsonNull()) {
                            String id = cardobj.get("id").getAsString();
                            card.setId("" + id);
                        }

                        if (cardobj.has("brand") && !cardobj.get("brand").isJsonNull()) {
                            String brand = cardobj.get("brand").getAsString();
                            card.setBrand("" + brand);
                        }

                        if (cardobj.has("customer") && !cardobj.get("customer").isJsonNull()) {
                            String customer = cardobj.get("customer").getAsString();
                            card.setCustomer("" + customer);
                        }

                        if (cardobj.has("exp_month") && !cardobj.get("exp_month").isJsonNull()) {
                            // Expiry month and year are read as ints, unlike the string fields
                            // above.
                            int exp_month = cardobj.get("exp_month").getAsInt();
                            card.setExp_month(exp_month);
                        }

                        if (cardobj.has("exp_year") && !cardobj.get("exp_year").isJsonNull()) {
                            int exp_year = cardobj.get("exp_year").getAsInt();
                            card.setExp_year(exp_year);
                        }

                        if (cardobj.has("fingerprint") && !cardobj.get("fingerprint").isJsonNull()) {
                            String fingerprint = cardobj.get("fingerprint").getAsString();
                            card.setFingerprint("" + fingerprint);
                        }

                        if (cardobj.has("funding") && !cardobj.get("funding").isJsonNull()) {
                            String funding = cardobj.get("funding").getAsString();
                            card.setFunding("" + funding);
                        }

                        if (cardobj.has("last4") && !cardobj.get("last4").isJsonNull()) {
                            String last4 = cardobj.get("last4").getAsString();
                            card.setLast4("" + last4);
                        }

                        if (cardobj.has("metadata") && !cardobj.get("metadata").isJsonNull()) {
                            JsonObject metadata = cardobj.get("metadata").getAsJsonObject();
                            // Only the "DateAdded" key of metadata is kept and stored as the
                            // card's metadata string.
                            if (metadata.has("DateAdded") && !metadata.get("DateAdded").isJsonNull()) {
                                String metadata2 = metadata.get("DateAdded").getAsString();
                                card.setMetadata("" + metadata2);
                            }
                        }

                        if (cardobj.has("name") && !cardobj.get("name").isJsonNull()) {
                            String name = cardobj.get("name").getAsString();
                            card.setName("" + name);
                        }

                        // Marks the card matching default_source as selected. For example, with
                        // currentId "card_A" and entries "card_A" and "card_B", only the first
                        // gets isselect true. When there is no default source, currentId is "" and
                        // nothing is selected.
                        String active_card_id = cardobj.get("id").getAsString();
                        if (active_card_id.equals(currentId)) {
                            card.setIsselect(true);
                        } else {
                            card.setIsselect(false);
                        }

                        Log.e("Json Cardlist", "==>" + cardobj.get("id").getAsString());
                        Constant.cardlist.add(card);
                    }
                    //card Recyclerview adapter
                    if (Constant.cardlist != null && Constant.cardlist.size() > 0) {
                        recycler_cardlist.setLayoutManager(new LinearLayoutManager(getActivity()));
                        mAdapter = new ManagePaymentAdapter(getActivity(), Constant.cardlist, Constant.sPref);
                        recycler_cardlist.setAdapter(mAdapter);
                        // On a refetch from onResume a new adapter replaces the old one, but the
                        // divider and swipe helper are not added again, so dividers are not
                        // stacked.
                        if (mItemTouchHelper == null) {
                            recycler_cardlist.addItemDecoration(new DividerItemDecoration(getActivity()));
                            mCallback = new ItemTouchHelperCallback();
                            mItemTouchHelper = new ItemTouchHelperExtension(mCallback);
                            mItemTouchHelper.attachToRecyclerView(recycler_cardlist);
                        }

                        mAdapter.setOnItemClickListener(new ManagePaymentAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(String pause, String pathCartId) {
                                Log.e(Constant.TAG, "Managecard-onItemClick" + pause + "---" + pathCartId + "---" + whichscreen);
                                if (whichscreen == 103) {
                                    // A zero due amount is raised to 1.0 before charging, and that
                                    // raised value is what the result intent later reports as
                                    // "due_amount".
                                    if (tripAmount == 0.0f) {
                                        tripAmount = 1.0f;
                                    }
                                    if (Constant.cardlist != null && Constant.cardlist.size() > 0) {
                                        // The Float is passed on as text, for example 12.5 becomes
                                        // "12.5", and requestStripeChargeCard parses it back into
                                        // a float.
                                        requestStripeChargeCard(pathCartId, "" + String.valueOf(tripAmount));
                                    }
                                } else if (whichscreen == 102) {
                                    if (Constant.cardlist != null && Constant.cardlist.size() > 0) {
                                        Log.e(Constant.TAG, "Card Id2-->" + pathCartId);
                                        // is_backscreen true makes the token callback set result
                                        // 102 and finish the activity once the server confirms.
                                        requestUserTokanPhp(Constant.sPref.getString("id", ""), pathCartId, true);
                                    }
                                }
                            }
                        });
                    }
                } else {
                    // Constant.auth marks an authorization failure and gets the security dialog
                    // instead of the error text.
                    if (response.code() == Constant.auth) {
                        showHideShimmer(false);
                        Constant.dialogUtils.OpenDialogSecurity(getActivity(), getString(R.string.authorization_fail));
                    } else {
                        showHideShimmer(false);
                        try {
                            // Other errors are expected as JSON with error.message. If that cannot
                            // be parsed or read, the generic network message is shown instead.
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            String errorMsgF = jObjError.getJSONObject("error").getString("message");
                            OpenDialog(errorMsgF);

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
                // Cancels the failed call, clears the refetch flag and hides both the shimmer and
                // any charge loader before showing the network message.
                call.cancel();
                SharedPreferences.Editor editor = Constant.sPref.edit();
                editor.putBoolean("AddCard", false);
                editor.commit();

                showHideShimmer(false);
                if (mArcLoader != null && mArcLoader.isShowing()) {
                    mArcLoader.dismiss();
                }
                Utitlity.showInternetInfo(getActivity());
            }
        });
    }

    /*
     * Send the selected card id to the server.
     * */
    private void requestUserTokanPhp(String userId, String strPaymentId, boolean is_backscreen) {
        // Sends the auth token, the user id and the chosen card id to the app server.
        Call<JsonObject> callbackUpdateUsertokan = RestAdapter.createAPI().updateUsertokan(Constant.sPref.getString("AuthToken", ""), userId, strPaymentId);
        callbackUpdateUsertokan.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    // Success
                    JsonObject result = response.body();
                    Log.e("Stripe Regi PHP", "" + result.toString());
                    String pathStatus = result.get("status").getAsString();
                    // The server reports success as the string "true" in "status". Any other value
                    // shows the "error" field.
                    if (pathStatus.equals("true")) {
                        if (mArcLoader != null && mArcLoader.isShowing()) {
                            mArcLoader.dismiss();
                        }
                        // Only the user-initiated selection (code 102 path) closes the screen. The
                        // automatic call made after loading the list leaves it open. The
                        // getActivity() check skips this if the fragment has been detached.
                        if (is_backscreen && getActivity() != null) {
                            getActivity().setResult(whichscreen);
                            getActivity().finish();
                        }
                    } else {
                        if (mArcLoader != null && mArcLoader.isShowing()) {
                            mArcLoader.dismiss();
                        }
                        Utitlity.showMkError(getActivity(), result.get("error").getAsString());
                    }
                } else {
                    // On a failed HTTP status, the loader is dismissed before either the
                    // authorization dialog or the network message is shown.
                    if (response.code() == Constant.auth) {
                        if (mArcLoader != null && mArcLoader.isShowing()) {
                            mArcLoader.dismiss();
                        }
                        Constant.dialogUtils.OpenDialogSecurity(getActivity(), getString(R.string.authorization_fail));
                    } else {
                        if (mArcLoader != null && mArcLoader.isShowing()) {
                            mArcLoader.dismiss();
                        }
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

    /*
     * Charge card & get transaction id
     * */
    private void requestStripeChargeCard(final String strId, final String amountValue) {
        // A fresh arc loader is created for each charge and stays up until the charge or the
        // wallet step ends.
        mArcLoader = new SimpleArcDialog(getActivity());
        ArcConfiguration configuration = new ArcConfiguration(getActivity());
        configuration.setLoaderStyle(SimpleArcLoader.STYLE.SIMPLE_ARC);
        mArcLoader.setConfiguration(configuration);
        mArcLoader.show();

        // Converts the decimal amount to the integer sent to Stripe by multiplying by 100. For
        // example, "12.5" becomes 1250.0, then 1250.
        float newAmount = Float.parseFloat(amountValue);
        float dd = 100 * newAmount;
        Log.e(Constant.TAG, "TotalAmount 1==>" + dd);
        // Rounding instead of truncating keeps a float product such as 1998.9999 at 1999 rather
        // than 1998.
        long longV = Math.round(dd);
        Log.e(Constant.TAG, "TotalAmount==>" + longV);
        Calendar cal = Calendar.getInstance();
        System.out.println("Current time => " + cal.getTime());

        // The description reads "<amount> Trip charge <time>", using the device's current time in
        // yyyy-MM-dd HH:mm:ss format. For 12.5 it starts "12.5 Trip charge ".
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formattedDate = dateFormat.format(cal.getTime());
        String description = newAmount + " Trip charge " + formattedDate;

        String stripe_key = Constant.sPref.getString("stripeKey", "");
        // Charges the tapped card (strId) of customer "Cus_id" in the stored currency. Here the
        // base URL is used without "customers/".
        Call<JsonObject> callpoststripe = RestAdapterStripe.createAPIRest(Constant.sPref.getString("Stripe_Customer_Register_Url", ""), stripe_key)
                .stripeChargeCard((int) longV, Constant.sPref.getString("stripeCurrency", ""), strId, Constant.sPref.getString("Cus_id", ""), description);
        callpoststripe.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject stripe_result = response.body();
                    Log.e(Constant.TAG, "Stripe Charge Card=>" + stripe_result.toString());
                    // The charge object's "id" becomes the transaction id recorded in the wallet.
                    JsonElement stripeId = stripe_result.get("id");

                    if (Utitlity.isNetworkAvailable(getActivity())) {
                        // The original amount text, not the value multiplied by 100, is what gets
                        // credited to the wallet.
                        addToWallet("" + amountValue, stripeId.getAsString());
                    } else {
                        if (mArcLoader != null && mArcLoader.isShowing()) {
                            mArcLoader.dismiss();
                        }
                        Log.e("CALL SERVICE", "==============>" + false);
                        Utitlity.showInternetInfo(getActivity());
                    }

                    // The loader is dismissed right after the wallet request is queued, so it does
                    // not wait for that second request to complete.
                    if (mArcLoader != null && mArcLoader.isShowing()) {
                        mArcLoader.dismiss();
                    }
                } else {
                    if (response.code() == Constant.auth) {
                        if (mArcLoader != null && mArcLoader.isShowing()) {
                            mArcLoader.dismiss();
                        }
                        Constant.dialogUtils.OpenDialogSecurity(getActivity(), getString(R.string.authorization_fail));
                    } else {
                        if (mArcLoader != null && mArcLoader.isShowing()) {
                            mArcLoader.dismiss();
                        }
                        try {
                            // Error bodies are handled as in the list request. error.message is
                            // shown if it parses, and the network message otherwise.
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            String errorMsgF = jObjError.getJSONObject("error").getString("message");
                            OpenDialog(errorMsgF);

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
                if (mArcLoader != null && mArcLoader.isShowing()) {
                    mArcLoader.dismiss();
                }
                Utitlity.showInternetInfo(getActivity());
            }
        });
    }

    /* Call Api Add to wallet*/
    private void addToWallet(final String strAmount, final String strTrxId) {
        // A fresh random value is used on each request and sent next to the signature, so the
        // server can rebuild the same hash from its own key.
        final String current_rand = Tools.getRandomNumber();
        // Sign with md5 (SIGN_KEY + rand + user id).
        String mdFive = Tools.createMD5(Constant.sPref.getString("SIGN_KEY", "") + current_rand
                + Constant.sPref.getString("id", ""));
        Call<JsonObject> callBackAddToWallet = RestAdapter.createAPI().addToWallet(Constant.sPref.getString("AuthToken", ""), mdFive, current_rand, Constant.sPref.getString("companyId", ""),
                Constant.sPref.getString("id", ""), strAmount, strTrxId);
        callBackAddToWallet.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject jsonObject = response.body();
                    Log.e(Constant.TAG, "onResponse-addtowallet" + jsonObject);
                    // A null body or a "status" other than "true" shows no success dialog. The
                    // error text is shown only when a body exists.
                    if (jsonObject != null && jsonObject.get("status").getAsString().equals("true")) {

                        SharedPreferences.Editor editor = Constant.sPref.edit();
                        // Stores the server's updated wallet balance locally before the
                        // confirmation dialog appears.
                        editor.putString("current_balance", jsonObject.get("current_balance").getAsString());
                        editor.commit();
                        new DialogUtils(getActivity()).buildDialogMessage(new CallbackMessage() {
                            @Override
                            public void onSuccess(Dialog dialog) {
                                dialog.dismiss();
                                // Code 103 returns every trip field from the arguments plus the
                                // amounts and the charge id, so the caller can settle the booking.
                                if (whichscreen == 103) {
                                    Log.e(Constant.TAG, "Finally Card charge--" + tripDriverId + "--Added Amount:" + strAmount + "--Due Amount:" + String.valueOf(tripAmount) + "--Final Amount:" + tripFinalAmount);
                                    Intent intent = new Intent();
                                    intent.putExtra("driverid", tripDriverId);
                                    intent.putExtra("added_amount", "" + strAmount);
                                    intent.putExtra("due_amount", "" + String.valueOf(tripAmount));
                                    intent.putExtra("bookingid", tripBookingId);
                                    intent.putExtra("amount_after_discount", tripAmountAfterDiscount);
                                    intent.putExtra("final_amount", "" + tripFinalAmount);
                                    intent.putExtra("transcation_id", strTrxId);
                                    getActivity().setResult(whichscreen, intent);
                                } else if (whichscreen == 102) {
                                    // Code 102 returns only the result code. Any other code
                                    // finishes without setting a result.
                                    getActivity().setResult(whichscreen);
                                }
                                getActivity().finish();
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                                // Cancelling just closes the dialog and leaves the activity open,
                                // even though the wallet was already credited.
                                dialog.dismiss();
                            }
                        }, getActivity().getResources().getString(R.string.transaction_wallet), false).show();
                    } else if (jsonObject != null) {
                        Utitlity.showMkError(getActivity(), jsonObject.get("error").getAsString());
                    }
                } else {
                    if (response.code() == Constant.auth) {
                        if (mArcLoader != null && mArcLoader.isShowing()) {
                            mArcLoader.dismiss();
                        }
                        Constant.dialogUtils.OpenDialogSecurity(getActivity(), getString(R.string.authorization_fail));
                    } else {
                        Utitlity.showInternetInfo(getActivity());
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A timeout gets its own message. Every other failure shows the generic network
                // message.
                if (t instanceof SocketTimeoutException) {
                    Log.e("onFailure", "Socket Time out. Please try again.");
                    Utitlity.ShowHttpErrorMessage(getActivity(), "Socket Time out. Please try again.");
                } else {
                    Utitlity.showInternetInfo(getActivity());
                }
            }
        });
    }

    /**
     * Shows a message whose buttons, confirm or cancel, only close the dialog.
     */
    public void OpenDialog(String masg) {
        new DialogUtils(getActivity()).buildDialogMessage(new CallbackMessage() {
            @Override
            public void onSuccess(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }
        }, masg).show();
    }

    /**
     * Needs the ButterKnife binding from onCreateView. Showing starts the animation and hiding
     * stops it.
     */
    public void showHideShimmer(boolean isShow) {
        if (isShow) {
            shimmer_view_container.setVisibility(View.VISIBLE);
            shimmer_view_container.startShimmer();
        } else {
            shimmer_view_container.setVisibility(View.GONE);
            shimmer_view_container.stopShimmer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the card list only when the "AddCard" flag is set. The list request clears the
        // flag again, so each set triggers at most one reload.
        if (Constant.sPref.getBoolean("AddCard", false)) {
            Constant.cardlist = new ArrayList<>();
            if (Utitlity.isNetworkAvailable(getActivity())) {
                requestStripeAddCard();
            } else {
                Utitlity.showInternetInfo(getActivity());
            }
        }
    }

    @Override
    int GetContentView() {
        return R.layout.activity_stripe_add_card;
    }

}
