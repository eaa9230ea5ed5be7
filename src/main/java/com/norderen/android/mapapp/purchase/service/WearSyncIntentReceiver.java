/*
 * Holds broadcast action names for progress, completion, error, sync and wear map item messages,
 * so senders and receivers match on the same strings. Because the class is abstract, it cannot be
 * instantiated, and a concrete subclass must supply onReceive.
 */
package com.norderen.android.mapapp.purchase.service;

import android.content.BroadcastReceiver;

public abstract class WearSyncIntentReceiver extends BroadcastReceiver {

  /**
   * Constant names and their string values differ; for example, ACTION_RESPONSE_MESSAGE ends in
   * MESSAGE_PROCESS_PROGRESS, so code should match on the constant.
   */
  public static final String ACTION_RESPONSE_MESSAGE = "com.norderen.android.mapapp.purchase.service.MESSAGE_PROCESS_PROGRESS";
  public static final String ACTION_COMPLETE = "com.norderen.android.mapapp.purchase.service.MESSAGE_ALL_COMPLETE";
  public static final String ACTION_ERROR = "com.norderen.android.mapapp.purchase.service.MESSAGE_PROCESS_ERROR";

  public static final String ACTION_START_SYNC = "com.norderen.android.mapapp.purchase.service.ACTION_START_SYNC";
  public static final String ACTION_SYNC_COMPLETE = "com.norderen.android.mapapp.purchase.service.ACTION_SYNC_COMPLETE";

  public static final String ACTION_REQUEST_WEAR_MAP_ITEMS = "com.norderen.android.mapapp.purchase.service.ACTION_REQUEST_WEAR_MAP_ITEMS";
  public static final String ACTION_WEAR_MAP_ITEMS_RESPONSE = "com.norderen.android.mapapp.purchase.service.ACTION_WEAR_MAP_ITEMS_RESPONSE";

}
