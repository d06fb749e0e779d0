/*
 * Drives the drawer's trips, rewards and reviews screens against the test server from JobTest, and
 * checks what each row shows. Each test signs up, seeds bookings, coupons or ratings on the
 * server, and opens a drawer item. It then waits on list() or status(), which call rows() to find
 * the shown fragment through fragment() and lay out its RecyclerView. Waiting is done by polling
 * with waitFor, except in repliesCome, which lets a second of real time pass. past() creates an
 * earlier booking and walks it through statuses so that history rows exist.
 */
package soltabex.me;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import soltabex.me.Activity.ActivityBookingCompleted;
import soltabex.me.Activity.MainActivity;
import soltabex.me.Constant.Constant;
import soltabex.me.Fragment.CityPackageFragment;
import soltabex.me.Fragment.FragmentApplyCoupon;
import soltabex.me.Fragment.HistoryFragment;
import soltabex.me.Fragment.MyReviewFragment;
import soltabex.me.Fragment.UpcomingFragment;
import soltabex.me.Model.UpcomingModel;
import soltabex.me.Utility.InternetInfoPanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My trips (J23), rewards (J26) and my reviews (J29), from the drawer. */
public class MyTripsTest extends JobTest {

    @Test
    public void myTripsShowsUpcomingAndPastTripsAndReloadsAfterTheTrip() {
        MainActivity main = signUp("9123456780", "Neha Shah", "neha@example.com");
        // The upcoming booking and the finished one each get their own id, and rows are matched by
        // the booking id text ending with that id.
        String later = server.book("919123456780", "0", "2030-01-02 09:30:00");
        String done = past("3", "9");

        drawer(main, R.id.nav_my_trips);
        RecyclerView upcoming = list(main, UpcomingFragment.class, 1);
        assertTrue(text(upcoming, 0, R.id.tv_booking_id).endsWith(later));
        assertEquals("Pending", text(upcoming, 0, R.id.txtStatus));
        RecyclerView history = list(main, HistoryFragment.class, 1);
        assertTrue(text(history, 0, R.id.tv_booking_id).endsWith(done));
        assertEquals("Completed", text(history, 0, R.id.txtStatus));

        // A click on the row opens the trip screen for a result, with the row's model in the
        // extra. The server moves the trip on before the result comes back, and even a cancelled
        // result must make the list reload, so the row turns Accepted.
        upcoming.getChildAt(0).findViewById(R.id.layoutClick).performClick();
        ShadowActivity.IntentForResult trip = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ActivityBookingCompleted.class.getName(), trip.intent.getComponent().getClassName());
        assertEquals(later, ((UpcomingModel) trip.intent.getSerializableExtra("Model")).getId());
        server.advanceBooking(later, "3");
        shadowOf(main).receiveResult(trip.intent, Activity.RESULT_CANCELED, null);
        waitFor(status(main, UpcomingFragment.class, 0, "Accepted"));

