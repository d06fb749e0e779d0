/*
 * Hosts the rider's main screen: a navigation drawer, a toolbar title and a
 * Daily/Rental/Outstation selector sit above one fragment container (FrameLayoutMain), and each
 * drawer row swaps its screen into that container. onCreate runs SetNavigation, BrodCastReceiver,
 * init and SetClickOnControl in that order, because each later step uses the action bar, handler
 * or views that an earlier one set up. Most state comes from the shared preferences in
 * Constant.sPref. Those preferences decide which drawer rows and ride types appear, fill the
 * drawer header, and gate logout. Two broadcast receivers react to booking-status and
 * profile-update intents, and wallet payment results from Razorpay and the add-card screen are
 * passed on to the WalletFragment.
 */
package soltabex.me.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.ImageViewCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.razorpay.PaymentResultListener;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Response;

import soltabex.me.Constant.Constant;
import soltabex.me.Fragment.AddMoneyFragment;
import soltabex.me.Fragment.BookingsFragment;
import soltabex.me.Fragment.ChangeMobileNoFragment;
import soltabex.me.Fragment.CityPackageFragment;
import soltabex.me.Fragment.EmergencyContactFragment;
import soltabex.me.Fragment.FragmentApplyCoupon;
import soltabex.me.Fragment.FragmentBookATrip;
import soltabex.me.Fragment.FragmentPrivacy;
import soltabex.me.Fragment.FragmentReferCode;
import soltabex.me.Fragment.ManageCardFragment;
import soltabex.me.Fragment.MyReviewFragment;
import soltabex.me.Fragment.ProfileFragment;
import soltabex.me.Fragment.RateCardFragment;
import soltabex.me.Fragment.WalletFragment;
import soltabex.me.Model.HomeCarSetting;
import soltabex.me.Networking.RestAdapter;
import soltabex.me.R;
import soltabex.me.Utility.Tools;
import soltabex.me.customview.CallbackMessage;
import soltabex.me.customview.DialogUtils;

