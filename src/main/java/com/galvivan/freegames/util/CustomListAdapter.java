/*
 * Supplies a list view with game rows, each a string map read by the keys name, datefinish, image
 * and platform. The full list stays in data, while count, item lookup and row binding all read
 * filteredData. filteredData starts as the same list and is replaced by filter with the rows whose
 * platform image URL names a selected platform. Binding a row with a finish date starts a
 * mUpdateClockTask countdown, and a per-binding tag on the date view lets earlier countdowns on a
 * recycled view notice and stop.
 */
package com.galvivan.freegames.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivan.freegames.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class CustomListAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	private ArrayList<HashMap<String, String>> filteredData;
	Context ctx;

	private static LayoutInflater inflater = null;
	// counts the rows bound, so that each binding gets its own tag
	private int binds;
	final int stub_id = R.drawable.no_image;

	public CustomListAdapter(Activity a, ArrayList<HashMap<String, String>> d,
			Context context) {
		activity = a;
		data = d;
		// Sharing one list until the first filter call means every row is shown at first.
		filteredData = d;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ctx = context;

	}

	public int getCount() {
		return filteredData.size();
	}

	public Object getItem(int position) {
		return filteredData.get(position);
	}

	public long getItemId(int position) {
		// The id is just the position in the filtered list, so it changes when the filter changes.
		return position;
	}


	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (convertView == null) {
			vi = inflater.inflate(R.layout.list_item, null);
		}

		TextView name = (TextView) vi.findViewById(R.id.name); // title
		TextView dateTV = (TextView) vi.findViewById(R.id.dateExpire);
		ImageView thumb_image = (ImageView) vi.findViewById(R.id.img); // thumb
		ImageView thumb_platform = (ImageView) vi.findViewById(R.id.platform);
		HashMap<String, String> game = filteredData.get(position);
		name.setText(game.get("name"));

		// the tag lets a running countdown detect that this view was bound again
		dateTV.setTag(++binds);
		if (!game.get("datefinish").equals("NA")) {

			Handler mClockHandler = new Handler();

			// The task keeps ticking only while this view's tag still equals this binding's, so it
			// stops once the view is bound again, to this row or another.
			mUpdateClockTask mClock = new mUpdateClockTask(dateTV, dateTV.getTag().toString(), game.get("datefinish"), position);
			mClockHandler.post(mClock);

		} else {
			// A recycled view may still carry the red bold style a countdown gave it, so the plain
			// style is restored here.
			dateTV.setText("N / A");
			dateTV.setTextColor(Color.BLACK);
			dateTV.setTypeface(null, Typeface.NORMAL);
		}

		Picasso.with(ctx).load(game.get("image")).into(thumb_image);
		Picasso.with(ctx).load(game.get("platform")).into(thumb_platform);

		return vi;
	}


	public void filter(boolean showAndroid, boolean showSteam,
			boolean showOrigin) {
		// Building a new list leaves data untouched; the else-if chain adds each row at most once,
		// and with all three flags false the list ends empty.
		filteredData = new ArrayList<HashMap<String, String>>();
		for (final HashMap<String, String> valueHashMap : this.data) {
			if (showAndroid && isAndroidPlatform(valueHashMap)) {
				this.filteredData.add(valueHashMap);
			} else if (showSteam && isSteamPlatform(valueHashMap)) {
				this.filteredData.add(valueHashMap);
			} else if (showOrigin && isOriginPlatform(valueHashMap)) {
				this.filteredData.add(valueHashMap);
			}

		}
		this.notifyDataSetChanged();
	}

	public boolean isAndroidPlatform(final HashMap<String, String> valueHashMap) {
		boolean isAndroidPlatform = false;
		final String platform = valueHashMap.get("platform");
		// The platform value is the icon URL also loaded at the end of getView, so a row whose URL
		// ends in steam.png matches the Steam check, and a row without a platform key matches
		// none.
		if (platform != null && platform.indexOf("android.png") != -1) {
			isAndroidPlatform = true;
		}
		return isAndroidPlatform;
	}

	public boolean isSteamPlatform(final HashMap<String, String> valueHashMap) {
		boolean isSteamPlatform = false;
		final String platform = valueHashMap.get("platform");

		if (platform != null && platform.indexOf("steam.png") != -1) {
			isSteamPlatform = true;
		}
		return isSteamPlatform;
	}

	public boolean isOriginPlatform(final HashMap<String, String> valueHashMap) {
		boolean isOriginPlatform = false;
		final String platform = valueHashMap.get("platform");
		if (platform != null && platform.indexOf("origin.png") != -1) {
			isOriginPlatform = true;
		}
		return isOriginPlatform;
	}
}
