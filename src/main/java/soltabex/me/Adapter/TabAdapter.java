package soltabex.me.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager of tabs: each fragment is added with the title its tab shows. tabCount is the number of
 * tabs of the TabLayout it serves, so as many fragments must be added.
 */
public class TabAdapter extends FragmentStatePagerAdapter {

    private int tabCount;
    private final List<Fragment> fragmentList = new ArrayList<>();
    private final List<String> titleList = new ArrayList<>();

    public TabAdapter(FragmentManager fm, int tabCount) {
        super(fm);
        this.tabCount = tabCount;
    }

    public void addFragment(Fragment fragment, String title) {
        fragmentList.add(fragment);
        titleList.add(title);
    }

    /** Puts a new fragment on a tab; notifyDataSetChanged() then shows it in place of the old one. */
    public void setFragment(int position, Fragment fragment) {
        fragmentList.set(position, fragment);
    }

    @Override
    public int getItemPosition(Object object) {
        return fragmentList.contains(object) ? POSITION_UNCHANGED : POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
