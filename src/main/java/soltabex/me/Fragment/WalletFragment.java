package soltabex.me.Fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import soltabex.me.Adapter.TabAdapter;
import soltabex.me.Constant.Constant;
import soltabex.me.R;
import soltabex.me.customview.CallbackWalletFilter;
import soltabex.me.customview.DialogUtils;

/**
 * The drawer's "My wallet": the balance, then the tabs Add money, All, Credit and Debit. The
 * filter button opens the date filter; applying or resetting it reloads the history tabs, which
 * read the filter from Constant.wallerFilterDataitem. The balance follows the broadcast
 * that the All tab sends when it loads the newest transaction.
 */
public class WalletFragment extends BaseFragment {

    @BindView(R.id.tv_wallet_balance)
    TextView tv_wallet_balance;
    @BindView(R.id.tv_wallet_filter)
    TextView tv_wallet_filter;
    @BindView(R.id.wallet_tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.wallet_view_pager)
    ViewPager viewPager;

    BroadcastReceiver balanceReceiver;
    TabAdapter tabAdapter;

    @Override
    Context GetContext() {
        return getActivity();
    }

    @Override
    int GetContentView() {
        return R.layout.fragment_wallet;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        initData();
        return rootView;
    }

    private void initData() {
        showBalance();
        tv_wallet_filter.setOnClickListener(this);

        tabAdapter = new TabAdapter(getChildFragmentManager(), 4);
        tabAdapter.addFragment(new AddMoneyFragment(), getString(R.string.wallet_tab_add_money));
        tabAdapter.addFragment(new WalletAllFragment(), getString(R.string.wallet_tab_all));
        tabAdapter.addFragment(new WalletCreditFragment(), getString(R.string.wallet_tab_credit));
        tabAdapter.addFragment(new WalletDebitFragment(), getString(R.string.wallet_tab_debit));
        // All four pages stay alive, so a filter change reaches every history tab.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(tabAdapter);
        tabLayout.setupWithViewPager(viewPager);

        balanceReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                showBalance();
            }
        };
        getActivity().registerReceiver(balanceReceiver, new IntentFilter("com.selmetra.UpdateDrawer"));
    }

    private void showBalance() {
        tv_wallet_balance.setText(Constant.sPref.getString("currency", "") + " " + Constant.sPref.getString("current_balance", "0"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_wallet_filter) {
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
            new DialogUtils(getActivity()).buildDialogWalletFilter(new CallbackWalletFilter() {
                @Override
                public void onSuccess(Dialog dialog) {
                    dialog.dismiss();
                    reload();
                }

                @Override
                public void onReset(Dialog dialog) {
                    dialog.dismiss();
                    reload();
                }

                @Override
                public void onCancel(Dialog dialog) {
                    dialog.dismiss();
                }
            }, now, now).show();
        }
    }

    /**
     * Puts new history tabs in place (after money was added, or with a new filter); each loads its
     * data as when the wallet opens. The Add money tab stays as it is.
     */
    public void reload() {
        tabAdapter.setFragment(1, new WalletAllFragment());
        tabAdapter.setFragment(2, new WalletCreditFragment());
        tabAdapter.setFragment(3, new WalletDebitFragment());
        tabAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (balanceReceiver != null) {
            getActivity().unregisterReceiver(balanceReceiver);
            balanceReceiver = null;
        }
    }
}
