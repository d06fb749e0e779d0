/*
 * Drives the rider's trip screen and the screens reached from it through the test server. Each
 * scenario books a ride on the server, moves it through driver statuses, and sends the push that
 * goes with each status so the app reacts. acceptedRide builds the common start: sign-up, booking,
 * the accepted push, and a tap on the notification that opens the trip. The booking's id is kept
 * in bookingId for later driver() calls and server lookups. The rating, wallet, chat, SOS and
 * review screens are reached with next() from the trip, and asynchronous results are awaited
 * through waitFor with the Callable factories at the end.
 */
package soltabex.me;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.InputType;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import soltabex.me.Activity.ActivityAddCardDetails;
import soltabex.me.Activity.ActivityBookingCompleted;
import soltabex.me.Activity.ActivityDriverChat;
import soltabex.me.Activity.ActivityDriverReview;
import soltabex.me.Activity.ActivityLoginRegister;
import soltabex.me.Activity.ActivityOneTimePassword;
import soltabex.me.Activity.ActivitySOS;
import soltabex.me.Activity.ActivityUserReview;
import soltabex.me.Activity.ActivityWalletTrip;
import soltabex.me.Activity.MainActivity;
import soltabex.me.Constant.Constant;
import soltabex.me.Networking.RestAdapter;
import soltabex.me.Utility.InternetInfoPanel;
import soltabex.me.customview.CustomRatingBar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static soltabex.me.HomeTest.returnResult;
import static soltabex.me.HomeTest.waitForText;

/** The trip screen and what hangs off it: J17 to J22. */
public class TripTest extends JobTest {

    /**
     * The rider's number without country code; the server's bookings use it with "91" in front, as
     * acceptedRide and the SOS outbox check show.
     */
    static final String MOBILE = "9123456780";
    /**
     * Written by acceptedRide and by the booking loop in the reviews test; driver() and every
     * server.booking lookup read it, so it names the booking made most recently.
     */
    private String bookingId;

    @Test
    public void riderFollowsTheTripToItsEnd() {
        // Payment type "0" books a cash ride; "1" books a card ride.
        ActivityBookingCompleted trip = acceptedRide("0");
        assertEquals("Ravi Kumar", text(trip, R.id.tv_driver_name));
        // The OTP on screen must be the one the server stored for this same booking.
        assertEquals(server.booking(bookingId).get("otp").getAsString(), text(trip, R.id.tv_otp));
        // The receipt row stays hidden while the trip runs; the end of this test checks that it
        // shows after completion.
        assertEquals(View.GONE, trip.findViewById(R.id.ll_receipt).getVisibility());
        trip.findViewById(R.id.ll_driver_call).performClick();
        // The call button starts an activity whose data is a tel: URI carrying the driver's
        // number.
        assertEquals("tel:+91 9825000101", shadowOf(trip).getNextStartedActivity().getDataString());
        trip.findViewById(R.id.llShareRide).performClick();
        // Sharing wraps its send intent in a chooser, so the text is read from the chooser's
        // EXTRA_INTENT.
        String shared = ((Intent) shadowOf(trip).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.contains("Ravi Kumar") && shared.contains("GJ01AB1234"));

        // Each driver() call pairs a server status with a push flag: 7/4 brings the arrived text,
        // 8/5 the on-trip text, and 9/6 ends the trip. waitForText polls because the screen
        // changes only after the push has been handled.
        driver("7", "4");
        waitForText(trip, R.id.tv_driver_status, trip.getString(R.string.driver_arrived));
        driver("8", "5");
        waitForText(trip, R.id.tv_driver_status, trip.getString(R.string.driver_on_trip));
        driver("9", "6");
        // the trip over, the rating comes up, and the trip offers its receipt
        next(trip, ActivityUserReview.class);
        // After completion the status reads completed, the receipt row appears and the SOS button
        // is hidden.
        assertEquals(trip.getString(R.string.driver_completed), text(trip, R.id.tv_driver_status));
        assertEquals(View.VISIBLE, trip.findViewById(R.id.ll_receipt).getVisibility());
        assertEquals(View.GONE, trip.findViewById(R.id.ivSOS).getVisibility());
    }

