/*
 * Shows the user's bookings as two tabs, upcoming and history, each a page of a ViewPager whose
 * adapter creates UpcomingFragment and HistoryFragment. Tapping the trip filter opens a dialog.
 * When the dialog is confirmed, the saved choices are read from preferences, joined into a
 * comma-separated list of status values and stored in filterIds. A new adapter is then installed
 * so both pages are rebuilt with that filter. The title and main view are published through static
 * fields and cleared when this fragment's view goes away.
 */
package soltabex.me.Fragment;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import soltabex.me.R;
import soltabex.me.Utility.MyApplication;
import soltabex.me.customview.CallbackUpcomingFilter;
import soltabex.me.customview.DialogUtils;

public class BookingsFragment extends Fragment implements TabLayout.OnTabSelectedListener {

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    /**
     * These are static so other classes can reach them. They point at the views from the most
     * recent onCreateView, and are cleared when those views are destroyed.
     */
    public static TextView tvTitle;
    public static RelativeLayout rlMainView;
    /**
     * The statuses the filter keeps ("1,3,9"), or "" for all; handed to the pages as they are made.
     */
    String filterIds = "";


    public BookingsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_bookings, container, false);
        ButterKnife.bind(this, v);
        // ButterKnife cannot bind static fields, so these two are looked up by hand from the new
        // view.
        tvTitle = (TextView) v.findViewById(R.id.tvTitle);
        rlMainView = (RelativeLayout) v.findViewById(R.id.rlMainView);
        // Must run after ButterKnife.bind, since it uses tabLayout and viewPager.
        initData();
        v.findViewById(R.id.tv_trip_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final SharedPreferences spFilter = MyApplication.getPreferences(getActivity());
                new DialogUtils(getActivity()).buildDialogUpcomingFilter(new CallbackUpcomingFilter() {
                    @Override
                    public void onFilterOption(Dialog dialog) {
                        dialog.dismiss();
                        // The preferences are read here, after the dialog is confirmed, so any
                        // choices the dialog saved to spFilter are included.
                        String ids = "";
                        // A stored filter_all of 100 leaves ids empty, meaning no filter;
                        // otherwise the five keys are checked in a fixed order.
                        if (spFilter.getInt("filter_all", 0) != 100) {
                            for (String key : new String[]{"filter_pending_booking", "filter_accepted", "filter_completed_booking", "filter_driver_unavailable", "filter_cancel_booking"}) {
                                // A zero value is skipped, and a comma is added only once ids is
                                // non-empty. For example, if only the accepted key holds 3 and the
                                // cancel key holds 5, ids goes "" → "3" → "3,5". All five at zero
                                // also leaves ids empty, the same as no filter.
                                ids += spFilter.getInt(key, 0) == 0 ? "" : (ids.isEmpty() ? "" : ",") + spFilter.getInt(key, 0);
                            }
                        }
                        onFilterClick(ids);
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                }, spFilter).show();
            }
        });
        return v;
    }

    private void initData() {
        // Tab order matters: position 0 maps to UpcomingFragment and position 1 to HistoryFragment
        // in Pager.getItem.
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.upcoming)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.history)));

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // The TabLayout's first child is its strip of tab views. A 1×1 gray drawable with 20-pixel
        // padding becomes the divider between tabs.
        LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(getResources().getColor(R.color.custom_gray));
        drawable.setSize(1, 1);
        linearLayout.setDividerPadding(20);
        linearLayout.setDividerDrawable(drawable);

        changeTabsFont();
        // tabCount comes from the two tabs just added, and it sets how many pages the adapter
        // reports.
        final Pager pagerw = new Pager(getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(pagerw);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setOnTabSelectedListener(this);

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * A new adapter is set rather than reusing the old one, so the pager drops its pages and calls
     * getItem again, handing the new filterIds to fresh fragments.
     */
    public void onFilterClick(String valueFilter) {
        filterIds = valueFilter;
        viewPager.setAdapter(new Pager(getChildFragmentManager(), tabLayout.getTabCount()));
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroyView() {
        // Each static is cleared only if it still points at this fragment's view, so a newer
        // BookingsFragment that has already replaced it keeps its reference.
        View v = getView();
        if (v != null && v.findViewById(R.id.tvTitle) == tvTitle) {
            tvTitle = null;
        }
        if (v != null && v.findViewById(R.id.rlMainView) == rlMainView) {
            rlMainView = null;
        }
        super.onDestroyView();
    }

    public class Pager extends FragmentStatePagerAdapter {

        int tabCount;
        private String[] tabTitles = new String[]{getString(R.string.upcoming), getString(R.string.history)};

        public Pager(FragmentManager fm, int tabCount) {
            super(fm);
            this.tabCount = tabCount;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from the two-entry tabTitles array, so any position above 1 throws.
            return tabTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Positions other than 0 and 1 return null, so tabCount must not go above 2.
            switch (position) {
                case 0:
                    UpcomingFragment upcoming = new UpcomingFragment();
                    // isFilterApply is true exactly when filterIds is non-empty.
                    upcoming.isFilterApply = !filterIds.isEmpty();
                    upcoming.filterIds = filterIds;
                    return upcoming;
                case 1:
                    HistoryFragment history = new HistoryFragment();
                    history.isFilterApply = !filterIds.isEmpty();
                    history.filterIds = filterIds;
                    return history;
            }
            return null;
        }

        @Override
        public int getCount() {
            return tabCount;
        }
    }

    private void changeTabsFont() {
        // Walks each tab view in the strip and sets the typeface on every TextView child. A new
        // Typeface is loaded for each one from the assets path "fonts/" plus the karla_regular
        // string.
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();

            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    // Font file is read from the assets "fonts" folder
                    Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + getString(R.string.karla_regular));
                    ((TextView) tabViewChild).setTypeface(tf, Typeface.NORMAL);
                }
            }
        }
    }
}
