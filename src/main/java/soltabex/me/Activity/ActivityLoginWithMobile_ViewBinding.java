/*
 * Connects the five ActivityLoginWithMobile view fields to their layout views by id and releases
 * them again, implementing ButterKnife's Unbinder.
 */
package soltabex.me.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import soltabex.me.R;

public class ActivityLoginWithMobile_ViewBinding implements Unbinder {
  private ActivityLoginWithMobile target;

  @UiThread
  public ActivityLoginWithMobile_ViewBinding(ActivityLoginWithMobile target) {
    // The one-argument form searches the window's decor view, so the activity's content must be
    // set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityLoginWithMobile_ViewBinding(ActivityLoginWithMobile target, View source) {
    this.target = target;

    target.layout_back_arrow = Utils.findRequiredViewAsType(source, R.id.layout_back_arrow, "field 'layout_back_arrow'", LinearLayout.class);
    target.txtCountryCode = Utils.findRequiredViewAsType(source, R.id.txtCountryCode, "field 'txtCountryCode'", TextView.class);
    target.llCountryCode = Utils.findRequiredViewAsType(source, R.id.llCountryCode, "field 'llCountryCode'", LinearLayout.class);
    target.edtMobile = Utils.findRequiredViewAsType(source, R.id.edtMobile, "field 'edtMobile'", EditText.class);
    target.BtnNext = Utils.findRequiredViewAsType(source, R.id.BtnNext, "field 'BtnNext'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityLoginWithMobile target = this.target;
    // Clearing target first makes a repeated unbind throw here; after unbind the activity's view
    // fields are null and must not be touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_back_arrow = null;
    target.txtCountryCode = null;
    target.llCountryCode = null;
    target.edtMobile = null;
    target.BtnNext = null;
  }
}