    @Test
    public void tripLeftUnratedComesBackAtSignIn() {
        // The booking belongs to the number that signs in below, and it is taken to status 9
        // without a rating before the app starts.
        bookingId = server.book("919876543210", "0", null);
        server.advanceBooking(bookingId, "3");
        server.advanceBooking(bookingId, "9");
        ActivityLoginRegister login = launch();
        ActivityOneTimePassword otp = requestOtp(login, "9876543210");
        enterOtp(otp, "919876543210");
        // the home screen's pending-booking check opens the trip, and the trip its rating
        ActivityBookingCompleted trip = next(next(otp, MainActivity.class), ActivityBookingCompleted.class);
        // The reopened trip must carry the boolean extra "notification" set to true, although no
        // notification is tapped in this test.
        assertTrue(trip.getIntent().getBooleanExtra("notification", false));
        next(trip, ActivityUserReview.class);
        assertEquals(trip.getString(R.string.driver_completed), text(trip, R.id.tv_driver_status));
    }

    @Test
    public void riderCancelsWithAReason() {
        ActivityBookingCompleted trip = acceptedRide("0");
        trip.findViewById(R.id.ll_more).performClick();
        // The more menu's cancel row opens the reason dialog, and that dialog's confirm button
        // stays disabled until a reason is picked.
        click(shown(R.id.rl_cancelride), R.id.rl_cancelride);
        Dialog cancel = shown(R.id.btn_cancel_ride);
        assertFalse(cancel.findViewById(R.id.btn_cancel_ride).isEnabled());
        // Reason 4 is picked by its label and reason 2 by its checkbox. Only reason 2 ends up
        // checked, and its text is what the server stores as cancelReason.
        click(cancel, R.id.tv_cancel_reason_4);
        click(cancel, R.id.cb_cancel_reason_2);
        assertTrue(((android.widget.CheckBox) cancel.findViewById(R.id.cb_cancel_reason_2)).isChecked());
        assertFalse(((android.widget.CheckBox) cancel.findViewById(R.id.cb_cancel_reason_4)).isChecked());
        click(cancel, R.id.btn_cancel_ride);

        waitForText(trip, R.id.tv_driver_status, trip.getString(R.string.user_cancelled));
        assertEquals(trip.getString(R.string.cancel_reason_2), server.booking(bookingId).get("cancelReason").getAsString());
        // Cancelling sets RESULT_OK on the trip and hides the call button.
        assertEquals(Activity.RESULT_OK, shadowOf(trip).getResultCode());
        assertEquals(View.GONE, trip.findViewById(R.id.ll_driver_call).getVisibility());
    }

    @Test
    public void completedTripShowsItsReceipt() {
        ActivityBookingCompleted trip = acceptedRide("0");
        driver("9", "6");
        next(trip, ActivityUserReview.class);
        trip.findViewById(R.id.ll_receipt).performClick();
        // The receipt's formats differ: the total has " ₹" after the amount, the base fare has "₹
        // " before it, and the trip time puts ridesMin in brackets, e.g. 12 gives "(12min)".
        Dialog receipt = shown(R.id.txt_total_amount_value);
        JsonObject booking = server.booking(bookingId);
        assertEquals(trip.getString(R.string.booking_id) + bookingId, text(receipt, R.id.txt_toolbar_title));
        assertEquals(booking.get("afterDiscountTotalAmount").getAsString() + " ₹", text(receipt, R.id.txt_total_amount_value));
        assertEquals("₹ " + booking.get("baseFare").getAsString(), text(receipt, R.id.txt_base_fare_value));
        assertEquals("Cash", text(receipt, R.id.txt_total_payment_type_value));
        assertEquals(trip.getString(R.string.trip_time) + "(" + booking.get("ridesMin").getAsString() + "min)", text(receipt, R.id.txt_trip_time));
    }

