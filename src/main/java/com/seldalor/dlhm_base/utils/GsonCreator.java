/*
 * Makes a fresh Gson on each call; AssembleEnter uses it to read role JSON.
 */
package com.seldalor.dlhm_base.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonCreator {

    /**
     * A Gson that keeps characters such as '=' and '&' as they are, for text handed to web pages.
     */
    public static Gson create() {
        return new GsonBuilder().disableHtmlEscaping().create();
    }
}
