/*
 * Plain holder for one channel, with each String field filled from the channels column of the same
 * name by FavoritesDatabase.getFavorites.
 */
package app.channels.model;

public class Channel {
    public String num;
    public String name;
    public String streamType;
    public String streamId;
    public String streamIcon;
    public String epgChannelId;
    public String added;
    public String categoryId;
    public String customSid;
    public String tvArchive;
    public String directSource;
    public String tvArchiveDuration;
}