public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, PaymentResultListener,
        AddMoneyFragment.OnNewsItemSelectedListener, AddMoneyFragment.OnNewsItemWallete {
    /**
     * Static, so it can be reached without a MainActivity reference. It is assigned in init with
     * findViewById rather than bound by ButterKnife, and it stays null until init has run.
     */
    public static TextView tvDaily;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * This is the first of the two drawer toggles created in SetNavigation, and the only one kept
     * in a field.
     */
    ActionBarDrawerToggle toggle;
    @BindView(R.id.nav_book_my_trips)
    LinearLayout nav_book_my_trips;
    /**
     * Ride-type selector row under the toolbar. It is shown on the booking screen and hidden on
     * every other screen, and hideShowRentalOutstation can override it from the preferences.
     */
    @BindView(R.id.ll_booking_type)
    LinearLayout ll_booking_type;

    /**
     * Created in init and used to post every delayed drawer-close and fragment-swap runnable. It
     * is null until init has run.
     */
    Handler HandlerNavigation;
    /**
     * Delay in milliseconds before a drawer-row click in onClick closes the drawer.
     */
    int NavigationClick = 150;
    /**
     * Delay in milliseconds before a drawer-row click swaps the fragment. At 400 ms against 150
     * ms, the drawer has already started closing when the new screen is attached.
     */
    int OpenFragment = 400;
    /**
     * Set in SetNavigation. onClick closes the drawer through this field, while onBackPressed and
     * onNavigationItemSelected look up the same drawer_layout view by id again.
     */
    DrawerLayout drawer;

    @BindView(R.id.tvOutStation)
    TextView tvOutStation;
    @BindView(R.id.tvRental)
    TextView tvRental;
    private ActionBar actionBar;
    @BindView(R.id.txt_toolbar_title)
    TextView txt_toolbar_title;

    /**
     * Each icon and label pairs with the drawer row of the same name, and SetBackgroundNavigation
     * recolours them together.
     */
    @BindView(R.id.icon_navigation_BookTaxi)
    ImageView icon_navigation_BookTaxi;
    @BindView(R.id.icon_navigation_MyTrip)
    ImageView icon_navigation_MyTrip;
    @BindView(R.id.icon_navigation_TTPL)
    ImageView icon_navigation_TTPL;
    @BindView(R.id.icon_navigation_InterCity)
    ImageView icon_navigation_InterCity;
    @BindView(R.id.icon_navigation_RateCard)
    ImageView icon_navigation_RateCard;
    @BindView(R.id.icon_navigation_ChangeNumber)
    ImageView icon_navigation_ChangeNumber;
    @BindView(R.id.icon_navigation_MyReview)
    ImageView icon_navigation_MyReview;
    @BindView(R.id.icon_navigation_MyWallet)
    ImageView icon_navigation_MyWallet;
    @BindView(R.id.icon_navigation_Manage)
    ImageView icon_navigation_Manage;
    @BindView(R.id.icon_navigation_Emergency)
    ImageView icon_navigation_Emergency;
    @BindView(R.id.icon_refer_code)
    ImageView icon_refer_code;
    @BindView(R.id.icon_navigation_Privacy)
    ImageView icon_navigation_Privacy;
    @BindView(R.id.txt_refer_code)
    TextView txt_refer_code;

    @BindView(R.id.txt_navigation_BookTaxi)
    TextView txt_navigation_BookTaxi;
    @BindView(R.id.txt_navigation_MyTrip)
    TextView txt_navigation_MyTrip;
    @BindView(R.id.txt_navigation_TTPL)
    TextView txt_navigation_TTPL;
    @BindView(R.id.txt_navigation_InterCity)
    TextView txt_navigation_InterCity;
    @BindView(R.id.txt_navigation_RateCard)
    TextView txt_navigation_RateCard;
    @BindView(R.id.txt_navigation_ChangeNumber)
    TextView txt_navigation_ChangeNumber;
    @BindView(R.id.txt_navigation_MyReview)
    TextView txt_navigation_MyReview;
    @BindView(R.id.txt_navigation_MyWallet)
    TextView txt_navigation_MyWallet;
    @BindView(R.id.txt_navigation_Manage)
    TextView txt_navigation_Manage;
    @BindView(R.id.txt_navigation_Emergency)
    TextView txt_navigation_Emergency;
    @BindView(R.id.txt_navigation_Privacy)
    TextView txt_navigation_Privacy;

    /**
     * Drawer rows handled by onClick. The same R.id values are also compared against menu item ids
     * in onNavigationItemSelected.
     */
    @BindView(R.id.nav_my_trips)
    LinearLayout nav_my_trips;
    @BindView(R.id.nav_my_TTPLRewards)
    LinearLayout nav_my_TTPLRewards;
    @BindView(R.id.nav_inter_city)
    LinearLayout nav_inter_city;
    @BindView(R.id.nav_rate_card)
    LinearLayout nav_rate_card;
    @BindView(R.id.nav_change_mobile)
    LinearLayout nav_change_mobile;
    @BindView(R.id.nav_my_review)
    LinearLayout nav_my_review;
    @BindView(R.id.nav_my_wallet)
    LinearLayout nav_my_wallet;
    @BindView(R.id.nav_manage_card)
    LinearLayout nav_manage_card;
    @BindView(R.id.nav_emergancy_contact)
    LinearLayout nav_emergancy_contact;
    @BindView(R.id.nav_refer_code)
    LinearLayout nav_refer_code;
    @BindView(R.id.nav_privacy_policy)
    LinearLayout nav_privacy_policy;
    @BindView(R.id.nav_logout)
    LinearLayout nav_logout;


    // Navigation drawer header
    private ImageView iv_user_photo;
    /**
     * Drawer header widgets are found by id in SetNavigation, not by ButterKnife, and
     * UpdateDrawerMenu rewrites them.
     */
    private TextView tv_userName;
    private TextView tv_userPhone;
    private TextView tv_wallet_amount;
    private RelativeLayout rl_navview;
    @BindView(R.id.linear_navigation_main)
    LinearLayout linear_navigation_main;
    @BindView(R.id.linear_drawer_main)
    LinearLayout linear_drawer_main;

    /**
     * Ride-type blocks whose visibility follows the enableRentals and enableOutstations
     * preferences in hideShowRentalOutstation.
     */
    @BindView(R.id.ll_rantals_ride)
    LinearLayout ll_rantals_ride;
    @BindView(R.id.ll_outstation_ride)
    LinearLayout ll_outstation_ride;


    /**
     * Works with myReceiverNotification so the receiver is registered once in init and
     * unregistered once in onDestroy. Unregistering a receiver that was never registered throws
     * IllegalArgumentException.
     */
    Boolean myReceiverIsRegistered = false;
    BroadcastReceiver myReceiverNotification=null;

    /**
     * Refreshes the drawer header when the profile-update broadcast arrives. It is registered in
     * onResume and unregistered in onPause, and the flag below records which of the two happened
     * last.
     */
    BroadcastReceiver UpdateProfileReceiver = null;
    Boolean UpdateProfileReceiverIsRegistered3 = false;
    /**
     * Shown in place of the ride-type row when both ride types are disabled. Each secondary drawer
     * screen opened through onClick hides it again.
     */
    @BindView(R.id.ivAppIcon)
    ImageView ivAppIcon;


    /**
     * Every newly constructed activity object is stored in the static instance field, so
     * getInstance returns the most recently created one.
     */
    public MainActivity() {
        try {
            instance = this;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static MainActivity instance;

    /**
     * Holds the dialog that logoutConfirmation builds and shows.
     */
    Dialog dialogLogout;

    /**
     * Returns the last MainActivity that was constructed. When none exists, it builds one with the
     * plain constructor; that object has not gone through onCreate, so it has no views.
     */
    public static synchronized MainActivity getInstance() {
        if (instance == null) {
            instance = new MainActivity();
        }
        return instance;
    }

    @Override
    int GetContentView() {
        return R.layout.activity_main;
    }

    @Override
    Context GetContext() {
        return MainActivity.this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Publishes this activity through Constant so that code elsewhere can reach it.
        Constant.mainActivity = this;
        // SetNavigation must run before init, because init calls setTitle on the actionBar field
        // that SetNavigation assigns.
        SetNavigation();
        BrodCastReceiver();
        // init creates HandlerNavigation and tvDaily, and the click handlers wired on the next
        // line rely on both.
        init();
        SetClickOnControl();
        // When the activity is launched with the action extra "upcoming", it opens the trips
        // screen by simulating a tap on that drawer row. This must come after SetClickOnControl,
        // or the row would have no listener yet. Calling equals on the literal means a missing
        // (null) extra does not throw.
        if ("upcoming".equals(getIntent().getStringExtra("action"))) {
            nav_my_trips.performClick();
        }
    }

    /**
     * Back is handled in this order: finish when the booking screen is showing, go back to the
     * booking screen from the city-package screen, close an open drawer, and otherwise fall back
     * to the default back handling.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment_Book_A_Trip = getSupportFragmentManager().findFragmentByTag("FragmentBookATrip");
        if (fragment_Book_A_Trip != null && fragment_Book_A_Trip.isVisible()) {
            // The booking screen is the root screen, so pressing back there ends the activity
            // instead of popping a fragment.
            finish();
            return;
        }
        Fragment cityPackageFragment = getSupportFragmentManager().findFragmentByTag("CityPackageFragment");
        if (cityPackageFragment != null && cityPackageFragment.isVisible()) {
            // The booking-type row is made visible again because the city-package screen hides it.
            ll_booking_type.setVisibility(View.VISIBLE);
            CallFragment(new FragmentBookATrip(), R.id.FrameLayoutMain, "FragmentBookATrip");
            return;
        } else {
            // The drawer is looked up by id here instead of through the drawer field; both refer
            // to the same drawer_layout view.
            DrawerLayout drawer_ = findViewById(R.id.drawer_layout);
            if (drawer_.isDrawerOpen(GravityCompat.START)) {
                drawer_.closeDrawer(GravityCompat.START);
            } else {
                super.onBackPressed();
            }
        }

        // This runs only when neither fragment check returned early. After 500 ms, by which time
        // the default back handling may have brought the booking screen back, the toolbar title is
        // hidden and the ride-type row is reapplied from the preferences.
        Constant.handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                Fragment fragment_Book_A_Trip = getSupportFragmentManager().findFragmentByTag("FragmentBookATrip");
                if (fragment_Book_A_Trip != null && fragment_Book_A_Trip.isVisible()) {
                    txt_toolbar_title.setVisibility(View.GONE);
                    hideShowRentalOutstation();
                }
            }
        }, 500);
    }

    /**
     * Handles items picked from the NavigationView menu. Each branch sets the title and hides the
     * booking-type row. Only if the matching tag is not already visible does it swap that fragment
     * in after 200 ms. Unlike onClick, it does not restyle the rows or hide ivAppIcon, and it
     * closes the drawer immediately.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // The booking screen is opened with CallFragment, while every other screen uses
        // CallFragmentWithBack. This is also the only branch that makes the booking-type row
        // visible.
        if (id == R.id.nav_book_my_trips) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("FragmentBookATrip");
            txt_toolbar_title.setText("");
            // The visibility check stops a tap from swapping in a fresh copy of the screen already
            // on display. A fragment that exists under this tag but is not visible counts the same
            // as a missing one.
            if (fragment == null || !fragment.isVisible()) {
                HandlerNavigation.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ll_booking_type.setVisibility(View.VISIBLE);
                        CallFragment(new FragmentBookATrip(), R.id.FrameLayoutMain, "FragmentBookATrip");
                    }
                }, 200);

            }
        } else if (id == R.id.nav_my_trips) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("BookingsFragment");
            txt_toolbar_title.setText(getResources().getString(R.string.menu_my_trips));
            ll_booking_type.setVisibility(View.GONE);
            if (fragment == null || !fragment.isVisible()) {
                HandlerNavigation.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CallFragmentWithBack(new BookingsFragment(), R.id.FrameLayoutMain, "BookingsFragment");
                    }
                }, 200);

            }
        } else if (id == R.id.nav_my_TTPLRewards) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("FragmentApplyCoupon");
            txt_toolbar_title.setText(getResources().getString(R.string.menu_my_TTPLRewards));
            ll_booking_type.setVisibility(View.GONE);
            // The flag is put in FragmentApplyCoupon's arguments. The bundle is final so the
            // delayed runnable can capture it.
            final Bundle bundle = new Bundle();
            bundle.putBoolean("IsFromNavigation", true);
            if (fragment == null || !fragment.isVisible()) {
                HandlerNavigation.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CallFragmentWithBack(new FragmentApplyCoupon(), R.id.FrameLayoutMain, "FragmentApplyCoupon", bundle);
                    }
                }, 200);
            }
        } else if (id == R.id.nav_rate_card) {

            Fragment fragment = getSupportFragmentManager().findFragmentByTag("RateCardFragment");
            txt_toolbar_title.setText(getResources().getString(R.string.menu_rate_card));
            ll_booking_type.setVisibility(View.GONE);
            if (fragment == null || !fragment.isVisible()) {
                HandlerNavigation.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CallFragmentWithBack(new RateCardFragment(), R.id.FrameLayoutMain, "RateCardFragment");
                    }
                }, 200);
            }
        } else if (id == R.id.nav_change_mobile) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("ChangeMobileNoFragment");
            txt_toolbar_title.setText(getResources().getString(R.string.menu_change_mobile));
            ll_booking_type.setVisibility(View.GONE);
            if (fragment == null || !fragment.isVisible()) {
                HandlerNavigation.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CallFragmentWithBack(new ChangeMobileNoFragment(), R.id.FrameLayoutMain, "ChangeMobileNoFragment");
                    }
                }, 200);
            }

        } else if (id == R.id.nav_my_review) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("MyReviewFragment");
            txt_toolbar_title.setText(getResources().getString(R.string.menu_my_review));
            ll_booking_type.setVisibility(View.GONE);
            if (fragment == null || !fragment.isVisible()) {
                HandlerNavigation.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CallFragmentWithBack(new MyReviewFragment(), R.id.FrameLayoutMain, "MyReviewFragment");
                    }
                }, 200);
            }
        } else if (id == R.id.nav_my_wallet) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("WalletFragment");
            txt_toolbar_title.setText(getResources().getString(R.string.menu_my_wallet));
            ll_booking_type.setVisibility(View.GONE);
            if (fragment == null || !fragment.isVisible()) {
                HandlerNavigation.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CallFragmentWithBack(new WalletFragment(), R.id.FrameLayoutMain, "WalletFragment");
                    }
                }, 200);
            }
        } else if (id == R.id.nav_manage_card) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("ManageCardFragment");
            final Bundle bundle = new Bundle();
            // ManageCardFragment receives wallet_screen set to 109 in its arguments. The
            // drawer-row path in onClick sends the same value.
            bundle.putInt("wallet_screen", 109);
            txt_toolbar_title.setText(getResources().getString(R.string.menu_managecard));
            ll_booking_type.setVisibility(View.GONE);
            if (fragment == null || !fragment.isVisible()) {
                HandlerNavigation.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CallFragmentWithBack(new ManageCardFragment(), R.id.FrameLayoutMain, "ManageCardFragment", bundle);
                    }
                }, 200);
            }

        } else if (id == R.id.nav_emergancy_contact) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("EmergencyContactFragment");
            txt_toolbar_title.setText(getResources().getString(R.string.menu_emergency_contact));
            ll_booking_type.setVisibility(View.GONE);
            if (fragment == null || !fragment.isVisible()) {
                HandlerNavigation.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CallFragmentWithBack(new EmergencyContactFragment(), R.id.FrameLayoutMain, "EmergencyContactFragment");
                    }
                }, 200);
            }

        } else if (id == R.id.nav_privacy_policy) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("FragmentPrivacy");
            txt_toolbar_title.setText(getResources().getString(R.string.menu_privacy_policy));
            ll_booking_type.setVisibility(View.GONE);
            if (fragment == null || !fragment.isVisible()) {
                HandlerNavigation.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CallFragmentWithBack(new FragmentPrivacy(), R.id.FrameLayoutMain, "FragmentPrivacy");
                    }
                }, 200);
            }
        } else if (id == R.id.nav_logout) {
            // Logging out from this menu goes straight to the confirmation dialog, without the
            // LogoutMin waiting check that onClick applies.
            logoutConfirmation();
        } else if (id == R.id.nav_inter_city) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("CityPackageFragment");

            txt_toolbar_title.setText(getResources().getString(R.string.menu_mycitypackage));
            ll_booking_type.setVisibility(View.GONE);
            if (fragment == null || !fragment.isVisible()) {
                HandlerNavigation.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CallFragmentWithBack(new CityPackageFragment(), R.id.FrameLayoutMain, "CityPackageFragment");
                    }
                }, 200);

            }

        }
        // Runs for every item, logout included, so the drawer closes whatever was chosen.
        // Returning true marks the item as handled.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Handles taps on the profile header, the three ride-type tabs and the drawer rows. Drawer
     * rows follow one pattern: restyle the rows, set the title, hide the booking-type row, close
     * the drawer after NavigationClick ms, and swap the fragment after OpenFragment ms if its tag
     * is not already visible.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_drawer_main:
                txt_toolbar_title.setVisibility(View.VISIBLE);
                // The title is set twice in this case; the "My Profile" literal set a few steps
                // later is the one that shows.
                txt_toolbar_title.setText(getResources().getString(R.string.menu_profile));
                ll_booking_type.setVisibility(View.GONE);
                // The drawer is closed once immediately and again after NavigationClick ms.
                // closeDrawers closes whichever drawer is open.
                drawer.closeDrawer(GravityCompat.START);
                Fragment fragment = getSupportFragmentManager().findFragmentByTag("Profile");
                txt_toolbar_title.setText("My Profile");
                HandlerNavigation.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        drawer.closeDrawers();
                    }
                }, NavigationClick);
                // The tag is checked when the tap arrives, not when the runnable runs. So two taps
                // within OpenFragment ms both schedule a ProfileFragment, and the same holds for
                // every row below.
                if (fragment == null || !fragment.isVisible()) {
                    HandlerNavigation.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CallFragmentWithBack(new ProfileFragment(), R.id.FrameLayoutMain, "Profile");
                        }
                    }, OpenFragment);
                }
                break;

            // Each ride-type tab restyles itself and sends a fixed string (DailyRide, RentalRide
            // or OutStationRide) to the listener registered through initSyncDailyRentalOut. Until
            // a listener is registered, syncDailyRentalOut is null and a tap would throw a
            // NullPointerException.
            case R.id.tvDaily:
                SetBackgroundButton(tvDaily, tvRental, tvOutStation);
                syncDailyRentalOut.Clicked("DailyRide");
                break;

            case R.id.tvRental:
                SetBackgroundButton(tvRental, tvDaily, tvOutStation);
                syncDailyRentalOut.Clicked("RentalRide");
                break;

            case R.id.tvOutStation:
                SetBackgroundButton(tvOutStation, tvDaily, tvRental);
                syncDailyRentalOut.Clicked("OutStationRide");
                break;
            case R.id.nav_book_my_trips:
                // The three arrays list the eleven other rows, with each icon and text at the same
                // index as its layout, because SetBackgroundNavigation walks all three arrays in
                // step.
                SetBackgroundNavigation(nav_book_my_trips, icon_navigation_BookTaxi, txt_navigation_BookTaxi, new LinearLayout[]{nav_my_trips, nav_my_TTPLRewards, nav_inter_city, nav_rate_card, nav_change_mobile, nav_my_review, nav_my_wallet, nav_manage_card, nav_refer_code, nav_emergancy_contact, nav_privacy_policy}, new ImageView[]{icon_navigation_MyTrip, icon_navigation_TTPL, icon_navigation_InterCity, icon_navigation_RateCard, icon_navigation_ChangeNumber, icon_navigation_MyReview, icon_navigation_MyWallet, icon_navigation_Manage, icon_navigation_Emergency, icon_refer_code, icon_navigation_Privacy}, new TextView[]{txt_navigation_MyTrip, txt_navigation_TTPL, txt_navigation_InterCity, txt_navigation_RateCard, txt_navigation_ChangeNumber, txt_navigation_MyReview, txt_navigation_MyWallet, txt_navigation_Manage, txt_navigation_Emergency, txt_refer_code, txt_navigation_Privacy});

                Fragment fragment_changebooking = getSupportFragmentManager().findFragmentByTag("FragmentBookATrip");

                txt_toolbar_title.setText("");
                ll_booking_type.setVisibility(View.VISIBLE);
                HandlerNavigation.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        drawer.closeDrawers();
                    }
                }, NavigationClick);

                // Inside the delayed runnable, hideShowRentalOutstation recomputes the ride-type
                // row just before the booking screen is attached. The preferences can therefore
                // hide what the earlier setVisibility call made visible.
                if (fragment_changebooking == null || !fragment_changebooking.isVisible()) {
                    HandlerNavigation.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideShowRentalOutstation();
                            CallFragment(new FragmentBookATrip(), R.id.FrameLayoutMain, "FragmentBookATrip");
                        }
                    }, OpenFragment);
                }

                break;
            case R.id.nav_my_trips:
                // From this row on, each screen is opened with CallFragmentWithBack, and ivAppIcon
                // is hidden inside the delayed runnable.
                SetBackgroundNavigation(nav_my_trips, icon_navigation_MyTrip, txt_navigation_MyTrip, new LinearLayout[]{nav_book_my_trips, nav_my_TTPLRewards, nav_inter_city, nav_rate_card, nav_change_mobile, nav_my_review, nav_my_wallet, nav_manage_card, nav_refer_code, nav_emergancy_contact, nav_privacy_policy}, new ImageView[]{icon_navigation_BookTaxi, icon_navigation_TTPL, icon_navigation_InterCity, icon_navigation_RateCard, icon_navigation_ChangeNumber, icon_navigation_MyReview, icon_navigation_MyWallet, icon_navigation_Manage, icon_navigation_Emergency, icon_refer_code, icon_navigation_Privacy}, new TextView[]{txt_navigation_BookTaxi, txt_navigation_TTPL, txt_navigation_InterCity, txt_navigation_RateCard, txt_navigation_ChangeNumber, txt_navigation_MyReview, txt_navigation_MyWallet, txt_navigation_Manage, txt_navigation_Emergency, txt_refer_code, txt_navigation_Privacy});

                final Fragment fragment_my_trip = getSupportFragmentManager().findFragmentByTag("BookingsFragment");
                txt_toolbar_title.setVisibility(View.VISIBLE);
                txt_toolbar_title.setText(getResources().getString(R.string.menu_my_trips));
                ll_booking_type.setVisibility(View.GONE);
                HandlerNavigation.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        drawer.closeDrawers();
                    }
                }, NavigationClick);

                if (fragment_my_trip == null || !fragment_my_trip.isVisible()) {

                    HandlerNavigation.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Hides ivAppIcon, which hideShowRentalOutstation may have shown in
                            // place of the ride-type row.
                            ivAppIcon.setVisibility(View.GONE);
                            CallFragmentWithBack(new BookingsFragment(), R.id.FrameLayoutMain, "BookingsFragment");
                        }
                    }, OpenFragment);
                }

                break;

            case R.id.nav_my_TTPLRewards:
                SetBackgroundNavigation(nav_my_TTPLRewards, icon_navigation_TTPL, txt_navigation_TTPL, new LinearLayout[]{nav_my_trips, nav_book_my_trips, nav_inter_city, nav_rate_card, nav_change_mobile, nav_my_review, nav_my_wallet, nav_manage_card, nav_refer_code, nav_emergancy_contact, nav_privacy_policy}, new ImageView[]{icon_navigation_MyTrip, icon_navigation_BookTaxi, icon_navigation_InterCity, icon_navigation_RateCard, icon_navigation_ChangeNumber, icon_navigation_MyReview, icon_navigation_MyWallet, icon_navigation_Manage, icon_navigation_Emergency, icon_refer_code, icon_navigation_Privacy}, new TextView[]{txt_navigation_MyTrip, txt_navigation_BookTaxi, txt_navigation_InterCity, txt_navigation_RateCard, txt_navigation_ChangeNumber, txt_navigation_MyReview, txt_navigation_MyWallet, txt_navigation_Manage, txt_navigation_Emergency, txt_refer_code, txt_navigation_Privacy});

                final Fragment fragment_ttpl = getSupportFragmentManager().findFragmentByTag("FragmentApplyCoupon");
                txt_toolbar_title.setVisibility(View.VISIBLE);
                txt_toolbar_title.setText(getResources().getString(R.string.menu_my_TTPLRewards));
                ll_booking_type.setVisibility(View.GONE);
                // Built outside the runnable and declared final so the anonymous class can capture
                // it. It carries the same IsFromNavigation flag as the menu path.
                final Bundle bundle = new Bundle();
                bundle.putBoolean("IsFromNavigation", true);
                HandlerNavigation.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        drawer.closeDrawers();
                    }
                }, NavigationClick);

                if (fragment_ttpl == null || !fragment_ttpl.isVisible()) {
                    HandlerNavigation.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ivAppIcon.setVisibility(View.GONE);
                            CallFragmentWithBack(new FragmentApplyCoupon(), R.id.FrameLayoutMain, "FragmentApplyCoupon", bundle);

                        }
                    }, OpenFragment);

                }

                break;
            case R.id.nav_inter_city:
                SetBackgroundNavigation(nav_inter_city, icon_navigation_InterCity, txt_navigation_InterCity, new LinearLayout[]{nav_my_trips, nav_book_my_trips, nav_my_TTPLRewards, nav_rate_card, nav_change_mobile, nav_my_review, nav_my_wallet, nav_manage_card, nav_refer_code, nav_emergancy_contact, nav_privacy_policy}, new ImageView[]{icon_navigation_MyTrip, icon_navigation_BookTaxi, icon_navigation_TTPL, icon_navigation_RateCard, icon_navigation_ChangeNumber, icon_navigation_MyReview, icon_navigation_MyWallet, icon_navigation_Manage, icon_navigation_Emergency, icon_refer_code, icon_navigation_Privacy}, new TextView[]{txt_navigation_MyTrip, txt_navigation_BookTaxi, txt_navigation_TTPL, txt_navigation_RateCard, txt_navigation_ChangeNumber, txt_navigation_MyReview, txt_navigation_MyWallet, txt_navigation_Manage, txt_navigation_Emergency, txt_refer_code, txt_navigation_Privacy});

                final Fragment fragment_citypackage = getSupportFragmentManager().findFragmentByTag("CityPackageFragment");
                txt_toolbar_title.setVisibility(View.VISIBLE);
                txt_toolbar_title.setText(getResources().getString(R.string.menu_mycitypackage));
                ll_booking_type.setVisibility(View.GONE);
                HandlerNavigation.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        drawer.closeDrawers();
                    }
                }, NavigationClick);

                if (fragment_citypackage == null || !fragment_citypackage.isVisible()) {
                    HandlerNavigation.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ivAppIcon.setVisibility(View.GONE);
                            CallFragmentWithBack(new CityPackageFragment(), R.id.FrameLayoutMain, "CityPackageFragment");

                        }
                    }, OpenFragment);

                }

                break;
            case R.id.nav_rate_card:
                SetBackgroundNavigation(nav_rate_card, icon_navigation_RateCard, txt_navigation_RateCard, new LinearLayout[]{nav_my_trips, nav_book_my_trips, nav_my_TTPLRewards, nav_inter_city, nav_change_mobile, nav_my_review, nav_my_wallet, nav_manage_card, nav_refer_code, nav_emergancy_contact, nav_privacy_policy}, new ImageView[]{icon_navigation_MyTrip, icon_navigation_BookTaxi, icon_navigation_TTPL, icon_navigation_InterCity, icon_navigation_ChangeNumber, icon_navigation_MyReview, icon_navigation_MyWallet, icon_navigation_Manage, icon_navigation_Emergency, icon_refer_code, icon_navigation_Privacy}, new TextView[]{txt_navigation_MyTrip, txt_navigation_BookTaxi, txt_navigation_TTPL, txt_navigation_InterCity, txt_navigation_ChangeNumber, txt_navigation_MyReview, txt_navigation_MyWallet, txt_navigation_Manage, txt_navigation_Emergency, txt_refer_code, txt_navigation_Privacy});

                final Fragment fragment_rate_card = getSupportFragmentManager().findFragmentByTag("RateCardFragment");
                txt_toolbar_title.setVisibility(View.VISIBLE);
                txt_toolbar_title.setText(getResources().getString(R.string.menu_rate_card));
                ll_booking_type.setVisibility(View.GONE);
                HandlerNavigation.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        drawer.closeDrawers();
                    }
                }, NavigationClick);

                if (fragment_rate_card == null || !fragment_rate_card.isVisible()) {
                    HandlerNavigation.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ivAppIcon.setVisibility(View.GONE);
                            CallFragmentWithBack(new RateCardFragment(), R.id.FrameLayoutMain, "RateCardFragment");

                        }
                    }, OpenFragment);

                }

                break;
            case R.id.nav_change_mobile:
                SetBackgroundNavigation(nav_change_mobile, icon_navigation_ChangeNumber, txt_navigation_ChangeNumber, new LinearLayout[]{nav_my_trips, nav_book_my_trips, nav_my_TTPLRewards, nav_inter_city, nav_rate_card, nav_my_review, nav_my_wallet, nav_manage_card, nav_refer_code, nav_emergancy_contact, nav_privacy_policy}, new ImageView[]{icon_navigation_MyTrip, icon_navigation_BookTaxi, icon_navigation_TTPL, icon_navigation_InterCity, icon_navigation_RateCard, icon_navigation_MyReview, icon_navigation_MyWallet, icon_navigation_Manage, icon_navigation_Emergency, icon_refer_code, icon_navigation_Privacy}, new TextView[]{txt_navigation_MyTrip, txt_navigation_BookTaxi, txt_navigation_TTPL, txt_navigation_InterCity, txt_navigation_RateCard, txt_navigation_MyWallet, txt_navigation_MyReview, txt_navigation_Manage, txt_navigation_Emergency, txt_refer_code, txt_navigation_Privacy});

                final Fragment fragment_change_contact = getSupportFragmentManager().findFragmentByTag("ChangeMobileNoFragment");
                txt_toolbar_title.setVisibility(View.VISIBLE);
                txt_toolbar_title.setText(getResources().getString(R.string.menu_change_mobile));
                ll_booking_type.setVisibility(View.GONE);
                HandlerNavigation.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        drawer.closeDrawers();
                    }
                }, NavigationClick);

                if (fragment_change_contact == null || !fragment_change_contact.isVisible()) {
                    HandlerNavigation.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ivAppIcon.setVisibility(View.GONE);
                            CallFragmentWithBack(new ChangeMobileNoFragment(), R.id.FrameLayoutMain, "ChangeMobileNoFragment");

                        }
                    }, OpenFragment);

                }

                break;
            case R.id.nav_my_review:
                SetBackgroundNavigation(nav_my_review, icon_navigation_MyReview, txt_navigation_MyReview, new LinearLayout[]{nav_my_trips, nav_book_my_trips, nav_my_TTPLRewards, nav_inter_city, nav_rate_card, nav_change_mobile, nav_my_wallet, nav_manage_card, nav_refer_code, nav_emergancy_contact, nav_privacy_policy}, new ImageView[]{icon_navigation_MyTrip, icon_navigation_BookTaxi, icon_navigation_TTPL, icon_navigation_InterCity, icon_navigation_RateCard, icon_navigation_ChangeNumber, icon_navigation_MyWallet, icon_navigation_Manage, icon_navigation_Emergency, icon_refer_code, icon_navigation_Privacy}, new TextView[]{txt_navigation_MyTrip, txt_navigation_BookTaxi, txt_navigation_TTPL, txt_navigation_InterCity, txt_navigation_RateCard, txt_navigation_ChangeNumber, txt_navigation_MyWallet, txt_navigation_Manage, txt_navigation_Emergency, txt_refer_code, txt_navigation_Privacy});

                final Fragment fragment_my_review = getSupportFragmentManager().findFragmentByTag("MyReviewFragment");
                txt_toolbar_title.setVisibility(View.VISIBLE);
                txt_toolbar_title.setText(getResources().getString(R.string.menu_my_review));
                ll_booking_type.setVisibility(View.GONE);

                HandlerNavigation.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        drawer.closeDrawers();
                    }
                }, NavigationClick);

                if (fragment_my_review == null || !fragment_my_review.isVisible()) {
                    HandlerNavigation.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ivAppIcon.setVisibility(View.GONE);
                            CallFragmentWithBack(new MyReviewFragment(), R.id.FrameLayoutMain, "MyReviewFragment");
                        }
                    }, OpenFragment);

                }
                break;
            case R.id.nav_my_wallet:
                SetBackgroundNavigation(nav_my_wallet, icon_navigation_MyWallet, txt_navigation_MyWallet, new LinearLayout[]{nav_my_trips, nav_book_my_trips, nav_my_TTPLRewards, nav_inter_city, nav_rate_card, nav_change_mobile, nav_my_review, nav_manage_card, nav_refer_code, nav_emergancy_contact, nav_privacy_policy}, new ImageView[]{icon_navigation_MyTrip, icon_navigation_BookTaxi, icon_navigation_TTPL, icon_navigation_InterCity, icon_navigation_RateCard, icon_navigation_ChangeNumber, icon_navigation_MyReview, icon_navigation_Manage, icon_navigation_Emergency, icon_refer_code, icon_navigation_Privacy}, new TextView[]{txt_navigation_MyTrip, txt_navigation_BookTaxi, txt_navigation_TTPL, txt_navigation_InterCity, txt_navigation_RateCard, txt_navigation_ChangeNumber, txt_navigation_MyReview, txt_navigation_Manage, txt_navigation_Emergency, txt_refer_code, txt_navigation_Privacy});

                final Fragment fragment_my_wallet = getSupportFragmentManager().findFragmentByTag("WalletFragment");
                txt_toolbar_title.setVisibility(View.VISIBLE);
                txt_toolbar_title.setText(getResources().getString(R.string.menu_my_wallet));
                ll_booking_type.setVisibility(View.GONE);
                HandlerNavigation.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        drawer.closeDrawers();
                    }
                }, NavigationClick);

                if (fragment_my_wallet == null || !fragment_my_wallet.isVisible()) {
                    HandlerNavigation.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ivAppIcon.setVisibility(View.GONE);
                            CallFragmentWithBack(new WalletFragment(), R.id.FrameLayoutMain, "WalletFragment");

                        }
                    }, OpenFragment);

                }
                break;

            case R.id.nav_manage_card:
                SetBackgroundNavigation(nav_manage_card, icon_navigation_Manage, txt_navigation_Manage, new LinearLayout[]{nav_my_trips, nav_book_my_trips, nav_my_TTPLRewards, nav_inter_city, nav_rate_card, nav_change_mobile, nav_my_review, nav_my_wallet, nav_emergancy_contact, nav_refer_code, nav_privacy_policy}, new ImageView[]{icon_navigation_MyTrip, icon_navigation_BookTaxi, icon_navigation_TTPL, icon_navigation_InterCity, icon_navigation_RateCard, icon_navigation_ChangeNumber, icon_navigation_MyReview, icon_navigation_MyWallet, icon_navigation_Emergency, icon_refer_code, icon_navigation_Privacy}, new TextView[]{txt_navigation_MyTrip, txt_navigation_BookTaxi, txt_navigation_TTPL, txt_navigation_InterCity, txt_navigation_RateCard, txt_navigation_ChangeNumber, txt_navigation_MyReview, txt_navigation_MyWallet, txt_navigation_Emergency, txt_refer_code, txt_navigation_Privacy});


                final Fragment fragment_manage_card = getSupportFragmentManager().findFragmentByTag("ManageCardFragment");
                final Bundle bundle_manage_card = new Bundle();
                bundle_manage_card.putInt("wallet_screen", 109);
                txt_toolbar_title.setVisibility(View.VISIBLE);
                txt_toolbar_title.setText(getResources().getString(R.string.menu_managecard));
                ll_booking_type.setVisibility(View.GONE);

                HandlerNavigation.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        drawer.closeDrawers();
                    }
                }, NavigationClick);

                if (fragment_manage_card == null || !fragment_manage_card.isVisible()) {
                    HandlerNavigation.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ivAppIcon.setVisibility(View.GONE);
                            CallFragmentWithBack(new ManageCardFragment(), R.id.FrameLayoutMain, "ManageCardFragment", bundle_manage_card);

                        }
                    }, OpenFragment);

                }
                break;
            case R.id.nav_emergancy_contact:
                SetBackgroundNavigation(nav_emergancy_contact, icon_navigation_Emergency, txt_navigation_Emergency, new LinearLayout[]{nav_my_trips, nav_book_my_trips, nav_my_TTPLRewards, nav_inter_city, nav_rate_card, nav_change_mobile, nav_my_review, nav_my_wallet, nav_manage_card, nav_refer_code, nav_privacy_policy}, new ImageView[]{icon_navigation_MyTrip, icon_navigation_BookTaxi, icon_navigation_TTPL, icon_navigation_InterCity, icon_navigation_RateCard, icon_navigation_ChangeNumber, icon_navigation_MyReview, icon_navigation_MyWallet, icon_navigation_Manage, icon_refer_code, icon_navigation_Privacy}, new TextView[]{txt_navigation_MyTrip, txt_navigation_BookTaxi, txt_navigation_TTPL, txt_navigation_InterCity, txt_navigation_RateCard, txt_navigation_ChangeNumber, txt_navigation_MyReview, txt_navigation_MyWallet, txt_navigation_Manage, txt_refer_code, txt_navigation_Privacy});

                final Fragment fragment_emergancy_contact = getSupportFragmentManager().findFragmentByTag("EmergencyContactFragment");
                txt_toolbar_title.setVisibility(View.VISIBLE);
                txt_toolbar_title.setText(getResources().getString(R.string.menu_emergency_contact));
                ll_booking_type.setVisibility(View.GONE);
                HandlerNavigation.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        drawer.closeDrawers();
                    }
                }, NavigationClick);

                if (fragment_emergancy_contact == null || !fragment_emergancy_contact.isVisible()) {
                    HandlerNavigation.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ivAppIcon.setVisibility(View.GONE);
                            CallFragmentWithBack(new EmergencyContactFragment(), R.id.FrameLayoutMain, "EmergencyContactFragment");

                        }
                    }, OpenFragment);

                }

                break;
            case R.id.nav_refer_code:
                // The title comes from menu_invite_friend. This row has no branch in
                // onNavigationItemSelected, so it opens only through this click handler.
                SetBackgroundNavigation(nav_refer_code, icon_refer_code, txt_refer_code, new LinearLayout[]{nav_my_trips, nav_book_my_trips, nav_my_TTPLRewards, nav_inter_city, nav_rate_card, nav_change_mobile, nav_my_review, nav_my_wallet, nav_manage_card, nav_emergancy_contact, nav_privacy_policy}, new ImageView[]{icon_navigation_MyTrip, icon_navigation_BookTaxi, icon_navigation_TTPL, icon_navigation_InterCity, icon_navigation_RateCard, icon_navigation_ChangeNumber, icon_navigation_MyReview, icon_navigation_MyWallet, icon_navigation_Manage, icon_navigation_Emergency, icon_navigation_Privacy}, new TextView[]{txt_navigation_MyTrip, txt_navigation_BookTaxi, txt_navigation_TTPL, txt_navigation_InterCity, txt_navigation_RateCard, txt_navigation_ChangeNumber, txt_navigation_MyReview, txt_navigation_MyWallet, txt_navigation_Manage, txt_navigation_Emergency, txt_navigation_Privacy});

                final Fragment fragment_reffer_code = getSupportFragmentManager().findFragmentByTag("FragmentReferCode");
                txt_toolbar_title.setVisibility(View.VISIBLE);
                txt_toolbar_title.setText(getResources().getString(R.string.menu_invite_friend));
                ll_booking_type.setVisibility(View.GONE);
                HandlerNavigation.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        drawer.closeDrawers();
                    }
                }, NavigationClick);

                if (fragment_reffer_code == null || !fragment_reffer_code.isVisible()) {
                    HandlerNavigation.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ivAppIcon.setVisibility(View.GONE);
                            CallFragmentWithBack(new FragmentReferCode(), R.id.FrameLayoutMain, "FragmentReferCode");
                        }
                    }, OpenFragment);
                }
                break;
            case R.id.nav_privacy_policy:
                SetBackgroundNavigation(nav_privacy_policy, icon_navigation_Privacy, txt_navigation_Privacy, new LinearLayout[]{nav_my_trips, nav_book_my_trips, nav_my_TTPLRewards, nav_inter_city, nav_rate_card, nav_change_mobile, nav_my_review, nav_my_wallet, nav_manage_card, nav_refer_code, nav_emergancy_contact}, new ImageView[]{icon_navigation_MyTrip, icon_navigation_BookTaxi, icon_navigation_TTPL, icon_navigation_InterCity, icon_navigation_RateCard, icon_navigation_ChangeNumber, icon_navigation_MyReview, icon_navigation_MyWallet, icon_navigation_Manage, icon_refer_code, icon_navigation_Emergency}, new TextView[]{txt_navigation_MyTrip, txt_navigation_BookTaxi, txt_navigation_TTPL, txt_navigation_InterCity, txt_navigation_RateCard, txt_navigation_ChangeNumber, txt_navigation_MyReview, txt_navigation_MyWallet, txt_navigation_Manage, txt_refer_code, txt_navigation_Emergency});

                final Fragment fragment_privacy_card = getSupportFragmentManager().findFragmentByTag("FragmentPrivacy");
                txt_toolbar_title.setVisibility(View.VISIBLE);
                txt_toolbar_title.setText(getResources().getString(R.string.menu_privacy_policy));
                ll_booking_type.setVisibility(View.GONE);
                HandlerNavigation.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        drawer.closeDrawers();
                    }
                }, NavigationClick);

                if (fragment_privacy_card == null || !fragment_privacy_card.isVisible()) {
                    HandlerNavigation.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ivAppIcon.setVisibility(View.GONE);
                            CallFragmentWithBack(new FragmentPrivacy(), R.id.FrameLayoutMain, "FragmentPrivacy");
                        }
                    }, OpenFragment);
                }
                break;

            case R.id.nav_logout:
                // LogoutMin holds the time of the last confirmed logout plus 30 minutes, and
                // defaults to 0 when absent. Example: a logout confirmed at time T stores T +
                // 1,800,000 ms. A tap at T + 600,000 gives a difference of -1,200,000, which is
                // not above 0, so AlertLogoutMin is shown instead. With no stored value, the
                // difference equals the current epoch time and the confirmation appears.
                long logoutdiff = (Calendar.getInstance().getTimeInMillis() - Constant.sPref.getLong("LogoutMin", 0));
                Log.d("Firebase Call -- ", "" + logoutdiff);
                if (logoutdiff > 0) {
                    logoutConfirmation();
                } else {
                    DialogUtils.AlertLogoutMin(this);
                }
                break;

        }
    }

    /**
     * Makes the toolbar the action bar, attaches the drawer toggles, installs a navigation icon
     * that opens the drawer directly, and fills the drawer header from the preferences. It assigns
     * actionBar, which init uses, so it must run first.
     */
    private void SetNavigation() {
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        setSupportActionBar(toolbar);
        // This toggle overrides onDrawerOpened only to call the default. A second toggle is built
        // and registered below, so the drawer ends up with two toggle listeners.
        toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };

        toggle.setDrawerIndicatorEnabled(true);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        actionBar = getSupportActionBar();
        actionBar.setTitle("");
        txt_toolbar_title.setText("");
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        // Set after both toggles are built and synced, so this icon and click listener replace the
        // ones the toggles put on the toolbar.
        toolbar.setNavigationIcon(R.drawable.menu_icon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(GravityCompat.START);
            }
        });

        navigationView.setNavigationItemSelectedListener(this);
        // The header view returned here is not kept. The header widgets are found below through
        // the activity's own findViewById.
        navigationView.getHeaderView(0);

        linear_navigation_main = (LinearLayout) findViewById(R.id.linear_navigation_main);
        iv_user_photo = (ImageView) findViewById(R.id.iv_user_photo);
        tv_userName = (TextView) findViewById(R.id.tv_userName);
        tv_userPhone = (TextView) findViewById(R.id.tv_userPhone);
        tv_wallet_amount = (TextView) findViewById(R.id.tv_wallet_amount);

        tv_userName.setText(Constant.sPref.getString("name", ""));
        tv_userPhone.setText(Constant.sPref.getString("mobile", ""));
        // The wallet text is the currency string followed directly by the balance string, with no
        // separator. For example, currency "$" and balance "25" show "$25"; a missing balance
        // shows the currency followed by 0.
        tv_wallet_amount.setText(Constant.sPref.getString("currency", "") + Constant.sPref.getString("current_balance", "0"));
        if (!Constant.sPref.getString("image", "").equals("")) {
            // The photo URL is the base stored under USER_PROFILE_IMAGE joined to the stored image
            // name, with spaces encoded. For example, base B and image "my pic.jpg" give B
            // followed by "my%20pic.jpg". No load is attempted when the image name is empty.
            String PROFILE_URL = Constant.sPref.getString("USER_PROFILE_IMAGE", "") + Constant.sPref.getString("image", "").replaceAll(" ", "%20") ;
            Tools.loadDrawableCircle(this, iv_user_photo, PROFILE_URL);
        }
    }

    /**
     * This only builds the profile-update receiver; onResume registers it, so this must run before
     * the first onResume. Exceptions thrown while refreshing the header are caught and printed
     * inside onReceive.
     */
    private void BrodCastReceiver() {
        UpdateProfileReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    UpdateDrawerMenu();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Attaches the booking screen as the first fragment, creates the handler and tvDaily, and
     * registers the booking-status receiver. It then schedules the coupon dialog, shows or hides
     * optional drawer rows from the preferences, and finally runs the server booking check and the
     * ride-type visibility.
     */
    @SuppressLint({"RestrictedApi", "SetTextI18n"})
    private void init() {
        txt_toolbar_title.setText("");
        actionBar.setTitle("");
        ll_booking_type.setVisibility(View.VISIBLE);
        // The first fragment is added with CallFragment, the same call used whenever the app
        // returns to the booking screen.
        CallFragment(new FragmentBookATrip(), R.id.FrameLayoutMain, "FragmentBookATrip");
        HandlerNavigation = new Handler();
        tvDaily = findViewById(R.id.tvDaily);

        // The null check here and the flag below stop a repeated init from creating or registering
        // a second receiver.
        if(myReceiverNotification == null) {
            myReceiverNotification = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A broadcast with no extras is ignored. Otherwise ActivityBookingCompleted
                    // opens with the booking id and screen name (each defaults to empty) and with
                    // notification set to true.
                    Bundle extras = intent.getExtras();
                    if (extras != null) {
                        String str_bookingId = extras.getString("booking_id", "");
                        String which_screen = extras.getString("which_screen", "");
                        Intent notifyIntent = new Intent(MainActivity.this, ActivityBookingCompleted.class);
                        notifyIntent.putExtra("notification", true);
                        notifyIntent.putExtra("booking_id", str_bookingId);
                        notifyIntent.putExtra("which_screen", which_screen);
                        startActivity(notifyIntent);
                    }
                }
            };
        }

        if (!myReceiverIsRegistered) {
            // Registered here, before checkTripPaymentStatus runs at the end of init, so any
            // broadcast that call sends finds this receiver listening.
            registerReceiver(myReceiverNotification, new IntentFilter("NotifyBookingStatus"));
            myReceiverIsRegistered = true;
        }

        // Both counts must be positive for the dialog to appear. After 3000 ms the message is
        // built from totalCoupon, the app name, the currency and totalCouponFinalVal. For example,
        // totalCoupon 2 and totalCouponFinalVal 150 put "2" and the currency followed by "150"
        // into the text.
        if (Constant.sPref.getInt("totalCoupon", 0) > 0 && Constant.sPref.getInt("totalCouponVal", 0) > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Constant.dialogUtils.buildDialogtotalCoupon(MainActivity.this,
                            getResources().getString(R.string.applycoupon1) + " " + Constant.sPref.getInt("totalCoupon", 0) + " " +
                                    getResources().getString(R.string.applycoupon2) + " " + getResources().getString(R.string.app_name_) + " is " + Constant.sPref
                                    .getString("currency", "") +
                                    Constant.sPref.getInt("totalCouponFinalVal", 0));
                }
            }, 3000);
        }

        // The rate-card row is hidden when the value is "0" or the key is absent, and shown when
        // it is "1". Any other value leaves the row's layout visibility unchanged.
        if (Constant.sPref.getString("showratecard", "0").equals("0")) {
            nav_rate_card.setVisibility(View.GONE);
        } else if (Constant.sPref.getString("showratecard", "0").equals("1")) {
            nav_rate_card.setVisibility(View.VISIBLE);
        }
        // The city-package row is hidden when fixPriceAvailable is 0 or absent; any non-zero value
        // leaves the row as laid out. The wallet row below follows the same rule with the string
        // "0".
        if (Constant.sPref.getInt("fixPriceAvailable", 0) == 0) {
            nav_inter_city.setVisibility(View.GONE);
        }
        if (Constant.sPref.getString("showWalletsUser", "0").equals("0")) {
            nav_my_wallet.setVisibility(View.GONE);
        }
        // The manage-card row is shown when an option titled card (in any case) exists and
        // PaymentMethodType is "1", and the loop stops at the first match. Each non-matching
        // option before it hides the row, so a list [cash, card] hides the row and then shows it.
        // An empty list never enters the loop and leaves the row as laid out.
        for (int i = 0; i < Constant.paymentOptionList.size(); i++) {
            if (Constant.paymentOptionList.get(i).getTitle().equalsIgnoreCase("card") &&
                    Constant.sPref.getString("PaymentMethodType", "").equalsIgnoreCase("1")) {
                nav_manage_card.setVisibility(View.VISIBLE);
                break;
            } else {
                nav_manage_card.setVisibility(View.GONE);
            }
        }
        // These run last, after every drawer row has been settled. The server check depends on the
        // receiver registered above.
        checkTripPaymentStatus();
        hideShowRentalOutstation();
    }

    /**
     * Each view passes this activity as its listener, so every tap arrives at onClick and is told
     * apart by view id.
     */
    private void SetClickOnControl() {
        tvDaily.setOnClickListener(this);
        tvRental.setOnClickListener(this);
        tvOutStation.setOnClickListener(this);

        nav_my_trips.setOnClickListener(this);
        linear_drawer_main.setOnClickListener(this);
        nav_book_my_trips.setOnClickListener(this);
        nav_my_TTPLRewards.setOnClickListener(this);
        nav_inter_city.setOnClickListener(this);
        nav_rate_card.setOnClickListener(this);
        nav_change_mobile.setOnClickListener(this);
        nav_my_review.setOnClickListener(this);
        nav_my_wallet.setOnClickListener(this);
        nav_manage_card.setOnClickListener(this);
        nav_emergancy_contact.setOnClickListener(this);
        nav_privacy_policy.setOnClickListener(this);
        nav_refer_code.setOnClickListener(this);
        nav_logout.setOnClickListener(this);
    }

    /**
     * The active tab gets the filled rounded background and white text; the other two get a plain
     * white background and dark grey text. After each tap, exactly one tab looks selected.
     */
    private void SetBackgroundButton(TextView active, TextView second, TextView third) {
        active.setBackground(getResources().getDrawable(R.drawable.round_fillyellow));
        active.setTextColor(getResources().getColor(R.color.white));
        second.setBackgroundColor(getResources().getColor(R.color.white));
        second.setTextColor(getResources().getColor(R.color.color_grey_dark));
        third.setBackgroundColor(getResources().getColor(R.color.white));
        third.setTextColor(getResources().getColor(R.color.color_grey_dark));
    }

    /**
     * Highlights one drawer row and resets the others. The three passive arrays are read in step
     * by index, with passive_layout setting the length, so the icon and text arrays must be at
     * least as long or an ArrayIndexOutOfBoundsException is thrown. Each passive row loses its
     * background and gets a colorPrimary icon tint and black text.
     */
    private void SetBackgroundNavigation(LinearLayout active_layout, ImageView active_imageview, TextView active_textview, LinearLayout[] passive_layout, ImageView[] passive_imageview, TextView[] passive_textview) {
        active_layout.setBackground(getResources().getDrawable(R.drawable.rounded_navigation));
        // GetContext returns this activity, so the tint lists resolve against its theme.
        ColorStateList activeIcon = AppCompatResources.getColorStateList(GetContext(), R.color.white);
        ImageViewCompat.setImageTintList(active_imageview, activeIcon);
        active_textview.setTextColor(getResources().getColor(R.color.white));
        for (int i = 0; i < passive_layout.length; i++) {
            passive_layout[i].setBackground(null);
            ColorStateList passiveIcon = AppCompatResources.getColorStateList(GetContext(), R.color.colorPrimary);
            ImageViewCompat.setImageTintList(passive_imageview[i], passiveIcon);
            passive_textview[i].setTextColor(getResources().getColor(R.color.black));
        }

    }

    /**
     * Rereads name, phone, wallet balance and photo from the preferences, using the same rules as
     * SetNavigation. It is called from onResume and from the profile-update broadcast. When the
     * stored image name is empty, the photo view keeps whatever it already showed.
     */
    public void UpdateDrawerMenu() {
        tv_userName.setText(Constant.sPref.getString("name", ""));
        tv_userPhone.setText(Constant.sPref.getString("mobile", ""));
        tv_wallet_amount.setText(Constant.sPref.getString("currency", "") + Constant.sPref.getString("current_balance", "0"));
        if (!Constant.sPref.getString("image", "").equals("")) {
            String PROFILE_URL = Constant.sPref.getString("USER_PROFILE_IMAGE", "") + Constant.sPref.getString("image", "").replaceAll(" ", "%20");
            Log.e("Userimaeg", PROFILE_URL);
            Tools.loadDrawableCircle(this, iv_user_photo, PROFILE_URL);
        }
    }

    ////////   On Resume On Pause
    @Override
    protected void onResume() {
        // The receiver is registered only while the activity is in the foreground. The direct
        // UpdateDrawerMenu call that follows picks up any changes made while the activity was
        // paused, when no receiver was listening.
        if (!UpdateProfileReceiverIsRegistered3) {
            registerReceiver(UpdateProfileReceiver, new IntentFilter("com.selmetra.UpdateDrawer"));
            UpdateProfileReceiverIsRegistered3 = true;
        }
        UpdateDrawerMenu();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Mirrors onResume. The flag keeps unregisterReceiver from being called on a receiver that
        // is not registered, which would throw.
        if (UpdateProfileReceiverIsRegistered3) {
            unregisterReceiver(UpdateProfileReceiver);
            UpdateProfileReceiverIsRegistered3 = false;
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The booking-status receiver stays registered from init until here, so it keeps reacting
        // while the activity is paused or in the background.
        if (myReceiverIsRegistered) {
            unregisterReceiver(myReceiverNotification);
            myReceiverIsRegistered = false;
        }
        super.onDestroy();
    }

    /**
     * Builds and shows a non-cancelable confirmation dialog. Confirming dismisses it, unsubscribes
     * the device token when one is known, wipes the stored preferences and cached lists, records
     * the earliest time another logout may run, and restarts at the splash screen. Cancelling only
     * dismisses the dialog.
     */
    private void logoutConfirmation() {
        DialogUtils dialogUtils = new DialogUtils(MainActivity.this);

        dialogLogout = dialogUtils.buildDialogLogout(new CallbackMessage() {
            @Override
            public void onSuccess(Dialog dialog) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The unsubscribe call is built before the preferences are cleared, because
                // requestUnSubscripe reads AuthToken and id from them at that moment.
                if (Constant.device_token != null && !Constant.device_token.equals("")) {
                    requestUnSubscripe();
                }
                // isUserLogin=false is committed synchronously through its own editor first, so it
                // is on disk before the bulk clear below.
                SharedPreferences.Editor isLoginPrefs = Constant.sPref.edit();
                isLoginPrefs.putBoolean("isUserLogin", false);
                isLoginPrefs.commit();
                // When an editor is applied, its clear runs before its puts. So isUserLogin and
                // LogoutMin, put on sPrefEdit below, survive while every other key written through
                // this editor is removed.
                Constant.sPrefEdit.clear();

                Constant.favouriteList.clear();
                Constant.cabDetailsList.clear();
                Constant.noofpersonList.clear();
                Constant.noofpersonShuttleList.clear();
                // homeCarSetting is replaced with a fresh object instead of being cleared. The
                // list and rate-card state kept in Constant is emptied so the next login starts
                // without cached data.
                Constant.homeCarSetting = new HomeCarSetting();
                Constant.packagesList.clear();
                Constant.rentCarList.clear();
                Constant.outstationCarList.clear();
                Constant.arrDriverChat.clear();
                Constant.noofpersonList.clear();
                Constant.noofpersonShuttleList.clear();
                Constant.carfeaturesList.clear();
                Constant.SELECTED_RATE_CART = "";
                Constant.rateCardList.clear();

                Constant.sPrefEdit.putBoolean("isUserLogin", false);
                long LogoutMin = Calendar.getInstance().getTimeInMillis();
                // 30 * 60000 ms is 30 minutes. onClick refuses a new logout until that time has
                // passed.
                Constant.sPrefEdit.putLong("LogoutMin", LogoutMin + (30 * 60000));
                Constant.sPrefEdit.apply();
                // apply has already updated the in-memory preferences even though its disk write
                // is asynchronous, so the splash screen reads the cleared values.
                StartActivityWithClearAll(ActivitySplashScreen.class);
            }

            @Override
            public void onCancel(Dialog dialog) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, getResources().getString(R.string.logout_confirmation));

        // With setCancelable(false), neither back nor a tap outside closes the dialog; only the
        // two callbacks dismiss it.
        dialogLogout.setCancelable(false);
        if (dialogLogout != null && !dialogLogout.isShowing()) {
            dialogLogout.show();
        }

    }

    /**
     * Sends userUnsubscribe to the Node API in the background with the stored AuthToken, the user
     * id, the device token and "1". Success and network failure are both ignored. Only an HTTP
     * code equal to Constant.auth causes a reaction: any showing loader is dismissed and the
     * security dialog opens with authorization_fail.
     */
    private void requestUnSubscripe() {
        Call<JsonObject> call = RestAdapter.createNodeAPI().userUnsubscribe(Constant.sPref.getString("AuthToken", ""),
                Constant.sPref.getString("id", ""),
                Constant.device_token,
                "1");
        call.enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!response.isSuccessful()) {
                    if (response.code() == Constant.auth) {
                        if (Constant.mArcLoader != null && Constant.mArcLoader.isShowing()) {
                            Constant.mArcLoader.dismiss();
                        }
                        Constant.dialogUtils.OpenDialogSecurity(MainActivity.this, getString(R.string.authorization_fail));
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    ///for daily rental outstation interface
    SyncDailyRentalOut syncDailyRentalOut;

    /**
     * Listener for the three ride-type tabs. The type string is one of DailyRide, RentalRide or
     * OutStationRide, exactly as onClick sends it.
     */
    public interface SyncDailyRentalOut {
        void Clicked(String Type);
    }

    /**
     * Replaces any earlier listener, so only one listener receives tab clicks at a time.
     */
    public void initSyncDailyRentalOut(SyncDailyRentalOut syncDailyRentalOut) {
        this.syncDailyRentalOut = syncDailyRentalOut;
    }



    /** The wallet's Add money tab asks for a card to charge: the add-card screen charges it once saved. */
    @Override
    public void onNewsItemPicked() {
        // Request code 102 marks this launch, and ActivityAddCardDetails receives from=AddMoney.
        // onActivityResult reacts only when that screen also finishes with result code 102.
        startActivityForResult(new Intent(this, ActivityAddCardDetails.class).putExtra("from", "AddMoney"), 102);
    }

    /** Back from the add-card screen with the money added: the wallet shows it. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request or result code, including a cancelled add-card screen, leaves the
        // wallet unchanged.
        if (requestCode == 102 && resultCode == 102) {
            onNewsWallete();
        }
    }

    /** Money was added: the wallet's history tabs load again, with the new balance. */
    @Override
    public void onNewsWallete() {
        ((WalletFragment) getSupportFragmentManager().findFragmentByTag("WalletFragment")).reload();
    }

    /** Razorpay answers the activity that opened its checkout; the wallet's Add money tab takes the answer. */
    @Override
    public void onPaymentSuccess(String razorpayPaymentId) {
        // Every child fragment of WalletFragment that implements PaymentResultListener receives
        // the payment id, so more than one tab can react. WalletFragment must be present in the
        // fragment manager, since a null lookup here would throw.
        for (Fragment fragment : getSupportFragmentManager().findFragmentByTag("WalletFragment").getChildFragmentManager().getFragments()) {
            if (fragment instanceof PaymentResultListener) {
                ((PaymentResultListener) fragment).onPaymentSuccess(razorpayPaymentId);
            }
        }
    }

    @Override
    public void onPaymentError(int code, String response) {
        // Errors are passed on the same way, with Razorpay's code and response text unchanged.
        for (Fragment fragment : getSupportFragmentManager().findFragmentByTag("WalletFragment").getChildFragmentManager().getFragments()) {
            if (fragment instanceof PaymentResultListener) {
                ((PaymentResultListener) fragment).onPaymentError(code, response);
            }
        }
    }

    /**
     * Calls checkPreBooking for the stored user. If the call succeeds, status reads "true" and
     * bookings has a non-null bookingId, it sends a NotifyBookingStatus broadcast, which the
     * receiver registered in init turns into an ActivityBookingCompleted launch. An HTTP code
     * equal to Constant.auth opens the security dialog; a network failure is ignored.
     */
    private void checkTripPaymentStatus() {
        RestAdapter.createAPI().checkPreBooking(Constant.sPref.getString("AuthToken", ""),
                Constant.sPref.getString("id", ""))
                .enqueue(new retrofit2.Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.isSuccessful()) {
                            JsonObject result = response.body();
                            // status is compared as a string, so both a JSON boolean true and the
                            // string "true" pass, because getAsString turns a boolean primitive
                            // into "true".
                            if (result != null && result.get("status").getAsString().equals("true")) {
                                // Whenever status is true, the response must carry bookings as a
                                // JSON object, since getAsJsonObject is called without a check.
                                JsonObject bookings = result.get("bookings").getAsJsonObject();
                                if (bookings.has("bookingId") && !bookings.get("bookingId").isJsonNull()) {
                                    Intent updetaIntent = new Intent("NotifyBookingStatus");
                                    updetaIntent.putExtra("booking_id", bookings.get("bookingId").getAsString());
                                    // which_screen is sent empty, the same value the receiver
                                    // falls back to when the extra is missing.
                                    updetaIntent.putExtra("which_screen", "");
                                    sendBroadcast(updetaIntent);
                                }
                            }
                        } else {
                            if (response.code() == Constant.auth) {
                                Constant.dialogUtils.OpenDialogSecurity(MainActivity.this, getString(R.string.authorization_fail));
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {

                    }
                });
    }

    /**
     * Each ride-type block is shown only when its preference is exactly "1". If neither is, the
     * whole booking-type row is hidden and ivAppIcon is shown in its place. Example: enableRentals
     * "1" and enableOutstations "0" show the row with only rentals; both "0" or absent hide the
     * row and show the icon.
     */
    public void hideShowRentalOutstation() {
        if (!Constant.sPref.getString("enableRentals", "").equals("1")) {
            ll_rantals_ride.setVisibility(View.GONE);
        } else {
            ll_rantals_ride.setVisibility(View.VISIBLE);
        }
        if (!Constant.sPref.getString("enableOutstations", "").equals("1")) {
            ll_outstation_ride.setVisibility(View.GONE);
        } else {
            ll_outstation_ride.setVisibility(View.VISIBLE);
        }
        if (!Constant.sPref.getString("enableRentals", "").equals("1") && !Constant.sPref.getString("enableOutstations", "").equals("1")) {
            ll_booking_type.setVisibility(View.GONE);
            ivAppIcon.setVisibility(View.VISIBLE);
        } else {
            // This branch shows the row but leaves ivAppIcon as it was; the drawer-row handlers in
            // onClick are what hide it.
            ll_booking_type.setVisibility(View.VISIBLE);
        }
    }
}
