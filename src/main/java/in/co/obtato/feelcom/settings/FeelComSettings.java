/*
 * Fills in each top-level preference's summary once when the screen is created. It then listens
 * for changes only between onResume and onPause, so summaries follow edits while the screen is
 * visible. When its view is created, it records itself in SimpleGlobals as the current fragment,
 * moves the previous current class into the parent slot, and titles the activity toolbar.
 */
package in.co.obtato.feelcom.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.RingtonePreference;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import in.co.obtato.application.MainActivity;
import in.co.obtato.chsbyelaws.R;
import in.co.obtato.feelcom.statics.SimpleGlobals;

/**
 * Settings screen built from R.xml.preferences. It shows each preference's value as its summary,
 * and keeps it in line with a changed value.
 */
public class FeelComSettings extends PreferenceFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    public MainActivity activity;
    View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
        // Only direct children of the preference screen are visited. A category's key matches none
        // of the types in updatePreference, so preferences nested inside categories get no summary
        // from this loop.
        for (int i = 0; i < getPreferenceScreen().getPreferenceCount(); i++) {
            updatePreference(getPreferenceScreen().getPreference(i).getKey());
        }
    }

    // invoked when this screen is displayed
    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause tie the listener to the visible period, so
        // changes made while the screen is paused leave summaries untouched.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override // called when this screen is no longer displayed
    public void onPause() {
        super.onPause();
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    // called when the user changes the app's preferences
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        updatePreference(key);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Reference to the activity
        activity = (MainActivity) getActivity();

        // Update current class
        SimpleGlobals.parentFragmentClass = SimpleGlobals.currentFragmentClass;
        // Order matters: the old current class must be copied into parentFragmentClass before
        // currentFragmentClass is overwritten with this class, or the parent would be lost.
        SimpleGlobals.currentFragmentClass = this.getClass().getCanonicalName();

        // Setting the title of the Toolbar
        activity.toolbar.setTitle("Settings");

        return view;
    }

    /**
     * A list preference shows the label of its selected entry, and a text preference shows its
     * stored text. A ringtone preference shows its own title. Any other type, or an unknown key
     * for which findPreference returns null and every instanceof fails, is left as it was.
     */
    private void updatePreference(String key) {

        Preference preference = findPreference(key);

        if (preference instanceof ListPreference) {
            ListPreference listPreference = (ListPreference) preference;
            preference.setSummary(listPreference.getEntry());
        } else if (preference instanceof EditTextPreference) {
            EditTextPreference editPreference = (EditTextPreference) preference;
            preference.setSummary(editPreference.getText());
        } else if (preference instanceof RingtonePreference) {
            RingtonePreference alarmPreference = (RingtonePreference) preference;
            alarmPreference.setSummary(alarmPreference.getTitle());
        }
    }
}
