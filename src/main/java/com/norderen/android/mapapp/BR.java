/*
 * Assigns ids to bindable property names, from 0 for _all to 12 for viewModel; InnerBrLookup in
 * DataBinderMapperImpl maps the same numbers back.
 */
package com.norderen.android.mapapp;

public class BR {
  public static final int _all = 0;

  public static final int altitude = 1;

  public static final int coordinates = 2;

  public static final int distance = 3;

  public static final int duration = 4;

  public static final int isExpanded = 5;

  public static final int isLogging = 6;

  public static final int isVisible = 7;

  public static final int measuredDistance = 8;

  public static final int measuredDistanceVisible = 9;

  public static final int pathLogState = 10;

  public static final int speed = 11;

  public static final int viewModel = 12;
}
