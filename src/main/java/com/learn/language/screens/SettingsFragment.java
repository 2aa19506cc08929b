/*
 * Shows the general settings from an XML resource and reacts when a value changes. Four
 * preferences share one change listener, which keeps each summary in step with its value,
 * reschedules the daily alarm when the notification time changes, and flags a language change in
 * Preferences. bindPreference attaches that listener and calls it once with the stored value, so
 * summaries are filled when the screen opens. getInstance hands out one shared fragment, and
 * onDestroy clears it.
 */
package com.learn.language.screens;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.language.learnafrikaans.R;
import com.learn.language.helper.AppUtils;
import com.learn.language.helper.Preferences;

public class SettingsFragment extends PreferenceFragmentCompat {

    /**
     * Shared fragment handed out by getInstance; onDestroy sets it back to null.
     */
    private static SettingsFragment instance;
    /**
     * Always returns true, so every new value is accepted and saved.
     */
    private final Preference.OnPreferenceChangeListener
            changeListener = (preference, value) -> {
        String stringValue = value.toString();
        Preferences prefs = new Preferences(getActivity());

        // Check if user has changed the notification time
        if (preference.getKey().equals("notication_time") && !stringValue.equals(prefs.getNotificationTime())) {
            // Cancel the scheduled notifications
            AppUtils.cancelDailyAlarm(requireContext());
            // The value "0" leaves the alarm cancelled with nothing new scheduled; any other value
            // must parse as an int, e.g. "8" schedules with 8, and a non-numeric value makes
            // parseInt throw.
            if (!"0".equals(stringValue)) {
                AppUtils.scheduleDailyAlarm(getActivity(), Integer.parseInt(stringValue));
            }
        }

        // Preference is a listPreference
        if (preference instanceof ListPreference) {
            ListPreference listPreference = (ListPreference) preference;
            // findIndexOfValue returns -1 when no entry matches, and the summary is then cleared.
            int prefIndex = listPreference.findIndexOfValue(stringValue);
            preference.setSummary(prefIndex >= 0 ? listPreference.getEntries()[prefIndex] : null);

            // Mark the language as changed
            if (prefIndex >= 0 && preference.getKey().equals("langue_list") && !stringValue.equals(prefs.getLanguageList())) {
                prefs.setLanguageChanged(true);
            }
        } else {
            // Non-list preferences such as text_size show the raw value, e.g. 14.
            preference.setSummary(stringValue);
        }

        return true;
    };

    /**
     * The first call creates the instance, and every later call returns that same object until it
     * is destroyed.
     */
    public static SettingsFragment getInstance() {
        if (instance == null) {
            instance = new SettingsFragment();
        }
        return instance;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

        setPreferencesFromResource(R.xml.pref_general1, rootKey);

        Preference preference = findPreference("langue_list");
        bindPreference(preference);

        Preference notifPref = findPreference("notication_time");
        bindPreference(notifPref);

        Preference colorPref = findPreference("native_color");
        bindPreference(colorPref);

        Preference textSizePref = findPreference("text_size");
        bindPreference(textSizePref);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A destroyed instance would keep its activity alive and be handed out again
        if (instance == this) {
            instance = null;
        }
    }

    private void bindPreference(Preference preference) {

        // Every key passed from onCreatePreferences must exist in pref_general1, since a null
        // preference would throw here.
        preference.setOnPreferenceChangeListener(changeListener);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(preference.getContext());
        // text_size is read as an int with default 14, and the other keys as strings.
        changeListener.onPreferenceChange(preference, "text_size".equals(preference.getKey()) ?
                pref.getInt(preference.getKey(), 14) :
                pref.getString(preference.getKey(), "")
        );
    }
}
