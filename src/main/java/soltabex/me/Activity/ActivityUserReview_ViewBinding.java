/*
 * Copies the views of the review screen's layout into the matching fields of an
 * ActivityUserReview, and clears them again on unbind. The constructor resolves every view by its
 * resource ID before it returns, so the activity can use its fields straight after binding. unbind
 * must run at most once, because a second call finds no target and throws.
 */
package soltabex.me.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import soltabex.me.R;
import soltabex.me.customview.CustomRatingBar;

public class ActivityUserReview_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which sets it to null and uses that null to detect a repeated call.
   */
  private ActivityUserReview target;

  @UiThread
  public ActivityUserReview_ViewBinding(ActivityUserReview target) {
    // With no root given, the lookup searches the window's decor view, so the activity's content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityUserReview_ViewBinding(ActivityUserReview target, View source) {
    this.target = target;

    // Each lookup is required: a missing ID, or a view of another type, fails with an exception
    // naming the field in the quoted description, so a layout change that drops one of these views
    // breaks binding at once.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.txt_toolbar_title = Utils.findRequiredViewAsType(source, R.id.txt_toolbar_title, "field 'txt_toolbar_title'", TextView.class);
    target.llRatingView = Utils.findRequiredViewAsType(source, R.id.llRatingView, "field 'llRatingView'", LinearLayout.class);
    target.txt_username = Utils.findRequiredViewAsType(source, R.id.txt_username, "field 'txt_username'", TextView.class);
    target.edt_write_review = Utils.findRequiredViewAsType(source, R.id.edt_write_review, "field 'edt_write_review'", EditText.class);
    target.properRatingbar = Utils.findRequiredViewAsType(source, R.id.properRatingbar, "field 'properRatingbar'", CustomRatingBar.class);
    target.edtAmount = Utils.findRequiredViewAsType(source, R.id.edtAmount, "field 'edtAmount'", EditText.class);
    target.tv_amount_1 = Utils.findRequiredViewAsType(source, R.id.tv_amount_1, "field 'tv_amount_1'", TextView.class);
    target.tv_amount_2 = Utils.findRequiredViewAsType(source, R.id.tv_amount_2, "field 'tv_amount_2'", TextView.class);
    target.tv_amount_3 = Utils.findRequiredViewAsType(source, R.id.tv_amount_3, "field 'tv_amount_3'", TextView.class);
    target.tv_other = Utils.findRequiredViewAsType(source, R.id.tv_other, "field 'tv_other'", TextView.class);
    target.tv_notips = Utils.findRequiredViewAsType(source, R.id.tv_notips, "field 'tv_notips'", TextView.class);
    target.tvAddTip = Utils.findRequiredViewAsType(source, R.id.tvAddTip, "field 'tvAddTip'", TextView.class);
    target.cardTips = Utils.findRequiredViewAsType(source, R.id.cardTips, "field 'cardTips'", CardView.class);
    target.txt_tips_msg = Utils.findRequiredViewAsType(source, R.id.txt_tips_msg, "field 'txt_tips_msg'", TextView.class);
    target.txt_user_balence = Utils.findRequiredViewAsType(source, R.id.txt_user_balence, "field 'txt_user_balence'", TextView.class);
    target.txt_submit = Utils.findRequiredViewAsType(source, R.id.txt_submit, "field 'txt_submit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied and the field cleared before the views are released, so any later call
    // sees null and throws instead of clearing twice.
    ActivityUserReview target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the view tree once the binding is
    // released.
    target.ivBack = null;
    target.txt_toolbar_title = null;
    target.llRatingView = null;
    target.txt_username = null;
    target.edt_write_review = null;
    target.properRatingbar = null;
    target.edtAmount = null;
    target.tv_amount_1 = null;
    target.tv_amount_2 = null;
    target.tv_amount_3 = null;
    target.tv_other = null;
    target.tv_notips = null;
    target.tvAddTip = null;
    target.cardTips = null;
    target.txt_tips_msg = null;
    target.txt_user_balence = null;
    target.txt_submit = null;
  }
}
