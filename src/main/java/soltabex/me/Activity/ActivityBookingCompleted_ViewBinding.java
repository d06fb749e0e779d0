/*
 * Binds ActivityBookingCompleted's view fields to the views in its layout and releases them again.
 * The one-argument constructor searches the activity's window decor view, and the two-argument one
 * can search any given root. Each field is looked up by id and cast to its declared type, which
 * includes a circular frame layout, a CardView, a support Toolbar and a custom rating bar. A
 * missing or wrongly typed view throws during construction. unbind() may be called once: it drops
 * the stored activity, then nulls each bound field, and a repeat call throws
 * IllegalStateException.
 */
package soltabex.me.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import soltabex.me.R;
import soltabex.me.customanimation.CircularFrameLayout;
import soltabex.me.customview.CustomRatingBar;

public class ActivityBookingCompleted_ViewBinding implements Unbinder {
  /**
   * Activity being bound. Set by the constructor and cleared first in unbind(), so its null value
   * marks bindings that have already been released.
   */
  private ActivityBookingCompleted target;

  @UiThread
  public ActivityBookingCompleted_ViewBinding(ActivityBookingCompleted target) {
    // Only works after the activity's content view is set; before that the decor view holds none
    // of the required ids and the first lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityBookingCompleted_ViewBinding(ActivityBookingCompleted target, View source) {
    // Stored before any lookup. If a later lookup throws, the fields already assigned stay set on
    // the activity.
    this.target = target;

    // CircularFrameLayout comes from the app's custom animation package. The view with this id
    // must be that class, or the typed lookup throws.
    target.cf_layout = Utils.findRequiredViewAsType(source, R.id.cf_layout, "field 'cf_layout'", CircularFrameLayout.class);
    target.iv_to = Utils.findRequiredViewAsType(source, R.id.iv_to, "field 'iv_to'", ImageView.class);
    target.iv_from = Utils.findRequiredViewAsType(source, R.id.iv_from, "field 'iv_from'", ImageView.class);
    // CardView and Toolbar are the support-library v7 classes imported above. The layout must use
    // those same classes for these ids; the framework Toolbar would not match the cast.
    target.search_bar = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'search_bar'", CardView.class);
    target.rl_searchbar = Utils.findRequiredViewAsType(source, R.id.rl_searchbar, "field 'rl_searchbar'", LinearLayout.class);
    // TextView in this file is the platform android.widget.TextView, unlike the custom TextView
    // used by the outstation booking binding. Layout views with these ids must be platform
    // TextViews or subclasses of it.
    target.tv_pickup = Utils.findRequiredViewAsType(source, R.id.tv_pickup, "field 'tv_pickup'", TextView.class);
    target.tv_drop = Utils.findRequiredViewAsType(source, R.id.tv_drop, "field 'tv_drop'", TextView.class);
    target.cv_drop = Utils.findRequiredViewAsType(source, R.id.cv_drop, "field 'cv_drop'", LinearLayout.class);
    target.cv_pickup = Utils.findRequiredViewAsType(source, R.id.cv_pickup, "field 'cv_pickup'", LinearLayout.class);
    target.ly_stop_view = Utils.findRequiredViewAsType(source, R.id.ly_stop_view, "field 'ly_stop_view'", LinearLayout.class);
    target.cv_stop = Utils.findRequiredViewAsType(source, R.id.cv_stop, "field 'cv_stop'", LinearLayout.class);
    target.tv_stop = Utils.findRequiredViewAsType(source, R.id.tv_stop, "field 'tv_stop'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ll_tab_layout = Utils.findRequiredViewAsType(source, R.id.ll_tab_layout, "field 'll_tab_layout'", LinearLayout.class);
    target.tv_currency = Utils.findRequiredViewAsType(source, R.id.tv_currency, "field 'tv_currency'", TextView.class);
    target.tv_travel_km = Utils.findRequiredViewAsType(source, R.id.tv_travel_km, "field 'tv_travel_km'", TextView.class);
    target.tv_travel_time = Utils.findRequiredViewAsType(source, R.id.tv_travel_time, "field 'tv_travel_time'", TextView.class);
    target.ll_driver_call = Utils.findRequiredViewAsType(source, R.id.ll_driver_call, "field 'll_driver_call'", LinearLayout.class);
    target.llShareRide = Utils.findRequiredViewAsType(source, R.id.llShareRide, "field 'llShareRide'", LinearLayout.class);
    target.ll_receipt = Utils.findRequiredViewAsType(source, R.id.ll_receipt, "field 'll_receipt'", LinearLayout.class);
    target.ll_more = Utils.findRequiredViewAsType(source, R.id.ll_more, "field 'll_more'", LinearLayout.class);
    target.rl_driver = Utils.findRequiredViewAsType(source, R.id.rl_driver, "field 'rl_driver'", RelativeLayout.class);
    // The only untyped lookup here: v_divider is taken as a plain View, so any view class with
    // this id satisfies it. Only its absence makes it fail.
    target.v_divider = Utils.findRequiredView(source, R.id.v_divider, "field 'v_divider'");
    target.ll_arrive = Utils.findRequiredViewAsType(source, R.id.ll_arrive, "field 'll_arrive'", LinearLayout.class);
    target.tv_arrive_time = Utils.findRequiredViewAsType(source, R.id.tv_arrive_time, "field 'tv_arrive_time'", TextView.class);
    target.ll_tabs = Utils.findRequiredViewAsType(source, R.id.ll_tabs, "field 'll_tabs'", LinearLayout.class);
    target.tv_driver_status = Utils.findRequiredViewAsType(source, R.id.tv_driver_status, "field 'tv_driver_status'", TextView.class);
    target.tv_car_name = Utils.findRequiredViewAsType(source, R.id.tv_car_name, "field 'tv_car_name'", TextView.class);
    target.tv_car_makemodel = Utils.findRequiredViewAsType(source, R.id.tv_car_makemodel, "field 'tv_car_makemodel'", TextView.class);
    target.tv_licenseplate = Utils.findRequiredViewAsType(source, R.id.tv_licenseplate, "field 'tv_licenseplate'", TextView.class);
    target.tv_car_registration_number = Utils.findRequiredViewAsType(source, R.id.tv_car_registration_number, "field 'tv_car_registration_number'", TextView.class);
    // The rating bar must be the app's CustomRatingBar; a platform RatingBar under this id would
    // fail the cast.
    target.cr_driver_rating = Utils.findRequiredViewAsType(source, R.id.cr_driver_rating, "field 'cr_driver_rating'", CustomRatingBar.class);
    target.tv_otp = Utils.findRequiredViewAsType(source, R.id.tv_otp, "field 'tv_otp'", TextView.class);
    target.iv_driver_car_icon = Utils.findRequiredViewAsType(source, R.id.iv_driver_car_icon, "field 'iv_driver_car_icon'", ImageView.class);
    target.iv_driver_icon = Utils.findRequiredViewAsType(source, R.id.iv_driver_icon, "field 'iv_driver_icon'", ImageView.class);
    target.tv_driver_name = Utils.findRequiredViewAsType(source, R.id.tv_driver_name, "field 'tv_driver_name'", TextView.class);
    target.llDriverInfo = Utils.findRequiredViewAsType(source, R.id.llDriverInfo, "field 'llDriverInfo'", LinearLayout.class);
    target.tv_driver_rating = Utils.findRequiredViewAsType(source, R.id.tv_driver_rating, "field 'tv_driver_rating'", TextView.class);
    target.rl_chat_count = Utils.findRequiredViewAsType(source, R.id.rl_chat_count, "field 'rl_chat_count'", RelativeLayout.class);
    target.ivSOS = Utils.findRequiredViewAsType(source, R.id.ivSOS, "field 'ivSOS'", ImageView.class);
    target.ivTip = Utils.findRequiredViewAsType(source, R.id.ivTip, "field 'ivTip'", ImageView.class);
    target.rlAddTip = Utils.findRequiredViewAsType(source, R.id.rlAddTip, "field 'rlAddTip'", RelativeLayout.class);
    target.txt_count = Utils.findRequiredViewAsType(source, R.id.txt_count, "field 'txt_count'", TextView.class);
    // Last lookup. Every field bound here needs a matching null assignment in unbind(), or that
    // view stays referenced by the activity after unbinding.
    target.ll_travel_info = Utils.findRequiredViewAsType(source, R.id.ll_travel_info, "field 'll_travel_info'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityBookingCompleted target = this.target;
    // Calling unbind() twice fails here rather than doing nothing. The first call cleared
    // this.target before nulling the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each field the constructor assigned, including v_divider, which was bound without a
    // type cast.
    target.cf_layout = null;
    target.iv_to = null;
    target.iv_from = null;
    target.search_bar = null;
    target.rl_searchbar = null;
    target.tv_pickup = null;
    target.tv_drop = null;
    target.cv_drop = null;
    target.cv_pickup = null;
    target.ly_stop_view = null;
    target.cv_stop = null;
    target.tv_stop = null;
    target.toolbar = null;
    target.ll_tab_layout = null;
    target.tv_currency = null;
    target.tv_travel_km = null;
    target.tv_travel_time = null;
    target.ll_driver_call = null;
    target.llShareRide = null;
    target.ll_receipt = null;
    target.ll_more = null;
    target.rl_driver = null;
    target.v_divider = null;
    target.ll_arrive = null;
    target.tv_arrive_time = null;
    target.ll_tabs = null;
    target.tv_driver_status = null;
    target.tv_car_name = null;
    target.tv_car_makemodel = null;
    target.tv_licenseplate = null;
    target.tv_car_registration_number = null;
    target.cr_driver_rating = null;
    target.tv_otp = null;
    target.iv_driver_car_icon = null;
    target.iv_driver_icon = null;
    target.tv_driver_name = null;
    target.llDriverInfo = null;
    target.tv_driver_rating = null;
    target.rl_chat_count = null;
    target.ivSOS = null;
    target.ivTip = null;
    target.rlAddTip = null;
    target.txt_count = null;
    target.ll_travel_info = null;
  }
}
