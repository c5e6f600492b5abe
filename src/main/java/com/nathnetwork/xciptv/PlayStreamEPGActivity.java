package com.nathnetwork.xciptv;

import android.app.Activity;

/** A player screen of the larger program; the channel list opens it with the channel in its extras. */
public class PlayStreamEPGActivity extends Activity {
}
