/*
 * Binds three views of an ActivityPackageInfo to its fields and later clears them. The
 * one-argument constructor searches the activity window's decor view. The two-argument constructor
 * looks up each id in the given view, and ButterKnife throws if a view is missing or has another
 * type. unbind nulls the stored target and then the three fields, so calling it a second time
 * throws IllegalStateException.
 */
package soltabex.me.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import soltabex.me.R;
import soltabex.me.customview.TextView;

public class ActivityPackageInfo_ViewBinding implements Unbinder {
  private ActivityPackageInfo target;

  @UiThread
  public ActivityPackageInfo_ViewBinding(ActivityPackageInfo target) {
    // The decor view is the root of the whole window, so every id in the activity's layout can be
    // found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityPackageInfo_ViewBinding(ActivityPackageInfo target, View source) {
    this.target = target;

    target.layout_back_arrow = Utils.findRequiredViewAsType(source, R.id.layout_back_arrow, "field 'layout_back_arrow'", RelativeLayout.class);
    target.tvPackageName = Utils.findRequiredViewAsType(source, R.id.tvPackageName, "field 'tvPackageName'", TextView.class);
    target.tvPackageDescription = Utils.findRequiredViewAsType(source, R.id.tvPackageDescription, "field 'tvPackageDescription'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ActivityPackageInfo target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_back_arrow = null;
    target.tvPackageName = null;
    target.tvPackageDescription = null;
  }
}
