/*
 * Immutable event carrying a progress label and a progress value for region download and
 * extraction.
 */
package com.norderen.android.mapapp.purchase.service;

public class RegionDownloadProgressMessage {

  public final String message;
  public final int percentage;

  public RegionDownloadProgressMessage(String message, int percentage) {
    this.message = message;
    this.percentage = percentage;
  }

}
