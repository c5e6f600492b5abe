/*
 * Robolectric tests of ChannelListActivity on three seeded channels. AsyncTask work runs inline,
 * Config is set as the login screen leaves it, and each section is opened the way the categories
 * screen opens it. The tests then check the names and favourite marks in the grid, toggling
 * favourites by long press or favourite mode, and which player and extras each click starts.
 */
package com.nathnetwork.xciptv;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import app.channels.database.ChannelsDatabase;
import app.channels.database.FavoritesDatabase;

import com.brstore.belone.R;
import com.nathnetwork.xciptv.util.Config;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ChannelListActivityTest {
    /**
     * The prefix of a built stream address: Config.serverUrl, then "live", the username and the
     * password. The stream id and the ".ts" from streamFormat are appended to it, and radio
     * streams use the same prefix.
     */
    private static final String BUILT_URL = "http://localhost:8000/live/alice/secret/";
    private FavoritesDatabase favorites;
    private ActivityController<ChannelListActivity> controller;
    private GridView grid;

    @Before
    public void setUp() {
        // Runs the background work of an AsyncTask on the calling thread, so LoadChannelsTask's
        // work runs during setup. Its result is still posted to the main looper, which open idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Context app = RuntimeEnvironment.getApplication();
        // as the login screen leaves them
        Config.serverUrl = "http://localhost:8000";
        // The user id equals the username, as LoginActivity sets it.
        Config.username = Config.userId = "alice";
        Config.password = "secret";
        // commit writes synchronously, so the format is stored before any activity reads it.
        app.getSharedPreferences(Config.prefsName, 0).edit().putString("streamFormat", "ts").commit();
        // Static state is reset so that a favourite mode left on by an earlier test cannot change
        // this one.
        Config.favoritesJson = new JSONArray();
        ChannelListActivity.favoriteToggleMode = false;

        ChannelsDatabase database = new ChannelsDatabase(app);
        // Channel 1 is live with an archive, channel 2 is live with a direct source and channel 3
        // is radio. That gives two TV channels and one each for CATCHUP and RADIO.
        addChannel(database, "1", "news one", "live", "1", "");
        addChannel(database, "2", "sport", "live", "0", "http://localhost:8000/direct.m3u8");
        addChannel(database, "3", "jazz fm", "radio_streams", "0", "");
        favorites = new FavoritesDatabase(app);
        // Only stream 1 is a favourite of the test user, so FAV lists one channel.
        favorites.addFavorite("1", "alice");
    }

    /**
     * The arguments bind in order to id, name, type, archive flag and direct source. The archive
     * duration is always "3", which the catchup check expects.
     */
    private static void addChannel(ChannelsDatabase database, Object... idNameTypeArchiveSource) {
        database.getWritableDatabase().execSQL("INSERT INTO channels (stream_id, name, stream_type, tv_archive, "
                + "direct_source, stream_icon, tv_archive_duration) VALUES (?, ?, ?, ?, ?, '', '3')", idNameTypeArchiveSource);
    }

    @After
    public void close() {
        controller.pause().stop().destroy(); // a closed grid lays out no more, so it hands no listener to the next
    }

    /** Opens the section as the categories screen does. */
    private int open(String section) {
        if (controller != null) {
            close();
        }
        Config.section = section;
        controller = Robolectric.buildActivity(ChannelListActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Read after setup because each new activity replaces the static grid.
        grid = ChannelListActivity.channelList;
        return grid.getChildCount();
    }

    private String name(int position) {
        return ((TextView) grid.getChildAt(position).findViewById(R.id.txt_channel_name_list)).getText().toString();
    }

    private boolean marked(int position) {
        return grid.getChildAt(position).findViewById(R.id.img_fav).getVisibility() == View.VISIBLE;
    }

    private int favouriteCount() {
        return favorites.getFavorites("default", "alice").size();
    }

    private Intent click(int position) {
        // Idles the looper so the click handler finishes. getNextStartedActivity gives null when
        // the click starts no activity.
        grid.performItemClick(grid.getChildAt(position), position, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    private Intent clickOpens(Class<?> screen, int position) {
        Intent intent = click(position);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void gridShowsNamesInCapitalsAndMarksFavouritesOnly() {
        // TV lists only the two live channels. Names are shown in capitals, so "news one" becomes
        // "NEWS ONE", and only stream 1 is marked as a favourite.
        assertEquals(2, open("TV"));
        assertEquals("NEWS ONE SPORT", name(0) + " " + name(1));
        assertEquals("true false", marked(0) + " " + marked(1));
    }

    @Test
    public void longPressOrClickInFavouriteModeTogglesFavourite() {
        open("TV");
        // The first long press on "sport" adds it, giving 2 favourites and a mark. The second
        // press removes it, giving 1 favourite and no mark.
        for (boolean added : new boolean[]{true, false}) {
            grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(1), 1, 0);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(added ? 2 : 1, favouriteCount());
            assertEquals(added, marked(1));
        }
        // In favourite mode a click starts nothing and removes channel 0's favourite, leaving 0.
        // The next click opens the player again, so the mode covers one click only.
        controller.get().findViewById(R.id.btn_favorite).performClick();
        assertNull(click(0));
        assertEquals(0, favouriteCount());
        assertFalse(marked(0));
        clickOpens(PlayStreamEPGActivity.class, 0);
    }

    @Test
    public void clicksOpenEachSectionsPlayerWithItsStream() {
        open("TV");
        // Channel 1 has no direct source, so its address is built: BUILT_URL, then "1", then
        // ".ts". Channel 2's direct_source is used as it stands.
        Intent built = clickOpens(PlayStreamEPGActivity.class, 0);
        assertEquals(BUILT_URL + "1.ts news one", built.getStringExtra("streamurl") + " " + built.getStringExtra("name"));
        assertEquals("http://localhost:8000/direct.m3u8", click(1).getStringExtra("streamurl"));

        // FAV lists stream 1 through the favourites subquery, and a click opens the same player as
        // TV.
        assertEquals(1, open("FAV"));
        assertEquals(BUILT_URL + "1.ts", clickOpens(PlayStreamEPGActivity.class, 0).getStringExtra("streamurl"));

        // CATCHUP lists rows with tv_archive "1", which is only stream 1. The click opens
        // CatchupActivity with the stream id and the seeded duration 3.
        assertEquals(1, open("CATCHUP"));
        Intent catchup = clickOpens(CatchupActivity.class, 0);
        assertEquals("1 3", catchup.getStringExtra("stream_id") + " " + catchup.getStringExtra("tv_archive_duration"));

        // A radio click opens RadioPlayerActivity with the address under "stream" and the name
        // under "radioname", and that name is not in capitals.
        assertEquals(1, open("RADIO"));
        Intent radio = clickOpens(RadioPlayerActivity.class, 0);
        assertEquals(BUILT_URL + "3.ts jazz fm", radio.getStringExtra("stream") + " " + radio.getStringExtra("radioname"));
    }
}
