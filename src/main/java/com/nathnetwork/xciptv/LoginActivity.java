/*
 * Login screen that takes a server address, username and password. A radio group chooses the API
 * type, which is passed to SimplePool.setApiType, with "xtreamcodes" applied once at creation.
 * Logging in copies the fields into the static Config, uses the username as the user id, stores
 * the stream format "ts" in the preferences and opens CategoriesActivity.
 */
package com.nathnetwork.xciptv;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.util.SimplePool;

import com.brstore.belone.R;
import com.nathnetwork.xciptv.util.Config;

public class LoginActivity extends Activity {
    public TextView apiTypeLabel;
    /**
     * Static, so code outside this instance, such as LoginActivityTest, reaches the field through
     * the class.
     */
    public static EditText serverField;
    public SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        sharedPreferences = getSharedPreferences(Config.prefsName, MODE_PRIVATE);
        apiTypeLabel = findViewById(R.id.txt_api_type);
        serverField = findViewById(R.id.edt_server);
        EditText usernameField = findViewById(R.id.edt_username);
        EditText passwordField = findViewById(R.id.edt_password);

        ((RadioGroup) findViewById(R.id.rg_api_type)).setOnCheckedChangeListener((group, checkedId) ->
                SimplePool.setApiType(this, checkedId == R.id.rb_ezserver ? "ezserver"
                        : checkedId == R.id.rb_m3u ? "m3u" : "xtreamcodes"));
        // The listener above fires only on a change, so the default is applied here. The listener
        // maps rb_ezserver to "ezserver", rb_m3u to "m3u" and any other id to "xtreamcodes".
        SimplePool.setApiType(this, "xtreamcodes");

        findViewById(R.id.btn_login).setOnClickListener(view -> {
            // The fields are read when the button is clicked, so edits made after onCreate are
            // what gets stored.
            Config.serverUrl = serverField.getText().toString();
            Config.username = usernameField.getText().toString();
            // The user id is the username, so favourites are keyed by the login name.
            Config.userId = Config.username;
            Config.password = passwordField.getText().toString();
            // apply updates the in-memory preferences at once and writes them to disk later.
            sharedPreferences.edit().putString("streamFormat", "ts").apply();
            startActivity(new Intent(this, CategoriesActivity.class));
        });
    }
}
