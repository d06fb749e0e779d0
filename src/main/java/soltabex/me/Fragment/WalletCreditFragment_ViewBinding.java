/*
 * Connects the fragment's annotated view fields to views in an inflated layout, and clears them
 * again on unbind. The constructor looks up each id in the source view with ButterKnife's required
 * lookups, which fail when an id is missing. unbind clears the stored target first, then nulls
 * each field.
 */
package soltabex.me.Fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import soltabex.me.R;
import soltabex.me.shimmer.ShimmerFrameLayout;

public class WalletCreditFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind and set to null there.
   */
  private WalletCreditFragment target;

  @UiThread
  public WalletCreditFragment_ViewBinding(WalletCreditFragment target, View source) {
    this.target = target;

    target.ll_wallet_all = Utils.findRequiredViewAsType(source, R.id.ll_wallet_all, "field 'll_wallet_all'", LinearLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.lyt_no_item = Utils.findRequiredView(source, R.id.lyt_no_item, "field 'lyt_no_item'");
    target.lyt_failed = Utils.findRequiredView(source, R.id.lyt_failed, "field 'lyt_failed'");
    target.shimmer_view_container = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container, "field 'shimmer_view_container'", ShimmerFrameLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletCreditFragment target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_wallet_all = null;
    target.swipeRefreshLayout = null;
    target.lyt_no_item = null;
    target.lyt_failed = null;
    target.shimmer_view_container = null;
    target.recyclerView = null;
  }
}
