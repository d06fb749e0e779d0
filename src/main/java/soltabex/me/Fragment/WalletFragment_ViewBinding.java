/*
 * Fills the balance text, filter button, tab layout and pager fields of a WalletFragment from its
 * layout, and clears them on unbind. Each view is required, so a missing id or a wrong type makes
 * the constructor throw. unbind may run only once per binding.
 */
package soltabex.me.Fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import soltabex.me.R;

public class WalletFragment_ViewBinding implements Unbinder {
  private WalletFragment target;

  @UiThread
  public WalletFragment_ViewBinding(WalletFragment target, View source) {
    this.target = target;

    target.tv_wallet_balance = Utils.findRequiredViewAsType(source, R.id.tv_wallet_balance, "field 'tv_wallet_balance'", TextView.class);
    target.tv_wallet_filter = Utils.findRequiredViewAsType(source, R.id.tv_wallet_filter, "field 'tv_wallet_filter'", TextView.class);
    // The ids wallet_tab_layout and wallet_view_pager feed the fields tabLayout and viewPager, so
    // a layout rename has to be matched here.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.wallet_tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.wallet_view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletFragment target = this.target;
    // After the first unbind, target is null and any further call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_wallet_balance = null;
    target.tv_wallet_filter = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
