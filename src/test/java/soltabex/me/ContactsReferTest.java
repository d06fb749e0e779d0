/*
 * Robolectric tests for emergency contacts and refer-and-earn, run against the test server.
 * Contacts are put into the phone with toPhone and then chosen through pick, which answers the
 * app's ACTION_PICK request with the contact URI. Results are checked both in the on-screen list
 * and in the server's copy, which contactsOnServer reads with a direct authorised POST. The
 * referral test shares the invite link, starts a fresh install where a friend signs up through
 * that link and completes a ride, then signs the first user back in to check the earning and its
 * history.
 */
package soltabex.me;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import soltabex.me.Activity.ActivityReferCoupon;
import soltabex.me.Activity.ActivitySplashScreen;
import soltabex.me.Activity.MainActivity;
import soltabex.me.Adapter.TabAdapter;
import soltabex.me.Constant.Constant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Emergency contacts (J34) and refer and earn (J35). */
public class ContactsReferTest extends JobTest {

    @Test
    public void newUserAddsSwitchesOffAndDeletesAnEmergencyContact() throws Exception {
        MainActivity main = signUp("9123456780", "Ravi Kumar", "ravi@example.com");
        Uri meera = toPhone(main, "Meera Shah", "98765 01234");
        Fragment screen = ProfileTest.open(main, R.id.nav_emergancy_contact, "EmergencyContactFragment");
        // Waiting for rlContactDetail to be visible lets the fragment finish its first load before
        // the add button is used.
        waitFor(shown(screen, R.id.rlContactDetail));

        pick(main, screen, meera);
        RecyclerView list = (RecyclerView) screen.getView().findViewById(R.id.rvContactList);
        waitFor(rows(list, 1));
        assertTrue(list.isShown());
        View row = list.getChildAt(0);
        assertEquals("Meera Shah", text(row, R.id.tv_contact_name));
        // The picked number 98765 01234 is kept as digits only with 91 prefixed, so 9876501234
        // becomes 919876501234.
        assertEquals("919876501234", text(row, R.id.tv_contact_number));

        row.findViewById(R.id.switch_contact_active).performClick();
        // The switch change reaches the server asynchronously, so the test polls until isActive
        // reads 0 there.
        waitFor(onServer("isActive", "0"));
        row.findViewById(R.id.tv_contact_remove).performClick();
        // Removing the only contact empties the list, and the empty-state panel is expected back.
        waitFor(rows(list, 0));
        assertEquals(0, contactsOnServer().size());
        assertEquals(View.VISIBLE, screen.getView().findViewById(R.id.rlContactDetail).getVisibility());
    }

    @Test
    public void pickedNumbersAreCleanedPrefixedKeptOnceAndThreeAtMost() throws Exception {
        MainActivity main = signUp("9123456780", "Ravi Kumar", "ravi@example.com");
        Uri local = toPhone(main, "Meera Shah", "(98765) 01-234");
        Uri abroad = toPhone(main, "John Smith", "+44 20 7946-0958");
        Uri again = toPhone(main, "Meera (work)", "98765.01234");
        Uri third = toPhone(main, "Anil Rao", "99887 76655");
        Fragment screen = ProfileTest.open(main, R.id.nav_emergancy_contact, "EmergencyContactFragment");
        waitFor(shown(screen, R.id.rlContactDetail));
        RecyclerView list = (RecyclerView) screen.getView().findViewById(R.id.rvContactList);

        pick(main, screen, local);
        waitFor(rows(list, 1));
        pick(main, screen, abroad);
        waitFor(rows(list, 2));
        // Brackets, spaces and hyphens are stripped, so (98765) 01-234 becomes 9876501234 and then
        // gets 91 prefixed. A number that already starts with + keeps its own code: +44 20
        // 7946-0958 becomes +442079460958.
        assertEquals("919876501234", contactsOnServer().get(0).getAsJsonObject().get("contactNumber").getAsString());
        assertEquals("+442079460958", contactsOnServer().get(1).getAsJsonObject().get("contactNumber").getAsString());

        // 98765.01234 cleans to the same 919876501234 as the first pick, so it is refused with a
        // toast and the server still holds two contacts.
        pick(main, screen, again);
        assertEquals(main.getString(R.string.contact_already_present), ShadowToast.getTextOfLatestToast());
        assertEquals(2, contactsOnServer().size());

        View add = screen.getView().findViewById(R.id.tvAddContact);
        assertEquals(View.VISIBLE, add.getVisibility());
        pick(main, screen, third);
        waitFor(rows(list, 3));
        // The third contact reaches the limit and the add button is hidden; removing one contact
        // makes it visible again.
        assertEquals(View.GONE, add.getVisibility());
        list.getChildAt(0).findViewById(R.id.tv_contact_remove).performClick();
        waitFor(rows(list, 2));
        assertEquals(View.VISIBLE, add.getVisibility());
    }

