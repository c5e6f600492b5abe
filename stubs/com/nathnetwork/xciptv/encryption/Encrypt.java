/*
 * Stand-in: the server address is text that the code hides, and no working decoder may be written,
 * so decrypt hands its argument back unchanged.
 */
package com.nathnetwork.xciptv.encryption;

public final class Encrypt {
    public static String decrypt(String encrypted) {
        return encrypted;
    }
}
