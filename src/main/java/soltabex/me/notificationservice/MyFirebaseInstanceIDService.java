/*
 * Keeps the latest Firebase instance ID token: on each refresh it fetches the new token, stores it
 * in the shared Constant.device_token field for other code to read, and passes it to
 * sendRegistrationToServer.
 */
package soltabex.me.notificationservice;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import soltabex.me.Constant.Constant;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";

    @Override
    public void onTokenRefresh() {
        //Getting registration token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Constant.device_token = refreshedToken;
        sendRegistrationToServer(refreshedToken);
    }
    private void sendRegistrationToServer(String token) {
        // The token is not sent anywhere
    }
}
