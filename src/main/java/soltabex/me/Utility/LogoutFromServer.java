package soltabex.me.Utility;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.JsonObject;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import soltabex.me.Activity.ActivitySplashScreen;
import soltabex.me.Constant.Constant;
import soltabex.me.Model.HomeCarSetting;
import soltabex.me.Networking.RestAdapter;

/**
 * Logs the user out when the server refuses the session (the security dialog), the same way as the
 * logout of the menu: the device token is unsubscribed, the stored data and lists are cleared and
 * the app starts again from the splash screen.
 */
public class LogoutFromServer {

    public static void Logout(Activity activity) {
        SharedPreferences sPref = MyApplication.getPreferences(activity);
        if (Constant.device_token != null && !Constant.device_token.equals("")) {
            // The answer is not awaited: a refused session refuses this call too.
            RestAdapter.createNodeAPI().userUnsubscribe(sPref.getString("AuthToken", ""),
                    sPref.getString("id", ""),
                    Constant.device_token,
                    "1").enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                }
            });
        }

        SharedPreferences.Editor editor = sPref.edit();
        editor.clear();
        editor.putBoolean("isUserLogin", false);
        editor.putLong("LogoutMin", Calendar.getInstance().getTimeInMillis() + (30 * 60000));
        editor.apply();

        Constant.favouriteList.clear();
        Constant.cabDetailsList.clear();
        Constant.noofpersonList.clear();
        Constant.noofpersonShuttleList.clear();
        Constant.homeCarSetting = new HomeCarSetting();
        Constant.packagesList.clear();
        Constant.rentCarList.clear();
        Constant.outstationCarList.clear();
        Constant.arrDriverChat.clear();
        Constant.carfeaturesList.clear();
        Constant.SELECTED_RATE_CART = "";
        Constant.rateCardList.clear();

        Intent intent = new Intent(activity, ActivitySplashScreen.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
