/*
 * Command body carrying a list of log messages to be stored.
 */
package com.norderen.android.mapapp.purchase.datacontract;

import com.norderen.android.mapapp.purchase.data.LogMessage;

import java.util.ArrayList;

public class StoreLogMessagesCommand {
    public ArrayList<LogMessage> LogMessages;
}
