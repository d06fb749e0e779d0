/*
 * Binds FragmentEarned's RecyclerView, shimmer container and placeholder from its inflated layout,
 * failing at once if any id is missing or of another class. unbind clears the target first, then
 * nulls those three fields, and throws if called a second time.
 */
package soltabex.me.Fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import soltabex.me.R;
import soltabex.me.shimmer.ShimmerFrameLayout;

public class FragmentEarned_ViewBinding implements Unbinder {
  private FragmentEarned target;

  @UiThread
  public FragmentEarned_ViewBinding(FragmentEarned target, View source) {
    this.target = target;

    // The layout id rv_refer_coupon feeds the field rvEarned, so a rename on either side must keep
    // this pairing.
    target.rvEarned = Utils.findRequiredViewAsType(source, R.id.rv_refer_coupon, "field 'rvEarned'", RecyclerView.class);
    target.shimmerView = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container, "field 'shimmerView'", ShimmerFrameLayout.class);
    target.llPlaceHolder = Utils.findRequiredViewAsType(source, R.id.placeholder, "field 'llPlaceHolder'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentEarned target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvEarned = null;
    target.shimmerView = null;
    target.llPlaceHolder = null;
  }
}
