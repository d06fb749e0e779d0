/*
 * Assigns the six @BindView fields of ActivitySOS from the inflated layout and clears them on
 * unbind. ButterKnife.bind(this) in ActivitySOS.onCreate reaches this binding after
 * setContentView, so the decor-view search finds the content. Every lookup throws if an id is
 * missing or its view has another class, so the layout must keep these ids with these widget
 * types.
 */
package soltabex.me.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

import soltabex.me.R;

public class ActivitySOS_ViewBinding implements Unbinder {
  private ActivitySOS target;

  @UiThread
  public ActivitySOS_ViewBinding(ActivitySOS target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivitySOS_ViewBinding(ActivitySOS target, View source) {
    this.target = target;

    target.llCallPolice = Utils.findRequiredViewAsType(source, R.id.llCallPolice, "field 'llCallPolice'", LinearLayout.class);
    target.llSendingAlert = Utils.findRequiredViewAsType(source, R.id.llSendingAlert, "field 'llSendingAlert'", LinearLayout.class);
    target.tvSendingAlert = Utils.findRequiredViewAsType(source, R.id.tvSendingAlert, "field 'tvSendingAlert'", TextView.class);
    target.ivSendingAlert = Utils.findRequiredViewAsType(source, R.id.ivSendingAlert, "field 'ivSendingAlert'", ImageView.class);
    target.aviSendingAlert = Utils.findRequiredViewAsType(source, R.id.aviSendingAlert, "field 'aviSendingAlert'", AVLoadingIndicatorView.class);
    target.tvClose = Utils.findRequiredViewAsType(source, R.id.tvClose, "field 'tvClose'", TextView.class);
  }

  /**
   * Clearing target first makes a second unbind throw, and nulling the fields stops the activity
   * from referencing its views. Overrides must call through.
   */
  @Override
  @CallSuper
  public void unbind() {
    ActivitySOS target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llCallPolice = null;
    target.llSendingAlert = null;
    target.tvSendingAlert = null;
    target.ivSendingAlert = null;
    target.aviSendingAlert = null;
    target.tvClose = null;
  }
}
