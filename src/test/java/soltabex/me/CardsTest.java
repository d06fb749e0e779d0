/*
 * Robolectric tests for the saved-card screens, reached through the drawer of a newly signed-up
 * rider. The main test adds two cards, changes the default card both offline and online, edits one
 * card's expiry and name, and deletes one. Each step is checked in the list rows and in the
 * customer record, which is fetched over HTTP from a URL kept in shared preferences. The helpers
 * chain together: addCard opens the add screen and calls saveCard, which fills the card library's
 * screen and feeds its result back. listed, madeDefault and answer poll through waitFor until the
 * UI or the server has caught up.
 */
package soltabex.me;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cooltechworks.creditcarddesign.CardEditActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import soltabex.me.Activity.ActivityAddCardDetails;
import soltabex.me.Activity.ActivityEditCardDetails;
import soltabex.me.Activity.MainActivity;
import soltabex.me.Adapter.ManagePaymentAdapter;
import soltabex.me.Constant.Constant;
import soltabex.me.Utility.InternetInfoPanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J33: saved cards, managed from the drawer against the server's Stripe replacement. */
public class CardsTest extends JobTest {

    @Test
    public void savedCardsAreAddedMadeDefaultEditedAndDeleted() throws Exception {
        MainActivity main = newRider(this);
        // Compare manageCardsIsOfferedOnlyWhenTheCompanyTakesCards, where removing one payment
        // option before sign-up makes this entry GONE.
        assertEquals(View.VISIBLE, main.findViewById(R.id.nav_manage_card).getVisibility());
        drawer(main, R.id.nav_manage_card);
        // no card yet: the add-card screen opens by itself
        addCard(main, "4242424242424242");
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.recycler_cardlist);
        listed(main, list, 1);
        main.findViewById(R.id.txt_addcard).performClick();
        addCard(main, "5555555555554444");
        listed(main, list, 2);
        // Index 0 is taken as the first-added card and index 1 as the second; the next assertion
        // expects the second-added card to have become the default.
        JsonArray cards = customer().getAsJsonObject("sources").getAsJsonArray("data");
        String visa = cards.get(0).getAsJsonObject().get("id").getAsString();
        assertEquals(cards.get(1).getAsJsonObject().get("id").getAsString(), customer().get("default_source").getAsString());
        // The row title combines the brand with the last two digits, so 5555555555554444 shows as
        // MasterCard Ending **44.
        assertEquals("MasterCard Ending **44", ((TextView) row(list, 1).itemView.findViewById(R.id.text_list_main_title)).getText().toString());

        // offline, tapping the older card leaves the default where it is
        ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // A null active network makes the app see itself offline; the saved NetworkInfo is put
        // back afterwards so the later server calls can go through.
        shadowOf(network).setActiveNetworkInfo(null);
        row(list, 0).mViewContent.performClick();
        // The offline tap must open the internet panel instead of changing anything, so row 1
        // keeps the primary label.
        assertTrue(dialog() instanceof InternetInfoPanel);
        assertPrimary(list, 1);
        shadowOf(network).setActiveNetworkInfo(online);

        // tapping the older card makes it the default
        row(list, 0).mViewContent.performClick();
        // madeDefault waits on both the server record and the row label, which covers whichever of
        // the two is updated later.
        madeDefault(list, 0, visa);

        row(list, 0).itemView.findViewById(R.id.view_list_repo_action_update).performClick();
        ActivityEditCardDetails edit = next(main, ActivityEditCardDetails.class);
        ((EditText) edit.findViewById(R.id.edit_billing_cardmonth)).setText("0831");
        ((EditText) edit.findViewById(R.id.edit_billing_cardname)).setText("R Kumar");
        edit.findViewById(R.id.txt_header_save).performClick();
        // Polling until the edit screen is finishing keeps the customer record from being read
        // before the save has gone through.
        waitFor(finished(edit));
        JsonObject edited = customer().getAsJsonObject("sources").getAsJsonArray("data").get(0).getAsJsonObject();
        // The expiry 0831 is month 08 and year 31, stored as exp_month 8 and exp_year 2031, so the
        // joined string reads R Kumar 8 2031.
        assertEquals("R Kumar 8 2031", edited.get("name").getAsString() + " " + edited.get("exp_month") + " " + edited.get("exp_year"));

