/*
 * Connects an AddMoneyFragment's view fields to the views of its inflated layout. The constructor
 * finds each view by id in source and stores it on the target, and unbind sets those same fields
 * back to null. The binding must be built after the layout exists, and unbind may run only once.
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

public class AddMoneyFragment_ViewBinding implements Unbinder {
  private AddMoneyFragment target;

  /**
   * Each lookup throws if the id is absent from source or the view is not of the requested type,
   * and the error names the field from the description string.
   */
  @UiThread
  public AddMoneyFragment_ViewBinding(AddMoneyFragment target, View source) {
    this.target = target;

    target.txtWallet_Amount = Utils.findRequiredViewAsType(source, R.id.txtWallet_Amount, "field 'txtWallet_Amount'", TextView.class);
    target.txtAddMoney = Utils.findRequiredViewAsType(source, R.id.txtAddMoney, "field 'txtAddMoney'", TextView.class);
    target.edtAmount = Utils.findRequiredViewAsType(source, R.id.edtAmount, "field 'edtAmount'", EditTextView.class);
    target.tv_amount_1 = Utils.findRequiredViewAsType(source, R.id.tv_amount_1, "field 'tv_amount_1'", TextView.class);
    target.tv_amount_2 = Utils.findRequiredViewAsType(source, R.id.tv_amount_2, "field 'tv_amount_2'", TextView.class);
    target.tv_amount_5 = Utils.findRequiredViewAsType(source, R.id.tv_amount_5, "field 'tv_amount_5'", TextView.class);
    target.tv_amount_10 = Utils.findRequiredViewAsType(source, R.id.tv_amount_10, "field 'tv_amount_10'", TextView.class);
    target.tv_amount_25 = Utils.findRequiredViewAsType(source, R.id.tv_amount_25, "field 'tv_amount_25'", TextView.class);
    target.tv_amount_50 = Utils.findRequiredViewAsType(source, R.id.tv_amount_50, "field 'tv_amount_50'", TextView.class);
    target.tv_amount_100 = Utils.findRequiredViewAsType(source, R.id.tv_amount_100, "field 'tv_amount_100'", TextView.class);
    target.rlMainView = Utils.findRequiredViewAsType(source, R.id.rlMainView, "field 'rlMainView'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read and this.target cleared before the fields are nulled, so a second unbind
    // finds null and throws instead of running again.
    AddMoneyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields removes the fragment's references to the views bound in the constructor.
    target.txtWallet_Amount = null;
    target.txtAddMoney = null;
    target.edtAmount = null;
    target.tv_amount_1 = null;
    target.tv_amount_2 = null;
    target.tv_amount_5 = null;
    target.tv_amount_10 = null;
    target.tv_amount_25 = null;
    target.tv_amount_50 = null;
    target.tv_amount_100 = null;
    target.rlMainView = null;
    target.tvTitle = null;
  }
}
