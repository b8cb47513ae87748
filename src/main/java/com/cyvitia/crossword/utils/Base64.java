package com.cyvitia.crossword.utils;

/**
 * Decodes the standard Base64 text of the server's public key for Utils (android.util.Base64 is
 * used there by its full name for encoding).
 */
public class Base64 {

    public static byte[] decode(String text) {
        return java.util.Base64.getDecoder().decode(text);
    }
}
