/*
 * Shows a preference screen built from an XML resource; the framework writes each value the member
 * changes to the default shared preferences.
 */
package com.exlusoft.otoreport;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Where the member sets the settings gate: "gunakanfingerprint", "gunakanapplock" and
 * "setpassword" in the default shared preferences (res/xml/settings.xml).
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
    }
}
