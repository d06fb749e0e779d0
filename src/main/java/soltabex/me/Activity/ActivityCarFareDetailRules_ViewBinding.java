/*
 * Puts the fare-rules screen's views into fields on the ActivityCarFareDetailRules activity, and
 * clears them again later. The one-argument constructor searches the window's decor view and
 * passes it to the two-argument constructor. That constructor looks up each view by its resource
 * id, checks its type and stores it on the target. The unbind() method may be called only once: it
 * drops the target and nulls every bound field.
 */
package soltabex.me.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import soltabex.me.R;
import soltabex.me.customview.TextView;

public class ActivityCarFareDetailRules_ViewBinding implements Unbinder {
    /**
     * The activity being bound. It is non-null from construction until unbind(), and null from
     * then on marks the bindings as cleared.
     */
    private ActivityCarFareDetailRules target;

    @UiThread
    public ActivityCarFareDetailRules_ViewBinding(ActivityCarFareDetailRules target) {
        // The decor view is the root of the whole window, so setContentView must already have run,
        // or the required lookups below will fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActivityCarFareDetailRules_ViewBinding(ActivityCarFareDetailRules target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException if the id is missing or the view has another
        // type. The quoted field name appears in that message. The text views here use the app's
        // own soltabex.me.customview.TextView, so the layout must declare that class.
        target.layout_back_arrow = Utils.findRequiredViewAsType(source, R.id.layout_back_arrow, "field 'layout_back_arrow'", RelativeLayout.class);
        target.tvCarName = Utils.findRequiredViewAsType(source, R.id.tvCarName, "field 'tvCarName'", TextView.class);
        target.tvPackageName = Utils.findRequiredViewAsType(source, R.id.tvPackageName, "field 'tvPackageName'", TextView.class);
        target.tvBaseFare = Utils.findRequiredViewAsType(source, R.id.tvBaseFare, "field 'tvBaseFare'", TextView.class);
        target.tvBaseFarePrice = Utils.findRequiredViewAsType(source, R.id.tvBaseFarePrice, "field 'tvBaseFarePrice'", TextView.class);
        target.tvAdditionalKmFare = Utils.findRequiredViewAsType(source, R.id.tvAdditionalKmFare, "field 'tvAdditionalKmFare'", TextView.class);
        target.tvAdditionalKmFarePrice = Utils.findRequiredViewAsType(source, R.id.tvAdditionalKmFarePrice, "field 'tvAdditionalKmFarePrice'", TextView.class);
        target.tvAdditionalTimeFare = Utils.findRequiredViewAsType(source, R.id.tvAdditionalTimeFare, "field 'tvAdditionalTimeFare'", TextView.class);
        target.tvAdditionalTimeFarePrice = Utils.findRequiredViewAsType(source, R.id.tvAdditionalTimeFarePrice, "field 'tvAdditionalTimeFarePrice'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityCarFareDetailRules target = this.target;
        // The target is copied to a local and this.target is cleared before the fields are nulled,
        // so a second call fails here at once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layout_back_arrow = null;
        target.tvCarName = null;
        target.tvPackageName = null;
        target.tvBaseFare = null;
        target.tvBaseFarePrice = null;
        target.tvAdditionalKmFare = null;
        target.tvAdditionalKmFarePrice = null;
        target.tvAdditionalTimeFare = null;
        target.tvAdditionalTimeFarePrice = null;
    }
}
