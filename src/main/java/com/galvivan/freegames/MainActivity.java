/*
 * Sets up the app's single activity. A drawer, opened from the toolbar's home button, swaps one of
 * three fragments into the content container. At every creation the activity also subscribes to
 * the push topics whose settings checkboxes are on. The navigation view sits in a static field so
 * each fragment can mark its own drawer item from onResume through setNavigationItem, which only
 * works once onCreate has run. The first screen is added only on a fresh start; after a recreation
 * the fragment manager restores the screen shown before.
 */
package com.galvivan.freegames;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.galvivan.freegames.ui.GamesFragment;
import com.galvivan.freegames.ui.SendPromotionFragment;
import com.galvivan.freegames.ui.SettingsFragment;
import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Holds the screens in R.id.content_fragment and the drawer that switches between them.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Static so setNavigationItem can reach it without an instance. It holds the view of the most
     * recently created activity and stays null until onCreate has run.
     */
    static NavigationView navigationView;

    DrawerLayout drawerLayout;
    ActionBarDrawerToggle drawerToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //Open the drawer from the toolbar's home button
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        // syncState draws the toggle's icon to match whether the drawer is open or closed right
        // now.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        drawerToggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                drawerLayout.closeDrawers();
                showScreen(item.getItemId());
                return true;
            }
        });

        // Every topic left checked in the settings (all of them on a fresh install) gets its pushes
        SharedPreferences prefs = getSharedPreferences(SettingsFragment.MY_PREFS_NAME, MODE_PRIVATE);
        for (String topic : new String[]{"gplay", "steam", "origin"}) {
            // Keys are built as checkbox_ plus the topic, for example checkbox_origin, so they
            // must match the keys the settings screen writes. A topic whose box is off is only
            // skipped here, not unsubscribed.
            if (prefs.getBoolean("checkbox_" + topic, true)) {
                FirebaseMessaging.getInstance().subscribeToTopic(topic);
            }
        }

        // On a recreation the fragment manager restores the screen that was showing, and a fresh
        // GamesFragment here would replace it.
        if (savedInstanceState == null) {
            showScreen(R.id.nav_games);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle takes the home button press to open or close the drawer; any other item falls
        // through to the default handling.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    /**
     * Any id that is not promotion or settings, nav_games included, falls to GamesFragment. Each
     * call builds a new fragment and replaces whatever is in content_fragment without adding to
     * the back stack, so Back leaves the activity instead of returning to the previous screen.
     */
    private void showScreen(int itemId) {
        Fragment fragment;
        switch (itemId) {
            case R.id.nav_promotion:
                fragment = new SendPromotionFragment();
                break;
            case R.id.nav_settings:
                fragment = new SettingsFragment();
                break;
            default:
                fragment = new GamesFragment();
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_fragment, fragment)
                .commit();
    }

    /**
     * Marks the drawer item of the screen being shown: 0 games, 1 send promotion, 2 settings.
     */
    public static void setNavigationItem(int position) {
        // The position is a menu index, not an item id; an index past the menu's size throws from
        // getItem.
        navigationView.getMenu().getItem(position).setChecked(true);
    }
}
