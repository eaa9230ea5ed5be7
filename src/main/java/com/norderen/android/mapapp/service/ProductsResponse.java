/*
 * Holds a Products string array that Gson fills by field name.
 */
package com.norderen.android.mapapp.service;

public class ProductsResponse {
    public String[] Products;
}
