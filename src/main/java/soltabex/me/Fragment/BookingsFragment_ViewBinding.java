/*
 * Copies the tab layout and view pager of a BookingsFragment's layout into its fields, then clears
 * them again on unbind. The constructor looks each view up by id in the given root.
 * Utils.findRequiredViewAsType throws when a view is missing or has another type.
 */
package soltabex.me.Fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import soltabex.me.R;

public class BookingsFragment_ViewBinding implements Unbinder {
  private BookingsFragment target;

  @UiThread
  public BookingsFragment_ViewBinding(BookingsFragment target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookingsFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
  }
}
