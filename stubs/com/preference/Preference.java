package com.preference;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.Map;

/**
 * Stand-in for a PowerPreference file (see PowerPreference): a map is kept as Gson JSON and read
 * back through Gson into the structure's map type, so nested maps come back as LinkedTreeMap.
 */
public class Preference {

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    Preference(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public Preference putMap(String key, Map<?, ?> map) {
        preferences.edit().putString(key, gson.toJson(map)).apply();
        return this;
    }

    public Map<?, ?> getMap(String key, MapStructure structure) {
        return gson.fromJson(preferences.getString(key, null), structure.type);
    }
}
