/*
 * Shows a customer's saved Stripe cards in a swipeable list where the user can choose the default
 * card, edit a card or delete one. Each bind fills a row from CardData and wires its taps. A tap
 * on another row asks Stripe to make that card the customer's default. On success only that card
 * is marked selected, the list is redrawn, the app's own backend is told, and then the registered
 * listener gets the user and card ids. The delete action confirms in a dialog, asks Stripe to
 * remove the card and then drops the row; all requests read URLs, ids and keys from the
 * SharedPreferences handed in.
 */
package soltabex.me.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.loopeer.itemtouchhelperextension.Extension;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import soltabex.me.Activity.ActivityEditCardDetails;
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
import soltabex.me.customview.CallbackExit;
import soltabex.me.customview.CallbackMessage;
import soltabex.me.customview.DialogUtils;
import soltabex.me.customview.TextView;

/**
 * Every row uses one layout and one holder type, so the type checks in onBindViewHolder always
 * pass.
 */
public class ManagePaymentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These three fields record the checked row, its position and its primary label.
     */
    private int lastCheckedPos;
    private CheckBox lastChecked = null;
    private TextView lastPrimaryCard = null;
    /**
     * Kept as an Activity because dialogs are built on it and the edit screen is started from it.
     */
    private Activity mContext;
    private ArrayList<CardData> mDatas;
    /**
     * May stay null; each call to it checks for null first.
     */
    private ManagePaymentAdapter.OnItemClickListener onItemClickListener;
    /**
     * Read for the keys "id", "Cus_id", "stripeKey", "Stripe_Customer_Register_Url" and
     * "AuthToken", and written for "CardPosition".
     */
    SharedPreferences sPref;
    /**
     * A new loader is created for each Stripe request, and callbacks dismiss whichever one this
     * field holds at that moment.
     */
    SimpleArcDialog mArcLoader;

    /**
     * The list is kept by reference, so the removals, moves and selection flags the adapter makes
     * also change the caller's list.
     */
    public ManagePaymentAdapter(Activity mContext, ArrayList<CardData> mDatas, SharedPreferences sPref) {
        this.mDatas = mDatas;
        this.mContext = mContext;
        this.sPref = sPref;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params but not attached, since RecyclerView adds the
        // row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_main, parent, false);
        return new ManagePaymentAdapter.ItemSwipeWithActionWidthViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ManagePaymentAdapter.ItemBaseViewHolder) {
            final ManagePaymentAdapter.ItemBaseViewHolder baseViewHolder = (ManagePaymentAdapter.ItemBaseViewHolder) holder;
            baseViewHolder.bind(mDatas.get(position));
            // The row whose data is flagged as selected becomes the starting selection. This lets
            // a first tap on another row clear it.
            if (mDatas.get(position).isselect()) {
                lastChecked = baseViewHolder.checkBox_managecard;
                lastCheckedPos = position;
                lastPrimaryCard = baseViewHolder.tv_primary_card;
            }
            // bind() sets the primary label and the checkbox from the data, so this tracks the
            // last bound row whose box is checked.
            if (baseViewHolder.checkBox_managecard.isChecked()) {
                lastChecked = baseViewHolder.checkBox_managecard;
                lastCheckedPos = position;
                lastPrimaryCard = baseViewHolder.tv_primary_card;
            }
            // The bind-time position is stored in the view id for the click handler to read; it is
            // renewed only when the row is bound again.
            baseViewHolder.checkBox_managecard.setId(position);
            // Tags form a chain, content view to checkbox to primary label, so the click handler
            // can reach both from the clicked view alone.
            baseViewHolder.checkBox_managecard.setTag(baseViewHolder.tv_primary_card);
            baseViewHolder.checkBox_managecard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            baseViewHolder.mViewContent.setId(position);
            baseViewHolder.mViewContent.setTag(baseViewHolder.checkBox_managecard);
            baseViewHolder.mViewContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CheckBox cb = (CheckBox) view.getTag();
                    int clickedPos = view.getId();
                    Log.e(Constant.TAG, "ManageCard is clicked" + clickedPos + "--" + lastCheckedPos + "--");
                    // A tap on a different row asks Stripe to make the tapped card the default.
                    // The selection moves only once Stripe has done so, and the listener is told
                    // only after that and the backend update both succeed.
                    if (lastChecked != null && lastCheckedPos != clickedPos) {
                        if (Utitlity.isNetworkAvailable(mContext)) {
                            // The request uses the holder's current adapter position, while the
                            // comparison above used the position stored at bind time.
                            CardData carddata = mDatas.get(holder.getAdapterPosition());
                            requestStripeCardSubcripe(holder.getAdapterPosition(), carddata.getId());
                        } else {
                            Utitlity.showInternetInfo(mContext);
                        }
                        Log.e(Constant.TAG, "ManageCard is clicked2");
                        return;
                    } else if (lastChecked != null && lastCheckedPos == clickedPos) {
                        if (onItemClickListener != null) {
                            CardData carddata = mDatas.get(holder.getAdapterPosition());
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemClick(sPref.getString("id", ""), carddata.getId());
                            }
                        }
                        Log.e(Constant.TAG, "ManageCard is clicked3");
                    }
                    // This runs when nothing was selected before, and no request is sent, or when
                    // the selected row is tapped again. The tapped row is marked at once.
                    lastChecked = cb;
                    lastCheckedPos = clickedPos;
                    lastChecked.setChecked(true);
                    mDatas.get(clickedPos).setIsselect(true);
                    lastPrimaryCard = (TextView) cb.getTag();
                    lastPrimaryCard.setVisibility(View.VISIBLE);


                }
            });

            if (holder instanceof ManagePaymentAdapter.ItemSwipeWithActionWidthViewHolder) {
                ManagePaymentAdapter.ItemSwipeWithActionWidthViewHolder itemSwipeWithActionWidthViewHolder = (ManagePaymentAdapter.ItemSwipeWithActionWidthViewHolder) holder;

                // The update action saves the row's position and opens the edit screen, which has
                // to look the card up by that position.
                itemSwipeWithActionWidthViewHolder.mActionViewRefresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent in = new Intent(mContext, ActivityEditCardDetails.class);
                        SharedPreferences.Editor editor = sPref.edit();
                        editor.putInt("CardPosition", holder.getAdapterPosition());
                        // commit() writes before it returns, so the position is stored before the
                        // edit screen starts.
                        editor.commit();
                        mContext.startActivity(in);
                    }
                });

                itemSwipeWithActionWidthViewHolder.mActionViewDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is read at tap time and carried through the confirm dialog
                        // to the request.
                        OpenDialogDelete(holder.getAdapterPosition());
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Called only after Stripe confirms the card is gone. For example, with five cards and
     * position 1 removed, four remain and rows 1 to 3 are rebound.
     */
    private void doDelete(int position) {
        mDatas.remove(position);
        notifyItemRemoved(position);
        // the rows below move up: binding them again renews their stored positions
        notifyItemRangeChanged(position, mDatas.size() - position);
    }

    /**
     * Removing first and then inserting shifts the later items. For example, moving from 0 to 2 in
     * A, B, C gives B, C, A.
     */
    public void move(int from, int to) {
        CardData data = mDatas.remove(from);
        mDatas.add(to, data);
        notifyItemMoved(from, to);
    }

    public void setOnItemClickListener(ManagePaymentAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Receives the user id stored under "id" and the Stripe id of the chosen card.
     */
    public interface OnItemClickListener {
        void onItemClick(String user_id, String card_id);
    }

    class ItemSwipeWithActionWidthViewHolder extends ManagePaymentAdapter.ItemBaseViewHolder implements Extension {
        View mActionViewDelete;
        View mActionViewRefresh;

        public ItemSwipeWithActionWidthViewHolder(View itemView) {
            super(itemView);
            mActionViewDelete = itemView.findViewById(soltabex.me.R.id.view_list_repo_action_delete);
            mActionViewRefresh = itemView.findViewById(soltabex.me.R.id.view_list_repo_action_update);
        }

        /**
         * Reports the width of the action container as the action width used by the swipe helper,
         * so a swipe can open far enough to show both actions.
         */
        @Override
        public float getActionWidth() {
            return mActionContainerParent.getWidth();
        }
    }

    public class ItemBaseViewHolder extends RecyclerView.ViewHolder {
        public View mViewContent;
        public View mActionContainerParent;
        TextView text_list_main_title;
        TextView text_list_main_date;
        ImageView imagecard;
        CheckBox checkBox_managecard;
        private TextView tv_primary_card;

        public ItemBaseViewHolder(View itemView) {
            super(itemView);
            text_list_main_title = itemView.findViewById(soltabex.me.R.id.text_list_main_title);
            text_list_main_date = itemView.findViewById(soltabex.me.R.id.text_list_main_date);
            mViewContent = itemView.findViewById(soltabex.me.R.id.view_list_main_content);
            mActionContainerParent = itemView.findViewById(soltabex.me.R.id.view_list_repo_action_container);
            imagecard = itemView.findViewById(R.id.imagecard);
            checkBox_managecard = itemView.findViewById(R.id.checkBox_managecard);
            tv_primary_card = itemView.findViewById(R.id.tv_primary_card);

        }

        /**
         * The selected flag drives both the primary label and the checkbox, so a rebind after any
         * change to the flags redraws the selection.
         */
        public void bind(CardData data) {
            Log.e(Constant.TAG, "Managecard bind-->" + data.isselect());
            if (data.isselect()) {
                tv_primary_card.setVisibility(View.VISIBLE);
            } else {
                tv_primary_card.setVisibility(View.GONE);
            }
            checkBox_managecard.setChecked(data.isselect());
            String cardlast4 = data.getLast4();
            // Shows only the last two characters of the stored four. For example, "4242" gives
            // "42".
            String stripe_cardno = new String(cardlast4.substring(2, 4));
            // Metadata holds the date the card was added, in yyyy-MM-dd form; when it is empty the
            // date view is not set.
            if (!Tools.isStringNull(data.getMetadata())) {
                Date r_date = null;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    r_date = sdf.parse(data.getMetadata());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The output uses the default locale's short month name, followed by day and year.
                String formateddate = new SimpleDateFormat("MMM dd yyyy").format(r_date);
                text_list_main_date.setText("Added on " + formateddate);
            }

            // Brands are matched without regard to case, and each known brand gets its own image;
            // Mastercard's title leaves out the word "Card", and any other brand falls back to the
            // card5 image.
            if (data.getBrand().equalsIgnoreCase("Visa")) {
                text_list_main_title.setText(data.getBrand() + " Card Ending **" + stripe_cardno);
                imagecard.setImageResource(R.drawable.card1);
            } else if (data.getBrand().equalsIgnoreCase("Mastercard")) {
                text_list_main_title.setText(data.getBrand() + " Ending **" + stripe_cardno);
                imagecard.setImageResource(R.drawable.card2);
            } else if (data.getBrand().equalsIgnoreCase("American Express")) {
                text_list_main_title.setText(data.getBrand() + " Card Ending **" + stripe_cardno);
                imagecard.setImageResource(R.drawable.card3);
            } else if (data.getBrand().equalsIgnoreCase("Discover")) {
                text_list_main_title.setText(data.getBrand() + " Card Ending **" + stripe_cardno);
                imagecard.setImageResource(R.drawable.card4);
            } else if (data.getBrand().equalsIgnoreCase("Diners Club")) {
                text_list_main_title.setText(data.getBrand() + " Card Ending **" + stripe_cardno);
                imagecard.setImageResource(R.drawable.card7);
            } else if (data.getBrand().equalsIgnoreCase("JCB")) {
                text_list_main_title.setText(data.getBrand() + " Card Ending **" + stripe_cardno);
                imagecard.setImageResource(R.drawable.card6);
            } else {
                text_list_main_title.setText(data.getBrand() + " Card Ending **" + stripe_cardno);
                imagecard.setImageResource(R.drawable.card5);
            }
        }
    }

    /**
     * Confirming dismisses the dialog and then sends the delete request; cancelling only dismisses
     * it.
     */
    public void OpenDialogDelete(final int position) {
        DialogUtils mDialogUtils = new DialogUtils(mContext);
        mDialogUtils.buildDialogDeleteCard(new CallbackExit() {
            @Override
            public void onOk(Dialog dialog) {
                dialog.dismiss();
                requestStripeDeleteCard(position);
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }
        }, mContext.getResources().getString(R.string.delete_card)).show();
    }

    private void requestStripeDeleteCard(final int position) {

        //start loader

        mArcLoader = new SimpleArcDialog(mContext);
        ArcConfiguration configuration = new ArcConfiguration(mContext);
        configuration.setLoaderStyle(SimpleArcLoader.STYLE.SIMPLE_ARC);
        mArcLoader.setConfiguration(configuration);
        mArcLoader.show();

        // The card is read before the call, so its id is fixed even if the list changes while the
        // request runs.
        CardData carddata = mDatas.get(position);
        Log.e("Entrenaste", "===>" + sPref.getString("Stripe_Customer_Register_Url", "") + "customers/" + sPref.getString("Cus_id", "") + "/sources/");
        // The sources URL is the stored Stripe base URL plus "customers/", the stored customer id
        // and "/sources/", and the request carries the stored Stripe key.
        final Call<JsonObject> call_cust_register = RestAdapterStripe.createAPIRest(sPref.getString("Stripe_Customer_Register_Url", "") + "customers/" + sPref.getString("Cus_id", "") + "/sources/", sPref.getString("stripeKey", "")).StripeDeleteCard(carddata.getId());
        call_cust_register.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject deletecardObject = response.body();
                    if (mArcLoader != null && mArcLoader.isShowing()) {
                        mArcLoader.dismiss();
                    }
                    Log.e("Delete Card", "==>" + deletecardObject.toString());
                    // The row is removed at the position captured when the user tapped, only after
                    // the loader is gone.
                    doDelete(position);
                } else {
                    // An authorization failure code shows the security dialog rather than Stripe's
                    // message.
                    if (response.code() == Constant.auth) {
                        if (mArcLoader != null && mArcLoader.isShowing()) {
                            mArcLoader.dismiss();
                        }
                        Constant.dialogUtils.OpenDialogSecurity(mContext, mContext.getString(R.string.authorization_fail));
                    } else {
                        if (mArcLoader != null && mArcLoader.isShowing()) {
                            mArcLoader.dismiss();
                        }
                        try {
                            // This expects Stripe's error shape {"error":{"message":...}}. If the
                            // body cannot be read or parsed, the internet notice is shown instead.
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            JSONObject jsonObjectError = jObjError.getJSONObject("error");
                            String message = jsonObjectError.getString("message");
                            OpenDialog(message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Utitlity.showInternetInfo(mContext);
                        } catch (IOException e) {
                            e.printStackTrace();
                            Utitlity.showInternetInfo(mContext);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network or conversion failures dismiss the loader and show the internet notice;
                // nothing in the list changes.
                call.cancel();
                if (mArcLoader != null && mArcLoader.isShowing()) {
                    mArcLoader.dismiss();
                }
                Utitlity.showInternetInfo(mContext);
            }
        });
    }

    /**
     * Both buttons only dismiss, so the message is informational.
     */
    public void OpenDialog(String message) {
        DialogUtils mDialogUtils = new DialogUtils(mContext);
        mDialogUtils.buildDialogMessage(new CallbackMessage() {
            @Override
            public void onSuccess(Dialog dialog1) {
                dialog1.dismiss();
            }

            @Override
            public void onCancel(Dialog dialog1) {
                dialog1.dismiss();
            }
        }, message).show();
    }

    //Stripe Customer Subscripe Card
    private void requestStripeCardSubcripe(final int position, final String card_id) {

        //start loader

        mArcLoader = new SimpleArcDialog(mContext);
        ArcConfiguration configuration = new ArcConfiguration(mContext);
        configuration.setLoaderStyle(SimpleArcLoader.STYLE.SIMPLE_ARC);
        mArcLoader.setConfiguration(configuration);
        mArcLoader.show();
        // Asks Stripe to set the given card as the stored customer's default source, using the
        // base URL plus "customers/" and the stored key.
        final Call<JsonObject> call_cust_register = RestAdapterStripe.createAPIRest(sPref.getString("Stripe_Customer_Register_Url", "") + "customers/", sPref.getString("stripeKey", "")).StripeDefaultCard("" + sPref.getString("Cus_id", ""), card_id);
        call_cust_register.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The loader is not dismissed on this path; it stays up until the backend call in
                // requestUserTokanPhp finishes.
                if (response.isSuccessful()) {
                    JsonObject SubscripecardObject = response.body();

                    Log.e("Stripe Subscripe Card", "=>" + SubscripecardObject.toString());
                    SubscripecardObject.get("default_source");
                    // the tapped card is now the default: the selection moves to it
                    for (CardData card : mDatas) {
                        card.setIsselect(false);
                    }
                    mDatas.get(position).setIsselect(true);
                    notifyDataSetChanged();
                    // The backend is told only after Stripe has accepted the new default.
                    requestUserTokanPhp(sPref.getString("id", ""), card_id);
                } else {
                    if (response.code() == Constant.auth) {
                        if (mArcLoader != null && mArcLoader.isShowing()) {
                            // On failure the selection flags are left as they were, so the
                            // previous default stays marked.
                            mArcLoader.dismiss();
                        }
                        Constant.dialogUtils.OpenDialogSecurity(mContext, mContext.getString(R.string.authorization_fail));
                    } else {
                        if (mArcLoader != null && mArcLoader.isShowing()) {
                            mArcLoader.dismiss();
                        }
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            JSONObject jsonObjectError = jObjError.getJSONObject("error");
                            String message = jsonObjectError.getString("message");
                            OpenDialog(message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Utitlity.showInternetInfo(mContext);
                        } catch (IOException e) {
                            e.printStackTrace();
                            Utitlity.showInternetInfo(mContext);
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
                Utitlity.showInternetInfo(mContext);
            }
        });
    }

    //Register user id & card at the PHP backend
    private void requestUserTokanPhp(final String u_id, final String cardid) {
        // Sends the stored auth token with the user and card ids to the app's own backend.
        final Call<JsonObject> call_token_register = RestAdapter.createAPI().updateUsertokan(sPref.getString("AuthToken", ""), u_id, cardid);
        call_token_register.enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject tokanObject = response.body();
                    Log.e("Stripe Regi PHP", "" + tokanObject.toString());

                    // Success is the string "true" in the status field; any other value shows the
                    // body's "error" text and the listener is not called.
                    if (tokanObject.get("status").getAsString().equals("true")) {
                        if (mArcLoader != null && mArcLoader.isShowing()) {
                            mArcLoader.dismiss();
                        }
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(u_id, cardid);
                        }
                    } else {
                        if (mArcLoader != null && mArcLoader.isShowing()) {
                            mArcLoader.dismiss();
                        }
                        Utitlity.showMkError(mContext, tokanObject.get("error").getAsString());
                    }
                } else {
                    // An HTTP authorization failure shows the security dialog; any other HTTP
                    // error shows the internet notice.
                    if (response.code() == Constant.auth) {
                        if (mArcLoader != null && mArcLoader.isShowing()) {
                            mArcLoader.dismiss();
                        }
                        Constant.dialogUtils.OpenDialogSecurity(mContext, mContext.getString(R.string.authorization_fail));
                    } else {
                        if (mArcLoader != null && mArcLoader.isShowing()) {
                            mArcLoader.dismiss();
                        }
                        Utitlity.showInternetInfo(mContext);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // The call is cancelled, the loader is cleared and the internet notice is shown.
                // The local selection has already moved to the new card, since Stripe accepted it.
                call.cancel();
                if (mArcLoader != null && mArcLoader.isShowing()) {
                    mArcLoader.dismiss();
                }
                Utitlity.showInternetInfo(mContext);
            }
        });
    }


}
