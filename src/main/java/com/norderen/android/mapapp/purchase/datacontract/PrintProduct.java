/*
 * One print product with a price, a tax rate, a code and a description.
 */
package com.norderen.android.mapapp.purchase.datacontract;

public class PrintProduct {
    public double Price;
    public double TaxRate;
    public String Code;
    public String Description;
}
