/*
 * Shows the referral earnings screen: an amount in the header, and Earned and Pending tabs, each
 * backed by a fragment in a ViewPager. onCreate sets the layout before ButterKnife binds the
 * views, because binding looks the ids up in that layout. init then builds the tabs and the pager
 * adapter, links them together, wires the back icon and fills in the amount. The back icon and the
 * system back key both finish the screen.
 */
package soltabex.me.Activity;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import soltabex.me.Adapter.TabAdapter;
import soltabex.me.Constant.Constant;
import soltabex.me.Fragment.FragmentEarned;
import soltabex.me.Fragment.FragmentPending;
import soltabex.me.R;

public class ActivityReferCoupon extends AppCompatActivity {
    @BindView(R.id.tablayout_refer_coupon)
    TabLayout tabLayout;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.viewPager_refer_coupon)
    ViewPager viewPager;
    @BindView(R.id.tv_earning_amount)
    TextView tv_earning_amount;
    TabAdapter tabAdapter;
    String strEarningAmt;
    private static final String TAG = "ActivityReferCoupon";
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer_coupon);
        context = this;
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // Joins the currency preference and the referral amount with one space. For example, "USD"
        // and "50" give "USD 50". With nothing stored the result is " 0".
        strEarningAmt=Constant.sPref.getString("currency","")+" "+Constant.sPref.getString("userReferralAmountForRefer","0");

        tabLayout.addTab(tabLayout.newTab().setText("Earned"));//-> index 0
        tabLayout.addTab(tabLayout.newTab().setText("Pending")); //-> index 1
        // At this point the tab count passed in is 2, matching the two fragments added next.
        tabAdapter = new TabAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        tabAdapter.addFragment(new FragmentEarned(), "Earned");
        tabAdapter.addFragment(new FragmentPending(), "Pending");
        viewPager.setAdapter(tabAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter's page titles, so the shown tabs
        // come from the addFragment titles.
        tabLayout.setupWithViewPager(viewPager);


        // Selecting a tab moves the pager to the page at the same position.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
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
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_earning_amount.setText(strEarningAmt);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
