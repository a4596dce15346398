/*
 * Formats the time left until a fixed date as a day count and a clock, writes it into one text
 * view and reschedules itself each second through its own handler. Colour and weight mark whether
 * less than a day remains.
 */
package com.galvivan.freegames.util;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Redraws a countdown to dateStop once per second for as long as its view keeps the same tag and
 * stays on screen, until dateStop has passed.
 */
public class mUpdateClockTask implements Runnable {

	final Handler mClockHandler = new Handler();
	private TextView dateTV;
	String tag;
	String dateStop;
	int position;

	public mUpdateClockTask(TextView tv, String tag, String dateStop,
			int position) {
		dateTV = tv;
		this.tag = tag;
		this.dateStop = dateStop;
		this.position = position;
	}

	public void run() {

		if (dateTV.getTag().toString().equals(tag)) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
			// Now is written as UTC text and parsed back by the same plain formatter as dateStop,
			// so the two are compared as wall-clock times with dateStop taken as UTC.
			String dateStart = sdf.format(new Date());

			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			Date d1 = null;
			Date d2 = null;

			try {
				d1 = format.parse(dateStart);
				d2 = format.parse(dateStop);

			} catch (ParseException e) {
				e.printStackTrace();
			}

			// in milliseconds
			long diff = d2.getTime() - d1.getTime();
			// a passed dateStop shows as zero
			diff = Math.max(diff, 0);

			long diffSeconds = diff / 1000 % 60;

			String diffSecondsT = String.format("%02d", diffSeconds);

			long diffMinutes = diff / (60 * 1000) % 60;

			String diffMinutesT = String.format("%02d", diffMinutes);

			long diffHours = diff / (60 * 60 * 1000) % 24;

			String diffHoursT = String.format("%02d", diffHours);

			// For 90061000 ms this gives 1 day, 1 hour, 1 minute and 1 second, shown as 1 |
			// 01:01:01.
			long diffDays = diff / (24 * 60 * 60 * 1000);

			dateTV.setText(diffDays + " | " + diffHoursT + ":" + diffMinutesT
					+ ":" + diffSecondsT);
			// Under a day the day count is dropped, so 3723000 ms shows as 01:02:03 in red bold.
			if (diffDays < 1) {

				dateTV.setTextColor(Color.RED);
				dateTV.setTypeface(null, Typeface.BOLD);
				dateTV.setText(diffHoursT + ":" + diffMinutesT + ":"
						+ diffSecondsT);
			} else
				dateTV.setTextColor(Color.BLACK);

			// Rescheduling stops at zero or once the view is detached, and the tag check above
			// ends it when the view is bound again.
			if (diff > 0 && ViewCompat.isAttachedToWindow(dateTV))
				mClockHandler.postDelayed(this, 1000);

		}
	}

}