    @Test
    public void aFriendJoinsByTheInviteLinkAndTheirRideEarnsTheUser() throws Exception {
        MainActivity main = signUp("9123456780", "Ravi Kumar", "ravi@example.com");
        messengerOnPhone(main);
        View refer = ProfileTest.open(main, R.id.nav_refer_code, "FragmentReferCode").getView();
        assertEquals("You earn ₹ 25", text(refer, R.id.txt_you_earn));
        assertEquals("Your friend earns ₹ 50", text(refer, R.id.txt_friend_earn));
        assertEquals("₹ 0.00", text(refer, R.id.textview_money));
        // Only the com.facebook.orca share activity was registered with the package manager, and
        // the refer_whatsapp button stays GONE.
        assertEquals(View.GONE, refer.findViewById(R.id.refer_whatsapp).getVisibility());
        refer.findViewById(R.id.refer_messenger).performClick();
        Intent messenger = shadowOf(main).getNextStartedActivity();
        // The Messenger intent names its package directly; its text is taken as the invite link
        // and reused below to check the general share text.
        assertEquals("com.facebook.orca", messenger.getPackage());
        String link = messenger.getStringExtra(Intent.EXTRA_TEXT);
        refer.findViewById(R.id.refer_share).performClick();
        assertEquals("Register on " + main.getString(R.string.app_name) + " and earn ₹ 50. Download on " + link,
                shadowOf(main).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));

        // the friend's phone opens the link, signs up through the launcher and rides
        newInstall();
        // The VIEW intent for the invite link is stored in opened before the friend signs up, and
        // the next check confirms that this link resolves to the splash screen.
        opened = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        assertEquals(ActivitySplashScreen.class.getName(), main.getPackageManager().resolveActivity(opened, 0).activityInfo.name);
        RideTest.book(HomeTest.greeted(signUp("9000000001", "Neha Joshi", "neha@example.com")));
        // The friend's booking is pushed to stage 3 and then stage 9 on the server; after that the
        // referrer is expected to have earned 25.
        server.advanceBooking(server.lastBookingId(), "3");
        server.advanceBooking(server.lastBookingId(), "9");

        newInstall();
        // opened is cleared so the first user's sign-in does not carry the invite link.
        opened = null;
        main = signIn("9123456780");
        refer = ProfileTest.open(main, R.id.nav_refer_code, "FragmentReferCode").getView();
        assertEquals("₹ 25.00", text(refer, R.id.textview_money));
        assertEquals("1", text(refer, R.id.txt_people));
        refer.findViewById(R.id.refer_history).performClick();
        ActivityReferCoupon history = next(main, ActivityReferCoupon.class);
        assertEquals("₹ 25.00", text(history.getWindow().getDecorView(), R.id.tv_earning_amount));
        ViewPager pager = (ViewPager) history.findViewById(R.id.viewPager_refer_coupon);
        // Tab 0 of the pager holds the earned list, reached through the TabAdapter's fragment
        // view.
        RecyclerView earned = (RecyclerView) ((TabAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.rv_refer_coupon);
        waitFor(rows(earned, 1));
        assertEquals("Neha Joshi", text(earned.getChildAt(0), R.id.tv_username));
        assertEquals("₹ 25.00", text(earned.getChildAt(0), R.id.tv_earned_amount));
    }

