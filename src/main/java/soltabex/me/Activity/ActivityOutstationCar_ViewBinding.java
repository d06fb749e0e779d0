/*
 * Binds the view fields of ActivityOutstationCar from a layout tree and later clears them. The
 * constructor looks up each of the seven ids, casts it to the field's declared type, and stores
 * the result in the activity. unbind() detaches the activity and nulls those same seven fields.
 * Because unbind() throws if the target is already cleared, each binder instance can be released
 * only once. The field names here must match those declared in the activity.
 */
package soltabex.me.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import soltabex.me.R;

public class ActivityOutstationCar_ViewBinding implements Unbinder {
    private ActivityOutstationCar target;

    @UiThread
    public ActivityOutstationCar_ViewBinding(ActivityOutstationCar target) {
        // With no source view, the lookups search the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActivityOutstationCar_ViewBinding(ActivityOutstationCar target, View source) {
        this.target = target;

        // Each lookup throws with the quoted field name when the id is missing or has the wrong
        // view type.
        target.layout_back_arrow = Utils.findRequiredViewAsType(source, R.id.layout_back_arrow, "field 'layout_back_arrow'", RelativeLayout.class);
        target.tvPickupLocation = Utils.findRequiredViewAsType(source, R.id.tvPickupLocation, "field 'tvPickupLocation'", TextView.class);
        target.tvDropLocation = Utils.findRequiredViewAsType(source, R.id.tvDropLocation, "field 'tvDropLocation'", TextView.class);
        target.tvPickupDate = Utils.findRequiredViewAsType(source, R.id.tvPickupDate, "field 'tvPickupDate'", TextView.class);
        target.tvDropDate = Utils.findRequiredViewAsType(source, R.id.tvDropDate, "field 'tvDropDate'", TextView.class);
        target.tvHoursKm = Utils.findRequiredViewAsType(source, R.id.tvHoursKm, "field 'tvHoursKm'", TextView.class);
        target.llCarList = Utils.findRequiredViewAsType(source, R.id.llCarList, "field 'llCarList'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityOutstationCar target = this.target;
        // A repeated unbind() throws here, because the target was set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layout_back_arrow = null;
        target.tvPickupLocation = null;
        target.tvDropLocation = null;
        target.tvPickupDate = null;
        target.tvDropDate = null;
        target.tvHoursKm = null;
        target.llCarList = null;
    }
}
