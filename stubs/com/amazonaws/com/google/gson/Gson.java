package com.amazonaws.com.google.gson;

import java.lang.reflect.Type;

/**
 * Stand-in for the Gson that the AWS Android SDK repackages (not served by the registries here):
 * hands on to Google's Gson.
 */
public class Gson {

    private final com.google.gson.Gson gson = new com.google.gson.Gson();

    public String toJson(Object src, Type typeOfSrc) {
        return gson.toJson(src, typeOfSrc);
    }
}
