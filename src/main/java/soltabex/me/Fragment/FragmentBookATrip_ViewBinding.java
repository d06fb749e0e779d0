/*
 * Connects a FragmentBookATrip instance to the views of its inflated layout and later disconnects
 * it. The constructor takes the layout's root view, finds each view by resource id, casts it to
 * the class of the matching fragment field and stores it there. unbind then drops the stored
 * fragment and sets each of those fields back to null. The two calls must come in that order and
 * unbind only once: the binding holds the fragment only between them and throws if asked to clear
 * a binding that is already cleared.
 */
package soltabex.me.Fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import soltabex.me.R;
import soltabex.me.customview.EditTextView;

public class FragmentBookATrip_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields receive the views. It is non-null from construction until unbind and
   * null afterwards, which is how a repeated unbind is detected.
   */
  private FragmentBookATrip target;

  /**
   * Must run on the UI thread, as annotated. source is the root of the fragment's inflated layout,
   * and every id below is looked up beneath it.
   */
  @UiThread
  public FragmentBookATrip_ViewBinding(FragmentBookATrip target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call throws when the id is absent under source or the view is
    // not of the given class, using the quoted field description in the message. So a layout edit
    // that removes or retypes any of these views fails here, at bind time, instead of leaving a
    // null field for later code to trip over.
    target.progressBarOutStation = Utils.findRequiredViewAsType(source, R.id.progressBarOutStation, "field 'progressBarOutStation'", ProgressBar.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // view_main is looked up without a class check and kept as a plain View, so any view class
    // under this id is accepted.
    target.view_main = Utils.findRequiredView(source, R.id.view_main, "field 'view_main'");
    target.iv_favourite_drop = Utils.findRequiredViewAsType(source, R.id.iv_favourite_drop, "field 'iv_favourite_drop'", ImageView.class);
    target.img_addstop = Utils.findRequiredViewAsType(source, R.id.img_addstop, "field 'img_addstop'", ImageView.class);
    target.cv_drop = Utils.findRequiredViewAsType(source, R.id.cv_drop, "field 'cv_drop'", CardView.class);
    // The cast follows the field's declared type, not its name. cv_pickup is bound as a
    // LinearLayout here while cv_drop above is a CardView, so the element for each id in the
    // layout must match the class on its own line.
    target.cv_pickup = Utils.findRequiredViewAsType(source, R.id.cv_pickup, "field 'cv_pickup'", LinearLayout.class);
    target.iv_favourite_pickup = Utils.findRequiredViewAsType(source, R.id.iv_favourite_pickup, "field 'iv_favourite_pickup'", ImageView.class);
    target.cv_drop_banner = Utils.findRequiredViewAsType(source, R.id.cv_drop_banner, "field 'cv_drop_banner'", LinearLayout.class);
    target.iv_marker_icon = Utils.findRequiredViewAsType(source, R.id.iv_marker_icon, "field 'iv_marker_icon'", ImageView.class);
    target.fl_mapview = Utils.findRequiredViewAsType(source, R.id.fl_mapview, "field 'fl_mapview'", FrameLayout.class);
    target.ll_getting_cars = Utils.findRequiredViewAsType(source, R.id.ll_getting_cars, "field 'll_getting_cars'", LinearLayout.class);
    target.tv_pickup = Utils.findRequiredViewAsType(source, R.id.tv_pickup, "field 'tv_pickup'", TextView.class);
    target.cv_getting_address = Utils.findRequiredViewAsType(source, R.id.cv_getting_address, "field 'cv_getting_address'", CardView.class);
    // rl_pickup_ui is cast to FrameLayout despite its prefix; changing the layout element to a
    // RelativeLayout would make this lookup throw.
    target.rl_pickup_ui = Utils.findRequiredViewAsType(source, R.id.rl_pickup_ui, "field 'rl_pickup_ui'", FrameLayout.class);
    target.ll_slider_view = Utils.findRequiredViewAsType(source, R.id.ll_slider_view, "field 'll_slider_view'", LinearLayout.class);
    target.caption_dropat_banner = Utils.findRequiredViewAsType(source, R.id.caption_dropat_banner, "field 'caption_dropat_banner'", TextView.class);
    target.tv_drop = Utils.findRequiredViewAsType(source, R.id.tv_drop, "field 'tv_drop'", TextView.class);
    target.tv_fav_address = Utils.findRequiredViewAsType(source, R.id.tv_fav_address, "field 'tv_fav_address'", TextView.class);
    target.rl_ride_now = Utils.findRequiredViewAsType(source, R.id.rl_ride_now, "field 'rl_ride_now'", LinearLayout.class);
    target.btn_ride_later = Utils.findRequiredViewAsType(source, R.id.btn_ride_later, "field 'btn_ride_later'", Button.class);
    target.et_favourite = Utils.findRequiredViewAsType(source, R.id.et_favourite, "field 'et_favourite'", EditTextView.class);
    target.tv_home_save = Utils.findRequiredViewAsType(source, R.id.tv_home_save, "field 'tv_home_save'", TextView.class);
    target.tv_stop_to = Utils.findRequiredViewAsType(source, R.id.tv_stop_to, "field 'tv_stop_to'", TextView.class);
    target.btn_ride_now = Utils.findRequiredViewAsType(source, R.id.btn_ride_now, "field 'btn_ride_now'", Button.class);
    target.layout_rentals_details = Utils.findRequiredViewAsType(source, R.id.layout_rentals_details, "field 'layout_rentals_details'", LinearLayout.class);
    target.rl_car_list = Utils.findRequiredViewAsType(source, R.id.rl_car_list, "field 'rl_car_list'", RelativeLayout.class);
    target.tv_rental_car_time = Utils.findRequiredViewAsType(source, R.id.tv_rental_car_time, "field 'tv_rental_car_time'", TextView.class);
    target.layout_daily_ride_detail = Utils.findRequiredViewAsType(source, R.id.layout_daily_ride_detail, "field 'layout_daily_ride_detail'", LinearLayout.class);
    target.Frame_outstation_details = Utils.findRequiredViewAsType(source, R.id.Frame_outstation_details, "field 'Frame_outstation_details'", FrameLayout.class);
    target.tv_outstation_car_time = Utils.findRequiredViewAsType(source, R.id.tv_outstation_car_time, "field 'tv_outstation_car_time'", TextView.class);
    target.cv_pickup_banner = Utils.findRequiredViewAsType(source, R.id.cv_pickup_banner, "field 'cv_pickup_banner'", CardView.class);
    target.caption_dropat_banner_stop = Utils.findRequiredViewAsType(source, R.id.caption_dropat_banner_stop, "field 'caption_dropat_banner_stop'", TextView.class);
    target.caption_getting_cars = Utils.findRequiredViewAsType(source, R.id.caption_getting_cars, "field 'caption_getting_cars'", TextView.class);
    // These ids with a tv_ prefix are still cast to Button, so replacing them in the layout with a
    // plain TextView would make binding throw.
    target.tv_outstation_continue = Utils.findRequiredViewAsType(source, R.id.tv_outstation_continue, "field 'tv_outstation_continue'", Button.class);
    target.tv_rental_ride_now = Utils.findRequiredViewAsType(source, R.id.tv_rental_ride_now, "field 'tv_rental_ride_now'", Button.class);
    target.tv_rental_ride_later = Utils.findRequiredViewAsType(source, R.id.tv_rental_ride_later, "field 'tv_rental_ride_later'", Button.class);
    target.tv_home_cancel = Utils.findRequiredViewAsType(source, R.id.tv_home_cancel, "field 'tv_home_cancel'", TextView.class);
    target.linear_multiple_stop = Utils.findRequiredViewAsType(source, R.id.linear_multiple_stop, "field 'linear_multiple_stop'", LinearLayout.class);
    target.rb_other = Utils.findRequiredViewAsType(source, R.id.rb_other, "field 'rb_other'", RadioButton.class);
    target.rb_work = Utils.findRequiredViewAsType(source, R.id.rb_work, "field 'rb_work'", RadioButton.class);
    target.rb_home = Utils.findRequiredViewAsType(source, R.id.rb_home, "field 'rb_home'", RadioButton.class);
    target.ll_please_wait = Utils.findRequiredViewAsType(source, R.id.ll_please_wait, "field 'll_please_wait'", LinearLayout.class);
    target.cv_favourite = Utils.findRequiredViewAsType(source, R.id.cv_favourite, "field 'cv_favourite'", CardView.class);
  }

  /**
   * As CallSuper requires, any overriding subclass must call this implementation so the fields are
   * still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copies the reference to a local and nulls the field before touching any views. A second
    // unbind therefore sees null and throws IllegalStateException instead of running again.
    FragmentBookATrip target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each bound field drops the fragment's references to the view hierarchy, so the
    // fragment must not use these fields again until a new binding is made. Every field assigned
    // in the constructor is cleared here, in the same order.
    target.progressBarOutStation = null;
    target.progressBar = null;
    target.view_main = null;
    target.iv_favourite_drop = null;
    target.img_addstop = null;
    target.cv_drop = null;
    target.cv_pickup = null;
    target.iv_favourite_pickup = null;
    target.cv_drop_banner = null;
    target.iv_marker_icon = null;
    target.fl_mapview = null;
    target.ll_getting_cars = null;
    target.tv_pickup = null;
    target.cv_getting_address = null;
    target.rl_pickup_ui = null;
    target.ll_slider_view = null;
    target.caption_dropat_banner = null;
    target.tv_drop = null;
    target.tv_fav_address = null;
    target.rl_ride_now = null;
    target.btn_ride_later = null;
    target.et_favourite = null;
    target.tv_home_save = null;
    target.tv_stop_to = null;
    target.btn_ride_now = null;
    target.layout_rentals_details = null;
    target.rl_car_list = null;
    target.tv_rental_car_time = null;
    target.layout_daily_ride_detail = null;
    target.Frame_outstation_details = null;
    target.tv_outstation_car_time = null;
    target.cv_pickup_banner = null;
    target.caption_dropat_banner_stop = null;
    target.caption_getting_cars = null;
    target.tv_outstation_continue = null;
    target.tv_rental_ride_now = null;
    target.tv_rental_ride_later = null;
    target.tv_home_cancel = null;
    target.linear_multiple_stop = null;
    target.rb_other = null;
    target.rb_work = null;
    target.rb_home = null;
    target.ll_please_wait = null;
    target.cv_favourite = null;
  }
}