        // the newer card is the default again, and the older one, above it, is deleted
        String master = cards.get(1).getAsJsonObject().get("id").getAsString();
        row(list, 1).mViewContent.performClick();
        madeDefault(list, 1, master);
        // Delete asks for confirmation first; only after popup_ok is the list expected to shrink
        // to one row.
        row(list, 0).itemView.findViewById(R.id.view_list_repo_action_delete).performClick();
        click(dialog(), R.id.popup_ok);
        listed(main, list, 1);
        cards = customer().getAsJsonObject("sources").getAsJsonArray("data");
        assertEquals(1, cards.size());
        assertEquals(master, cards.get(0).getAsJsonObject().get("id").getAsString());
        // the card that moved up is tapped: it stays the default
        row(list, 0).mViewContent.performClick();
        // After the delete, the remaining card sits at position 0; tapping a card that is already
        // the default must leave it as the only primary row.
        assertPrimary(list, 0);
    }

    /** Waits until the server's default is this card and its row alone shows the primary label. */
    private static void madeDefault(final RecyclerView list, final int position, final String card) {
        // Each poll lays out the list again so that view holders exist for
        // findViewHolderForAdapterPosition to return.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                layout(list);
                return customer().get("default_source").getAsString().equals(card)
                        && row(list, position).itemView.findViewById(R.id.tv_primary_card).getVisibility() == View.VISIBLE;
            }
        });
        assertPrimary(list, position);
    }

    /** Only this row shows the primary label. */
    private static void assertPrimary(RecyclerView list, int position) {
        // Forcing a layout binds the rows first; without it, row() can return null for positions
        // not yet laid out.
        layout(list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Every other row must be GONE, so an INVISIBLE label there would fail the test.
            assertEquals(i == position ? View.VISIBLE : View.GONE, row(list, i).itemView.findViewById(R.id.tv_primary_card).getVisibility());
        }
    }

    @Test
    public void cardScreensCheckWhatIsEntered() {
        MainActivity main = newRider(this);
        drawer(main, R.id.nav_manage_card);
        ActivityAddCardDetails add = next(main, ActivityAddCardDetails.class);
        // Saving an empty form brings the year message, and with an expiry filled in the name
        // message comes next, which shows the expiry is checked before the name.
        add.findViewById(R.id.txt_header_save).performClick();
        assertEquals(main.getString(R.string.please_enter_year), answer());
        saveCard(add, "", "4242424242424242");
        assertEquals(main.getString(R.string.please_enter_card_name), answer());
        // 4242424242424241 differs from the accepted number only in its last digit, so it fails
        // the Luhn check; its message is compared as literal text, not as a string resource.
        saveCard(add, "Ravi Kumar", "4242424242424241");
        assertEquals("Your card number is incorrect.", answer());
        saveCard(add, "Ravi Kumar", "4242424242424242");
        waitFor(finished(add));

        final RecyclerView list = (RecyclerView) main.findViewById(R.id.recycler_cardlist);
        listed(main, list, 1);
        row(list, 0).itemView.findViewById(R.id.view_list_repo_action_update).performClick();
        ActivityEditCardDetails edit = next(main, ActivityEditCardDetails.class);
        EditText expiry = (EditText) edit.findViewById(R.id.edit_billing_cardmonth);
        // 1330 is month 13 and is rejected as a month; 0120 is month 01 of year 20 and gets the
        // expired error; 0831 clears both errors.
        expiry.setText("1330");
        assertEquals(main.getString(R.string.error_invalid_month), expiry.getError().toString());
        expiry.setText("0120");
        assertEquals(main.getString(R.string.error_card_expired), expiry.getError().toString());
        expiry.setText("0831");
        ((EditText) edit.findViewById(R.id.edit_billing_cardname)).setText("");
        // With a valid expiry in place, the empty name is the only remaining error.
        edit.findViewById(R.id.txt_header_save).performClick();
        assertEquals(main.getString(R.string.please_enter_card_name), answer());
    }

    @Test
    public void manageCardsIsOfferedOnlyWhenTheCompanyTakesCards() {
        // The option at index 1 is removed before newRider signs up, so the drawer is built from
        // the reduced list.
        server.company().getAsJsonArray("availablePaymentOptions").remove(1);
        MainActivity main = newRider(this);
        assertEquals(View.GONE, main.findViewById(R.id.nav_manage_card).getVisibility());
    }

    /** A new rider signs up and closes the home screen's coupon offer. */
    static MainActivity newRider(JobTest test) {
        return HomeTest.greeted(test.signUp("9123456780", "Ravi Kumar", "ravi@example.com"));
    }

    /** The add-card screen that this screen opens: the rider saves a card of this number. */
    static void addCard(Activity from, String number) {
        ActivityAddCardDetails add = next(from, ActivityAddCardDetails.class);
        saveCard(add, "Ravi Kumar", number);
        waitFor(finished(add));
    }

    /** On the add-card screen: the card picture opens the card screen (expiry 12/30, CVV 123), its answer comes back, then Save. */
    static void saveCard(ActivityAddCardDetails screen, String name, String number) {
        ((ViewGroup) screen.findViewById(R.id.layout_cardcontain)).getChildAt(0).performClick();
        // Tapping the card picture is expected to start the library's CardEditActivity for a
        // result.
        CardEditActivity card = next(screen, CardEditActivity.class);
        // Fields are found by position: the first four children of the content root's first child
        // take the name, number, expiry and CVV, and the fifth child is clicked to finish.
        ViewGroup fields = (ViewGroup) ((ViewGroup) card.findViewById(android.R.id.content)).getChildAt(0);
        String[] values = {name, number, "1230", "123"};
        for (int i = 0; i < values.length; i++) {
            ((TextView) fields.getChildAt(i)).setText(values[i]);
        }
        fields.getChildAt(values.length).performClick();
        // The card screen's result code and intent are handed back to the add screen by hand, so
        // the result is in place before Save is pressed.
        shadowOf(screen).receiveResult(card.getIntent(), shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
        screen.findViewById(R.id.txt_header_save).performClick();
    }

    /** Waits for one of the app's two message dialogs, presses its OK and returns its message. */
    static String answer() {
        // A one-element array lets the anonymous Callable store the dialog it finds.
        final Dialog[] shown = new Dialog[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The scan keeps the last showing dialog that has either message view, so a later
                // dialog in the list wins over an earlier one.
                for (Dialog d : ShadowDialog.getShownDialogs()) {
                    if (d.isShowing() && (d.findViewById(R.id.tv_popup_msg) != null || d.findViewById(R.id.txt_msg) != null)) {
                        shown[0] = d;
                    }
                }
                return shown[0] != null;
            }
        });
        Dialog d = shown[0];
        // Each kind of dialog has its own button: tv_popup_msg dialogs close with popup_ok, and
        // txt_msg dialogs with txt_cancleclass_send.
        boolean popup = d.findViewById(R.id.tv_popup_msg) != null;
        String message = ((TextView) d.findViewById(popup ? R.id.tv_popup_msg : R.id.txt_msg)).getText().toString();
        d.findViewById(popup ? R.id.popup_ok : R.id.txt_cancleclass_send).performClick();
        return message;
    }

    static Callable<Boolean> finished(final Activity activity) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Used with waitFor: it turns true once finish has been called on the activity.
                return activity.isFinishing();
            }
        };
    }

    /** The user is back on the card list; it shows this many cards. */
    private static void listed(MainActivity main, final RecyclerView list, final int count) {
        comeBack(main);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                layout(list);
                // Both the adapter count and the laid-out child count must match, so that row()
                // has view holders for every position.
                return list.getAdapter() != null && list.getAdapter().getItemCount() == count && list.getChildCount() == count;
            }
        });
    }

    private static ManagePaymentAdapter.ItemBaseViewHolder row(RecyclerView list, int position) {
        // Returns null for positions that are not laid out, which is why callers call layout
        // first.
        return (ManagePaymentAdapter.ItemBaseViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    /** The rider's customer record at the server's Stripe replacement. */
    private static JsonObject customer() throws Exception {
        // Both the base URL and Cus_id come from the app's shared preferences, so this reads the
        // record of the rider who signed up in this test.
        URL url = new URL(Constant.sPref.getString("Stripe_Customer_Register_Url", "") + "customers/" + Constant.sPref.getString("Cus_id", ""));
        // The whole response is decoded as UTF-8 and parsed as one JSON object.
        return new JsonParser().parse(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
