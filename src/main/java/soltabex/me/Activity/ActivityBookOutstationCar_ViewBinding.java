/*
 * Binds ActivityBookOutstationCar's view fields to the views in its layout, and clears them again
 * later. The one-argument constructor uses the activity's window decor view as the search root and
 * passes it to the two-argument constructor. That constructor looks up each id under the root and
 * casts the view to the field's type, throwing if an id is absent or has another type. unbind()
 * reverses this: it drops the held activity, then nulls every field the constructor set. It works
 * once only; a second call throws IllegalStateException.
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
import soltabex.me.customview.TextView;

public class ActivityBookOutstationCar_ViewBinding implements Unbinder {
  /**
   * Activity whose fields this instance fills. It is null after unbind(), and unbind() uses that
   * null to detect a repeated call.
   */
  private ActivityBookOutstationCar target;

  @UiThread
  public ActivityBookOutstationCar_ViewBinding(ActivityBookOutstationCar target) {
    // The decor view only contains the layout's ids once the activity's content view has been set.
    // Calling this earlier makes the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityBookOutstationCar_ViewBinding(ActivityBookOutstationCar target, View source) {
    // The target is stored before any lookup. If a lookup throws part way through, the fields
    // assigned before it stay set on the activity.
    this.target = target;

    // The description string passed with each id is what the thrown exception reports when the
    // view is missing or has the wrong type, so keep it in step with the field name.
    target.layout_back_arrow = Utils.findRequiredViewAsType(source, R.id.layout_back_arrow, "field 'layout_back_arrow'", RelativeLayout.class);
    // TextView in this file is soltabex.me.customview.TextView, not the platform widget. The
    // layout must use that custom view for these ids, or the typed lookup throws.
    target.tvPickupLocation = Utils.findRequiredViewAsType(source, R.id.tvPickupLocation, "field 'tvPickupLocation'", TextView.class);
    target.tvDropLocation = Utils.findRequiredViewAsType(source, R.id.tvDropLocation, "field 'tvDropLocation'", TextView.class);
    // ImageView here is the platform widget; only TextView comes from the custom view package in
    // this file.
    target.ivCarIcon = Utils.findRequiredViewAsType(source, R.id.ivCarIcon, "field 'ivCarIcon'", ImageView.class);
    target.tvCarName = Utils.findRequiredViewAsType(source, R.id.tvCarName, "field 'tvCarName'", TextView.class);
    target.tvPickupDate = Utils.findRequiredViewAsType(source, R.id.tvPickupDate, "field 'tvPickupDate'", TextView.class);
    target.tvDropDate = Utils.findRequiredViewAsType(source, R.id.tvDropDate, "field 'tvDropDate'", TextView.class);
    target.tvPackageAndDistance = Utils.findRequiredViewAsType(source, R.id.tvPackageAndDistance, "field 'tvPackageAndDistance'", TextView.class);
    target.tvPricePerKm = Utils.findRequiredViewAsType(source, R.id.tvPricePerKm, "field 'tvPricePerKm'", TextView.class);
    target.tvEstimatedPrice = Utils.findRequiredViewAsType(source, R.id.tvEstimatedPrice, "field 'tvEstimatedPrice'", TextView.class);
    target.tvHideShowFareDetails = Utils.findRequiredViewAsType(source, R.id.tvHideShowFareDetails, "field 'tvHideShowFareDetails'", TextView.class);
    // llFareDetail and the other LinearLayout fields must be real LinearLayouts in the layout. A
    // parent type such as a plain ViewGroup would fail the typed lookup.
    target.llFareDetail = Utils.findRequiredViewAsType(source, R.id.llFareDetail, "field 'llFareDetail'", LinearLayout.class);
    target.tvBaseFare = Utils.findRequiredViewAsType(source, R.id.tvBaseFare, "field 'tvBaseFare'", TextView.class);
    target.tvBaseFarePrice = Utils.findRequiredViewAsType(source, R.id.tvBaseFarePrice, "field 'tvBaseFarePrice'", TextView.class);
    target.tvTaxesAndFees = Utils.findRequiredViewAsType(source, R.id.tvTaxesAndFees, "field 'tvTaxesAndFees'", TextView.class);
    target.tvDriverAllowance = Utils.findRequiredViewAsType(source, R.id.tvDriverAllowance, "field 'tvDriverAllowance'", TextView.class);
    target.tvNightAllowance = Utils.findRequiredViewAsType(source, R.id.tvNightAllowance, "field 'tvNightAllowance'", TextView.class);
    target.tvTaxes = Utils.findRequiredViewAsType(source, R.id.tvTaxes, "field 'tvTaxes'", TextView.class);
    target.tvDiscountAmount = Utils.findRequiredViewAsType(source, R.id.tvDiscountAmount, "field 'tvDiscountAmount'", TextView.class);
    target.tvCouponCode = Utils.findRequiredViewAsType(source, R.id.tvCouponCode, "field 'tvCouponCode'", TextView.class);
    target.llCouponDetail = Utils.findRequiredViewAsType(source, R.id.llCouponDetail, "field 'llCouponDetail'", LinearLayout.class);
    target.tvEstimatedFare = Utils.findRequiredViewAsType(source, R.id.tvEstimatedFare, "field 'tvEstimatedFare'", TextView.class);
    target.tvRuleAdditionalHour = Utils.findRequiredViewAsType(source, R.id.tvRuleAdditionalHour, "field 'tvRuleAdditionalHour'", TextView.class);
    target.tvRuleExtraKm = Utils.findRequiredViewAsType(source, R.id.tvRuleExtraKm, "field 'tvRuleExtraKm'", TextView.class);
    target.tvRuleDriverAllowance = Utils.findRequiredViewAsType(source, R.id.tvRuleDriverAllowance, "field 'tvRuleDriverAllowance'", TextView.class);
    target.tvRuleNightAllowance = Utils.findRequiredViewAsType(source, R.id.tvRuleNightAllowance, "field 'tvRuleNightAllowance'", TextView.class);
    target.tvRuleExtraFare = Utils.findRequiredViewAsType(source, R.id.tvRuleExtraFare, "field 'tvRuleExtraFare'", TextView.class);
    target.llNightTimeAllowance = Utils.findRequiredViewAsType(source, R.id.llNightTimeAllowance, "field 'llNightTimeAllowance'", LinearLayout.class);
    target.ll_coupon = Utils.findRequiredViewAsType(source, R.id.ll_coupon, "field 'll_coupon'", LinearLayout.class);
    target.caption_coupon = Utils.findRequiredViewAsType(source, R.id.caption_coupon, "field 'caption_coupon'", TextView.class);
    target.tv_promocode = Utils.findRequiredViewAsType(source, R.id.tv_promocode, "field 'tv_promocode'", TextView.class);
    target.iv_close_coupon = Utils.findRequiredViewAsType(source, R.id.iv_close_coupon, "field 'iv_close_coupon'", ImageView.class);
    target.ll_setup_payment = Utils.findRequiredViewAsType(source, R.id.ll_setup_payment, "field 'll_setup_payment'", LinearLayout.class);
    target.tv_payment = Utils.findRequiredViewAsType(source, R.id.tv_payment, "field 'tv_payment'", TextView.class);
    target.tv_payment_type = Utils.findRequiredViewAsType(source, R.id.tv_payment_type, "field 'tv_payment_type'", TextView.class);
    // Last lookup. Adding a bound field means adding both a lookup here and a matching null
    // assignment in unbind(); without the second, the field keeps its view referenced.
    target.tvConfirmAndBook = Utils.findRequiredViewAsType(source, R.id.tvConfirmAndBook, "field 'tvConfirmAndBook'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityBookOutstationCar target = this.target;
    // A repeated call fails fast here. this.target is cleared before the fields, so a second call
    // always sees null even though the activity's fields were already nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field assigned in the constructor is nulled here. Order does not matter, but a field
    // the constructor sets and this list omits would stay bound.
    target.layout_back_arrow = null;
    target.tvPickupLocation = null;
    target.tvDropLocation = null;
    target.ivCarIcon = null;
    target.tvCarName = null;
    target.tvPickupDate = null;
    target.tvDropDate = null;
    target.tvPackageAndDistance = null;
    target.tvPricePerKm = null;
    target.tvEstimatedPrice = null;
    target.tvHideShowFareDetails = null;
    target.llFareDetail = null;
    target.tvBaseFare = null;
    target.tvBaseFarePrice = null;
    target.tvTaxesAndFees = null;
    target.tvDriverAllowance = null;
    target.tvNightAllowance = null;
    target.tvTaxes = null;
    target.tvDiscountAmount = null;
    target.tvCouponCode = null;
    target.llCouponDetail = null;
    target.tvEstimatedFare = null;
    target.tvRuleAdditionalHour = null;
    target.tvRuleExtraKm = null;
    target.tvRuleDriverAllowance = null;
    target.tvRuleNightAllowance = null;
    target.tvRuleExtraFare = null;
    target.llNightTimeAllowance = null;
    target.ll_coupon = null;
    target.caption_coupon = null;
    target.tv_promocode = null;
    target.iv_close_coupon = null;
    target.ll_setup_payment = null;
    target.tv_payment = null;
    target.tv_payment_type = null;
    target.tvConfirmAndBook = null;
  }
}
