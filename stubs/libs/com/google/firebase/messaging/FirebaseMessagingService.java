// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (firebase-messaging is not
// served for the support library). Push delivery is a service that is not rebuilt: the host's
// delivery of a message is played by calling onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    /** Called for each message that arrives. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