        // another screen, then Back: the trips show again
        drawer(main, R.id.nav_my_review);
        // Back from reviews must restore the trips screen, shown by the history list coming back
        // with its one row.
        main.onBackPressed();
        list(main, HistoryFragment.class, 1);
    }

    @Test
    public void offlineTheUpcomingTripsStopLoading() {
        MainActivity main = signUp("9123456780", "Neha Shah", "neha@example.com");
        server.book("919123456780", "0", "2030-01-02 09:30:00");
        past("3", "9");
        ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network info is kept so the same connection can be restored later; setting it
        // to null makes the device look offline before the screen opens.
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        drawer(main, R.id.nav_my_trips);
        for (Class<? extends Fragment> type : Arrays.asList(UpcomingFragment.class, HistoryFragment.class)) {
            View page = fragment(main, type).getView();
            // Offline, each page hides its shimmer and shows the no-internet message instead of
            // loading.
            assertEquals(View.GONE, page.findViewById(R.id.shimmer_view_container).getVisibility());
            assertEquals(main.getString(R.string.no_internet_text), text(page, R.id.failed_message));
        }
        // back online, each list's retry shows its trip
        shadowOf(network).setActiveNetworkInfo(online);
        for (Class<? extends Fragment> type : Arrays.asList(UpcomingFragment.class, HistoryFragment.class)) {
            // Retry is clicked only after going back online; list() then waits for the single row
            // on each page.
            fragment(main, type).getView().findViewById(R.id.failed_retry).performClick();
            assertEquals(View.VISIBLE, list(main, type, 1).getVisibility());
        }
    }

    @Test
    public void listsLeftBeforeTheirReplyLetTheAppGoOn() {
        MainActivity main = signUp("9123456780", "Neha Shah", "neha@example.com");
        // Each drawer item is opened and left at once, so the replies that arrive later land on
        // fragments already gone; the test passes if nothing fails when they come.
        opened(main, R.id.nav_my_trips, UpcomingFragment.class, HistoryFragment.class);
        main.onBackPressed();
        repliesCome();
        opened(main, R.id.nav_my_TTPLRewards, FragmentApplyCoupon.class);
        main.onBackPressed();
        repliesCome();
        // Back twice from the city packages leaves the app
        opened(main, R.id.nav_inter_city, CityPackageFragment.class);
        main.onBackPressed();
        // Pending transactions run between the two Back presses so the second press sees the state
        // after the first pop has finished.
        main.getSupportFragmentManager().executePendingTransactions();
        main.onBackPressed();
        assertTrue(main.isFinishing());
        gone(main);
        // Replies still arrive after the activity is finishing.
        repliesCome();
    }

    /** The user opens the drawer's item; these lists are up, and have asked the server, whose replies have not come in. */
    @SafeVarargs
    private static void opened(MainActivity main, int item, Class<? extends Fragment>... lists) {
        // added() is used rather than fragment() because the page need not be visible yet.
        main.findViewById(item).performClick();
        for (Class<? extends Fragment> type : lists) {
            while (added(main, type) == null || added(main, type).getView() == null) {
                // Tasks on the main looper run one at a time and stop as soon as each fragment is
                // added and has a view, so later queued work, such as handling the server replies,
                // is left undone.
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
    }

    /** A second goes by, in which the server's replies come in. */
    private static void repliesCome() {
        // The deadline uses System time, so the condition turns true only after a real second has
        // passed, however waitFor spends that time.
        final long end = System.currentTimeMillis() + 1000;
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return System.currentTimeMillis() > end;
            }
        });
    }

    @Test
    public void theFilterNarrowsBothListsToTheChosenStatuses() {
        MainActivity main = signUp("9123456780", "Neha Shah", "neha@example.com");
        String completed = past("3", "9");
        past("6");
        // Each list starts with two rows: upcoming holds a pending and an accepted booking,
        // history the completed trip and one other past booking.
        server.book("919123456780", "0", "2030-01-01 09:30:00");
        String accepted = server.book("919123456780", "0", "2030-01-02 09:30:00");
        server.advanceBooking(accepted, "3");
        drawer(main, R.id.nav_my_trips);
        list(main, UpcomingFragment.class, 2);
        list(main, HistoryFragment.class, 2);

        main.findViewById(R.id.tv_trip_filter).performClick();
        Dialog filter = dialog();
        // Clicking the pending and driver-unavailable entries and confirming leaves one row in
        // each list, the accepted and the completed trip.
        click(filter, R.id.rl_pending_booking);
        click(filter, R.id.rl_driver_unavailable);
        click(filter, R.id.popup_ok);
        assertTrue(text(list(main, UpcomingFragment.class, 1), 0, R.id.tv_booking_id).endsWith(accepted));
        assertTrue(text(list(main, HistoryFragment.class, 1), 0, R.id.tv_booking_id).endsWith(completed));

        main.findViewById(R.id.tv_trip_filter).performClick();
        filter = dialog();
        // The all entry then brings both lists back to two rows.
        click(filter, R.id.rl_all);
        click(filter, R.id.popup_ok);
        list(main, UpcomingFragment.class, 2);
        list(main, HistoryFragment.class, 2);
    }

    @Test
    public void rewardsListTheUsersCouponsThatTheStartPopupCounts() {
        // The coupon is added before sign-up so the start popup counts it along with the rest.
        server.addCoupon("0", "RIDE30", 30);
        MainActivity main = signUp("9123456780", "Neha Shah", "neha@example.com");
        // Three seconds of looper time let the start popup appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TextView popup = (TextView) dialog().findViewById(R.id.edt_coupon);
        // The popup's total prints without decimals, unlike the rewards row's text checked further
        // on.
        assertEquals("You have 3 coupons. Your total saving with Soltabex is \u20b9180", popup.getText().toString());
        click(dialog(), R.id.popup_ok);

        // A coupon bound to the user's stored id fills the first, personal section. The second
        // section holds the shared ones, with RIDE30 third and the first row's apply button
        // hidden.
        server.addCoupon(me(), "GIFT75", 75);
        drawer(main, R.id.nav_my_TTPLRewards);
        RecyclerView coupons = list(main, FragmentApplyCoupon.class, 2);
        ViewGroup personal = (ViewGroup) coupons.getChildAt(0).findViewById(R.id.Linear_main);
        assertEquals(1, personal.getChildCount());
        assertEquals("GIFT75", text(personal, 0, R.id.text_apply_code));
        assertEquals("You have 1 coupons. Your total saving with Soltabex is \u20b975.0", text(personal, 0, R.id.text_earned));
        ViewGroup global = (ViewGroup) coupons.getChildAt(1).findViewById(R.id.Linear_main);
        assertEquals(3, global.getChildCount());
        assertEquals("RIDE30", text(global, 2, R.id.text_apply_code));
        assertEquals(View.GONE, global.getChildAt(0).findViewById(R.id.btn_apply_center).getVisibility());

        // the server out of reach: home says so, and so does the rewards list, which stops loading
        server.stop();
        // With the server stopped, going home raises a dialog. The rewards page then stops loading
        // (its shimmer goes), and the newest dialog must be a new InternetInfoPanel, not the one
        // raised at home.
        main.onBackPressed();
        Dialog home = dialog();
        drawer(main, R.id.nav_my_TTPLRewards);
        final View rewards = fragment(main, FragmentApplyCoupon.class).getView();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rewards.findViewById(R.id.shimmer_coupon_code).getVisibility() == View.GONE;
            }
        });
        assertTrue(ShadowDialog.getLatestDialog() instanceof InternetInfoPanel && ShadowDialog.getLatestDialog() != home);
    }

    @Test
    public void myReviewsShowTheAverageAndWhatTheDriversSaid() {
        MainActivity main = signUp("9123456780", "Neha Shah", "neha@example.com");
        // Two rated trips give an average of (5 + 4) / 2 = 4.5 and a count of 2; the third,
        // unrated booking counts toward neither. Rows are newest first, so the later rating, On
        // time, is row 0.
        server.rateUser(past("3", "9"), "5", "Polite rider");
        server.rateUser(past("3", "9"), "4", "On time");
        past("2");

        drawer(main, R.id.nav_my_review);
        RecyclerView reviews = list(main, MyReviewFragment.class, 2);
        View header = fragment(main, MyReviewFragment.class).getView();
        assertEquals("4.5", ((TextView) header.findViewById(R.id.txt_rating)).getText().toString());
        assertEquals("2", ((TextView) header.findViewById(R.id.txt_sucessfull)).getText().toString());
        assertEquals("On time", text(reviews, 0, R.id.tv_driver_user_comments));
        assertEquals("Ravi Kumar", text(reviews, 1, R.id.tv_driver_name));
        // The rating was made just now, so its age reads 0 minutes.
        assertEquals("0 minutes ago", text(reviews, 1, R.id.tv_driver_time));
    }

    @Test
    public void listsPageByTheRowsAlreadyShown() {
        MainActivity main = signUp("9123456780", "Neha Shah", "neha@example.com");
        // Eleven bookings of each kind are made, and each finished one is rated. The waits require
        // exactly eleven rows, so a later page that repeated or skipped rows already shown would
        // fail.
        String[] upcoming = new String[11];
        String[] done = new String[11];
        for (int i = 0; i < 11; i++) {
            upcoming[i] = server.book("919123456780", "0", "2030-01-" + (10 + i) + " 09:30:00");
            done[i] = past("3", "9");
            server.rateUser(done[i], "5", "Trip " + (10 + i));
        }
        drawer(main, R.id.nav_my_trips);
        // Upcoming rows run by pickup time, so the latest, upcoming[10], is row 10; history runs
        // newest first, so the first-made trip, done[0], is row 10, and its rating, Trip 10, is
        // the last review.
        assertTrue(text(list(main, UpcomingFragment.class, 11), 10, R.id.tv_booking_id).endsWith(upcoming[10]));
        assertTrue(text(list(main, HistoryFragment.class, 11), 10, R.id.tv_booking_id).endsWith(done[0]));
        drawer(main, R.id.nav_my_review);
        RecyclerView reviews = list(main, MyReviewFragment.class, 11);
        assertEquals("Trip 10", text(reviews, 10, R.id.tv_driver_user_comments));
    }

    @Test
    public void tripPushesMoveTheRowsStatusAlsoAfterAReload() {
        MainActivity main = signUp("9123456780", "Neha Shah", "neha@example.com");
        String first = server.book("919123456780", "0", "2030-01-01 09:30:00");
        String second = server.book("919123456780", "0", "2030-01-02 09:30:00");
        drawer(main, R.id.nav_my_trips);
        RecyclerView upcoming = list(main, UpcomingFragment.class, 2);

        // Each step pairs the server status to set, the push flag to send, and the label row 0
        // must reach; the server moves first so that any reload sees the same state.
        String[][] steps = {{"3", "3", "Accepted"}, {"7", "4", "Driver arrived"}, {"8", "5", "On trip"}, {"9", "6", "Completed"}};
        for (String[] step : steps) {
            server.advanceBooking(first, step[0]);
            push("statusFlag", step[1], "bookingId", first, "message", "Trip " + first);
            waitFor(status(main, UpcomingFragment.class, 0, step[2]));
        }
        // Only once the trip is completed does the row show its price.
        assertEquals(View.VISIBLE, upcoming.getChildAt(0).findViewById(R.id.tv_total_price).getVisibility());
        // Push flag 22 leaves the completed row unchanged.
        push("statusFlag", "22", "bookingId", first, "message", "Trip " + first);
        waitFor(status(main, UpcomingFragment.class, 0, "Completed"));
        // A push for the second booking changes only row 1.
        push("statusFlag", "7", "bookingId", second, "message", "Trip " + second);
        waitFor(status(main, UpcomingFragment.class, 1, "Cancelled by driver"));

        // back from the second trip's screen the list holds that trip alone
        upcoming.getChildAt(1).findViewById(R.id.layoutClick).performClick();
        // After the second trip's screen returns OK, the list reloads to one row. The next push
        // for that booking updates row 0, so pushes still find their row after a reload.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        list(main, UpcomingFragment.class, 1);
        server.advanceBooking(second, "3");
        push("statusFlag", "3", "bookingId", second, "message", "Trip " + second);
        waitFor(status(main, UpcomingFragment.class, 0, "Accepted"));
    }

    @Test
    public void historyRowsShowHowEachTripEnded() {
        MainActivity main = signUp("9123456780", "Neha Shah", "neha@example.com");
        past("2");
        past("5");
        past("6");
        past("3", "9");
        drawer(main, R.id.nav_my_trips);
        // Rows are newest first, so the completed trip is row 0. Only the driver-unavailable row
        // hides the driver block, and only the completed row shows its price; the others hide it
        // with INVISIBLE, which keeps its space.
        RecyclerView history = list(main, HistoryFragment.class, 4);
        String[] labels = {"Completed", "Driver unavailable", "Cancelled by driver", "Cancelled by dispatcher"};
        int[] stamp = {View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE};
        for (int i = 0; i < 4; i++) {
            assertEquals(labels[i], text(history, i, R.id.txtStatus));
            assertEquals(stamp[i], history.getChildAt(i).findViewById(R.id.ll_driver).getVisibility());
            assertEquals(i == 0 ? View.VISIBLE : View.INVISIBLE, history.getChildAt(i).findViewById(R.id.tv_total_price).getVisibility());
        }
        assertTrue(text(history, 0, R.id.tv_total_price).startsWith("\u20b9 "));
    }

    private String me() {
        // Returns an empty string when no id is stored.
        return Constant.sPref.getString("id", "");
    }

    /** A booking of the user's that the driver has taken through these statuses. */
    private String past(String... statuses) {
        // Every past booking uses the same pickup time that has already gone, so history order
        // comes from the order they were made.
        String id = server.book("919123456780", "0", "2024-05-01 10:00:00");
        for (String status : statuses) {
            server.advanceBooking(id, status);
        }
        return id;
    }

    /** The shown fragment of this type, the trips' pages among the trips screen's own. */
    /** The added fragment of this type, shown or not, or null. */
    private static <T extends Fragment> T added(MainActivity main, Class<T> type) {
        // The list grows while it is walked: each fragment's children are appended before it is
        // checked, giving a breadth-first search over nested fragments. The index loop is needed
        // because a for-each iterator would fail on a list that grows.
        List<Fragment> all = new ArrayList<>(main.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
            if (type.isInstance(all.get(i))) {
                return type.cast(all.get(i));
            }
        }
        return null;
    }

    /**
     * Makes the same breadth-first walk as added(), but a match must also be visible, so an added
     * but hidden page of the same type is skipped.
     */
    private static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        List<Fragment> all = new ArrayList<>(main.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
            if (type.isInstance(all.get(i)) && all.get(i).isVisible()) {
                return type.cast(all.get(i));
            }
        }
        return null;
    }

    /** The shown fragment's list, laid out on a tall screen so that each row is made, or null. */
    private static RecyclerView rows(MainActivity main, Class<? extends Fragment> type) {
        Fragment f = fragment(main, type);
        if (f == null) {
            return null;
        }
        // The rewards fragment names its list recycler; every other page here uses recyclerView.
        RecyclerView list = (RecyclerView) f.getView().findViewById(type == FragmentApplyCoupon.class ? R.id.recycler : R.id.recyclerView);
        // The list is laid out and the looper idled a second so that posted updates reach the rows
        // before they are counted.
        layout(list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return list;
    }

    /** The fragment's list once it shows this many rows, and no loading row. */
    private static RecyclerView list(final MainActivity main, final Class<? extends Fragment> type, final int count) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView list = rows(main, type);
                // A loading row still in the list means more is on its way, so the row count alone
                // is not enough.
                return list != null && list.getChildCount() == count && list.findViewById(R.id.arc_loader) == null;
            }
        });
        // Looked up again so the caller gets the list as it was after the last successful check.
        return rows(main, type);
    }

    private static Callable<Boolean> status(final MainActivity main, final Class<? extends Fragment> type, final int row, final String label) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView list = rows(main, type);
                // The child count is checked first so that text() is never asked for a row that
                // does not exist.
                return list != null && list.getChildCount() > row && label.equals(text(list, row, R.id.txtStatus));
            }
        };
    }

    private static String text(ViewGroup list, int row, int id) {
        // Reads the row at this index; the found view must be a TextView or the cast fails.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }
}
