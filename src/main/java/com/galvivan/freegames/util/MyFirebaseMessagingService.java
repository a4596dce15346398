/*
 * Turns each incoming push message into a system notification that opens MainActivity, as long as
 * the isChecked preference in MyPrefsFile is true or was never set. The notification text is the
 * body of the message's notification part, and the icon depends on the running Android version.
 */
package com.galvivan.freegames.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v7.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.galvivan.freegames.MainActivity;
import com.galvivan.freegames.R;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
	public static final String MY_PREFS_NAME = "MyPrefsFile";
	private static final String TAG = "FCM Service";
	String gplayResource = "checkbox_gplay";
	String steamResource = "checkbox_steam";
	String originResource = "checkbox_origin";
	boolean displayMessage = true;

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		// Get data dan tampilkan notif ke user
		String dataPushNotif = remoteMessage.getData().get("text");

		SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME,
				MODE_PRIVATE);
		boolean isChecked = prefs.getBoolean("isChecked", true);

		if (isChecked) {
			// The body comes from the notification part of the message, not from the data part
			// read above.
			String message = remoteMessage.getNotification().getBody();

			Intent resultIntent = new Intent(this, MainActivity.class);

			boolean gplay = prefs.getBoolean(this.gplayResource, true);
			boolean steam = prefs.getBoolean(this.steamResource, true);
			boolean origin = prefs.getBoolean(this.originResource, true);

			if (displayMessage) {

				 PendingIntent resultPendingIntent =
				 PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				NotificationCompat.Builder mBuilder = (NotificationCompat.Builder) new NotificationCompat.Builder(
						this).setSmallIcon(getNotificationIcon()).setContentTitle("Free games! ").setAutoCancel(true).setContentText(message);
						 mBuilder.setContentIntent(resultPendingIntent);
				// A fixed id means each new message replaces the notification left by the previous
				// one instead of adding another.
				int mNotificationId=1;
				NotificationManager mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			    // Builds the notification and issues it.
			    mNotifyMgr.notify(mNotificationId, mBuilder.build());
			}
		}
	}

	private int getNotificationIcon() {
		// From Lollipop on, a white icon is used; older versions get the launcher icon.
		boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
		return useWhiteIcon ? R.drawable.ic_white : R.mipmap.ic_launcher;
	}

}
