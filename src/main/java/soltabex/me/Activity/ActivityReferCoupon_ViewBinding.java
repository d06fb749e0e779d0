/*
 * Binds the refer-coupon screen's tab bar, back icon, pager and earnings text to its fields, and
 * clears them again. The one-argument constructor searches the activity window's decor view. The
 * two-argument constructor searches the given view, and ButterKnife throws if an id is missing or
 * bound to another type. unbind drops the stored target first and then nulls the four fields.
 */
package soltabex.me.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import soltabex.me.R;

public class ActivityReferCoupon_ViewBinding implements Unbinder {
  private ActivityReferCoupon target;

  @UiThread
  public ActivityReferCoupon_ViewBinding(ActivityReferCoupon target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityReferCoupon_ViewBinding(ActivityReferCoupon target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout_refer_coupon, "field 'tabLayout'", TabLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager_refer_coupon, "field 'viewPager'", ViewPager.class);
    target.tv_earning_amount = Utils.findRequiredViewAsType(source, R.id.tv_earning_amount, "field 'tv_earning_amount'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ActivityReferCoupon target = this.target;
    // A null target means the bindings were already cleared, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.ivBack = null;
    target.viewPager = null;
    target.tv_earning_amount = null;
  }
}
