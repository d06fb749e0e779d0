/*
 * Holds helpers for the app's screens. They set up RecyclerView layouts, check the network, and
 * show, hide and time in-app message panels. They also map server error codes and HTTP error text
 * to messages, work out a fare, and turn the login JSON into default SharedPreferences entries and
 * static lists in Constant. Last come day/night classification, bitmap scaling, and Play services
 * and location-settings checks. getLoginData writes the "day_start_time" and "day_end_time"
 * preferences that checkDayOrNight and OnlycheckDayOrNight read, so it must run before them, and
 * showMkError with code "1" clears every preference getLoginData wrote.
 */
package soltabex.me.Utility;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import soltabex.me.Constant.Constant;
import soltabex.me.Model.CabDetails;
import soltabex.me.Model.OutstationCarList;
import soltabex.me.Model.PackageList;
import soltabex.me.Model.PaymentOption;
import soltabex.me.Model.PriceVariant;
import soltabex.me.Model.RentCarList;
import soltabex.me.Model.companyActiveTax;
import soltabex.me.R;

/**
 * Holds no fields. The four RecyclerView helpers are instance methods, so a caller needs an
 * instance for those. Every other method is static and is called as Utitlity.method.
 */
public class Utitlity {
    //RecyclerView Set verticl layout
    public RecyclerView SetRecyclerVertical(final Activity act, RecyclerView recyclerView,final int rowId)
    {
        // The recyclerView argument is overwritten at once, so whatever the caller passed is
        // ignored and only the returned reference is set up. findViewById returns null when rowId
        // is not in the activity's layout, and the next line would then throw a
        // NullPointerException.
        recyclerView = (RecyclerView)act.findViewById(rowId);
        // A LinearLayoutManager built from only a context stacks items vertically and is not
        // reversed, so row 0 sits at the top.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(act);
        recyclerView.setLayoutManager(mLayoutManager);
        // Tells RecyclerView that adapter changes do not alter the view's own size, so item
        // inserts and removes do not force a full relayout of the list's parent.
        recyclerView.setHasFixedSize(true);
         return  recyclerView;
    }

    public RecyclerView SetRecyclerVerticalFragment(final Activity act,final View rootview, RecyclerView recyclerView, final int rowId) {
        // Looks the view up in the given root view instead of the activity. This works for a
        // fragment's inflated layout before it is attached to the activity. The activity is still
        // used as the LayoutManager's context.
        recyclerView = (RecyclerView)rootview.findViewById(rowId);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(act);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        return recyclerView;
    }
    //RecyclerView Set horizontal layout
    public RecyclerView SetRecyclerHorizontal(final Activity act, RecyclerView recyclerView,final int rowId)
    {
        recyclerView = (RecyclerView)act.findViewById(rowId);
        // HORIZONTAL with reverseLayout false lays items out in a single row in layout order. The
        // view scrolls sideways instead of down.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(act, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        return  recyclerView;
    }
    public RecyclerView SetRecyclerGridView(Activity act, RecyclerView recyclerView, String register_cabTypeId_list, int noOfCols){
        // The id comes in as text and is parsed to an int before the lookup. A non-numeric string
        // such as "list" throws NumberFormatException, and a numeric id absent from the layout
        // yields null.
        recyclerView = (RecyclerView)act.findViewById(Integer.parseInt(register_cabTypeId_list));
        // noOfCols is the GridLayoutManager span count, so items fill rows of that many cells.
        // With 3, items 0 to 2 form the first row and item 3 starts the second. GridLayoutManager
        // rejects a span count below 1 with an IllegalArgumentException.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(act, noOfCols);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        return recyclerView;
    }

