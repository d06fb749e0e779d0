/*
 * Tests that book rentals and outstation trips from the home screen's tabs. Each checks the fares
 * shown on screen against the booking body the server records, read back with
 * server.advanceBooking. dayHours sets the day window before the user signs up, and home then
 * places the user at a pickup. Helpers open a tab and poll until its lists have loaded. The
 * outstation date dialog is driven field by field through choose, which fires each picker's
 * listener by hand, and outstation keeps the order the dialog needs.
 */
package soltabex.me;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNumberPicker;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.Callable;

import soltabex.me.Activity.ActivityAddMoneyTrip;
import soltabex.me.Activity.ActivityBookOutstationCar;
import soltabex.me.Activity.ActivityCarFareDetailRules;
import soltabex.me.Activity.ActivityOutstationCar;
import soltabex.me.Activity.ActivityPackageInfo;
import soltabex.me.Activity.ActivityRentalRentCar;
import soltabex.me.Activity.ActivitySearchDriver;
import soltabex.me.Activity.MainActivity;
import soltabex.me.Constant.Constant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rental (J14) and outstation (J15) bookings from the home screen's tabs, and the fares they rest on. */
public class RentalOutstationTest extends JobTest {

    @Test
    public void rentalNowIsBookedAtThePackagesDayFare() {
        // A window from 00:00 to 23:59 counts the whole day as day time; the later-ride test swaps
        // the two times.
        dayHours("00:00", "23:59");
        MainActivity main = home("Railway", "Ahmedabad Railway Station");
        ActivityRentalRentCar rent = next(rentalNow(main), ActivityRentalRentCar.class);
        // Index 1 is the second package, which lists two cars.
        LinearLayout cars = choosePackage(rent, 1);
        assertEquals(2, cars.getChildCount());
        assertEquals("₹899", text(cars.getChildAt(0), R.id.tv_package_price));
        cars.getChildAt(0).findViewById(R.id.ll_rent_car_list).performClick();
        assertTrue(text(rent, R.id.tv_carname_time).startsWith("Mini ● "));
        assertEquals("₹899", text(rent, R.id.tv_package_price));

        ((EditText) rent.findViewById(R.id.etNoOfPerson)).setText("2");
        // With persons entered, accepting goes straight to the driver search.
        rent.findViewById(R.id.tv_accept).performClick();
        next(rent, ActivitySearchDriver.class);
        // Advancing the booking to status "3" returns its JSON as the server stored it.
        JsonObject booking = server.advanceBooking(server.lastBookingId(), "3");
        assertEquals("1", booking.get("bookingFlag").getAsString());
        // bookingFlag "1" comes with a rental and bookingType "0" with a ride now; the later
        // rental below sends bookingType "1".
        assertEquals("0", booking.get("bookingType").getAsString());
        assertEquals("2", booking.get("packageId").getAsString());
        // 40 km and 240 minutes are the second package's limits, sent as the estimate.
        assertEquals("40", booking.get("estimatedKm").getAsString());
        assertEquals("240", booking.get("estimatedRidesMin").getAsString());
        // 943.95 is the ₹899 fare plus 5%: 899 × 1.05 = 943.95.
        assertEquals("943.95", booking.get("estimatedAmount").getAsString());
        assertEquals("2", booking.get("totalPerson").getAsString());
        assertEquals("101", booking.get("driverId").getAsString());
    }

