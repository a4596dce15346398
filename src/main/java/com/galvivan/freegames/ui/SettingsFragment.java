/*
 * Shows the settings screen, whose content is a preference list of three checkboxes, one each for
 * the gplay, steam and origin notification topics. The outer support fragment inflates a layout,
 * puts the inner PreferenceFragment into the content_fragment container through the activity's
 * framework fragment manager, and empties that container when its own view is destroyed. Each
 * checkbox starts from a boolean stored in the MyPrefsFile shared preferences, defaulting to true,
 * and each change writes the new state back there and subscribes to or unsubscribes from the
 * matching Firebase Cloud Messaging topic.
 */
package com.galvivan.freegames.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.messaging.FirebaseMessaging;
import com.galvivan.freegames.MainActivity;
import com.galvivan.freegames.R;

public class SettingsFragment extends Fragment {

    View rootView;
    /**
     * Shared-preferences file holding one boolean per checkbox key; read in onCreate and written
     * by saveChecked.
     */
    public static final String MY_PREFS_NAME = "MyPrefsFile";

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState){

        rootView = inflater.inflate(R.layout.fragment_settings,container, false);

        //Change toolbar title
        getActivity().setTitle(getActivity().getApplicationContext()
                .getResources().getString(R.string.titleSettings));

        // MyPreferenceFragment is a framework android.preference fragment, so it is added through
        // the activity's getFragmentManager rather than this support fragment's manager.
        getActivity().getFragmentManager().beginTransaction()
                    .replace(R.id.content_fragment, new MyPreferenceFragment())
                    .commit();

        return rootView;

    }

    @Override
    public void onResume() {
        super.onResume();
        //Set this fragment as active in the toolbar
        MainActivity.setNavigationItem(2);
    }

    @Override
    public void onDestroyView() {
        // Clears every child view of the content_fragment container, including the preference
        // list's view, before this fragment's own view is torn down.
        ViewGroup mContainer = (ViewGroup)getActivity().findViewById(R.id.content_fragment);
        mContainer.removeAllViews();
        super.onDestroyView();
    }

    public static class MyPreferenceFragment extends PreferenceFragment{

        CheckBoxPreference checkboxGPlay;
        /**
         * Key names used in MyPrefsFile; their values equal the preference keys looked up below.
         */
        String gplayResource = "checkbox_gplay";
        CheckBoxPreference checkboxSteam;
        String steamResource = "checkbox_steam";
        CheckBoxPreference checkboxOrigin;
        String originResource = "checkbox_origin";


        @Override
        public void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);

            addPreferencesFromResource(R.xml.preferences);

            //Change toolbar title
            getActivity().setTitle(getActivity().getApplicationContext()
                    .getResources().getString(R.string.titleSettings));

            checkboxGPlay = (CheckBoxPreference) getPreferenceManager().findPreference("checkbox_gplay");
            checkboxSteam = (CheckBoxPreference) getPreferenceManager().findPreference("checkbox_steam");
            checkboxOrigin = (CheckBoxPreference) getPreferenceManager().findPreference("checkbox_origin");

            // The stored value is applied to each checkbox, and a key that was never saved reads
            // as true.
            SharedPreferences prefs = getActivity().getSharedPreferences(MY_PREFS_NAME, Activity.MODE_PRIVATE);
            Boolean gplaychecked = prefs.getBoolean(gplayResource, true);
            checkboxGPlay.setChecked(gplaychecked);

            // onPreferenceChange runs before the checkbox takes the new value, so isChecked still
            // gives the old state: unchecked means it is being checked, which saves true and
            // subscribes to the gplay topic; checked means it is being cleared, which saves false
            // and unsubscribes. newValue is not read, and returning true lets the change apply.
            checkboxGPlay.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    saveChecked(gplayResource, !checkboxGPlay.isChecked());
                    if(!checkboxGPlay.isChecked()){
                        saveChecked(gplayResource, true);
                        FirebaseMessaging.getInstance().subscribeToTopic("gplay");

                    }else{
                        saveChecked(gplayResource, false);
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("gplay");
                    }

                    return true;
                }
            });

            Boolean steamchecked = prefs.getBoolean(steamResource, true);
            checkboxSteam.setChecked(steamchecked);

            // Same flow as the gplay checkbox, using the steam key and topic.
            checkboxSteam.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    saveChecked(steamResource,!checkboxSteam.isChecked());
                    if(!checkboxSteam.isChecked()){
                        saveChecked(steamResource, true);
                        FirebaseMessaging.getInstance().subscribeToTopic("steam");

                    }else{
                        saveChecked(steamResource, false);
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("steam");
                    }

                    return true;
                }
            });

            Boolean originchecked = prefs.getBoolean(originResource, true);
            checkboxOrigin.setChecked(originchecked);

            // Same flow as the gplay checkbox, using the origin key and topic.
            checkboxOrigin.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    saveChecked(originResource,!checkboxOrigin.isChecked());
                    if(!checkboxOrigin.isChecked()){
                        saveChecked(originResource, true);
                        FirebaseMessaging.getInstance().subscribeToTopic("origin");

                    }else{
                        saveChecked(originResource, false);
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("origin");
                    }

                    return true;
                }
            });
        }

        /**
         * Stores one boolean under the given key in MyPrefsFile; commit writes synchronously on
         * the calling thread.
         */
        private void saveChecked(String name, boolean b){
            SharedPreferences.Editor editor = getActivity().getSharedPreferences(MY_PREFS_NAME, Activity.MODE_PRIVATE).edit();
            editor.putBoolean(name, b);
            editor.commit();
        }
    }
}
