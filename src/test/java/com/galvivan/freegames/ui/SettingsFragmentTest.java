/*
 * Checks that toggling the Steam checkbox stores its flag under checkbox_steam and subscribes or
 * unsubscribes the steam topic in FirebaseMessaging's topic set. Also checks that the box's state
 * survives leaving and reopening the settings screen.
 */
package com.galvivan.freegames.ui;

import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.widget.ListView;

import com.galvivan.freegames.MainActivity;
import com.galvivan.freegames.R;
import com.galvivan.freegames.Screens;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    MainActivity activity = Screens.start();

    /** Clicks the Steam row of the settings shown now and returns its checkbox. */
    private CheckBoxPreference clickSteam() {
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        // Row 1 is Steam. performItemClick goes through the list's click path, which toggles the
        // preference as a tap would.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        return (CheckBoxPreference) list.getAdapter().getItem(1);
    }

    @Test
    public void steamCheckboxStoresItsFlagAndTopic() {
        Set<String> topics = FirebaseMessaging.getInstance().getSubscribedTopics();
        SharedPreferences prefs = activity.getSharedPreferences(SettingsFragment.MY_PREFS_NAME, 0);
        Screens.choose(activity, R.id.nav_settings);

        // The box starts checked by default, so the first click turns it off.
        assertFalse(clickSteam().isChecked());
        // The default true is the opposite of the expected value, so this passes only if false was
        // actually stored.
        assertFalse(prefs.getBoolean("checkbox_steam", true));
        assertFalse(topics.contains("steam"));

        Screens.choose(activity, R.id.nav_games);
        // Reopening builds a new settings fragment, so the box state read next must come from the
        // stored flag.
        Screens.choose(activity, R.id.nav_settings);
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        assertFalse(((CheckBoxPreference) list.getAdapter().getItem(1)).isChecked());

        assertTrue(clickSteam().isChecked());
        // The default false is again the opposite of the expected value, so only a stored true
        // passes.
        assertTrue(prefs.getBoolean("checkbox_steam", false));
        assertTrue(topics.contains("steam"));
    }
}
