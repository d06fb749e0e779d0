/*
 * Tests the wallet reached from the drawer: top-ups by saved card or Razorpay, the history tabs
 * with their filter and paging, offline retry, and settling a negative balance before a cash
 * booking. Each test makes a new rider, opens the wallet, and reaches its pages through tab(),
 * which searches the WalletFragment's child fragments. Results are awaited by polling: history()
 * for list rows, balanceShows() for the places the balance appears, cardLoaded() for the saved
 * card, all reading Constant state shared with the app. addMoney and cardLoaded are also used by
 * TripTest.
 */
package soltabex.me;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import soltabex.me.Activity.ActivityAddCardDetails;
import soltabex.me.Activity.ActivityAddMoneyTrip;
import soltabex.me.Activity.ActivityBookingCompleted;
import soltabex.me.Activity.ActivityConfirmBooking;
import soltabex.me.Activity.ActivityUserReview;
import soltabex.me.Activity.MainActivity;
import soltabex.me.Fragment.AddMoneyFragment;
import soltabex.me.Fragment.WalletAllFragment;
import soltabex.me.Fragment.WalletCreditFragment;
import soltabex.me.Fragment.WalletDebitFragment;
import soltabex.me.Constant.Constant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static soltabex.me.HomeTest.LAW_GARDEN;
import static soltabex.me.HomeTest.returnResult;

/** The wallet: J30 add money, J31 history and its filter, J32 settling a negative balance before booking. */
public class WalletTest extends JobTest {

    /**
     * Same number as TripTest's rider; server bookings use it with "91" in front.
     */
    private static final String MOBILE = "9123456780";

    @Test
    public void addMoneyChargesTheSavedCardAndTheBalanceFollows() {
        chargesApproved = true;
        MainActivity main = CardsTest.newRider(this);
        drawer(main, R.id.nav_my_wallet);
        // no card yet: the add-card screen opens by itself
        CardsTest.addCard(main, "4242424242424242");
        cardLoaded();
        View page = tab(main, AddMoneyFragment.class).getView();
        // The amount box starts at 100, and the second preset replaces it with 200, which becomes
        // the balance "200.00".
        assertEquals("100", ((EditText) page.findViewById(R.id.edtAmount)).getText().toString());
        page.findViewById(R.id.tv_amount_2).performClick();
        assertEquals("200", ((EditText) page.findViewById(R.id.edtAmount)).getText().toString());
        page.findViewById(R.id.txtAddMoney).performClick();
        assertEquals(main.getString(R.string.Added_to_wallet), CardsTest.answer());
        balanceShows(main, "200.00");
    }

    @Test
    public void addMoneyWithoutACardSavesOneAndChargesIt() {
        chargesApproved = true;
        MainActivity main = CardsTest.newRider(this);
        drawer(main, R.id.nav_my_wallet);
        // The add-card screen that opens with the wallet is left by its back arrow without saving
        // a card. The 250 top-up then opens it again, and the card saved there is charged, giving
        // "250.00".
        next(main, ActivityAddCardDetails.class).findViewById(R.id.layout_back_arrow).performClick();
        addMoney(main, "250");
        ActivityAddCardDetails add = next(main, ActivityAddCardDetails.class);
        CardsTest.saveCard(add, "Ravi Kumar", "4242424242424242");
        returnResult(main, add);
        balanceShows(main, "250.00");
    }

