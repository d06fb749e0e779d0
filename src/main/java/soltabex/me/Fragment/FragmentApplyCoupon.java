/*
 * Shows the coupons available to the user and validates a coupon code with the server. When
 * validation succeeds, the coupon details go back to the host activity as result 1066 and the
 * activity finishes. onCreateView reads the navigation flag, binds views and preferences, then
 * starts a request for the coupon lists. SetAdapter uses that flag to choose between two modes.
 * From navigation, a tapped coupon is returned at once. Otherwise the code entry row is shown, and
 * every code, typed or tapped, goes through checkCouponCode first. Preferences, the response list
 * and the message dialog are fields shared by the network callbacks.
 */
package soltabex.me.Fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amazonaws.services.cognitoidentityprovider.model.OAuthFlowType;
import com.google.gson.JsonObject;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import soltabex.me.Activity.ActivityLoginRegister;
import soltabex.me.Adapter.AdapterApplyCoupon;
import soltabex.me.Constant.Constant;
import soltabex.me.Model.ModelApplyCoupon;
import soltabex.me.Networking.API;
import soltabex.me.Networking.RestAdapter;
import soltabex.me.R;
import soltabex.me.Utility.MyApplication;
import soltabex.me.Utility.Utitlity;
import soltabex.me.customview.CallbackMessage;
import soltabex.me.customview.DialogUtils;
import soltabex.me.shimmer.ShimmerFrameLayout;

/**
 * FragmentApplyCoupon fragment For Apply Coupon Code
 */
public class FragmentApplyCoupon extends Fragment {

    /**
     * Root of the inflated layout, kept so init can bind views and set up the list from it.
     */
    View view;
    AdapterApplyCoupon adapterApplyCoupon;

    @BindView(R.id.recycler)
    RecyclerView recyclerView;

    /**
     * Holds the coupon-list response. It is recreated in init, so after one fetch it has a single
     * element, which SetAdapter reads at index 0.
     */
    List<ModelApplyCoupon> arrayList;
    /**
     * True when the fragment was opened with IsFromNavigation set. SetAdapter then hides the
     * manual entry row and returns tapped coupons without server validation.
     */
    Boolean IsFromNavigation = false;

    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;

    @BindView(R.id.shimmer_coupon_code)
    ShimmerFrameLayout shimmer_coupon_code;


    @BindView(R.id.Linear_coupon_1)
    LinearLayout Linear_coupon_1;

    /**
     * The last error dialog built by checkCouponCode. It is passed back into the next validation
     * so that a later response can dismiss it.
     */
    Dialog dialogMessage;

    @BindView(R.id.btn_apply_top) TextView btn_apply_top;
    @BindView(R.id.edit_apply_coupon_top) EditText edit_apply_coupon_top;
    @BindView(R.id.item_progress_bar)
    ProgressBar item_progress_bar;

    /**
     * Static, so it is shared by every instance of this fragment. Each init replaces it with a
     * helper for the current activity.
     */
    static DialogUtils dialogUtils;

    public FragmentApplyCoupon() {
        // Required empty public constructor
    }

    /**
     * The order matters. GetIntent sets the mode that SetAdapter reads. init creates sPref and
     * arrayList, which GetData's request and callback need.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_apply_coupon, container, false);

        GetIntent();
        init();
        GetData();

        return view;
    }

    /**
     * true shows and animates the loading placeholder. false stops it and removes it from the
     * layout.
     */
    private void showHideShimmer(boolean boalean) {
        if (boalean){
            shimmer_coupon_code.setVisibility(View.VISIBLE);
            shimmer_coupon_code.startShimmer();
        }else {
            shimmer_coupon_code.setVisibility(View.GONE);
            shimmer_coupon_code.stopShimmer();
        }
    }
    private void GetData()
    {
        ApplyCouponApiCall();
    }

