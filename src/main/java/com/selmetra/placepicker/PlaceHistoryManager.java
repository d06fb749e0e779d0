package com.selmetra.placepicker;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the places picked most recently, newest first, as a JSON list in the picker's own
 * preferences. A place picked again moves to the top instead of being listed twice.
 */
public class PlaceHistoryManager {
    private static final String PREFS_NAME = "place_picker_history";
    private static final String KEY_HISTORY = "history";
    private static final int MAX_HISTORY = 10;

    private static PlaceHistoryManager instance;

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    private PlaceHistoryManager(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized PlaceHistoryManager getInstance(Context context) {
        if (instance == null) {
            instance = new PlaceHistoryManager(context);
        }
        return instance;
    }

    public void updateHistory(PlaceInfo placeInfo) {
        List<PlaceInfo> history = gson.fromJson(preferences.getString(KEY_HISTORY, "[]"),
                new TypeToken<List<PlaceInfo>>() {
                }.getType());
        if (history == null) {
            history = new ArrayList<>();
        }
        for (int i = history.size() - 1; i >= 0; i--) {
            PlaceInfo old = history.get(i);
            if (old.placeId != null && old.placeId.equals(placeInfo.placeId)) {
                history.remove(i);
            }
        }
        history.add(0, placeInfo);
        while (history.size() > MAX_HISTORY) {
            history.remove(history.size() - 1);
        }
        preferences.edit().putString(KEY_HISTORY, gson.toJson(history)).apply();
    }
}
