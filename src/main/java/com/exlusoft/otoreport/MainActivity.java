/*
 * Reads the launch intent first, then builds the home screen from the stored member id and level.
 * The home fragment is added only on a fresh start, and the account is requested through the
 * activity-scoped BannerViewModel. Options menu items reach SideMenuHandler by their resource
 * entry names.
 */
package com.exlusoft.otoreport;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;

import com.exlusoft.otoreport.library.AccountInfo;

import app.home.BannerViewModel;
import app.home.HomeFragment;
import app.home.SideMenuHandler;

/**
 * The start: the home screen of the signed-in member (default shared preferences "idmem" and
 * "level", stored by the sign-in), whose account it loads; the options menu is the side menu.
 * Started with "keluar" it closes; with "logout" it forgets the member, then closes.
 */
public class MainActivity extends FragmentActivity {

    private SideMenuHandler menuHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Both exit extras are checked before anything is built, so a closing launch creates no
        // fragment and sends no request.
        if (getIntent().getBooleanExtra("keluar", false)) {
            finish();
            return;
        }
        if (getIntent().getBooleanExtra("logout", false)) {
            // With both keys removed, the next start reads an empty member id and skips the
            // account request.
            prefs.edit().remove("idmem").remove("level").apply();
            finish();
            return;
        }
        String idmem = prefs.getString("idmem", "");
        // The side menu is given an empty account, not the one loaded later.
        menuHandler = new SideMenuHandler(this, new AccountInfo());
        // After a recreation the fragment manager restores the fragment itself; replacing it again
        // would throw away the restored one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, HomeFragment.newInstance(0, idmem, prefs.getString("level", "")))
                    .commit();
        }
        // With no stored id, the home fragment is still shown but no account request is sent.
        if (!idmem.isEmpty()) {
            // The ViewModel survives recreation, but this line runs on every onCreate, so a
            // rotation fetches the account again.
            new ViewModelProvider(this).get(BannerViewModel.class).loadAccount(idmem);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.side_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // An item declared as @+id/x reaches the handler as the string "x".
        menuHandler.openMenu(getResources().getResourceEntryName(item.getItemId()));
        return true;
    }
}
