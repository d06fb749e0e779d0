/*
 * Connects RateCardFragment's five view fields to views found by id in an inflated layout, and
 * clears them again. The constructor fills every field at once; unbind may run only once, after
 * which the fragment holds no view references.
 */
package soltabex.me.Fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import soltabex.me.R;
import soltabex.me.customview.TextView;

public class RateCardFragment_ViewBinding implements Unbinder {
  private RateCardFragment target;

  @UiThread
  public RateCardFragment_ViewBinding(RateCardFragment target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view is not of the given type, and the field
    // name appears in the message.
    target.txtSpinner = Utils.findRequiredViewAsType(source, R.id.txtSpinner, "field 'txtSpinner'", TextView.class);
    target.layoutSpinner = Utils.findRequiredViewAsType(source, R.id.layoutSpinner, "field 'layoutSpinner'", LinearLayout.class);
    target.llStadardRateDay = Utils.findRequiredViewAsType(source, R.id.llStadardRateDay, "field 'llStadardRateDay'", LinearLayout.class);
    target.llStadardRateNight = Utils.findRequiredViewAsType(source, R.id.llStadardRateNight, "field 'llStadardRateNight'", LinearLayout.class);
    target.img_side_car = Utils.findRequiredViewAsType(source, R.id.img_side_car, "field 'img_side_car'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RateCardFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtSpinner = null;
    target.layoutSpinner = null;
    target.llStadardRateDay = null;
    target.llStadardRateNight = null;
    target.img_side_car = null;
  }
}
