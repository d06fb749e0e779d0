/*
 * Binds the five view fields of ChangeMobileNoFragment from an inflated layout and clears them
 * again. The constructor looks up each id in the source view and casts it to the field's type, and
 * ButterKnife throws if the view is missing or has another type. unbind works only once.
 */
package soltabex.me.Fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import soltabex.me.R;
import soltabex.me.customview.EditTextView;

public class ChangeMobileNoFragment_ViewBinding implements Unbinder {
  private ChangeMobileNoFragment target;

  @UiThread
  public ChangeMobileNoFragment_ViewBinding(ChangeMobileNoFragment target, View source) {
    this.target = target;

    target.txtCountryCode = Utils.findRequiredViewAsType(source, R.id.txtCountryCode, "field 'txtCountryCode'", TextView.class);
    target.txt_change_pass = Utils.findRequiredViewAsType(source, R.id.txt_change_pass, "field 'txt_change_pass'", TextView.class);
    target.edtMobile = Utils.findRequiredViewAsType(source, R.id.edtMobile, "field 'edtMobile'", EditTextView.class);
    target.rlMainView = Utils.findRequiredViewAsType(source, R.id.rlMainView, "field 'rlMainView'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeMobileNoFragment target = this.target;
    // Setting target to null marks the binding as cleared, so a second unbind call fails at this
    // check instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtCountryCode = null;
    target.txt_change_pass = null;
    target.edtMobile = null;
    target.rlMainView = null;
    target.tvTitle = null;
  }
}
