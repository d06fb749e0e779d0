/*
 * Puts the shimmer container of a ManageCardFragment's layout into its field, and unbind sets that
 * field back to null. The lookup throws when no view with that id and type exists under the root.
 */
package soltabex.me.Fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import soltabex.me.R;
import soltabex.me.shimmer.ShimmerFrameLayout;

public class ManageCardFragment_ViewBinding implements Unbinder {
  private ManageCardFragment target;

  @UiThread
  public ManageCardFragment_ViewBinding(ManageCardFragment target, View source) {
    this.target = target;

    target.shimmer_view_container = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container, "field 'shimmer_view_container'", ShimmerFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManageCardFragment target = this.target;
    // Only one unbind is allowed per binding, because target is cleared after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shimmer_view_container = null;
  }
}
