/*
 * Turns a string into the lowercase hex MD5 digest of its bytes, 32 characters for the 16-byte
 * digest.
 */
package com.altaren.sharkblackjack.util;

import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    public static final String TAG = Md5Util.class.getName();

    public static String hash(String inString) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input hashes according to
            // that charset.
            md5.update(inString.getBytes());
            byte[] digest = md5.digest();

            StringBuilder hexString = new StringBuilder();
            for (byte md5byte : digest) {
                // Masking with 0xFF stops negative bytes from sign-extending into "ffffff.."
                // prefixes, and each byte takes two digits.
                hexString.append(String.format("%02x", 0xFF & md5byte));
            }

            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "MD5 algorithm unavailable?", e);
            // Callers get an empty string instead of an exception when MD5 is unavailable.
            return "";
        }
    }
}
