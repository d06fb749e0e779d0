/*
 * Connects UpcomingFragment's seven view fields to views found by id, and clears them on unbind.
 * These are a list, its swipe-refresh container, empty and failure placeholders and a shimmer
 * container. Binding happens once in the constructor, and unbind may be called only once.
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

public class UpcomingFragment_ViewBinding implements Unbinder {
  private UpcomingFragment target;

  @UiThread
  public UpcomingFragment_ViewBinding(UpcomingFragment target, View source) {
    this.target = target;

    target.ll_main_upcoming = Utils.findRequiredViewAsType(source, R.id.ll_main_upcoming, "field 'll_main_upcoming'", LinearLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // lyt_no_item and lyt_failed are fetched as plain views with no type check, while the other
    // fields are also checked against their class.
    target.lyt_no_item = Utils.findRequiredView(source, R.id.lyt_no_item, "field 'lyt_no_item'");
    target.lyt_failed = Utils.findRequiredView(source, R.id.lyt_failed, "field 'lyt_failed'");
    target.linear_datanotfound_booking = Utils.findRequiredViewAsType(source, R.id.linear_datanotfound_booking, "field 'linear_datanotfound_booking'", LinearLayout.class);
    target.shimmer_view_container = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container, "field 'shimmer_view_container'", ShimmerFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpcomingFragment target = this.target;
    // A null target means unbind has already run, so a repeat call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the fragment outlive its views without keeping them referenced.
    target.ll_main_upcoming = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.lyt_no_item = null;
    target.lyt_failed = null;
    target.linear_datanotfound_booking = null;
    target.shimmer_view_container = null;
  }
}
