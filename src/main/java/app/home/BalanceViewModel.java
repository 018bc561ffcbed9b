/*
 * Flips one boolean in the default shared preferences and keeps no other state; any screen
 * listening on that key, as BannerViewModel does, reacts to the write.
 */
package app.home;

import android.app.Application;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.preference.PreferenceManager;

/**
 * Hides or shows the balance: the choice is a flag in the default shared preferences, which
 * BannerViewModel follows.
 */
public class BalanceViewModel extends AndroidViewModel {

    static final String HIDE_BALANCE = "sembunyikansaldo";

    public BalanceViewModel(@NonNull Application application) {
        super(application);
    }

    public void toggleBalance() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplication());
        // A flag that was never set reads as false, so the first toggle hides the balance; apply()
        // updates the in-memory value and notifies listeners at once, and saves to disk later.
        prefs.edit().putBoolean(HIDE_BALANCE, !prefs.getBoolean(HIDE_BALANCE, false)).apply();
    }
}
