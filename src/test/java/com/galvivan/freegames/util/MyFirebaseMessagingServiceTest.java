/*
 * Feeds messages straight to the service's onMessageReceived, as the push service would, and reads
 * what it posted through Robolectric's notification manager shadow. A delivered message must post
 * one notification with its text that opens MainActivity. A false isChecked flag in the service's
 * preferences must stop it.
 */
package com.galvivan.freegames.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.galvivan.freegames.MainActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);

    private List<Notification> deliver(String body) {
        // The body goes in both as the data's text entry and as the notification body, so the test
        // holds whichever one the service reads.
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("text", body), body));
        return shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void messagePostsANotificationThatOpensTheApp() {
        List<Notification> posted = deliver("Free game today");
        assertEquals(1, posted.size());
        assertEquals("Free game today", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(MainActivity.class.getName(),
                shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void switchedOffPostsNothing() {
        // The flag is written before delivery, so the service sees it on this message.
        service.getSharedPreferences(MyFirebaseMessagingService.MY_PREFS_NAME, 0).edit()
                .putBoolean("isChecked", false).commit();
        assertEquals(0, deliver("Free game today").size());
    }
}
