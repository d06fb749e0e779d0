/*
 * Builds and wires the app's modal dialogs. Most builders get a full-screen, untitled Dialog from
 * one of the three buildDialogView helpers, fill its views from the arguments, and route each
 * button tap to a callback supplied by the caller. Most of the Dialog-returning builders leave
 * showing and dismissing to the caller. A few methods build and show an AlertDialog directly, and
 * several of those are static and read Constant.sPref. The instance fields hold the state that
 * separate methods share: the cancel-ride views and flag used by cancelRideSelected, and the
 * choice lists that the outstation, rental and daily NumberPickers index into. Each list must be
 * rebuilt before its picker's range is set, and it is read back when the user confirms.
 */
package soltabex.me.customview;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.LayoutRes;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import soltabex.me.Adapter.AdapterPaymentOption;
import soltabex.me.Adapter.RateCardAdapter;
import soltabex.me.Constant.Constant;
import soltabex.me.Model.CabDetails;
import soltabex.me.Model.PaymentOption;
import soltabex.me.Model.UpcomingModel;
import soltabex.me.Model.WallerFilterData;
import soltabex.me.R;
import soltabex.me.Utility.LogoutFromServer;
import soltabex.me.Utility.MyApplication;
import soltabex.me.Utility.Tools;
import soltabex.me.Utility.Utitlity;

/**
 * An instance is bound to one Activity. Its fields hold views and lists for the most recent
 * cancel-ride and date-picker dialog it built. Building a second such dialog from the same
 * instance therefore replaces the state that the first dialog's listeners still read, so each open
 * picker dialog needs its own DialogUtils.
 */
public class DialogUtils {


    /**
     * Holds the label text of the last reason tapped in the cancel-ride dialog, and
     * buildDialogCanceRide hands it to onCancelRide. It stays null until a reason row or checkbox
     * is tapped on this instance.
     */
    String strCancelReason;
    /**
     * These views are assigned only by buildDialogCanceRide and are read by cancelRideSelected.
     * Until that builder has run they are null, so calling cancelRideSelected first throws a
     * NullPointerException.
     */
    TextView tv_cancel_reason_1, tv_cancel_reason_2, tv_cancel_reason_3, tv_cancel_reason_4, tv_cancel_reason_5, btn_cancel_ride;
    CheckBox cbCancelReason1, cbCancelReason2, cbCancelReason3, cbCancelReason4, cbCancelReason5;
    /**
     * Set to true by any reason tap and never reset in this class. A later cancel-ride dialog
     * built by the same instance therefore starts with its cancel button enabled.
     */
    boolean isCancelReason = false;
    private Activity activity;
    /**
     * Reassigned by every buildDialogView helper call. buildDialogShowReceipt and
     * buildDialogUpcomingFilter read it after calling a helper, so they rely on that call having
     * happened first in the same method.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Holds the most recently opened start or end date picker of the wallet filter, so only the
     * last one created is reachable from here.
     */
    private DatePickerDialog toDatePickerDialog;
    /**
     * Created in buildDialogWalletFilter as a yyyy-MM-dd formatter in Locale.US. It is used by the
     * preset checkboxes and by the date pickers of that dialog, so those listeners need the
     * builder to have run first.
     */
    private SimpleDateFormat dateFormatter;
    /**
     * The "starting ..." label of the outstation picker. setLeaveOndateText rewrites it after
     * every change to the leave date, hour or minute.
     */
    private TextView tvLeaveOnDate;
    /**
     * The trip length in hours, copied from hourFilter. It is added to a leave-on time to get the
     * earliest return-by time, and it is added again inside setReturnDateView when that method
     * builds the return date list.
     */
    private int tripHour = 0;

    public DialogUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * The package-length label of the outstation picker. setPackageText rewrites it whenever a
     * return-by value or its lists change.
     */
    private TextView tvPackage;

    /**
     * Each leave-on list backs one NumberPicker: picker value i selects element i. The picker's
     * range must always match the list size, otherwise a get() during a text refresh throws
     * IndexOutOfBoundsException.
     */
    private ArrayList<String> arrLeaveOnDate = new ArrayList<>();
    private ArrayList<String> arrLeaveOnHours = new ArrayList<>();
    private ArrayList<String> arrLeaveOnMin = new ArrayList<>();
    /**
     * The return-by lists follow the same rule: index i of the picker reads element i.
     * arrReturnByMin holds only one entry, copied from the chosen leave-on minute.
     */
    private ArrayList<String> arrReturnByDate = new ArrayList<>();
    private ArrayList<String> arrReturnByHours = new ArrayList<>();
    private ArrayList<String> arrReturnByMin = new ArrayList<>();
    /**
     * The minute the user chose for leaving. setLeaveMinView resets it to the first offered
     * minute, and the minute picker's listener updates it. The return-by minute list is filled
     * from this value.
     */
    private String selectLeaveOnMinute = "";
    /**
     * The two confirmed times, written in yyyy-MM-dd HH:mm:ss format when Confirm is tapped and
     * passed to onConfirm.
     */
    private String selectLeaveOnDate = "";
    private String selectReturnByByDate = "";


    /**
     * Shared by both the rental picker and the daily picker. Opening one of them rebuilds these
     * lists, so the two cannot be open from the same instance at once.
     */
    private ArrayList<String> arrRentalDate = new ArrayList<>();
    private ArrayList<String> arrRentalHours = new ArrayList<>();
    private ArrayList<String> arrRentalMin = new ArrayList<>();

