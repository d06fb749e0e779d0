/*
 * Puts the booking-confirmation screen's views into fields on ActivityConfirmBooking, and clears
 * them again later. The screen covers pickup, drop and stop locations, payment, person count,
 * coupon, the fare breakdown and the confirm button. The one-argument constructor passes the
 * window's decor view to the two-argument constructor. That constructor finds each view by its
 * resource id and assigns it to the target. The unbind() method sets every one of those fields
 * back to null, and it fails if it is called a second time.
 */
package soltabex.me.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import soltabex.me.R;

public class ActivityConfirmBooking_ViewBinding implements Unbinder {
    /**
     * This holds the activity until unbind() runs, and null afterwards means the bindings are
     * already cleared.
     */
    private ActivityConfirmBooking target;

    @UiThread
    public ActivityConfirmBooking_ViewBinding(ActivityConfirmBooking target) {
        // Searching from the decor view covers the whole window, so the content view must be set
        // before this constructor is used.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActivityConfirmBooking_ViewBinding(ActivityConfirmBooking target, View source) {
        this.target = target;

        // Each call fails with IllegalStateException if the id is absent from the layout or the
        // view cannot be cast to the given class. The quoted field name is used in the error
        // message. This first group holds the search bar, with the pickup, drop and stop rows and
        // their text.
        target.rl_searchbar = Utils.findRequiredViewAsType(source, R.id.rl_searchbar, "field 'rl_searchbar'", LinearLayout.class);
        target.tv_pickup = Utils.findRequiredViewAsType(source, R.id.tv_pickup, "field 'tv_pickup'", TextView.class);
        target.tv_drop = Utils.findRequiredViewAsType(source, R.id.tv_drop, "field 'tv_drop'", TextView.class);
        target.cv_drop = Utils.findRequiredViewAsType(source, R.id.cv_drop, "field 'cv_drop'", LinearLayout.class);
        target.cv_pickup = Utils.findRequiredViewAsType(source, R.id.cv_pickup, "field 'cv_pickup'", LinearLayout.class);
        target.img_addstop = Utils.findRequiredViewAsType(source, R.id.img_addstop, "field 'img_addstop'", ImageView.class);
        target.ly_stop_view = Utils.findRequiredViewAsType(source, R.id.ly_stop_view, "field 'ly_stop_view'", LinearLayout.class);
        target.cv_stop = Utils.findRequiredViewAsType(source, R.id.cv_stop, "field 'cv_stop'", LinearLayout.class);
        target.tv_stop = Utils.findRequiredViewAsType(source, R.id.tv_stop, "field 'tv_stop'", TextView.class);
        // These are the ride-estimate area, the pickup date and time, and the drop location text.
        target.rl_get_ride_estimate = Utils.findRequiredViewAsType(source, R.id.rl_get_ride_estimate, "field 'rl_get_ride_estimate'", RelativeLayout.class);
        target.tv_pickup_date_time = Utils.findRequiredViewAsType(source, R.id.tv_pickup_date_time, "field 'tv_pickup_date_time'", TextView.class);
        target.tv_drop_loc = Utils.findRequiredViewAsType(source, R.id.tv_drop_loc, "field 'tv_drop_loc'", TextView.class);
        // These are the payment setup row with its card image and payment labels, followed by the
        // person-count row.
        target.ll_setup_payment = Utils.findRequiredViewAsType(source, R.id.ll_setup_payment, "field 'll_setup_payment'", LinearLayout.class);
        target.ivCardImage = Utils.findRequiredViewAsType(source, R.id.ivCardImage, "field 'ivCardImage'", ImageView.class);
        target.tv_payment = Utils.findRequiredViewAsType(source, R.id.tv_payment, "field 'tv_payment'", TextView.class);
        target.tv_payment_type = Utils.findRequiredViewAsType(source, R.id.tv_payment_type, "field 'tv_payment_type'", TextView.class);
        target.ll_person_count = Utils.findRequiredViewAsType(source, R.id.ll_person_count, "field 'll_person_count'", LinearLayout.class);
        target.tv_person_count = Utils.findRequiredViewAsType(source, R.id.tv_person_count, "field 'tv_person_count'", TextView.class);
        target.iv_person_count = Utils.findRequiredViewAsType(source, R.id.iv_person_count, "field 'iv_person_count'", ImageView.class);
        // These are the coupon caption, the promo code text, and the coupon container with its
        // close icon.
        target.caption_coupon = Utils.findRequiredViewAsType(source, R.id.caption_coupon, "field 'caption_coupon'", TextView.class);
        target.tv_promocode = Utils.findRequiredViewAsType(source, R.id.tv_promocode, "field 'tv_promocode'", TextView.class);
        target.ll_coupon = Utils.findRequiredViewAsType(source, R.id.ll_coupon, "field 'll_coupon'", LinearLayout.class);
        target.iv_close_coupon = Utils.findRequiredViewAsType(source, R.id.iv_close_coupon, "field 'iv_close_coupon'", ImageView.class);
        // These are the root layout, the title, the fare-estimate block, the confirm button and
        // the progress bar shown while work is pending.
        target.rlMainView = Utils.findRequiredViewAsType(source, R.id.rlMainView, "field 'rlMainView'", RelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.ll_fare_estimate = Utils.findRequiredViewAsType(source, R.id.ll_fare_estimate, "field 'll_fare_estimate'", LinearLayout.class);
        target.tv_fare_estimate = Utils.findRequiredViewAsType(source, R.id.tv_fare_estimate, "field 'tv_fare_estimate'", TextView.class);
        target.caption_fare_estimate = Utils.findRequiredViewAsType(source, R.id.caption_fare_estimate, "field 'caption_fare_estimate'", TextView.class);
        target.btn_confirm_booking = Utils.findRequiredViewAsType(source, R.id.btn_confirm_booking, "field 'btn_confirm_booking'", Button.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        // These are the containers for the person, confirm-booking and fare sections.
        target.linear_no_person_item = Utils.findRequiredViewAsType(source, R.id.linear_no_person_item, "field 'linear_no_person_item'", LinearLayout.class);
        target.linear_person = Utils.findRequiredViewAsType(source, R.id.linear_person, "field 'linear_person'", LinearLayout.class);
        target.linear_confirm_booking = Utils.findRequiredViewAsType(source, R.id.linear_confirm_booking, "field 'linear_confirm_booking'", LinearLayout.class);
        target.linear_fare = Utils.findRequiredViewAsType(source, R.id.linear_fare, "field 'linear_fare'", LinearLayout.class);
        // These text views form the fare breakdown: ride fare, discount, tax, total fare, total
        // time, stop price and hint, and ride distance.
        target.tv_ride_fare = Utils.findRequiredViewAsType(source, R.id.tv_ride_fare, "field 'tv_ride_fare'", TextView.class);
        target.tv_discount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tv_discount'", TextView.class);
        target.tv_tax = Utils.findRequiredViewAsType(source, R.id.tv_tax, "field 'tv_tax'", TextView.class);
        target.tv_total_fare = Utils.findRequiredViewAsType(source, R.id.tv_total_fare, "field 'tv_total_fare'", TextView.class);
        target.tv_total_time = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'tv_total_time'", TextView.class);
        target.tvStopPrice = Utils.findRequiredViewAsType(source, R.id.tvStopPrice, "field 'tvStopPrice'", TextView.class);
        target.tv_stop_hint = Utils.findRequiredViewAsType(source, R.id.tv_stop_hint, "field 'tv_stop_hint'", TextView.class);
        target.tvRideDistance = Utils.findRequiredViewAsType(source, R.id.tvRideDistance, "field 'tvRideDistance'", TextView.class);
        // The mywidget field is bound as a plain android TextView, just like the other text
        // fields.
        target.mywidget = Utils.findRequiredViewAsType(source, R.id.mywidget, "field 'mywidget'", TextView.class);
        target.btn_fare_back = Utils.findRequiredViewAsType(source, R.id.btn_fare_back, "field 'btn_fare_back'", Button.class);
        target.tv_coupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'tv_coupon'", TextView.class);
        target.img_stop = Utils.findRequiredViewAsType(source, R.id.img_stop, "field 'img_stop'", ImageView.class);
        target.img_back_confirm = Utils.findRequiredViewAsType(source, R.id.img_back_confirm, "field 'img_back_confirm'", ImageView.class);
        // This lookup uses findRequiredView with no type argument, so the view is stored as a
        // plain View without a cast; only its presence is checked.
        target.view_stop = Utils.findRequiredView(source, R.id.view_stop, "field 'view_stop'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityConfirmBooking target = this.target;
        // Nulling this.target right after the check makes any later unbind() throw
        // IllegalStateException instead of nulling the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this point each view field on the activity reads null, so code in the activity
        // must not touch them once unbind() has run.
        target.rl_searchbar = null;
        target.tv_pickup = null;
        target.tv_drop = null;
        target.cv_drop = null;
        target.cv_pickup = null;
        target.img_addstop = null;
        target.ly_stop_view = null;
        target.cv_stop = null;
        target.tv_stop = null;
        target.rl_get_ride_estimate = null;
        target.tv_pickup_date_time = null;
        target.tv_drop_loc = null;
        target.ll_setup_payment = null;
        target.ivCardImage = null;
        target.tv_payment = null;
        target.tv_payment_type = null;
        target.ll_person_count = null;
        target.tv_person_count = null;
        target.iv_person_count = null;
        target.caption_coupon = null;
        target.tv_promocode = null;
        target.ll_coupon = null;
        target.iv_close_coupon = null;
        target.rlMainView = null;
        target.tvTitle = null;
        target.ll_fare_estimate = null;
        target.tv_fare_estimate = null;
        target.caption_fare_estimate = null;
        target.btn_confirm_booking = null;
        target.progressBar = null;
        target.linear_no_person_item = null;
        target.linear_person = null;
        target.linear_confirm_booking = null;
        target.linear_fare = null;
        target.tv_ride_fare = null;
        target.tv_discount = null;
        target.tv_tax = null;
        target.tv_total_fare = null;
        target.tv_total_time = null;
        target.tvStopPrice = null;
        target.tv_stop_hint = null;
        target.tvRideDistance = null;
        target.mywidget = null;
        target.btn_fare_back = null;
        target.tv_coupon = null;
        target.img_stop = null;
        target.img_back_confirm = null;
        target.view_stop = null;
    }
}
