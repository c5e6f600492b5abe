/*
 * Lists the channels of the section chosen on the categories screen in a GridView. onCreate stores
 * the screen metrics in statics, picks rows for Config.section from ChannelsDatabase, hands them
 * to a ChannelListAdapter, gives that adapter a FavoritesDatabase and then starts its
 * LoadChannelsTask. The grid, the screen size and the favourite-toggle flag are static, so other
 * classes and tests reach them without a reference to the activity.
 */
package com.nathnetwork.xciptv;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.GridView;

import app.channels.ChannelListAdapter;
import app.channels.database.ChannelsDatabase;
import app.channels.database.FavoritesDatabase;

import com.brstore.belone.R;
import com.nathnetwork.xciptv.util.Config;

import java.util.ArrayList;
import java.util.HashMap;

public class ChannelListActivity extends Activity {
    /**
     * Each key equals a channels column name, so it reads the matching value from a row map.
     */
    public static final String KEY_NAME = "name";
    public static final String KEY_STREAM_ID = "stream_id";
    public static final String KEY_STREAM_ICON = "stream_icon";
    public static final String KEY_DIRECT_SOURCE = "direct_source";
    public static final String KEY_TV_ARCHIVE_DURATION = "tv_archive_duration";

    /**
     * Replaced by each new instance in onCreate, so it always refers to the grid of the activity
     * created last.
     */
    public static GridView channelList;
    /** The screen's width in dp. */
    public static int screenWidth;
    public static float screenDensity;
    /** Set by the Favourite button: the next click on a channel toggles it as a favourite. */
    public static boolean favoriteToggleMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenDensity = metrics.density;
        // For example, widthPixels 1920 at density 2.0 gives 960. The cast drops any fraction.
        screenWidth = (int) (metrics.widthPixels / metrics.density);

        setContentView(R.layout.activity_channel_list);
        channelList = findViewById(R.id.channel_list);
        // Only sets the flag; nothing in this class clears it.
        findViewById(R.id.btn_favorite).setOnClickListener(view -> favoriteToggleMode = true);

        // The favourites store is given to the adapter after the adapter is attached to the grid
        // and before LoadChannelsTask starts.
        ChannelListAdapter adapter = new ChannelListAdapter(this, sectionChannels(new ChannelsDatabase(this)));
        channelList.setAdapter(adapter);
        adapter.favorites = new FavoritesDatabase(this);
        adapter.new LoadChannelsTask().execute();
    }

    /**
     * A switch on a null String throws NullPointerException, so Config.section must be set before
     * this activity is created. For "FAV", the rows come from the USER_FAVORITES subquery with
     * Config.userId as its argument.
     */
    private static ArrayList<HashMap<String, String>> sectionChannels(ChannelsDatabase database) {
        switch (Config.section) {
            case "RADIO":
                return database.getChannels("stream_type = ?", "radio_streams");
            case "CATCHUP":
                // Matches the text "1", because every channels column is TEXT.
                return database.getChannels("tv_archive = ?", "1");
            case "FAV":
                return database.getChannels(FavoritesDatabase.USER_FAVORITES, Config.userId);
            default:
                return database.getChannels("stream_type = ?", "live");
        }
    }
}