    @Test
    public void unpaidTopUpsAreRefusedWithTheReason() {
        MainActivity main = CardsTest.newRider(this);
        drawer(main, R.id.nav_my_wallet);
        CardsTest.addCard(main, "4242424242424242");
        // A blank amount is refused before any charge, with enter_amount_msg in the page's
        // rlMainView panel. 150 with charges not approved is declined, and the balance stays
        // "0.00".
        addMoney(main, " ");
        View page = tab(main, AddMoneyFragment.class).getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.rlMainView).getVisibility());
        assertEquals(main.getString(R.string.enter_amount_msg), ((TextView) page.findViewById(R.id.tvTitle)).getText().toString());
        addMoney(main, "150");
        assertEquals("Your card was declined.", CardsTest.answer());
        assertEquals("0.00", Constant.sPref.getString("current_balance", ""));
    }

    @Test
    public void razorpayAnswersReachTheWalletThroughTheHost() {
        MainActivity main = CardsTest.newRider(this);
        Constant.sPrefEdit.putString("PaymentMethodType", "2").commit();
        drawer(main, R.id.nav_my_wallet);
        // The first Razorpay top-up, with charges not approved, comes back cancelled; the second
        // succeeds after approval.
        addMoney(main, "300");
        assertEquals(main.getString(R.string.payment_cancelled_by_user), CardsTest.answer());
        // a payment made: the wallet captures it, then credits it
        chargesApproved = true;
        addMoney(main, "300");
        assertEquals(main.getString(R.string.Added_to_wallet), CardsTest.answer());
        balanceShows(main, "300.00");
    }

    @Test
    public void historyListsCreditsAndDebitsAndATripsDebitOpensTheTrip() throws Exception {
        // invited by Asha's link: the first trip brings a referral bonus
        opened = new Intent(Intent.ACTION_VIEW, Uri.parse(inviteLink(signIn("9876543210"))));
        newInstall();
        MainActivity main = CardsTest.newRider(this);
        Constant.sPrefEdit.putString("PaymentMethodType", "2").commit();
        String trip = server.cashTripPaidPartly("91" + MOBILE, "1", 23.0225, 72.5714, 23.05, 72.60, 20);
        drawer(main, R.id.nav_my_wallet);
        history(main, WalletAllFragment.class, 2);
        history(main, WalletCreditFragment.class, 1);
        RecyclerView debits = history(main, WalletDebitFragment.class, 1);
        String balance = Constant.sPref.getString("current_balance", "");
        assertTrue(balance, balance.startsWith("-"));
        balanceShows(main, balance);

        debits.findViewHolderForAdapterPosition(0).itemView.findViewById(0).performClick();
        // Idling lets the row's click run, and the started intent must open the trip with its
        // booking_id.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityBookingCompleted.class.getName(), opened.getComponent().getClassName());
        assertEquals(trip, opened.getStringExtra("booking_id"));
    }

    @Test
    public void filterNeedsAPeriodAndDatesAndLimitsTheHistory() {
        MainActivity main = CardsTest.newRider(this);
        Constant.sPrefEdit.putString("PaymentMethodType", "2").commit();
        server.cashTripPaidPartly("91" + MOBILE, "1", 23.0225, 72.5714, 23.05, 72.60, 0);
        drawer(main, R.id.nav_my_wallet);
        history(main, WalletAllFragment.class, 1);

        main.findViewById(R.id.tv_wallet_filter).performClick();
        // Done with no period gives entercheckbox, and custom with no dates gives enterdate. A
        // January 2020 range (month 0, as DatePicker counts months) holds no transactions, so All
        // and Debit list none.
        Dialog filter = dialog();
        TextView error = (TextView) filter.findViewById(R.id.txt_errormsg);
        click(filter, R.id.txt_done);
        assertEquals(main.getString(R.string.entercheckbox), error.getText().toString());
        click(filter, R.id.checkBox_custom);
        click(filter, R.id.txt_done);
        assertEquals(main.getString(R.string.enterdate), error.getText().toString());
        pickDate(filter, R.id.txt_startdate, 2020, 0, 1);
        pickDate(filter, R.id.txt_enddate, 2020, 0, 31);
        click(filter, R.id.txt_done);
        history(main, WalletAllFragment.class, 0);
        history(main, WalletDebitFragment.class, 0);

        main.findViewById(R.id.tv_wallet_filter).performClick();
        filter = dialog();
        click(filter, R.id.checkBox_last30);
        click(filter, R.id.txt_done);
        // The last-30-days period sets the start date to today minus 30 days, written as
        // yyyy-MM-dd by LocalDate.toString.
        assertEquals(LocalDate.now().minusDays(30).toString(), Constant.wallerFilterDataitem.getStartdate());
        // the reloaded list starts with its day header
        assertEquals(View.VISIBLE, history(main, WalletAllFragment.class, 1).getChildAt(0).findViewById(R.id.layout_date).getVisibility());
    }

    @Test
    public void historyOpenedOfflineOffersARetry() {
        MainActivity main = CardsTest.newRider(this);
        Constant.sPrefEdit.putString("PaymentMethodType", "2").commit();
        server.cashTripPaidPartly("91" + MOBILE, "1", 23.0225, 72.5714, 23.05, 72.60, 0);
        ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // The active network is saved before being set to null, so it can be restored. With no
        // network, each tab hides its shimmer and shows no_internet_text.
        shadowOf(network).setActiveNetworkInfo(null);
        drawer(main, R.id.nav_my_wallet);
        List<Class<? extends Fragment>> tabs = Arrays.asList(WalletAllFragment.class, WalletCreditFragment.class, WalletDebitFragment.class);
        for (Class<? extends Fragment> type : tabs) {
            View page = tab(main, type).getView();
            assertEquals(View.GONE, page.findViewById(R.id.shimmer_view_container).getVisibility());
            assertEquals(main.getString(R.string.no_internet_text), text(page, R.id.failed_message));
        }
        // back online, each tab's retry shows its list (the trip's debit; no credit)
        shadowOf(network).setActiveNetworkInfo(online);
        for (Class<? extends Fragment> type : tabs) {
            tab(main, type).getView().findViewById(R.id.failed_retry).performClick();
            // The only transaction is the trip's debit, so Credit expects 0 rows and the others 1.
            // The list must be visible even when it is empty.
            assertEquals(View.VISIBLE, history(main, type, type == WalletCreditFragment.class ? 0 : 1).getVisibility());
        }
    }

    @Test
    public void negativeBalanceIsSettledBeforeACashBooking() {
        chargesApproved = true;
        MainActivity main = CardsTest.newRider(this);
        // a cash trip of which the rider paid the driver only 20 ends; its rating screen learns the balance
        String trip = server.cashTripPaidPartly("91" + MOBILE, "1", 23.0225, 72.5714, 23.05, 72.60, 20);
        push("statusFlag", "6", "bookingId", trip, "message", "Booking " + trip);
        TripTest.tap();
        next(next(main, ActivityBookingCompleted.class), ActivityUserReview.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Constant.sPref.getString("current_balance", "").startsWith("-");
            }
        });
        // The due amount is the balance without its minus sign, e.g. "-65.00" gives "65.00", and
        // the top-up screen fills it in.
        String due = Constant.sPref.getString("current_balance", "").substring(1);

        // back on the home screen: ride now, with a drop
        comeBack(main);
        RideTest.route(main, LAW_GARDEN, "Airport", RideTest.AIRPORT);
        ActivityConfirmBooking confirm = RideTest.confirmScreen(main);
        confirm.findViewById(R.id.btn_confirm_booking).performClick();
        click(dialog(), R.id.popup_ok);
        ActivityAddMoneyTrip topUp = next(confirm, ActivityAddMoneyTrip.class);
        assertEquals(due, ((EditText) topUp.findViewById(R.id.edtAmount)).getText().toString());

        // no card yet: the add-card screen opens by itself
        CardsTest.addCard(topUp, "4242424242424242");
        comeBack(topUp);
        cardLoaded();
        ((EditText) topUp.findViewById(R.id.edtAmount)).setText("5");
        topUp.findViewById(R.id.txtAddMoney).performClick();
        Dialog less = dialog();
        // An amount below the due is refused with enter_minimum_amount, a space, the currency and
        // the due, e.g. currency "X" and due "65.00" end the text with "X65.00". "." gets the same
        // text.
        assertEquals(main.getString(R.string.enter_minimum_amount) + " " + Constant.sPref.getString("currency", "") + due,
                ((TextView) less.findViewById(R.id.subtitle)).getText().toString());
        less.dismiss();
        // a lone decimal point is no amount either
        ((EditText) topUp.findViewById(R.id.edtAmount)).setText(".");
        topUp.findViewById(R.id.txtAddMoney).performClick();
        Dialog none = dialog();
        assertEquals(text(less, R.id.subtitle), text(none, R.id.subtitle));
        none.dismiss();
        ((EditText) topUp.findViewById(R.id.edtAmount)).setText(due);
        topUp.findViewById(R.id.txtAddMoney).performClick();
        assertEquals(main.getString(R.string.add_money_successful), CardsTest.answer());
        // Paying the due exactly ends the screen with result 102 and a balance of "0.00".
        // lastBookingId still being the trip shows that no new booking was made.
        assertEquals(102, shadowOf(topUp).getResultCode());
        assertEquals("0.00", Constant.sPref.getString("current_balance", ""));
        // the balance stopped the booking: the only booking is the earlier trip
        assertEquals(trip, server.lastBookingId());
    }

    @Test
    public void historyLoadsItsNextPageAtTheEnd() {
        MainActivity main = CardsTest.newRider(this);
        Constant.sPrefEdit.putString("PaymentMethodType", "2").commit();
        // Twelve debits; history() lays the list out whole, so its end is in view and the next
        // page can be requested.
        for (int i = 0; i < 12; i++) {
            server.cashTripPaidPartly("91" + MOBILE, "1", 23.0225, 72.5714, 23.05, 72.60, 0);
        }
        drawer(main, R.id.nav_my_wallet);
        history(main, WalletAllFragment.class, 12);
        history(main, WalletDebitFragment.class, 12);
    }

    /** Waits until the screen has loaded the saved card. */
    static void cardLoaded() {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for exactly one card; a rider with two cards would never satisfy this.
                return Constant.cardlist.size() == 1;
            }
        });
    }

    /** A page of the wallet's tabs. */
    private static <T extends Fragment> T tab(MainActivity main, Class<T> type) {
        // Finds the wallet by the tag "WalletFragment" and fails with AssertionError if no page of
        // the requested type exists.
        Fragment wallet = main.getSupportFragmentManager().findFragmentByTag("WalletFragment");
        for (Fragment page : wallet.getChildFragmentManager().getFragments()) {
            if (type.isInstance(page)) {
                return type.cast(page);
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    static void addMoney(MainActivity main, String amount) {
        View page = tab(main, AddMoneyFragment.class).getView();
        ((EditText) page.findViewById(R.id.edtAmount)).setText(amount);
        page.findViewById(R.id.txtAddMoney).performClick();
    }

    /** Waits until the wallet's header, its Add money tab and the drawer show this balance. */
    private static void balanceShows(final MainActivity main, final String balance) {
        // The currency is read once. The header puts no space between currency and amount, while
        // the drawer and the Add money tab put one, e.g. "X200.00" against "X 200.00".
        final String currency = Constant.sPref.getString("currency", "");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) main.findViewById(R.id.tv_wallet_amount)).getText().toString().equals(currency + balance)
                        && ((TextView) main.findViewById(R.id.tv_wallet_balance)).getText().toString().equals(currency + " " + balance)
                        && text(tab(main, AddMoneyFragment.class).getView(), R.id.txtWallet_Amount).equals(currency + " " + balance);
            }
        });
    }

    /** Waits until a history tab lists this many transactions. */
    private static RecyclerView history(final MainActivity main, final Class<? extends Fragment> type, final int count) {
        // A one-element array lets the anonymous poll, which can only capture final locals, hand
        // back the list it found.
        final RecyclerView[] list = new RecyclerView[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // a reloaded tab has a new view
                list[0] = (RecyclerView) tab(main, type).getView().findViewById(R.id.recyclerView);
                layout(list[0]);
                // Both counts must match, so every transaction is laid out as a row and not only
                // held by the adapter.
                return list[0].getAdapter().getItemCount() == count && list[0].getChildCount() == count;
            }
        });
        return list[0];
    }

    private static void pickDate(Dialog filter, int field, int year, int month, int day) {
        click(filter, field);
        // The latest dialog is the date picker the field opened. Its positive button applies the
        // date, and idling runs the callback posted on the main looper.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
