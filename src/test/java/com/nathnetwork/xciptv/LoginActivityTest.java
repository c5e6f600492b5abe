/*
 * Robolectric tests of LoginActivity. They check the API type applied in onCreate, the effects of
 * choosing M3U in the radio group, and that a login click stores the account and stream format and
 * then opens the categories screen.
 */
package com.nathnetwork.xciptv;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.RadioGroup;

import app.launch.LaunchArgs;

import com.brstore.belone.R;
import com.nathnetwork.xciptv.util.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * JUnit creates a new test instance for each test method, so each test gets a freshly set up
     * activity.
     */
    private final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

    @Test
    public void choosingAnotherApiTypeSetsLabelServerAndPanel() {
        // The setApiType("xtreamcodes") call in onCreate has already recorded the panel in
        // Config.whichPanel.
        assertEquals("xtreamcodes", Config.whichPanel);
        ((RadioGroup) activity.findViewById(R.id.rg_api_type)).check(R.id.rb_m3u);
        // Checking rb_m3u fires the listener with "m3u". As asserted here, that sets the label,
        // fills the server field with LaunchArgs.m3uStreamAddress(), and records "m3u" in both
        // Config and the preferences.
        assertEquals("M3U stream address", activity.apiTypeLabel.getText().toString());
        assertEquals(LaunchArgs.m3uStreamAddress(), LoginActivity.serverField.getText().toString());
        assertEquals("m3u", Config.whichPanel);
        assertEquals("m3u", activity.sharedPreferences.getString("whichPanel", null));
    }

    @Test
    public void loginStoresAccountAndStreamFormatThenOpensCategories() {
        // serverField is static, so it is reached through the class.
        LoginActivity.serverField.setText("http://localhost:8000");
        ((EditText) activity.findViewById(R.id.edt_username)).setText("alice");
        ((EditText) activity.findViewById(R.id.edt_password)).setText("secret");
        activity.findViewById(R.id.btn_login).performClick();
        // The username is stored twice, once as username and once as userId.
        assertEquals("http://localhost:8000 alice alice secret",
                String.join(" ", Config.serverUrl, Config.username, Config.userId, Config.password));
        // Read through the same SharedPreferences object, so the value from apply is visible at
        // once.
        assertEquals("ts", activity.sharedPreferences.getString("streamFormat", null));
        assertEquals(CategoriesActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
