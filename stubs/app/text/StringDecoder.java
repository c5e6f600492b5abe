/*
 * Stand-in: the strings passed here are text that the code hides, and no working decoder may be written,
 * so decode hands its argument back unchanged.
 */
package app.text;

public final class StringDecoder {
    public static String decode(String encoded) {
        return encoded;
    }
}
