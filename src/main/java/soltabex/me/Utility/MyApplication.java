package soltabex.me.Utility;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The application. It holds the one preferences store of the app, which activities, fragments and
 * services reach through getPreferences, even with a context that is not attached yet.
 */
public class MyApplication extends Application {

    public static final String PREFS_NAME = "soltabex_prefs";

    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * The running application is used when there is one, so a detached context (for example an
     * activity made with new) still reaches the same store.
     */
    public static SharedPreferences getPreferences(Context context) {
        Context appContext = instance;
        if (appContext == null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        return appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * True when the device has a connected network.
     */
    public static boolean isOnline() {
        if (instance == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static boolean isOffline() {
        return !isOnline();
    }
}
