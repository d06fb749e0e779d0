/*
 * Binds each view field of CityPackageFragment to its view from the inflated layout, and clears
 * those fields again on unbind. The constructor looks up each id in source, casting where a
 * concrete type is needed, and fails with the quoted field description if a required view is
 * missing. unbind may run once; a second call throws because target is already cleared.
 */
package soltabex.me.Fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import soltabex.me.R;
import soltabex.me.customview.EditTextView;
import soltabex.me.customview.TextView;
import soltabex.me.shimmer.ShimmerFrameLayout;

public class CityPackageFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, which is how a repeated unbind is detected.
   */
  private CityPackageFragment target;

  @UiThread
  public CityPackageFragment_ViewBinding(CityPackageFragment target, View source) {
    this.target = target;

    target.edit_location = Utils.findRequiredViewAsType(source, R.id.edit_location, "field 'edit_location'", EditTextView.class);
    target.txt_Go = Utils.findRequiredViewAsType(source, R.id.txt_Go, "field 'txt_Go'", TextView.class);
    target.rl_review = Utils.findRequiredViewAsType(source, R.id.rl_review, "field 'rl_review'", RelativeLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.linear_datanotfound = Utils.findRequiredViewAsType(source, R.id.linear_datanotfound, "field 'linear_datanotfound'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // lyt_no_item and lyt_failed are declared as plain View, so no cast is needed.
    target.lyt_no_item = Utils.findRequiredView(source, R.id.lyt_no_item, "field 'lyt_no_item'");
    target.lyt_failed = Utils.findRequiredView(source, R.id.lyt_failed, "field 'lyt_failed'");
    target.shimmer_view_container = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container, "field 'shimmer_view_container'", ShimmerFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CityPackageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the bindings count as released for any later unbind call.
    this.target = null;

    target.edit_location = null;
    target.txt_Go = null;
    target.rl_review = null;
    target.swipeRefreshLayout = null;
    target.linear_datanotfound = null;
    target.recyclerView = null;
    target.lyt_no_item = null;
    target.lyt_failed = null;
    target.shimmer_view_container = null;
  }
}