    @Test
    public void unpaidTripAsksForItsPaymentFromTheWallet() {
        // a card ride with no card on file: the charge fails at the end of the trip
        ActivityBookingCompleted trip = acceptedRide("1");
        // Ending a card ride with no card on file raises the dues dialog, which shows the fare as
        // "₹ " plus the amount.
        driver("9", "6");
        Dialog due = shown(R.id.caption_your_trip_with_id);
        String amount = server.booking(bookingId).get("afterDiscountTotalAmount").getAsString();
        assertEquals("₹ " + amount, text(due, R.id.tv_total_fare));
        click(due, R.id.popup_ok);
        ActivityWalletTrip wallet = next(trip, ActivityWalletTrip.class);
        // The wallet opens with a balance equal to minus the fare, e.g. "85.50" gives -85.5. It is
        // compared within 0.001 because the extra is a float.
        assertEquals(-Float.parseFloat(amount), wallet.getIntent().getFloatExtra("wallet_balance", 0), 0.001);

        // no card yet: the card saved there is charged the fare, which pays the trip; back on the trip, the rating follows
        chargesApproved = true;
        CardsTest.addCard(wallet, "4242424242424242");
        comeBack(wallet);
        WalletTest.cardLoaded();
        wallet.findViewById(R.id.txtAddMoney).performClick();
        assertEquals(trip.getString(R.string.add_money_successful), CardsTest.answer());
        // returnResult passes the wallet's result back to the trip, which then opens the rating;
        // paymentStatus "1" on the server shows the trip was paid.
        returnResult(trip, wallet);
        next(trip, ActivityUserReview.class);
        assertEquals("1", server.booking(bookingId).get("paymentStatus").getAsString());
    }

    @Test
    public void sosAlertsTheEmergencyContacts() {
        MainActivity main = signUp(MOBILE, "Meera Shah", "meera@example.com");
        // SOS needs an emergency contact, so one is picked from the profile's contact page, and
        // the test waits until its list shows exactly one row.
        Fragment contacts = ProfileTest.open(main, R.id.nav_emergancy_contact, "EmergencyContactFragment");
        ContactsReferTest.pick(main, contacts, toPhone(main, "Anil Shah", "90000 00001"));
        waitFor(ContactsReferTest.rows((RecyclerView) contacts.getView().findViewById(R.id.rvContactList), 1));
        ActivityBookingCompleted trip = acceptedRide(main, "0");
        ActivitySOS sos = openSos(trip);
        waitForText(sos, R.id.tvSendingAlert, sos.getString(R.string.alert_sent));
        // The newest outbox entry must be the alert. It starts with the contact's number stored as
        // "91" plus its digits without the space, so "90000 00001" becomes 919000000001, and it
        // carries a location and the booking id.
        String alert = server.outbox().get(server.outbox().size() - 1);
        assertTrue(alert, alert.startsWith("SOS to 919000000001") && alert.contains("23.0269,72.6008") && alert.contains(bookingId));
    }

    @Test
    public void sosWithoutContactsFails() {
        ActivitySOS sos = openSos(acceptedRide("0"));
        waitForText(sos, R.id.tvSendingAlert, sos.getString(R.string.alert_sent_failed));
        // With no contacts the send fails, and the alert button stays clickable so the rider can
        // try again.
        assertTrue(sos.findViewById(R.id.llSendingAlert).isClickable());
    }

