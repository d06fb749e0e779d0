package soltabex.me.Utility;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import soltabex.me.Model.Country;

/**
 * The country list of the country picker, read from assets/countries.json: an array of
 * {"code": "IN", "dial_code": "91", "name": "India"}.
 */
public class CountryUtils {

    /**
     * An unreadable or malformed file gives an empty list.
     */
    public static JSONArray getCountriesJSON(Context context) {
        try {
            InputStream inputStream = context.getAssets().open("countries.json");
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            inputStream.close();
            return new JSONArray(outputStream.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return new JSONArray();
        }
    }

    public static List<Country> parseCountries(JSONArray countries) {
        List<Country> list = new ArrayList<>();
        for (int i = 0; i < countries.length(); i++) {
            JSONObject country = countries.optJSONObject(i);
            if (country != null) {
                list.add(new Country(country.optString("code"), country.optString("dial_code"), country.optString("name")));
            }
        }
        return list;
    }

    /**
     * 0 when the app has no mipmap of that name.
     */
    public static int getMipmapResId(Context context, String name) {
        return context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
    }
}
