package soltabex.me.Activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Map;

import soltabex.me.Constant.Constant;
import soltabex.me.R;

/**
 * The launcher. It stores the app's settings (assets/settings.json, one flat object: booleans
 * as booleans, everything else as strings) in the preferences at every start, then opens the
 * home screen for a signed-in user and the sign-in screen for anyone else.
 */
public class ActivitySplashScreen extends BaseActivity {

    @Override
    int GetContentView() {
        return R.layout.activity_splash_screen;
    }

    @Override
    Context GetContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        storeSettings();
        if (Constant.sPref.getBoolean("isUserLogin", false)) {
            StartActivity(MainActivity.class);
        } else {
            StartActivity(ActivityLoginRegister.class);
        }
        finish();
    }

    private void storeSettings() {
        try {
            InputStreamReader reader = new InputStreamReader(getAssets().open("settings.json"), "UTF-8");
            JsonObject settings = new JsonParser().parse(reader).getAsJsonObject();
            reader.close();
            for (Map.Entry<String, JsonElement> entry : settings.entrySet()) {
                JsonElement value = entry.getValue();
                if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isBoolean()) {
                    Constant.sPrefEdit.putBoolean(entry.getKey(), value.getAsBoolean());
                } else {
                    Constant.sPrefEdit.putString(entry.getKey(), value.getAsString());
                }
            }
            Constant.sPrefEdit.commit();
        } catch (IOException e) {
            Log.e(Constant.TAG, "settings.json: " + e.getMessage());
        }
    }

    @Override
    public void onClick(View view) {
    }
}
