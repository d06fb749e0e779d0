/*
 * Connects the ActivityMultipleStopAdd fields to the views of its layout and releases them,
 * implementing ButterKnife's Unbinder: the constructor finds eleven views by id under a root view,
 * and unbind sets the same eleven fields back to null.
 */
package soltabex.me.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import soltabex.me.R;

public class ActivityMultipleStopAdd_ViewBinding implements Unbinder {
  private ActivityMultipleStopAdd target;

  @UiThread
  public ActivityMultipleStopAdd_ViewBinding(ActivityMultipleStopAdd target) {
    // The one-argument form searches the activity's decor view, so it works only after the
    // activity's content has been attached to the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityMultipleStopAdd_ViewBinding(ActivityMultipleStopAdd target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another class throws, and the quoted
    // field name appears in the error.
    target.tv_confirm_route = Utils.findRequiredViewAsType(source, R.id.tv_confirm_route, "field 'tv_confirm_route'", TextView.class);
    target.tv_route_messege = Utils.findRequiredViewAsType(source, R.id.tv_route_messege, "field 'tv_route_messege'", TextView.class);
    target.tv_pickup = Utils.findRequiredViewAsType(source, R.id.tv_pickup, "field 'tv_pickup'", TextView.class);
    target.tv_drop = Utils.findRequiredViewAsType(source, R.id.tv_drop, "field 'tv_drop'", TextView.class);
    target.tv_addstop = Utils.findRequiredViewAsType(source, R.id.tv_addstop, "field 'tv_addstop'", TextView.class);
    target.img_drop = Utils.findRequiredViewAsType(source, R.id.img_drop, "field 'img_drop'", ImageView.class);
    target.img_drop_remove = Utils.findRequiredViewAsType(source, R.id.img_drop_remove, "field 'img_drop_remove'", ImageView.class);
    target.img_addstop = Utils.findRequiredViewAsType(source, R.id.img_addstop, "field 'img_addstop'", ImageView.class);
    target.img_addstop_remove = Utils.findRequiredViewAsType(source, R.id.img_addstop_remove, "field 'img_addstop_remove'", ImageView.class);
    target.img_swipe = Utils.findRequiredViewAsType(source, R.id.img_swipe, "field 'img_swipe'", ImageView.class);
    target.ly_back = Utils.findRequiredViewAsType(source, R.id.ly_back, "field 'ly_back'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityMultipleStopAdd target = this.target;
    // Clearing target first makes a repeated unbind throw here instead of nulling fields twice;
    // after unbind the activity's view fields are null, so they must not be used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_confirm_route = null;
    target.tv_route_messege = null;
    target.tv_pickup = null;
    target.tv_drop = null;
    target.tv_addstop = null;
    target.img_drop = null;
    target.img_drop_remove = null;
    target.img_addstop = null;
    target.img_addstop_remove = null;
    target.img_swipe = null;
    target.ly_back = null;
  }
}
