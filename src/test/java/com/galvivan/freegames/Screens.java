/*
 * Test helpers that create MainActivity through its full lifecycle and drive the drawer. They idle
 * the main looper after each step, so posted fragment transactions and callbacks have run before
 * the caller reads views.
 */
package com.galvivan.freegames;

import android.support.v4.app.Fragment;

import org.robolectric.Robolectric;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a user would and picks its screens from the drawer.
 */
public class Screens {

    public static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    public static Fragment choose(MainActivity activity, int itemId) {
        // Performs the item as if it were tapped, which reaches the listener set in
        // MainActivity.onCreate.
        MainActivity.navigationView.getMenu().performIdentifierAction(itemId, 0);
        shadowOf(getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_fragment);
    }
}
