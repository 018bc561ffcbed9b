/*
 * Returns the raw bytes and leaves character decoding to the caller; malformed Base64 makes
 * Base64.decode throw IllegalArgumentException.
 */
package com.exlusoft.otoreport.library;

import android.util.Base64;

/**
 * Decodes the text fields of the server's answers, which travel Base64-encoded.
 */
public class PayloadDecoder {

    /** The key is not used: the fields are plain Base64. */
    public byte[] decode(String text, String key) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
