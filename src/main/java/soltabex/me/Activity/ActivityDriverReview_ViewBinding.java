/*
 * Binds the review screen's views into the fields of an ActivityDriverReview and later clears
 * them. The constructor looks up each view by id under a root view and stores it in the matching
 * field on the target. unbind() reverses this by nulling every field it set. It can run only once
 * per binding, because the target reference is dropped on the first call.
 */
package soltabex.me.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.siyamed.shapeimageview.HexagonImageView;

import soltabex.me.R;
import soltabex.me.customview.TextView;
import soltabex.me.shimmer.ShimmerFrameLayout;

/**
 * Holds the activity between binding and unbind; null afterwards marks the binding as already
 * cleared.
 */
public class ActivityDriverReview_ViewBinding implements Unbinder {
  private ActivityDriverReview target;

  @UiThread
  public ActivityDriverReview_ViewBinding(ActivityDriverReview target) {
    // Uses the window's decor view as the search root, so every id anywhere in the activity's
    // layout can be found; the content view must already be set or the lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityDriverReview_ViewBinding(ActivityDriverReview target, View source) {
    this.target = target;

    // Each required lookup throws with the quoted field name in its message if the id is missing
    // or the view is not of the given class, so the layout and these types must stay in step.
    target.rl_review = Utils.findRequiredViewAsType(source, R.id.rl_review, "field 'rl_review'", RelativeLayout.class);
    target.rlMainView = Utils.findRequiredViewAsType(source, R.id.rlMainView, "field 'rlMainView'", RelativeLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // tv_driver_name is the app's own customview TextView, while tvTitle and the other txt fields
    // below are the platform android.widget.TextView; swapping the class here breaks the cast
    // check.
    target.tv_driver_name = Utils.findRequiredViewAsType(source, R.id.tv_driver_name, "field 'tv_driver_name'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", android.widget.TextView.class);
    target.rl_no_reviews = Utils.findRequiredViewAsType(source, R.id.rl_no_reviews, "field 'rl_no_reviews'", RelativeLayout.class);
    target.img_add_image = Utils.findRequiredViewAsType(source, R.id.img_add_image, "field 'img_add_image'", HexagonImageView.class);
    target.layoutEdit = Utils.findRequiredViewAsType(source, R.id.layoutEdit, "field 'layoutEdit'", RelativeLayout.class);
    target.txt_rating = Utils.findRequiredViewAsType(source, R.id.txt_rating, "field 'txt_rating'", android.widget.TextView.class);
    target.txtMobileNo = Utils.findRequiredViewAsType(source, R.id.txtMobileNo, "field 'txtMobileNo'", android.widget.TextView.class);
    target.txt_sucessfull = Utils.findRequiredViewAsType(source, R.id.txt_sucessfull, "field 'txt_sucessfull'", android.widget.TextView.class);
    target.txt_cancelled = Utils.findRequiredViewAsType(source, R.id.txt_cancelled, "field 'txt_cancelled'", android.widget.TextView.class);
    // These three are stored as plain View, with no type check, so any view class with the id is
    // accepted.
    target.lyt_no_item = Utils.findRequiredView(source, R.id.lyt_no_item, "field 'lyt_no_item'");
    target.lyt_failed = Utils.findRequiredView(source, R.id.lyt_failed, "field 'lyt_failed'");
    target.layout_review = Utils.findRequiredView(source, R.id.layout_review, "field 'layout_review'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.shimmer_view_container = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container, "field 'shimmer_view_container'", ShimmerFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityDriverReview target = this.target;
    // A second unbind() lands here, because the first call has already nulled this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields so the binding keeps no link to the activity even
    // if a later step fails.
    this.target = null;

    // Nulling every bound field lets the views be freed while the activity object is still
    // referenced; any field added to the constructor needs a matching line here.
    target.rl_review = null;
    target.rlMainView = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.tv_driver_name = null;
    target.tvTitle = null;
    target.rl_no_reviews = null;
    target.img_add_image = null;
    target.layoutEdit = null;
    target.txt_rating = null;
    target.txtMobileNo = null;
    target.txt_sucessfull = null;
    target.txt_cancelled = null;
    target.lyt_no_item = null;
    target.lyt_failed = null;
    target.layout_review = null;
    target.toolbar = null;
    target.shimmer_view_container = null;
  }
}
