package com.exlusoft.otoreport;

import static com.exlusoft.otoreport.HomeScreenTest.describe;
import static com.exlusoft.otoreport.HomeScreenTest.nextStarted;
import static com.exlusoft.otoreport.HomeScreenTest.start;
import static com.exlusoft.otoreport.StubServerProcess.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.preference.PreferenceManager;

import com.exlusoft.otoreport.library.setting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SideMenuTest {

    @Before
    public void noServer() throws Exception {
        setting.server = "http://127.0.0.1:" + StubServerProcess.freePort() + "/";
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void sideMenuItemsStartWhatTheirBranchNames() throws Exception {
        MainActivity activity = start("M0001").get();
        String[] expected = {
                "sidemenu40876 android.intent.action.VIEW https://api.whatsapp.com/send/?phone=620000000000",
                "sidemenu15443 CsoActivity title=Customer Service",
                "sidemenu15445 DaftarkanAgenActivity title=Daftarkan Agen",
                "sidemenu15444 TransferSaldoActivity title=Transfer Saldo",
                "sidemenu15446 ListPengirim title=Pengirim Terdaftar",
                "sidemenu15451 android.intent.action.VIEW https://portal.example",
                "sidemenu15447 SettingsActivity",
                "sidemenu15448 Settings2Activity",
                "sidemenu29665 WebViewActivity target=https://portal.example/privacypolicy.php",
                "sidemenu15449 MainActivity logout",
                "sidemenu15450 MainActivity keluar",
                "sidemenu40892 android.intent.action.VIEW https://store.example/"};
        for (String line : expected) {
            String name = line.substring(0, line.indexOf(' '));
            assertTrue(shadowOf(activity).clickMenuItem(
                    activity.getResources().getIdentifier(name, "id", activity.getPackageName())));
            assertEquals(line, name + " " + describe(shadowOf(activity).getNextStartedActivity()));
        }
    }

    private static AlertDialog enterPassword(String password) throws InterruptedException {
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) prompt.findViewById(R.id.pwEdit)).setText(password);
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !prompt.isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void settingsGateAsksForThePasswordSetInSettings() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((CheckBoxPreference) settings.findPreference("gunakanapplock")).setChecked(true);
        ((EditTextPreference) settings.findPreference("setpassword")).setText("rahasia");

        MainActivity activity = start("M0001").get();
        shadowOf(activity).clickMenuItem(R.id.sidemenu15447);
        AlertDialog error = enterPassword("salah");
        assertEquals(activity.getString(R.string.maaf_password_yang_anda_masukkan_salah), shadowOf(error).getMessage().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        error.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // "Coba masukkan kembali"
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != error);
        enterPassword("rahasia");
        assertEquals("SettingsActivity", describe(nextStarted(activity)));

        shadowOf(activity).clickMenuItem(R.id.sidemenu15447);
        enterPassword("salah").getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // "Cancel"
        assertEquals("MainActivity keluar", describe(nextStarted(activity)));
    }

    @Test
    public void settingsGateUsesTheFingerprintFirstAndOpensAtOnceWithoutAPassword() throws Exception {
        prefs().edit().putBoolean("gunakanapplock", true).commit();
        MainActivity activity = start("M0001").get();
        shadowOf(activity).clickMenuItem(R.id.sidemenu15447);
        assertEquals("SettingsActivity", describe(shadowOf(activity).getNextStartedActivity()));

        prefs().edit().putBoolean("gunakanfingerprint", true).putString("setpassword", "rahasia").commit();
        shadowOf(activity).clickMenuItem(R.id.sidemenu15447);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("androidx.biometric.BiometricFragment"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void privacyPageOpensInTheWebView() {
        MainActivity activity = start("M0001").get();
        shadowOf(activity).clickMenuItem(R.id.sidemenu29665);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://portal.example/privacypolicy.php", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void mainActivityClosesOnKeluarAndForgetsTheMemberOnLogout() {
        prefs().edit().putString("idmem", "M0001").putString("level", "2").commit();
        MainActivity closed = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("keluar", true)).setup().get();
        assertTrue(closed.isFinishing());
        assertEquals("M0001", prefs().getString("idmem", null));

        MainActivity loggedOut = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("logout", true)).setup().get();
        assertTrue(loggedOut.isFinishing());
        assertFalse(prefs().contains("idmem"));
        assertFalse(prefs().contains("level"));
    }
}
