/*
 * Looks up the registration screen's seven views in the inflated hierarchy, stores them in
 * ActivityRegister's fields, and nulls those same fields on unbind. Each lookup throws if its id
 * is absent or the view is not of the stated class, and names the field in the message. So a
 * layout change that drops or retypes one of these ids fails as soon as the screen binds. The
 * one-argument constructor searches the window's decor view, so the activity's content must
 * already be set.
 */
package soltabex.me.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import soltabex.me.R;
import soltabex.me.customview.EditTextView;

public class ActivityRegister_ViewBinding implements Unbinder {
  private ActivityRegister target;

  @UiThread
  public ActivityRegister_ViewBinding(ActivityRegister target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityRegister_ViewBinding(ActivityRegister target, View source) {
    this.target = target;

    target.layout_back_arrow = Utils.findRequiredViewAsType(source, R.id.layout_back_arrow, "field 'layout_back_arrow'", RelativeLayout.class);
    target.tvMobileNumber = Utils.findRequiredViewAsType(source, R.id.tvMobileNumber, "field 'tvMobileNumber'", TextView.class);
    target.etFullName = Utils.findRequiredViewAsType(source, R.id.etFullName, "field 'etFullName'", EditTextView.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", EditTextView.class);
    target.llTermsCondition = Utils.findRequiredViewAsType(source, R.id.llTermsCondition, "field 'llTermsCondition'", LinearLayout.class);
    target.ivTermsCondition = Utils.findRequiredViewAsType(source, R.id.ivTermsCondition, "field 'ivTermsCondition'", ImageView.class);
    target.tvRegister = Utils.findRequiredViewAsType(source, R.id.tvRegister, "field 'tvRegister'", TextView.class);
  }

  /**
   * Releases the activity's view references. A second call finds the target already null and
   * throws. Overrides must call this method.
   */
  @Override
  @CallSuper
  public void unbind() {
    ActivityRegister target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_back_arrow = null;
    target.tvMobileNumber = null;
    target.etFullName = null;
    target.etEmail = null;
    target.llTermsCondition = null;
    target.ivTermsCondition = null;
    target.tvRegister = null;
  }
}
