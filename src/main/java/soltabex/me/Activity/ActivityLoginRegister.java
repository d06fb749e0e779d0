/*
 * Entry screen for sign-in that plays a circular reveal animation and then asks for runtime
 * permissions. It also routes the user to country-code picking or to mobile-number login. If no
 * company id is stored, it opens a dialog for an invite code. That code is checked on the server,
 * and the returned company id is saved to shared preferences. onResume refreshes the country code
 * label so a value changed on another screen shows on return.
 */
package soltabex.me.Activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;

import java.net.SocketTimeoutException;

import retrofit2.Call;
import retrofit2.Response;

import soltabex.me.Constant.Constant;
import soltabex.me.Networking.RestAdapter;
import soltabex.me.R;
import soltabex.me.Utility.Tools;
import soltabex.me.Utility.Utitlity;
import soltabex.me.customanimation.CircularAnimationUtils;
import soltabex.me.customanimation.CircularFrameLayout;
import soltabex.me.customview.CallbackCoupon;
import soltabex.me.customview.DialogUtils;

public class ActivityLoginRegister extends BaseActivity {
    /**
     * Request code passed with the permission request made when the animation ends.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    int socialFlg;
    private ObjectAnimator animator;
    private Dialog dialogCompanyCode;
    @BindView(R.id.cf_layout)
    CircularFrameLayout cf_layout;
    @BindView(R.id.iv_from)
    ImageView iv_from;
    @BindView(R.id.iv_to)
    ImageView iv_to;
    @BindView(R.id.llCountryCode)
    LinearLayout llCountryCode;
    @BindView(R.id.txtCountryCode)
    TextView txtCountryCode;
    @BindView(R.id.llMobile)
    LinearLayout llMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState)  {
        super.onCreate(savedInstanceState);

        // The push token is kept in a shared static for later requests.
        Constant.device_token = FirebaseInstanceId.getInstance().getToken();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initAnimation();
        initData();
        // Nearly every request sends the company id, which only the invite code gives.
        if (Constant.sPref.getString("companyId", "").equals("")) {
            new DialogUtils(this).buildDialogCompanyCode(new CallbackCoupon() {
                @Override
                public void onCompleted(EditText editText, Dialog dialog) {
                    checkInviteCode(editText.getText().toString(), dialog);
                }

                @Override
                public void onCancle(Dialog dialog) {
                    dialog.dismiss();
                }
            }, this).show();
        }
    }

    /**
     * The reveal is centred on the screen middle and grows from radius 0 to the distance between
     * iv_to's window position and the bottom-right corner.
     */
    private void initAnimation() {
        int w = Tools.getScreenWidth(this);
        int h = Tools.getScreenHeight(this);
        int locationImg[] = new int[2];
        iv_to.getLocationInWindow(locationImg);
        float finalRadius = CircularAnimationUtils.hypo(w - locationImg[0], h - locationImg[1]);

        animator = CircularAnimationUtils.createCircularTransform(iv_to, iv_from, w / 2, h / 2, 0, finalRadius);

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The overlay is hidden only after the reveal finishes, and permissions are
                // requested at that point rather than on launch.
                cf_layout.setVisibility(View.GONE);
                if (!Tools.checkAndRequestPermissions(ActivityLoginRegister.this, REQUEST_ID_MULTIPLE_PERMISSIONS)) {
                    return;
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }


        });
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        // Tablets run the animation for 3000 ms. Phones with density 1.5 wait 500 ms and then run
        // for 2500 ms. Other phones run for 2000 ms.
        if (Tools.isTableDevice(this)) {
            animator.setDuration(3000);
        } else {
            if(Tools.deviceDensity(context)==1.5) {
                animator.setStartDelay(500);
                animator.setDuration(2500);
            }else{
                animator.setDuration(2000);
            }
        }
        animator.start();
    }

    private void initData() {
        txtCountryCode.setText(Constant.sPref.getString("CountryCode",""));
        llCountryCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActivityLoginRegister.this, ActivityCountryPicker.class);
                startActivity(intent);
            }
        });


        llMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ActivityLoginRegister.this, ActivityLoginWithMobile.class));
            }
        });
    }


    /**
     * Shows the shared loader, posts the code with the stored auth token and dismisses the loader
     * in both callbacks.
     */
    private void checkInviteCode(String codeInvite,Dialog dialog){
        Constant.mArcLoader.show();
        RestAdapter.createAPI().checkInviteCode(Constant.sPref.getString("AuthToken",""),codeInvite).enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Constant.mArcLoader.dismiss();
                if(response.isSuccessful()){
                    JsonObject object=response.body();
                    if(object!=null){
                        // Stores the company id and closes the dialog only when status is "true"
                        // and a non-null companyId is present. Otherwise the dialog stays open so
                        // the user can retry.
                        if(object.get("status").getAsString().equals("true")){
                            if(object.has("companyId") && !object.get("companyId").isJsonNull()) {
                                String strCompanyId = object.get("companyId").getAsString();
                                Constant.sPrefEdit.putString("companyId",strCompanyId);
                                Constant.sPrefEdit.commit();
                                dialog.dismiss();
                            }


                        }
                        else{
                            // On a false status, the server's "error code" field is shown and the
                            // dialog remains visible.
                            Utitlity.showMkError(ActivityLoginRegister.this,object.get("error code").getAsString());
                        }
                    }
                }else if(response.code()==Constant.auth){
                    Constant.dialogUtils.OpenDialogSecurity(ActivityLoginRegister.this,getString(R.string.authorization_fail));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Constant.mArcLoader.dismiss();
                // Only timeouts get a message; other failures just dismiss the loader silently.
                if (t instanceof SocketTimeoutException) {
                    Log.e("onFailure","Socket Time out. Please try again.");
                    Utitlity.ShowHttpErrorMessage(ActivityLoginRegister.this,"Socket Time out. Please try again.");
                }
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Adds the "+" if the stored code lacks it, so "91" displays as "+91" while the stored
        // value keeps its own form.
        if(Constant.sPref.getString("CountryCode","").contains("+")){
            txtCountryCode.setText(Constant.sPref.getString("CountryCode",""));
        }else{
            txtCountryCode.setText("+"+Constant.sPref.getString("CountryCode",""));
        }
    }

    @Override
    int GetContentView() {
        return R.layout.activity_login_register;
    }

    @Override
    Context GetContext() {
        return this;
    }

    @Override
    public void onClick(View view) {

    }
}
