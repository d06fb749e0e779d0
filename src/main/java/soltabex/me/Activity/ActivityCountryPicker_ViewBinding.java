/*
 * Puts the country picker's toolbar, collapsing toolbar and RecyclerView into fields on
 * ActivityCountryPicker, and nulls them again in unbind(). A second call to unbind() throws
 * IllegalStateException.
 */
package soltabex.me.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import soltabex.me.R;

public class ActivityCountryPicker_ViewBinding implements Unbinder {
    private ActivityCountryPicker target;

    @UiThread
    public ActivityCountryPicker_ViewBinding(ActivityCountryPicker target) {
        // The decor view is the search root, so the layout must be set before this constructor
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActivityCountryPicker_ViewBinding(ActivityCountryPicker target, View source) {
        this.target = target;

        // If any id is missing or has the wrong type, the lookup throws IllegalStateException
        // naming the quoted field.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.collapsing_toolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsing_toolbar'", CollapsingToolbarLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityCountryPicker target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.collapsing_toolbar = null;
        target.recyclerView = null;
    }
}
