/*
 * Hashes a string with SHA-512 and returns the 64-byte digest as Base64 text, or null if SHA-512
 * is not available.
 */
package com.norderen.android.mapapp.utils;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Hash {
    public static String createSHA512HashFromString(String value)
    {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-512");

            md.update(value.getBytes());

            byte[] mdbytes = md.digest();

            // NO_WRAP keeps the 88-character result on a single line.
            return Base64.encodeToString(mdbytes, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
