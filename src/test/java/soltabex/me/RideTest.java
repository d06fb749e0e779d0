/*
 * Drives a signed-in rider through the app's screens against the test server, from booking a ride
 * through the fare, zone, coupon and driver-search rules. Each test signs up afresh through
 * home(), then sets a route: dragging the map to a pickup and picking a drop with route(). It then
 * opens the confirm screen with confirmScreen(), which waits until the fare estimate has loaded.
 * Results are checked both on screen and in the booking the server stored, read back through
 * advanceBooking or booking. The static helpers route, confirmScreen and book are package-visible
 * so other tests can reuse this booking path.
 */
package soltabex.me;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.concurrent.Callable;

import soltabex.me.Activity.ActivityAddCardDetails;
import soltabex.me.Activity.ActivityBookingCompleted;
import soltabex.me.Activity.ActivityConfirmBooking;
import soltabex.me.Activity.ActivitySearchDriver;
import soltabex.me.Activity.MainActivity;
import soltabex.me.Constant.Constant;
import soltabex.me.Fragment.BookingsFragment;
import soltabex.me.Utility.InternetInfoPanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static soltabex.me.HomeTest.LAW_GARDEN;
import static soltabex.me.HomeTest.drag;
import static soltabex.me.HomeTest.greeted;
import static soltabex.me.HomeTest.pick;
import static soltabex.me.HomeTest.rows;
import static soltabex.me.HomeTest.tap;
import static soltabex.me.HomeTest.waitForText;

/** A daily ride from the home screen: J9 to J13 and J16, and the fare, zone and coupon rules. */
public class RideTest extends JobTest {

    static final String AIRPORT = "Sardar Vallabhbhai Patel International Airport";
    /**
     * Map point used as the pickup in the surge test, passed to drag in place of the usual
     * starting point.
     */
    static final double[] AIRPORT_GATE = {23.0772, 72.6347};

