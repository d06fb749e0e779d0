/*
 * Looks up eleven views of the driver search screen and stores them in ActivitySearchDriver's
 * fields: a CircularFrameLayout, two images, a toolbar, a close image, a map container, a
 * RippleBackground, a DonutProgress, a slider and a no-cabs panel with its text. Unbind clears the
 * same fields. Lookups throw on a missing id or a mismatched class, so the layout must use exactly
 * these classes, including the support-library Toolbar rather than the framework one.
 */
package soltabex.me.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import soltabex.me.R;
import soltabex.me.Utility.DonutProgress;
import soltabex.me.customanimation.CircularFrameLayout;
import soltabex.me.customview.RippleBackground;

public class ActivitySearchDriver_ViewBinding implements Unbinder {
  private ActivitySearchDriver target;

  @UiThread
  public ActivitySearchDriver_ViewBinding(ActivitySearchDriver target) {
    // Uses the window's decor view as the search root, which contains the screen's views only once
    // the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivitySearchDriver_ViewBinding(ActivitySearchDriver target, View source) {
    this.target = target;

    target.cf_layout = Utils.findRequiredViewAsType(source, R.id.cf_layout, "field 'cf_layout'", CircularFrameLayout.class);
    target.iv_to = Utils.findRequiredViewAsType(source, R.id.iv_to, "field 'iv_to'", ImageView.class);
    target.iv_from = Utils.findRequiredViewAsType(source, R.id.iv_from, "field 'iv_from'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.iv_close = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'iv_close'", ImageView.class);
    target.rl_circle_map = Utils.findRequiredViewAsType(source, R.id.rl_circle_map, "field 'rl_circle_map'", RelativeLayout.class);
    target.rb_effect = Utils.findRequiredViewAsType(source, R.id.rb_effect, "field 'rb_effect'", RippleBackground.class);
    target.dp_time_count = Utils.findRequiredViewAsType(source, R.id.dp_time_count, "field 'dp_time_count'", DonutProgress.class);
    target.ll_slider_view = Utils.findRequiredViewAsType(source, R.id.ll_slider_view, "field 'll_slider_view'", LinearLayout.class);
    target.ll_nocabs = Utils.findRequiredViewAsType(source, R.id.ll_nocabs, "field 'll_nocabs'", LinearLayout.class);
    target.tv_nocabs_goit = Utils.findRequiredViewAsType(source, R.id.tv_nocabs_goit, "field 'tv_nocabs_goit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivitySearchDriver target = this.target;
    // The target field tracks whether the binding is live. Unbind nulls it before the fields, so
    // calling unbind again throws IllegalStateException instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cf_layout = null;
    target.iv_to = null;
    target.iv_from = null;
    target.toolbar = null;
    target.iv_close = null;
    target.rl_circle_map = null;
    target.rb_effect = null;
    target.dp_time_count = null;
    target.ll_slider_view = null;
    target.ll_nocabs = null;
    target.tv_nocabs_goit = null;
  }
}
