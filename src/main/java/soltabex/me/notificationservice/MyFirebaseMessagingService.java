/*
 * Turns Firebase data messages about bookings into in-app broadcasts, a system notification and,
 * for some statuses, a sound. onMessageReceived picks a branch by the statusFlag value. Most
 * branches broadcast the status to the trip screen through notifyUpdateBookingStatus, post a
 * notification that opens the booking screen, and play an asset tone through
 * PlayNotificationStatus. Chat messages instead bump a per-booking counter in shared preferences,
 * post a notification that opens the driver chat, and broadcast the message. All three
 * notification builders share one channel named after the app and notification id 0.
 */
package soltabex.me.notificationservice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import soltabex.me.Activity.ActivityBookingCompleted;
import soltabex.me.Activity.ActivityDriverChat;
import soltabex.me.Activity.MainActivity;
import soltabex.me.R;
import soltabex.me.Utility.MyApplication;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public MyFirebaseMessagingService() {

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Only the data payload is read, and any message that carries a detail key is ignored
        // entirely.
        if (remoteMessage.getData() != null && remoteMessage.getData().get("detail") == null) {
            // A missing statusFlag ends handling, so an empty data map also does nothing.
            String statusFlag = remoteMessage.getData().get("statusFlag");
            if (statusFlag == null) {
                return;
            }
            // bookingId may be null; notifyUpdateBookingStatus then skips its broadcast, but the
            // notification is still posted with a null booking id extra.
            String book_id = remoteMessage.getData().get("bookingId");

            // status = 3 is the status  of accept
            if (statusFlag.equals("3")) {
                // The flags are tested by separate ifs rather than else-if, but the values differ,
                // so at most one branch runs; a flag not listed here, for example 8, has no
                // effect. Inside each branch the broadcast goes first so an open trip screen
                // refreshes, then the notification is posted, then the tone plays.
                notifyUpdateBookingStatus(MyFirebaseMessagingService.this,statusFlag,book_id);
                String message = remoteMessage.getData().get("message");
                sendNotificationBooking(message, book_id);
                // The tone name is a path inside the app assets; flags 3, 4, 6, 7 and 22 each play
                // their own tone, while 5, 9, 18 and 23 get only the notification's default sound.
                PlayNotificationStatus(MyFirebaseMessagingService.this, "BookingAccept.mp3");
            }
            // status = 4 is the status  of driver arrived
            if (statusFlag.equals("4")) {
                notifyUpdateBookingStatus(MyFirebaseMessagingService.this,statusFlag,book_id);
                String message = remoteMessage.getData().get("message");
                sendNotificationBooking(message, book_id);
                PlayNotificationStatus(MyFirebaseMessagingService.this, "driverarrived.mp3");
            }
            // status = 5 is the status  of START
            if (statusFlag.equals("5"))
            {
                notifyUpdateBookingStatus(MyFirebaseMessagingService.this,statusFlag,book_id);
                String message = remoteMessage.getData().get("message");
                sendNotificationBooking(message, book_id);
            }
            // status = 6 is the status  of booking complete
            if (statusFlag.equals("6"))
            {
                notifyUpdateBookingStatus(MyFirebaseMessagingService.this,statusFlag,book_id);
                String message = remoteMessage.getData().get("message");
                sendNotificationBooking(message, book_id);
                PlayNotificationStatus(MyFirebaseMessagingService.this, "BookingComplete.mp3");
            }
            if (statusFlag.equals("7")) {
                notifyUpdateBookingStatus(MyFirebaseMessagingService.this,statusFlag,book_id);
                String message = remoteMessage.getData().get("message");
                sendNotificationBooking(message, book_id);
                // status = 7 is for booking cancel, play notification sound
                PlayNotificationStatus(MyFirebaseMessagingService.this, "bookingcancelled.mp3");
            }
            if (statusFlag.equals("9"))
            {
                notifyUpdateBookingStatus(MyFirebaseMessagingService.this,statusFlag,book_id);
                String message = remoteMessage.getData().get("message");
                sendNotificationBooking(message, book_id);

            }
            // due to dispatcher cancel booking
            if (statusFlag.equals("22")) {
                notifyUpdateBookingStatus(MyFirebaseMessagingService.this,statusFlag,book_id);
                String message = remoteMessage.getData().get("message");
                sendNotificationBooking(message, book_id);
                PlayNotificationStatus(MyFirebaseMessagingService.this, "dispatchercancel.mp3");

            }
            if (statusFlag.equals("23")) {
                notifyUpdateBookingStatus(MyFirebaseMessagingService.this,statusFlag,book_id);
                String message = remoteMessage.getData().get("message");
                sendNotificationBooking(message, book_id);
            }
            // status 32 is for a ride later booking, so we send a notification that opens the upcoming list
            if (statusFlag.equals("32")) {
                // Flag 32 sends no status broadcast and ignores the booking id; its notification
                // opens the main screen with action upcoming instead of a booking.
                String message = remoteMessage.getData().get("message");
                sendNotificationLaterBooking(message);

            }
            // status = 18: broadcast the booking id and action to the trip screen and show a notification
            if (statusFlag.equals("18")) {
                // This branch builds the trip broadcast itself, so unlike
                // notifyUpdateBookingStatus it adds no which_screen extra; a null booking id
                // suppresses only the broadcast, not the notification.
                if (book_id != null) {
                    Intent intent = new Intent("com.thecodefactory.voilacabs.TripAction");
                    intent.setPackage(getPackageName());
                    intent.putExtra("booking_id", book_id);
                    intent.putExtra("action_flag", statusFlag);
                    sendBroadcast(intent);

                }
                String message = remoteMessage.getData().get("message");
                sendNotificationBooking(message, book_id);
            }

            // status = 26: chat message from the driver
            if (statusFlag.equals("26")) {
                String bookingID = remoteMessage.getData().get("bookingId");
                String message = remoteMessage.getData().get("message");
                // The driver name is read from the assignTime key and the driver id from
                // driverDetails; they become the notification title and the chat screen's extras.
                String driver_name = remoteMessage.getData().get("assignTime");
                String driver_id = remoteMessage.getData().get("driverDetails");

                SharedPreferences sharedPref = MyApplication.getPreferences(this);

                // Per-booking counter of received chat messages: on the third message for booking
                // 12 the key noti_bell12 goes from 2 to 3. A null bookingID makes the key
                // noti_bellnull, because string concatenation turns null into that text.
                int i = sharedPref.getInt("noti_bell" + bookingID, 0);

                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putInt("noti_bell" + bookingID, i + 1);
                // apply saves in the background, so the message handler does not wait for the disk
                // write.
                editor.apply();

                // The chat broadcast is limited to this app's package; the booking id travels
                // under the key bookind_id, which receivers must match exactly, and the message
                // time comes from the rightPanel key.
                Intent intent = new Intent("com.tis.ucabdriver.DriverChat");
                intent.setPackage(getPackageName());
                sendNotificationDriverMessage(bookingID, driver_name, driver_id, message);
                intent.putExtra("bookind_id",bookingID);
                intent.putExtra("driverName",driver_name);
                intent.putExtra("messageTime",remoteMessage.getData().get("rightPanel"));
                intent.putExtra("message",remoteMessage.getData().get("message"));
                sendBroadcast(intent);

            }

        }
    }

    /**
     * Posts a chat notification titled with the driver name that opens ActivityDriverChat with the
     * booking id, driver name and driver id. Both SDK branches build the same notification; the
     * older one adds high priority because notification channels do not exist there.
     */
    private void sendNotificationDriverMessage(String booking_id, String driver_name, String driver_id, String message) {
        String channelId = getString(R.string.app_name);

        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created only when absent, and Android keeps an existing channel's
            // name and settings. Because all three builders use the same channel id, whichever
            // runs first fixes the channel name; here that is the first driver's name.
            if (mNotifyMgr.getNotificationChannel(channelId) == null) {
                NotificationChannel notificationChannel = new NotificationChannel(channelId, driver_name, NotificationManager.IMPORTANCE_HIGH);
                // Configure the notification channel.
                notificationChannel.enableVibration(true);
                // The pattern alternates waiting and vibrating in milliseconds: wait 100, buzz
                // 200, wait 300, buzz 400, wait 500, buzz 400, wait 300, buzz 200, wait 400, about
                // 2.8 s in all.
                notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                mNotifyMgr.createNotificationChannel(notificationChannel);
            }
            mBuilder = new NotificationCompat.Builder(this, channelId);
            Intent toMain;
            PendingIntent resultPendingIntent;


            toMain = new Intent(this, ActivityDriverChat.class);
            toMain.putExtra("booking_id", booking_id);
            toMain.putExtra("driver_name", driver_name);
            toMain.putExtra("driver_id", driver_id);

            // If the chat activity is already in the task, the activities above it are closed
            // instead of a new copy being stacked on top.
            toMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 0 is the same for every pending intent this service builds for this
            // activity. UPDATE_CURRENT refreshes the extras of a matching pending intent left by
            // an earlier notification, and ONE_SHOT allows only a single launch.
            resultPendingIntent = PendingIntent.getActivity(this, 0, toMain, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

            mBuilder.setContentTitle(driver_name)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentText(message)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setContentIntent(resultPendingIntent)
                    .setTicker(message)
                    .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
        } else {
            mBuilder = new NotificationCompat.Builder(this, channelId);
            // Creates an explicit intent for an Activity in your app
            Intent toMain = null;
            PendingIntent resultPendingIntent;

            toMain = new Intent(this, ActivityDriverChat.class);
            toMain.putExtra("booking_id", booking_id);
            toMain.putExtra("driver_name", driver_name);
            toMain.putExtra("driver_id", driver_id);


            toMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            resultPendingIntent =
                    PendingIntent.getActivity(this, 0, toMain, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);


            // Below Android O there are no channels, so high priority set on the builder is what
            // makes the notification intrusive.
            mBuilder.setContentTitle(driver_name)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentText(message)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setContentIntent(resultPendingIntent)
                    .setTicker(message)
                    .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400})
                    .setPriority(Notification.PRIORITY_HIGH);
        }
        // With the fixed id 0, each notification from this service replaces the one already shown,
        // whatever its booking or kind.
        int mNotificationId = 0;
        mNotifyMgr.notify(mNotificationId, mBuilder.build());
    }

    /**
     * Posts a booking-status notification that opens ActivityBookingCompleted with notification
     * set to true, the booking id and an empty which_screen.
     */
    private void sendNotificationBooking(String message, String booking_id) {
        String channelId = getString(R.string.app_name);
        String channelName = getString(R.string.app_name);

        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (mNotifyMgr.getNotificationChannel(channelId) == null) {
                NotificationChannel

                        notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                // Configure the notification channel.
                notificationChannel.enableVibration(true);
                notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                mNotifyMgr.createNotificationChannel(notificationChannel);
            }
            mBuilder = new NotificationCompat.Builder(this, channelId);
            Intent toMain;
            PendingIntent resultPendingIntent;


            toMain = new Intent(this, ActivityBookingCompleted.class);
            toMain.putExtra("notification", true);
            toMain.putExtra("booking_id", booking_id);
            toMain.putExtra("which_screen", "");
            toMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            resultPendingIntent =
                    PendingIntent.getActivity(this, 0, toMain, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

            // On Android O and later the message is the title and the app name is the text; the
            // pre-O branch below swaps the two.
            mBuilder.setContentTitle(message)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentText(getString(R.string.app_name))
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setContentIntent(resultPendingIntent)
                    .setTicker(message)
                    .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
        } else {
            mBuilder = new NotificationCompat.Builder(this, channelId);
            // Creates an explicit intent for an Activity in your app
            Intent toMain = null;
            PendingIntent resultPendingIntent;


            toMain = new Intent(this, ActivityBookingCompleted.class);
            toMain.putExtra("notification", true);
            toMain.putExtra("booking_id", booking_id);
            toMain.putExtra("which_screen", "");
            toMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            resultPendingIntent =
                    PendingIntent.getActivity(this, 0, toMain, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentTitle(getString(R.string.app_name))
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentText(message)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setContentIntent(resultPendingIntent)
                    .setTicker(message)
                    .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400})
                    .setPriority(Notification.PRIORITY_HIGH);
        }
        int mNotificationId = 0;
        mNotifyMgr.notify(mNotificationId, mBuilder.build());
    }

    /**
     * Posts the notification for a booking made for later; it opens MainActivity with action
     * upcoming and carries no booking id.
     */
    private void sendNotificationLaterBooking(String message) {
        String channelId = getString(R.string.app_name);
        String channelName = getString(R.string.app_name);

        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (mNotifyMgr.getNotificationChannel(channelId) == null) {
                NotificationChannel

                        notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                // Configure the notification channel.
                notificationChannel.enableVibration(true);
                notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                mNotifyMgr.createNotificationChannel(notificationChannel);
            }
            mBuilder = new NotificationCompat.Builder(this, channelId);
            Intent toMain;
            PendingIntent resultPendingIntent;


            toMain = new Intent(this, MainActivity.class);
            toMain.putExtra("action", "upcoming");

            toMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Only ONE_SHOT is set, so an existing matching pending intent keeps its extras; here
            // those extras are always the same action upcoming.
            resultPendingIntent = PendingIntent.getActivity(this, 0, toMain, PendingIntent.FLAG_ONE_SHOT);

            mBuilder.setContentTitle(message)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentText(getString(R.string.app_name))
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setContentIntent(resultPendingIntent)
                    .setTicker(message)
                    .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
        } else {
            mBuilder = new NotificationCompat.Builder(this, channelId);
            // Creates an explicit intent for an Activity in your app
            Intent toMain = null;
            PendingIntent resultPendingIntent;


            toMain = new Intent(this, MainActivity.class);
            toMain.putExtra("action", "upcoming");
            toMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            resultPendingIntent =
                    PendingIntent.getActivity(this, 0, toMain, PendingIntent.FLAG_ONE_SHOT);
            mBuilder.setContentTitle(getString(R.string.app_name))
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentText(message)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setContentIntent(resultPendingIntent)
                    .setTicker(message)
                    .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400})
                    .setPriority(Notification.PRIORITY_HIGH);
        }
        int mNotificationId = 0;
        mNotifyMgr.notify(mNotificationId, mBuilder.build());
    }

    /**
     * Broadcasts a status change, inside this app only, to receivers of the trip-action string.
     * The third argument is sent as booking_id and the flag as action_flag, and nothing is sent
     * when the third argument is null. Being static, it can be called with any Context.
     */
    public static void notifyUpdateBookingStatus(Context context, String status_flag, String status_msg) {
     if (status_msg != null)
        {
            Intent intent = new Intent("com.thecodefactory.voilacabs.TripAction");
            intent.setPackage(context.getPackageName());
            intent.putExtra("booking_id", status_msg);
            intent.putExtra("action_flag", status_flag);
            intent.putExtra("which_screen", "");
            context.sendBroadcast(intent);
        }
    }

    /**
     * Refers only to the most recently created player; each PlayNotificationStatus call overwrites
     * it.
     */
    MediaPlayer mediaPlayer;

    /**
     * Plays an mp3 from the app assets once at full volume; failures are printed and skipped, so a
     * missing tone never stops message handling.
     */
    public void PlayNotificationStatus(Context context, String notify_tone) {
        MediaPlayer player = null;
        try {
            mediaPlayer = player = new MediaPlayer();
            // Each player releases itself when playback ends, since nothing else tracks finished
            // players.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            AssetFileDescriptor descriptor = context.getAssets().openFd(notify_tone);
            // The player reads the asset through its offset and length inside the package file.
            // Closing the descriptor right after is allowed because setDataSource keeps its own
            // reference.
            mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            descriptor.close();
            // prepare is synchronous, so the tone is loaded on the message-handling thread before
            // start is called.
            mediaPlayer.prepare();
            mediaPlayer.setVolume(1f, 1f);
            mediaPlayer.setLooping(false);
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            // A missing asset or a prepare failure lands here; the player is released so its
            // native resources are freed, and no sound plays.
            if (player != null) {
                player.release();
            }
        }
    }
}
