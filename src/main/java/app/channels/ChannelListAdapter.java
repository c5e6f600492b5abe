/*
 * Binds a list of channel rows, each a map of string fields, to cards in the channel list screen.
 * It loads each icon with Glide and shows a favourite marker when the row's stream id appears in
 * the shared favourites JSON. Each getView call also installs click and long-click listeners on
 * the activity's shared list view. A long click, or a click while favourite-toggle mode is on,
 * adds or removes the favourite in the database and then runs LoadChannelsTask, which rebuilds
 * Config.favoritesJson off the main thread and redraws the list. A plain click builds a stream
 * address and opens the player, catchup or radio screen chosen by Config.section.
 */
package app.channels;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import app.channels.database.ChannelsDatabase;
import app.channels.database.FavoritesDatabase;
import app.channels.model.Channel;

import com.brstore.belone.R;
import com.nathnetwork.xciptv.CatchupActivity;
import com.nathnetwork.xciptv.ChannelListActivity;
import com.nathnetwork.xciptv.PlayStreamEPGActivity;
import com.nathnetwork.xciptv.RadioPlayerActivity;
import com.nathnetwork.xciptv.encryption.Encrypt;
import com.nathnetwork.xciptv.util.Config;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class ChannelListAdapter extends BaseAdapter {

    public Context context;
    /**
     * Rows shown by the list. getCount and every lookup by position read from it, so list
     * positions index straight into it.
     */
    public ArrayList<HashMap<String, String>> items;
    /**
     * Favourite rows rebuilt by LoadChannelsTask as string maps, using the same keys the rows in
     * items use, and then serialised into Config.favoritesJson.
     */
    public ArrayList<HashMap<String, String>> channelMaps;
    /**
     * Favourite channels read from the database for categoryId and the current user, before they
     * are turned into maps.
     */
    public ArrayList<Channel> channelItems = new ArrayList<>();
    /**
     * Category passed to getFavorites. It stays at its initial value unless a caller assigns it.
     */
    public String categoryId = "default";
    /**
     * A 300 ms cross-fade, shared by the default-icon load and the remote-icon load.
     */
    public DrawableCrossFadeFactory crossFadeFactory = new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build();
    /**
     * Row last bound by getView or last clicked. Both listeners reassign it from items by position
     * before reading it.
     */
    public HashMap<String, String> currentItem = new HashMap<>();
    public LayoutInflater inflater;
    /**
     * Assigned in getView. The listeners and LoadChannelsTask only exist after a getView has run,
     * so it is set by the time they use it.
     */
    public FavoritesDatabase favorites;
    public SharedPreferences prefs;

    /**
     * Reloads favourites from the database in the background, republishes them as JSON and then
     * refreshes the list so favourite markers match the database.
     */
    public class LoadChannelsTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // invalidateViews makes every visible row run getView again. That re-checks the new
            // favourites JSON and shows or hides each marker.
            ChannelListActivity.channelList.invalidateViews();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            ChannelsDatabase db = new ChannelsDatabase(context);
            channelMaps = new ArrayList<>();
            channelItems.clear();
            // The result list replaces the cleared one, so channelItems ends up holding exactly
            // the rows returned for this category and user.
            channelItems = favorites.getFavorites(categoryId, Config.userId);

            // Each Channel becomes a map keyed by the JSON field names. The stream_id key must
            // match the text searched for in getView and in the listeners.
            for (int i = 0; i < channelItems.size(); i++) {
                // creating new HashMap
                HashMap<String, String> map = new HashMap<>();

                // adding each child node to HashMap key => value
                map.put("num", channelItems.get(i).num);
                map.put("name", channelItems.get(i).name);
                map.put("stream_type", channelItems.get(i).streamType);
                map.put("stream_id", channelItems.get(i).streamId);
                map.put("stream_icon", channelItems.get(i).streamIcon);
                map.put("epg_channel_id", channelItems.get(i).epgChannelId);
                map.put("added", channelItems.get(i).added);
                map.put("category_id", channelItems.get(i).categoryId);
                map.put("custom_sid", channelItems.get(i).customSid);
                map.put("tv_archive", channelItems.get(i).tvArchive);
                map.put("direct_source", channelItems.get(i).directSource);
                map.put("tv_archive_duration", channelItems.get(i).tvArchiveDuration);
                channelMaps.add(map);
            }
            // Each map becomes one JSON object. For example, a stream id of 42 serialises as
            // "stream_id":"42", which is the exact text the favourite checks search for.
            Config.favoritesJson = new JSONArray(channelMaps);
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d("XCIPTV_TAG","---------------Loading GetTVFavoritesList from Adapter ---");
        }
    }

    public ChannelListAdapter(Context context, ArrayList<HashMap<String, String>> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView txtchannelname;
        ImageView imageviewitemicon;
        // Opens a favourites helper for this binding. The listeners set below use whichever
        // instance the latest getView stored.
        favorites = new FavoritesDatabase(context);

        CardView cardView;
        FrameLayout frameLayout;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row view is inflated on every call, so each row starts from the layout defaults
        // rather than from a recycled view.
        convertView = inflater.inflate(R.layout.activity_channel_item_tv, parent, false);
        currentItem  = items.get(position);

        cardView = convertView.findViewById(R.id.cardview);
        frameLayout = convertView.findViewById(R.id.laytou_title_holder);
        txtchannelname = convertView.findViewById(R.id.txt_channel_name_list);
        imageviewitemicon = convertView.findViewById(R.id.img_ch);
        final ImageView imgFav = convertView.findViewById(R.id.img_fav);

        int height;
        // Square icon side in pixels: the product is truncated to int before the integer division
        // by 6. For example, width 1280 and density 1.5 give 1280 × 0.75 = 960, then 960 × 1.5 =
        // 1440, then 1440 / 6 = 240.
        height = (int) ((ChannelListActivity.screenWidth * 0.75) * ChannelListActivity.screenDensity) / 6;

        FrameLayout.LayoutParams Params = (FrameLayout.LayoutParams) imageviewitemicon.getLayoutParams();
        Params.width = height;
        Params.height = height;
        imageviewitemicon.setLayoutParams(Params);

        // Setting all values in list view
        txtchannelname.setText(currentItem.get(ChannelListActivity.KEY_NAME).toUpperCase());

        // An empty icon string loads the bundled default drawable. The row must contain the icon
        // key, because equals is called on its value.
        if (currentItem.get(ChannelListActivity.KEY_STREAM_ICON).equals("") ) {
            RequestBuilder<Drawable> request = Glide.with(context).load(R.drawable.xciptv_tv).fitCenter();
            request.transition(DrawableTransitionOptions.with(crossFadeFactory));
            request.into(imageviewitemicon);
        } else {
            // icon URLs without a host get the server address filled in
            String urlImagem = currentItem.get(ChannelListActivity.KEY_STREAM_ICON);
            // The replacements run in order. Spaces become %20, backslashes left from escaped JSON
            // paths are removed, and then the host placeholder is substituted.
            urlImagem = urlImagem.replaceAll(" ", "%20").replaceAll("\\\\", "").replaceAll("http://:", Encrypt.decrypt(Config.serverUrl));
            Log.d("XCIPTV_TAG", urlImagem);
            // Only exceptions thrown while the request is built are caught here, such as
            // Glide.with rejecting a context that can no longer load. Load failures later fall
            // back through Glide's own handling and the placeholder.
            try {
                RequestBuilder<Drawable> request = Glide.with(context).load(urlImagem).fitCenter();
                request.transition(DrawableTransitionOptions.with(crossFadeFactory));
                request.placeholder(R.drawable.xciptv_tv).into(imageviewitemicon);
            } catch (Exception e){
                Log.d("XCIPTV_TAG", "Picasso Crashed");
            }
        }
        // Substring search on the serialised favourites. Because the closing quote is included, id
        // 42 does not match a stored "420".
        if(Config.favoritesJson.toString().contains("\"stream_id\":\"" + currentItem.get(ChannelListActivity.KEY_STREAM_ID)+"\"")){
            imgFav.setVisibility(View.VISIBLE);
        }
        else{
            imgFav.setVisibility(View.GONE);
        }

        // Installed again on every bind of the shared list view, so the listener from the most
        // recent getView is the one that handles long presses.
        ChannelListActivity.channelList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
                currentItem  = items.get(pos);
                Log.d("XCIPTV_TAG","---------------Long Press-- TV ---");
                // Toggle: a stream already in the favourites JSON is removed from the database;
                // otherwise it is added.
                if(Config.favoritesJson.toString().contains("\"stream_id\":\"" + currentItem.get(ChannelListActivity.KEY_STREAM_ID)+"\"")){
                    favorites.removeFavorite(currentItem.get(ChannelListActivity.KEY_STREAM_ID), Config.userId);
                } else {
                    favorites.addFavorite(currentItem.get(ChannelListActivity.KEY_STREAM_ID), Config.userId);
                }
                // Rebuilds the favourites JSON from the changed database and redraws the rows, so
                // the marker follows the toggle.
                new ChannelListAdapter.LoadChannelsTask().execute();

                // Returning true consumes the long press, so the click listener does not also fire
                // for it.
                return true;
            }
        });

        ChannelListActivity.channelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                Log.d("XCIPTV_TAG","-----------ChannelListAdapterRadioTV------" + Config.section);
                currentItem  = items.get(pos);
                // Read on each click for the streamFormat suffix used in the built URLs.
                prefs = context.getSharedPreferences(Config.prefsName, Context.MODE_PRIVATE);
                Intent mainIntent;

                // in favourite-toggle mode a click toggles the favourite instead of playing
                if(ChannelListActivity.favoriteToggleMode) {
                    // The mode is cleared after a single toggle, so the next click plays the
                    // stream again.
                    ChannelListActivity.favoriteToggleMode = false;
                    if(Config.favoritesJson.toString().contains("\"stream_id\":\"" + currentItem.get(ChannelListActivity.KEY_STREAM_ID)+"\"")){
                        favorites.removeFavorite(currentItem.get(ChannelListActivity.KEY_STREAM_ID), Config.userId);
                    } else {
                        favorites.addFavorite(currentItem.get(ChannelListActivity.KEY_STREAM_ID), Config.userId);
                    }
                    new ChannelListAdapter.LoadChannelsTask().execute();
                } else {
                    // Config.section picks the target screen. Any other section value makes a
                    // click do nothing.
                    if (Config.section.equals("TV")) {

                        String url;
                        mainIntent = new Intent(context, PlayStreamEPGActivity.class);
                        // An empty direct source means the URL is built from the server. Otherwise
                        // the direct source is passed unchanged.
                        if (currentItem.get(ChannelListActivity.KEY_DIRECT_SOURCE).equals("")) {
                            // The address has the form server/live/user/password/id.format. For
                            // example, id 42 with format ts ends in /live/user/password/42.ts.
                            url = Encrypt.decrypt(Config.serverUrl) + "/live/" + Config.username + "/" + Config.password + "/" + currentItem.get(ChannelListActivity.KEY_STREAM_ID) + "." + prefs.getString("streamFormat", null);
                            mainIntent.putExtra("streamurl", url);
                        } else {
                            url = currentItem.get(ChannelListActivity.KEY_DIRECT_SOURCE);
                            mainIntent.putExtra("streamurl", url);
                        }

                        mainIntent.putExtra("name", currentItem.get(ChannelListActivity.KEY_NAME));
                        mainIntent.putExtra("stream_id", currentItem.get(ChannelListActivity.KEY_STREAM_ID));
                        // The list position is sent as a string extra together with the stream id
                        // and name.
                        mainIntent.putExtra("position", String.valueOf(pos));
                        context.startActivity(mainIntent);
                    } else if (Config.section.equals("FAV")) {

                        JSONArray jsonArray = new JSONArray(items);
                        String url;

                        mainIntent = new Intent(context, PlayStreamEPGActivity.class);

                        if (currentItem.get(ChannelListActivity.KEY_DIRECT_SOURCE).equals("")) {
                            url = Encrypt.decrypt(Config.serverUrl) + "/live/" + Config.username + "/" + Config.password + "/" + currentItem.get(ChannelListActivity.KEY_STREAM_ID) + "." + prefs.getString("streamFormat", null);
                            mainIntent.putExtra("streamurl", url);
                        } else {
                            mainIntent.putExtra("streamurl", currentItem.get(ChannelListActivity.KEY_DIRECT_SOURCE));
                        }
                        mainIntent.putExtra("name", currentItem.get(ChannelListActivity.KEY_NAME));
                        mainIntent.putExtra("stream_id", currentItem.get(ChannelListActivity.KEY_STREAM_ID));
                        mainIntent.putExtra("position", String.valueOf(pos));
                        context.startActivity(mainIntent);
                    } else if (Config.section.equals("CATCHUP")) {
                        // Catchup sends the archive duration and icon rather than a stream URL,
                        // leaving address building to the catchup screen.
                        Intent catchupIntent = new Intent(context, CatchupActivity.class);
                        catchupIntent.putExtra("name", currentItem.get(ChannelListActivity.KEY_NAME));
                        catchupIntent.putExtra("stream_id", currentItem.get(ChannelListActivity.KEY_STREAM_ID));
                        catchupIntent.putExtra("tv_archive_duration", currentItem.get(ChannelListActivity.KEY_TV_ARCHIVE_DURATION));
                        catchupIntent.putExtra("icon", currentItem.get(ChannelListActivity.KEY_STREAM_ICON));
                        context.startActivity(catchupIntent);
                    } else if (Config.section.equals("RADIO")) {

                        String stream;
                        // The radio screen takes its URL under "stream" and its title under
                        // "radioname", not the keys used by the video player.
                        mainIntent = new Intent(context, RadioPlayerActivity.class);

                        if (currentItem.get(ChannelListActivity.KEY_DIRECT_SOURCE).equals("")) {
                            stream = Encrypt.decrypt(Config.serverUrl) + "/live/" + Config.username + "/" + Config.password + "/" + currentItem.get(ChannelListActivity.KEY_STREAM_ID) + "." + prefs.getString("streamFormat", null);
                            mainIntent.putExtra("stream", stream);
                        } else {
                            stream = currentItem.get(ChannelListActivity.KEY_DIRECT_SOURCE);
                            mainIntent.putExtra("stream", stream);
                        }

                        mainIntent.putExtra("radioname", currentItem.get(ChannelListActivity.KEY_NAME));
                        mainIntent.putExtra("stream_icon", currentItem.get(ChannelListActivity.KEY_STREAM_ICON));
                        context.startActivity(mainIntent);
                    }
                }
            }
        });


        return convertView;
    }
}
