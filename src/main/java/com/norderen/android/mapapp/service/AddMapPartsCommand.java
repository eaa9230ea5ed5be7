/*
 * Request body for ApiManager's addMapParts call, holding map part names.
 */
package com.norderen.android.mapapp.service;

public class AddMapPartsCommand {
    public String[] MapPartNames;
}