    /**
     * Set in init. Supplies the auth token, user id, time zone and company id for both requests.
     * Any missing key is sent as an empty string.
     */
    SharedPreferences sPref;


    /**
     * Posts the user id, time zone and company id as a JSON body, with the auth token as a
     * separate argument. The reply, which holds the personal and global coupon lists, is added to
     * arrayList and rendered.
     */
    private void ApplyCouponApiCall() {
        showHideShimmer(true);

        API api = RestAdapter.createNodeAPIMicroService();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", sPref.getString("id", ""));
        jsonObject.addProperty("timeZone", sPref.getString("timeZone", ""));
        jsonObject.addProperty("companyId",sPref.getString("companyId", ""));
        Call<ModelApplyCoupon> call = api.GetApplyCoupon(sPref.getString("AuthToken", ""),jsonObject);
        call.enqueue(new Callback<ModelApplyCoupon>() {
            @Override
            public void onResponse(Call<ModelApplyCoupon> call, final Response<ModelApplyCoupon> response) {
                if (getActivity() == null) {
                    // the user has left this screen before the reply
                    return;
                }
                // UI changes are posted to the main thread through the activity, which the check
                // above has confirmed is still attached.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showHideShimmer(false);
                        if (response.isSuccessful()) {
                            ModelApplyCoupon modelApplyCoupon = response.body();

                            // The body is appended to the list rather than replacing it, and
                            // SetAdapter reads only the first element.
                            arrayList.add(modelApplyCoupon);
                            SetAdapter();
                        }
                        else
                        {
                            // Only the authorization failure code gets a dialog. Other HTTP errors
                            // just remove the shimmer.
                            if (response.code() == Constant.auth)
                                dialogUtils.OpenDialogSecurity(getActivity(), getString(R.string.authorization_fail));
                        }
                    }
                });

            }

