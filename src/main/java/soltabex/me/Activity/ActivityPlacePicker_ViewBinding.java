/*
 * Binds the place picker's text field, close icon and progress bar to its fields, and clears them
 * again. The one-argument constructor searches the window's decor view. The two-argument
 * constructor uses the given view, and ButterKnife throws if an id is missing or has another type.
 * unbind nulls the stored target and the three fields.
 */
package soltabex.me.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import soltabex.me.R;

public class ActivityPlacePicker_ViewBinding implements Unbinder {
  private ActivityPlacePicker target;

  @UiThread
  public ActivityPlacePicker_ViewBinding(ActivityPlacePicker target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityPlacePicker_ViewBinding(ActivityPlacePicker target, View source) {
    this.target = target;

    target.edit_place = Utils.findRequiredViewAsType(source, R.id.edit_place, "field 'edit_place'", EditText.class);
    target.img_close = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'img_close'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ActivityPlacePicker target = this.target;
    // A null target means unbind already ran, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit_place = null;
    target.img_close = null;
    target.progressBar = null;
  }
}
