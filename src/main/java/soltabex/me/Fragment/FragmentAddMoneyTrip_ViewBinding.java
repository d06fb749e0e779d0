/*
 * Binds the wallet-amount label, the add-money button text, the amount input and seven
 * preset-amount labels of a FragmentAddMoneyTrip layout to the fragment's fields, then clears them
 * on unbind. Construction runs on the UI thread with the inflated root view. Any missing id or
 * type mismatch throws right away, so the layout and these fields must stay in step. After unbind
 * the fragment's fields are null, and a second unbind throws.
 */
package soltabex.me.Fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import soltabex.me.R;
import soltabex.me.customview.EditTextView;

public class FragmentAddMoneyTrip_ViewBinding implements Unbinder {
  private FragmentAddMoneyTrip target;

  @UiThread
  public FragmentAddMoneyTrip_ViewBinding(FragmentAddMoneyTrip target, View source) {
    this.target = target;

    target.txtWallet_Amount = Utils.findRequiredViewAsType(source, R.id.txtWallet_Amount, "field 'txtWallet_Amount'", TextView.class);
    target.txtAddMoney = Utils.findRequiredViewAsType(source, R.id.txtAddMoney, "field 'txtAddMoney'", TextView.class);
    // The amount input is the app's own EditTextView, while every other field here is a platform
    // TextView, so the layout must declare that custom class for this id.
    target.edtAmount = Utils.findRequiredViewAsType(source, R.id.edtAmount, "field 'edtAmount'", EditTextView.class);
    // The seven preset labels follow one pattern: each field name is the same as its view id, with
    // suffixes 1, 2, 5, 10, 25, 50 and 100.
    target.tv_amount_1 = Utils.findRequiredViewAsType(source, R.id.tv_amount_1, "field 'tv_amount_1'", TextView.class);
    target.tv_amount_2 = Utils.findRequiredViewAsType(source, R.id.tv_amount_2, "field 'tv_amount_2'", TextView.class);
    target.tv_amount_5 = Utils.findRequiredViewAsType(source, R.id.tv_amount_5, "field 'tv_amount_5'", TextView.class);
    target.tv_amount_10 = Utils.findRequiredViewAsType(source, R.id.tv_amount_10, "field 'tv_amount_10'", TextView.class);
    target.tv_amount_25 = Utils.findRequiredViewAsType(source, R.id.tv_amount_25, "field 'tv_amount_25'", TextView.class);
    target.tv_amount_50 = Utils.findRequiredViewAsType(source, R.id.tv_amount_50, "field 'tv_amount_50'", TextView.class);
    target.tv_amount_100 = Utils.findRequiredViewAsType(source, R.id.tv_amount_100, "field 'tv_amount_100'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentAddMoneyTrip target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored target is cleared before the fields are nulled, so a repeated call hits the check
    // above.
    this.target = null;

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
  }
}