    @Test
    public void sharingBeforeTheShortLinkHasComeSharesTheLongOne() {
        MainActivity main = signUp("9123456780", "Ravi Kumar", "ravi@example.com");
        main.findViewById(R.id.nav_refer_code).performClick();
        Fragment refer;
        // Running one main-looper task at a time stops as soon as the fragment resumes, so share
        // is pressed before the short link has arrived.
        while ((refer = main.getSupportFragmentManager().findFragmentByTag("FragmentReferCode")) == null || !refer.isResumed()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        refer.getView().findViewById(R.id.refer_share).performClick();
        Uri link = Uri.parse(sharedLink(main));
        // The shared URL's link parameter must be the web redirect base followed by the user's id,
        // both read from shared preferences.
        assertEquals(Constant.sPref.getString("RedirectLinkWeb", "") + Constant.sPref.getString("id", ""), link.getQueryParameter("link"));
    }

    // ---------------------------------------------------------------- helpers

    /** Add, then the user picks the contact in the phone's contact list. */
    static void pick(MainActivity main, Fragment screen, Uri contact) {
        screen.getView().findViewById(R.id.tvAddContact).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        // The add button must start ACTION_PICK for a result; the test answers it with RESULT_OK
        // and the contact URI, as if the user had chosen that contact.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(contact));
    }

    /** Messenger is installed on the phone and takes shared text. */
    private static void messengerOnPhone(Activity activity) {
        ComponentName share = new ComponentName("com.facebook.orca", "com.facebook.orca.ShareActivity");
        // Registering the activity and then a SEND filter for text/plain lets package-manager
        // queries for share targets find it.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(share);
        IntentFilter text = new IntentFilter(Intent.ACTION_SEND);
        text.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            text.addDataType("text/plain");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            // text/plain is a valid MIME type, so this only wraps the checked exception.
            throw new AssertionError(e);
        }
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(share, text);
    }

    static Callable<Boolean> rows(final RecyclerView list, final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                layout(list);
                // Counts laid-out children rather than adapter items, so the wait ends only when
                // the rows are actually in the list.
                return list.getChildCount() == count;
            }
        };
    }

    private static Callable<Boolean> shown(final Fragment screen, final int id) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.getView().findViewById(id).getVisibility() == View.VISIBLE;
            }
        };
    }

    private Callable<Boolean> onServer(final String key, final String value) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Only the first contact is checked, which is enough while the test holds a single
                // contact.
                return contactsOnServer().get(0).getAsJsonObject().get(key).getAsString().equals(value);
            }
        };
    }

    /** The user's emergency contacts as the server keeps them (what SOS alerts). */
    private JsonArray contactsOnServer() throws Exception {
        JsonObject ask = new JsonObject();
        ask.addProperty("userId", Constant.sPref.getString("id", ""));
        // The stored user id and AuthToken from the app's preferences are sent with the request,
        // so the server returns this signed-up user's contacts.
        return post("node/getContacts", ask, Constant.sPref.getString("AuthToken", "")).getAsJsonArray("data");
    }

    private static JsonObject post(String method, JsonObject body, String token) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(RuntimeEnvironment.getApplication().getString(R.string.server_url) + method).openConnection();
        http.setRequestMethod("POST");
        http.setRequestProperty("Content-Type", "application/json");
        http.setRequestProperty("Authorization", token);
        http.setDoOutput(true);
        // The body must be written before getInputStream, which sends the request and reads the
        // reply; try-with-resources closes each stream.
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream()) {
            // The whole reply is read as UTF-8 and parsed as one JSON object; an error status
            // makes getInputStream throw instead.
            return new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
