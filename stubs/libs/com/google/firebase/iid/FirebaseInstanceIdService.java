// Stand-in for Firebase's FirebaseInstanceIdService (no served firebase-iid has it). The host's
// token refresh is a service that is not rebuilt; onTokenRefresh is there to be overridden.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    /** Called when the token changes. */
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
