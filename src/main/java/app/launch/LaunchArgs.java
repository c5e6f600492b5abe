/*
 * Wraps a launch intent and supplies static text lookups, each returning StringDecoder.decode
 * applied to a fixed encoded string. The three address lookups prefill the login server field,
 * chosen by API type in SimplePool.setApiType.
 */
package app.launch;

import android.content.Intent;
import android.os.Bundle;

import app.text.StringDecoder;

public final class LaunchArgs {
    public final Intent intent;

    /**
     * Only the intent is kept; the options bundle is not stored.
     */
    public LaunchArgs(Intent intent, Bundle optionsBundle) {
        this.intent = intent;
    }
    /**
     * Prefills the login server field when the xtreamcodes API type is chosen.
     */
    public static String xtreamCodesAddress() {
        return StringDecoder.decode("");
    }

    /**
     * Prefills the login server field when the ezserver API type is chosen.
     */
    public static String ezserverAddress() {
        return StringDecoder.decode("");
    }

    /**
     * Prefills the login server field when the m3u API type is chosen.
     */
    public static String m3uStreamAddress() {
        return StringDecoder.decode("");
    }

    public static String lookupText04() {
        return StringDecoder.decode("");
    }

    public static String lookupText05() {
        return StringDecoder.decode("");
    }

    public static String lookupText06() {
        return StringDecoder.decode("");
    }

    public static String lookupText07() {
        return StringDecoder.decode("");
    }

    public static String lookupText08() {
        return StringDecoder.decode("");
    }

    public static String lookupText09() {
        return StringDecoder.decode("");
    }

    public static String lookupText10() {
        return StringDecoder.decode("");
    }

    public static String lookupText11() {
        return StringDecoder.decode("");
    }

    public static String lookupText12() {
        return StringDecoder.decode("");
    }

    public static String lookupText13() {
        return StringDecoder.decode("");
    }

    public static String lookupText14() {
        return StringDecoder.decode("");
    }

    public static String lookupText15() {
        return StringDecoder.decode("");
    }
}
