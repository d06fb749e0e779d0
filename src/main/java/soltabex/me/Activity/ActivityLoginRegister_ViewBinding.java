/*
 * Binds the views of the ActivityLoginRegister layout to its fields and clears them again under
 * ButterKnife's Unbinder contract: the constructor looks each view up by id under a root view, and
 * unbind nulls the same six fields.
 */
package soltabex.me.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import soltabex.me.R;
import soltabex.me.customanimation.CircularFrameLayout;

public class ActivityLoginRegister_ViewBinding implements Unbinder {
  private ActivityLoginRegister target;

  @UiThread
  public ActivityLoginRegister_ViewBinding(ActivityLoginRegister target) {
    // With no explicit root, the window's decor view is searched, so the activity's content must
    // already be attached when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityLoginRegister_ViewBinding(ActivityLoginRegister target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view is of another class, and the
    // quoted field name appears in the error.
    target.cf_layout = Utils.findRequiredViewAsType(source, R.id.cf_layout, "field 'cf_layout'", CircularFrameLayout.class);
    target.iv_to = Utils.findRequiredViewAsType(source, R.id.iv_to, "field 'iv_to'", ImageView.class);
    target.iv_from = Utils.findRequiredViewAsType(source, R.id.iv_from, "field 'iv_from'", ImageView.class);
    target.txtCountryCode = Utils.findRequiredViewAsType(source, R.id.txtCountryCode, "field 'txtCountryCode'", TextView.class);
    target.llCountryCode = Utils.findRequiredViewAsType(source, R.id.llCountryCode, "field 'llCountryCode'", LinearLayout.class);
    target.llMobile = Utils.findRequiredViewAsType(source, R.id.llMobile, "field 'llMobile'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityLoginRegister target = this.target;
    // Because target is cleared on the first call, a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cf_layout = null;
    target.iv_to = null;
    target.iv_from = null;
    target.txtCountryCode = null;
    target.llCountryCode = null;
    target.llMobile = null;
  }
}