    @Test
    public void riderRatesTheDriver() {
        ActivityBookingCompleted trip = acceptedRide("0");
        driver("9", "6");
        ActivityUserReview review = next(trip, ActivityUserReview.class);
        waitFor(balanceShown(review));
        review.findViewById(R.id.txt_submit).performClick();
        // Submitting before any stars are set is refused with a popup, and nothing reaches the
        // server.
        Dialog refused = shown(R.id.tv_popup_msg);
        assertEquals(review.getString(R.string.submit_rating_msg), text(refused, R.id.tv_popup_msg));
        refused.dismiss();

        ((CustomRatingBar) review.findViewById(R.id.properRatingbar)).setRating(4);
        ((EditText) review.findViewById(R.id.edt_write_review)).setText("Smooth ride");
        review.findViewById(R.id.txt_submit).performClick();
        waitFor(gone(review, R.id.llRatingView));
        JsonObject booking = server.booking(bookingId);
        assertEquals("1", booking.get("isUserReviewGave").getAsString());
        // After 4 stars and a text are submitted, the rating view hides and the server records the
        // review. The average is "4.0" because this driver has no other rating in this test.
        assertEquals("4.0", booking.get("driverAvgRate").getAsString());
    }

    @Test
    public void riderTipsFromTheWallet() {
        // the wallet pays the cash trip and then the tip
        ActivityUserReview review = reviewAfterATopUp();
        review.findViewById(R.id.tv_other).performClick();
        // the Other amount takes whole numbers, as the screen reads it
        assertEquals(InputType.TYPE_CLASS_NUMBER, ((EditText) review.findViewById(R.id.edtAmount)).getInputType());
        review.findViewById(R.id.tvAddTip).performClick();
        assertEquals(review.getString(R.string.enter_tip_amount_msg), errorPanel());
        ((EditText) review.findViewById(R.id.edtAmount)).setText("0");
        review.findViewById(R.id.tvAddTip).performClick();
        assertEquals(review.getString(R.string.enter_tip_amount_msg), errorPanel());

        // This preset puts 20 in the tip, as isTipGiven on the server confirms.
        review.findViewById(R.id.tv_amount_2).performClick();
        review.findViewById(R.id.tvAddTip).performClick();
        Dialog credited = shown(R.id.txt_msg);
        assertEquals(String.format(review.getString(R.string.your_tip_credited), "Ravi Kumar"), text(credited, R.id.txt_msg));
        assertEquals(20.0, server.booking(bookingId).get("isTipGiven").getAsDouble(), 0.001);
        double fare = server.booking(bookingId).get("afterDiscountTotalAmount").getAsDouble();
        // Expected balance is the 1000 top-up minus the fare minus the 20 tip, written with two
        // decimals in Locale.US, e.g. fare 85.5 gives 894.5 and so "894.50".
        assertEquals(String.format(Locale.US, "%.2f", 1000 - fare - 20), Constant.sPref.getString("current_balance", ""));
    }

    @Test
    public void tipBeyondTheBalanceGoesToTheCard() throws IOException {
        // Approved charges let the newly saved card pay the 20 tip that the balance cannot cover.
        chargesApproved = true;
        ActivityUserReview review = tipBeyondTheBalanceWithANewCard();
        review.findViewById(R.id.tvAddTip).performClick();
        assertEquals(String.format(review.getString(R.string.your_tip_credited), "Ravi Kumar"), text(shown(R.id.txt_msg), R.id.txt_msg));
        assertEquals(20.0, server.booking(bookingId).get("isTipGiven").getAsDouble(), 0.001);
    }