    /**
     * Asks ConnectivityManager for the active network and reports whether it is connected. Reading
     * network state needs the ACCESS_NETWORK_STATE permission.
     */
    public static boolean isNetworkAvailable(Activity act){
        ConnectivityManager connectivityManager = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Short-circuit order matters here: with no active network getActiveNetworkInfo returns
        // null, and the null check stops isConnected from being called on it. So false covers both
        // "no network" and "network present but not connected".
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    /**
     * Makes the panel rlMainView vanish as soon as the user types into edittext. Each call adds
     * another TextWatcher, so calling it twice on the same field fires the hide logic twice per
     * keystroke.
     */
    public static  void HideFormMkPanel(final Activity act,final RelativeLayout rlMainView,EditText edittext)
    {

        edittext.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only text that is still non-empty after the change triggers the hide. Deleting
                // the field back to empty does nothing, and it never shows the panel again.
                if(s.length() > 0) {
                    // Hides only a panel that is currently VISIBLE, and only while the activity is
                    // not finishing. Typing further characters after the panel has gone is a
                    // no-op.
                    if (rlMainView.getVisibility() == View.VISIBLE && !act.isFinishing()) {
                        // RELATIVE_TO_SELF with a Y target of -100.0f moves the panel up by one
                        // hundred times its own height. fillAfter keeps it at that off-screen
                        // position once the animation ends.
                        TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -100.0f);
                        // A 10 ms duration makes the move effectively instant. The visible effect
                        // comes from the visibility changes in the listener.
                        translateAnimation.setDuration(10);
                        translateAnimation.setFillAfter(true);
                        rlMainView.startAnimation(translateAnimation);
                        // The listener is attached after startAnimation. It still receives
                        // onAnimationStart because the animation only begins running on the view's
                        // next draw, which comes after this UI-thread call returns.
                        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                // The panel is set GONE as soon as the animation starts, and again
                                // at its end, so it leaves the layout without waiting out the 10
                                // ms.
                                rlMainView.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                rlMainView.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                    }

                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable e) {
            }
        });

    }
    /**
     * Shows rlMainView as a coloured message strip with text. errortype selects the background:
     * "error", "success" or "info". "success" and "error" strips hide themselves after a delay,
     * while "info" stays until HideMarkerPanel or HideFormMkPanel removes it.
     */
    public static  void ShowFormMkPanel(final Activity act,final RelativeLayout rlMainView,TextView tvSubTitile,String text,String errortype)
    {

        // Acts only when the panel is GONE. A second call while a message is still on screen is
        // ignored, so its text and colour are not replaced until the panel has been hidden.
        if (!act.isFinishing() && rlMainView.getVisibility() == View.GONE)
        {
            // Resets alpha to fully opaque before showing, so a panel left faded by earlier code
            // appears at full strength.
            rlMainView.setAlpha(1);
            rlMainView.setVisibility(View.VISIBLE);
            Log.e("SelmeTra","show error layout"+errortype);
            // The colour stays 0 for any errortype other than the three handled strings. As an
            // ARGB int, 0 is fully transparent, so the strip then shows no background colour.
            int color=0;
            if(errortype.equals("error"))
            {
                color=act.getResources().getColor(R.color.mk_error);
            }
            else if(errortype.equals("success"))
            {
                color=act.getResources().getColor(R.color.sucess_color);
            }
            else if(errortype.equals("info"))
            {
                color=act.getResources().getColor(R.color.info_color);
            }

            rlMainView.setBackgroundColor(color);
            tvSubTitile.setText(text);
            // Starting the slide-up animation replaces any animation still held on the view,
            // including the fill-after hide translation that left it off-screen.
            Animation slideIn = AnimationUtils.loadAnimation(act.getApplicationContext(), R.anim.slide_up_mkinfo);
            rlMainView.startAnimation(slideIn);
            if(errortype.equals("success") || errortype.equals("error") && rlMainView.getVisibility() == View.VISIBLE) {
                // A Handler built with no arguments uses the calling thread's Looper, so this
                // method must be called on a thread that has one, normally the main thread. The
                // runnable fires 3000 ms after the strip appears.
                if (!act.isFinishing()) {
                    (new Handler()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Same upward move by a hundred panel heights as the quick hide, but
                            // over 2000 ms, so the strip visibly slides away. It is GONE about
                            // 5000 ms after it was shown.
                            TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -100.0f);
                            translateAnimation.setDuration(2000);
                            translateAnimation.setFillAfter(true);
                            rlMainView.startAnimation(translateAnimation);
                            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // Visibility turns GONE only when the 2000 ms slide ends.
                                    // Until then a call to ShowFormMkPanel still sees the panel as
                                    // visible and ignores it.
                                    rlMainView.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                        }
                    }, 3000);
                }
            }
        }
    }

    /**
     * Quickly hides a panel shown by ShowFormMkPanel. It does nothing if the panel is already GONE
     * or INVISIBLE, or if the activity is finishing.
     */
    public static  void HideMarkerPanel(final Activity act,final RelativeLayout rlMainView)
    {

        if (rlMainView.getVisibility() == View.VISIBLE && !act.isFinishing())
        {

            // Same 10 ms move off-screen as HideFormMkPanel. Here the panel stays VISIBLE for
            // those 10 ms and becomes GONE only at the end, so ShowFormMkPanel called in that
            // window is still ignored.
            TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -100.0f);
            translateAnimation.setDuration(10);
            translateAnimation.setFillAfter(true);
            rlMainView.startAnimation(translateAnimation);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    rlMainView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

        }
    }
    /**
     * Shows the text for a server error code in a short-lived translucent dialog that closes
     * itself after 2000 ms. Nothing is shown if the activity is already finishing.
     */
    public static void showMkError(final Activity act, final String error_code)
    {
        if (!act.isFinishing())
        {

            // The code is resolved before the dialog exists. Known codes become string resources,
            // and any other code is shown as the code text itself.
            final String errorMessgae=getErrorMessgae(act,error_code);
            final SharedPreferences userPref= PreferenceManager.getDefaultSharedPreferences(act);
            // The translucent, title-less theme makes the dialog look like a strip over the
            // current screen rather than a framed window. The strip's layout comes from
            // R.layout.mkinfopanel.
            final Dialog MKInfoPanelDialog=new Dialog(act, android.R.style.Theme_Translucent_NoTitleBar);
            MKInfoPanelDialog.setContentView(R.layout.mkinfopanel);
            MKInfoPanelDialog.show();
            Animation slideIn = AnimationUtils.loadAnimation(act.getApplicationContext(), R.anim.slide_up_map);
            final RelativeLayout layout=(RelativeLayout)MKInfoPanelDialog.findViewById(R.id.layout_info_panel);
            layout.startAnimation(slideIn);

            // The strip height is the height_40 dimension in pixels. The cast to int truncates any
            // fractional pixel, so 40.5 px becomes 40.
            int deviceHeight = (int) act.getResources().getDimension(R.dimen.height_40);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, deviceHeight);
            // The top margin of height_50 pixels pushes the strip down from the top of the dialog
            // window. These params replace whatever the layout XML set on the panel.
            layoutParams.setMargins(0, (int)act.getResources().getDimension(R.dimen.height_50),0,0);
            layout.setLayoutParams(layoutParams);

            TextView tv=(TextView)MKInfoPanelDialog.findViewById(R.id.subtitle);
            tv.setText(errorMessgae);
            // Uses the calling thread's Looper like the other Handlers here, so this must run on
            // the main thread. showSomethingWrongOnUiThread exists for callers on other threads.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {

                    try {
                        // cancel runs only while the dialog is still showing and the activity is
                        // alive. A dialog already dismissed, or an activity that is finishing, is
                        // skipped instead of being touched after teardown.
                        if (MKInfoPanelDialog.isShowing() && !act.isFinishing()) {
                            MKInfoPanelDialog.cancel();
                        }
                        // Code "1" wipes every entry in the default SharedPreferences,
                        // including the login data written by getLoginData, 2000 ms after the
                        // message appears. The wipe runs even if the activity is finishing by
                        // then; only the cancel above is guarded. commit writes synchronously on
                        // the calling thread.
                        if (error_code.equals("1")) {
                            SharedPreferences.Editor editor = userPref.edit();
                            editor.clear();
                            editor.commit();
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }, 2000);

        }


    }
    /** From another thread: shows the "something went wrong" panel on the activity's main thread. */
    public static void showSomethingWrongOnUiThread(final Activity act) {
        // runOnUiThread runs the Runnable at once when called on the UI thread and otherwise posts
        // it to the main thread. Either way showMkErrorMsg and its Handler run on the main Looper.
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showMkErrorMsg(act, act.getString(R.string.somthing_worng));
            }
        });
    }

    /**
     * Works like showMkError, but takes ready-made text instead of a code. It never touches
     * preferences, so no message shown here clears stored data.
     */
    public static void showMkErrorMsg(final Activity act,String message)
    {
        if (!act.isFinishing())
        {

            final String errorMessgae=message;
            // The returned SharedPreferences is not kept, so this line has no effect on what the
            // method shows.
            PreferenceManager.getDefaultSharedPreferences(act);
            final Dialog MKInfoPanelDialog=new Dialog(act, android.R.style.Theme_Translucent_NoTitleBar);
            MKInfoPanelDialog.setContentView(R.layout.mkinfopanel);
            MKInfoPanelDialog.show();
            Animation slideIn = AnimationUtils.loadAnimation(act.getApplicationContext(), R.anim.slide_up_map);
            final RelativeLayout layout=(RelativeLayout)MKInfoPanelDialog.findViewById(R.id.layout_info_panel);
            layout.startAnimation(slideIn);

            int deviceHeight = (int) act.getResources().getDimension(R.dimen.height_40);

             RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, deviceHeight);
             layoutParams.setMargins(0, (int)act.getResources().getDimension(R.dimen.height_50),0,0);
            layout.setLayoutParams(layoutParams);

            TextView tv=(TextView)MKInfoPanelDialog.findViewById(R.id.subtitle);
            tv.setText(errorMessgae);
            // Closes the strip after 2000 ms, with the same isShowing and isFinishing guard as
            // showMkError. Exceptions thrown during cancel are printed instead of crashing the
            // main thread.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {

                    try {
                        if (MKInfoPanelDialog.isShowing() && !act.isFinishing()) {
                            MKInfoPanelDialog.cancel();
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }, 2000);

        }


    }


    /**
     * Turns a server error code string into a localised message by exact string comparison. "01"
     * or " 1" do not match "1".
     */
    public static String getErrorMessgae(final Activity act, String error_code)
    {
        String errorMgs;
        // Calls equals on error_code, so a null code throws NullPointerException here. Callers
        // must pass a non-null code.
        if(error_code.equals("1"))
        {
            errorMgs=act.getResources().getString(R.string.company_locked);

        }
        else if(error_code.equals("2"))
        {
            errorMgs=act.getResources().getString(R.string.account_locked);
        }
        else if(error_code.equals("3"))
        {
            errorMgs=act.getResources().getString(R.string.enter_correct_login_detail);
        }
        else if(error_code.equals("4"))
        {
            errorMgs=act.getResources().getString(R.string.email_and_mobile_already_exist);
        }
        else if(error_code.equals("5"))
        {
            errorMgs=act.getResources().getString(R.string.email_exit);
        }
        else if(error_code.equals("6"))
        {
            errorMgs=act.getResources().getString(R.string.mobile_exit);
        }
        else if(error_code.equals("7"))
        {
            errorMgs=act.getResources().getString(R.string.facebook_and_twitter_id_already_exist);
        }
        else if(error_code.equals("8"))
        {
            errorMgs=act.getResources().getString(R.string.facebook_id_already_exist);
        }
        else if(error_code.equals("9"))
        {
            errorMgs=act.getResources().getString(R.string.twitter_id_already_exist);
        }
        else if(error_code.equals("10"))
        {
            errorMgs=act.getResources().getString(R.string.change_password_does_not_match);
        }
        else if(error_code.equals("11"))
        {
            errorMgs=act.getResources().getString(R.string.account_id_invalid);
        }
        else if(error_code.equals("12"))
        {
            errorMgs=act.getResources().getString(R.string.enter_correct_email);
        }
        else if(error_code.equals("13"))
        {
            errorMgs=act.getResources().getString(R.string.forgot_success);
        }
        else if(error_code.equals("14"))
        {
            errorMgs=act.getResources().getString(R.string.update_profile_failed);
        }
        else if(error_code.equals("15"))
        {
            errorMgs=act.getResources().getString(R.string.data_not_found);
        }
        else if(error_code.equals("16"))
        {
            errorMgs=act.getResources().getString(R.string.no_data_found);
        }
        else if(error_code.equals("18"))
        {
            errorMgs=act.getResources().getString(R.string.no_user_associated_with_id);
        }
        else if(error_code.equals("19"))
        {
            errorMgs=act.getResources().getString(R.string.user_temporary_blocked);
        }
        else if(error_code.equals("20"))
        {
            errorMgs=act.getResources().getString(R.string.license_numbet_exits);
        }
        else if(error_code.equals("21"))
        {
            errorMgs=act.getResources().getString(R.string.error_21);
        }
        else if(error_code.equals("22"))
        {
            errorMgs=act.getResources().getString(R.string.please_enter_correct_invite_code);
        }
        else if(error_code.equals("23"))
        {
            errorMgs=act.getResources().getString(R.string.something_went_wrong);
        }
        else if(error_code.equals("33"))
        {
            errorMgs = act.getResources().getString(R.string.coupon_error_33);
        }
        else if(error_code.equals("34"))
        {
            errorMgs = act.getResources().getString(R.string.coupon_error_34);
        }
        else if(error_code.equals("35"))
        {
            errorMgs = act.getResources().getString(R.string.coupon_error_35);
        }
        else if(error_code.equals("39"))
        {
            errorMgs = act.getResources().getString(R.string.coupon_error_39);
        }
        else if(error_code.equals("44"))
        {
            errorMgs = act.getResources().getString(R.string.dublicate_booking);
        }
        else if(error_code.equals("100"))
        {
            errorMgs=act.getResources().getString(R.string.authentication_failed);
        }
        else
        {
            // Codes without a branch, such as "17", "24" or "40", and non-numeric text such as
            // "Request Timeout", are returned unchanged. The caller then shows the raw code.
            errorMgs=error_code;
        }
        return errorMgs;

    }


    /**
     * Sorts an HTTP error string into the cases handled here. It returns true only when the
     * message is non-empty and matches none of the four known patterns, telling the caller to
     * handle it itself. For example "404 Not Found" returns true, while "Request Timeout" shows a
     * strip and returns false.
     */
    public static boolean ShowHttpErrorMessage(Activity act, String errorMessgae) {

        Log.d("ErrorMessage", "ErrorMessage = " + errorMessgae);
        boolean isContinur=false;

        // Null and "" both take the else branch, which shows a long "Server Time Out" toast and
        // returns false.
        if (errorMessgae!=null&&!errorMessgae.equals("")) {

            // contains is case-sensitive, so "Connect to" does not match a lowercase "failed to
            // connect to". The next branch exists to catch that form. Both show the internet
            // panel.
            if (errorMessgae.contains("Connect to")) {
                showInternetInfo(act);

            }
            else  if (errorMessgae.contains("failed to connect to")) {

                showInternetInfo(act);
            }
            else  if (errorMessgae.contains("Internal Server Error")) {
                // The plain text is passed as an error code. getErrorMessgae has no branch for it,
                // so the strip shows "Internal Server Error" word for word.
                Utitlity.showMkError(act, "Internal Server Error");
            }
            else  if (errorMessgae.contains("Request Timeout")) {
                Utitlity.showMkError(act, "Request Timeout");
            }
            else {
                // Only here does isContinur become true. Every other path leaves it false.
                isContinur=true;
            }
        } else {
            Toast.makeText(act, "Server Time Out", Toast.LENGTH_LONG).show();
        }
        return isContinur;
    }
    /**
     * Shows an InternetInfoPanel dialog whose OK view closes it. Nothing is shown once the
     * activity is finishing.
     */
    public static void showInternetInfo(final Activity act)
    {

        if (!act.isFinishing())
        {
            // Built with the MKInfoPanelTypeInfo type, the title "SUCCESS!", an empty second
            // string and 2000. This method sets no timer of its own.
            final InternetInfoPanel MKInfoPanelDialog=new InternetInfoPanel(act, InternetInfoPanel.InternetInfoPanelType.MKInfoPanelTypeInfo,"SUCCESS!",  "", 2000);
            MKInfoPanelDialog.show();

            // The click listener guards cancel the same way as the timed dialogs. Clicking after
            // the dialog has gone, or while the activity is finishing, does nothing.
            MKInfoPanelDialog.getIv_ok().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (MKInfoPanelDialog.isShowing() && !act.isFinishing()) {
                            MKInfoPanelDialog.cancel();
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });

        }
    }



    /**
     * Returns base price plus a short-trip charge plus perkm_price times intend. With baseprice
     * "50", km 2, intial_km 5, initial_rate "10", perkm_price "3", intend 4 and isFMC false, the
     * charge is (5-2)*10 = 30 and the total is 50+30+12 = 92. With isFMC true and fixPrice "20"
     * the total is 50+20+12 = 82. With km 6 the charge is skipped and the total is 50+12 = 62.
     */
    public static Float getTotalPrice(String baseprice, float km, Float intial_km, String initial_rate, String perkm_price, int intend, boolean isFMC, String fixPrice) {
        Float totalPrice;
        // baseprice and perkm_price are always parsed, so null or non-numeric text in either
        // throws. An empty string throws NumberFormatException.
        Float basePrice = Float.parseFloat(baseprice);
        Float initialDiff = null;

        String per_km;

        // intial_km is a boxed Float and is unboxed for both comparisons, so null throws
        // NullPointerException. Zero turns the short-trip charge off, and so does km equal to or
        // above intial_km: km 5 with intial_km 5 adds nothing.
        if (intial_km != 0 && km < intial_km) {
            // An empty initial_rate counts as a rate of 0, so the per-km charge becomes 0 rather
            // than a parse error. Any other text must parse as a float.
            if (initial_rate.equals("")) {
                per_km = "0";
            } else
                per_km = initial_rate;
            // Without isFMC the charge grows with the kilometres short of intial_km. With isFMC
            // the flat fixPrice is added however short the trip is, and fixPrice is parsed only on
            // that path.
            if (!isFMC) {
                Float diffKm = (intial_km - km);
                initialDiff = Float.parseFloat(per_km) * diffKm;

            } else
                initialDiff = Float.parseFloat(fixPrice);

        }
        // intend is multiplied by the per-km price, so intend 0 adds nothing and a negative intend
        // lowers the total.
        float intendCharge = Float.parseFloat(perkm_price) * intend;


        // initialDiff stays null unless the short-trip branch ran. The null check tells "no
        // charge" apart from a charge that came out as 0, and both give the same sum.
        if (initialDiff != null)
            totalPrice = basePrice + initialDiff + intendCharge;
        else
            totalPrice = basePrice + intendCharge;

        return totalPrice;
    }


    /**
     * Copies the login response into SharedPreferences and the static lists in Constant. Keys for
     * availablePaymentOptions, companyActiveTax, userDetails, carDetails, packages, rentalCars and
     * outStationCars are read without a has check. Gson's get returns null for an absent key, so a
     * response missing any of them throws NullPointerException partway through.
     */
    public static void getLoginData(JsonObject asJsonObject, SharedPreferences.Editor editor)
    {
        // Optional keys such as today, mapKey and licenceKey are written only when present and
        // non-null. Otherwise the value stored by an earlier login stays in place.
        if (asJsonObject.has("today")&&!asJsonObject.get("today").isJsonNull()) {
            editor.putString("today",  asJsonObject.get("today").getAsString());
        }
        if (asJsonObject.has("mapKey")&&!asJsonObject.get("mapKey").isJsonNull()) {
            editor.putString("mapKey",  asJsonObject.get("mapKey").getAsString());
        }
        if (asJsonObject.has("licenceKey")&&!asJsonObject.get("licenceKey").isJsonNull()) {
            editor.putString("licenceKey",  asJsonObject.get("licenceKey").getAsString());
        }
        // The JSON key "token" is stored under the preference key "AuthToken". Code reading it
        // must use the preference name, not the JSON name.
        if (asJsonObject.has("token")&&!asJsonObject.get("token").isJsonNull()) {
            editor.putString("AuthToken",  asJsonObject.get("token").getAsString());
        }
        // currentBalance is stored as "current_balance" and always written. A missing or null
        // value becomes "0", so later readers never find the key absent after a login.
        if (asJsonObject.has("currentBalance")&&!asJsonObject.get("currentBalance").isJsonNull()) {
            editor.putString("current_balance",asJsonObject.get("currentBalance").getAsString());
        }else {
            editor.putString("current_balance","0");
        }
        if (asJsonObject.has("totalCoupon")&&!asJsonObject.get("totalCoupon").isJsonNull()) {
            // The coupon counts and fixPriceAvailable are stored with putInt, and the default is
            // 0. getAsInt throws NumberFormatException when the JSON value is text that is not an
            // integer.
            editor.putInt("totalCoupon",asJsonObject.get("totalCoupon").getAsInt());
        }else {
            editor.putInt("totalCoupon",0);
        }
        if (asJsonObject.has("totalCouponVal")&&!asJsonObject.get("totalCouponVal").isJsonNull()) {
            editor.putInt("totalCouponVal",asJsonObject.get("totalCouponVal").getAsInt());
        }else {
            editor.putInt("totalCouponVal",0);
        }
        if (asJsonObject.has("totalCouponFinalVal")&&!asJsonObject.get("totalCouponFinalVal").isJsonNull()) {
            editor.putInt("totalCouponFinalVal",asJsonObject.get("totalCouponFinalVal").getAsInt());
        }else {
            editor.putInt("totalCouponFinalVal",0);
        }
        if (asJsonObject.has("fixPriceAvailable")&&!asJsonObject.get("fixPriceAvailable").isJsonNull()) {
            editor.putInt("fixPriceAvailable",asJsonObject.get("fixPriceAvailable").getAsInt());
        }else {
            editor.putInt("fixPriceAvailable",0);
        }
        // The whole companySettings block is optional. If it is missing or null, none of its keys
        // are touched, including stripeKey and surgePrice, which otherwise get defaults.
        if (asJsonObject.has("companySettings")&&!asJsonObject.get("companySettings").isJsonNull()) {
            JsonObject company_settings=asJsonObject.get("companySettings").getAsJsonObject();
            if (company_settings.has("stripeCurrency")&&!company_settings.get("stripeCurrency").isJsonNull()) {
                editor.putString("stripeCurrency", company_settings.get("stripeCurrency").getAsString());
            }
            if (company_settings.has("lat")&&!company_settings.get("lat").isJsonNull()) {
                editor.putString("lat", company_settings.get("lat").getAsString());
            }
            if (company_settings.has("lng")&&!company_settings.get("lng").isJsonNull()) {
                editor.putString("lng", company_settings.get("lng").getAsString());
            }
            if (company_settings.has("address")&&!company_settings.get("address").isJsonNull()) {
                editor.putString("address", company_settings.get("address").getAsString());
            }
            if (company_settings.has("googleMapKey")&&!company_settings.get("googleMapKey").isJsonNull()) {
                editor.putString("googleMapKey", company_settings.get("googleMapKey").getAsString());
            }
            if (company_settings.has("timeZone")&&!company_settings.get("timeZone").isJsonNull()) {
                editor.putString("timeZone", company_settings.get("timeZone").getAsString());
            }
            if (company_settings.has("triangelCalculation")&&!company_settings.get("triangelCalculation").isJsonNull()) {
                editor.putString("triangelCalculation", company_settings.get("triangelCalculation").getAsString());
            }
            // When companySettings is present, stripeKey is always written, as "" when missing, so
            // an older key does not survive a login without one.
            if (company_settings.has("stripeKey")&&!company_settings.get("stripeKey").isJsonNull()) {
                editor.putString("stripeKey", company_settings.get("stripeKey").getAsString());
            }else {
                editor.putString("stripeKey","");
            }
            // surgePrice falls back to the string "0" when missing, so a float parse of the stored
            // value still succeeds.
            if (company_settings.has("surgePrice")&&!company_settings.get("surgePrice").isJsonNull()) {
                editor.putString("surgePrice", company_settings.get("surgePrice").getAsString());
            }else {
                editor.putString("surgePrice","0");
            }

            if (company_settings.has("maximumAssign")&&!company_settings.get("maximumAssign").isJsonNull()) {
                editor.putString("maximumAssign", company_settings.get("maximumAssign").getAsString());
            }
            if (company_settings.has("companyName")&&!company_settings.get("companyName").isJsonNull()) {
                editor.putString("companyName", company_settings.get("companyName").getAsString());
            }
            if (company_settings.has("dateFormate")&&!company_settings.get("dateFormate").isJsonNull()) {
                editor.putString("dateFormate", company_settings.get("dateFormate").getAsString());
            }
            if (company_settings.has("enableRentals")&&!company_settings.get("enableRentals").isJsonNull()) {
                editor.putString("enableRentals", company_settings.get("enableRentals").getAsString());
            }
            if (company_settings.has("enableOutstations")&&!company_settings.get("enableOutstations").isJsonNull()) {
                editor.putString("enableOutstations", company_settings.get("enableOutstations").getAsString());
            }
            // Several settings are stored under keys that differ from their JSON names:
            // futureBookingDays as "future_booking", distanceVariant as "distancevariant",
            // showRateCard as "showratecard", showWalletUser as "showWalletsUser". Readers must
            // use the stored names.
            if (company_settings.has("futureBookingDays")&&!company_settings.get("futureBookingDays").isJsonNull()){
                editor.putString("future_booking", company_settings.get("futureBookingDays").getAsString());
            }
            if (company_settings.has("distanceVariant")&&!company_settings.get("distanceVariant").isJsonNull()){
                editor.putString("distancevariant", company_settings.get("distanceVariant").getAsString());
            }
            if (company_settings.has("showRateCard")&&!company_settings.get("showRateCard").isJsonNull()){
                editor.putString("showratecard", company_settings.get("showRateCard").getAsString());
            }
            if (company_settings.has("showWalletUser")&&!company_settings.get("showWalletUser").isJsonNull()){
                editor.putString("showWalletsUser", company_settings.get("showWalletUser").getAsString());
            }
            // The JSON field "manual" is stored under the preference key "appmode".
            if (company_settings.has("manual")&&!company_settings.get("manual").isJsonNull()){
                editor.putString("appmode", company_settings.get("manual").getAsString());
            }
            if (company_settings.has("country")&&!company_settings.get("country").isJsonNull()){
                // Both branches store the same text, because an empty value is stored as "". The
                // same holds for currency, dayStartTime and dayEndTime. An empty day time later
                // makes the day/night checks fail to parse.
                if (company_settings.get("country").getAsString().equals("")){
                    editor.putString("country", "");
                }else {
                    editor.putString("country", company_settings.get("country").getAsString());
                }

            }
            if (company_settings.has("currency")&&!company_settings.get("currency").isJsonNull()){
                if (company_settings.get("currency").getAsString().equals("")){
                    editor.putString("currency", "");
                }else {
                    editor.putString("currency", company_settings.get("currency").getAsString());
                }
            }
            if (company_settings.has("dayStartTime")&&!company_settings.get("dayStartTime").isJsonNull()){
                if (company_settings.get("dayStartTime").getAsString().equals("")){
                    editor.putString("day_start_time", "");
                }else {
                    editor.putString("day_start_time", company_settings.get("dayStartTime").getAsString());
                }
            }
            if (company_settings.has("dayEndTime")&&!company_settings.get("dayEndTime").isJsonNull()){
                if (company_settings.get("dayEndTime").getAsString().equals("")){
                    editor.putString("day_end_time", "");
                }else {
                    editor.putString("day_end_time", company_settings.get("dayEndTime").getAsString());
                }
            }
            if (company_settings.has("cityRideLimits")&&!company_settings.get("cityRideLimits").isJsonNull()){
                // Unlike the fields above, an empty cityRideLimits is stored as "0", so a numeric
                // read of it works.
                if (company_settings.get("cityRideLimits").getAsString().equals("")){
                    editor.putString("cityRideLimits", "0");
                }else {
                    editor.putString("cityRideLimits", company_settings.get("cityRideLimits").getAsString());
                }
            }
            if (company_settings.has("enableNowBooking")&&!company_settings.get("enableNowBooking").isJsonNull()){
                // An empty enableNowBooking, and likewise an empty driverHomePageRadius or
                // driverRentalOutStationHomePageRadius, is stored as "1" rather than "".
                if (company_settings.get("enableNowBooking").getAsString().equals("")){
                    editor.putString("enableNowBooking", "1");
                }else {
                    editor.putString("enableNowBooking", company_settings.get("enableNowBooking").getAsString());
                }
            }
            if (company_settings.has("driverHomePageRadius")&&!company_settings.get("driverHomePageRadius").isJsonNull()){
                if (company_settings.get("driverHomePageRadius").getAsString().equals("")){
                    editor.putString("driverHomePageRadius", "1");
                }else {
                    editor.putString("driverHomePageRadius", company_settings.get("driverHomePageRadius").getAsString());
                }
            }
            if (company_settings.has("driverRentalOutStationHomePageRadius")&&!company_settings.get("driverRentalOutStationHomePageRadius").isJsonNull()){
                if (company_settings.get("driverRentalOutStationHomePageRadius").getAsString().equals("")){
                    editor.putString("driverRentalOutStationHomePageRadius", "1");
                }else {
                    editor.putString("driverRentalOutStationHomePageRadius", company_settings.get("driverRentalOutStationHomePageRadius").getAsString());
                }
            }
            if (company_settings.has("paymentOptions")&&!company_settings.get("paymentOptions").isJsonNull()){

                    // getAsString works only on a primitive value here. A JSON object throws
                    // UnsupportedOperationException, and an array works only when it has exactly
                    // one element.
                    editor.putString("paymentOptions", company_settings.get("paymentOptions").getAsString());

            }
            if (company_settings.has("referringAmount")&&!company_settings.get("referringAmount").isJsonNull()){
                editor.putString("referringAmount", company_settings.get("referringAmount").getAsString());
            }
            if (company_settings.has("referredAmount")&&!company_settings.get("referredAmount").isJsonNull()){
                editor.putString("referredAmount", company_settings.get("referredAmount").getAsString());
            }
        }


        // availablePaymentOptions must be present and must be an array. getAsJsonArray on a
        // non-array value throws IllegalStateException.
        JsonArray availablePaymentOptions=asJsonObject.get("availablePaymentOptions").getAsJsonArray();
        // The list is replaced only when the array has entries. An empty array leaves
        // Constant.paymentOptionList as it was, so an earlier login's options remain.
        if(availablePaymentOptions.size()>0)
        {

            Constant.paymentOptionList = new ArrayList<>();
            for (int i = 0; i < availablePaymentOptions.size(); i++) {
                JsonObject availablePaymentObj = availablePaymentOptions.get(i).getAsJsonObject();
                PaymentOption option=new PaymentOption();
                // Each option has both keyword and title set, falling back to "", so list readers
                // never see a null from this parser.
                if (availablePaymentObj.has("keyword")&&!availablePaymentObj.get("keyword").isJsonNull())
                {
                    option.setKeyword(availablePaymentObj.get("keyword").getAsString());
                }else {
                    option.setKeyword("");
                }
                if (availablePaymentObj.has("title")&&!availablePaymentObj.get("title").isJsonNull())
                {
                    option.setTitle(availablePaymentObj.get("title").getAsString());
                }else {
                    option.setTitle("");
                }
                Constant.paymentOptionList.add(option);
            }

        }

        // Unlike the payment options, the tax list is always replaced before parsing. An empty
        // companyActiveTax array leaves Constant.companyActiveTaxList empty.
        Constant.companyActiveTaxList = new ArrayList<>();
        JsonArray companyActiveTaxListArray=asJsonObject.get("companyActiveTax").getAsJsonArray();
        if(companyActiveTaxListArray.size()>0) {


            for (int i = 0; i < companyActiveTaxListArray.size(); i++) {
                JsonObject companyActiveTaxObj = companyActiveTaxListArray.get(i).getAsJsonObject();
                companyActiveTax companyActiveTaxListObj = new companyActiveTax();
                // Every tax field is a string, and each one missing or null becomes "". Numeric
                // fields such as companyTaxAmount therefore reach readers as text that may be
                // empty.
                if (companyActiveTaxObj.has("companyTaxId") && !companyActiveTaxObj.get("companyTaxId").isJsonNull()) {
                    companyActiveTaxListObj.setCompanyTaxId(companyActiveTaxObj.get("companyTaxId").getAsString());
                } else {
                    companyActiveTaxListObj.setCompanyTaxId("");
                }

                if (companyActiveTaxObj.has("companyId") && !companyActiveTaxObj.get("companyId").isJsonNull()) {
                    companyActiveTaxListObj.setCompanyId(companyActiveTaxObj.get("companyId").getAsString());
                } else {
                    companyActiveTaxListObj.setCompanyId("");
                }
                if (companyActiveTaxObj.has("companyTaxName") && !companyActiveTaxObj.get("companyTaxName").isJsonNull()) {
                    companyActiveTaxListObj.setCompanyTaxName(companyActiveTaxObj.get("companyTaxName").getAsString());
                } else {
                    companyActiveTaxListObj.setCompanyTaxName("");
                }
                if (companyActiveTaxObj.has("companyTaxType") && !companyActiveTaxObj.get("companyTaxType").isJsonNull()) {
                    companyActiveTaxListObj.setCompanyTaxType(companyActiveTaxObj.get("companyTaxType").getAsString());
                } else {
                    companyActiveTaxListObj.setCompanyTaxType("");
                }
                if (companyActiveTaxObj.has("companyTaxAmount") && !companyActiveTaxObj.get("companyTaxAmount").isJsonNull()) {
                    companyActiveTaxListObj.setCompanyTaxAmount(companyActiveTaxObj.get("companyTaxAmount").getAsString());
                } else {
                    companyActiveTaxListObj.setCompanyTaxAmount("");
                }
                if (companyActiveTaxObj.has("displayDate") && !companyActiveTaxObj.get("displayDate").isJsonNull()) {
                    companyActiveTaxListObj.setDisplayDate(companyActiveTaxObj.get("displayDate").getAsString());
                } else {
                    companyActiveTaxListObj.setDisplayDate("");
                }
                if (companyActiveTaxObj.has("createDate") && !companyActiveTaxObj.get("createDate").isJsonNull()) {
                    companyActiveTaxListObj.setCreateDate(companyActiveTaxObj.get("createDate").getAsString());
                } else {
                    companyActiveTaxListObj.setCreateDate("");
                }
                if (companyActiveTaxObj.has("updateDate") && !companyActiveTaxObj.get("updateDate").isJsonNull()) {
                    companyActiveTaxListObj.setUpdateDate(companyActiveTaxObj.get("updateDate").getAsString());
                } else {
                    companyActiveTaxListObj.setUpdateDate("");
                }
                if (companyActiveTaxObj.has("companyTaxIsActive") && !companyActiveTaxObj.get("companyTaxIsActive").isJsonNull()) {
                    companyActiveTaxListObj.setCompanyTaxIsActive(companyActiveTaxObj.get("companyTaxIsActive").getAsString());
                } else {
                    companyActiveTaxListObj.setCompanyTaxIsActive("");
                }
                Constant.companyActiveTaxList.add(companyActiveTaxListObj);
            }
        }
        // userDetails is required and must be an object. All its fields are always written, so a
        // field missing from this login clears the previous user's value instead of keeping it.
        JsonObject userDetails=asJsonObject.get("userDetails").getAsJsonObject();
        if (userDetails.has("userImage")&&!userDetails.get("userImage").isJsonNull()) {
            editor.putString("image", userDetails.get("userImage").getAsString());
        }else {
            editor.putString("image","");
        }
        // userId is stored as "id", userMobile as "mobile", userEmail as "email", userName as
        // "name", userImage as "image" and userCustId as "Cus_id".
        if (userDetails.has("userId")&&!userDetails.get("userId").isJsonNull()) {
            editor.putString("id", userDetails.get("userId").getAsString());
        }else {
            editor.putString("id","");
        }
        if (userDetails.has("userAccountId")&&!userDetails.get("userAccountId").isJsonNull()) {
            editor.putString("userAccountId", userDetails.get("userAccountId").getAsString());
        }else {
            editor.putString("userAccountId","");
        }
        if (userDetails.has("userMobile")&&!userDetails.get("userMobile").isJsonNull()) {
            editor.putString("mobile", userDetails.get("userMobile").getAsString());
        }else {
            editor.putString("mobile","");
        }
        if (userDetails.has("userEmail")&&!userDetails.get("userEmail").isJsonNull()) {
            editor.putString("email", userDetails.get("userEmail").getAsString());
        }else {
            editor.putString("email","");
        }
        if (userDetails.has("userName")&&!userDetails.get("userName").isJsonNull()) {
            editor.putString("name", userDetails.get("userName").getAsString());
        }else {
            editor.putString("name","");
        }
        if (userDetails.has("userCustId")&&!userDetails.get("userCustId").isJsonNull()) {
            editor.putString("Cus_id", userDetails.get("userCustId").getAsString());
        }else {
            editor.putString("Cus_id","");
        }
        if (userDetails.has("userReferralCode")&&!userDetails.get("userReferralCode").isJsonNull()) {
            editor.putString("userReferralCode", userDetails.get("userReferralCode").getAsString());
        }else {
            editor.putString("userReferralCode","");
        }
        if (userDetails.has("userReferralAmountForRefer")&&!userDetails.get("userReferralAmountForRefer").isJsonNull()) {
            // The referral amount defaults to "0" and not "", while totalReferral is an int
            // defaulting to 0.
            editor.putString("userReferralAmountForRefer", userDetails.get("userReferralAmountForRefer").getAsString());
        }else {
            editor.putString("userReferralAmountForRefer","0");
        }
        if (userDetails.has("totalReferral")&&!userDetails.get("totalReferral").isJsonNull()) {
            editor.putInt("totalReferral", userDetails.get("totalReferral").getAsInt());
        }else {
            editor.putInt("totalReferral",0);
        }
        // apply updates the in-memory preferences at once and writes to disk in the background.
        // Because it runs before the list parsing below, an exception in those calls leaves the
        // preferences already updated.
        editor.apply();
        // The cab and package/rental/outstation lists are filled only after the preferences, and
        // in this order. A failure in cabdetailsInfo skips packageRentOutstationInfo.
        Utitlity.cabdetailsInfo(asJsonObject);
        Utitlity.packageRentOutstationInfo(asJsonObject);
    }

    /**
     * Rebuilds Constant.cabDetailsList from carDetails, one CabDetails per entry, with each day
     * and night price variant list attached.
     */
    public static void cabdetailsInfo(JsonObject asJsonObject) {
        JsonArray carDetailsArray=asJsonObject.get("carDetails").getAsJsonArray();
            // The list is cleared only when the new array has entries. An empty carDetails array
            // keeps the cabs from the previous load.
            if (carDetailsArray.size() > 0) {
                Constant.cabDetailsList.clear();
                for (int i = 0; i < carDetailsArray.size(); i++) {
                    JsonObject cabDetailsObject = carDetailsArray.get(i).getAsJsonObject();
                    CabDetails obj = new CabDetails();
                    // Missing or null string fields become "" so callers never see null.
                    // carStopPrice is the one field that defaults to "0" instead.
                    if (cabDetailsObject.has("carTypeId")&&!cabDetailsObject.get("carTypeId").isJsonNull()) {
                        obj.setCabId(cabDetailsObject.get("carTypeId").getAsString());
                    }else {
                        obj.setCabId("");
                    }
                    if (cabDetailsObject.has("carCompanyCarTypeId")&&!cabDetailsObject.get("carCompanyCarTypeId").isJsonNull()) {
                        obj.setCarCompanyCarTypeId(cabDetailsObject.get("carCompanyCarTypeId").getAsString());
                    }else {
                        obj.setCarCompanyCarTypeId("");
                    }

                    // Every cab starts with car time "no cabs" and selection "0", whatever the
                    // server sent. Other code updates these values later.
                    obj.setCarTime("no cabs");
                    obj.setIsSelected("0");
                    if (cabDetailsObject.has("carType")&&!cabDetailsObject.get("carType").isJsonNull()) {
                        obj.setCartype(cabDetailsObject.get("carType").getAsString());
                    }else {
                        obj.setCartype("");
                    }
                    if (cabDetailsObject.has("cartype_arabic")&&!cabDetailsObject.get("cartype_arabic").isJsonNull()) {
                        obj.setCartypeArabic(cabDetailsObject.get("cartype_arabic").getAsString());
                    }else {
                        obj.setCartypeArabic("");
                    }
                    if (cabDetailsObject.has("carInitialKm")&&!cabDetailsObject.get("carInitialKm").isJsonNull()) {
                        obj.setInitialkm(cabDetailsObject.get("carInitialKm").getAsString());
                    }else {
                        obj.setInitialkm("");
                    }
                    if (cabDetailsObject.has("carInitialRate")&&!cabDetailsObject.get("carInitialRate").isJsonNull()) {
                        obj.setInitialrate(cabDetailsObject.get("carInitialRate").getAsString());
                    }else {
                        obj.setInitialrate("");
                    }
                    if (cabDetailsObject.has("carNightInitialKm")&&!cabDetailsObject.get("carNightInitialKm").isJsonNull()) {
                        obj.setNightInitialKm(cabDetailsObject.get("carNightInitialKm").getAsString());
                    }else {
                        obj.setNightInitialKm("");
                    }
                    if (cabDetailsObject.has("carNightInitialRate")&&!cabDetailsObject.get("carNightInitialRate").isJsonNull()) {
                        obj.setNightInitialrate(cabDetailsObject.get("carNightInitialRate").getAsString());
                    }else {
                        obj.setNightInitialrate("");
                    }


                    if (cabDetailsObject.has("carFromInitialKm")&&!cabDetailsObject.get("carFromInitialKm").isJsonNull()) {
                        obj.setFrominitialkm(cabDetailsObject.get("carFromInitialKm").getAsString());
                    }else {
                        obj.setFrominitialkm("");
                    }
                    if (cabDetailsObject.has("carFromInitialRate")&&!cabDetailsObject.get("carFromInitialRate").isJsonNull()) {
                        obj.setFrominitialrate(cabDetailsObject.get("carFromInitialRate").getAsString());
                    }else {
                        obj.setFrominitialrate("");
                    }
                    if (cabDetailsObject.has("carNightFromInitialKm")&&!cabDetailsObject.get("carNightFromInitialKm").isJsonNull()) {
                        obj.setNightFrominitialkm(cabDetailsObject.get("carNightFromInitialKm").getAsString());
                    }else {
                        obj.setNightFrominitialkm("");
                    }
                    if (cabDetailsObject.has("carNightFromInitialRate")&&!cabDetailsObject.get("carNightFromInitialRate").isJsonNull()) {
                        obj.setNightFrominitialrate(cabDetailsObject.get("carNightFromInitialRate").getAsString());
                    }else {
                        obj.setNightFrominitialrate("");
                    }
                    if (cabDetailsObject.has("carRideTimeRate")&&!cabDetailsObject.get("carRideTimeRate").isJsonNull()) {
                        obj.setRideTimeRate(cabDetailsObject.get("carRideTimeRate").getAsString());
                    }else {
                        obj.setRideTimeRate("");
                    }
                    if (cabDetailsObject.has("carNightRideTimeRate")&&!cabDetailsObject.get("carNightRideTimeRate").isJsonNull()) {
                        obj.setNightRideTimeRate(cabDetailsObject.get("carNightRideTimeRate").getAsString());
                    }else {
                        obj.setNightRideTimeRate("");
                    }

                    if (cabDetailsObject.has("carIcon")&&!cabDetailsObject.get("carIcon").isJsonNull()) {
                        obj.setIcon(cabDetailsObject.get("carIcon").getAsString());
                    }else {
                        obj.setIcon("");
                    }
                    if (cabDetailsObject.has("carSideIcon")&&!cabDetailsObject.get("carSideIcon").isJsonNull()) {
                        obj.setSide_icon(cabDetailsObject.get("carSideIcon").getAsString());
                    }else {
                        obj.setSide_icon("");
                    }
                    if (cabDetailsObject.has("carActiveSideIcon")&&!cabDetailsObject.get("carActiveSideIcon").isJsonNull()) {
                        obj.setActive_side_icon(cabDetailsObject.get("carActiveSideIcon").getAsString());
                    }else {
                        obj.setActive_side_icon("");
                    }
                    if (cabDetailsObject.has("description")&&!cabDetailsObject.get("description").isJsonNull()) {
                        obj.setDescription(cabDetailsObject.get("description").getAsString());
                    }else {
                        obj.setDescription("");
                    }
                    if (cabDetailsObject.has("description_arabic")&&!cabDetailsObject.get("description_arabic").isJsonNull()) {
                        obj.setDescriptionArabic(cabDetailsObject.get("description_arabic").getAsString());
                    }else {
                        obj.setDescriptionArabic("");
                    }
                    if (cabDetailsObject.has("carSeatCapacity")&&!cabDetailsObject.get("carSeatCapacity").isJsonNull()) {
                        obj.setSeatCapacity(cabDetailsObject.get("carSeatCapacity").getAsString());
                    }else {
                        obj.setSeatCapacity("");
                    }
                    if (cabDetailsObject.has("carMinimumFare")&&!cabDetailsObject.get("carMinimumFare").isJsonNull()) {
                        obj.setCarMinimumFare(cabDetailsObject.get("carMinimumFare").getAsString());
                    }else {
                        obj.setCarMinimumFare("");
                    }
                    if (cabDetailsObject.has("carNightMinimumFare")&&!cabDetailsObject.get("carNightMinimumFare").isJsonNull()) {
                        obj.setCarNightMinimumFare(cabDetailsObject.get("carNightMinimumFare").getAsString());
                    }else {
                        obj.setCarNightMinimumFare("");
                    }
                    if (cabDetailsObject.has("carStopPrice")&&!cabDetailsObject.get("carStopPrice").isJsonNull()) {
                        obj.setCarStopPrice(cabDetailsObject.get("carStopPrice").getAsString());
                    }else {
                        obj.setCarStopPrice("0");
                    }
                    if (cabDetailsObject.has("carIsPool")&&!cabDetailsObject.get("carIsPool").isJsonNull()) {
                        obj.setIsPool(cabDetailsObject.get("carIsPool").getAsString());
                    }else {
                        obj.setIsPool("");
                    }
                    if (cabDetailsObject.has("carDropLocationRequired")&&!cabDetailsObject.get("carDropLocationRequired").isJsonNull()) {
                        obj.setDropLocationRequired(cabDetailsObject.get("carDropLocationRequired").getAsString());
                    }else {
                        obj.setDropLocationRequired("");
                    }
                    if (cabDetailsObject.has("carShuttlePerKmDay1")&&!cabDetailsObject.get("carShuttlePerKmDay1").isJsonNull()) {
                        obj.setShuttle_per_km_day1(cabDetailsObject.get("carShuttlePerKmDay1").getAsString());
                    }else {
                        obj.setShuttle_per_km_day1("");
                    }
                    if (cabDetailsObject.has("carShuttlePerMinDay1")&&!cabDetailsObject.get("carShuttlePerMinDay1").isJsonNull()) {
                        obj.setShuttle_per_min_day1(cabDetailsObject.get("carShuttlePerMinDay1").getAsString());
                    }else {
                        obj.setShuttle_per_min_day1("");
                    }
                    if (cabDetailsObject.has("carShuttlePerKmNight1")&&!cabDetailsObject.get("carShuttlePerKmNight1").isJsonNull()) {
                        obj.setShuttle_per_km_night1(cabDetailsObject.get("carShuttlePerKmNight1").getAsString());
                    }else {
                        obj.setShuttle_per_km_night1("");
                    }
                    if (cabDetailsObject.has("carShuttlePerMinNight1")&&!cabDetailsObject.get("carShuttlePerMinNight1").isJsonNull()) {
                        obj.setShuttle_per_min_night1(cabDetailsObject.get("carShuttlePerMinNight1").getAsString());
                    }else {
                        obj.setShuttle_per_min_night1("");
                    }
                    if (cabDetailsObject.has("carShuttlePerKmDay2")&&!cabDetailsObject.get("carShuttlePerKmDay2").isJsonNull()) {
                        obj.setShuttle_per_km_day2(cabDetailsObject.get("carShuttlePerKmDay2").getAsString());
                    }else {
                        obj.setShuttle_per_km_day2("");
                    }
                    if (cabDetailsObject.has("carShuttlePerMinDay2")&&!cabDetailsObject.get("carShuttlePerMinDay2").isJsonNull()) {
                        obj.setShuttle_per_min_day2(cabDetailsObject.get("carShuttlePerMinDay2").getAsString());
                    }else {
                        obj.setShuttle_per_min_day2("");
                    }
                    if (cabDetailsObject.has("carShuttlePerKmNight2")&&!cabDetailsObject.get("carShuttlePerKmNight2").isJsonNull()) {
                        obj.setShuttle_per_km_night2(cabDetailsObject.get("carShuttlePerKmNight2").getAsString());
                    }else {
                        obj.setShuttle_per_km_night2("");
                    }
                    if (cabDetailsObject.has("carShuttlePerMinNight2")&&!cabDetailsObject.get("carShuttlePerMinNight2").isJsonNull()) {
                        obj.setShuttle_per_min_night2(cabDetailsObject.get("carShuttlePerMinNight2").getAsString());
                    }else {
                        obj.setShuttle_per_min_night2("");
                    }
                    // A new list is created for each cab, so no two cabs share a variant list. If
                    // dayPriceVariant is missing or null, the cab gets an empty list rather than
                    // null.
                    ArrayList<PriceVariant> arrDayPriceVariant = new ArrayList<>();
                    if (cabDetailsObject.has("dayPriceVariant")&&!cabDetailsObject.get("dayPriceVariant").isJsonNull()) {
                        JsonArray dayPriceVariantArray=cabDetailsObject.get("dayPriceVariant").getAsJsonArray();
                        if (dayPriceVariantArray.size() > 0) {
                            for (int j = 0; j < dayPriceVariantArray.size(); j++) {
                                JsonObject dayPriceObject = dayPriceVariantArray.get(j).getAsJsonObject();
                                PriceVariant dayPriceVariant = new PriceVariant();
                                // Variant fields missing from the JSON are left as the
                                // PriceVariant constructor set them. Unlike the cab fields, no ""
                                // or "0" defaults are applied.
                                if (dayPriceObject.has("priceCompanyId")&&!dayPriceObject.get("priceCompanyId").isJsonNull()) {
                                    dayPriceVariant.setPriceCompanyId(dayPriceObject.get("priceCompanyId").getAsString());
                                }
                                if (dayPriceObject.has("priceCarId")&&!dayPriceObject.get("priceCarId").isJsonNull()) {
                                    dayPriceVariant.setPriceCarId(dayPriceObject.get("priceCarId").getAsString());
                                }
                                if (dayPriceObject.has("priceStartKm")&&!dayPriceObject.get("priceStartKm").isJsonNull()) {
                                    // Kilometre bounds and priceIsDayNight are read as ints and
                                    // the rates as doubles. A text value that does not parse as a
                                    // number throws NumberFormatException.
                                    dayPriceVariant.setPriceStartKm(dayPriceObject.get("priceStartKm").getAsInt());
                                }
                                if (dayPriceObject.has("priceEndKm")&&!dayPriceObject.get("priceEndKm").isJsonNull()) {
                                    dayPriceVariant.setPriceEndKm(dayPriceObject.get("priceEndKm").getAsInt());
                                }
                                if (dayPriceObject.has("pricePerKmRateDay")&&!dayPriceObject.get("pricePerKmRateDay").isJsonNull()) {
                                    dayPriceVariant.setPricePerKmRateDay(dayPriceObject.get("pricePerKmRateDay").getAsDouble());
                                }
                                if (dayPriceObject.has("priceStartNightKm")&&!dayPriceObject.get("priceStartNightKm").isJsonNull()) {
                                    dayPriceVariant.setPriceStartNightKm(dayPriceObject.get("priceStartNightKm").getAsInt());
                                }
                                if (dayPriceObject.has("priceEndNightKm")&&!dayPriceObject.get("priceEndNightKm").isJsonNull()) {
                                    dayPriceVariant.setPriceEndNightKm(dayPriceObject.get("priceEndNightKm").getAsInt());
                                }
                                if (dayPriceObject.has("pricePerKmRateNight")&&!dayPriceObject.get("pricePerKmRateNight").isJsonNull()) {
                                    dayPriceVariant.setPricePerKmRateNight(dayPriceObject.get("pricePerKmRateNight").getAsDouble());
                                }
                                if (dayPriceObject.has("priceIsDayNight")&&!dayPriceObject.get("priceIsDayNight").isJsonNull()) {
                                    dayPriceVariant.setPriceIsDayNight(dayPriceObject.get("priceIsDayNight").getAsInt());
                                }
                                if (dayPriceObject.has("priceCreateDate")&&!dayPriceObject.get("priceCreateDate").isJsonNull()) {
                                    dayPriceVariant.setPriceCreateDate(dayPriceObject.get("priceCreateDate").getAsString());
                                }

                                arrDayPriceVariant.add(dayPriceVariant);
                            }
                        }


                    }

                    obj.setArrDayPriceVariant(arrDayPriceVariant);

                    ArrayList<PriceVariant> arrNightPriceVariant = new ArrayList<>();
                    // Night variants are parsed with exactly the same field set as the day
                    // variants, including the day rate fields, into a separate list.
                    if (cabDetailsObject.has("nightPriceVariant")&&!cabDetailsObject.get("nightPriceVariant").isJsonNull()) {
                        JsonArray nightPriceVariantArray= cabDetailsObject.get("nightPriceVariant").getAsJsonArray();
                        if (nightPriceVariantArray.size() > 0) {
                            for (int k = 0; k < nightPriceVariantArray.size(); k++) {
                                JsonObject nightPriceVObject = nightPriceVariantArray.get(k).getAsJsonObject();
                                PriceVariant nightPriceVariant = new PriceVariant();

                                if (nightPriceVObject.has("priceCompanyId")&&!nightPriceVObject.get("priceCompanyId").isJsonNull()) {
                                    nightPriceVariant.setPriceCompanyId(nightPriceVObject.get("priceCompanyId").getAsString());
                                }
                                if (nightPriceVObject.has("priceCarId")&&!nightPriceVObject.get("priceCarId").isJsonNull()) {
                                    nightPriceVariant.setPriceCarId(nightPriceVObject.get("priceCarId").getAsString());
                                }
                                if (nightPriceVObject.has("priceStartKm")&&!nightPriceVObject.get("priceStartKm").isJsonNull()) {
                                    nightPriceVariant.setPriceStartKm(nightPriceVObject.get("priceStartKm").getAsInt());
                                }
                                if (nightPriceVObject.has("priceEndKm")&&!nightPriceVObject.get("priceEndKm").isJsonNull()) {
                                    nightPriceVariant.setPriceEndKm(nightPriceVObject.get("priceEndKm").getAsInt());
                                }
                                if (nightPriceVObject.has("pricePerKmRateDay")&&!nightPriceVObject.get("pricePerKmRateDay").isJsonNull()) {
                                    nightPriceVariant.setPricePerKmRateDay(nightPriceVObject.get("pricePerKmRateDay").getAsDouble());
                                }
                                if (nightPriceVObject.has("priceStartNightKm")&&!nightPriceVObject.get("priceStartNightKm").isJsonNull()) {
                                    nightPriceVariant.setPriceStartNightKm(nightPriceVObject.get("priceStartNightKm").getAsInt());
                                }
                                if (nightPriceVObject.has("priceEndNightKm")&&!nightPriceVObject.get("priceEndNightKm").isJsonNull()) {
                                    nightPriceVariant.setPriceEndNightKm(nightPriceVObject.get("priceEndNightKm").getAsInt());
                                }
                                if (nightPriceVObject.has("pricePerKmRateNight")&&!nightPriceVObject.get("pricePerKmRateNight").isJsonNull()) {
                                    nightPriceVariant.setPricePerKmRateNight(nightPriceVObject.get("pricePerKmRateNight").getAsDouble());
                                }
                                if (nightPriceVObject.has("priceIsDayNight")&&!nightPriceVObject.get("priceIsDayNight").isJsonNull()) {
                                    nightPriceVariant.setPriceIsDayNight(nightPriceVObject.get("priceIsDayNight").getAsInt());
                                }
                                if (nightPriceVObject.has("priceCreateDate")&&!nightPriceVObject.get("priceCreateDate").isJsonNull()) {
                                    nightPriceVariant.setPriceCreateDate(nightPriceVObject.get("priceCreateDate").getAsString());
                                }

                                arrNightPriceVariant.add(nightPriceVariant);
                            }

                        }

                    }
                    obj.setArrNightPriceVariant(arrNightPriceVariant);

                    // The cab is added only after both variant lists are attached, so every entry
                    // in Constant.cabDetailsList carries its day and night lists.
                    Constant.cabDetailsList.add(obj);


                }
            }
    }

    /**
     * Rebuilds three static lists from the login JSON: packages, rentalCars and outStationCars.
     * Each key is read without a has check, so each must be present and must be an array.
     */
    public static void packageRentOutstationInfo(JsonObject asJsonObject)
    {
        JsonArray packages = asJsonObject.get("packages").getAsJsonArray();
        // Same rule as the cab list: Constant.packagesList is cleared only when the new array has
        // entries, so an empty array keeps the previous packages.
        if (packages.size() > 0) {
            Constant.packagesList.clear();
            for (int i = 0; i < packages.size(); i++) {
                JsonObject packageObject = packages.get(i).getAsJsonObject();
                PackageList packageListObj=new PackageList();
                // No defaults are applied in this method. A missing or null field leaves that
                // setter uncalled, so the model keeps its constructor value, unlike CabDetails,
                // which gets "".
                if (packageObject.has("packageId")&&!packageObject.get("packageId").isJsonNull()) {
                    packageListObj.setPackageId(packageObject.get("packageId").getAsString());
                }
                if (packageObject.has("companyId")&&!packageObject.get("companyId").isJsonNull()) {
                    packageListObj.setCompanyId(packageObject.get("companyId").getAsString());
                }
                if (packageObject.has("packageTitle")&&!packageObject.get("packageTitle").isJsonNull()) {
                    packageListObj.setPackageTitle(packageObject.get("packageTitle").getAsString());
                }
                if (packageObject.has("packageKm")&&!packageObject.get("packageKm").isJsonNull()) {
                    packageListObj.setPackageKm(packageObject.get("packageKm").getAsString());
                }
                if (packageObject.has("packageHours")&&!packageObject.get("packageHours").isJsonNull()) {
                    packageListObj.setPackageHours(packageObject.get("packageHours").getAsString());
                }
                if (packageObject.has("packageNumberofPerson")&&!packageObject.get("packageNumberofPerson").isJsonNull()) {
                    packageListObj.setPackageNumberofPerson(packageObject.get("packageNumberofPerson").getAsString());
                }
                if (packageObject.has("packageDescription")&&!packageObject.get("packageDescription").isJsonNull()) {
                    packageListObj.setPackageDescription(packageObject.get("packageDescription").getAsString());
                }
                if (packageObject.has("packageDisableOtherCharge")&&!packageObject.get("packageDisableOtherCharge").isJsonNull()) {
                    packageListObj.setPackageDisableOtherCharge(packageObject.get("packageDisableOtherCharge").getAsString());
                }
                if (packageObject.has("packageCreatedAt")&&!packageObject.get("packageCreatedAt").isJsonNull()) {
                    packageListObj.setPackageCreatedAt(packageObject.get("packageCreatedAt").getAsString());
                }
                if (packageObject.has("packageUpdatedAt")&&!packageObject.get("packageUpdatedAt").isJsonNull()) {
                    packageListObj.setPackageUpdatedAt(packageObject.get("packageUpdatedAt").getAsString());
                }
                Constant.packagesList.add(packageListObj);
            }
        }
        // Rental cars follow the same clear-only-when-non-empty rule. Every rate and fare is
        // stored as the server's string, with no numeric parsing.
        JsonArray rentalCars = asJsonObject.get("rentalCars").getAsJsonArray();
        if (rentalCars.size() > 0) {
            Constant.rentCarList.clear();
            for (int j = 0; j < rentalCars.size(); j++) {
                JsonObject rentalCarObject=rentalCars.get(j).getAsJsonObject();
                RentCarList  rentCarListObj=new RentCarList();
                if (rentalCarObject.has("rentalCarCompanyId")&&!rentalCarObject.get("rentalCarCompanyId").isJsonNull()) {
                    rentCarListObj.setRentalCarCompanyId(rentalCarObject.get("rentalCarCompanyId").getAsString());
                }
                if (rentalCarObject.has("rentalCarCarTypeId")&&!rentalCarObject.get("rentalCarCarTypeId").isJsonNull()) {
                    rentCarListObj.setRentalCarCarTypeId(rentalCarObject.get("rentalCarCarTypeId").getAsString());
                }
                if (rentalCarObject.has("rentalCarPackageId")&&!rentalCarObject.get("rentalCarPackageId").isJsonNull()) {
                    rentCarListObj.setRentalCarPackageId(rentalCarObject.get("rentalCarPackageId").getAsString());
                }
                if (rentalCarObject.has("rentalCarPerKMDayRate")&&!rentalCarObject.get("rentalCarPerKMDayRate").isJsonNull()) {
                    rentCarListObj.setRentalCarPerKMDayRate(rentalCarObject.get("rentalCarPerKMDayRate").getAsString());
                }
                if (rentalCarObject.has("rentalCarPerMinDayRate")&&!rentalCarObject.get("rentalCarPerMinDayRate").isJsonNull()) {
                    rentCarListObj.setRentalCarPerMinDayRate(rentalCarObject.get("rentalCarPerMinDayRate").getAsString());
                }
                if (rentalCarObject.has("rentalCarPerKMNightRate")&&!rentalCarObject.get("rentalCarPerKMNightRate").isJsonNull()) {
                    rentCarListObj.setRentalCarPerKMNightRate(rentalCarObject.get("rentalCarPerKMNightRate").getAsString());
                }
                if (rentalCarObject.has("rentalCarPerMinNightRate")&&!rentalCarObject.get("rentalCarPerMinNightRate").isJsonNull()) {
                    rentCarListObj.setRentalCarPerMinNightRate(rentalCarObject.get("rentalCarPerMinNightRate").getAsString());
                }
                if (rentalCarObject.has("rentalCarDayBaseFare")&&!rentalCarObject.get("rentalCarDayBaseFare").isJsonNull()) {
                    rentCarListObj.setRentalCarDayBaseFare(rentalCarObject.get("rentalCarDayBaseFare").getAsString());
                }
                if (rentalCarObject.has("rentalCarNightBaseFare")&&!rentalCarObject.get("rentalCarNightBaseFare").isJsonNull()) {
                    rentCarListObj.setRentalCarNightBaseFare(rentalCarObject.get("rentalCarNightBaseFare").getAsString());
                }
                if (rentalCarObject.has("rentalCarCreated")&&!rentalCarObject.get("rentalCarCreated").isJsonNull()) {
                    rentCarListObj.setRentalCarCreated(rentalCarObject.get("rentalCarCreated").getAsString());
                }
                if (rentalCarObject.has("rentalCarUpdated")&&!rentalCarObject.get("rentalCarUpdated").isJsonNull()) {
                    rentCarListObj.setRentalCarUpdated(rentalCarObject.get("rentalCarUpdated").getAsString());
                }
                if (rentalCarObject.has("carSideIcon")&&!rentalCarObject.get("carSideIcon").isJsonNull()) {
                    rentCarListObj.setCarSideIcon(rentalCarObject.get("carSideIcon").getAsString());
                }
                if (rentalCarObject.has("carType")&&!rentalCarObject.get("carType").isJsonNull()) {
                    rentCarListObj.setCarType(rentalCarObject.get("carType").getAsString());
                }
                if (rentalCarObject.has("carCompanyCarTypeId")&&!rentalCarObject.get("carCompanyCarTypeId").isJsonNull()) {
                    rentCarListObj.setCarCompanyCarTypeId(rentalCarObject.get("carCompanyCarTypeId").getAsString());
                }
                Constant.rentCarList.add(rentCarListObj);
            }
        }
        // Outstation cars follow the same rule. A failure while parsing an earlier array stops
        // here, so this list is not rebuilt.
        JsonArray outStationCars = asJsonObject.get("outStationCars").getAsJsonArray();
        if (outStationCars.size() > 0) {
            Constant.outstationCarList.clear();
            for (int k = 0; k < outStationCars.size(); k++) {
                JsonObject outStationCarsObject=outStationCars.get(k).getAsJsonObject();
                OutstationCarList outstationCarListObj=new OutstationCarList();
                if (outStationCarsObject.has("outStationId")&&!outStationCarsObject.get("outStationId").isJsonNull()) {
                    outstationCarListObj.setOutStationId(outStationCarsObject.get("outStationId").getAsString());
                }
                if (outStationCarsObject.has("outStationCompanyId")&&!outStationCarsObject.get("outStationCompanyId").isJsonNull()) {
                    outstationCarListObj.setOutStationCompanyId(outStationCarsObject.get("outStationCompanyId").getAsString());
                }
                if (outStationCarsObject.has("outStationCarTypeId")&&!outStationCarsObject.get("outStationCarTypeId").isJsonNull()) {
                    outstationCarListObj.setOutStationCarTypeId(outStationCarsObject.get("outStationCarTypeId").getAsString());
                }
                if (outStationCarsObject.has("outStationPerKMRate")&&!outStationCarsObject.get("outStationPerKMRate").isJsonNull()) {
                    outstationCarListObj.setOutStationPerKMRate(outStationCarsObject.get("outStationPerKMRate").getAsString());
                }
                if (outStationCarsObject.has("outStationPerHourRate")&&!outStationCarsObject.get("outStationPerHourRate").isJsonNull()) {
                    outstationCarListObj.setOutStationPerHourRate(outStationCarsObject.get("outStationPerHourRate").getAsString());
                }
                if (outStationCarsObject.has("outStationAdditionalMinRate")&&!outStationCarsObject.get("outStationAdditionalMinRate").isJsonNull()) {
                    outstationCarListObj.setOutStationAdditionalMinRate(outStationCarsObject.get("outStationAdditionalMinRate").getAsString());
                }
                if (outStationCarsObject.has("outStationDriverAllowance")&&!outStationCarsObject.get("outStationDriverAllowance").isJsonNull()) {
                    outstationCarListObj.setOutStationDriverAllowance(outStationCarsObject.get("outStationDriverAllowance").getAsString());
                }
                if (outStationCarsObject.has("outStationNightAllowance")&&!outStationCarsObject.get("outStationNightAllowance").isJsonNull()) {
                    outstationCarListObj.setOutStationNightAllowance(outStationCarsObject.get("outStationNightAllowance").getAsString());
                }
                if (outStationCarsObject.has("outStationPerDayKM")&&!outStationCarsObject.get("outStationPerDayKM").isJsonNull()) {
                    outstationCarListObj.setOutStationPerDayKM(outStationCarsObject.get("outStationPerDayKM").getAsString());
                }
                if (outStationCarsObject.has("outStationCancellation")&&!outStationCarsObject.get("outStationCancellation").isJsonNull()) {
                    outstationCarListObj.setOutStationCancellation(outStationCarsObject.get("outStationCancellation").getAsString());
                }
                if (outStationCarsObject.has("outStationCreated")&&!outStationCarsObject.get("outStationCreated").isJsonNull()) {
                    outstationCarListObj.setOutStationCreated(outStationCarsObject.get("outStationCreated").getAsString());
                }
                if (outStationCarsObject.has("outStationUpdated")&&!outStationCarsObject.get("outStationUpdated").isJsonNull()) {
                    outstationCarListObj.setOutStationUpdated(outStationCarsObject.get("outStationUpdated").getAsString());
                }
                if (outStationCarsObject.has("carSideIcon")&&!outStationCarsObject.get("carSideIcon").isJsonNull()) {
                    outstationCarListObj.setCarSideIcon(outStationCarsObject.get("carSideIcon").getAsString());
                }
                if (outStationCarsObject.has("carType")&&!outStationCarsObject.get("carType").isJsonNull()) {
                    outstationCarListObj.setCarType(outStationCarsObject.get("carType").getAsString());
                }
                if (outStationCarsObject.has("carSeatCapacity")&&!outStationCarsObject.get("carSeatCapacity").isJsonNull()) {
                    outstationCarListObj.setCarSeatCapacity(outStationCarsObject.get("carSeatCapacity").getAsString());
                }
                if (outStationCarsObject.has("carCompanyCarTypeId")&&!outStationCarsObject.get("carCompanyCarTypeId").isJsonNull()) {
                    outstationCarListObj.setCarCompanyCarTypeId(outStationCarsObject.get("carCompanyCarTypeId").getAsString());
                }
                Constant.outstationCarList.add(outstationCarListObj);
            }
        }

    }


    /**
     * Stores "day" or "night" under the "day_night" preference by comparing the clock time of date
     * with the stored day_start_time and day_end_time. With start "06:00" and end "22:00", 23:15
     * is after the end and gives "night", 05:59 is before the start and gives "night", and 22:00
     * exactly is neither and gives "day".
     */
    public static void checkDayOrNight(SharedPreferences sharedpreferences, Date date) {
        Date _24HourDt;

        try {

            // One formatter handles both formatting and parsing. Both therefore use the device's
            // default time zone, and the parsed times all fall on the same base date, so only
            // hours and minutes are compared.
            SimpleDateFormat _24HourSDF = new SimpleDateFormat("HH:mm");
            String current_time = _24HourSDF.format(date.getTime());
            // A missing key is read as "", which makes parse throw ParseException. The catch block
            // then swallows it and "day_night" keeps its earlier value, or stays absent.
            _24HourDt = _24HourSDF.parse(sharedpreferences.getString("day_start_time", ""));
            Date day_end_time = _24HourSDF.parse(sharedpreferences.getString("day_end_time", ""));
            // Formatting date to "HH:mm" and parsing it back drops the date and the seconds.
            // 14:30:59 on any day compares as 14:30 on the same base date as the stored start and
            // end times.
            Date current_date_time = _24HourSDF.parse(current_time);
            SharedPreferences.Editor editor = sharedpreferences.edit();
            if (_24HourDt != null && day_end_time != null) {
                // Only a time strictly before the start or strictly after the end counts as night.
                // Both boundary minutes count as day.
                if (current_date_time.before(_24HourDt) || current_date_time.after(day_end_time)) {
                    editor.putString("day_night", "night");
                    // commit writes to disk on the calling thread before returning, unlike the
                    // apply used in getLoginData.
                    editor.commit();
                } else {//if current date time is greater then start time and less end time
                    editor.putString("day_night", "day");
                    editor.commit();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scales a drawable to a bitmap exactly a by b pixels, typically for a map marker. The
     * drawable must be a BitmapDrawable, and any other kind, such as a vector drawable, throws
     * ClassCastException at the cast.
     */
    public static Bitmap SetMarkerSize(int a,int b,Drawable gotitemimage) {
        BitmapDrawable bitmapDrawable = (BitmapDrawable)gotitemimage;
        Bitmap atuset=bitmapDrawable.getBitmap();
        // filter false uses nearest-neighbour sampling, which is faster but gives blockier edges
        // when enlarging. Both sizes must be positive, or createScaledBitmap throws
        // IllegalArgumentException.
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(atuset, a, b, false);
        return resizedBitmap;

    }
    /**
     * Same scaling as SetMarkerSize for callers that already have a Bitmap. The aspect ratio is
     * not kept, so 100x50 scaled to 40x40 is stretched.
     */
    public static Bitmap SetMarkerSizeBitmap(int a,int b,Bitmap gotitemimage) {
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(gotitemimage, a, b, false);
        return resizedBitmap;

    }
    /**
     * Returns true only when Google Play services reports SUCCESS on this device. Any other result
     * returns false, and a dialog is shown only when the user can fix the problem.
     */
    public static boolean checkPlayServices(Activity context) {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);

        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                // The dialog uses request code 9000. The activity's onActivityResult sees that
                // code once the user leaves the dialog's resolution flow.
                GooglePlayServicesUtil.getErrorDialog(resultCode, context,
                        9000).show();
            }

            return false;
        }
        return true;
    }




    /**
     * Builds a GoogleApiClient for the location API with the caller's callbacks and starts a
     * location-settings check with it. The passed-in client is discarded, so callers must store
     * the returned one. static synchronized serialises calls on the Utitlity class.
     */
    public static synchronized GoogleApiClient buildGoogleApiClient(GoogleApiClient mGoogleApiClient,Activity act,GoogleApiClient.ConnectionCallbacks callbak,GoogleApiClient.OnConnectionFailedListener OnconFailure) {
        mGoogleApiClient = new GoogleApiClient.Builder(act)
                .addConnectionCallbacks(callbak)
                .addOnConnectionFailedListener(OnconFailure)
                .addApi(LocationServices.API)
                .build();
          // The settings check is started on the new client straight away. The client is returned
          // without connect being called here.
          locationChecker(mGoogleApiClient,act);
        return mGoogleApiClient;
    }
    /**
     * Checks the device location settings and asks the user to enable them when needed
     * */
    public static void locationChecker(GoogleApiClient mGoogleApiClient,Activity ctx) {
        // The request asks for high accuracy, and these settings determine what location services
        // the check requires to be on.
        LocationRequest mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Intervals are in milliseconds: 30 * 1000 = 30000, a preferred update every 30 seconds,
        // and 5 * 1000 = 5000, never faster than every 5 seconds.
        mLocationRequest.setInterval(30 * 1000);
        mLocationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest);
        // setAlwaysShow(true) asks for the enable-location dialog to be offered whenever the
        // settings are not met.
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());


        // The result arrives asynchronously through this callback, after locationChecker has
        // returned.
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {

            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                // The settings states are fetched and not used. Only the status code drives the
                // switch.
                result.getLocationSettingsStates();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // All location settings are satisfied. The client can initialize location requests here.
                        break;
                    // RESOLUTION_REQUIRED starts the system dialog with request code 1000, and the
                    // user's choice comes back to ctx's onActivityResult with that code. Codes
                    // other than the two cases, such as SETTINGS_CHANGE_UNAVAILABLE, are passed
                    // over without any action.
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            status.startResolutionForResult(ctx, 1000);
                        } catch (IntentSender.SendIntentException ignored) {
                        }
                        break;
                }
            }
        });
    }
    /**
     * On API 19 and above, FLAG_LAYOUT_NO_LIMITS lets the activity's window extend beyond the
     * screen bounds, so content can draw under the status bar. Below 19 the method does nothing.
     */
    public static void TransparentStatusBar(Activity mactivity)
    {
        if (Build.VERSION.SDK_INT >= 19)
        {
            mactivity.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * Classifies date as "day" or "night" in the same way as checkDayOrNight, using the same
     * boundaries, but returns the result instead of writing it to preferences.
     */
    public static String OnlycheckDayOrNight(SharedPreferences sharedpreferences, Date date) {
        Date _24HourDt;
        // "day" is the fallback. If either stored time is missing, empty or unparseable, the
        // exception is caught and "day" is returned.
        String isDayOrNight="day";

        try {

            SimpleDateFormat _24HourSDF = new SimpleDateFormat("HH:mm");
            String current_time = _24HourSDF.format(date.getTime());
            _24HourDt = _24HourSDF.parse(sharedpreferences.getString("day_start_time", ""));
            Date day_end_time = _24HourSDF.parse(sharedpreferences.getString("day_end_time", ""));
            Date current_date_time = _24HourSDF.parse(current_time);
            if (_24HourDt != null && day_end_time != null) {
                if (current_date_time.before(_24HourDt) || current_date_time.after(day_end_time)) {
                    isDayOrNight="night";

                } else {//if current date time is greater then start time and less end time
                    isDayOrNight="day";

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isDayOrNight;
    }
    /**
     * uri is used as a package name. getPackageInfo throws NameNotFoundException when no package
     * of that name is visible, and that case maps to false. Other exceptions are not caught.
     */
    public static boolean IsAppInstalled(Context mContext,String uri) {
        PackageManager pm = mContext.getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }
    public static String GetTimeFromMilli(long milisecond,String form)
    {
        // form is a SimpleDateFormat pattern, such as "hh:mm a". An invalid pattern throws
        // IllegalArgumentException, and the output is formatted in the device's default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat(form);
        Calendar calendar = Calendar.getInstance();
        // 60*30*1000 is 1,800,000 ms, so the shown time is 30 minutes earlier than milisecond. For
        // example, an instant that formats as 10:00 comes out as 09:30.
        long gmttimemilisecond=milisecond-(60*30*1000);
        calendar.setTimeInMillis(gmttimemilisecond);
        return  formatter.format(calendar.getTime());

    }


}
