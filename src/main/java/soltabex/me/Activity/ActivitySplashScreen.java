package soltabex.me.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Map;

import soltabex.me.Constant.Constant;
import soltabex.me.R;
import soltabex.me.Utility.MyApplication;

/**
 * The launcher. It stores the app's settings (assets/settings.json, one flat object: booleans
 * as booleans, everything else as strings) in the preferences at every start, keeps the link of an
 * invite that opened the app under referredCode (sent with the registration), then opens the home
 * screen for a signed-in user and the sign-in screen for anyone else.
 */
public class ActivitySplashScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not a BaseActivity: the launcher finishes at once and shows no dialogs, so the shared
        // Constant.dialogUtils is left to the screen after it.
        setContentView(R.layout.activity_splash_screen);
        if (Constant.sPref == null) {
            Constant.sPref = MyApplication.getPreferences(this);
        }
        if (Constant.sPrefEdit == null) {
            Constant.sPrefEdit = Constant.sPref.edit();
        }
        storeSettings();
        FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent())
                .addOnCompleteListener(new OnCompleteListener<PendingDynamicLinkData>() {
                    @Override
                    public void onComplete(@NonNull Task<PendingDynamicLinkData> task) {
                        if (task.isSuccessful() && task.getResult() != null) {
                            Constant.sPrefEdit.putString("referredCode", task.getResult().getLink().toString()).commit();
                        }
                        if (Constant.sPref.getBoolean("isUserLogin", false)) {
                            startActivity(new Intent(ActivitySplashScreen.this, MainActivity.class));
                        } else {
                            startActivity(new Intent(ActivitySplashScreen.this, ActivityLoginRegister.class));
                        }
                        finish();
                    }
                });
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
}