    @Test
    public void aRideBookedNowWaitsForItsDriver() {
        // Passenger count is picked before confirming, and the later check on totalPerson proves
        // the choice reached the server.
        MainActivity main = home();
        route(main, LAW_GARDEN, "Airport", AIRPORT);
        tap(rows(main, R.id.RecycleCar), "Sedan");
        ActivityConfirmBooking confirm = confirmScreen(main);
        confirm.findViewById(R.id.ll_person_count).performClick();
        tap(confirm.findViewById(R.id.linear_no_person_item), "2");
        assertEquals("2", text(confirm, R.id.tv_person_count));
        confirm.findViewById(R.id.btn_confirm_booking).performClick();
        // Reaching the driver search means the booking call succeeded, so the offline panel must
        // not be among the dialogs shown along the way.
        next(confirm, ActivitySearchDriver.class);
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse("online, yet told it is offline", shown instanceof InternetInfoPanel);
        }
        // advanceBooking returns the stored booking, so its fields show what the app sent. Sedan
        // is sent as carTypeId "2" and the untouched cash default as paymentType "0".
        JsonObject booking = server.advanceBooking(server.lastBookingId(), "3");
        assertEquals("2", booking.get("carTypeId").getAsString());
        assertEquals("2", booking.get("totalPerson").getAsString());
        assertEquals("0", booking.get("paymentType").getAsString());
        // The first stop is the pickup and the second the drop, each with its address as the
        // autocomplete returned it.
        JsonArray stops = booking.getAsJsonObject("locationJson").getAsJsonArray("locations");
        assertEquals("Law Garden, Ellisbridge, Ahmedabad, Gujarat", stops.get(0).getAsJsonObject().get("address").getAsString());
        assertEquals(AIRPORT + ", Hansol, Ahmedabad, Gujarat", stops.get(1).getAsJsonObject().get("address").getAsString());
    }

    @Test
    public void aRideForLaterStartsAtTheEarliestTimeAndLandsOnUpcoming() throws Exception {
        MainActivity main = home();
        route(main, LAW_GARDEN, "Airport", AIRPORT);
        main.findViewById(R.id.btn_ride_later).performClick();
        Dialog when = dialog();
        // the earliest choice is the company's clock plus 15 minutes, the latest a week on
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Calendar earliest = Calendar.getInstance();
        earliest.setTime(format.parse(Constant.sPref.getString("companyTime", "")));
        earliest.add(Calendar.MINUTE, 15);
        // Formatting as "HH mm" and splitting gives zero-padded hour and minute strings, the same
        // form the pickers display as their first entries.
        String[] hm = new SimpleDateFormat("HH mm").format(earliest.getTime()).split(" ");
        assertEquals(hm[0], ((NumberPicker) when.findViewById(R.id.numHour)).getDisplayedValues()[0]);
        assertEquals(hm[1], ((NumberPicker) when.findViewById(R.id.numMin)).getDisplayedValues()[0]);
        // A maximum of 7 on the date picker means eight choices, today plus seven days.
        assertEquals(7, ((NumberPicker) when.findViewById(R.id.numDate)).getMaxValue());
        click(when, R.id.btnDone);

        ActivityConfirmBooking confirm = next(main, ActivityConfirmBooking.class);
        // The confirm screen shows seconds, and a scheduled pickup always has ":00" there.
        String pickupTime = format.format(earliest.getTime()) + ":00";
        assertEquals(pickupTime, text(confirm, R.id.tv_pickup_date_time));
        confirm.findViewById(R.id.btn_confirm_booking).performClick();
        Dialog scheduled = dialog();
        assertEquals(confirm.getString(R.string.later_success), text(scheduled, R.id.tv_popup_msg));
        click(scheduled, R.id.popup_ok);
        MainActivity upcoming = next(confirm, MainActivity.class);
        // Idling one second lets the switch to the bookings fragment finish before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Fragment trips = upcoming.getSupportFragmentManager().findFragmentByTag("BookingsFragment");
        assertTrue(trips instanceof BookingsFragment && trips.isVisible());
        // The upcoming list only shows the booking once the bookings call returns, so the test
        // waits for the pickup address.
        waitForText(upcoming, R.id.recyclerView, "Law Garden, Ellisbridge, Ahmedabad, Gujarat");
        assertEquals(pickupTime, server.advanceBooking(server.lastBookingId(), "3").get("pickupTime").getAsString());
    }

    @Test
    public void theEstimateOpensItsBreakdown() {
        dayTariff();
        MainActivity main = home();
        route(main, LAW_GARDEN, "Airport", AIRPORT);
        ActivityConfirmBooking confirm = confirmScreen(main);
        assertEquals("₹ 141.40", text(confirm, R.id.tv_fare_estimate));
        // The latest dialog is kept before the click, so assertSame proves the click opened no new
        // one.
        Dialog shown = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.ll_fare_estimate).performClick();
        // the screen's own panel is the breakdown: no dialog opens over it
        assertSame(shown, ShadowDialog.getLatestDialog());
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.linear_fare).getVisibility());
        // Tax is 5% of the ride fare: 134.67 × 0.05 = 6.7335, shown as 6.73, and 134.67 + 6.73
        // gives the 141.40 total.
        assertEquals("₹ 134.67", text(confirm, R.id.tv_ride_fare));
        assertEquals("6.73", text(confirm, R.id.tv_tax));
        assertEquals("₹ 141.40", text(confirm, R.id.tv_total_fare));
        assertEquals("9.567km", text(confirm, R.id.tvRideDistance));
        confirm.findViewById(R.id.btn_fare_back).performClick();
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.linear_confirm_booking).getVisibility());
    }

    @Test
    public void theRidePaysByCashCardOrCreditAccount() {
        MainActivity main = home();
        route(main, LAW_GARDEN, "Airport", AIRPORT);
        ActivityConfirmBooking confirm = confirmScreen(main);
        // Cash is the default before any choice is made.
        assertEquals("Cash", text(confirm, R.id.tv_payment));

        choosePayment(confirm, "Card");
        // With no saved card, the payment row shows the no-card text, and confirming leads to
        // adding a card instead of booking.
        waitForText(confirm, R.id.tv_payment, confirm.getString(R.string.nocard));
        confirm.findViewById(R.id.btn_confirm_booking).performClick();
        next(confirm, ActivityAddCardDetails.class);
        // Returning from the card screen leaves the confirm screen open for the next payment
        // choice.
        comeBack(confirm);

        choosePayment(confirm, "Credit account");
        assertEquals("Credit account", text(confirm, R.id.tv_payment));
        confirm.findViewById(R.id.btn_confirm_booking).performClick();
        // The credit account choice asks for a reference and passenger on the first confirm. The
        // second confirm books.
        Dialog account = dialog();
        ((EditText) account.findViewById(R.id.edt_customer)).setText("REF-42");
        ((EditText) account.findViewById(R.id.edt_passenger_details)).setText("Priya Shah");
        click(account, R.id.popup_ok);
        confirm.findViewById(R.id.btn_confirm_booking).performClick();
        next(confirm, ActivitySearchDriver.class);
        JsonObject booking = server.advanceBooking(server.lastBookingId(), "3");
        assertEquals("2", booking.get("paymentType").getAsString());
        // Both entries end up joined in the booking's driverComment, and the account choice is
        // sent as paymentType "2".
        assertEquals("CustomerName: Priya Shah, CustomerRefNo: REF-42", booking.get("driverComment").getAsString());
    }

    @Test
    public void aCouponIsAppliedRemovedAndBooked() {
        dayTariff();
        MainActivity main = home();
        route(main, LAW_GARDEN, "Airport", AIRPORT);
        ActivityConfirmBooking confirm = confirmScreen(main);
        applyCoupon(confirm, "SAVE10");
        assertEquals("SAVE10(10% off)", text(confirm, R.id.tv_promocode));
        // The percentage comes off the ride fare before tax: 134.67 × 0.9 = 121.20, and with 5%
        // tax this is 127.26.
        assertEquals("₹ 127.26", text(confirm, R.id.tv_fare_estimate));

        confirm.findViewById(R.id.iv_close_coupon).performClick();
        // Removing a coupon asks for confirmation first. After it the estimate goes back to the
        // full 141.40 and the discount to 0.00.
        click(dialog(), R.id.popup_ok);
        assertEquals("₹ 141.40", text(confirm, R.id.tv_fare_estimate));
        assertEquals("0.00", text(confirm, R.id.tv_discount));

        // a fixed coupon worth more than the fare takes off the fare, no more
        server.addCoupon("0", "RIDE500", 500);
        applyCoupon(confirm, "RIDE500");
        // The 500 off is capped at the fare, so the total shows 0.00 and not a negative amount.
        assertEquals("₹ 0.00", text(confirm, R.id.tv_fare_estimate));
        confirm.findViewById(R.id.iv_close_coupon).performClick();
        click(dialog(), R.id.popup_ok);

        applyCoupon(confirm, "WELCOME50");
        // A fixed amount also comes off before tax: 134.67 − 50 = 84.67, and 84.67 + 4.23 tax =
        // 88.90.
        assertEquals("₹ 88.90", text(confirm, R.id.tv_fare_estimate));
        confirm.findViewById(R.id.ll_fare_estimate).performClick();
        assertEquals("50.00", text(confirm, R.id.tv_discount));
        assertEquals("₹ 88.90", text(confirm, R.id.tv_total_fare));
        confirm.findViewById(R.id.btn_fare_back).performClick();
        confirm.findViewById(R.id.btn_confirm_booking).performClick();
        next(confirm, ActivitySearchDriver.class);
        JsonObject booking = server.advanceBooking(server.lastBookingId(), "3");
        assertEquals("WELCOME50", booking.get("couponCode").getAsString());
        // Only the first five characters are compared, so a longer decimal string from the server
        // still matches 88.90.
        assertEquals("88.90", booking.get("afterDiscountTotalAmount").getAsString().substring(0, 5));
    }

    @Test
    public void theDriversAcceptanceOpensTheTrip() {
        MainActivity main = home();
        ActivitySearchDriver search = book(main);
        String id = server.lastBookingId();
        // The booking is advanced on the server before the push arrives, so the trip screen finds
        // the driver when it loads the booking.
        server.advanceBooking(id, "3");
        push("statusFlag", "3", "bookingId", id, "message", "Booking " + id);
        ActivityBookingCompleted trip = next(search, ActivityBookingCompleted.class);
        waitForText(trip, R.id.tv_driver_name, "Ravi Kumar");
        // The search screen closes itself once the trip opens.
        assertTrue(search.isFinishing());
    }

    // ------------------------------------------------------------ rules

    @Test
    public void nightTariffAndTheMinimumFare() {
        // Setting the day hours to 23:59–00:00 makes the current time fall outside them, so the
        // night rates apply.
        dayHours("23:59", "00:00");
        MainActivity main = home();
        route(main, LAW_GARDEN, "Airport", AIRPORT);
        ActivityConfirmBooking confirm = confirmScreen(main);
        // 50 + 7.567 km x 12 + 19 min x 1.5, and 5% tax
        assertEquals("₹ 177.77", text(confirm, R.id.tv_fare_estimate));
        // Going back returns to the home screen with the pickup kept, so only the drop is changed
        // next.
        confirm.findViewById(R.id.img_back_confirm).performClick();

        // a company without Google's estimate measures the ride with its route service
        Constant.sPrefEdit.putBoolean("IsGoogleEstimate", false).commit();
        main.findViewById(R.id.cv_drop_banner).performClick();
        pick(main, "University", "Gujarat University");
        confirm = confirmScreen(main);
        assertEquals("1.59km", text(confirm, R.id.tvRideDistance));
        // 50 + 3 min x 1.5 is below the night minimum of 60
        assertEquals("₹ 63.00", text(confirm, R.id.tv_fare_estimate));
    }

    @Test
    public void priceVariantsChargeEachDistanceBand() {
        dayTariff();
        MainActivity main = home();
        route(main, LAW_GARDEN, "Airport", AIRPORT);
        tap(rows(main, R.id.RecycleCar), "SUV");
        ActivityConfirmBooking confirm = confirmScreen(main);
        // 80 + (5 - 2) km x 20 + (9.567 - 5) km x 15 + 19 min x 2, and 5% tax
        assertEquals("₹ 258.83", text(confirm, R.id.tv_fare_estimate));
    }

    @Test
    public void aSurgeZoneAsksAndMultipliesAndAFixedRouteReplacesTheMeter() {
        dayTariff();
        // The company setting is changed before home() signs in, so the app reads the new radius
        // when it loads the company.
        server.company().getAsJsonObject("settings").addProperty("driverHomePageRadius", "10");
        MainActivity main = home();
        route(main, AIRPORT_GATE, "Law Garden", "Law Garden");
        main.findViewById(R.id.btn_ride_now).performClick();
        Dialog surge = dialog();
        // Starting inside the surge zone, ride now first shows the multiplier, and the confirm
        // screen only opens after it is accepted.
        assertEquals("1.5 X", text(surge, R.id.tv_multiplier));
        click(surge, R.id.tvAccept);
        ActivityConfirmBooking confirm = estimate(next(main, ActivityConfirmBooking.class));
        // The estimate includes both the 1.5 multiplier and the 5% tax.
        assertEquals("₹ 212.11", text(confirm, R.id.tv_fare_estimate));
        confirm.findViewById(R.id.img_back_confirm).performClick();

        main.findViewById(R.id.cv_drop_banner).performClick();
        pick(main, "Railway", "Ahmedabad Railway Station");
        main.findViewById(R.id.btn_ride_now).performClick();
        click(dialog(), R.id.tvAccept);
        confirm = next(main, ActivityConfirmBooking.class);
        Dialog fixed = dialog();
        // On a fixed route the dialog states the fixed price with the surge already applied: 350 ×
        // 1.5 = 525.0.
        assertTrue(text(fixed, R.id.txt_msg).contains("₹525.0"));
        click(fixed, R.id.tvOk);
        // 350 x 1.5 and 5% tax
        assertEquals("₹ 551.25", text(confirm, R.id.tv_fare_estimate));
    }

    @Test
    public void aRestrictedZoneIsRefusedForDropAndForPickup() {
        MainActivity main = home();
        route(main, LAW_GARDEN, "Cantonment", "Shahibaug Cantonment");
        // A drop in the restricted zone still reaches the confirm screen. The refusal comes only
        // when booking.
        ActivityConfirmBooking confirm = confirmScreen(main);
        confirm.findViewById(R.id.btn_confirm_booking).performClick();
        Dialog refused = dialog();
        assertEquals(main.getString(R.string.area_is_restricted), text(refused, R.id.txt_msg));
        click(refused, R.id.popup_ok);
        // No booking was created on the server.
        assertNull(server.lastBookingId());

        confirm.findViewById(R.id.img_back_confirm).performClick();
        // The pickup card is tapped twice before a place can be typed in.
        main.findViewById(R.id.cv_pickup).performClick();
        main.findViewById(R.id.cv_pickup).performClick();
        pick(main, "Cantonment", "Shahibaug Cantonment");
        main.findViewById(R.id.btn_ride_now).performClick();
        assertEquals(main.getString(R.string.area_is_restricted), text(dialog(), R.id.txt_msg));
        // With the pickup in the restricted zone, ride now only shows the refusal and never opens
        // the confirm screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void couponsFollowTheServersRules() {
        dayTariff();
        MainActivity main = home();
        route(main, LAW_GARDEN, "Airport", AIRPORT);
        ActivityConfirmBooking confirm = confirmScreen(main);
        // An expired code is refused with the server's message and leaves no coupon applied.
        assertCouponRefused(confirm, "OLDDEAL", R.string.coupon_error_33);
        // the minimum is the server's to check when it books: 141.40 is under SAVE10's 200
        applyCoupon(confirm, "SAVE10");
        confirm.findViewById(R.id.btn_confirm_booking).performClick();
        assertEquals(confirm.getString(R.string.coupon_error_34), text(dialog(), R.id.subtitle));
        // The minimum-fare rule is enforced at booking, so SAVE10 is accepted on the screen but
        // the booking call fails and nothing is stored.
        assertNull(server.lastBookingId());
        // a refused code takes SAVE10 off too, and the ride is booked without a coupon
        assertCouponRefused(confirm, "OLDDEAL", R.string.coupon_error_33);
        assertEquals("₹ 141.40", text(confirm, R.id.tv_fare_estimate));
        confirm.findViewById(R.id.btn_confirm_booking).performClick();
        next(confirm, ActivitySearchDriver.class);
        // booking reads the stored booking without advancing it, and an empty couponCode shows no
        // coupon went with it.
        assertEquals("", server.booking(server.lastBookingId()).get("couponCode").getAsString());
    }

    @Test
    public void aSearchEndsWithoutATripWhenTheDispatcherCancelsTimeRunsOutOrTheRiderCancels() {
        MainActivity main = home();
        ActivitySearchDriver search = book(main);
        // Status 22 is pushed after the server booking is set to "2", and the screen must then
        // show no cabs without opening a trip.
        server.advanceBooking(server.lastBookingId(), "2");
        push("statusFlag", "22", "bookingId", server.lastBookingId(), "message", "Booking " + server.lastBookingId());
        assertNoCabs(search);
        assertNull(shadowOf(search).getNextStartedActivity());
        search.findViewById(R.id.tv_nocabs_goit).performClick();
        String cancelled = server.lastBookingId();

        // Tapping got it returns home, and a fresh booking starts a new search there.
        search = book(greeted(next(search, MainActivity.class)));
        // a late push for the earlier booking leaves this search's countdown running
        push("statusFlag", "22", "bookingId", cancelled, "message", "Booking " + cancelled);
        // Five minutes of idling lets this search's countdown run out, which shows no cabs on its
        // own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertNoCabs(search);
        search.findViewById(R.id.tv_nocabs_goit).performClick();

        search = book(greeted(next(search, MainActivity.class)));
        cancelSearch(search);
        next(search, MainActivity.class);
        // After the rider cancels and is sent home, the server holds the booking with status "4".
        assertEquals("4", server.booking(server.lastBookingId()).get("status").getAsString());
    }

    // ------------------------------------------------------------ helpers

    private MainActivity home() {
        // Each call signs up a new account and returns the home screen once its greeting is shown.
        return greeted(signUp("9123456780", "Priya Shah", "priya@example.com"));
    }

    private void dayTariff() {
        // A day window covering the whole day keeps the day rates in force whatever the clock
        // says.
        dayHours("00:00", "23:59");
    }

    /** From the home screen: the pickup where the map is dragged, then ride now asks for the drop. */
    static void route(final MainActivity main, double[] pickup, String query, String drop) {
        drag(main, pickup);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Constant.homeCarSetting.selectedCabDetails != null && !Constant.homeCarSetting.selectedCabDetails.getCarTime().equals("no cabs");
            }
        });
        main.findViewById(R.id.btn_ride_now).performClick();
        pick(main, query, drop);
    }

    static ActivityConfirmBooking confirmScreen(MainActivity main) {
        // Once a drop is picked, a second ride now opens the confirm screen.
        main.findViewById(R.id.btn_ride_now).performClick();
        return estimate(next(main, ActivityConfirmBooking.class));
    }

    /**
     * The fare field is tagged "1" when the estimate has loaded. Idling three seconds more lets
     * the screen's later callbacks finish before the caller reads any text.
     */
    private static ActivityConfirmBooking estimate(final ActivityConfirmBooking confirm) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1".equals(confirm.findViewById(R.id.tv_fare_estimate).getTag());
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return confirm;
    }

    static ActivitySearchDriver book(MainActivity main) {
        // Always the same route and default choices, returning the search screen after confirming.
        route(main, LAW_GARDEN, "Airport", AIRPORT);
        ActivityConfirmBooking confirm = confirmScreen(main);
        confirm.findViewById(R.id.btn_confirm_booking).performClick();
        return next(confirm, ActivitySearchDriver.class);
    }

    private static void choosePayment(ActivityConfirmBooking confirm, String option) {
        confirm.findViewById(R.id.ll_setup_payment).performClick();
        Dialog payment = dialog();
        // The payment dialog lists its choices in a recycler, and the row with the given text is
        // tapped before OK.
        tap(rows(payment.findViewById(R.id.recycler_cartype)), option);
        click(payment, R.id.txt_ok);
    }

    private static void applyCoupon(ActivityConfirmBooking confirm, String code) {
        confirm.findViewById(R.id.ll_coupon).performClick();
        Dialog coupon = dialog();
        ((EditText) coupon.findViewById(R.id.edt_coupon)).setText(code);
        click(coupon, R.id.popup_ok);
        // The coupon is checked by a server call, and the loader hides when that call has
        // finished, so results can be read after this.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !Constant.mArcLoader.isShowing();
            }
        });
    }

    private static void assertCouponRefused(ActivityConfirmBooking confirm, String code, int message) {
        applyCoupon(confirm, code);
        Dialog refused = dialog();
        assertEquals(confirm.getString(message), text(refused, R.id.tv_popup_msg));
        click(refused, R.id.popup_ok);
        // An invisible close icon means no coupon is left applied after the refusal.
        assertEquals(View.INVISIBLE, confirm.findViewById(R.id.iv_close_coupon).getVisibility());
    }

    private static void cancelSearch(ActivitySearchDriver search) {
        search.findViewById(R.id.iv_close).performClick();
        // Closing the search asks for confirmation, and only the OK in that popup cancels the
        // booking.
        click(dialog(), R.id.tv_popup_ok);
    }

    /**
     * Waits until the no-cabs panel is visible on the search screen.
     */
    private static void assertNoCabs(final ActivitySearchDriver search) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return search.findViewById(R.id.ll_nocabs).getVisibility() == View.VISIBLE;
            }
        });
    }
}
