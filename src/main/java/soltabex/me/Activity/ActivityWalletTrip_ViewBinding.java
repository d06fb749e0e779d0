/*
 * Puts the activity's Toolbar into its toolbar field and clears it on unbind. The one-argument
 * constructor searches the activity's window decor view. A second unbind call throws, so unbind is
 * meant to run once.
 */
package soltabex.me.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import soltabex.me.R;

public class ActivityWalletTrip_ViewBinding implements Unbinder {
  private ActivityWalletTrip target;

  @UiThread
  public ActivityWalletTrip_ViewBinding(ActivityWalletTrip target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityWalletTrip_ViewBinding(ActivityWalletTrip target, View source) {
    this.target = target;

    // Throws if R.id.toolbar is missing or is not a Toolbar, and names the field in the message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityWalletTrip target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
