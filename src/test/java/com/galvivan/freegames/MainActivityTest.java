/*
 * Checks that the drawer swaps in each screen, sets the title and marks its item. Also checks that
 * starting the app subscribes to exactly the topics whose settings flags are on, read from
 * FirebaseMessaging's topic set.
 */
package com.galvivan.freegames;

import android.preference.CheckBoxPreference;
import android.view.Menu;
import android.widget.ListView;

import com.galvivan.freegames.ui.GamesFragment;
import com.galvivan.freegames.ui.SendPromotionFragment;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void drawerShowsEachScreenAndMarksIt() {
        MainActivity activity = Screens.start();
        Menu menu = MainActivity.navigationView.getMenu();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_fragment) instanceof GamesFragment);
        // GamesFragment.onResume has already marked this item, since Screens.start idles the
        // looper.
        assertTrue(menu.getItem(0).isChecked());

        assertTrue(Screens.choose(activity, R.id.nav_promotion) instanceof SendPromotionFragment);
        assertEquals(activity.getString(R.string.titleSendPromotion), activity.getSupportActionBar().getTitle());
        assertTrue(menu.getItem(1).isChecked());

        Screens.choose(activity, R.id.nav_settings);
        ListView preferences = (ListView) activity.findViewById(android.R.id.list);
        // The settings screen lists three checkbox preferences, one per platform.
        assertEquals(3, preferences.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            assertTrue(preferences.getAdapter().getItem(i) instanceof CheckBoxPreference);
        }
        assertTrue(menu.getItem(2).isChecked());
    }

    @Test
    public void startSubscribesToTheTopicsLeftChecked() {
        Set<String> topics = FirebaseMessaging.getInstance().getSubscribedTopics();
        // The set outlives each start and may hold earlier subscriptions, so it is cleared to see
        // only what this start adds.
        topics.clear();
        Screens.start();
        assertEquals(new HashSet<String>(Arrays.asList("gplay", "steam", "origin")), topics);

        // MyPrefsFile is written by name here; it must equal SettingsFragment.MY_PREFS_NAME for
        // the activity to read the flag.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", 0).edit()
                .putBoolean("checkbox_origin", false).commit();
        topics.clear();
        Screens.start();
        // With origin now false, the loop in onCreate skips it. Nothing unsubscribes it, which is
        // why the set was cleared first.
        assertEquals(new HashSet<String>(Arrays.asList("gplay", "steam")), topics);
    }
}
