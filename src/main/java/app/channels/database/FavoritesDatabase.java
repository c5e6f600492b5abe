/*
 * Stores favourites as (stream_id, user_id) rows in the favorites table and reads a user's
 * favourite channels through the USER_FAVORITES subquery, filtering the channels table.
 * getFavorites turns each row map from ChannelsDatabase.getChannels into a Channel.
 */
package app.channels.database;

import android.content.ContentValues;
import android.content.Context;

import app.channels.model.Channel;

import java.util.ArrayList;
import java.util.HashMap;

public class FavoritesDatabase {
    /** Selects the favourites of the user given as its argument. */
    public static final String USER_FAVORITES = "stream_id IN (SELECT stream_id FROM favorites WHERE user_id = ?)";

    /**
     * A separate helper on the same channels.db file, so the favourites match against the channels
     * table that other code fills.
     */
    private final ChannelsDatabase database;

    public FavoritesDatabase(Context context) {
        database = new ChannelsDatabase(context);
    }

    public void addFavorite(String streamId, String userId) {
        ContentValues values = new ContentValues();
        values.put("stream_id", streamId);
        values.put("user_id", userId);
        // The insert does not check for an existing pair, so adding the same favourite twice
        // stores two rows. Reads still list that channel once, because the subquery is used with
        // IN.
        database.getWritableDatabase().insert("favorites", null, values);
    }

    public void removeFavorite(String streamId, String userId) {
        // Deletes every row for the pair, so one call also undoes repeated adds.
        database.getWritableDatabase().delete("favorites", "stream_id = ? AND user_id = ?",
                new String[]{streamId, userId});
    }

    /** The user's favourite channels: all of them for the category "default", else those of that category. */
    public ArrayList<Channel> getFavorites(String categoryId, String userId) {
        // For "default", the only argument is the user id. Otherwise " AND category_id = ?" is
        // appended and the arguments become (userId, categoryId), in the same order as the two
        // placeholders, since the subquery's ? comes first.
        ArrayList<HashMap<String, String>> rows = "default".equals(categoryId)
                ? database.getChannels(USER_FAVORITES, userId)
                : database.getChannels(USER_FAVORITES + " AND category_id = ?", userId, categoryId);
        ArrayList<Channel> channels = new ArrayList<>();
        for (HashMap<String, String> row : rows) {
            // Each field is copied from the column of the same name. A column that is NULL in the
            // table stays null here.
            Channel channel = new Channel();
            channel.num = row.get("num");
            channel.name = row.get("name");
            channel.streamType = row.get("stream_type");
            channel.streamId = row.get("stream_id");
            channel.streamIcon = row.get("stream_icon");
            channel.epgChannelId = row.get("epg_channel_id");
            channel.added = row.get("added");
            channel.categoryId = row.get("category_id");
            channel.customSid = row.get("custom_sid");
            channel.tvArchive = row.get("tv_archive");
            channel.directSource = row.get("direct_source");
            channel.tvArchiveDuration = row.get("tv_archive_duration");
            channels.add(channel);
        }
        return channels;
    }
}