            @Override
            public void onFailure(Call<ModelApplyCoupon> call, Throwable t) {
                if (getActivity() == null) {
                    // the user has left this screen before the reply
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showHideShimmer(false);
                        // Any transport failure, including a timeout, is reported as a
                        // connectivity problem.
                        Utitlity.showInternetInfo(getActivity());
                    }
                });
            }
        });

    }

    /**
     * The shared Utitlity helper is created lazily. ButterKnife.bind must run before any bound
     * view is used, including the recycler that is set up a few lines below.
     */
    private void init() {

        if (Constant.utitlity == null) {
            Constant.utitlity = new Utitlity();
        }

        ButterKnife.bind(this, view);

        sPref = MyApplication.getPreferences(getActivity());

        // The field bound by ButterKnife is replaced with whatever SetRecyclerVerticalFragment
        // returns for the same id.
        recyclerView = Constant.utitlity.SetRecyclerVerticalFragment(getActivity(), view, recyclerView, R.id.recycler);
        arrayList=new ArrayList<>();
        dialogUtils = new DialogUtils(getActivity());

        // Any non-empty text, even spaces, is sent for validation. Empty text only sets an error
        // on the field. dialogMessage may still be null when it is passed here.
        btn_apply_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(edit_apply_coupon_top.getText().length() > 0){
                    checkCouponCode(edit_apply_coupon_top.getText().toString(),dialogMessage);
                }else {
                    edit_apply_coupon_top.setError("Please Enter Coupon Code");
                }

            }
        });
        }

    /**
     * In both modes the list is shown if the first response has at least one personal or one
     * global coupon. For example, 0 personal and 2 global still shows the list. From navigation,
     * tapping a coupon returns its id as CouponCode with result 1066, and an empty response shows
     * linearLayout. Otherwise a tap runs checkCouponCode, and an empty response hides
     * linearLayout.
     */
    private void SetAdapter()
    {

        if(IsFromNavigation){
            Linear_coupon_1.setVisibility(View.GONE);
            if (arrayList.get(0).getPersonalCoupons().size() > 0 ||
            arrayList.get(0).getGlobalCoupons().size() > 0) {
                linearLayout.setVisibility(View.GONE);
                adapterApplyCoupon = new AdapterApplyCoupon(getActivity(), getActivity(),arrayList, sPref, IsFromNavigation, new AdapterApplyCoupon.SyncClick() {
                    @Override
                    public void Clicked(String couponId) {
                        Intent function = new Intent();
                        function.putExtra("CouponCode", couponId);
                        getActivity().setResult(1066, function);
                        getActivity().finish();
                    }
                });
                recyclerView.setAdapter(adapterApplyCoupon);
                adapterApplyCoupon.notifyDataSetChanged();
            } else {
                linearLayout.setVisibility(View.VISIBLE);
            }
        }else {
            Linear_coupon_1.setVisibility(View.VISIBLE);
            if (arrayList.get(0).getPersonalCoupons().size() > 0 ||
            arrayList.get(0).getGlobalCoupons().size() > 0) {

                adapterApplyCoupon = new AdapterApplyCoupon(getActivity(), getActivity(),arrayList, sPref, IsFromNavigation, new AdapterApplyCoupon.SyncClick() {
                    @Override
                    public void Clicked(String couponId) {
                        checkCouponCode(couponId, dialogMessage);
                    }
                });
                recyclerView.setAdapter(adapterApplyCoupon);
                adapterApplyCoupon.notifyDataSetChanged();
            }else {
                linearLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Needs arguments on the fragment. If the key is absent, it falls back to false, which is the
     * validating mode.
     */
    private void GetIntent() {
        IsFromNavigation = getArguments().getBoolean("IsFromNavigation", false);
    }

    /**
     * Sends the coupon code with the token, user id and company id. The JSON status, read as text
     * so a boolean true also matches "true", picks the branch. "true" returns the coupon details
     * and finishes. "false" either sends the user to login when error is "1" or shows a message.
     * "failed" shows the error code. A null body and non-success responses are handled below.
     */
    private void checkCouponCode(final String couponCode, final Dialog dialogC) {
        item_progress_bar.setVisibility(View.VISIBLE);
        API api = RestAdapter.createAPI();
        Call<JsonObject> callApplyCoupon = api.validCoupon(sPref.getString("AuthToken", ""), sPref.getString("id", ""), couponCode, sPref.getString("companyId", ""));
        callApplyCoupon.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                item_progress_bar.setVisibility(View.GONE);
                Intent function = new Intent();
                if(response.isSuccessful()) {
                    JsonObject jsonObject = response.body();
                    if (jsonObject!=null) {
                        // Any earlier error dialog is closed as soon as a parsed reply arrives,
                        // whatever its status.
                        if (dialogC != null && dialogC.isShowing())
                            dialogC.dismiss();
                        if (jsonObject.get("status").getAsString().equals("true")) {
                            JsonObject jCouponData = jsonObject.get("couponData").getAsJsonObject();

                            function.putExtra("CouponCode", couponCode);
                            function.putExtra("caption_coupon", getResources().getString(R.string.applied));
                            // Builds the display label as code plus title in brackets. For
                            // example, code SAVE10 with title Ten off gives "SAVE10(Ten off)".
                            function.putExtra("strCoupon", couponCode + "(" + jCouponData.get("couponTitle").getAsString() + ")");
                            function.putExtra("strCouponId", jCouponData.get("couponId").getAsString());
                            function.putExtra("strCouponType",jCouponData.get("couponDiscountType").getAsString());

                            // The three amounts go back as floats. couponData must hold every key
                            // read here, or the lookup fails before the result is set.
                            function.putExtra("couponMaxDiscount", jCouponData.get("couponMaxDiscount").getAsFloat());
                            function.putExtra("couponAmount", jCouponData.get("couponAmount").getAsFloat());
                            function.putExtra("couponMinimumAmount", jCouponData.get("couponMinimumAmount").getAsFloat());

                            getActivity().setResult(1066, function);
                            getActivity().finish();


                        } else if (jsonObject.get("status").getAsString().equals("false")) {
                            if (jsonObject.has("error") && jsonObject.get("error").getAsString().equals("1")) {
                                // Session is no longer valid: restart at login
                                Intent intentLogin = new Intent(getActivity(), ActivityLoginRegister.class);
                                // The three flags together start login in a new task and clear the
                                // existing task, so the back button cannot return to this screen.
                                intentLogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intentLogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intentLogin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intentLogin);
                            } else {
                                String error = "";
                                if(jsonObject.has("error")){
                                    error = jsonObject.get("error").getAsString();
                                }else if (jsonObject.has("error")) {
                                    error = jsonObject.get("error").getAsString();
                                }
                                // The generic invalid-coupon text is the default. Only error codes
                                // 24 to 27 swap in a specific message. For example, "25" selects
                                // coupon_error_39, and "1" never gets here.
                                String msg = getResources().getString(R.string.hint_enter_valid_coupon);

                                if(error.equals("24")){
                                    msg = getResources().getString(R.string.coupon_error_33);
                                }else if(error.equals("25")){
                                    msg = getResources().getString(R.string.coupon_error_39);
                                }else if(error.equals("26")){
                                    msg = getResources().getString(R.string.coupon_error_34);
                                }
                                else if(error.equals("27")){
                                    msg = getResources().getString(R.string.coupon_error_35);
                                }
                                // Both buttons just close the dialog. It is stored in
                                // dialogMessage so the next validation can dismiss it.
                                dialogMessage = new DialogUtils(getActivity()).buildDialogMessage(new CallbackMessage() {
                                    @Override
                                    public void onSuccess(Dialog dialogName) {
                                        dialogName.dismiss();
                                    }

                                    @Override
                                    public void onCancel(Dialog dialogName) {
                                        dialogName.dismiss();
                                    }
                                }, msg, false);
                                if (dialogMessage != null && !dialogMessage.isShowing())
                                    dialogMessage.show();
                            }

                        } else if (jsonObject.get("status").getAsString().equals("failed")) {
                            if(jsonObject.has("error code"))
                                Utitlity.showMkError(getActivity(), jsonObject.get("error code").getAsString());

                        }
                    }
                    else {
                        // An empty body still sends result 1066 and finishes, with the default
                        // coupon caption instead of coupon details.
                        function.putExtra("CouponCode", OAuthFlowType.Code);
                        function.putExtra("caption_coupon", getResources().getString(R.string.caption_coupon));
                        getActivity().setResult(1066, function);
                        getActivity().finish();

                        if (dialogC != null && dialogC.isShowing())
                            dialogC.dismiss();


                        String msg = getResources().getString(R.string.somthing_worng);
                        dialogMessage = new DialogUtils(getActivity()).buildDialogMessage(new CallbackMessage() {
                            @Override
                            public void onSuccess(Dialog dialogName) {
                                dialogName.dismiss();
                            }

                            @Override
                            public void onCancel(Dialog dialogName) {
                                dialogName.dismiss();
                            }
                        }, msg, false);
                        if (dialogMessage != null && !dialogMessage.isShowing())
                            dialogMessage.show();
                    }


                }
                else
                {
                    // As with the list request, only the authorization code gets a dialog. Other
                    // HTTP errors only hide the progress bar.
                    if (response.code() == Constant.auth)
                        dialogUtils.OpenDialogSecurity(getActivity(), getString(R.string.authorization_fail));
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                item_progress_bar.setVisibility(View.GONE);
                // Only socket timeouts produce a message. Every other failure just hides the
                // progress bar.
                if (t instanceof SocketTimeoutException) {
                    Log.e("onFailure", "Socket Time out. Please try again.");
                    Utitlity.ShowHttpErrorMessage(getActivity(), "Socket Time out. Please try again.");
                }
            }
        });
    }

}
