/*
 * Binds three views of an EmergencyContactFragment's layout to the fragment's fields when
 * constructed, and sets those fields back to null on unbind. The constructor expects the inflated
 * root view and runs on the UI thread. Each lookup throws if its id is missing or the view found
 * there has another type. unbind can succeed once per binding.
 */
package soltabex.me.Fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import soltabex.me.R;
import soltabex.me.customview.TextView;

public class EmergencyContactFragment_ViewBinding implements Unbinder {
  private EmergencyContactFragment target;

  @UiThread
  public EmergencyContactFragment_ViewBinding(EmergencyContactFragment target, View source) {
    this.target = target;

    target.rlContactDetail = Utils.findRequiredViewAsType(source, R.id.rlContactDetail, "field 'rlContactDetail'", RelativeLayout.class);
    target.rvContactList = Utils.findRequiredViewAsType(source, R.id.rvContactList, "field 'rvContactList'", RecyclerView.class);
    target.tvAddContact = Utils.findRequiredViewAsType(source, R.id.tvAddContact, "field 'tvAddContact'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmergencyContactFragment target = this.target;
    // A null target means unbind already ran, so a second call is rejected instead of being
    // ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlContactDetail = null;
    target.rvContactList = null;
    target.tvAddContact = null;
  }
}
