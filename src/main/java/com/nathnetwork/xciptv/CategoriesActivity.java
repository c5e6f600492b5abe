/*
 * Builds a vertical column of four buttons in code, one per section. A click stores that section's
 * code in the static Config.section and opens ChannelListActivity, which reads the field in its
 * onCreate to choose the channels it lists.
 */
package com.nathnetwork.xciptv;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import app.util.SimplePool;

import com.brstore.belone.R;
import com.nathnetwork.xciptv.util.Config;

public class CategoriesActivity extends Activity {
    /**
     * SECTIONS and LABELS pair by index, so both arrays need the same length and order.
     * ChannelListActivity matches "FAV", "CATCHUP" and "RADIO", and any other code, such as "TV",
     * lists live streams.
     */
    private static final String[] SECTIONS = {"TV", "FAV", "CATCHUP", "RADIO"};
    private static final int[] LABELS = {R.string.tv, R.string.favourites, R.string.catchup, R.string.radio};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SimplePool.enforcePackageName(this, "");
        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < SECTIONS.length; i++) {
            final String section = SECTIONS[i];
            Button button = new Button(this);
            button.setText(LABELS[i]);
            button.setOnClickListener(view -> {
                // This must be set before startActivity, because the next screen reads it while it
                // is being created.
                Config.section = section;
                startActivity(new Intent(this, ChannelListActivity.class));
            });
            buttons.addView(button);
        }
        setContentView(buttons);
    }
}
