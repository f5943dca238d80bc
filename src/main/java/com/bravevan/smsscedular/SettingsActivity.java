package com.bravevan.smsscedular;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The date and time format of the schedule list: the preference "prefSyncFrequency" that
 * Utils.getDateTime reads.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
