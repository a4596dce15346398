/*
 * Reads the offers from the bundled JSON file into maps and hands them to CustomListAdapter. The
 * adapter then drops offers of platforms switched off in the settings before the list shows them.
 * Each time the fragment resumes, it marks the first drawer item. If the file can't be read or
 * parsed, the list comes out empty or stops at the last offer read.
 */
package com.galvivan.freegames.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galvivan.freegames.MainActivity;
import com.galvivan.freegames.R;
import com.galvivan.freegames.util.CustomListAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Scanner;

/**
 * The free game offers shipped in assets/games.json, each with its countdown, for the platforms
 * left checked in the settings.
 */
public class GamesFragment extends Fragment {

    /**
     * The layout's root must be the ListView itself, because it is cast and returned as the
     * fragment's view.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState){
        ListView rootView = (ListView) inflater.inflate(R.layout.fragment_games, container, false);

        //Change toolbar title
        getActivity().setTitle(getActivity().getApplicationContext()
                .getResources().getString(R.string.titleGames));

        CustomListAdapter adapter = new CustomListAdapter(getActivity(), readGames(), getActivity());
        // A flag that was never saved counts as checked, as in the settings
        SharedPreferences prefs = getActivity().getSharedPreferences(SettingsFragment.MY_PREFS_NAME, Activity.MODE_PRIVATE);
        // The three flags go to filter in the order gplay, steam, origin.
        adapter.filter(prefs.getBoolean("checkbox_gplay", true),
                prefs.getBoolean("checkbox_steam", true),
                prefs.getBoolean("checkbox_origin", true));
        rootView.setAdapter(adapter);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        //Set this fragment as active in the toolbar
        MainActivity.setNavigationItem(0);
    }

    /**
     * One map per offer, with the keys the adapter reads.
     */
    private ArrayList<HashMap<String, String>> readGames() {
        ArrayList<HashMap<String, String>> games = new ArrayList<HashMap<String, String>>();
        try {
            Scanner scanner = new Scanner(getActivity().getAssets().open("games.json"), "UTF-8");
            // \A matches only at the start of input, so next() returns the whole file as one
            // token.
            JSONArray array = new JSONArray(scanner.useDelimiter("\\A").next());
            scanner.close();
            for (int i = 0; i < array.length(); i++) {
                JSONObject game = array.getJSONObject(i);
                HashMap<String, String> map = new HashMap<String, String>();
                for (String key : new String[]{"name", "datefinish", "image", "platform"}) {
                    // getString throws JSONException when a key is absent, which ends the loop:
                    // offers read before it stay and the rest are dropped.
                    map.put(key, game.getString(key));
                }
                games.add(map);
            }
        } catch (IOException | JSONException e) {
            // Errors are only logged, and the method still returns whatever it read so far.
            e.printStackTrace();
        }
        return games;
    }
}
