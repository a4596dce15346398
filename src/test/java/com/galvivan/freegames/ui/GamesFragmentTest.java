/*
 * Checks the games list. It must show one row per bundled offer, show a countdown text and style
 * for far, near and unknown end dates, and drop the offers of an unchecked platform. A shown row's
 * countdown must follow edits to its entry and stop once the list leaves. countdown overwrites an
 * entry's end date with one a given time ahead in UTC, then renders that row.
 */
package com.galvivan.freegames.ui;

import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galvivan.freegames.MainActivity;
import com.galvivan.freegames.R;
import com.galvivan.freegames.Screens;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.HashMap;
import java.util.Scanner;
import java.util.TimeZone;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GamesFragmentTest {

    /**
     * A field initializer, and JUnit makes a new instance per test, so each test gets a fresh
     * activity.
     */
    MainActivity activity = Screens.start();

    private ListView list;

    /**
     * Choosing the games screen again builds a new fragment, which rereads the settings. list
     * keeps the ListView for tests that need its laid-out rows.
     */
    private ListAdapter shownGames() {
        list = (ListView) Screens.choose(activity, R.id.nav_games).getView();
        return list.getAdapter();
    }

    @SuppressWarnings("unchecked")
    private TextView countdown(ListAdapter games, int position, long msAhead) {
        // A msAhead of zero leaves the entry's shipped end date untouched.
        if (msAhead > 0) {
            // Written in this pattern and in UTC, the date must be read back the same way by the
            // adapter for the countdown to come out right.
            SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            utc.setTimeZone(TimeZone.getTimeZone("UTC"));
            ((HashMap<String, String>) games.getItem(position))
                    .put("datefinish", utc.format(new Date(System.currentTimeMillis() + msAhead)));
        }
        TextView date = (TextView) games.getView(position, null, null).findViewById(R.id.dateExpire);
        // Idling lets anything the adapter posted while binding run before the text is read.
        shadowOf(getMainLooper()).idle();
        return date;
    }

    @Test
    public void listsEveryOfferWithItsCountdownForTheCheckedPlatforms() throws Exception {
        ListAdapter games = shownGames();
        int shipped = new JSONArray(new Scanner(activity.getAssets().open("games.json"), "UTF-8")
                .useDelimiter("\\A").next()).length();
        assertEquals(shipped, games.getCount());

        // 3 * 86400000 ms is three days. Some milliseconds pass before the text is made, so the
        // day count may read 2 or 3.
        assertTrue(countdown(games, 0, 3 * 86400000L).getText().toString().matches("[23] \\| \\d\\d:\\d\\d:\\d\\d"));
        // Two hours ahead reads 01 or 02 hours with no day part, and a date this near is drawn in
        // red bold.
        TextView soon = countdown(games, 2, 2 * 3600000L);
        assertTrue(soon.getText().toString().matches("0[12]:\\d\\d:\\d\\d"));
        assertEquals(Color.RED, soon.getCurrentTextColor());
        assertEquals(Typeface.BOLD, soon.getTypeface().getStyle());
        // Relies on the shipped second offer carrying an end date that can't be counted down,
        // which shows as N / A.
        assertEquals("N / A", countdown(games, 1, 0).getText().toString());

        activity.getSharedPreferences(SettingsFragment.MY_PREFS_NAME, 0).edit()
                .putBoolean("checkbox_steam", false).commit();
        games = shownGames();
        // Assumes at least one shipped offer is not for Steam. Steam rows are recognised by
        // steam.png in the map's text.
        assertTrue(games.getCount() > 0);
        for (int i = 0; i < games.getCount(); i++) {
            assertFalse(games.getItem(i).toString().contains("steam.png"));
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aShownRowCountsDownItsCurrentEntryUntilTheEndOrUntilItLeaves() {
        ListAdapter games = shownGames();
        // Takes the row already laid out, so the test watches the view the adapter keeps updating
        // rather than a fresh one from getView.
        TextView first = (TextView) list.getChildAt(0).findViewById(R.id.dateExpire);
        ((HashMap<String, String>) games.getItem(0)).put("datefinish", "NA");
        ((BaseAdapter) games).notifyDataSetChanged();
        // Three seconds let the row's ticking update run a few times after the change.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("N / A", first.getText().toString());

        ((HashMap<String, String>) games.getItem(0)).put("datefinish", "2020-01-01 00:00:00");
        ((BaseAdapter) games).notifyDataSetChanged();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        // A date in the past counts down no further and shows all zeros.
        assertEquals("00:00:00", first.getText().toString());
        Screens.choose(activity, R.id.nav_settings);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Once the settings screen replaces the list, no task stays scheduled on the main looper,
        // so the row's ticking ended with it.
        assertEquals(Duration.ZERO, shadowOf(getMainLooper()).getNextScheduledTaskTime());
    }
}
