/*
 * Edits the expiry month/year and holder name of a saved payment card and sends the change to a
 * Stripe-style card endpoint. onCreate reads the card chosen by the "CardPosition" preference from
 * Constant.cardlist and fills the form with a masked number and CVV. A TextWatcher checks the
 * MM/YY field as the user types and rewrites it. The save button validates the fields and, when
 * the network is up, calls requestStripeEditCard. That call either closes the screen on success or
 * shows the server's error message in a dialog.
 */
package soltabex.me.Activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cooltechworks.creditcarddesign.CreditCardUtils;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import soltabex.me.Constant.Constant;
import soltabex.me.Model.CardData;
import soltabex.me.Networking.RestAdapterStripe;
import soltabex.me.R;
import soltabex.me.Utility.Utitlity;
import soltabex.me.customanimation.ArcConfiguration;
import soltabex.me.customanimation.SimpleArcDialog;
import soltabex.me.customanimation.SimpleArcLoader;
import soltabex.me.customview.CallbackMessage;
import soltabex.me.customview.DialogUtils;

/**
 * The card being edited is fixed once in onCreate through cardid; only month, year and holder name
 * are sent on save.
 */
public class ActivityEditCardDetails extends BaseActivity {
    private TextView txt_header_save;
    private RelativeLayout layout_back_arrow;
    private EditText edit_billing_cardname, edit_billing_cardnumber, edit_billing_cvv, edit_billing_cardmonth,
            edit_billing_cardyear;
    /**
     * Scratch copies of the form values; str_month and str_year are first set from the stored
     * card, then overwritten by the split expiry text on save.
     */
    private String str_cvv = "", str_cardno = "", str_expery = "", str_holder = "", str_month = "", str_year = "";
    /**
     * Index into Constant.cardlist; a value outside the list makes the get in onCreate throw.
     */
    private int arrayposition;
    private Call<JsonObject> callbackStripetoken = null, callbackStripeAddCard = null;
    SimpleArcDialog mArcLoader;
    /**
     * Stripe-side id of the card, sent as the first argument of StripeEditCard.
     */
    private String cardid = "";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to the first card (index 0) when no position was saved.
        arrayposition = Constant.sPref.getInt("CardPosition", 0);
        layout_back_arrow = (RelativeLayout) findViewById(R.id.layout_back_arrow);
        layout_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityEditCardDetails.this.finish();
            }
        });
        txt_header_save = (TextView) findViewById(R.id.txt_header_save);
        edit_billing_cardname = (EditText) findViewById(R.id.edit_billing_cardname);
        edit_billing_cardnumber = (EditText) findViewById(R.id.edit_billing_cardnumber);
        edit_billing_cvv = (EditText) findViewById(R.id.edit_billing_cvv);
        edit_billing_cardmonth = (EditText) findViewById(R.id.edit_billing_cardmonth);
        edit_billing_cardyear = (EditText) findViewById(R.id.edit_billing_cardyear);
        final CardData data = Constant.cardlist.get(arrayposition);
        str_year = String.valueOf(data.getExp_year());
        // Keeps the characters after the first two of the four-digit year, so an exp_year of 2027
        // shows as "27" in the MM/YY field.
        String lastTwoyear = new String(str_year.substring(2));
        edit_billing_cardname.setText("" + data.getName());
        // Only the last four digits are known locally, so the number is shown masked and is never
        // sent back.
        edit_billing_cardnumber.setText("XXXX XXXX XXXX " + data.getLast4());
        edit_billing_cvv.setText("XXX");
        str_month = String.valueOf(data.getExp_month());
        // Pads single-digit months, so month 5 becomes "05" and the field reads "05/27".
        if (str_month.length() < 2) {
            str_month = "0" + str_month;
        }
        // MM/YY
        edit_billing_cardmonth.setText(str_month + "/" + lastTwoyear);
        cardid = data.getId();

        edit_billing_cardmonth.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

                String currentDate = s.toString();
                String currentYear = "";
                // Works on digits only: "05/27" becomes "0527", with month "05" and year "27".
                String cleanCurrentDate = currentDate.replace("/", "");
                if (cleanCurrentDate.length() >= 2) {
                    currentDate = cleanCurrentDate.substring(0, 2);
                    if (cleanCurrentDate.length() > 2) {
                        currentYear = cleanCurrentDate.substring(2);
                    }
                    int inputMonth = Integer.parseInt(currentDate);

                    // Month must be between 1 and 12
                    if (!(inputMonth > 0 && inputMonth < 13)) {
                        edit_billing_cardmonth.setError(context.getString(R.string.error_invalid_month));
                        return;
                    } else if (cleanCurrentDate.length() >= 4) {

                        int inputYear = Integer.parseInt(currentYear);

                        Calendar calendar = Calendar.getInstance();
                        // Rounds the current year down to its thousand, so 2024 gives 2000 and a
                        // typed "27" becomes 2027; two-digit years are read as falling in the
                        // current millennium.
                        int currentcenturyYear = ((calendar.get(Calendar.YEAR) / 1000) * 1000);
                        int year = calendar.get(Calendar.YEAR);
                        int month = calendar.get(Calendar.MONTH) + 1;

                        inputYear += currentcenturyYear;

                        if (inputYear < year) {
                            edit_billing_cardmonth.setError(context.getString(R.string.error_card_expired));
                            return;
                        } else if (inputYear == year && inputMonth < month) {
                            edit_billing_cardmonth.setError(context.getString(R.string.error_card_expired));
                            return;
                        }
                    }
                } else {
                    currentDate = cleanCurrentDate;
                }

                // Length and cursor are captured before the rewrite so the cursor can be put back
                // after setText moves it.
                int pos = edit_billing_cardmonth.getText().length();
                int cursorpositon = edit_billing_cardmonth.getSelectionEnd();

                String result = CreditCardUtils.handleExpiration(currentDate, currentYear);

                // Detaching the watcher stops setText from firing afterTextChanged again and
                // looping.
                edit_billing_cardmonth.removeTextChangedListener(this);
                edit_billing_cardmonth.setText(result);
                edit_billing_cardmonth.setSelection(result.length());
                edit_billing_cardmonth.addTextChangedListener(this);

                int newPos = result.length();

                // If the text grew, or the cursor was already at or past the new end, the cursor
                // stays at the end; otherwise it returns to where the user was editing.
                if (newPos > pos || cursorpositon >= newPos) {
                    return;
                }

                edit_billing_cardmonth.setSelection(cursorpositon);
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
        });

        txt_header_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The masked number text is only checked for being non-empty below; it is never
                // sent.
                str_expery = edit_billing_cardmonth.getText().toString();
                str_cardno = edit_billing_cardnumber.getText().toString();
                str_holder = edit_billing_cardname.getText().toString();
                // An empty expiry field is reported with the year prompt, since both parts are
                // missing.
                if (str_expery.length() == 0) {
                    OpenDialog(getResources().getString(R.string.please_enter_year));
                    return;
                } else {
                    // "05/27" splits into month "05" and year "27"; text without a slash leaves
                    // the year empty and fails the year check.
                    String arr[] = str_expery.split("/");
                    str_month = arr.length > 0 ? arr[0] : "";
                    str_year = arr.length > 1 ? arr[1] : "";
                }
                if (str_cardno.length() == 0) {
                    OpenDialog(getResources().getString(R.string.please_enter_card_number));
                    return;
                }
                if (str_month.length() == 0) {
                    OpenDialog(getResources().getString(R.string.please_enter_month));
                    return;
                } else if (str_month.length() < 2) {
                    OpenDialog(getResources().getString(R.string.please_enter_month));
                    return;
                }
                if (str_year.length() == 0) {
                    OpenDialog(getResources().getString(R.string.please_enter_year));
                    return;
                } else if (str_year.length() < 2) {
                    OpenDialog(getResources().getString(R.string.please_enter_year));
                    return;
                }

                if (str_holder.length() == 0) {
                    OpenDialog(getResources().getString(R.string.please_enter_card_name));
                    return;
                } else {
                    // The request is made only when a connection is available; otherwise the
                    // shared internet notice is shown.
                    if (Utitlity.isNetworkAvailable(ActivityEditCardDetails.this)) {
                        requestStripeEditCard();
                    } else {
                        Utitlity.showInternetInfo(ActivityEditCardDetails.this);
                    }
                }
            }
        });

    }

    public void OpenDialog(String msg) {
        new DialogUtils(this).buildDialogMessage(new CallbackMessage() {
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

    private void requestStripeEditCard() {

        mArcLoader = new SimpleArcDialog(this);
        ArcConfiguration configuration = new ArcConfiguration(this);
        configuration.setLoaderStyle(SimpleArcLoader.STYLE.SIMPLE_ARC);
        mArcLoader.setConfiguration(configuration);
        mArcLoader.show();
        // The endpoint path is built from stored values: the base URL, then "customers/", the
        // customer id, and "/sources/". The card id is passed separately to StripeEditCard.
        String strUrl = Constant.sPref.getString("Stripe_Customer_Register_Url", "") + "customers/" +
                Constant.sPref.getString("Cus_id", "") + "/sources/";
        String strtoken = Constant.sPref.getString("stripeKey", "");

        callbackStripeAddCard = RestAdapterStripe.createAPIRest(strUrl, strtoken).StripeEditCard(cardid,
                str_month, str_year, str_holder);
        callbackStripeAddCard.enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Every branch dismisses the loader before doing its own work, so the dialog never
                // outlives the response.
                if (response.isSuccessful()) {
                    JsonObject object = response.body();
                    if (mArcLoader != null && mArcLoader.isShowing()) {
                        mArcLoader.dismiss();
                    }
                    // On success the screen simply closes; the body is only logged.
                    ActivityEditCardDetails.this.finish();
                    Log.e("Edit Card", "==>" + object.toString());
                } else if (response.code() == Constant.auth) {
                    if (mArcLoader != null && mArcLoader.isShowing()) {
                        mArcLoader.dismiss();
                    }
                    Constant.dialogUtils.OpenDialogSecurity(ActivityEditCardDetails.this,
                            getString(R.string.authorization_fail));
                } else {
                    if (mArcLoader != null && mArcLoader.isShowing()) {
                        mArcLoader.dismiss();
                    }
                    try {
                        // Reads error.message from the body; if parsing fails, the internet
                        // notice is shown instead.
                        JSONObject jObjError = new JSONObject(response.errorBody().string()).getJSONObject("error");
                        String errormsg = jObjError.getString("message");
                        OpenDialog(errormsg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Utitlity.showInternetInfo(ActivityEditCardDetails.this);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Utitlity.showInternetInfo(ActivityEditCardDetails.this);
                    }

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Any transport failure, not just a timeout, ends with the generic internet
                // notice.
                call.cancel();
                if (mArcLoader != null && mArcLoader.isShowing()) {
                    mArcLoader.dismiss();
                }
                Utitlity.showInternetInfo(ActivityEditCardDetails.this);
            }
        });
    }

    @Override
    int GetContentView() {
        return R.layout.activity_edit_card_details;
    }

    @Override
    Context GetContext() {
        return this;
    }

    @Override
    public void onClick(View view) {

    }
}
