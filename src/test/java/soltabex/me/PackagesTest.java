/*
 * Tests the drawer's city packages and rate card screens against the test server: the route list
 * offline and back online, searching, booking a route, night fares, and keeping the cab chosen on
 * the rate card. Lists are awaited through routes(), which idles the main looper and lays out the
 * RecyclerView until both the adapter and the drawn rows hold the expected count. assertRows reads
 * a fare table as label and price pairs.
 */
package soltabex.me;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;


import org.junit.Test;

import java.time.Duration;
import java.util.concurrent.Callable;

import soltabex.me.Activity.MainActivity;
import soltabex.me.Fragment.FragmentBookATrip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** City packages (J27) and the rate card (J28), from the drawer. */
public class PackagesTest extends JobTest {

    @Test
    public void cityPackagesListTheFixedRoutesFindOneAndBookCabGoesHome() {
        // The day window covers the whole day so that day fares show; the night-fare test reverses
        // it.
        dayHours("00:00", "23:59");
        final MainActivity main = signUp("9123456780", "Ravi Kumar", "ravi@example.com");
        // opened offline: no shimmer, a retry that lists the routes once back online
        ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        drawer(main, R.id.nav_inter_city);
        // The page is found by its fragment tag rather than by visibility.
        View page = main.getSupportFragmentManager().findFragmentByTag("CityPackageFragment").getView();
        assertEquals(View.GONE, page.findViewById(R.id.shimmer_view_container).getVisibility());
        assertEquals(main.getString(R.string.no_internet_text), text(page, R.id.failed_message));
        shadowOf(network).setActiveNetworkInfo(online);
        page.findViewById(R.id.failed_retry).performClick();
        RecyclerView list = routes(main, 2);
        // After a successful retry the failure panel hides.
        assertEquals(View.GONE, page.findViewById(R.id.lyt_failed).getVisibility());
        assertEquals("Inter City", ((TextView) main.findViewById(R.id.txt_toolbar_title)).getText().toString());
        View first = list.getChildAt(0);
        assertEquals("Ahmedabad Railway Station", text(first, R.id.txtPic_location));
        assertEquals("Sardar Vallabhbhai Patel International Airport", text(first, R.id.txtDestination_location));
        // The first route joins its cab types with a comma; the second shows the all-cabs text
        // instead.
        assertEquals("₹ 350", text(first, R.id.tv_price));
        assertEquals("Mini,Sedan", text(first, R.id.tv_carname));
        assertEquals(main.getString(R.string.AllCabs), text(list.getChildAt(1), R.id.tv_carname));

        // a search that finds nothing, then one that does
        ((EditText) main.findViewById(R.id.edit_location)).setText("nowhere");
        main.findViewById(R.id.txt_Go).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.findViewById(R.id.linear_datanotfound).getVisibility() == View.VISIBLE;
            }
        });
        // Go pressed while the last search's page is on its way, or come but not yet shown, drops that page
        ((EditText) main.findViewById(R.id.edit_location)).setText("airport");
        main.findViewById(R.id.txt_Go).performClick();
        // Tasks run one at a time until the no-data panel hides, which means the airport search is
        // under way; two more searches are then sent before it can finish.
        while (main.findViewById(R.id.linear_datanotfound).getVisibility() != View.GONE) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        ((EditText) main.findViewById(R.id.edit_location)).setText("railway");
        main.findViewById(R.id.txt_Go).performClick();
        ((EditText) main.findViewById(R.id.edit_location)).setText("science");
        main.findViewById(R.id.txt_Go).performClick();
        // Only the last search's single route may show. Idling two more seconds and counting again
        // shows that the airport and railway pages were dropped and did not replace it.
        list = routes(main, 1);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("Science City", text(list.getChildAt(0), R.id.txtDestination_location));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, list.getAdapter().getItemCount());

        // The book button is found by its tag, the Integer row position 0; clicking it returns to
        // the trip booking home page.
        list.getChildAt(0).findViewWithTag(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("FragmentBookATrip");
        assertTrue(home instanceof FragmentBookATrip && home.isVisible());
    }

    @Test
    public void cityPackagesOutOfHoursShowTheirNightFare() {
        // Reversed hours leave the current time outside the day window, so each route shows its
        // night fare.
        dayHours("23:59", "00:00");
        MainActivity main = signUp("9123456780", "Ravi Kumar", "ravi@example.com");
        RecyclerView list = open(main, R.id.nav_inter_city, 2);
        assertEquals("₹ 450", text(list.getChildAt(0), R.id.tv_price));
        assertEquals("₹ 380", text(list.getChildAt(1), R.id.tv_price));
    }

    @Test
    public void rateCardShowsTheChosenCabsDayAndNightFaresAndKeepsTheChoice() {
        MainActivity main = signUp("9123456780", "Ravi Kumar", "ravi@example.com");
        drawer(main, R.id.nav_rate_card);
        // Mini is chosen at first, and each table holds three label and price rows.
        assertEquals("Mini", text(main.getWindow().getDecorView(), R.id.txtSpinner));
        assertRows(main, R.id.llStadardRateDay, "Base fare (2 km)", "₹ 40", "Ride time charges", "₹ 1 per min", "Minimum fare", "₹ 50");
        assertRows(main, R.id.llStadardRateNight, "Base fare (2 km)", "₹ 50", "Ride time charges", "₹ 1.5 per min", "Minimum fare", "₹ 60");

        main.findViewById(R.id.layoutSpinner).performClick();
        Dialog cabs = dialog();
        // The chooser lists three cabs. Picking the second, Sedan, and confirming swaps the day
        // fares.
        RecyclerView rows = (RecyclerView) cabs.findViewById(R.id.rv_rate_card);
        layout(rows);
        assertEquals(3, rows.getChildCount());
        rows.getChildAt(1).findViewById(R.id.rl_no_of_person).performClick();
        click(cabs, R.id.popup_ok);
        assertEquals("Sedan", text(main.getWindow().getDecorView(), R.id.txtSpinner));
        assertRows(main, R.id.llStadardRateDay, "Base fare (2 km)", "₹ 60", "Ride time charges", "₹ 1.5 per min", "Minimum fare", "₹ 80");

        // the card opened again shows the cab last chosen
        main.onBackPressed();
        // Leaving and reopening the card keeps Sedan chosen and shows its night fares too.
        drawer(main, R.id.nav_rate_card);
        assertEquals("Sedan", text(main.getWindow().getDecorView(), R.id.txtSpinner));
        assertRows(main, R.id.llStadardRateNight, "Base fare (2 km)", "₹ 70", "Ride time charges", "₹ 2 per min", "Minimum fare", "₹ 100");
    }

    @Test
    public void rateCardIsOfferedOnlyWhenTheCompanyShowsIt() {
        // The setting is changed in the server's company data before sign-up, so it is already in
        // place when the drawer first shows.
        server.company().getAsJsonObject("settings").addProperty("showRateCard", "0");
        MainActivity main = signUp("9123456780", "Ravi Kumar", "ravi@example.com");
        assertEquals(View.GONE, main.findViewById(R.id.nav_rate_card).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.nav_inter_city).getVisibility());
    }

    /** Opens the drawer item and waits for its list of routes. */
    private static RecyclerView open(MainActivity main, int item, int count) {
        drawer(main, item);
        return routes(main, count);
    }

    /** Waits until the list shows this many routes (a page shows a second after its answer). */
    private static RecyclerView routes(final MainActivity main, final int count) {
        // A one-element array lets the anonymous Callable hand the found list back, since captured
        // locals must be final.
        final RecyclerView[] list = new RecyclerView[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll moves the looper on 200 ms, so the one-second delay before a page
                // shows is covered after a few polls.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                list[0] = main.findViewById(R.id.recyclerView);
                if (list[0] == null) {
                    return false;
                }
                layout(list[0]);
                // Both counts must match, because the adapter can hold rows that are not yet laid
                // out.
                return list[0].getAdapter().getItemCount() == count && list[0].getChildCount() == count;
            }
        });
        return list[0];
    }

    private static void assertRows(MainActivity main, int id, String... texts) {
        LinearLayout rows = main.findViewById(id);
        // Texts come in label and price pairs, so six texts mean three rows.
        assertEquals(texts.length / 2, rows.getChildCount());
        for (int i = 0; i < rows.getChildCount(); i++) {
            assertEquals(texts[2 * i], text(rows.getChildAt(i), R.id.tvKm));
            assertEquals(texts[2 * i + 1], text(rows.getChildAt(i), R.id.tvPrice));
        }
    }
}
