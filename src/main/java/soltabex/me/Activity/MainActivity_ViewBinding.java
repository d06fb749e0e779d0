/*
 * Looks up each view of MainActivity's layout by id and stores it in the matching field of the
 * activity, then sets those fields back to null on unbind. The constructor does every lookup at
 * once, using the window's decor view as the root when no root is given. unbind undoes that work
 * and can succeed only once per instance, because it clears its own target reference before
 * clearing the fields. Each lookup goes through Utils.findRequiredViewAsType, which throws when an
 * id is missing or its view is of another class, so the layout and these fields must be kept in
 * step.
 */
package soltabex.me.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import soltabex.me.R;

/**
 * Implements Unbinder so that whoever holds this object can release every view reference it set,
 * at teardown.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. It becomes null after unbind, and that is how a second
   * unbind call is detected.
   */
  private MainActivity target;

  /**
   * Searches from the decor view, the root of the whole window. This only finds the views after
   * the activity's content view has been set; called earlier, the first lookup throws.
   */
  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root that is searched and target is the object that receives the views. The
   * quoted string passed with each lookup names the field in the error when that view cannot be
   * found.
   */
  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // The first lookup that fails throws at once, so every field after it stays unset. The order
    // of these lines therefore decides which missing id gets reported.
    target.linear_drawer_main = Utils.findRequiredViewAsType(source, R.id.linear_drawer_main, "field 'linear_drawer_main'", LinearLayout.class);
    target.nav_book_my_trips = Utils.findRequiredViewAsType(source, R.id.nav_book_my_trips, "field 'nav_book_my_trips'", LinearLayout.class);
    target.nav_my_trips = Utils.findRequiredViewAsType(source, R.id.nav_my_trips, "field 'nav_my_trips'", LinearLayout.class);
    target.nav_my_TTPLRewards = Utils.findRequiredViewAsType(source, R.id.nav_my_TTPLRewards, "field 'nav_my_TTPLRewards'", LinearLayout.class);
    target.nav_inter_city = Utils.findRequiredViewAsType(source, R.id.nav_inter_city, "field 'nav_inter_city'", LinearLayout.class);
    target.nav_rate_card = Utils.findRequiredViewAsType(source, R.id.nav_rate_card, "field 'nav_rate_card'", LinearLayout.class);
    target.nav_change_mobile = Utils.findRequiredViewAsType(source, R.id.nav_change_mobile, "field 'nav_change_mobile'", LinearLayout.class);
    target.nav_my_review = Utils.findRequiredViewAsType(source, R.id.nav_my_review, "field 'nav_my_review'", LinearLayout.class);
    target.nav_my_wallet = Utils.findRequiredViewAsType(source, R.id.nav_my_wallet, "field 'nav_my_wallet'", LinearLayout.class);
    target.nav_manage_card = Utils.findRequiredViewAsType(source, R.id.nav_manage_card, "field 'nav_manage_card'", LinearLayout.class);
    target.nav_emergancy_contact = Utils.findRequiredViewAsType(source, R.id.nav_emergancy_contact, "field 'nav_emergancy_contact'", LinearLayout.class);
    target.nav_privacy_policy = Utils.findRequiredViewAsType(source, R.id.nav_privacy_policy, "field 'nav_privacy_policy'", LinearLayout.class);
    target.nav_logout = Utils.findRequiredViewAsType(source, R.id.nav_logout, "field 'nav_logout'", LinearLayout.class);
    target.nav_refer_code = Utils.findRequiredViewAsType(source, R.id.nav_refer_code, "field 'nav_refer_code'", LinearLayout.class);
    // The image views are checked against android.widget.ImageView, so any subclass in the layout
    // passes the type check.
    target.icon_navigation_BookTaxi = Utils.findRequiredViewAsType(source, R.id.icon_navigation_BookTaxi, "field 'icon_navigation_BookTaxi'", ImageView.class);
    target.icon_navigation_MyTrip = Utils.findRequiredViewAsType(source, R.id.icon_navigation_MyTrip, "field 'icon_navigation_MyTrip'", ImageView.class);
    target.icon_navigation_TTPL = Utils.findRequiredViewAsType(source, R.id.icon_navigation_TTPL, "field 'icon_navigation_TTPL'", ImageView.class);
    target.icon_navigation_InterCity = Utils.findRequiredViewAsType(source, R.id.icon_navigation_InterCity, "field 'icon_navigation_InterCity'", ImageView.class);
    target.icon_navigation_RateCard = Utils.findRequiredViewAsType(source, R.id.icon_navigation_RateCard, "field 'icon_navigation_RateCard'", ImageView.class);
    target.icon_navigation_ChangeNumber = Utils.findRequiredViewAsType(source, R.id.icon_navigation_ChangeNumber, "field 'icon_navigation_ChangeNumber'", ImageView.class);
    target.icon_navigation_MyReview = Utils.findRequiredViewAsType(source, R.id.icon_navigation_MyReview, "field 'icon_navigation_MyReview'", ImageView.class);
    target.icon_navigation_MyWallet = Utils.findRequiredViewAsType(source, R.id.icon_navigation_MyWallet, "field 'icon_navigation_MyWallet'", ImageView.class);
    target.icon_navigation_Manage = Utils.findRequiredViewAsType(source, R.id.icon_navigation_Manage, "field 'icon_navigation_Manage'", ImageView.class);
    target.icon_navigation_Emergency = Utils.findRequiredViewAsType(source, R.id.icon_navigation_Emergency, "field 'icon_navigation_Emergency'", ImageView.class);
    target.icon_refer_code = Utils.findRequiredViewAsType(source, R.id.icon_refer_code, "field 'icon_refer_code'", ImageView.class);
    target.icon_navigation_Privacy = Utils.findRequiredViewAsType(source, R.id.icon_navigation_Privacy, "field 'icon_navigation_Privacy'", ImageView.class);
    // Text labels that sit next to the icons above. Each is bound by its own id, so renaming an id
    // in the layout breaks only its own line.
    target.txt_navigation_BookTaxi = Utils.findRequiredViewAsType(source, R.id.txt_navigation_BookTaxi, "field 'txt_navigation_BookTaxi'", TextView.class);
    target.txt_navigation_MyTrip = Utils.findRequiredViewAsType(source, R.id.txt_navigation_MyTrip, "field 'txt_navigation_MyTrip'", TextView.class);
    target.txt_navigation_TTPL = Utils.findRequiredViewAsType(source, R.id.txt_navigation_TTPL, "field 'txt_navigation_TTPL'", TextView.class);
    target.txt_navigation_InterCity = Utils.findRequiredViewAsType(source, R.id.txt_navigation_InterCity, "field 'txt_navigation_InterCity'", TextView.class);
    target.txt_navigation_RateCard = Utils.findRequiredViewAsType(source, R.id.txt_navigation_RateCard, "field 'txt_navigation_RateCard'", TextView.class);
    target.txt_navigation_ChangeNumber = Utils.findRequiredViewAsType(source, R.id.txt_navigation_ChangeNumber, "field 'txt_navigation_ChangeNumber'", TextView.class);
    target.txt_navigation_MyReview = Utils.findRequiredViewAsType(source, R.id.txt_navigation_MyReview, "field 'txt_navigation_MyReview'", TextView.class);
    target.txt_navigation_MyWallet = Utils.findRequiredViewAsType(source, R.id.txt_navigation_MyWallet, "field 'txt_navigation_MyWallet'", TextView.class);
    target.txt_navigation_Manage = Utils.findRequiredViewAsType(source, R.id.txt_navigation_Manage, "field 'txt_navigation_Manage'", TextView.class);
    target.txt_navigation_Emergency = Utils.findRequiredViewAsType(source, R.id.txt_navigation_Emergency, "field 'txt_navigation_Emergency'", TextView.class);
    target.txt_refer_code = Utils.findRequiredViewAsType(source, R.id.txt_refer_code, "field 'txt_refer_code'", TextView.class);
    target.txt_navigation_Privacy = Utils.findRequiredViewAsType(source, R.id.txt_navigation_Privacy, "field 'txt_navigation_Privacy'", TextView.class);
    // Checked against the support library Toolbar class. The layout must use that widget and not
    // the framework Toolbar, or the type check fails.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.txt_toolbar_title = Utils.findRequiredViewAsType(source, R.id.txt_toolbar_title, "field 'txt_toolbar_title'", TextView.class);
    // tvRental and tvOutStation are TextViews. Their row containers, ll_rantals_ride and
    // ll_outstation_ride, are bound separately below as LinearLayouts.
    target.tvRental = Utils.findRequiredViewAsType(source, R.id.tvRental, "field 'tvRental'", TextView.class);
    target.tvOutStation = Utils.findRequiredViewAsType(source, R.id.tvOutStation, "field 'tvOutStation'", TextView.class);
    target.linear_navigation_main = Utils.findRequiredViewAsType(source, R.id.linear_navigation_main, "field 'linear_navigation_main'", LinearLayout.class);
    target.ll_booking_type = Utils.findRequiredViewAsType(source, R.id.ll_booking_type, "field 'll_booking_type'", LinearLayout.class);
    target.ivAppIcon = Utils.findRequiredViewAsType(source, R.id.ivAppIcon, "field 'ivAppIcon'", ImageView.class);
    target.ll_rantals_ride = Utils.findRequiredViewAsType(source, R.id.ll_rantals_ride, "field 'll_rantals_ride'", LinearLayout.class);
    target.ll_outstation_ride = Utils.findRequiredViewAsType(source, R.id.ll_outstation_ride, "field 'll_outstation_ride'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied into a local first so the field can be cleared before the activity's fields are
    // nulled through the local.
    MainActivity target = this.target;
    // A second call finds target already null and throws instead of returning quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field assigned in the constructor is nulled here. A field added to the constructor
    // needs a matching line in this method.
    target.linear_drawer_main = null;
    target.nav_book_my_trips = null;
    target.nav_my_trips = null;
    target.nav_my_TTPLRewards = null;
    target.nav_inter_city = null;
    target.nav_rate_card = null;
    target.nav_change_mobile = null;
    target.nav_my_review = null;
    target.nav_my_wallet = null;
    target.nav_manage_card = null;
    target.nav_emergancy_contact = null;
    target.nav_privacy_policy = null;
    target.nav_logout = null;
    target.nav_refer_code = null;
    target.icon_navigation_BookTaxi = null;
    target.icon_navigation_MyTrip = null;
    target.icon_navigation_TTPL = null;
    target.icon_navigation_InterCity = null;
    target.icon_navigation_RateCard = null;
    target.icon_navigation_ChangeNumber = null;
    target.icon_navigation_MyReview = null;
    target.icon_navigation_MyWallet = null;
    target.icon_navigation_Manage = null;
    target.icon_navigation_Emergency = null;
    target.icon_refer_code = null;
    target.icon_navigation_Privacy = null;
    target.txt_navigation_BookTaxi = null;
    target.txt_navigation_MyTrip = null;
    target.txt_navigation_TTPL = null;
    target.txt_navigation_InterCity = null;
    target.txt_navigation_RateCard = null;
    target.txt_navigation_ChangeNumber = null;
    target.txt_navigation_MyReview = null;
    target.txt_navigation_MyWallet = null;
    target.txt_navigation_Manage = null;
    target.txt_navigation_Emergency = null;
    target.txt_refer_code = null;
    target.txt_navigation_Privacy = null;
    target.toolbar = null;
    target.txt_toolbar_title = null;
    target.tvRental = null;
    target.tvOutStation = null;
    target.linear_navigation_main = null;
    target.ll_booking_type = null;
    target.ivAppIcon = null;
    target.ll_rantals_ride = null;
    target.ll_outstation_ride = null;
  }
}
