/*
 * Process-wide static values that screens share. The login screen writes the account, the
 * categories screen writes the section and the channel list reads both. Nothing here is persisted,
 * so the values exist only in memory.
 */
package com.nathnetwork.xciptv.util;

import org.json.JSONArray;

public class Config {
    public static String serverUrl;
    public static String username;
    public static String password;
    public static String userId;
    public static String section;
    public static String prefsName = "app_prefs";
    public static String whichPanel;
    public static JSONArray favoritesJson = new JSONArray();
}
