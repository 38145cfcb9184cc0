package com.preference;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Stand-in for PowerPreference's map structure (see PowerPreference): the map, key and value
 * classes that a stored map is read back as.
 */
public class MapStructure {

    final Type type;

    private MapStructure(Type type) {
        this.type = type;
    }

    public static MapStructure create(Class<?> map, Class<?> key, Class<?> value) {
        return new MapStructure(TypeToken.getParameterized(map, key, value).getType());
    }
}
