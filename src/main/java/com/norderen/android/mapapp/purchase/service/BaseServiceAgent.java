/*
 * Builds absolute service URLs by joining a fixed base address and a relative path; the base
 * already ends in a slash, so no separator is added.
 */
package com.norderen.android.mapapp.purchase.service;

public class BaseServiceAgent {

    private final static String BASE_URL = "https://api.mapvendor.example:3000/";

    protected static String getAbsoluteUrl(String relativeUrl) {
        return BASE_URL + relativeUrl;
    }
}
