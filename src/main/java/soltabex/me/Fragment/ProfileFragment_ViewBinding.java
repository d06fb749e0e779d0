/*
 * Binds each of the fifteen @BindView fields of ProfileFragment to its view in the inflated
 * layout, by id and type, and clears them again. findRequiredViewAsType fails with the named field
 * when an id is absent or of another type. unbind nulls every field and can run only once.
 */
package soltabex.me.Fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import soltabex.me.R;
import soltabex.me.customview.EditTextView;

public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second call is detected.
   */
  private ProfileFragment target;

  @UiThread
  public ProfileFragment_ViewBinding(ProfileFragment target, View source) {
    this.target = target;

    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.collapsing_toolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsing_toolbar'", CollapsingToolbarLayout.class);
    target.imgProfile = Utils.findRequiredViewAsType(source, R.id.imgProfile, "field 'imgProfile'", ImageView.class);
    target.layoutEdit = Utils.findRequiredViewAsType(source, R.id.layoutEdit, "field 'layoutEdit'", RelativeLayout.class);
    target.main_rl = Utils.findRequiredViewAsType(source, R.id.main_rl, "field 'main_rl'", RelativeLayout.class);
    target.iv_user_photo_bg = Utils.findRequiredViewAsType(source, R.id.iv_user_photo_bg, "field 'iv_user_photo_bg'", ImageView.class);
    target.txtUserName = Utils.findRequiredViewAsType(source, R.id.txtUserName, "field 'txtUserName'", TextView.class);
    target.txtMobileNo = Utils.findRequiredViewAsType(source, R.id.txtMobileNo, "field 'txtMobileNo'", TextView.class);
    target.edtFullName = Utils.findRequiredViewAsType(source, R.id.edtFullName, "field 'edtFullName'", EditTextView.class);
    target.edtEmailAdd = Utils.findRequiredViewAsType(source, R.id.edtEmailAdd, "field 'edtEmailAdd'", EditTextView.class);
    target.edtMobileNo = Utils.findRequiredViewAsType(source, R.id.edtMobileNo, "field 'edtMobileNo'", EditTextView.class);
    target.linearlayout_title = Utils.findRequiredViewAsType(source, R.id.linearlayout_title, "field 'linearlayout_title'", LinearLayout.class);
    target.layoutsave = Utils.findRequiredViewAsType(source, R.id.layoutsave, "field 'layoutsave'", RelativeLayout.class);
    target.rlMainView = Utils.findRequiredViewAsType(source, R.id.rlMainView, "field 'rlMainView'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appbar = null;
    target.collapsing_toolbar = null;
    target.imgProfile = null;
    target.layoutEdit = null;
    target.main_rl = null;
    target.iv_user_photo_bg = null;
    target.txtUserName = null;
    target.txtMobileNo = null;
    target.edtFullName = null;
    target.edtEmailAdd = null;
    target.edtMobileNo = null;
    target.linearlayout_title = null;
    target.layoutsave = null;
    target.rlMainView = null;
    target.tvTitle = null;
  }
}
