/*
 * Tests that deliver push payloads through push(...) as key/value pairs. Each checks the
 * notification the app posts, the broadcasts it sends on the application, and the screen that
 * tapping the notification opens. TripTest and HomeTest supply the test mobile, the notification
 * lookup and the tap. lastBroadcast looks for the newest broadcast with a given action, so a test
 * can check the latest one even when earlier ones exist.
 */
package soltabex.me;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import soltabex.me.Activity.ActivityBookingCompleted;
import soltabex.me.Activity.ActivityDriverChat;
import soltabex.me.Activity.MainActivity;
import soltabex.me.Constant.Constant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static soltabex.me.HomeTest.waitForText;
import static soltabex.me.TripTest.MOBILE;
import static soltabex.me.TripTest.notification;
import static soltabex.me.TripTest.tap;

/** Push messages (J39), delivered by playing the host with the Firebase stand-in. */
public class PushTest extends JobTest {

    @Test
    public void tripStatusPushNotifiesAndTellsTheOpenScreens() {
        signUp(MOBILE, "Meera Shah", "meera@example.com");
        // The booking is created on the server for this user and advanced to status "3", so the
        // push refers to a live trip.
        String id = server.book("91" + MOBILE, "0", null);
        server.advanceBooking(id, "3");
        push("statusFlag", "3", "bookingId", id, "message", "Your driver is on the way");
        // a push with no status, such as a plain notification, is passed over
        push("message", "Welcome to Soltabex");

        // The notification's title is the push's message text.
        assertEquals("Your driver is on the way", shadowOf(notification()).getContentTitle().toString());
        // The trip broadcast carries the booking id as booking_id and the statusFlag value as
        // action_flag, which lets any open screen tell which trip changed.
        Intent broadcast = lastBroadcast("com.thecodefactory.voilacabs.TripAction");
        assertEquals(id, broadcast.getStringExtra("booking_id"));
        assertEquals("3", broadcast.getStringExtra("action_flag"));
    }

    @Test
    public void laterRideReminderOpensHome() {
        MainActivity main = signUp(MOBILE, "Meera Shah", "meera@example.com");
        // The broadcast count taken before the push lets the check below prove that status "32"
        // sends no broadcast.
        int broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size();
        push("statusFlag", "32", "message", "Your ride starts in 30 minutes");

        assertEquals("Your ride starts in 30 minutes", shadowOf(notification()).getContentTitle().toString());
        assertEquals(broadcasts, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
        tap();
        // Tapping a reminder opens the home screen with action "upcoming".
        MainActivity home = next(main, MainActivity.class);
        assertEquals("upcoming", home.getIntent().getStringExtra("action"));
    }

    @Test
    public void driverChatPushCountsAndOpensTheChat() {
        MainActivity main = signUp(MOBILE, "Meera Shah", "meera@example.com");
        String id = server.book("91" + MOBILE, "0", null);
        server.advanceBooking(id, "3");
        push("statusFlag", "3", "bookingId", id, "message", "Your driver is on the way");
        tap();
        ActivityBookingCompleted trip = next(main, ActivityBookingCompleted.class);
        // The chat badge is hidden while no chat message has arrived.
        assertEquals(View.GONE, trip.findViewById(R.id.txt_count).getVisibility());

        // the name comes as assignTime, the driver as driverDetails and the time as rightPanel
        push("statusFlag", "26", "bookingId", id, "message", "I am at the gate", "assignTime", "Ravi Kumar",
                "driverDetails", "101", "rightPanel", "2024-05-01 10:00:00");
        // Chat pushes are counted per booking in the preference "noti_bell" + id, which goes from
        // 0 to 1 here.
        assertEquals(1, Constant.sPref.getInt("noti_bell" + id, 0));
        assertEquals("I am at the gate", lastBroadcast("com.tis.ucabdriver.DriverChat").getStringExtra("message"));
        // The open trip screen picks up the broadcast and shows the count on its badge.
        waitForText(trip, R.id.txt_count, "1");
        // For a chat push the title comes from assignTime, not from message.
        assertEquals("Ravi Kumar", shadowOf(notification()).getContentTitle().toString());

        tap();
        ActivityDriverChat chat = next(trip, ActivityDriverChat.class);
        assertEquals("101", chat.getIntent().getStringExtra("driver_id"));
        assertEquals("Ravi Kumar", text(chat, R.id.txt_username));
        // Opening the chat resets the counter to 0. The default of -1 shows the key was written as
        // 0, not removed.
        assertEquals(0, Constant.sPref.getInt("noti_bell" + id, -1));
        comeBack(trip);
        // Back on the trip screen the badge is hidden again, since the count is 0.
        assertEquals(View.GONE, trip.findViewById(R.id.txt_count).getVisibility());
    }

    private static Intent lastBroadcast(String action) {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Searching from the end returns the newest broadcast with this action.
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        // With no match the test fails and the message names the missing action.
        throw new AssertionError("no broadcast " + action);
    }
}
