package com.norderen.android.mapapp.purchase.util;

import android.os.Build;

import com.norderen.android.mapapp.utils.StringUtils;

/**
 * Describes the device for error reports.
 */
public class PhoneInfo {

    /**
     * One "name: value" line per property, under a "PHONE INFO" heading.
     */
    public static String getFormattedPhoneInfo() {
        return "PHONE INFO" + StringUtils.newLine()
                + "Manufacturer: " + Build.MANUFACTURER + StringUtils.newLine()
                + "Brand: " + Build.BRAND + StringUtils.newLine()
                + "Model: " + Build.MODEL + StringUtils.newLine()
                + "Device: " + Build.DEVICE + StringUtils.newLine()
                + "Product: " + Build.PRODUCT + StringUtils.newLine()
                + "Android version: " + Build.VERSION.RELEASE + StringUtils.newLine()
                + "SDK: " + Build.VERSION.SDK_INT;
    }
}
