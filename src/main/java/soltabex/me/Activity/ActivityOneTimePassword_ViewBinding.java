/*
 * Generated-style view binder that fills ActivityOneTimePassword's view fields from a layout tree
 * and later clears them. The constructor finds each view by id and casts it to the field's
 * declared type. unbind() detaches the activity and nulls every field it set, so the binder holds
 * no views after it runs. unbind() must be called at most once, and only after construction.
 */
package soltabex.me.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chaos.view.PinView;

import soltabex.me.R;

public class ActivityOneTimePassword_ViewBinding implements Unbinder {
    private ActivityOneTimePassword target;

    @UiThread
    public ActivityOneTimePassword_ViewBinding(ActivityOneTimePassword target) {
        // With no source view given, the activity window's decor view is used, so lookups search
        // the whole window content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActivityOneTimePassword_ViewBinding(ActivityOneTimePassword target, View source) {
        // The target is kept so that unbind() can later null the same fields it is about to fill.
        this.target = target;

        // findRequiredViewAsType fails with an exception naming the field when the id is absent or
        // the view is of another type, so each of these ids must exist in the activity's layout.
        target.layout_back_arrow = Utils.findRequiredViewAsType(source, R.id.layout_back_arrow, "field 'layout_back_arrow'", RelativeLayout.class);
        target.tvMobileNumber = Utils.findRequiredViewAsType(source, R.id.tvMobileNumber, "field 'tvMobileNumber'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
        target.tvSms = Utils.findRequiredViewAsType(source, R.id.tvSms, "field 'tvSms'", TextView.class);
        target.tvCall = Utils.findRequiredViewAsType(source, R.id.tvCall, "field 'tvCall'", TextView.class);
        target.BtnVerifyOtp = Utils.findRequiredViewAsType(source, R.id.BtnVerifyOtp, "field 'BtnVerifyOtp'", Button.class);
        target.llTimer = Utils.findRequiredViewAsType(source, R.id.llTimer, "field 'llTimer'", LinearLayout.class);
        target.llResendOTP = Utils.findRequiredViewAsType(source, R.id.llResendOTP, "field 'llResendOTP'", LinearLayout.class);
        target.pinOtpView = Utils.findRequiredViewAsType(source, R.id.pinOtpView, "field 'pinOtpView'", PinView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityOneTimePassword target = this.target;
        // A second unbind() call finds target already null and throws, so the binder can only be
        // cleared once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target before the fields makes any later unbind() hit the check above.
        this.target = null;

        target.layout_back_arrow = null;
        target.tvMobileNumber = null;
        target.tvTime = null;
        target.tvSms = null;
        target.tvCall = null;
        target.BtnVerifyOtp = null;
        target.llTimer = null;
        target.llResendOTP = null;
        target.pinOtpView = null;
    }
}
