/*
 * Joins two sources into one LiveData: the account fetched by loadAccount and the hide flag in the
 * default shared preferences. Both a server answer and a change of the flag end in emit(), which
 * reads the latest account and the flag together, so whichever arrives last decides what observers
 * see. The preference listener is registered in the constructor and removed in onCleared.
 */
package app.home;

import android.app.Application;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.preference.PreferenceManager;

import com.exlusoft.otoreport.library.AccountInfo;
import com.exlusoft.otoreport.network.Api;
import com.exlusoft.otoreport.network.ApiCallback;

import org.json.JSONObject;

import request.HttpRequester;

/**
 * Holds the member's account loaded from the server and emits it, with the balance masked while
 * the member has chosen to hide it (BalanceViewModel); a change of that choice emits it again.
 */
public class BannerViewModel extends AndroidViewModel {

    private final MutableLiveData<AccountInfo> accountInfo = new MutableLiveData<>();
    private final SharedPreferences prefs;
    /**
     * Starts as an empty account, so emit() never sees null. It is volatile because the server
     * callback writes it on a background thread while preference changes call emit() on the main
     * thread.
     */
    private volatile AccountInfo account = new AccountInfo();

    // Held here: the preferences keep only a weak reference to their listeners.
    private final SharedPreferences.OnSharedPreferenceChangeListener hideListener = (changed, key) -> {
        // Changes to other keys in the same preferences are ignored.
        if (BalanceViewModel.HIDE_BALANCE.equals(key)) emit();
    };

    public BannerViewModel(@NonNull Application application) {
        super(application);
        prefs = PreferenceManager.getDefaultSharedPreferences(application);
        prefs.registerOnSharedPreferenceChangeListener(hideListener);
    }

    public LiveData<AccountInfo> getAccountInfo() {
        return accountInfo;
    }

    /** Loads the member's account from the server and emits it. */
    public void loadAccount(String idmem) {
        HttpRequester.fetchAccount(idmem, new ApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // Called first because HttpRequester leaves the connection open until the callback
                // releases it on this same thread.
                Api.finishRequest();
                // Only a successful answer replaces the account; on error the previous value stays
                // and nothing is emitted.
                account = new AccountInfo(response);
                emit();
            }

            @Override
            public void onError(String message) {
                Api.finishRequest();
            }
        });
    }

    // Posted, so a tap that toggles the balance has finished before the new value is shown.
    private void emit() {
        // Read into a local so that the check and the posted value come from the same account even
        // if a newer answer lands in between.
        AccountInfo current = account;
        // Masking needs both the member's choice and the account's own permission; e.g. with the
        // flag true but "bisasembunyi" false or missing, the real balance is shown.
        boolean hide = prefs.getBoolean(BalanceViewModel.HIDE_BALANCE, false) && current.canHideBalance();
        // postValue works from any thread; several posts before the main thread runs deliver only
        // the last one.
        accountInfo.postValue(hide ? current.masked() : current);
    }

    @Override
    protected void onCleared() {
        prefs.unregisterOnSharedPreferenceChangeListener(hideListener);
    }
}
