/*
 * Keeps channel rows in one SQLite table whose columns are all TEXT, plus a favorites table that
 * pairs stream ids with user ids, both in the file channels.db. getChannels reads rows back as
 * maps from column name to value, in CHANNEL_COLUMNS order. FavoritesDatabase and the channel list
 * query through this helper.
 */
package app.channels.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class ChannelsDatabase extends SQLiteOpenHelper {
    /**
     * The order matters. onCreate builds the table from this array, and getChannels reads cursor
     * index i as CHANNEL_COLUMNS[i]. Since the version stays 1 and onUpgrade is empty, a name
     * added here reaches only newly created databases.
     */
    public static final String[] CHANNEL_COLUMNS = {"num", "name", "stream_type", "stream_id", "stream_icon",
            "epg_channel_id", "added", "category_id", "custom_sid", "tv_archive", "direct_source", "tv_archive_duration"};

    public ChannelsDatabase(Context context) {
        super(context, "channels.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Joining with " TEXT, " and then appending " TEXT" gives "num TEXT, name TEXT, …,
        // tv_archive_duration TEXT", so every value is stored and compared as text.
        db.execSQL("CREATE TABLE channels (" + String.join(" TEXT, ", CHANNEL_COLUMNS) + " TEXT)");
        db.execSQL("CREATE TABLE favorites (stream_id TEXT, user_id TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The channels that match the selection, each as a map of column name to value. */
    public ArrayList<HashMap<String, String>> getChannels(String selection, String... selectionArgs) {
        ArrayList<HashMap<String, String>> channels = new ArrayList<>();
        // A null selection returns every row. When nothing matches, the result is an empty list,
        // never null. The try-with-resources closes the cursor even if reading throws.
        try (Cursor cursor = getReadableDatabase().query("channels", CHANNEL_COLUMNS, selection, selectionArgs,
                null, null, null)) {
            while (cursor.moveToNext()) {
                HashMap<String, String> channel = new HashMap<>();
                for (int i = 0; i < CHANNEL_COLUMNS.length; i++) {
                    channel.put(CHANNEL_COLUMNS[i], cursor.getString(i));
                }
                channels.add(channel);
            }
        }
        return channels;
    }
}