    /**
     * Creates an untitled Dialog whose window fills the screen over a translucent black
     * background, so the layout's own card sets the visible size. It cannot be cancelled with the
     * back key. A type of 1 selects DialogAnimation and any other value selects
     * MoreDialogAnimation. As a side effect it also refreshes the sharedPreferences field.
     */
    private Dialog buildDialogView( @LayoutRes int resLayout, int type) {
        final Dialog dialog = new Dialog(activity,R.style.DialogLevelCompleted);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(resLayout);
        dialog.setCancelable(false);
        // The window's current attributes are copied before the width and height are overridden.
        // Without the copy, setAttributes would replace the window's other attributes with the
        // defaults of a fresh LayoutParams object.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.parseColor("#80000000")));
        // Changing windowAnimations directly on the attributes object works here because the
        // dialog has not been shown yet. The animation is read when the window first appears.
        if (type == 1) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        } else {
            dialog.getWindow().getAttributes().windowAnimations = R.style.MoreDialogAnimation;
        }
        sharedPreferences = MyApplication.getPreferences(activity);
        return dialog;
    }

    /**
     * Identical to buildDialogView except that it never calls setCancelable. The Dialog default
     * therefore applies and the back key cancels it.
     */
    private Dialog buildDialogViewCancel( @LayoutRes int resLayout, int type) {
        final Dialog dialog = new Dialog(activity,R.style.DialogLevelCompleted);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(resLayout);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.parseColor("#80000000")));
        if (type == 1) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        } else {
            dialog.getWindow().getAttributes().windowAnimations = R.style.MoreDialogAnimation;
        }
        sharedPreferences = MyApplication.getPreferences(activity);
        return dialog;
    }

    /**
     * Same as buildDialogView but explicitly cancelable. Because the window is full-screen there
     * is no outside area in the window sense, so the outstation picker dismisses itself through
     * its own root-view click listener instead.
     */
    private Dialog buildDialogViewOutstaionDate( @LayoutRes int resLayout, int type) {
        final Dialog dialog = new Dialog(activity,R.style.DialogLevelCompleted);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(resLayout);
        dialog.setCancelable(true);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.parseColor("#80000000")));
        if (type == 1) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        } else {
            dialog.getWindow().getAttributes().windowAnimations = R.style.MoreDialogAnimation;
        }
        sharedPreferences = MyApplication.getPreferences(activity);
        return dialog;
    }

    /**
     * OK with an empty field does not call the callback. It turns the hint into a prompt in the
     * accent colour instead. With text present, the callback receives the EditText itself, to read
     * the code from, together with the dialog, which it is expected to dismiss. The close icon
     * reports onCancle.
     */
    public Dialog buildDialogCoupon(final CallbackCoupon callback, final Activity activity) {
        final Dialog dialog = buildDialogView(R.layout.popup_coupon, 1);
        final EditText edt_coupon = (EditText) dialog.findViewById(R.id.edt_coupon);
        ((TextView) dialog.findViewById(R.id.popup_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only a completely empty field is rejected. Whitespace passes because the text is
                // not trimmed.
                if (edt_coupon.getText().toString().length() == 0) {

                    edt_coupon.setHint(activity.getResources().getString(R.string.enter_coupon));
                    edt_coupon.setHintTextColor(activity.getResources().getColor(R.color.colorAccent));
                } else {

                    callback.onCompleted(edt_coupon, dialog);
                }

            }
        });

        ((ImageView) dialog.findViewById(R.id.popup_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onCancle(dialog);
            }
        });
        return dialog;
    }


    /**
     * Uses the same layout pattern and empty-field rule as the coupon dialog. Here only the OK
     * button is wired, so closing has to come from elsewhere, for example the caller dismissing
     * it.
     */
    public Dialog buildDialogCompanyCode(final CallbackCoupon callback, final Activity activity) {
        final Dialog dialog = buildDialogView(R.layout.popup_company_code, 1);
        final EditText edt_coupon = (EditText) dialog.findViewById(R.id.edt_coupon);
        ((TextView) dialog.findViewById(R.id.popup_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (edt_coupon.getText().toString().length() == 0) {

                    edt_coupon.setHint(activity.getResources().getString(R.string.enter_company_code));
                    edt_coupon.setHintTextColor(activity.getResources().getColor(R.color.colorAccent));
                } else {

                    callback.onCompleted(edt_coupon, dialog);
                }

            }
        });


        return dialog;
    }

    /**
     * Fills each fare row from a Gson JsonObject, appending the currency stored in sp after the
     * value. The keys read are fare_amount, discount, tax, total_fare, total_time and
     * ride_distance. JsonObject.get returns null for an absent key, so each of these keys must be
     * present or getAsString throws a NullPointerException. The stop row appears only when a stop
     * location is given.
     */
    public Dialog buildDialogFareDetails(final CallbackFareDetails callback, JsonObject jsonObject, SharedPreferences sp, String s_lat, String s_lng) {
        final Dialog dialog = buildDialogView(R.layout.popup_fare_details, 1);
        ((TextView) dialog.findViewById(R.id.tv_ride_fare)).setText(Html.fromHtml(Tools.getColoredSpanned(jsonObject.get("fare_amount").getAsString() + " " + sp.getString("currency", ""), "#000000")));
        ((TextView) dialog.findViewById(R.id.tv_discount)).setText(Html.fromHtml(Tools.getColoredSpanned(jsonObject.get("discount").getAsString() + " " + sp.getString("currency", ""), "#000000")));
        ((TextView) dialog.findViewById(R.id.tv_tax)).setText(Html.fromHtml(Tools.getColoredSpanned(jsonObject.get("tax").getAsString() + " " + sp.getString("currency", ""), "#000000")));
        ((TextView) dialog.findViewById(R.id.tv_total_fare)).setText(Html.fromHtml(Tools.getColoredSpanned(jsonObject.get("total_fare").getAsString() + " " + sp.getString("currency", ""), "#000000")));
        ((TextView) dialog.findViewById(R.id.tv_total_time)).setText(Html.fromHtml(Tools.getColoredSpanned(jsonObject.get("total_time").getAsString(), "#000000")));
        RelativeLayout rlStopPrice = dialog.findViewById(R.id.rl_StopPrice);
        TextView tvStopPrice = dialog.findViewById(R.id.tvStopPrice);

        // The stop row is shown only when both stop coordinates are non-empty. Both arguments must
        // be non-null, because equals is called on them.
        if (!s_lat.equals("") && !s_lng.equals("")) {

            // stop_price is read only inside this branch, so the response needs that key only when
            // a stop exists.
            String stopPrice = jsonObject.get("stop_price").getAsString() != null ? jsonObject.get("stop_price").getAsString() : "0";

            rlStopPrice.setVisibility(View.VISIBLE);

            tvStopPrice.setText(Html.fromHtml(Tools.getColoredSpanned(stopPrice + " " + sp.getString("currency", ""), "#000000")));
        }

        ((TextView) dialog.findViewById(R.id.tvRideDistance)).setText(Html.fromHtml(Tools.getColoredSpanned(jsonObject.get("ride_distance").getAsString(), "#000000")));


        (dialog.findViewById(R.id.popup_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both OK and the close icon report onCancle, so the caller treats either as a
                // plain dismissal.
                callback.onCancle(dialog);
            }
        });


        (dialog.findViewById(R.id.popup_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onCancle(dialog);
            }
        });
        return dialog;
    }

    /**
     * Each status row toggles a "0"/"1" tag on its layout, switches its radio image, and writes a
     * code to spFilter at once. The codes are 1 for pending, 9 for completed, 6 for driver
     * unavailable, 4 for cancel and 3 for accepted, and 0 means off. "All" stores 100. Because
     * every tap commits immediately, closing the dialog does not undo choices. OK only reports
     * onFilterOption, and the caller reads spFilter.
     */
    public Dialog buildDialogUpcomingFilter(final CallbackUpcomingFilter callback, final SharedPreferences spFilter) {
        final Dialog dialog = buildDialogView(R.layout.popup_upcoming_filter, 1);
        final RelativeLayout layout = (RelativeLayout) dialog.findViewById(R.id.rl_all);
        final ImageView iv_all = (ImageView) dialog.findViewById(R.id.iv_all);

        final RelativeLayout layoutPending = (RelativeLayout) dialog.findViewById(R.id.rl_pending_booking);
        final ImageView iv_pending_booking = (ImageView) dialog.findViewById(R.id.iv_pending_booking);

        final RelativeLayout layoutCompleted = (RelativeLayout) dialog.findViewById(R.id.rl_completed_booking);
        final ImageView iv_completed_booking = (ImageView) dialog.findViewById(R.id.iv_completed_booking);

        final RelativeLayout layoutDriverUnavailable = (RelativeLayout) dialog.findViewById(R.id.rl_driver_unavailable);
        final ImageView iv_driver_unavailable = (ImageView) dialog.findViewById(R.id.iv_driver_unavailable);

        final RelativeLayout layoutCancel = (RelativeLayout) dialog.findViewById(R.id.rl_cancel_booking);
        final ImageView iv_cancel_booking = (ImageView) dialog.findViewById(R.id.iv_cancel_booking);

        final RelativeLayout layoutAccepted = (RelativeLayout) dialog.findViewById(R.id.rl_driver_accepted);
        final ImageView iv_driver_accepted = (ImageView) dialog.findViewById(R.id.iv_driver_accepted);


        // When no row code is set, every key is seeded as selected. These writes go through the
        // sharedPreferences field set by buildDialogView, while the checks below read spFilter.
        // The seeded state is shown only when both refer to the same preferences.
        if (spFilter.getInt("filter_pending_booking", 0) == 0 && spFilter.getInt("filter_completed_booking", 0) == 0 &&
                spFilter.getInt("filter_driver_unavailable", 0) == 0 && spFilter.getInt("filter_cancel_booking", 0) == 0 &&
                spFilter.getInt("filter_accepted", 0) == 0) {


            SharedPreferences.Editor editor = sharedPreferences.edit();

            editor.putInt("filter_all", 100);
            editor.putInt("filter_pending_booking", 1);
            editor.putInt("filter_completed_booking", 9);
            editor.putInt("filter_driver_unavailable", 6);
            editor.putInt("filter_cancel_booking", 4);
            editor.putInt("filter_accepted", 3);
            editor.commit();
        }


        // The All tag starts from the stored code. When All is on, every row image is painted as
        // selected, but each row's own tag is then set below from that row's own key.
        if (spFilter.getInt("filter_all", 0) == 100) {
            layout.setTag("1");
            iv_all.setImageResource(R.drawable.selected_radio);
            iv_pending_booking.setImageResource(R.drawable.selected_radio);
            iv_completed_booking.setImageResource(R.drawable.selected_radio);
            iv_driver_unavailable.setImageResource(R.drawable.selected_radio);
            iv_cancel_booking.setImageResource(R.drawable.selected_radio);
            iv_driver_accepted.setImageResource(R.drawable.selected_radio);
        } else {
            layout.setTag("0");
        }


        // Turning All on repaints every row image and stores 100. It does not change the row keys
        // or row tags, so a row whose key is 0 still looks selected but stays off, and its next
        // tap turns it on. Turning All off clears only the All image.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = spFilter.edit();

                if (v.getTag().toString().equals("0")) {
                    v.setTag("1");
                    iv_all.setImageResource(R.drawable.selected_radio);
                    iv_pending_booking.setImageResource(R.drawable.selected_radio);
                    iv_completed_booking.setImageResource(R.drawable.selected_radio);
                    iv_driver_unavailable.setImageResource(R.drawable.selected_radio);
                    iv_cancel_booking.setImageResource(R.drawable.selected_radio);
                    iv_driver_accepted.setImageResource(R.drawable.selected_radio);
                    editor.putInt("filter_all", 100);
                } else {
                    v.setTag("0");
                    iv_all.setImageResource(R.drawable.unselected_radio);
                    editor.putInt("filter_all", 0);
                }
                editor.commit();
            }
        });


        if (spFilter.getInt("filter_pending_booking", 0) == 1) {
            layoutPending.setTag("1");
            iv_pending_booking.setImageResource(R.drawable.selected_radio);
        } else {
            layoutPending.setTag("0");
        }


        // Turning a row on stores its code. Turning it off stores 0 and also clears All, since not
        // every status is selected any more. Turning every row back on does not re-select All.
        layoutPending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = spFilter.edit();

                if (v.getTag().toString().equals("0")) {
                    v.setTag("1");
                    iv_pending_booking.setImageResource(R.drawable.selected_radio);
                    // The stored value is the status code itself rather than a boolean, so the
                    // caller can use it directly as a filter value. Each row listener below
                    // follows the same pattern with its own code.
                    editor.putInt("filter_pending_booking", 1);
                } else {
                    v.setTag("0");
                    iv_pending_booking.setImageResource(R.drawable.unselected_radio);
                    editor.putInt("filter_pending_booking", 0);
                    v.setTag("0");
                    iv_all.setImageResource(R.drawable.unselected_radio);
                    editor.putInt("filter_all", 0);
                }
                editor.commit();
            }
        });

        if (spFilter.getInt("filter_completed_booking", 0) == 9) {
            layoutCompleted.setTag("1");
            iv_completed_booking.setImageResource(R.drawable.selected_radio);
        } else {
            layoutCompleted.setTag("0");
        }


        layoutCompleted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = spFilter.edit();

                if (v.getTag().toString().equals("0")) {
                    v.setTag("1");
                    iv_completed_booking.setImageResource(R.drawable.selected_radio);
                    editor.putInt("filter_completed_booking", 9);
                } else {
                    v.setTag("0");
                    iv_completed_booking.setImageResource(R.drawable.unselected_radio);
                    editor.putInt("filter_completed_booking", 0);
                    v.setTag("0");
                    iv_all.setImageResource(R.drawable.unselected_radio);
                    editor.putInt("filter_all", 0);
                }
                editor.commit();
            }
        });


        if (spFilter.getInt("filter_driver_unavailable", 0) == 6) {
            layoutDriverUnavailable.setTag("1");
            iv_driver_unavailable.setImageResource(R.drawable.selected_radio);
        } else {
            layoutDriverUnavailable.setTag("0");
        }


        layoutDriverUnavailable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = spFilter.edit();

                if (v.getTag().toString().equals("0")) {
                    v.setTag("1");
                    iv_driver_unavailable.setImageResource(R.drawable.selected_radio);
                    editor.putInt("filter_driver_unavailable", 6);
                } else {
                    v.setTag("0");
                    iv_driver_unavailable.setImageResource(R.drawable.unselected_radio);
                    editor.putInt("filter_driver_unavailable", 0);
                    v.setTag("0");
                    iv_all.setImageResource(R.drawable.unselected_radio);
                    editor.putInt("filter_all", 0);
                }
                editor.commit();
            }
        });


        if (spFilter.getInt("filter_cancel_booking", 0) == 4) {
            layoutCancel.setTag("1");
            iv_cancel_booking.setImageResource(R.drawable.selected_radio);
        } else {
            layoutCancel.setTag("0");
        }


        layoutCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = spFilter.edit();

                if (v.getTag().toString().equals("0")) {
                    v.setTag("1");
                    iv_cancel_booking.setImageResource(R.drawable.selected_radio);
                    editor.putInt("filter_cancel_booking", 4);
                } else {
                    v.setTag("0");
                    iv_cancel_booking.setImageResource(R.drawable.unselected_radio);
                    editor.putInt("filter_cancel_booking", 0);
                    v.setTag("0");
                    iv_all.setImageResource(R.drawable.unselected_radio);
                    editor.putInt("filter_all", 0);
                }
                editor.commit();
            }
        });


        if (spFilter.getInt("filter_accepted", 0) == 3) {
            layoutAccepted.setTag("1");
            iv_driver_accepted.setImageResource(R.drawable.selected_radio);
        } else {
            layoutAccepted.setTag("0");
        }


        layoutAccepted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = spFilter.edit();

                if (v.getTag().toString().equals("0")) {
                    v.setTag("1");
                    iv_driver_accepted.setImageResource(R.drawable.selected_radio);
                    editor.putInt("filter_accepted", 3);
                } else {
                    v.setTag("0");
                    iv_driver_accepted.setImageResource(R.drawable.unselected_radio);
                    editor.putInt("filter_accepted", 0);
                    v.setTag("0");
                    iv_all.setImageResource(R.drawable.unselected_radio);
                    editor.putInt("filter_all", 0);
                }
                editor.commit();
            }
        });


        ((TextView) dialog.findViewById(R.id.popup_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK passes only the dialog, because the selections already live in spFilter.
                callback.onFilterOption(dialog);
            }
        });


        ((ImageView) dialog.findViewById(R.id.popup_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onCancel(dialog);
            }
        });
        return dialog;
    }


    /**
     * Builds the "more" menu. The coupon row calls onRemoveCoupon or onApplyCoupon depending on
     * isDeleteCoupon, and the other rows map one-to-one to callbacks. The visibility flags decide
     * whether the coupon and cancel rows are shown. upcomingModel must be non-null, because its
     * status is always read and its coupon title is read when isDeleteCoupon is true.
     */
    public Dialog buildDialogMore(final CallbackMore callback, boolean isVisibleCancel, boolean isVisibleCoupon, final boolean isDeleteCoupon, Activity mActivity, UpcomingModel upcomingModel) {
        final Dialog dialog = buildDialogView(R.layout.popup_more, 2);
        ((RelativeLayout) dialog.findViewById(R.id.rl_support)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onSupport(dialog);
            }
        });
        (dialog.findViewById(R.id.rl_coupon)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is fixed when the dialog is built, because the final isDeleteCoupon
                // is captured. Changing the coupon state later needs a new dialog.
                if (isDeleteCoupon)
                    callback.onRemoveCoupon(dialog);
                else
                    callback.onApplyCoupon(dialog);
            }
        });

        (dialog.findViewById(R.id.rl_car_features)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onCarfeatures(dialog);
            }
        });

        (dialog.findViewById(R.id.rl_cancelride)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onCancelRide(dialog);
            }
        });


        (dialog.findViewById(R.id.rl_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onCancel(dialog);
            }
        });
        (dialog.findViewById(R.id.rl_driverchat)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onDriverChat(dialog);
            }
        });

        if (!isVisibleCoupon)
            ((RelativeLayout) dialog.findViewById(R.id.rl_coupon)).setVisibility(View.GONE);
        else
            ((RelativeLayout) dialog.findViewById(R.id.rl_coupon)).setVisibility(View.VISIBLE);

        if (!isVisibleCancel)
            ((RelativeLayout) dialog.findViewById(R.id.rl_cancelride)).setVisibility(View.GONE);
        else
            ((RelativeLayout) dialog.findViewById(R.id.rl_cancelride)).setVisibility(View.VISIBLE);

        // When a coupon is applied, its title is shown in parentheses after the remove caption,
        // for example "<caption_remove_coupon> (SAVE10)", and the apply label is hidden.
        if (isDeleteCoupon) {
            ((TextView) dialog.findViewById(R.id.tv_remove_coupon)).setText(mActivity.getResources().getString(R.string.caption_remove_coupon) + " (" + upcomingModel.getCoupontitle() + ")");
            ((TextView) dialog.findViewById(R.id.tv_remove_coupon)).setVisibility(View.VISIBLE);
            ((TextView) dialog.findViewById(R.id.tv_coupon)).setVisibility(View.GONE);
        } else {
            ((TextView) dialog.findViewById(R.id.tv_remove_coupon)).setText(mActivity.getResources().getString(R.string.caption_remove_coupon));
            ((TextView) dialog.findViewById(R.id.tv_remove_coupon)).setVisibility(View.GONE);
            ((TextView) dialog.findViewById(R.id.tv_coupon)).setVisibility(View.VISIBLE);
        }

        // Driver chat is made visible only for status "3", "7" or "8". For any other status the
        // row keeps whatever visibility the layout declares. getStatus must be non-null.
        if (upcomingModel.getStatus().equals("3") || upcomingModel.getStatus().equals("7") || upcomingModel.getStatus().equals("8")) {
            (dialog.findViewById(R.id.rl_driverchat)).setVisibility(View.VISIBLE);
        }

        return dialog;
    }

    /**
     * Builds the cancel-ride dialog. There are five reason rows, and tapping either a label or its
     * checkbox selects that reason. The views are stored in fields so that cancelRideSelected can
     * keep a single reason checked and enable the cancel button. The "do not cancel" button and
     * the cancel button report through the callback.
     */
    public Dialog buildDialogCanceRide(final CallbackCancelRide callback) {
        final Dialog dialog = buildDialogView(R.layout.popup_cancelride, 2);

        tv_cancel_reason_1 = (TextView) dialog.findViewById(R.id.tv_cancel_reason_1);
        cbCancelReason1 = (CheckBox) dialog.findViewById(R.id.cb_cancel_reason_1);

        tv_cancel_reason_2 = (TextView) dialog.findViewById(R.id.tv_cancel_reason_2);
        cbCancelReason2 = (CheckBox) dialog.findViewById(R.id.cb_cancel_reason_2);

        tv_cancel_reason_3 = (TextView) dialog.findViewById(R.id.tv_cancel_reason_3);
        cbCancelReason3 = (CheckBox) dialog.findViewById(R.id.cb_cancel_reason_3);

        tv_cancel_reason_4 = (TextView) dialog.findViewById(R.id.tv_cancel_reason_4);
        cbCancelReason4 = (CheckBox) dialog.findViewById(R.id.cb_cancel_reason_4);

        tv_cancel_reason_5 = (TextView) dialog.findViewById(R.id.tv_cancel_reason_5);
        cbCancelReason5 = (CheckBox) dialog.findViewById(R.id.cb_cancel_reason_5);

        // A label tap and a checkbox tap do the same three things: mark that a reason exists, take
        // the reason text from the label (never from the checkbox), and make this the only checked
        // box.
        tv_cancel_reason_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCancelReason = true;
                strCancelReason = tv_cancel_reason_1.getText().toString();
                cancelRideSelected(1);
            }
        });
        // A checkbox click has already toggled that box by the time this runs. cancelRideSelected
        // then forces it back to checked. Tapping an already checked box therefore leaves it
        // checked instead of clearing the choice.
        cbCancelReason1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCancelReason = true;
                strCancelReason = tv_cancel_reason_1.getText().toString();
                cancelRideSelected(1);
            }
        });

        tv_cancel_reason_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCancelReason = true;
                strCancelReason = tv_cancel_reason_2.getText().toString();
                cancelRideSelected(2);
            }
        });
        cbCancelReason2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCancelReason = true;
                strCancelReason = tv_cancel_reason_2.getText().toString();
                cancelRideSelected(2);
            }
        });

        tv_cancel_reason_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCancelReason = true;
                strCancelReason = tv_cancel_reason_3.getText().toString();
                cancelRideSelected(3);
            }
        });
        cbCancelReason3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCancelReason = true;
                strCancelReason = tv_cancel_reason_3.getText().toString();
                cancelRideSelected(3);
            }
        });

        tv_cancel_reason_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCancelReason = true;
                strCancelReason = tv_cancel_reason_4.getText().toString();
                cancelRideSelected(4);
            }
        });
        cbCancelReason4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCancelReason = true;
                strCancelReason = tv_cancel_reason_4.getText().toString();
                cancelRideSelected(4);
            }
        });

        tv_cancel_reason_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCancelReason = true;
                strCancelReason = tv_cancel_reason_5.getText().toString();
                cancelRideSelected(5);
            }
        });
        cbCancelReason5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCancelReason = true;
                strCancelReason = tv_cancel_reason_5.getText().toString();
                cancelRideSelected(5);
            }
        });



        (dialog.findViewById(R.id.btn_donot_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the choice to keep the ride. The dialog is passed along so the caller
                // can dismiss it.
                callback.onDonotCancel(dialog);
            }
        });

        btn_cancel_ride = (TextView) dialog.findViewById(R.id.btn_cancel_ride);

        // The button starts disabled unless an earlier reason tap on this instance already set
        // isCancelReason. In that case strCancelReason still holds the earlier dialog's text until
        // a new reason is tapped.
        if (!isCancelReason)
            btn_cancel_ride.setEnabled(false);

        btn_cancel_ride.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the label text of the currently selected reason.
                callback.onCancelRide(dialog, strCancelReason);
            }
        });
        return dialog;
    }

    /**
     * Checks only the box at position, which runs from 1 to 5, and unchecks the other four. It
     * also enables the cancel button. Any other value unchecks all five but still enables the
     * button. It must run after buildDialogCanceRide has set the fields.
     */
    public void cancelRideSelected(int position) {
        btn_cancel_ride.setEnabled(true);

        if (position == 1) {
            cbCancelReason1.setChecked(true);
        } else {
            cbCancelReason1.setChecked(false);
        }

        if (position == 2) {
            cbCancelReason2.setChecked(true);
        } else {
            cbCancelReason2.setChecked(false);
        }

        if (position == 3) {
            cbCancelReason3.setChecked(true);
        } else {
            cbCancelReason3.setChecked(false);
        }

        if (position == 4) {
            cbCancelReason4.setChecked(true);
        } else {
            cbCancelReason4.setChecked(false);
        }

        if (position == 5) {
            cbCancelReason5.setChecked(true);
        } else {
            cbCancelReason5.setChecked(false);
        }

    }

    /**
     * A one-message dialog. OK reports onSuccess and the close icon reports onCancel. When
     * isVisibleClose is false the icon is GONE, so OK is the only way out, because the dialog also
     * ignores the back key.
     */
    public Dialog buildDialogMessage(final CallbackMessage callback, String msg, boolean isVisibleClose) {
        final Dialog dialog = buildDialogView(R.layout.popup_message, 1);
        ((TextView) dialog.findViewById(R.id.tv_popup_msg)).setText(msg);
        ((TextView) dialog.findViewById(R.id.popup_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onSuccess(dialog);
            }
        });
        ImageView popupClose = (ImageView) dialog.findViewById(R.id.popup_close);
        popupClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onCancel(dialog);
            }
        });
        if (isVisibleClose)
            popupClose.setVisibility(View.VISIBLE);
        else
            popupClose.setVisibility(View.GONE);
        return dialog;
    }

    /**
     * Reuses the message layout as a yes/no prompt. It hides the single-OK bar, shows the
     * two-button bar and relabels its buttons with cancel_yes and cancel_no. "Yes" reports
     * onSuccess, while "No" and the close icon both report onCancel. The isVisibleClose argument
     * is not applied, so the close icon keeps the layout's visibility.
     */
    public Dialog buildDialogTripCancel(final CallbackMessage callback, String title, boolean isVisibleClose) {
        final Dialog dialog = buildDialogView(R.layout.popup_message, 1);
        (dialog.findViewById(R.id.ll_bottom)).setVisibility(View.VISIBLE);
        (dialog.findViewById(R.id.ll_bottom_ok)).setVisibility(View.GONE);
        ((TextView) dialog.findViewById(R.id.tv_popup_msg)).setText(title);

        ((TextView) dialog.findViewById(R.id.tv_popup_ok)).setText(activity.getResources().getString(R.string.cancel_yes));
        (dialog.findViewById(R.id.tv_popup_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onSuccess(dialog);
            }
        });
        ((TextView) dialog.findViewById(R.id.tv_popup_cancel)).setText(activity.getResources().getString(R.string.cancel_no));
        (dialog.findViewById(R.id.tv_popup_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onCancel(dialog);
            }
        });
        (dialog.findViewById(R.id.popup_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onCancel(dialog);
            }
        });
        return dialog;
    }

    /**
     * Fills the trip title and the amounts. to_pay is set on a row that is then hidden. Both
     * payment option rows start hidden with tag "0". Pay now sets the cash tag to "1" just before
     * reading the tags, so onSuccess always receives "cash". The row listeners and the card branch
     * would matter only if the rows were made visible.
     */
    public Dialog buildDialogPaymentDue(final CallbackPaymentDue callback, SharedPreferences sp, String title, String total, String to_pay, String wallet_price, String deducted_from_wallet) {
        final Dialog dialog = buildDialogView(R.layout.popup_payment_due, 1);
        ((TextView) dialog.findViewById(R.id.caption_your_trip_with_id)).setText(title);
        ((TextView) dialog.findViewById(R.id.tv_total_fare)).setText(total);
        ((TextView) dialog.findViewById(R.id.tv_wallet_price)).setText(wallet_price);
        ((TextView) dialog.findViewById(R.id.tv_like_to_pay)).setText(to_pay);
        ((TextView) dialog.findViewById(R.id.tv_like_to_pay)).setVisibility(View.GONE);
        ((TextView) dialog.findViewById(R.id.tv_wallet_deducted)).setText(deducted_from_wallet);

        final RelativeLayout rl_paybycash = (RelativeLayout) dialog.findViewById(R.id.rl_paybycash);
        rl_paybycash.setVisibility(View.GONE);
        final RelativeLayout rl_paybycard = (RelativeLayout) dialog.findViewById(R.id.rl_paybycard);
        rl_paybycard.setVisibility(View.GONE);
        final ImageView iv_right_icon1 = (ImageView) dialog.findViewById(R.id.iv_right_icon1);
        final ImageView iv_right_icon2 = (ImageView) dialog.findViewById(R.id.iv_right_icon2);
        rl_paybycash.setTag("0");
        // The two rows act as a radio pair. A tap marks its own tag "1" and the other "0", and
        // swaps the selected and unselected images.
        rl_paybycash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_paybycash.setTag("1");
                rl_paybycard.setTag("0");
                iv_right_icon1.setImageResource(R.drawable.selected_radio);
                iv_right_icon2.setImageResource(R.drawable.unselected_radio);
            }
        });

        rl_paybycard.setTag("0");
        rl_paybycard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_paybycash.setTag("0");
                rl_paybycard.setTag("1");
                iv_right_icon1.setImageResource(R.drawable.unselected_radio);
                iv_right_icon2.setImageResource(R.drawable.selected_radio);
            }
        });
        ((TextView) dialog.findViewById(R.id.popup_ok)).setText(activity.getResources().getString(R.string.pay_now));
        ((TextView) dialog.findViewById(R.id.popup_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_paybycash.setTag("1");
                rl_paybycard.setTag("0");
                String type = "";
                if (rl_paybycash.getTag().toString().equals("1")) type = "cash";
                else if (rl_paybycard.getTag().toString().equals("1")) type = "card";
                callback.onSuccess(dialog, type);
            }
        });
        (dialog.findViewById(R.id.popup_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onCancel(dialog);
            }
        });
        return dialog;
    }

    /**
     * Builds a receipt from an UpcomingModel. An empty amount is replaced by the value_null
     * string. The currency is placed before most amounts, but after the total in the summary row
     * and after the wait-time fallback. The distance label takes its unit from distancevariant.
     * The tip, stop and allowance rows are shown only when they have data. Done and the cancel
     * icon report through the callback.
     */
    public Dialog buildDialogShowReceipt(final CallbackViewShowReceipt callback, UpcomingModel item, SharedPreferences sp) {
        final Dialog dialog = buildDialogView(R.layout.dialog_show_receipt, 1);
        ((TextView) dialog.findViewById(R.id.txt_toolbar_title)).setText(activity.getResources().getString(R.string.booking_id) + item.getId());
        ((TextView) dialog.findViewById(R.id.txt_pick_up_address)).setText(item.getPickup_area());
        ((TextView) dialog.findViewById(R.id.txt_destination_address)).setText(item.getDrop_area());
        ((TextView) dialog.findViewById(R.id.txt_total_amount_value)).setText(item.getAmount_after_discount() + " " + sp.getString("currency", ""));
        ((TextView) dialog.findViewById(R.id.txt_total_payment_type_value)).setText(item.getPayment_type());
        ((TextView) dialog.findViewById(R.id.txt_discount_applied_value)).setText(item.getDiscount_amount() + " " + sp.getString("currency", ""));
        // The date format is read from the sharedPreferences field refreshed by buildDialogView
        // two lines earlier, not from the sp argument. Both sources must hold the needed keys.
        String tripDate = Tools.convertDateFormate(item.getPickup_date_time(), sharedPreferences.getString("dateFormate", ""));
        ((TextView) dialog.findViewById(R.id.txt_trip_date_time_value)).setText(tripDate);
        RelativeLayout relativeLayoutTip = (RelativeLayout) dialog.findViewById(R.id.rl_tip);
        RelativeLayout relativeLayoutStop = (RelativeLayout) dialog.findViewById(R.id.rl_Stop);
        TextView tax_stop_price_value = (TextView) dialog.findViewById(R.id.tax_stop_price_value);
        TextView tvTipAmount = (TextView) dialog.findViewById(R.id.tvTipAmount);
        TextView txt_base_fare_value = (TextView) dialog.findViewById(R.id.txt_base_fare_value);
        TextView txt_tax_amount_value = (TextView) dialog.findViewById(R.id.txt_tax_amount_value);

        TextView txt_distance = (TextView) dialog.findViewById(R.id.txt_distance);
        TextView txt_distance_value = (TextView) dialog.findViewById(R.id.txt_distance_value);
        TextView txt_trip_time = (TextView) dialog.findViewById(R.id.txt_trip_time);
        TextView txt_trip_time_value = (TextView) dialog.findViewById(R.id.txt_trip_time_value);
        TextView txt_wait_time = (TextView) dialog.findViewById(R.id.txt_wait_time);
        TextView txt_wait_time_value = (TextView) dialog.findViewById(R.id.txt_wait_time_value);
        TextView txt_deducted_from_wallet_value = (TextView) dialog.findViewById(R.id.txt_deducted_from_wallet_value);
        TextView tvMiscAmount = (TextView) dialog.findViewById(R.id.tvMiscAmount);
        TextView tvTotal = (TextView) dialog.findViewById(R.id.tvTotal);

        RelativeLayout rlDriverAllowance = dialog.findViewById(R.id.rlDriverAllowance);
        RelativeLayout rlNightAllowance = dialog.findViewById(R.id.rlNightAllowance);

        TextView tvDriverAllowance = dialog.findViewById(R.id.tvDriverAllowance);
        TextView tvNightAllowance = dialog.findViewById(R.id.tvNightAllowance);

        // Most getters here are compared with equals(""), so they must return non-null values or a
        // NullPointerException follows. Only the stop price and the two allowances are checked for
        // null.
        if (!item.getBase_fare().equals(""))
            txt_base_fare_value.setText(sp.getString("currency", "") + " " + item.getBase_fare());
        else
            txt_base_fare_value.setText(sp.getString("currency", "") + " " + activity.getResources().getString(R.string.value_null));


        // The tip is numeric and shown only when above zero, with two decimals, so 12.5 becomes
        // "12.50". String.format uses the default locale, so the decimal separator can be a comma.
        if (item.getIsTipGiven() > 0) {
            relativeLayoutTip.setVisibility(View.VISIBLE);
            tvTipAmount.setText(sp.getString("currency", "") + " " + String.format("%.2f", item.getIsTipGiven()));
        }
        // The stop row is shown only for a non-null, non-blank stop price. Otherwise it keeps the
        // visibility from the layout.
        if (!(item.getStop_price() == null) && !item.getStop_price().equalsIgnoreCase("")) {
            relativeLayoutStop.setVisibility(View.VISIBLE);
            tax_stop_price_value.setText(sp.getString("currency", "") + " " + item.getStop_price());
        }
        if (!item.getTax().equals(""))
            txt_tax_amount_value.setText(sp.getString("currency", "") + " " + item.getTax());
        else
            txt_tax_amount_value.setText(sp.getString("currency", "") + " " + activity.getResources().getString(R.string.value_null));

        // A distancevariant of "1" selects miles, and every other value, including the default
        // "0", selects kilometres. For example, actual_km "5.2" with variant "1" gives
        // receipt_distance + "(5.2" + dist_miles + ")".
        if (!item.getActual_km().equals("")) {
            if (sp.getString("distancevariant", "0").equals("1"))
                txt_distance.setText(activity.getResources().getString(R.string.receipt_distance) + "(" + item.getActual_km() + activity.getResources().getString(R.string.dist_miles) + ")");
            else
                txt_distance.setText(activity.getResources().getString(R.string.receipt_distance) + "(" + item.getActual_km() + activity.getResources().getString(R.string.caption_km) + ")");
        } else {
            if (sp.getString("distancevariant", "0").equals("1"))
                txt_distance.setText(activity.getResources().getString(R.string.receipt_distance) + "(" + activity.getResources().getString(R.string.value_null) + activity.getResources().getString(R.string.dist_miles) + ")");
            else
                txt_distance.setText(activity.getResources().getString(R.string.receipt_distance) + "(" + activity.getResources().getString(R.string.value_null) + activity.getResources().getString(R.string.caption_km) + ")");
        }
        if (!item.getTrip_distance_price().equals(""))
            txt_distance_value.setText(sp.getString("currency", "") + " " + item.getTrip_distance_price());
        else
            txt_distance_value.setText(sp.getString("currency", "") + " " + activity.getResources().getString(R.string.value_null));

        if (!item.getRidesMin().equals(""))
            txt_trip_time.setText(activity.getResources().getString(R.string.trip_time) + "(" + item.getRidesMin() + activity.getResources().getString(R.string.dialog_min));
        else
            txt_trip_time.setText(activity.getResources().getString(R.string.trip_time) + "(" + activity.getResources().getString(R.string.value_null) + activity.getResources().getString(R.string.dialog_min));

        if (!item.getTrip_time_price().equals(""))
            txt_trip_time_value.setText(sp.getString("currency", "") + " " + item.getTrip_time_price());
        else
            txt_trip_time_value.setText(sp.getString("currency", "") + " " + activity.getResources().getString(R.string.value_null));

        if (!item.getWait_time().equals(""))
            txt_wait_time.setText(activity.getResources().getString(R.string.wait_time) + "(" + item.getWait_time() + activity.getResources().getString(R.string.dialog_min));
        else
            txt_wait_time.setText(activity.getResources().getString(R.string.wait_time) + "(" + activity.getResources().getString(R.string.value_null) + activity.getResources().getString(R.string.dialog_min));

        if (!item.getTrip_wait_time_price().equals(""))
            txt_wait_time_value.setText(sp.getString("currency", "") + " " + item.getTrip_wait_time_price());
        else
            txt_wait_time_value.setText(activity.getResources().getString(R.string.value_null) + " " + sp.getString("currency", ""));

        if (!item.getDeduction_from_wallet().equals(""))
            txt_deducted_from_wallet_value.setText(sp.getString("currency", "") + " " + item.getDeduction_from_wallet());
        else
            txt_deducted_from_wallet_value.setText(sp.getString("currency", "") + " " + activity.getResources().getString(R.string.value_null));

        if (!item.getMiscCharge().equals(""))
            tvMiscAmount.setText(sp.getString("currency", "") + " " + item.getMiscCharge());
        else
            tvMiscAmount.setText(sp.getString("currency", "") + " " + activity.getResources().getString(R.string.value_null));

        // The total is shown a second time here with the currency first, while the summary row
        // above shows the same value with the currency last.
        tvTotal.setText(sp.getString("currency", "") + " " + item.getAmount_after_discount());

        // Booking flag "2" reveals the driver allowance and night allowance rows. A null or empty
        // allowance is shown as currency plus " 0". getBookingFlag must be non-null.
        if (item.getBookingFlag().equals("2")) {
            rlDriverAllowance.setVisibility(View.VISIBLE);
            rlNightAllowance.setVisibility(View.VISIBLE);

            if (item.getDriverAllowance() != null && !item.getDriverAllowance().equals("")) {
                tvDriverAllowance.setText(sp.getString("currency", "") + " " + item.getDriverAllowance());
            } else {
                tvDriverAllowance.setText(sp.getString("currency", "") + " 0");
            }

            if (item.getNightAllowance() != null && !item.getNightAllowance().equals("")) {
                tvNightAllowance.setText(sp.getString("currency", "") + " " + item.getNightAllowance());
            } else {
                tvNightAllowance.setText(sp.getString("currency", "") + " 0");
            }
        }

        ((TextView) dialog.findViewById(R.id.txt_done)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onDone(dialog);
            }
        });
        ((ImageView) dialog.findViewById(R.id.dialog_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onCancel(dialog);
            }
        });
        return dialog;
    }

    /**
     * Same yes/no wiring as buildDialogLogout on the same layout, but without the image_close
     * handler. Only yes and no can close it.
     */
    public Dialog buildDialFogLogout(final CallbackMessage callback, String msg) {
        final Dialog dialog = buildDialogView(R.layout.dialog_logout, 1);
        ((TextView) dialog.findViewById(R.id.txt_msg)).setText(msg);
        ((TextView) dialog.findViewById(R.id.txt_yes)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onSuccess(dialog);
            }
        });
        ((TextView) dialog.findViewById(R.id.txt_no)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onCancel(dialog);
            }
        });

        return dialog;
    }

    /**
     * A single-OK notice. onOk gets the dialog so the caller can dismiss it.
     */
    public Dialog buildDialogAlreadyFav(final CallbackAlreadyFav callback) {
        final Dialog dialog = buildDialogView(R.layout.dialog_already_favourite, 1);
        ((TextView) dialog.findViewById(R.id.popup_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onOk(dialog);
            }
        });
        return dialog;
    }

    /**
     * Uses the alert layout's own text. OK reports onOk and the cancel button reports onCancel.
     */
    public Dialog buildDialogExit(final CallbackExit callback) {
        final Dialog dialog = buildDialogView(R.layout.dialog_alert_new, 1);

        ((TextView) dialog.findViewById(R.id.popup_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onOk(dialog);
            }
        });
        (dialog.findViewById(R.id.popup_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onCancel(dialog);
            }
        });
        return dialog;
    }

    /**
     * Sets the message. Yes reports onSuccess, while No and the close image both report onCancel.
     */
    public Dialog buildDialogLogout(final CallbackMessage callback, String msg) {
        final Dialog dialog = buildDialogView(R.layout.dialog_logout, 1);
        ((TextView) dialog.findViewById(R.id.txt_msg)).setText(msg);
        ((TextView) dialog.findViewById(R.id.txt_yes)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onSuccess(dialog);
            }
        });
        ((TextView) dialog.findViewById(R.id.txt_no)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onCancel(dialog);
            }
        });
        (dialog.findViewById(R.id.image_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onCancel(dialog);
            }
        });
        return dialog;
    }

    /**
     * Message dialog with a send button that reports onSuccess. Both the close image and the
     * cancel text report onCancel.
     */
    public Dialog buildDialogMessage(final CallbackMessage callback, String msg) {
        final Dialog dialog = buildDialogView(R.layout.dialog_msg, 1);
        ((TextView) dialog.findViewById(R.id.txt_msg)).setText(msg);
        ((TextView) dialog.findViewById(R.id.txt_cancleclass_send)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onSuccess(dialog);
            }
        });
        (dialog.findViewById(R.id.image_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onCancel(dialog);
            }
        });
        (dialog.findViewById(R.id.tv_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onCancel(dialog);
            }
        });
        return dialog;
    }

    /**
     * Sets the message. OK is the only exit, because the dialog ignores the back key.
     */
    public Dialog buildDialogAlert(final CallbackAlert callback, String msg) {
        final Dialog dialog = buildDialogView(R.layout.dialog_alert, 1);

        ((TextView) dialog.findViewById(R.id.txt_msg)).setText(msg);
        ((TextView) dialog.findViewById(R.id.popup_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onOk(dialog);
            }
        });
        return dialog;
    }

    /**
     * Scales the cab's base rates by the surge multiplier and shows the minimum fare, the
     * per-minute rate and the per-distance rate. The day rates are used when the day_night
     * preference equals "day", and the night rates for any other value. Each rate string is parsed
     * with Float.parseFloat, so a non-numeric string throws NumberFormatException and a null one
     * throws NullPointerException. Accept and close report onAccept and onClose.
     */
    public Dialog buildDialogMultiplier(Activity activity, CabDetails cabDetails, float multiplier, CallbackMultiplier callback) {
        // Reads preferences through the activity argument, not the field. The field is refreshed
        // anyway by the helper call on the next line.
        SharedPreferences sp = MyApplication.getPreferences(activity);
        final Dialog dialog = buildDialogView(R.layout.dialog_multiplier, 1);
        TextView tvMultiplier = (TextView) dialog.findViewById(R.id.tv_multiplier);
        TextView tvMinimumFare = (TextView) dialog.findViewById(R.id.tv_minimum_fare);
        TextView tvMinimumFarePrice = (TextView) dialog.findViewById(R.id.tv_minimum_fare_price);
        TextView tvAccept = (TextView) dialog.findViewById(R.id.tvAccept);
        ImageView imageClose = (ImageView) dialog.findViewById(R.id.image_close);
        // String.valueOf on a float always shows a decimal part, so 1.5f gives "1.5 X" and 2f
        // gives "2.0 X".
        tvMultiplier.setText(String.valueOf(multiplier) + " X");
        float rateCard = 0, toInitialRate = 0, minimumFare = 0;
        String currency = sp.getString("currency", "");
        // Worked example: a ride time rate of "2", an initial rate of "10" and a minimum fare of
        // "50" with a multiplier of 1.5 give rateCard 3.0, toInitialRate 15.0 and minimumFare
        // 75.0.
        if (sp.getString("day_night", "").equals("day")) {
            rateCard = Float.parseFloat(cabDetails.getRideTimeRate()) * multiplier;
            toInitialRate = Float.parseFloat(cabDetails.getFrominitialrate()) * multiplier;
            minimumFare = Float.parseFloat(cabDetails.getCarMinimumFare()) * multiplier;
        } else {
            rateCard = Float.parseFloat(cabDetails.getNightRideTimeRate()) * multiplier;
            toInitialRate = Float.parseFloat(cabDetails.getNightFrominitialrate()) * multiplier;
            minimumFare = Float.parseFloat(cabDetails.getCarNightMinimumFare()) * multiplier;
        }
        // A distancevariant of "0" labels the rate per km, and any other value labels it per mile.
        String distanceUnit = sp.getString("distancevariant", "0").equals("0") ? activity.getString(R.string.km) : activity.getString(R.string.mile);

        tvMinimumFare.setText(String.valueOf(minimumFare) + " " + activity.getString(R.string.minimum_fare));
        // The result reads like currency + "3.0/" + min + " " + currency + "15.0/" + km. The
        // currency is joined to the number without a space.
        tvMinimumFarePrice.setText(currency + String.valueOf(rateCard) + "/" + activity.getString(R.string.min) + " " + currency + String.valueOf(toInitialRate) + "/" + distanceUnit);

        tvAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onAccept(dialog);
            }
        });

        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onClose(dialog);
            }
        });
        return dialog;
    }

    /**
     * For outstation and rental rides only the multiplier itself is shown, for example "1.5 X".
     * Accept and close report onAccept and onClose, as in buildDialogMultiplier.
     */
    public Dialog buildDialogMultiplierForOutstationRental(Activity activity, float multiplier, CallbackMultiplier callback) {
        SharedPreferences sp = MyApplication.getPreferences(activity);
        final Dialog dialog = buildDialogView(R.layout.dialog_multiplier_rental_outstation, 1);
        TextView tvMultiplier = (TextView) dialog.findViewById(R.id.tv_multiplier);

        TextView tvAccept = (TextView) dialog.findViewById(R.id.tvAccept);
        ImageView imageClose = (ImageView) dialog.findViewById(R.id.image_close);
        tvMultiplier.setText(String.valueOf(multiplier) + " X");


        tvAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onAccept(dialog);
            }
        });

        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onClose(dialog);
            }
        });
        return dialog;
    }

    /**
     * Same layout and wiring as buildDialogExit, except that txt_exit shows the given message.
     */
    public Dialog buildDialogSendingAlert(String msg, final CallbackExit callback) {
        final Dialog dialog = buildDialogView(R.layout.dialog_alert_new, 1);

        ((TextView) dialog.findViewById(R.id.txt_exit)).setText(msg);
        ((TextView) dialog.findViewById(R.id.popup_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onOk(dialog);
            }
        });
        ((TextView) dialog.findViewById(R.id.popup_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onCancel(dialog);
            }
        });
        return dialog;
    }

    /**
     * Identical to buildDialogSendingAlert apart from the argument order. The message goes into
     * txt_exit, and the two buttons map to onOk and onCancel.
     */
    public Dialog buildDialogDeleteCard(final CallbackExit callback, String msg) {
        final Dialog dialog = buildDialogView(R.layout.dialog_alert_new, 1);

        ((TextView) dialog.findViewById(R.id.txt_exit)).setText(msg);
        ((TextView) dialog.findViewById(R.id.popup_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onOk(dialog);
            }
        });
        ((TextView) dialog.findViewById(R.id.popup_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onCancel(dialog);
            }
        });
        return dialog;
    }

    /**
     * Offers two choices for an outstation ride: change the drop location or continue. Both pass
     * the dialog so the caller can dismiss it.
     */
    public Dialog buildDialogOutstationRide(final CallbackOutstionRide callbackOutstionRide) {
        final Dialog dialog = buildDialogView(R.layout.dialog_book_outstation, 1);

        ((TextView) dialog.findViewById(R.id.tvChangeDrop)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callbackOutstionRide.onChangeDropLoc(dialog);
            }
        });
        ((TextView) dialog.findViewById(R.id.tvContinue)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callbackOutstionRide.onContinue(dialog);
            }
        });

        return dialog;
    }

    /**
     * Shows the message with two buttons. One continues as a daily ride, which calls
     * onProccedDaily, and the other as an outstation ride, which calls onProceedOutstation.
     */
    public Dialog buildDialogFixOutstationRide(String msg, final CallbackFixOutstion callbackFixOutstion) {
        final Dialog dialog = buildDialogView(R.layout.dialog_fixprice_outstation, 1);
        ((TextView) dialog.findViewById(R.id.txt_msg)).setText(msg);

        ((TextView) dialog.findViewById(R.id.tvProceedDailyRide)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callbackFixOutstion.onProccedDaily(dialog);
            }
        });
        ((TextView) dialog.findViewById(R.id.tvProceedOutstation)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callbackFixOutstion.onProceedOutstation(dialog);
            }
        });
        return dialog;
    }

    /**
     * Unlike the other builders, both buttons dismiss the dialog before calling back, so callbacks
     * here do not need to dismiss it.
     */
    public Dialog buildDialogFixDailyRide(String msg, final CallbackOkCancel callbackOkCancel) {
        final Dialog dialog = buildDialogView(R.layout.dialog_fixprice_dailyride, 1);
        ((TextView) dialog.findViewById(R.id.txt_msg)).setText(msg);

        ((TextView) dialog.findViewById(R.id.tvCancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                callbackOkCancel.onCancel(dialog);
            }
        });
        ((TextView) dialog.findViewById(R.id.tvOk)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                callbackOkCancel.onOk(dialog);
            }
        });
        return dialog;
    }

    /**
     * Two-tab picker for an outstation trip. startFrom, in yyyy-MM-dd HH:mm:ss, is the earliest
     * leave time, and hourFilter becomes tripHour. A selectedPostion of 1 opens on "Leave on", and
     * any other value opens on "Return by". The leave pickers are filled first. Moving to the
     * return tab, by tab selection or Next, rebuilds the return pickers from the current leave
     * choice. Confirm reads both pickers' list entries and passes two yyyy-MM-dd HH:mm:ss strings
     * to onConfirm without dismissing.
     */
    public Dialog buildDialogOutstaionDatePicker(String startFrom, String serverDate, int hourFilter, int selectedPostion, final CallbackOutstationDate callbackOutstationDate) {

        // Stored in a field because setReturnDateView and the tab listener read it long after this
        // call returns.
        tripHour = hourFilter;

        // The cancelable helper is used so the back key closes the picker, with the type 2
        // animation.
        final Dialog dialog = buildDialogViewOutstaionDate(R.layout.dialog_datepicker_outstation, 2);
        tvPackage = (TextView) dialog.findViewById(R.id.tvPackage);
        tvLeaveOnDate = (TextView) dialog.findViewById(R.id.tvLeaveOnDate);
        TextView tvNext = (TextView) dialog.findViewById(R.id.tvNext);
        TextView tvConfirm = (TextView) dialog.findViewById(R.id.tvConfirm);
        TabLayout tabLayout = (TabLayout) dialog.findViewById(R.id.tabLayoutOutstaion);
        RelativeLayout rlMainView = (RelativeLayout) dialog.findViewById(R.id.rlMainView);
        LinearLayout llMain = (LinearLayout) dialog.findViewById(R.id.llMain);
        LinearLayout llLeaveOn = (LinearLayout) dialog.findViewById(R.id.llLeaveOn);
        LinearLayout llReturnBy = (LinearLayout) dialog.findViewById(R.id.llReturnBy);

        final NumberPicker numLeaveDate = (NumberPicker) dialog.findViewById(R.id.numLeaveDate);
        final NumberPicker numLeaveHour = (NumberPicker) dialog.findViewById(R.id.numLeaveHour);
        final NumberPicker numLeaveMin = (NumberPicker) dialog.findViewById(R.id.numLeaveMin);

        final NumberPicker numReturnDate = (NumberPicker) dialog.findViewById(R.id.numReturnDate);
        final NumberPicker numReturnHour = (NumberPicker) dialog.findViewById(R.id.numReturnHour);
        final NumberPicker numReturnMin = (NumberPicker) dialog.findViewById(R.id.numReturnMin);


        // The window fills the screen, so a tap outside the card lands on rlMainView. It dismisses
        // without calling any callback.
        rlMainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Swallow taps on the content so only the outer area dismisses the dialog
        llMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // The code relies on the tab order: index 0 is "Leave on" and index 1 is "Return by".
        tabLayout.addTab(tabLayout.newTab().setText(activity.getString(R.string.leave_on)));
        tabLayout.addTab(tabLayout.newTab().setText(activity.getString(R.string.return_by)));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // After 23:30 no hour is left that day (hours round up past the half): start at 00:00.
        Calendar calendarStartFrom = Tools.toCalendar(startFrom);
        // Worked example: 23:45 has 15 minutes added, giving 00:00 on the next day, and the date
        // list then begins with that day. At exactly 23:30 nothing moves, and the hour list starts
        // at 23 with minutes 30 and 45.
        if (calendarStartFrom.get(Calendar.HOUR_OF_DAY) == 23 && calendarStartFrom.get(Calendar.MINUTE) > 30) {
            calendarStartFrom.add(Calendar.MINUTE, 60 - calendarStartFrom.get(Calendar.MINUTE));
            startFrom = Tools.getStringDateFromCal(calendarStartFrom);
        }
        // The leave lists must be filled before the return branch below or any listener reads
        // them. Otherwise get() on an empty list throws.
        setLeaveOnDateView(numLeaveDate, startFrom, numLeaveHour, numLeaveMin);


        if (selectedPostion == 1) {
            tabLayout.getTabAt(0).select();
            llLeaveOn.setVisibility(View.VISIBLE);
            llReturnBy.setVisibility(View.GONE);
            tvNext.setVisibility(View.VISIBLE);
            tvLeaveOnDate.setVisibility(View.VISIBLE);
            tvConfirm.setVisibility(View.GONE);
            tvPackage.setVisibility(View.GONE);
        } else {
            // This tab is selected before the tab listener is attached further down, so the
            // listener does not fire. The return pickers are therefore built explicitly in this
            // branch.
            tabLayout.getTabAt(1).select();
            // The leave tab's title gains a second line with the start time, for example "Leave
            // on\n05 Mar 21:00" in the dd MMM HH:mm format.
            String leaveon = Tools.changeDateFromat(startFrom, "yyyy-MM-dd HH:mm:ss", "dd MMM HH:mm");
            tabLayout.getTabAt(0).setText(activity.getString(R.string.leave_on) + "\n" + leaveon);
            // The earliest return is startFrom plus tripHour. Worked example: a start at 20:45
            // with tripHour 3 gives 23:45. The minute is above 30, so hours becomes 24, and one
            // more hour is added, giving 00:45 on the next day.
            Calendar calreturnby = Tools.toCalendar(startFrom);
            calreturnby.add(Calendar.HOUR_OF_DAY, tripHour);
            int hours = calreturnby.get(Calendar.HOUR_OF_DAY);
            if (calreturnby.get(Calendar.MINUTE) > 30) {
                hours = hours + 1;
            }
            // hours only decides whether to add the extra hour. The calendar keeps its minutes, so
            // 00:45 stays 00:45 here.
            if (hours >= 24)
                calreturnby.add(Calendar.HOUR_OF_DAY, 1);


            String returnByDate = Tools.getStringDateFromCal(calreturnby);

            // startFrom is passed as the leave-on time that the package length is measured from.
            setReturnDateView(numReturnDate, numReturnHour, numReturnMin, returnByDate, startFrom);
            llReturnBy.setVisibility(View.VISIBLE);
            llLeaveOn.setVisibility(View.GONE);
            tvConfirm.setVisibility(View.VISIBLE);
            tvPackage.setVisibility(View.VISIBLE);
            tvNext.setVisibility(View.GONE);
            tvLeaveOnDate.setVisibility(View.GONE);

        }
        // Selecting tab 0 restores its plain title and shows the leave controls. Selecting tab 1
        // recomputes the return range from whatever is currently picked for leaving, so the return
        // pickers always follow the latest leave choice.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    tabLayout.getTabAt(0).setText(activity.getString(R.string.leave_on));
                    llLeaveOn.setVisibility(View.VISIBLE);
                    llReturnBy.setVisibility(View.GONE);
                    tvConfirm.setVisibility(View.GONE);
                    tvPackage.setVisibility(View.GONE);
                    tvNext.setVisibility(View.VISIBLE);
                    tvLeaveOnDate.setVisibility(View.VISIBLE);

                } else {

                    tvConfirm.setVisibility(View.VISIBLE);
                    tvPackage.setVisibility(View.VISIBLE);
                    tvNext.setVisibility(View.GONE);
                    tvLeaveOnDate.setVisibility(View.GONE);

                    // The leave and return strings are built by Tools from the list entries at the
                    // pickers' current indexes. They are valid only while each picker's range
                    // matches its list, which the set...View methods keep true.
                    String leaveOnDate = Tools.getLeaveOnDate(arrLeaveOnDate.get(numLeaveDate.getValue()), arrLeaveOnHours.get(numLeaveHour.getValue()), arrLeaveOnMin.get(numLeaveMin.getValue()));
                    String returnByDate = Tools.getReturnByDate(arrLeaveOnDate.get(numLeaveDate.getValue()), arrLeaveOnHours.get(numLeaveHour.getValue()), arrLeaveOnMin.get(numLeaveMin.getValue()), tripHour);


                    setReturnDateView(numReturnDate, numReturnHour, numReturnMin, returnByDate, leaveOnDate);

                    llReturnBy.setVisibility(View.VISIBLE);
                    llLeaveOn.setVisibility(View.GONE);

                    // The tab title is refreshed from the newly computed leave-on time, so it
                    // always shows the time the return range was built from.
                    String leaveon = Tools.changeDateFromat(leaveOnDate, "yyyy-MM-dd HH:mm:ss", "dd MMM HH:mm");
                    tabLayout.getTabAt(0).setText(activity.getString(R.string.leave_on) + "\n" + leaveon);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Next selects tab 1, which already runs the tab listener and builds the return pickers.
        // The lines below then repeat that build with the same inputs and set the same
        // visibilities.
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tabLayout.getTabAt(1).select();
                tvConfirm.setVisibility(View.VISIBLE);
                tvPackage.setVisibility(View.VISIBLE);
                tvNext.setVisibility(View.GONE);
                tvLeaveOnDate.setVisibility(View.GONE);

                String leaveOnDate = Tools.getLeaveOnDate(arrLeaveOnDate.get(numLeaveDate.getValue()), arrLeaveOnHours.get(numLeaveHour.getValue()), arrLeaveOnMin.get(numLeaveMin.getValue()));
                String returnByDate = Tools.getReturnByDate(arrLeaveOnDate.get(numLeaveDate.getValue()), arrLeaveOnHours.get(numLeaveHour.getValue()), arrLeaveOnMin.get(numLeaveMin.getValue()), tripHour);

                setReturnDateView(numReturnDate, numReturnHour, numReturnMin, returnByDate, leaveOnDate);

                llReturnBy.setVisibility(View.VISIBLE);
                llLeaveOn.setVisibility(View.GONE);
            }
        });
        // Confirm reads the pickers directly. It does not dismiss the dialog, so the caller must
        // do that in onConfirm.
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String leaveOnDate = arrLeaveOnDate.get(numLeaveDate.getValue());
                String leaveOnHours = arrLeaveOnHours.get(numLeaveHour.getValue());
                String leaveOnMinute = arrLeaveOnMin.get(numLeaveMin.getValue());

                // Tools.getStringDate joins the date entry, hour and minute into the given
                // pattern. The same call is made for the return values below.
                selectLeaveOnDate = Tools.getStringDate(leaveOnDate, leaveOnHours, leaveOnMinute, "yyyy-MM-dd HH:mm:ss");


                String returnbyDate = arrReturnByDate.get(numReturnDate.getValue());
                String returnbyHours = arrReturnByHours.get(numReturnHour.getValue());
                String returnbyMinute = arrReturnByMin.get(numReturnMin.getValue());

                selectReturnByByDate = Tools.getStringDate(returnbyDate, returnbyHours, returnbyMinute, "yyyy-MM-dd HH:mm:ss");


                callbackOutstationDate.onConfirm(dialog, selectLeaveOnDate, selectReturnByByDate);
            }
        });
        return dialog;
    }

    /**
     * Fills the leave date picker with the dates from leaveOnDate up to seven days later, as
     * produced by Tools.getListOfDate, and shows them through Tools.convertDateFormat. It then
     * builds the hour picker, which in turn builds the minute picker and refreshes the "starting"
     * text. That chain means every leave list is consistent when it returns.
     */
    public void setLeaveOnDateView(final NumberPicker numLeaveDate, String leaveOnDate, final NumberPicker numLeaveHour, final NumberPicker numLeaveMin) {

        Calendar calendarStartDate = Tools.toCalendar(leaveOnDate);
        Calendar calendarEndDate = Tools.toCalendar(leaveOnDate);
        calendarEndDate.add(Calendar.DATE, 7);
        // clear() empties the old list object before the field is pointed at the new one. Anything
        // still holding the old reference sees it empty.
        arrLeaveOnDate.clear();
        arrLeaveOnDate = Tools.getListOfDate(calendarStartDate, calendarEndDate);
        String[] arr = new String[arrLeaveOnDate.size()];

        for (int i = 0; i < arrLeaveOnDate.size(); i++) {
            arr[i] = Tools.convertDateFormat(arrLeaveOnDate.get(i));
        }
        numLeaveDate.setMinValue(0);
        // The list must be non-empty. NumberPicker.setMaxValue rejects a negative maximum, which
        // is what an empty list would give.
        numLeaveDate.setMaxValue(arr.length - 1);
        numLeaveDate.setWrapSelectorWheel(true);
        // displayedValues maps index i to the label text. The listener translates the index back
        // through arrLeaveOnDate, not through these labels.
        numLeaveDate.setDisplayedValues(arr);
        numLeaveDate.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                // Index 0 is the first day and keeps the real start time, so the hours before it
                // are not offered. Every later day is rebuilt from 00:00, so all 24 hours appear.
                if (picker.getValue() == 0) {
                    String leaveOnDate = arrLeaveOnDate.get(picker.getValue());
                    setLeaveOnHourView(numLeaveHour, leaveOnDate, numLeaveDate, numLeaveMin);
                } else {
                    Calendar calendarStartDate = Tools.toCalendar(arrLeaveOnDate.get(picker.getValue()));
                    calendarStartDate.set(Calendar.HOUR_OF_DAY, 0);
                    calendarStartDate.set(Calendar.MINUTE, 0);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String leaveOndate = sdf.format(calendarStartDate.getTime());
                    setLeaveOnHourView(numLeaveHour, leaveOndate, numLeaveDate, numLeaveMin);
                }
                // Refreshed after the hour rebuild, because the hour index may now point at a
                // different entry.
                setLeaveOndateText(numLeaveDate, numLeaveHour, numLeaveMin);
            }
        });
        // Toggling visibility to GONE and back requests a fresh layout and redraw, so the wheel
        // shows the new labels.
        numLeaveDate.setVisibility(View.GONE);
        numLeaveDate.setVisibility(View.VISIBLE);
        setLeaveOnHourView(numLeaveHour, leaveOnDate, numLeaveDate, numLeaveMin);
    }

    /**
     * Builds the hour list from the start hour to 23 and then the minute list for the first shown
     * hour. The hour listener picks the quarter-hour minutes based on whether the first hour is
     * selected. Both lists are written to fields that setLeaveOndateText and Confirm read.
     */
    public void setLeaveOnHourView(final NumberPicker numLeaveHour, String leaveDate, final NumberPicker numLeaveDate, final NumberPicker numLeaveMin) {
        final Calendar calendarStartDate = Tools.toCalendar(leaveDate);
        int starthours = calendarStartDate.get(Calendar.HOUR_OF_DAY);
        // This rounds the start up to the next full hour when past the half hour, and zeroes the
        // minute. A start of 09:40 becomes 10:00 and offers hours 10 to 23 with all four quarters.
        // A start of 09:20 stays at hour 09, offering 30 and 45 in that hour. A start after 23:30
        // does not come here: buildDialogOutstaionDatePicker moves it to 00:00 of the next day.
        if (calendarStartDate.get(Calendar.MINUTE) > 30) {
            starthours = starthours + 1;
            calendarStartDate.set(Calendar.HOUR_OF_DAY, starthours);
            calendarStartDate.set(Calendar.MINUTE, 0);
        }


        // A new list replaces the cleared one. The final array below is built from this list and
        // captured by the delayed blocks.
        arrLeaveOnHours.clear();
        arrLeaveOnHours = new ArrayList<>();
        for (int i = starthours; i < 24; i++) {
            String hours = "";
            if (i < 10) {
                hours = "0" + i;
            } else {
                hours = String.valueOf(i);
            }
            arrLeaveOnHours.add(String.valueOf(hours));
        }
        final String[] arr = new String[arrLeaveOnHours.size()];

        for (int i = 0; i < arrLeaveOnHours.size(); i++) {
            arr[i] = arrLeaveOnHours.get(i);
        }
        Calendar calendarEndDate = Tools.toCalendar(leaveDate);
        calendarEndDate.add(Calendar.DATE, 7);

        numLeaveHour.setMinValue(0);

        // setMaxValue can throw when the new range is wider than the label array still attached
        // from the previous build. The catch retries it 500 ms later, after setDisplayedValues
        // below has installed the matching array.
        try {
            numLeaveHour.setMaxValue(arr.length - 1);
        } catch (Exception e) {

            new Handler().postDelayed(new Runnable() {
                public void run() {

                    try {
                        numLeaveHour.setMaxValue(arr.length - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 500);
        }
        numLeaveHour.setWrapSelectorWheel(true);
        numLeaveHour.setDisplayedValues(arr);

        // Re-applies the range and labels 500 ms later, after the picker has had a chance to lay
        // out. new Handler() binds to the calling thread's Looper, so these methods must run on
        // the main thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                numLeaveHour.setMinValue(0);
                numLeaveHour.setMaxValue((arr.length - 1));
                numLeaveHour.setWrapSelectorWheel(true);
                numLeaveHour.setDisplayedValues(arr);
            }
        }, 500);

        // Hour index 0 uses the start minute to drop quarters that have already passed. Any later
        // hour offers 00, 15, 30 and 45.
        numLeaveHour.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                if (picker.getValue() == 0) {
                    int startminutes = calendarStartDate.get(Calendar.MINUTE);
                    arrLeaveOnMin.clear();
                    // Quarter table for the first hour: a start minute of 0 offers 00, 15, 30 and
                    // 45. A minute from 1 to 15 offers 15, 30 and 45. From 16 to 30 it offers 30
                    // and 45, and from 31 to 45 only 45. For example, a start of 09:10 offers 15,
                    // 30 and 45.
                    if (startminutes == 0) {
                        arrLeaveOnMin.add("00");
                        arrLeaveOnMin.add("15");
                        arrLeaveOnMin.add("30");
                        arrLeaveOnMin.add("45");
                    } else if (startminutes <= 15) {
                        arrLeaveOnMin.add("15");
                        arrLeaveOnMin.add("30");
                        arrLeaveOnMin.add("45");
                    } else if (startminutes <= 30) {
                        arrLeaveOnMin.add("30");
                        arrLeaveOnMin.add("45");
                    } else if (startminutes <= 45) {
                        arrLeaveOnMin.add("45");
                    }
                    setLeaveMinView(numLeaveMin, numLeaveHour, numLeaveDate);
                } else {
                    arrLeaveOnMin.clear();
                    arrLeaveOnMin.add("00");
                    arrLeaveOnMin.add("15");
                    arrLeaveOnMin.add("30");
                    arrLeaveOnMin.add("45");
                    setLeaveMinView(numLeaveMin, numLeaveHour, numLeaveDate);

                }
                setLeaveOndateText(numLeaveDate, numLeaveHour, numLeaveMin);
            }
        });
        numLeaveHour.setVisibility(View.GONE);
        numLeaveHour.setVisibility(View.VISIBLE);

        // The first build assumes the first hour is showing, so it uses the same quarter table for
        // the start minute.
        int startminutes = calendarStartDate.get(Calendar.MINUTE);
        arrLeaveOnMin.clear();
        if (startminutes == 0) {
            arrLeaveOnMin.add("00");
            arrLeaveOnMin.add("15");
            arrLeaveOnMin.add("30");
            arrLeaveOnMin.add("45");
        } else if (startminutes <= 15) {
            arrLeaveOnMin.add("15");
            arrLeaveOnMin.add("30");
            arrLeaveOnMin.add("45");
        } else if (startminutes <= 30) {
            arrLeaveOnMin.add("30");
            arrLeaveOnMin.add("45");
        } else if (startminutes <= 45) {
            arrLeaveOnMin.add("45");
        }
        setLeaveMinView(numLeaveMin, numLeaveHour, numLeaveDate);
    }

    /**
     * Copies arrLeaveOnMin into the picker labels and resets the chosen minute to the first entry.
     * The listener keeps selectLeaveOnMinute in step, because the return minute list is built from
     * it.
     */
    public void setLeaveMinView(final NumberPicker numLeaveMin, final NumberPicker numLeaveHour, final NumberPicker numLeaveDate) {
        final String[] mins = new String[arrLeaveOnMin.size()];
        for (int i = 0; i < arrLeaveOnMin.size(); i++) {
            mins[i] = arrLeaveOnMin.get(i);
        }
        // arrLeaveOnMin must hold at least one entry, or get(0) throws IndexOutOfBoundsException.
        selectLeaveOnMinute = arrLeaveOnMin.get(0);
        numLeaveMin.setMinValue(0);

        // Same guarded setMaxValue with a delayed retry as in the hour picker, for when the new
        // minute list is longer than the labels still attached.
        try {
            numLeaveMin.setMaxValue(mins.length - 1);
        } catch (Exception e) {

            new Handler().postDelayed(new Runnable() {
                public void run() {

                    try {
                        numLeaveMin.setMaxValue(mins.length - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 500);

        }
        numLeaveMin.setWrapSelectorWheel(true);
        numLeaveMin.setDisplayedValues(mins);
        numLeaveMin.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                selectLeaveOnMinute = arrLeaveOnMin.get(picker.getValue());
                setLeaveOndateText(numLeaveDate, numLeaveHour, numLeaveMin);
            }
        });
        numLeaveMin.setVisibility(View.GONE);
        numLeaveMin.setVisibility(View.VISIBLE);
        setLeaveOndateText(numLeaveDate, numLeaveHour, numLeaveMin);
    }

    /**
     * Fills the return date picker and then chains into the return hour and minute pickers and the
     * package text. leaveOnDate is carried through every listener, so the package length is always
     * measured from the leave time this view was built for.
     */
    public void setReturnDateView(final NumberPicker numReturnDate, final NumberPicker numReturnHour, final NumberPicker numReturnMin,
                                  String returnByDate, String leaveOnDate) {

        // The date list starts tripHour hours after returnByDate and ends 10 days after
        // returnByDate.
        Calendar calendarStartDate = Tools.toCalendar(returnByDate);
        calendarStartDate.add(Calendar.HOUR_OF_DAY, tripHour);
        Calendar calendarEndDate = Tools.toCalendar(returnByDate);
        calendarEndDate.add(Calendar.DATE, 10);
        arrReturnByDate.clear();
        arrReturnByDate = new ArrayList<>();
        arrReturnByDate = Tools.getListOfDate(calendarStartDate, calendarEndDate);
        String[] arr = new String[arrReturnByDate.size()];

        for (int i = 0; i < arrReturnByDate.size(); i++) {
            arr[i] = Tools.convertDateFormat(arrReturnByDate.get(i));
        }
        numReturnDate.setMinValue(0);
        numReturnDate.setMaxValue(arr.length - 1);
        numReturnDate.setWrapSelectorWheel(true);
        numReturnDate.setDisplayedValues(arr);
        numReturnDate.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                // Index 0 takes the first list entry, adds tripHour and zeroes the minute. A later
                // day starts at 00:00, so all hours are offered.
                if (picker.getValue() == 0) {
                    Calendar calendarStartDate = Tools.toCalendar(arrReturnByDate.get(picker.getValue()));
                    calendarStartDate.add(Calendar.HOUR_OF_DAY, tripHour);
                    calendarStartDate.set(Calendar.MINUTE, 0);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String returnByDate = sdf.format(calendarStartDate.getTime());
                    setReturnHourView(numReturnDate, numReturnHour, returnByDate, leaveOnDate, numReturnMin);
                } else {
                    Calendar calendarStartDate = Tools.toCalendar(arrReturnByDate.get(picker.getValue()));
                    calendarStartDate.set(Calendar.HOUR_OF_DAY, 0);
                    calendarStartDate.set(Calendar.MINUTE, 0);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String returnByDate = sdf.format(calendarStartDate.getTime());
                    setReturnHourView(numReturnDate, numReturnHour, returnByDate, leaveOnDate, numReturnMin);
                }
                // Refreshed after the hour rebuild, because the selected hour entry may have
                // changed.
                setPackageText(numReturnDate, numReturnHour, numReturnMin, leaveOnDate);
            }
        });
        numReturnDate.setVisibility(View.GONE);
        numReturnDate.setVisibility(View.VISIBLE);
        setReturnHourView(numReturnDate, numReturnHour, returnByDate, leaveOnDate, numReturnMin);
    }

    /**
     * Builds the return hours from the start hour, rounded up when its minute is past 30, through
     * 23. The return minute list always holds only the chosen leave minute, so a leave at 10:15
     * can only return at a :15.
     */
    public void
    setReturnHourView(final NumberPicker numReturnDate, final NumberPicker numReturnHour, String returnByDate, String leaveOnDate, final NumberPicker numReturnMin) {
        final Calendar calendarStartDate = Tools.toCalendar(returnByDate);
        int starthours = calendarStartDate.get(Calendar.HOUR_OF_DAY);


        // Only the first listed hour moves. The calendar itself is not changed. For example, 14:40
        // offers hours 15 to 23.
        if (calendarStartDate.get(Calendar.MINUTE) > 30) {
            starthours = starthours + 1;
        }

        arrReturnByHours.clear();
        arrReturnByHours = new ArrayList<>();
        for (int i = starthours; i < 24; i++) {
            String hours = "";
            if (i < 10) {
                hours = "0" + i;
            } else {
                hours = String.valueOf(i);
            }
            arrReturnByHours.add(String.valueOf(hours));
        }


        final String[] arr = new String[arrReturnByHours.size()];

        for (int i = 0; i < arrReturnByHours.size(); i++) {
            arr[i] = arrReturnByHours.get(i);
        }
        numReturnHour.setMinValue(0);

        try {
            numReturnHour.setMaxValue(arr.length - 1);
        } catch (Exception e) {

            new Handler().postDelayed(new Runnable() {
                public void run() {
                    try {
                        numReturnHour.setMaxValue(arr.length - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 500);
        }
        numReturnHour.setWrapSelectorWheel(true);
        numReturnHour.setDisplayedValues(arr);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                numReturnHour.setMinValue(0);
                numReturnHour.setMaxValue(arr.length - 1);
                numReturnHour.setWrapSelectorWheel(true);
                numReturnHour.setDisplayedValues(arr);
            }
        }, 500);
        // Each hour change resets the single minute entry to the leave minute, refreshes the
        // package text and rebuilds the minute picker.
        numReturnHour.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                arrReturnByMin.clear();
                arrReturnByMin.add(String.valueOf(selectLeaveOnMinute));
                setPackageText(numReturnDate, numReturnHour, numReturnMin, leaveOnDate);
                setReturnMinView(numReturnDate, numReturnHour, numReturnMin, leaveOnDate);
            }
        });
        numReturnHour.setVisibility(View.GONE);
        numReturnHour.setVisibility(View.VISIBLE);

        arrReturnByMin.clear();
        arrReturnByMin.add(String.valueOf(selectLeaveOnMinute));


        setReturnMinView(numReturnDate, numReturnHour, numReturnMin, leaveOnDate);
    }

    /**
     * With a single minute entry the picker shows one value, so it needs no change listener. The
     * package text is refreshed at the end because the minute list was just replaced.
     */
    public void setReturnMinView(final NumberPicker numReturnDate, final NumberPicker numReturnHour, final NumberPicker numReturnMin, String strLeaveOnDate) {
        final String[] mins = new String[arrReturnByMin.size()];
        for (int i = 0; i < arrReturnByMin.size(); i++) {
            mins[i] = arrReturnByMin.get(i);
        }

        numReturnMin.setMinValue(0);

        try {
            numReturnMin.setMaxValue(mins.length - 1);
        } catch (Exception e) {

            new Handler().postDelayed(new Runnable() {
                public void run() {
                    numReturnMin.setMaxValue(mins.length - 1);
                }
            }, 500);

        }
        numReturnMin.setWrapSelectorWheel(true);
        numReturnMin.setDisplayedValues(mins);

        numReturnMin.setVisibility(View.GONE);
        numReturnMin.setVisibility(View.VISIBLE);
        setPackageText(numReturnDate, numReturnHour, numReturnMin, strLeaveOnDate);
    }

    /**
     * Reads the three current leave indexes through their lists. It must run only after all three
     * lists match their pickers' ranges, which is why every rebuild ends by calling it. The text
     * uses the dd MMM HH:mm pattern.
     */
    public void setLeaveOndateText(final NumberPicker numLeaveDate, final NumberPicker numLeaveHour, final NumberPicker numLeaveMin) {
        String leavedate = arrLeaveOnDate.get(numLeaveDate.getValue());
        String leavehour = arrLeaveOnHours.get(numLeaveHour.getValue());
        String leavemin = arrLeaveOnMin.get(numLeaveMin.getValue());

        tvLeaveOnDate.setText(activity.getString(R.string.starting) + " " + Tools.getStringDate(leavedate, leavehour, leavemin, "dd MMM HH:mm"));
    }

    /**
     * Tools.getPackageHour works out the package length from the return date, hour and minute
     * against the leave-on string. The result is followed by the package_text label.
     */
    public void setPackageText(final NumberPicker numReturnDate, final NumberPicker numReturnHour, final NumberPicker numReturnMin, String strLeaveOnDate) {
        String returnByDate = arrReturnByDate.get(numReturnDate.getValue());
        String returnByhours = arrReturnByHours.get(numReturnHour.getValue());
        String returnByMin = arrReturnByMin.get(numReturnMin.getValue());
        tvPackage.setText(Tools.getPackageHour(returnByDate, returnByhours, returnByMin, strLeaveOnDate) + " " + activity.getString(R.string.package_text));
    }

    /**
     * Shows a date, hour and minute picker in a non-cancelable AlertDialog. Cancel only dismisses.
     * Done dismisses and then sends the picked time as yyyy-MM-dd HH:mm:ss to onConfirm. The lists
     * are fields, so they can still be read after the dismiss.
     */
    public void buildDialogRentalDatePicker(Activity mActivity, String minDate, final CallbackRentalDate callbackRentalDate) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity);
        LayoutInflater inflater = mActivity.getLayoutInflater();
        final AlertDialog alertDialog = dialogBuilder.create();
        View dialogView = inflater.inflate(R.layout.dialog_datepicker_rental, null);
        final NumberPicker numDate = (NumberPicker) dialogView.findViewById(R.id.numDate);
        final NumberPicker numHour = (NumberPicker) dialogView.findViewById(R.id.numHour);
        final NumberPicker numMin = (NumberPicker) dialogView.findViewById(R.id.numMin);
        Button btnCancel = dialogView.findViewById(R.id.btnCancel);
        Button btnDone = dialogView.findViewById(R.id.btnDone);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                String date = Tools.getStringDate(arrRentalDate.get(numDate.getValue()), arrRentalHours.get(numHour.getValue()), arrRentalMin.get(numMin.getValue()), "yyyy-MM-dd HH:mm:ss");
                callbackRentalDate.onConfirm(date);
            }
        });

        // The pickers are filled before the view is attached and shown, so the first frame already
        // shows the lists.
        setRentalDateView(numDate, minDate, numHour, numMin);
        alertDialog.setCancelable(false);
        alertDialog.setView(dialogView);
        alertDialog.show();
    }

    /**
     * Offers dates from date up to seven days later. The first day keeps the given time, and every
     * later day starts at 00:00. Unlike the leave picker, the minute is not rounded and no summary
     * text is updated.
     */
    public void setRentalDateView(final NumberPicker numRentalDate, String date, final NumberPicker numHour, final NumberPicker numMin) {

        Calendar calendarStartDate = Tools.toCalendar(date);
        Calendar calendarEndDate = Tools.toCalendar(date);
        calendarEndDate.add(Calendar.DATE, 7);
        arrRentalDate.clear();
        arrRentalDate = Tools.getListOfDate(calendarStartDate, calendarEndDate);
        String[] arr = new String[arrRentalDate.size()];

        for (int i = 0; i < arrRentalDate.size(); i++) {
            arr[i] = Tools.convertDateFormat(arrRentalDate.get(i));
        }
        numRentalDate.setMinValue(0);
        numRentalDate.setMaxValue(arr.length - 1);
        numRentalDate.setWrapSelectorWheel(true);
        numRentalDate.setDisplayedValues(arr);
        numRentalDate.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                if (picker.getValue() == 0) {
                    String date = arrRentalDate.get(picker.getValue());
                    setRentalHourView(numHour, date, numRentalDate, numMin);
                } else {
                    Calendar calendarStartDate = Tools.toCalendar(arrRentalDate.get(picker.getValue()));
                    calendarStartDate.set(Calendar.HOUR_OF_DAY, 0);
                    calendarStartDate.set(Calendar.MINUTE, 0);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String strDate = sdf.format(calendarStartDate.getTime());
                    setRentalHourView(numHour, strDate, numRentalDate, numMin);
                }
            }
        });
        numRentalDate.setVisibility(View.GONE);
        numRentalDate.setVisibility(View.VISIBLE);
        setRentalHourView(numHour, date, numRentalDate, numMin);
    }

    /**
     * Offers every hour from the start hour to 23, with no rounding. Minutes run from the start
     * minute in the first hour and 00 to 59 otherwise. Worked example: a start of 14:37 gives
     * hours 14 to 23, 23 minute entries (37 to 59) in hour 14 and 60 entries in any later hour.
     */
    public void setRentalHourView(final NumberPicker numHour, String strDate, final NumberPicker numRentalDate, final NumberPicker numMin) {
        final Calendar calendarStartDate = Tools.toCalendar(strDate);
        int starthours = calendarStartDate.get(Calendar.HOUR_OF_DAY);

        arrRentalHours.clear();
        arrRentalHours = new ArrayList<>();
        for (int i = starthours; i < 24; i++) {
            String hours = "";
            if (i < 10) {
                hours = "0" + i;
            } else {
                hours = String.valueOf(i);
            }
            arrRentalHours.add(String.valueOf(hours));
        }
        final String[] arr = new String[arrRentalHours.size()];

        for (int i = 0; i < arrRentalHours.size(); i++) {
            arr[i] = arrRentalHours.get(i);
        }

        numHour.setMinValue(0);

        try {
            numHour.setMaxValue(arr.length - 1);
        } catch (Exception e) {

            new Handler().postDelayed(new Runnable() {
                public void run() {

                    try {
                        numHour.setMaxValue(arr.length - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 500);
        }

        numHour.setWrapSelectorWheel(true);
        numHour.setDisplayedValues(arr);

        numHour.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                // Hour index 0 is the start hour, so minutes before the start minute are dropped.
                // Any other hour offers all 60.
                if (picker.getValue() == 0) {
                    int startminutes = calendarStartDate.get(Calendar.MINUTE);

                    arrRentalMin.clear();
                    for (int j = startminutes; j < 60; j++) {
                        String mins = "";
                        if (j < 10) {
                            mins = "0" + j;
                        } else {
                            mins = String.valueOf(j);
                        }
                        arrRentalMin.add(String.valueOf(mins));
                    }
                    setRentalMinView(numMin);
                } else {
                    arrRentalMin.clear();
                    for (int j = 0; j < 60; j++) {
                        String mins = "";
                        if (j < 10) {
                            mins = "0" + j;
                        } else {
                            mins = String.valueOf(j);
                        }
                        arrRentalMin.add(String.valueOf(mins));
                    }
                    setRentalMinView(numMin);
                }
            }
        });
        numHour.setVisibility(View.GONE);
        numHour.setVisibility(View.VISIBLE);

        // The first build assumes the first hour is selected, so it lists minutes from the start
        // minute.
        int startminutes = calendarStartDate.get(Calendar.MINUTE);

        arrRentalMin.clear();
        for (int j = startminutes; j < 60; j++) {
            String mins = "";
            if (j < 10) {
                mins = "0" + j;
            } else {
                mins = String.valueOf(j);
            }
            arrRentalMin.add(String.valueOf(mins));
        }
        setRentalMinView(numMin);
    }

    /**
     * Only installs the labels and range. The chosen minute is read from the picker index when
     * Done is tapped.
     */
    public void setRentalMinView(final NumberPicker numMin) {
        final String[] mins = new String[arrRentalMin.size()];
        for (int i = 0; i < arrRentalMin.size(); i++) {
            mins[i] = arrRentalMin.get(i);
        }
        numMin.setMinValue(0);

        try {
            numMin.setMaxValue(mins.length - 1);
        } catch (Exception e) {

            new Handler().postDelayed(new Runnable() {
                public void run() {

                    try {
                        numMin.setMaxValue(mins.length - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 500);

        }
        numMin.setWrapSelectorWheel(true);
        numMin.setDisplayedValues(mins);
        numMin.setVisibility(View.VISIBLE);
    }

    /**
     * Same dialog and Done/Cancel behaviour as the rental picker, and it shares the arrRental
     * lists. The date window spans duration days from minDate. Done also logs the chosen time
     * before calling onConfirm.
     */
    public void buildDialogDailyDatePicker(Activity mActivity, String minDate, int duration, final CallbackRentalDate callbackRentalDate) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity);
        LayoutInflater inflater = mActivity.getLayoutInflater();
        final AlertDialog alertDialog = dialogBuilder.create();
        View dialogView = inflater.inflate(R.layout.dialog_datepicker_rental, null);
        final NumberPicker numDate = (NumberPicker) dialogView.findViewById(R.id.numDate);
        final NumberPicker numHour = (NumberPicker) dialogView.findViewById(R.id.numHour);
        final NumberPicker numMin = (NumberPicker) dialogView.findViewById(R.id.numMin);
        Button btnCancel = dialogView.findViewById(R.id.btnCancel);
        Button btnDone = dialogView.findViewById(R.id.btnDone);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                String date = Tools.getStringDate(arrRentalDate.get(numDate.getValue()), arrRentalHours.get(numHour.getValue()), arrRentalMin.get(numMin.getValue()), "yyyy-MM-dd HH:mm:ss");
                Log.d("SelectedDate ------ >", date);
                callbackRentalDate.onConfirm(date);
            }
        });

        setDailyDateView(numDate, minDate, numHour, numMin, duration);

        alertDialog.setCancelable(false);
        alertDialog.setView(dialogView);
        alertDialog.show();
    }

    /**
     * The first build uses setDailyHourView. Any later date change goes through setRentalHourView,
     * which builds the same lists but also toggles visibility.
     */
    public void setDailyDateView(final NumberPicker numRentalDate, String date, final NumberPicker numHour, final NumberPicker numMin, int duration) {

        Calendar calendarStartDate = Tools.toCalendar(date);
        calendarStartDate.add(Calendar.HOUR_OF_DAY, 0);
        Calendar calendarEndDate = Tools.toCalendar(date);
        // duration sets the window length. For example, 3 gives dates from minDate up to three
        // days later, as listed by Tools.getListOfDate.
        calendarEndDate.add(Calendar.DATE, duration);
        arrRentalDate.clear();
        arrRentalDate = Tools.getListOfDate(calendarStartDate, calendarEndDate);
        String[] arr = new String[arrRentalDate.size()];

        for (int i = 0; i < arrRentalDate.size(); i++) {
            arr[i] = Tools.convertDateFormat(arrRentalDate.get(i));
        }
        numRentalDate.setMinValue(0);
        numRentalDate.setMaxValue(arr.length - 1);
        numRentalDate.setWrapSelectorWheel(true);
        numRentalDate.setDisplayedValues(arr);
        numRentalDate.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                if (picker.getValue() == 0) {
                    String date = arrRentalDate.get(picker.getValue());
                    setRentalHourView(numHour, date, numRentalDate, numMin);
                } else {
                    Calendar calendarStartDate = Tools.toCalendar(arrRentalDate.get(picker.getValue()));
                    calendarStartDate.set(Calendar.HOUR_OF_DAY, 0);
                    calendarStartDate.set(Calendar.MINUTE, 0);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String strDate = sdf.format(calendarStartDate.getTime());
                    setRentalHourView(numHour, strDate, numRentalDate, numMin);
                }
            }
        });
        numRentalDate.setVisibility(View.VISIBLE);
        setDailyHourView(numHour, date, numRentalDate, numMin);
    }

    /**
     * Builds the same hour and minute lists as setRentalHourView from the start time, then
     * finishes with setDailyMinView.
     */
    public void setDailyHourView(final NumberPicker numHour, String strDate, final NumberPicker numRentalDate, final NumberPicker numMin) {
        final Calendar calendarStartDate = Tools.toCalendar(strDate);
        int starthours = calendarStartDate.get(Calendar.HOUR_OF_DAY);

        arrRentalHours.clear();
        arrRentalHours = new ArrayList<>();
        for (int i = starthours; i < 24; i++) {
            String hours = "";
            if (i < 10) {
                hours = "0" + i;
            } else {
                hours = String.valueOf(i);
            }
            arrRentalHours.add(String.valueOf(hours));
        }
        final String[] arr = new String[arrRentalHours.size()];

        for (int i = 0; i < arrRentalHours.size(); i++) {
            arr[i] = arrRentalHours.get(i);
        }

        numHour.setMinValue(0);

        try {
            numHour.setMaxValue(arr.length - 1);
        } catch (Exception e) {

            new Handler().postDelayed(new Runnable() {
                public void run() {

                    try {
                        numHour.setMaxValue(arr.length - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 500);
        }

        numHour.setWrapSelectorWheel(true);
        numHour.setDisplayedValues(arr);

        numHour.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                if (picker.getValue() == 0) {
                    int startminutes = calendarStartDate.get(Calendar.MINUTE);

                    arrRentalMin.clear();
                    for (int j = startminutes; j < 60; j++) {
                        String mins = "";
                        if (j < 10) {
                            mins = "0" + j;
                        } else {
                            mins = String.valueOf(j);
                        }
                        arrRentalMin.add(String.valueOf(mins));
                    }
                    setRentalMinView(numMin);
                } else {
                    arrRentalMin.clear();
                    for (int j = 0; j < 60; j++) {
                        String mins = "";
                        if (j < 10) {
                            mins = "0" + j;
                        } else {
                            mins = String.valueOf(j);
                        }
                        arrRentalMin.add(String.valueOf(mins));
                    }
                    setRentalMinView(numMin);
                }
            }
        });
        numHour.setVisibility(View.VISIBLE);

        int startminutes = calendarStartDate.get(Calendar.MINUTE);

        arrRentalMin.clear();
        for (int j = startminutes; j < 60; j++) {
            String mins = "";
            if (j < 10) {
                mins = "0" + j;
            } else {
                mins = String.valueOf(j);
            }
            arrRentalMin.add(String.valueOf(mins));
        }
        setDailyMinView(numMin);
    }

    /**
     * Same as setRentalMinView: it copies the minute list into the labels and sets a matching
     * range.
     */
    public void setDailyMinView(final NumberPicker numMin) {
        final String[] mins = new String[arrRentalMin.size()];
        for (int i = 0; i < arrRentalMin.size(); i++) {
            mins[i] = arrRentalMin.get(i);
        }
        numMin.setMinValue(0);

        try {
            numMin.setMaxValue(mins.length - 1);
        } catch (Exception e) {

            new Handler().postDelayed(new Runnable() {
                public void run() {

                    try {
                        numMin.setMaxValue(mins.length - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 500);

        }
        numMin.setWrapSelectorWheel(true);
        numMin.setDisplayedValues(mins);
        numMin.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the version text. Update reports onOk and the caller handles it. There is no cancel
     * handler, and the back key is ignored.
     */
    public Dialog buildDialogUpdateApp(String version, final CallbackOkCancel callbackOkCancel) {
        final Dialog dialog = buildDialogView(R.layout.dialog_new_version_available, 1);
        ((TextView) dialog.findViewById(R.id.tvVersion)).setText(version);
        ((TextView) dialog.findViewById(R.id.tvUpdate)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callbackOkCancel.onOk(dialog);
            }
        });
        return dialog;
    }

    /**
     * OK reports onSuccess with an empty string as the second argument.
     */
    public Dialog buildDialogSecurity(final CallbackInternet callbackOkCancel, String msg) {
        final Dialog dialog = buildDialogView(R.layout.dialog_security, 1);
        ((TextView) dialog.findViewById(R.id.txt_msg)).setText(msg);
        ((TextView) dialog.findViewById(R.id.txt_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callbackOkCancel.onSuccess(dialog, "");
            }
        });

        return dialog;
    }


    /**
     * Shows couponPrice as given in a non-cancelable AlertDialog that closes only through OK.
     */
    public void buildDialogtotalCoupon(Activity mActivity, String couponPrice) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity);
        LayoutInflater inflater = mActivity.getLayoutInflater();
        final AlertDialog alertDialog = dialogBuilder.create();
        View dialogView = inflater.inflate(R.layout.popup_total_coupon, null);
        android.widget.TextView edt_coupon = (android.widget.TextView) dialogView.findViewById(R.id.edt_coupon);
        Button btn_ok = (Button) dialogView.findViewById(R.id.popup_ok);
        edt_coupon.setText(couponPrice);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        alertDialog.setCancelable(false);
        alertDialog.setView(dialogView);
        alertDialog.show();
    }


    /**
     * A non-cancelable AlertDialog showing msg. OK dismisses it and then logs the user out through
     * LogoutFromServer.Logout.
     */
    public void OpenDialogSecurity(Activity mActivity, String msg) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity);
        LayoutInflater inflater = mActivity.getLayoutInflater();
        final AlertDialog alertDialog = dialogBuilder.create();
        View dialogView = inflater.inflate(R.layout.dialog_security, null);
        android.widget.TextView txt_msg = (android.widget.TextView) dialogView.findViewById(R.id.txt_msg);
        Button btn_ok = (Button) dialogView.findViewById(R.id.btn_ok);

        txt_msg.setText(msg);


        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                LogoutFromServer.Logout(mActivity);
            }
        });

        alertDialog.setCancelable(false);
        alertDialog.setView(dialogView);
        alertDialog.show();
    }


    /**
     * Static, so Constant.sPref must already be set. couponPrice is parsed as a float and shown
     * with two decimals, so "5" becomes "5.00" and "3.456" becomes "3.46". A non-numeric price
     * throws NumberFormatException.
     */
    public static void OpenDialogAppliedCoupon(Activity mActivity, String couponPrice) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity);
        LayoutInflater inflater = mActivity.getLayoutInflater();
        final AlertDialog alertDialog = dialogBuilder.create();
        View dialogView = inflater.inflate(R.layout.popup_booking_coupon, null);
        android.widget.TextView edt_coupon = (android.widget.TextView) dialogView.findViewById(R.id.edt_coupon);
        Button btn_ok = (Button) dialogView.findViewById(R.id.popup_ok);
        edt_coupon.setText(mActivity.getString(R.string.coupan_complete) + " " + Constant.sPref.getString("currency", "") + " " + String.format("%.2f", Float.parseFloat(couponPrice)) + " " + mActivity.getString(R.string.coupan_msg3));

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        alertDialog.setCancelable(false);
        alertDialog.setView(dialogView);
        alertDialog.show();
    }

    /**
     * OK dismisses the dialog first and then forwards the clicked view to the caller's listener.
     */
    public static void OpenDialogBalance(Activity mActivity, final View.OnClickListener onbuttonClickListener) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity);
        LayoutInflater inflater = mActivity.getLayoutInflater();
        final AlertDialog alertDialog = dialogBuilder.create();
        View dialogView = inflater.inflate(R.layout.popup_dialog_balance, null);
        android.widget.TextView txt_payment_pending = (android.widget.TextView) dialogView.findViewById(R.id.txt_payment_pending);
        Button btn_ok = (Button) dialogView.findViewById(R.id.popup_ok);

        txt_payment_pending.setText(mActivity.getString(R.string.dialog_balance));

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                onbuttonClickListener.onClick(view);
            }
        });

        alertDialog.setCancelable(false);
        alertDialog.setView(dialogView);
        alertDialog.show();
    }


    /**
     * Shows how long logout is paused. The stored LogoutMin time in milliseconds minus the current
     * time is formatted by Utitlity.GetTimeFromMilli with the pattern mm. The dialog is not
     * cancelable and OK only dismisses it.
     */
    public static void AlertLogoutMin(Activity mActivity) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity);
        LayoutInflater inflater = mActivity.getLayoutInflater();
        final AlertDialog alertDialog = dialogBuilder.create();
        View dialogView = inflater.inflate(R.layout.dialog_logout_min, null);
        android.widget.TextView txt_msg = (android.widget.TextView) dialogView.findViewById(R.id.txt_msg);
        Button btn_ok = (Button) dialogView.findViewById(R.id.btn_ok);
        txt_msg.setText("Your account has been paused for logging out for next " + Utitlity.GetTimeFromMilli(Constant.sPref.getLong("LogoutMin", 0) - Calendar.getInstance().getTimeInMillis(), "mm") + "  minutes. Please check back after sometime.");

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        alertDialog.setCancelable(false);
        alertDialog.setView(dialogView);
        alertDialog.show();
    }

    /**
     * Lists the cab types from a shared static list. A tap passes that cab's map to
     * onselectRateCard and then asks the adapter to refresh. OK reports onDone and the close icon
     * reports onCancle.
     */
    public Dialog buildDialogRateOfCard(final CallbackRateCard callback) {
        final Dialog dialog = buildDialogView(R.layout.popup_rate_card, 1);

        RecyclerView rvRateCard = (RecyclerView) dialog.findViewById(R.id.rv_rate_card);
        rvRateCard.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

        // The shared list is built only while empty, from Constant.cabDetailsList, with the first
        // cab marked "1" and the rest "0". Later calls reuse it, keeping earlier selections even
        // if the cab list has changed.
        if (Constant.rateCardList.size() == 0) {
            for (int i = 0; i < Constant.cabDetailsList.size(); i++) {
                final CabDetails cabDetails = Constant.cabDetailsList.get(i);
                HashMap<String, String> map = new HashMap<>();
                map.put("cab_id", cabDetails.getCabId());
                map.put("cab_name", cabDetails.getCartype());
                map.put("cab_icon", cabDetails.getActive_side_icon());
                if (i == 0) {
                    map.put("isSelected", "1");
                } else {
                    map.put("isSelected", "0");
                }
                Constant.rateCardList.add(map);
            }
        }
        final RateCardAdapter rateCardAdapter = new RateCardAdapter(activity, Constant.rateCardList);
        rvRateCard.setAdapter(rateCardAdapter);

        rateCardAdapter.setOnNoofPersonItemClickListener(new RateCardAdapter.OnNoOfPersonClickListener() {
            @Override
            public void selectNoOfPerson(int position) {
                HashMap<String, String> map = Constant.rateCardList.get(position);
                callback.onselectRateCard(map, dialog);
                // The adapter refresh runs after the callback, so any change the callback makes to
                // the map is shown.
                rateCardAdapter.updatePersonCount();
            }
        });

        (dialog.findViewById(R.id.popup_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onDone(dialog);
            }
        });

        (dialog.findViewById(R.id.popup_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onCancle(dialog);
            }
        });
        return dialog;
    }

    /**
     * Lists Constant.paymentOptionList when it has entries. OK sends the title and keyword of the
     * first option whose isSelected is true. When none is selected it reports onCancel. With a
     * null or empty list, OK does nothing and only the close image responds.
     */
    public Dialog buildDialogPaymentNew(final CallbackPayment callback, SharedPreferences sp, Activity activity) {

        final Dialog dialog = buildDialogView(R.layout.dialog_cartype, 1);

        (dialog.findViewById(R.id.image_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onCancel(dialog);
            }
        });


        RecyclerView recycler_cartype = (RecyclerView) dialog.findViewById(R.id.recycler_cartype);

        if (Constant.paymentOptionList != null && Constant.paymentOptionList.size() > 0) {
            recycler_cartype.setHasFixedSize(true);
            recycler_cartype.setLayoutManager(new LinearLayoutManager(activity));
            AdapterPaymentOption adapter = new AdapterPaymentOption(activity, Constant.paymentOptionList);
            recycler_cartype.setAdapter(adapter);
        }

        ((TextView) dialog.findViewById(R.id.txt_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Constant.paymentOptionList != null && Constant.paymentOptionList.size() > 0) {
                    boolean isClick = false;
                    for (int i = 0; i < Constant.paymentOptionList.size(); i++) {
                        final PaymentOption paymentOption = Constant.paymentOptionList.get(i);
                        if (paymentOption.isSelected()) {
                            callback.onPayment(dialog, paymentOption.getTitle(), paymentOption.getKeyword());
                            isClick = true;
                            break;
                        }
                    }

                    if (!isClick) {
                        callback.onCancel(dialog);
                    }
                }
            }
        });
        return dialog;
    }

    /**
     * Unlike buildDialogUpdateApp, this method shows the dialog itself and handles Update
     * directly. It tries the store app through a market URI and falls back to the web store page
     * when no activity can handle that URI. The dialog is not dismissed by this handler.
     */
    public void ShowDialogForUpdate(final Context context, String version) {
        final Dialog dialog = buildDialogView(R.layout.dialog_new_version_available, 1);
        ((TextView) dialog.findViewById(R.id.tvVersion)).setText(version);
        ((TextView) dialog.findViewById(R.id.tvUpdate)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + context.getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id="
                                    + context.getPackageName())));

                }
            }
        });
        dialog.show();
    }


    /**
     * Date-range filter for the wallet. Presets of 30, 60 or 90 days count back from str_date. The
     * custom option takes two picked dates. Choices are kept both in the static
     * Constant.wallerFilterDataitem and in preferences: w_startdate, w_enddate, w_check ("30",
     * "60", "90", "00" for custom, or "" for none) and w_apply. Done validates the choice and
     * calls onSuccess. Reset clears everything and calls onReset.
     */
    public Dialog buildDialogWalletFilter(final CallbackWalletFilter callback, String c_date, String str_date) {

        final Dialog dialog = buildDialogView(R.layout.dialog_walletfilte, 1);
        final SharedPreferences sPref = MyApplication.getPreferences(activity);

        dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        (dialog.findViewById(R.id.image_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onCancel(dialog);
            }
        });


        final TextView txt_reset = (TextView) dialog.findViewById(R.id.txt_reset);
        final TextView txt_done = (TextView) dialog.findViewById(R.id.txt_done);


        final TextView txt_startdate = (TextView) dialog.findViewById(R.id.txt_startdate);
        final TextView txt_enddate = (TextView) dialog.findViewById(R.id.txt_enddate);
        final TextView txt_errormsg = (TextView) dialog.findViewById(R.id.txt_errormsg);

        final LinearLayout latout_date = (LinearLayout) dialog.findViewById(R.id.latout_date);

        final CheckBox checkBox_last30 = (CheckBox) dialog.findViewById(R.id.checkBox_last30);
        final CheckBox checkBox_last60 = (CheckBox) dialog.findViewById(R.id.checkBox_last60);
        final CheckBox checkBox_last90 = (CheckBox) dialog.findViewById(R.id.checkBox_last90);
        final CheckBox checkBox_custom = (CheckBox) dialog.findViewById(R.id.checkBox_custom);


        // The previous choice is restored from preferences. A preset copies its saved dates into
        // the shared item, and the custom choice fills the two date fields.
        final String startdate = sPref.getString("w_startdate", "");
        final String enddate = sPref.getString("w_enddate", "");
        final String str_check = sPref.getString("w_check", "");


        // The boxes are checked before their listeners are attached below, so restoring does not
        // recompute or rewrite the saved dates.
        if (str_check.equalsIgnoreCase("30")) {
            checkBox_last30.setChecked(true);
            latout_date.setVisibility(View.GONE);
            Constant.wallerFilterDataitem.setStartdate(startdate);
            Constant.wallerFilterDataitem.setEnddate(enddate);
        } else if (str_check.equalsIgnoreCase("60")) {
            checkBox_last60.setChecked(true);
            latout_date.setVisibility(View.GONE);
            Constant.wallerFilterDataitem.setStartdate(startdate);
            Constant.wallerFilterDataitem.setEnddate(enddate);

        } else if (str_check.equalsIgnoreCase("90")) {
            checkBox_last90.setChecked(true);
            latout_date.setVisibility(View.GONE);
            Constant.wallerFilterDataitem.setStartdate(startdate);
            Constant.wallerFilterDataitem.setEnddate(enddate);

        } else if (str_check.equalsIgnoreCase("00")) {
            checkBox_custom.setChecked(true);
            latout_date.setVisibility(View.VISIBLE);
            txt_startdate.setText("" + startdate);
            txt_enddate.setText("" + enddate);
        }

        // str_date is expected as "yyyy-MM-dd HH:mm:ss". A non-empty value without a space and
        // time part throws at split(" ")[1]. Only the year, month and day are copied. The time of
        // day stays at now.
        final Calendar curentDate = Calendar.getInstance();
        if (!str_date.equals("")) {
            if (str_date.split(" ").length > 0) {
                String date = str_date.split(" ")[0];
                String[] dateParts = date.split("-");
                String time = str_date.split(" ")[1];
                String[] timeParts = time.split(":");
                curentDate.set(Calendar.YEAR, Integer.parseInt(dateParts[0]));

                // The month in the string starts at 1, while Calendar counts from 0, so "-03-"
                // becomes MONTH 2.
                curentDate.set(Calendar.MONTH, Integer.parseInt(dateParts[1]) - 1);

                curentDate.set(Calendar.DATE, Integer.parseInt(dateParts[2]));

            }

        } else {
            // The else branch sets the current year, day and month back onto the calendar, leaving
            // it at the present moment.
            String year = "" + curentDate.get(Calendar.YEAR);
            String month = "" + curentDate.get(Calendar.MONTH);
            String day = "" + curentDate.get(Calendar.DATE);
            curentDate.set(Calendar.YEAR, Integer.parseInt(year));

            curentDate.set(Calendar.DATE, Integer.parseInt(day));

            curentDate.set(Calendar.MONTH, Integer.parseInt(month));
        }

        // The picker opens on today and setMaxDate blocks future days. The chosen date is
        // formatted as yyyy-MM-dd into the field and the shared item, but nothing is saved until
        // Done.
        txt_startdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                final Calendar newCalendar = Calendar.getInstance();

                toDatePickerDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        Calendar newDate = Calendar.getInstance();
                        newDate.set(year, monthOfYear, dayOfMonth);
                        String str_start = dateFormatter.format(newDate.getTime());

                        txt_startdate.setText("" + str_start);

                        Constant.wallerFilterDataitem.setStartdate(str_start);

                        txt_errormsg.setVisibility(View.GONE);

                    }

                }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

                toDatePickerDialog.show();
                toDatePickerDialog.getDatePicker().setMaxDate(newCalendar.getTimeInMillis());
            }
        });

        txt_enddate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                final Calendar newCalendar = Calendar.getInstance();

                toDatePickerDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        Calendar newDate = Calendar.getInstance();
                        newDate.set(year, monthOfYear, dayOfMonth);

                        String str_end = dateFormatter.format(newDate.getTime());

                        txt_enddate.setText("" + str_end);

                        Constant.wallerFilterDataitem.setEnddate(str_end);

                        txt_errormsg.setVisibility(View.GONE);

                    }

                }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

                toDatePickerDialog.show();
                toDatePickerDialog.getDatePicker().setMaxDate(newCalendar.getTimeInMillis());
            }
        });

        // Choosing a preset unchecks the others. Their listeners then run with isChecked false,
        // and only the custom box reacts, by hiding the date row. The new range is saved to
        // preferences at once, while w_apply is written only by Done.
        checkBox_last30.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                if (isChecked) {

                    txt_errormsg.setVisibility(View.GONE);
                    checkBox_last60.setChecked(false);
                    checkBox_last90.setChecked(false);
                    checkBox_custom.setChecked(false);
                    latout_date.setVisibility(View.GONE);

                    // The anchor is cloned so that each preset counts back from the same day. For
                    // example, with 30 days and an anchor date in the middle of a month, the start
                    // falls about a month earlier and is formatted as yyyy-MM-dd.
                    Calendar start = (Calendar) curentDate.clone();
                    start.add(Calendar.DATE, -30);
                    String str_start = dateFormatter.format(start.getTime());
                    // The end is str_date exactly as passed, including any time part. The start
                    // uses the yyyy-MM-dd form.
                    String str_end = str_date;
                    SharedPreferences.Editor ed = sPref.edit();
                    Constant.wallerFilterDataitem.setStartdate(str_start);
                    Constant.wallerFilterDataitem.setEnddate(str_end);

                    ed.putString("w_startdate", Constant.wallerFilterDataitem.getStartdate());
                    ed.putString("w_enddate", Constant.wallerFilterDataitem.getEnddate());


                    ed.putString("w_check", "30");
                    ed.commit();
                }
            }
        });


        checkBox_last60.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                if (isChecked) {
                    txt_errormsg.setVisibility(View.GONE);
                    checkBox_last30.setChecked(false);
                    checkBox_last90.setChecked(false);
                    checkBox_custom.setChecked(false);
                    latout_date.setVisibility(View.GONE);

                    Calendar start = (Calendar) curentDate.clone();
                    start.add(Calendar.DATE, -60);
                    String str_start = dateFormatter.format(start.getTime());
                    String str_end = str_date;
                    SharedPreferences.Editor ed = sPref.edit();
                    Constant.wallerFilterDataitem.setStartdate(str_start);
                    Constant.wallerFilterDataitem.setEnddate(str_end);

                    ed.putString("w_startdate", Constant.wallerFilterDataitem.getStartdate());
                    ed.putString("w_enddate", Constant.wallerFilterDataitem.getEnddate());


                    ed.putString("w_check", "60");
                    ed.commit();
                }
            }
        });


        checkBox_last90.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                if (isChecked) {
                    txt_errormsg.setVisibility(View.GONE);
                    checkBox_last60.setChecked(false);
                    checkBox_last30.setChecked(false);
                    checkBox_custom.setChecked(false);
                    latout_date.setVisibility(View.GONE);

                    Calendar start = (Calendar) curentDate.clone();
                    start.add(Calendar.DATE, -90);
                    String str_start = dateFormatter.format(start.getTime());
                    String str_end = str_date;
                    SharedPreferences.Editor ed = sPref.edit();
                    Constant.wallerFilterDataitem.setStartdate(str_start);
                    Constant.wallerFilterDataitem.setEnddate(str_end);

                    ed.putString("w_startdate", Constant.wallerFilterDataitem.getStartdate());
                    ed.putString("w_enddate", Constant.wallerFilterDataitem.getEnddate());


                    ed.putString("w_check", "90");
                    ed.commit();
                }
            }
        });


        // The custom box only shows or hides the date row. Its dates are validated and saved when
        // Done is tapped.
        checkBox_custom.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                if (isChecked) {
                    txt_errormsg.setVisibility(View.GONE);
                    checkBox_last60.setChecked(false);
                    checkBox_last90.setChecked(false);
                    checkBox_last30.setChecked(false);
                    latout_date.setVisibility(View.VISIBLE);

                } else {
                    latout_date.setVisibility(View.GONE);
                }
            }
        });


        // With no box checked, Done shows an error, clears the saved filter and does not call
        // back. With custom, both dates are required. With a preset, the dates already computed by
        // its listener are saved with w_apply true and onSuccess follows.
        txt_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!checkBox_last30.isChecked() && !checkBox_last60.isChecked() && !checkBox_last90.isChecked() && !checkBox_custom.isChecked()) {
                    txt_errormsg.setVisibility(View.VISIBLE);
                    txt_errormsg.setText(activity.getResources().getString(R.string.entercheckbox));
                    SharedPreferences.Editor ed = sPref.edit();

                    ed.putString("w_startdate", "");
                    ed.putString("w_enddate", "");


                    ed.putString("w_check", "");
                    ed.putBoolean("w_apply", false);
                    ed.commit();

                } else if (checkBox_custom.isChecked()) {

                    if (txt_startdate.getText().toString().equals("") || txt_enddate.getText().toString().equals("")) {
                        txt_errormsg.setVisibility(View.VISIBLE);
                        txt_errormsg.setText(activity.getResources().getString(R.string.enterdate));

                    } else {
                        // Replaces the shared item with a new object instead of editing it, so
                        // holders of the old reference keep the old values.
                        Constant.wallerFilterDataitem = new WallerFilterData();
                        Constant.wallerFilterDataitem.setStartdate(txt_startdate.getText().toString().trim());
                        Constant.wallerFilterDataitem.setEnddate(txt_enddate.getText().toString().trim());
                        Constant.wallerFilterDataitem.setFilterapply(true);

                        SharedPreferences.Editor ed = sPref.edit();


                        ed.putString("w_startdate", Constant.wallerFilterDataitem.getStartdate());
                        ed.putString("w_enddate", Constant.wallerFilterDataitem.getEnddate());


                        ed.putString("w_check", "00");
                        ed.putBoolean("w_apply", true);
                        ed.commit();

                        callback.onSuccess(dialog);
                    }

                } else {

                    if (checkBox_last30.isChecked()) {
                        Constant.wallerFilterDataitem.setFilterapply(true);
                        SharedPreferences.Editor ed = sPref.edit();

                        ed.putBoolean("w_apply", true);
                        ed.putString("w_startdate", Constant.wallerFilterDataitem.getStartdate());
                        ed.putString("w_enddate", Constant.wallerFilterDataitem.getEnddate());


                        ed.putString("w_check", "30");
                        ed.commit();
                    } else if (checkBox_last60.isChecked()) {
                        Constant.wallerFilterDataitem.setFilterapply(true);
                        SharedPreferences.Editor ed = sPref.edit();

                        ed.putBoolean("w_apply", true);
                        ed.putString("w_startdate", Constant.wallerFilterDataitem.getStartdate());
                        ed.putString("w_enddate", Constant.wallerFilterDataitem.getEnddate());


                        ed.putString("w_check", "60");
                        ed.commit();
                    } else if (checkBox_last90.isChecked()) {
                        Constant.wallerFilterDataitem.setFilterapply(true);
                        SharedPreferences.Editor ed = sPref.edit();

                        ed.putBoolean("w_apply", true);
                        ed.putString("w_startdate", Constant.wallerFilterDataitem.getStartdate());
                        ed.putString("w_enddate", Constant.wallerFilterDataitem.getEnddate());


                        ed.putString("w_check", "90");
                        ed.commit();
                    }
                    // Runs for every preset branch, after the matching preferences are committed.
                    callback.onSuccess(dialog);
                }
            }
        });


        // The shared item is replaced and onReset is called before preferences are cleared. A
        // callback that reads preferences synchronously still sees the old filter.
        txt_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Constant.wallerFilterDataitem = new WallerFilterData();
                callback.onReset(dialog);
                SharedPreferences.Editor ed = sPref.edit();

                ed.putString("w_startdate", "");
                ed.putString("w_enddate", "");


                ed.putString("w_check", "");
                ed.putBoolean("w_apply", false);
                ed.commit();
            }
        });

        return dialog;
    }


    /**
     * Two-button message dialog. OK reports onSuccess and the cancel button reports onCancel.
     * isVisibleClose hides the cancel button, leaving OK as the only exit.
     */
    public Dialog buildDialogTwoBtn(final CallbackMessage callback, String msg, boolean isVisibleClose) {
        final Dialog dialog = buildDialogView(R.layout.popup_two_btn, 1);
        ((TextView) dialog.findViewById(R.id.tv_popup_msg)).setText(msg);
        ((TextView) dialog.findViewById(R.id.popup_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onSuccess(dialog);
            }
        });

        TextView popupCancel = dialog.findViewById(R.id.popup_cancel);
        popupCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onCancel(dialog);
            }
        });
        if (isVisibleClose)
            popupCancel.setVisibility(View.VISIBLE);
        else
            popupCancel.setVisibility(View.GONE);
        return dialog;
    }

}
