/*
 * Command body carrying the array of print areas to order.
 */
package com.norderen.android.mapapp.purchase.datacontract;

public class PrintOrderCommand {
    public PrintData[] Prints;
}