    @Test
    public void rentalLaterOpensOneScreenAndBooksTheChosenTimeAtNightRates() throws Exception {
        // Swapping the times leaves almost no day window, so the booking time falls outside it.
        dayHours("23:59", "00:00");
        MainActivity main = home("Railway", "Ahmedabad Railway Station");
        main.findViewById(R.id.tvRental).performClick();
        waitFor(answered(main, R.id.tv_rental_car_time));
        main.findViewById(R.id.tv_rental_ride_later).performClick();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Calendar earliest = Calendar.getInstance();
        // companyTime holds the server's current time; the picker's first offer is one hour later,
        // and Done accepts it unchanged.
        earliest.setTime(format.parse(Constant.sPref.getString("companyTime", "")));
        earliest.add(Calendar.HOUR_OF_DAY, 1);
        click(shown(R.id.btnDone), R.id.btnDone);
        ActivityRentalRentCar rent = next(main, ActivityRentalRentCar.class);
        // a later rental lists every car of the package from the login data, without times
        LinearLayout cars = choosePackage(rent, 0);
        assertEquals(2, cars.getChildCount());
        assertEquals("", text(cars.getChildAt(1), R.id.tv_car_time));
        assertEquals("₹799", text(cars.getChildAt(1), R.id.tv_package_price));
        cars.getChildAt(1).findViewById(R.id.ll_rent_car_list).performClick();

        rent.findViewById(R.id.ll_coupon).performClick();
        Dialog coupon = shown(R.id.edt_coupon);
        ((EditText) coupon.findViewById(R.id.edt_coupon)).setText("WELCOME50");
        click(coupon, R.id.popup_ok);
        waitFor(SignInTest.visible(rent, R.id.iv_close_coupon));
        ((EditText) rent.findViewById(R.id.etNoOfPerson)).setText("3");
        rent.findViewById(R.id.tv_accept).performClick();
        Dialog done = shown(R.id.tv_popup_msg);
        assertEquals(rent.getString(R.string.later_success), text(done, R.id.tv_popup_msg));
        click(done, R.id.popup_ok);
        Intent upcoming = shadowOf(rent).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), upcoming.getComponent().getClassName());
        assertEquals("upcoming", upcoming.getStringExtra("action"));

        JsonObject booking = server.advanceBooking(server.lastBookingId(), "3");
        assertEquals("1", booking.get("bookingType").getAsString());
        // Only the minute prefix is compared, so seconds added by the app do not matter.
        assertTrue(booking.get("pickupTime").getAsString().startsWith(format.format(earliest.getTime())));
        assertEquals("1", booking.get("packageId").getAsString());
        // 838.95 is 799 × 1.05, so the estimate sent carries no coupon deduction.
        assertEquals("838.95", booking.get("estimatedAmount").getAsString());
        assertEquals("WELCOME50", booking.get("couponCode").getAsString());
        assertEquals("102", booking.get("driverId").getAsString());
        // the rental screen was opened once, by the zone check
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void rentalFareRulesFollowThePackageAndTheSurge() {
        dayHours("00:00", "23:59");
        // The airport pickup lies in a surge zone, and the surge dialog must be accepted before
        // the rental screen opens.
        MainActivity main = rentalNow(home("Airport", RideTest.AIRPORT));
        // the airport zone surges: the user accepts 1.5 times the fares
        click(shown(R.id.tvAccept), R.id.tvAccept);
        ActivityRentalRentCar rent = next(main, ActivityRentalRentCar.class);

        LinearLayout packages = rent.findViewById(R.id.ll_package_list);
        packages.getChildAt(0).findViewById(R.id.ivPackageInfo).performClick();
        ActivityPackageInfo info = next(rent, ActivityPackageInfo.class);
        // The info screen shows the first package's description.
        assertEquals("Keep the cab for 2 hours or 20 km", text(info, R.id.tvPackageDescription));

        LinearLayout cars = choosePackage(rent, 0);
        // 748.50 is the package's fare raised 1.5 times by the surge: 499 × 1.5 = 748.50.
        assertEquals("₹748.50", text(cars.getChildAt(0), R.id.tv_package_price));
        cars.getChildAt(0).findViewById(R.id.ll_rent_car_list).performClick();
        rent.findViewById(R.id.ll_fare_deatil_rule).performClick();
        ActivityCarFareDetailRules rules = next(rent, ActivityCarFareDetailRules.class);
        assertEquals("₹748.50", text(rules, R.id.tvBaseFarePrice));
        assertEquals("₹15", text(rules, R.id.tvAdditionalKmFarePrice));
        assertEquals("₹3/" + rules.getString(R.string.min_small), text(rules, R.id.tvAdditionalTimeFarePrice));
        // The base and extra fare labels state the package's 2 hours and 20 km limits.
        assertTrue(text(rules, R.id.tvBaseFare).contains(" 2 " + rules.getString(R.string.hrs) + " 20 "));
        assertTrue(text(rules, R.id.tvAdditionalKmFare).endsWith(" 20 " + rules.getString(R.string.km_small)));
        assertTrue(text(rules, R.id.tvAdditionalTimeFare).endsWith(" 2 " + rules.getString(R.string.hours)));
    }

    @Test
    public void rentalAsksForPersonsAndSendsACardWithoutBalanceToTopUp() {
        dayHours("00:00", "23:59");
        MainActivity main = home("Railway", "Ahmedabad Railway Station");
        ActivityRentalRentCar rent = next(rentalNow(main), ActivityRentalRentCar.class);
        choosePackage(rent, 0).getChildAt(0).findViewById(R.id.ll_rent_car_list).performClick();
        // Accepting with no persons entered shows a popup and books nothing.
        rent.findViewById(R.id.tv_accept).performClick();
        Dialog persons = shown(R.id.tv_popup_msg);
        assertEquals(rent.getString(R.string.plz_enter_no_of_person), text(persons, R.id.tv_popup_msg));
        click(persons, R.id.popup_ok);

        ((EditText) rent.findViewById(R.id.etNoOfPerson)).setText("1");
        rent.findViewById(R.id.ll_setup_payment).performClick();
        Dialog payment = shown(R.id.recycler_cartype);
        // layout makes the RecyclerView create its rows, so child 1 exists to be clicked.
        RecyclerView options = layout((RecyclerView) payment.findViewById(R.id.recycler_cartype));
        // Row 1 of the payment options is Card, as the summary then shows.
        options.getChildAt(1).performClick();
        click(payment, R.id.txt_ok);
        assertEquals("Card", text(rent, R.id.tv_payment));
        rent.findViewById(R.id.tv_accept).performClick();
        // A card without enough balance sends the user to top up first, so no booking reaches the
        // server.
        next(rent, ActivityAddMoneyTrip.class);
        assertNull(server.lastBookingId());
    }

    @Test
    public void outstationRoundTripIsBookedWithItsAllowances() {
        ActivityOutstationCar out = outstationCars();
        LinearLayout cars = out.findViewById(R.id.llCarList);
        assertEquals("Sedan", text(cars.getChildAt(0), R.id.tvCarName));
        // Each car shows its fare per km.
        assertEquals("₹11/km", text(cars.getChildAt(0), R.id.tvPrice));
        assertEquals("₹15/km", text(cars.getChildAt(1), R.id.tvPrice));
        // no return date yet: the tap asks for it first
        cars.getChildAt(0).findViewById(R.id.llOutstationCarList).performClick();
        click(shown(R.id.tvConfirm), R.id.tvConfirm);
        assertTrue(text(out, R.id.tvHoursKm).endsWith(" 199 km"));
        cars.getChildAt(0).findViewById(R.id.llOutstationCarList).performClick();
        ActivityBookOutstationCar book = next(out, ActivityBookOutstationCar.class);
        // The shown amounts are kept, so the booking body can be compared with what the user saw.
        String total = text(book, R.id.tvEstimatedFare);
        String driverAllowance = text(book, R.id.tvDriverAllowance);

        book.findViewById(R.id.tvConfirmAndBook).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.lastBookingId() != null;
            }
        });
        String id = server.lastBookingId();
        Dialog done = shown(R.id.tv_popup_msg);
        // The success message joins two formatted strings, one with the booking id and one with
        // the pickup date.
        assertEquals(String.format(book.getString(R.string.your_ride), id) + " "
                + String.format(book.getString(R.string.is_scheduled_for), text(book, R.id.tvPickupDate)), text(done, R.id.tv_popup_msg));
        click(done, R.id.popup_ok);
        assertEquals("upcoming", shadowOf(book).getNextStartedActivity().getStringExtra("action"));

        JsonObject booking = server.advanceBooking(id, "3");
        // bookingFlag "2" marks an outstation trip, and carTypeId "2" belongs to the first car in
        // the list.
        assertEquals("2", booking.get("bookingFlag").getAsString());
        assertEquals("2", booking.get("carTypeId").getAsString());
        // The second location in locationJson is the drop address picked on the home screen.
        assertEquals("Vadodara Railway Station, Alkapuri, Vadodara, Gujarat", booking.getAsJsonObject("locationJson").getAsJsonArray("locations").get(1).getAsJsonObject().get("address").getAsString());
        // substring(1) strips the rupee sign; the 0.001 delta allows for rounding of the doubles.
        assertEquals(Double.parseDouble(total.substring(1)), booking.get("estimatedAmount").getAsDouble(), 0.001);
        assertEquals(Double.parseDouble(driverAllowance.substring(1)), booking.get("driverAllowance").getAsDouble(), 0.001);
        assertEquals("102", booking.get("driverId").getAsString());
    }

    @Test
    public void outstationFareCountsDaysNightsAndTheDailyKm() {
        ActivityOutstationCar out = outstationCars();
        // a day trip: the round trip's 199 km are more than 10 hours of the daily 250 km, one driver day, no night
        ActivityBookOutstationCar book = outstation(out, 0, "18");
        assertEquals("199 km x ₹11", text(book, R.id.tvBaseFare));
        assertEquals("₹2189", text(book, R.id.tvBaseFarePrice));
        assertEquals("₹300", text(book, R.id.tvDriverAllowance));
        assertEquals(View.GONE, book.findViewById(R.id.llNightTimeAllowance).getVisibility());
        assertEquals("₹109.45", text(book, R.id.tvTaxes));
        assertEquals("₹2598.45", text(book, R.id.tvEstimatedFare));

        // over a night: 36 hours of the daily km (250 / 24 an hour) outrun the route, two driver days, one night
        book.finish();
        comeBack(out);
        // Returning at 20:00 the next day gives 36 hours, and 36 × 250 / 24 = 375 km, more than
        // the route, so 375 × 11 = 4125. With tax of 206.25, two driver days at 600 and one night
        // at 250, the total is 5181.25.
        book = outstation(out, 1, "20");
        assertEquals("375 km x ₹11", text(book, R.id.tvBaseFare));
        assertEquals("₹600", text(book, R.id.tvDriverAllowance));
        assertEquals("₹250", text(book, R.id.tvNightAllowance));
        assertEquals("₹5181.25", text(book, R.id.tvEstimatedFare));

        // a coupon comes off the base fare before the tax: 10% of 4125, at most 100
        book.findViewById(R.id.ll_coupon).performClick();
        Dialog coupon = shown(R.id.edt_coupon);
        ((EditText) coupon.findViewById(R.id.edt_coupon)).setText("SAVE10");
        click(coupon, R.id.popup_ok);
        waitFor(SignInTest.visible(book, R.id.llCouponDetail));
        // 10% of 4125 is 412.50, which is capped at 100. The new total is (4125 − 100) × 1.05 +
        // 850 = 5076.25.
        assertEquals("-₹100", text(book, R.id.tvDiscountAmount));
        assertEquals("₹5076.25", text(book, R.id.tvEstimatedFare));

        // a refused code leaves no coupon, so the fare is whole again
        book.findViewById(R.id.ll_coupon).performClick();
        coupon = shown(R.id.edt_coupon);
        ((EditText) coupon.findViewById(R.id.edt_coupon)).setText("OLDDEAL");
        click(coupon, R.id.popup_ok);
        // The refusal comes as a popup, which must be dismissed before the screen is checked.
        click(shown(R.id.tv_popup_msg), R.id.popup_ok);
        assertEquals(View.GONE, book.findViewById(R.id.llCouponDetail).getVisibility());
        assertEquals("₹5181.25", text(book, R.id.tvEstimatedFare));
    }

    /** The outstation tab's cars, from Ahmedabad's railway station to Vadodara's, once both have come. */
    private ActivityOutstationCar outstationCars() {
        MainActivity main = home("Railway", "Ahmedabad Railway Station");
        main.findViewById(R.id.tvOutStation).performClick();
        waitFor(answered(main, R.id.tv_outstation_car_time));
        main.findViewById(R.id.cv_drop_banner).performClick();
        HomeTest.pick(main, "Vadodara", "Vadodara Railway Station");
        main.findViewById(R.id.tv_outstation_continue).performClick();
        ActivityOutstationCar out = next(main, ActivityOutstationCar.class);
        final LinearLayout cars = out.findViewById(R.id.llCarList);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Two cars are expected, so the wait ends only once the whole list has arrived.
                return cars.getChildCount() == 2;
            }
        });
        return out;
    }

    /**
     * On the car list, the user leaves at 08:00 on the second day that the date picker offers
     * and comes back on that day of the return list at that hour, then opens the first car (Sedan).
     */
    private static ActivityBookOutstationCar outstation(ActivityOutstationCar out, int returnDay, String returnHour) {
        out.findViewById(R.id.tvPickupDate).performClick();
        Dialog dates = shown(R.id.numLeaveDate);
        // Index 1 of the displayed dates is the second day offered, so the helper does not depend
        // on today's date.
        choose(dates, R.id.numLeaveDate, ((NumberPicker) dates.findViewById(R.id.numLeaveDate)).getDisplayedValues()[1]);
        choose(dates, R.id.numLeaveHour, "08");
        choose(dates, R.id.numLeaveMin, "00");
        // tvNext moves the dialog on to the return pickers, so the leave fields must be set before
        // it is clicked.
        click(dates, R.id.tvNext);
        // The return list is indexed by returnDay: 0 is its first day and 1 the day after.
        choose(dates, R.id.numReturnDate, ((NumberPicker) dates.findViewById(R.id.numReturnDate)).getDisplayedValues()[returnDay]);
        choose(dates, R.id.numReturnHour, returnHour);
        choose(dates, R.id.numReturnMin, "00");
        click(dates, R.id.tvConfirm);
        ((LinearLayout) out.findViewById(R.id.llCarList)).getChildAt(0).findViewById(R.id.llOutstationCarList).performClick();
        return next(out, ActivityBookOutstationCar.class);
    }

    /** The user turns the picker to the label; a change reaches its listener, as a scroll's does. */
    private static void choose(Dialog dialog, int id, String label) {
        // Idling before the change lets the dialog finish any pending work on the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        NumberPicker picker = dialog.findViewById(id);
        int old = picker.getValue();
        // The value is the label's position among the displayed values, so a label missing from
        // the list would give -1.
        picker.setValue(Arrays.asList(picker.getDisplayedValues()).indexOf(label));
        NumberPicker.OnValueChangeListener listener = ((ShadowNumberPicker) Shadow.extract(picker)).getOnValueChangeListener();
        // NumberPicker.setValue does not notify the listener, so the listener is called here, and
        // only when the value really changed, as a scroll would do.
        if (listener != null && picker.getValue() != old) {
            listener.onValueChange(picker, old, picker.getValue());
        }
        // Idling after the change lets the listener's posted updates run before the next field is
        // set.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A new user on the home screen with the pickup searched and picked by name. */
    private MainActivity home(String query, String pickup) {
        MainActivity main = signUp("9123456780", "Ravi Kumar", "ravi@example.com");
        main.findViewById(R.id.cv_pickup).performClick();
        HomeTest.pick(main, query, pickup);
        // Two seconds of main-looper time let the pickup selection settle before the poll starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // the daily cars come first, with one chosen
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The home screen has loaded its daily cars once one of them is selected in
                // Constant.homeCarSetting.
                return Constant.homeCarSetting.selectedCabDetails != null;
            }
        });
        return main;
    }

    /** The Rental tab, once it shows how far the nearest car is, then Ride now. */
    private static MainActivity rentalNow(MainActivity main) {
        main.findViewById(R.id.tvRental).performClick();
        // The rental tab is ready once its nearest-car time has arrived, and Ride now is tapped
        // only after that.
        waitFor(answered(main, R.id.tv_rental_car_time));
        main.findViewById(R.id.tv_rental_ride_now).performClick();
        return main;
    }

    /** Picks the package and waits for its cars. */
    private static LinearLayout choosePackage(ActivityRentalRentCar rent, int index) {
        ((LinearLayout) rent.findViewById(R.id.ll_package_list)).getChildAt(index).findViewById(R.id.ll_package).performClick();
        final LinearLayout cars = rent.findViewById(R.id.ll_cab_list);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The package's cars load asynchronously, so the poll waits until at least one row
                // exists.
                return cars.getChildCount() > 0;
            }
        });
        return cars;
    }

    /** The home screen's panel shows how far the nearest car is. */
    private static Callable<Boolean> answered(final Activity main, final int id) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The panel text ends with the "min away" string only once the server has answered
                // with a time.
                return text(main, id).endsWith(main.getString(R.string.min_away));
            }
        };
    }
}