    @Test
    public void aTipThatCannotReachTheServerEndsItsLoaderAndSaysSo() throws IOException {
        ActivityUserReview review = tipBeyondTheBalanceWithANewCard();
        // the connection drops as the tip is sent
        server.stop();
        review.findViewById(R.id.tvAddTip).performClick();
        waitFor(loaded());
        // (home's coupon popup may come up over it)
        boolean told = false;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            told |= shown instanceof InternetInfoPanel && shown.isShowing();
        }
        assertTrue(told);
    }

    @Test
    public void tipBeyondTheBalanceWithRazorpayStaysUnpaid() {
        ActivityBookingCompleted trip = acceptedRide("0");
        driver("9", "6");
        // PaymentMethodType "2" switches payments to Razorpay. With charges not approved, the
        // payment comes back cancelled and the tip stays 0.
        Constant.sPrefEdit.putString("PaymentMethodType", "2").commit();
        ActivityUserReview review = next(trip, ActivityUserReview.class);
        waitFor(balanceShown(review));
        review.findViewById(R.id.tv_amount_1).performClick();
        review.findViewById(R.id.tvAddTip).performClick();
        assertEquals(review.getString(R.string.payment_cancelled_by_user), text(shown(R.id.tv_popup_msg), R.id.tv_popup_msg));
        assertEquals(0.0, server.booking(bookingId).get("isTipGiven").getAsDouble(), 0.001);
    }

    @Test
    public void tipBeyondTheBalanceWithRazorpayPaysWhatTheBalanceLacks() {
        // a balance with paise: the top-up, less the fare
        ActivityUserReview review = reviewAfterATopUp();
        Constant.sPrefEdit.putString("PaymentMethodType", "2").commit();
        review.findViewById(R.id.tv_other).performClick();
        ((EditText) review.findViewById(R.id.edtAmount)).setText("1000");
        // on a phone that writes a decimal comma
        Locale before = Locale.getDefault();
        // The German locale formats decimals with a comma, and the shortfall of 1000 over a
        // balance with paise must still be paid. The finally block restores the default so later
        // tests run in their usual locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            review.findViewById(R.id.tvAddTip).performClick();
            assertEquals(String.format(review.getString(R.string.your_tip_credited), "Ravi Kumar"), text(shown(R.id.txt_msg), R.id.txt_msg));
        } finally {
            Locale.setDefault(before);
        }
        // The server records the whole 1000 as the tip, even though only the part beyond the
        // balance went through Razorpay.
        assertEquals(1000.0, server.booking(bookingId).get("isTipGiven").getAsDouble(), 0.001);
    }

    @Test
    public void riderChatsWithTheDriver() throws IOException {
        ActivityBookingCompleted trip = acceptedRide("0");
        // Eleven driver messages, one more than a page, so filling the list needs a second page.
        for (int i = 1; i <= 11; i++) {
            server.driverMessage(bookingId, "Message " + i);
        }
        trip.findViewById(R.id.rl_chat_count).performClick();
        ActivityDriverChat chat = next(trip, ActivityDriverChat.class);
        RecyclerView list = list(chat);
        // ten to a page: the eleventh, the oldest, comes with the next page
        waitFor(count(list, 11));
        // The row at position 10, the last of eleven, holds "Message 1", so the list runs newest
        // first.
        assertEquals("Message 1", ((TextView) list.getLayoutManager().findViewByPosition(10).findViewById(R.id.tv_chat_message)).getText().toString());

        chat.findViewById(R.id.btSendMessage).performClick();
        // An empty send shows a toast and adds no row.
        assertEquals("please enter message", ShadowToast.getTextOfLatestToast());
        assertEquals(11, list.getAdapter().getItemCount());
        ((EditText) chat.findViewById(R.id.editTextMessage)).setText("Coming down now");
        chat.findViewById(R.id.btSendMessage).performClick();
        // The sent message shows at once as row twelve. The poll then asks the chat API for offset
        // 0 and waits until the newest entry is this text with sendBy 0, the rider's side.
        assertEquals(12, list.getAdapter().getItemCount());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws IOException {
                JsonObject body = new JsonObject();
                body.addProperty("userId", Constant.sPref.getString("id", ""));
                body.addProperty("bookingId", bookingId);
                body.addProperty("offset", 0);
                JsonObject newest = RestAdapter.createNodeAPI().getUserChatUser(Constant.sPref.getString("AuthToken", ""), body)
                        .execute().body().getAsJsonArray("data").get(0).getAsJsonObject();
                return newest.get("message").getAsString().equals("Coming down now") && newest.get("sendBy").getAsInt() == 0;
            }
        });
    }

    @Test
    public void driverCancelsAndTheTripSaysSo() {
        ActivityBookingCompleted trip = acceptedRide("0");
        // Status 5 with flag 7 is the driver's cancel. Call and chat are hidden, and the more menu
        // hides its cancel row.
        driver("5", "7");
        waitForText(trip, R.id.tv_driver_status, trip.getString(R.string.driver_cancelled));
        assertEquals(View.GONE, trip.findViewById(R.id.ll_driver_call).getVisibility());
        assertEquals(View.GONE, trip.findViewById(R.id.rl_chat_count).getVisibility());
        trip.findViewById(R.id.ll_more).performClick();
        assertEquals(View.GONE, shown(R.id.rl_cancelride).findViewById(R.id.rl_cancelride).getVisibility());
    }

    @Test
    public void driverReviewsAndStatsArePaged() {
        MainActivity main = signUp(MOBILE, "Meera Shah", "meera@example.com");
        // Asha, another rider, rated the driver on eleven earlier rides
        for (int i = 0; i < 11; i++) {
            bookingId = server.book("919876543210", "0", null);
            server.advanceBooking(bookingId, "3");
            server.advanceBooking(bookingId, "9");
            // One rating of 3.0 and ten of 4.0 give (3 + 40) / 11 = 3.909, which the screen shows
            // as "3.9", with 11 completed rides.
            server.rateDriver(bookingId, i == 0 ? "3.0" : "4.0", "Ride " + i);
        }
        ActivityBookingCompleted trip = acceptedRide(main, "0");
        trip.findViewById(R.id.llDriverInfo).performClick();
        ActivityDriverReview reviews = next(trip, ActivityDriverReview.class);
        // the host tells the screen that the device is online
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The ride count, rating and driver name are checked on the review screen opened from the
        // driver info.
        waitForText(reviews, R.id.txt_sucessfull, "11");
        assertEquals("3.9", text(reviews, R.id.txt_rating));
        assertEquals("Ravi Kumar", text(reviews, R.id.tv_driver_name));
        // ten to a page: the eleventh comes with the next page
        waitFor(count(list(reviews), 11));
    }

    // ------------------------------------------------------------------ helpers

    /** The rating screen of a finished cash ride, where a tip of 20 beyond the balance has saved a card to pay it. */
    /** A new rider adds 1000 to the wallet from a card, then takes a cash trip: its review, the balance shown. */
    private ActivityUserReview reviewAfterATopUp() {
        // The charges that follow succeed, so the top-up of 1000 is credited. The top-up's answer
        // is read before the ride starts.
        chargesApproved = true;
        MainActivity main = CardsTest.newRider(this);
        drawer(main, R.id.nav_my_wallet);
        CardsTest.addCard(main, "4242424242424242");
        WalletTest.cardLoaded();
        WalletTest.addMoney(main, "1000");
        CardsTest.answer();
        ActivityBookingCompleted trip = acceptedRide(main, "0");
        driver("9", "6");
        ActivityUserReview review = next(trip, ActivityUserReview.class);
        waitFor(balanceShown(review));
        return review;
    }

    /**
     * A 20 tip after a cash ride with no saved card opens the add-card screen with "from" set to
     * "AddReview". The card saved there is returned to the review, and the method waits until the
     * loader closes. It leaves the next tip click to the caller.
     */
    private ActivityUserReview tipBeyondTheBalanceWithANewCard() throws IOException {
        ActivityBookingCompleted trip = acceptedRide("0");
        driver("9", "6");
        ActivityUserReview review = next(trip, ActivityUserReview.class);
        waitFor(balanceShown(review));
        // no card yet: the card screen opens; the card added there becomes the default
        review.findViewById(R.id.tv_amount_2).performClick();
        review.findViewById(R.id.tvAddTip).performClick();
        ActivityAddCardDetails add = next(review, ActivityAddCardDetails.class);
        assertEquals("AddReview", add.getIntent().getStringExtra("from"));
        CardsTest.saveCard(add, "Meera Shah", "4242424242424242");
        HomeTest.returnResult(review, add);
        waitFor(loaded());
        return review;
    }

    /** A new user whose ride (paid "0" cash or "1" by card) a driver accepts; the push that says so, tapped, opens the trip. */
    private ActivityBookingCompleted acceptedRide(String paymentType) {
        return acceptedRide(signUp(MOBILE, "Meera Shah", "meera@example.com"), paymentType);
    }

    private ActivityBookingCompleted acceptedRide(MainActivity main, String paymentType) {
        // The booking goes to the server as "91" + MOBILE. Status 3 with flag 3 makes the ride
        // accepted, and tapping the notification opens the trip from main.
        bookingId = server.book("91" + MOBILE, paymentType, null);
        driver("3", "3");
        tap();
        ActivityBookingCompleted trip = next(main, ActivityBookingCompleted.class);
        waitForText(trip, R.id.tv_driver_status, trip.getString(R.string.accepted));
        return trip;
    }

    /** The driver moves the booking on, and its push (statusFlag) arrives. */
    private void driver(String status, String flag) {
        // The server is advanced before the push, so the booking already has its new status when
        // the app receives the push.
        server.advanceBooking(bookingId, status);
        push("statusFlag", flag, "bookingId", bookingId, "message", "Booking " + bookingId);
    }

    /** The notification shown (the app posts each one with id 0, replacing the last). */
    static Notification notification() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Exactly one notification must be showing; if there were two, the test fails here instead
        // of tapping one of them.
        assertEquals(1, shown.size());
        return shown.get(0);
    }

    /** The user taps the notification. */
    static void tap() {
        try {
            // send() throws a checked exception. Wrapping it in AssertionError fails the test with
            // its cause and spares callers a throws clause.
            notification().contentIntent.send();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private ActivitySOS openSos(ActivityBookingCompleted trip) {
        trip.findViewById(R.id.ivSOS).performClick();
        ActivitySOS sos = next(trip, ActivitySOS.class);
        sos.findViewById(R.id.llSendingAlert).performClick();
        // Confirms the SOS popup, which starts sending the alert.
        click(shown(R.id.txt_exit), R.id.popup_ok);
        return sos;
    }

    /** The message of the error panel that slides in, which the user then leaves. */
    private static String errorPanel() {
        Dialog panel = shown(R.id.subtitle);
        // The text is read after dismissal, since the dismissed dialog's views still hold it.
        panel.dismiss();
        return text(panel, R.id.subtitle);
    }

    private static RecyclerView list(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.recyclerView);
    }

    private static Callable<Boolean> gone(final Activity activity, final int id) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(id).getVisibility() == View.GONE;
            }
        };
    }

    private static Callable<Boolean> balanceShown(final Activity review) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the prefix is compared, because the amount after it varies with the rider.
                return text(review, R.id.txt_user_balence).startsWith(review.getString(R.string.your_current_balance));
            }
        };
    }

    /** No loader is on show. */
    private static Callable<Boolean> loaded() {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Returns false while any SimpleArcDialog is showing, and true otherwise,
                // including when no dialog was ever shown.
                for (Dialog d : ShadowDialog.getShownDialogs()) {
                    if (d instanceof soltabex.me.customanimation.SimpleArcDialog && d.isShowing()) {
                        return false;
                    }
                }
                return true;
            }
        };
    }

    /** The list, shown whole (so that its end is in view), holds this many rows. */
    static Callable<Boolean> count(final RecyclerView list, final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll advances the main looper by one simulated second so the next page can
                // arrive, then lays the list out. Only the adapter's item count is compared.
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
                layout(list);
                return list.getAdapter().getItemCount() == count;
            }
        };
    }
}
