/*
 * Binds seven views of FragmentApplyCoupon's layout to its fields when constructed, and sets them
 * back to null on unbind. These are the coupon recycler, the linearLayout, the shimmer
 * placeholder, the manual entry row with its button, the text input and the progress bar.
 * Construction runs on the UI thread with the inflated root view. Any missing id or mismatched
 * type throws immediately.
 */
package soltabex.me.Fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import soltabex.me.R;
import soltabex.me.shimmer.ShimmerFrameLayout;

public class FragmentApplyCoupon_ViewBinding implements Unbinder {
  private FragmentApplyCoupon target;

  @UiThread
  public FragmentApplyCoupon_ViewBinding(FragmentApplyCoupon target, View source) {
    this.target = target;

    // The fragment's init later overwrites this field with the result of
    // SetRecyclerVerticalFragment for the same id.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
    target.shimmer_coupon_code = Utils.findRequiredViewAsType(source, R.id.shimmer_coupon_code, "field 'shimmer_coupon_code'", ShimmerFrameLayout.class);
    target.Linear_coupon_1 = Utils.findRequiredViewAsType(source, R.id.Linear_coupon_1, "field 'Linear_coupon_1'", LinearLayout.class);
    target.btn_apply_top = Utils.findRequiredViewAsType(source, R.id.btn_apply_top, "field 'btn_apply_top'", TextView.class);
    target.edit_apply_coupon_top = Utils.findRequiredViewAsType(source, R.id.edit_apply_coupon_top, "field 'edit_apply_coupon_top'", EditText.class);
    target.item_progress_bar = Utils.findRequiredViewAsType(source, R.id.item_progress_bar, "field 'item_progress_bar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentApplyCoupon target = this.target;
    // Because the target is cleared first, a second unbind throws here instead of touching the
    // fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.linearLayout = null;
    target.shimmer_coupon_code = null;
    target.Linear_coupon_1 = null;
    target.btn_apply_top = null;
    target.edit_apply_coupon_top = null;
    target.item_progress_bar = null;
  }
}
