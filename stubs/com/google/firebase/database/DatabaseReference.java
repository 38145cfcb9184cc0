/*
 * Delivers the value at the path from a local JSON file named by the firebase.database.file
 * property, read again for each listener, unlike the Firebase client, which reads from the
 * database server. A file that cannot be read or parsed is reported through onCancelled.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.FileReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Realtime Database reference (see FirebaseDatabase): hands the value at its
 * path to the listener once, on the main thread, in the database's Java types.
 */
public class DatabaseReference {

    public static final String FILE_PROPERTY = "firebase.database.file";
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        mainHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                Object value;
                try (Reader reader = new FileReader(System.getProperty(FILE_PROPERTY))) {
                    value = toValue(JsonParser.parseReader(reader));
                } catch (Exception e) {
                    listener.onCancelled(new DatabaseError(e.toString()));
                    return;
                }
                for (String key : path.split("/"))
                    value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
                listener.onDataChange(new DataSnapshot(value));
            }
        }, listener, SystemClock.uptimeMillis());
    }

    /**
     * Drops the listener's read if it has not been delivered yet.
     */
    public void removeEventListener(ValueEventListener listener) {
        mainHandler.removeCallbacksAndMessages(listener);
    }

    /**
     * Objects become HashMap, arrays ArrayList, whole numbers Long and other numbers Double.
     */
    private static Object toValue(JsonElement element) {
        if (element.isJsonObject()) {
            HashMap<String, Object> map = new HashMap<>();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet())
                map.put(entry.getKey(), toValue(entry.getValue()));
            return map;
        }
        if (element.isJsonArray()) {
            ArrayList<Object> list = new ArrayList<>();
            for (JsonElement item : element.getAsJsonArray())
                list.add(toValue(item));
            return list;
        }
        if (element.isJsonNull())
            return null;
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isBoolean())
            return primitive.getAsBoolean();
        if (primitive.isString())
            return primitive.getAsString();
        BigDecimal number = primitive.getAsBigDecimal();
        try {
            return number.longValueExact();
        } catch (ArithmeticException notWhole) {
            return number.doubleValue();
        }
    }
}
