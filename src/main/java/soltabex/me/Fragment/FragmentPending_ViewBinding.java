/*
 * Connects a FragmentPending's fields to views in its inflated layout. The constructor looks up a
 * recycler list, a shimmer container, a placeholder layout and a progress frame by id, casts each
 * to its field's type and assigns it. unbind() then sets each of those fields back to null and
 * drops its reference to the fragment.
 */
package soltabex.me.Fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import soltabex.me.R;
import soltabex.me.shimmer.ShimmerFrameLayout;

public class FragmentPending_ViewBinding implements Unbinder {
  private FragmentPending target;

  @UiThread
  public FragmentPending_ViewBinding(FragmentPending target, View source) {
    this.target = target;

    target.rvEarned = Utils.findRequiredViewAsType(source, R.id.rv_refer_coupon, "field 'rvEarned'", RecyclerView.class);
    target.shimmerView = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container, "field 'shimmerView'", ShimmerFrameLayout.class);
    target.llPlaceHolder = Utils.findRequiredViewAsType(source, R.id.placeholder, "field 'llPlaceHolder'", LinearLayout.class);
    target.progress_bar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progress_bar'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentPending target = this.target;
    // A second unbind() finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvEarned = null;
    target.shimmerView = null;
    target.llPlaceHolder = null;
    target.progress_bar = null;
  }
}
