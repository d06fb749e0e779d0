/*
 * Wires twenty-five views of the rental booking screen into fields of ActivityRentalRentCar and
 * nulls them again on unbind. The views cover the back arrow, the pickup text, the package and cab
 * panels, the price and car details, a shimmer container, the person-count field, the coupon row,
 * the payment row and the accept button. Construction binds once, and unbind may then run once;
 * the target field records which of the two states holds.
 */
package soltabex.me.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import soltabex.me.R;
import soltabex.me.customview.EditTextView;
import soltabex.me.customview.TextView;
import soltabex.me.shimmer.ShimmerFrameLayout;

public class ActivityRentalRentCar_ViewBinding implements Unbinder {
  private ActivityRentalRentCar target;

  @UiThread
  public ActivityRentalRentCar_ViewBinding(ActivityRentalRentCar target) {
    // Searches from the window's decor view, which holds nothing from the layout until
    // setContentView has run, so this form must come after the content is set or the first lookup
    // throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityRentalRentCar_ViewBinding(ActivityRentalRentCar target, View source) {
    // The target is stored before the lookups. If one lookup throws, construction fails and no
    // binder is returned, but fields assigned before the failing lookup keep their views.
    this.target = target;

    // Each lookup resolves the id under source and casts the view to the given class. A missing id
    // or a view of another class throws IllegalStateException carrying the quoted field
    // description, so the layout must keep every one of these ids with a matching view class.
    target.layout_back_arrow = Utils.findRequiredViewAsType(source, R.id.layout_back_arrow, "field 'layout_back_arrow'", RelativeLayout.class);
    // TextView here is the app's own soltabex.me.customview.TextView, not the Android widget. A
    // plain android.widget.TextView in the layout under these ids fails the type check.
    target.tvPickupLocation = Utils.findRequiredViewAsType(source, R.id.tvPickupLocation, "field 'tvPickupLocation'", TextView.class);
    target.ll_package_selected = Utils.findRequiredViewAsType(source, R.id.ll_package_selected, "field 'll_package_selected'", LinearLayout.class);
    target.ll_package_list = Utils.findRequiredViewAsType(source, R.id.ll_package_list, "field 'll_package_list'", LinearLayout.class);
    target.tvSelectedPackage = Utils.findRequiredViewAsType(source, R.id.tvSelectedPackage, "field 'tvSelectedPackage'", TextView.class);
    target.ll_cab_list = Utils.findRequiredViewAsType(source, R.id.ll_cab_list, "field 'll_cab_list'", LinearLayout.class);
    target.ll_cablist_view = Utils.findRequiredViewAsType(source, R.id.ll_cablist_view, "field 'll_cablist_view'", LinearLayout.class);
    target.ll_cabdetail_view = Utils.findRequiredViewAsType(source, R.id.ll_cabdetail_view, "field 'll_cabdetail_view'", LinearLayout.class);
    target.ll_fare_deatil_rule = Utils.findRequiredViewAsType(source, R.id.ll_fare_deatil_rule, "field 'll_fare_deatil_rule'", LinearLayout.class);
    target.ll_select_cabdetail = Utils.findRequiredViewAsType(source, R.id.ll_select_cabdetail, "field 'll_select_cabdetail'", LinearLayout.class);
    target.tv_package_price = Utils.findRequiredViewAsType(source, R.id.tv_package_price, "field 'tv_package_price'", TextView.class);
    target.tv_carname_time = Utils.findRequiredViewAsType(source, R.id.tv_carname_time, "field 'tv_carname_time'", TextView.class);
    target.iv_car_icon = Utils.findRequiredViewAsType(source, R.id.iv_car_icon, "field 'iv_car_icon'", ImageView.class);
    // ShimmerFrameLayout and EditTextView are the app's own classes, so the layout must declare
    // exactly these types under these ids or binding throws.
    target.shimmer_view_container = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container, "field 'shimmer_view_container'", ShimmerFrameLayout.class);
    target.llBookCab = Utils.findRequiredViewAsType(source, R.id.llBookCab, "field 'llBookCab'", LinearLayout.class);
    target.llNoOfPerson = Utils.findRequiredViewAsType(source, R.id.llNoOfPerson, "field 'llNoOfPerson'", LinearLayout.class);
    target.etNoOfPerson = Utils.findRequiredViewAsType(source, R.id.etNoOfPerson, "field 'etNoOfPerson'", EditTextView.class);
    target.ll_coupon = Utils.findRequiredViewAsType(source, R.id.ll_coupon, "field 'll_coupon'", LinearLayout.class);
    target.caption_coupon = Utils.findRequiredViewAsType(source, R.id.caption_coupon, "field 'caption_coupon'", TextView.class);
    target.tv_promocode = Utils.findRequiredViewAsType(source, R.id.tv_promocode, "field 'tv_promocode'", TextView.class);
    target.iv_close_coupon = Utils.findRequiredViewAsType(source, R.id.iv_close_coupon, "field 'iv_close_coupon'", ImageView.class);
    target.ll_setup_payment = Utils.findRequiredViewAsType(source, R.id.ll_setup_payment, "field 'll_setup_payment'", LinearLayout.class);
    target.tv_payment = Utils.findRequiredViewAsType(source, R.id.tv_payment, "field 'tv_payment'", TextView.class);
    target.tv_payment_type = Utils.findRequiredViewAsType(source, R.id.tv_payment_type, "field 'tv_payment_type'", TextView.class);
    target.tv_accept = Utils.findRequiredViewAsType(source, R.id.tv_accept, "field 'tv_accept'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityRentalRentCar target = this.target;
    // this.target doubles as the bound/unbound flag. It is cleared before the fields, so a
    // repeated unbind throws instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to the view tree. Any activity code that
    // touches these fields after unbind gets null.
    target.layout_back_arrow = null;
    target.tvPickupLocation = null;
    target.ll_package_selected = null;
    target.ll_package_list = null;
    target.tvSelectedPackage = null;
    target.ll_cab_list = null;
    target.ll_cablist_view = null;
    target.ll_cabdetail_view = null;
    target.ll_fare_deatil_rule = null;
    target.ll_select_cabdetail = null;
    target.tv_package_price = null;
    target.tv_carname_time = null;
    target.iv_car_icon = null;
    target.shimmer_view_container = null;
    target.llBookCab = null;
    target.llNoOfPerson = null;
    target.etNoOfPerson = null;
    target.ll_coupon = null;
    target.caption_coupon = null;
    target.tv_promocode = null;
    target.iv_close_coupon = null;
    target.ll_setup_payment = null;
    target.tv_payment = null;
    target.tv_payment_type = null;
    target.tv_accept = null;
  }
}
