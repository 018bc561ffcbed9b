/*
 * Turns a side-menu selection key into navigation. openMenu compares the key against a fixed set
 * of strings and, for a match, starts one of two things from the held Activity: an explicit Intent
 * for an app screen, or an ACTION_VIEW Intent for an external URL. The Activity and schedule mode
 * are fixed at construction and shared by every branch. The settings entry is gated: preferences
 * decide between a biometric check through AppLockHelper, a password dialog checked against a
 * stored preference, or direct entry. A wrong password loops through an error dialog back to
 * showPasswordDialog until the user gets it right or cancels, and cancelling restarts the task at
 * MainActivity with the "keluar" extra set.
 */
package app.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import com.exlusoft.otoreport.CsoActivity;
import com.exlusoft.otoreport.DaftarkanAgenActivity;
import com.exlusoft.otoreport.HistoryInboxActivity;
import com.exlusoft.otoreport.HistoryMutasiActivity;
import com.exlusoft.otoreport.HistoryTrxActivity;
import com.exlusoft.otoreport.HistoryTukarPoinActivity;
import com.exlusoft.otoreport.IsiPulsaActivity;
import com.exlusoft.otoreport.ListDownlineActivity;
import com.exlusoft.otoreport.ListPengirim;
import com.exlusoft.otoreport.MainActivity;
import com.exlusoft.otoreport.PilihKategoriActivity;
import com.exlusoft.otoreport.PriceListActivity;
import com.exlusoft.otoreport.R;
import com.exlusoft.otoreport.RekapActivity;
import com.exlusoft.otoreport.RekapPiutangActivity;
import com.exlusoft.otoreport.Settings2Activity;
import com.exlusoft.otoreport.SettingsActivity;
import com.exlusoft.otoreport.TransaksiDownlineActivity;
import com.exlusoft.otoreport.TransferSaldoActivity;
import com.exlusoft.otoreport.TukarPoinActivity;
import com.exlusoft.otoreport.WebViewActivity;
import com.exlusoft.otoreport.library.AccountInfo;
import com.exlusoft.otoreport.library.AppLockHelper;

/**
 * All fields are final and set only in the constructors, so every openMenu call builds fresh
 * Intents against the same Activity and schedule mode.
 */
public class SideMenuHandler {

    /**
     * Serves as the Context for every Intent, preference lookup, string resource and dialog, and
     * is the component that calls startActivity; restartToMain also finishes it.
     */
    private final Activity activity;
    private final AccountInfo session;
    /**
     * Forwarded as the "modejadwal" extra only by the branches that open IsiPulsaActivity or
     * PilihKategoriActivity; the other screens never receive it.
     */
    private final String scheduleMode;

    public SideMenuHandler(Activity activity, AccountInfo session, String scheduleMode) {
        this.activity = activity;
        this.session = session;
        this.scheduleMode = scheduleMode;
    }

    /**
     * Defaults the schedule mode to "0", so the transaction form screens opened through this
     * instance get "modejadwal" = "0".
     */
    public SideMenuHandler(Activity activity, AccountInfo session) {
        this.activity = activity;
        this.session = session;
        this.scheduleMode = "0";
    }

    /**
     * Success callback for the biometric check in the settings branch; it opens settings without
     * asking for any further confirmation.
     */
    private void openSettings() {
        Intent intent = new Intent(activity, SettingsActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Failure callback for the biometric check. Unlike the two dialog cancel handlers, it also
     * finishes the current activity after starting MainActivity.
     */
    private void restartToMain() {
        // makeRestartActivityTask builds an Intent that clears the existing task and makes
        // MainActivity its new root, so back cannot return to the screen the menu was opened from.
        Intent i = Intent.makeRestartActivityTask(new Intent(activity, MainActivity.class).getComponent());
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        // MainActivity reads this boolean extra to tell an exit-style restart apart from a normal
        // launch.
        i.putExtra("keluar", true);
        activity.startActivity(i);
        // Finishing here keeps this activity from lingering if the task is not fully replaced.
        activity.finish();
    }

    /**
     * Handler for the "Cancel" button of the wrong-password dialog. It dismisses the dialog first,
     * then restarts at MainActivity with the same flags and extra as restartToMain, but it leaves
     * the current activity unfinished.
     */
    private void dismissAndReturnHome(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent i = Intent.makeRestartActivityTask(new Intent(activity, MainActivity.class).getComponent());
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        i.putExtra("keluar", true);
        activity.startActivity(i);
    }

    /**
     * Handler for the retry button of the wrong-password dialog. showPasswordDialog inflates a new
     * layout each time, so the earlier input is not carried over to the new prompt.
     */
    private void retryPasswordPrompt(DialogInterface dialog, int which) {
        showPasswordDialog();
    }

    /**
     * OK handler of the password dialog. It reads the text at click time and compares it with the
     * "setpassword" preference using exact String.equals, with no trimming or case folding. For
     * example, a stored "1234" and an entered "1234 " do not match.
     */
    private void checkPassword(android.widget.EditText pwedit, DialogInterface dialog, int which) {
        String pwku = pwedit.getText().toString();
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
        String getpass = sharedPrefs.getString("setpassword", null);

        // A missing or empty stored password never matches, even against empty input, so that case
        // always falls into the error dialog rather than opening settings.
        if (getpass != null && !getpass.isEmpty() && pwku.equals(getpass)) {
            dialog.dismiss();
            Intent intent = new Intent(activity, SettingsActivity.class);
            activity.startActivity(intent);
        } else {
            // Button roles are swapped relative to their labels: the positive button is labelled
            // "Cancel" and leads back home, while the negative button retries the prompt.
            String dialogPesan = activity.getString(R.string.maaf_password_yang_anda_masukkan_salah);
            AlertDialog.Builder errorAlert = new AlertDialog.Builder(activity);
            errorAlert.setTitle("Error");
            errorAlert.setMessage(dialogPesan);
            errorAlert.setPositiveButton("Cancel", this::dismissAndReturnHome);
            errorAlert.setNegativeButton(activity.getString(R.string.coba_masukkan_kembali), this::retryPasswordPrompt);
            errorAlert.create().show();
        }
    }

    /**
     * Negative button of the password dialog. Because that dialog is non-cancelable, this is the
     * only way out besides a correct password; it restarts at MainActivity without finishing the
     * current activity.
     */
    private void cancelAndRestartMain(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent i = Intent.makeRestartActivityTask(new Intent(activity, MainActivity.class).getComponent());
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        i.putExtra("keluar", true);
        activity.startActivity(i);
    }

    /**
     * Dispatches on the key with literal.equals(key), so an unknown key simply falls through every
     * branch and starts nothing. An empty key returns at once, while a null key throws
     * NullPointerException at isEmpty. Each match starts exactly one Intent; only the settings
     * branch may show a dialog or biometric prompt first.
     */
    public void openMenu(String lastClickSideMenu) {
        if (lastClickSideMenu.isEmpty()) return;

        if ("172740".equals(lastClickSideMenu)) {
            // The form screens receive every extra, numeric ones included, as Strings, so the
            // receiving screen has to read them with getStringExtra; getIntExtra would return its
            // default for these keys. This PREPAID set uses flowmenu "1" and bounds of "10" and
            // "13" for both tujuan and enduser.
            Intent intent = new Intent(activity, IsiPulsaActivity.class);
            intent.putExtra("jenis", "PREPAID");
            intent.putExtra("title", "PULSA");
            intent.putExtra("descnotujuan", "Nomor Hp Tujuan");
            intent.putExtra("styleinput", "0");
            intent.putExtra("titlenoenduser", "Nomor Hp Pembeli");
            intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. Laporan sukses akan dikirimkan ke nomor tersebut.");
            intent.putExtra("styleinputenduser", "0");
            intent.putExtra("titleqty", "");
            intent.putExtra("textqty","");
            intent.putExtra("styleinputqty", "0");
            intent.putExtra("textvcrawal", "Voucher Awal");
            intent.putExtra("textjmlvcr", "Jumlah Voucher");
            intent.putExtra("textvcrakhir", "Voucher Akhir");
            intent.putExtra("flowmenu", "1");
            intent.putExtra("subkategori", "0");
            intent.putExtra("mintujuan", "10");
            intent.putExtra("maxtujuan", "13");
            intent.putExtra("minenduser", "10");
            intent.putExtra("maxenduser", "13");
            intent.putExtra("minpjgqty", "1");
            intent.putExtra("maxpjgqty", "0");
            intent.putExtra("tujuan", "");

            intent.putExtra("modejadwal", scheduleMode);
            activity.startActivity(intent);

        } else if ("172741".equals(lastClickSideMenu)) {
            // Identical to the PREPAID branch except for the jenis and title extras.
            Intent intent = new Intent(activity, IsiPulsaActivity.class);
            intent.putExtra("jenis", "INTERNET");
            intent.putExtra("title", "Paket Data Internet");
            intent.putExtra("descnotujuan", "Nomor Hp Tujuan");
            intent.putExtra("styleinput", "0");
            intent.putExtra("titlenoenduser", "Nomor Hp Pembeli");
            intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. Laporan sukses akan dikirimkan ke nomor tersebut.");
            intent.putExtra("styleinputenduser", "0");
            intent.putExtra("titleqty","");
            intent.putExtra("textqty","");
            intent.putExtra("styleinputqty", "0");
            intent.putExtra("textvcrawal", "Voucher Awal");
            intent.putExtra("textjmlvcr", "Jumlah Voucher");
            intent.putExtra("textvcrakhir", "Voucher Akhir");
            intent.putExtra("flowmenu", "1");
            intent.putExtra("subkategori", "0");
            intent.putExtra("mintujuan", "10");
            intent.putExtra("maxtujuan", "13");
            intent.putExtra("minenduser", "10");
            intent.putExtra("maxenduser", "13");
            intent.putExtra("minpjgqty", "1");
            intent.putExtra("maxpjgqty", "0");
            intent.putExtra("tujuan", "");

            intent.putExtra("modejadwal", scheduleMode);
            activity.startActivity(intent);

        } else if ("178244".equals(lastClickSideMenu)) {
            // Differs from PREPAID in jenis, title and descnotujuan, in setting titleqty and
            // textqty, and in using flowmenu "5" instead of "1"; the length bounds are unchanged.
            Intent intent = new Intent(activity, IsiPulsaActivity.class);
            intent.putExtra("jenis", "BANK");
            intent.putExtra("title", "Transfer Dana");
            intent.putExtra("descnotujuan", "Nomor Tujuan Transfer");
            intent.putExtra("styleinput", "0");
            intent.putExtra("titlenoenduser", "Nomor Hp Pembeli");
            intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. Laporan sukses akan dikirimkan ke nomor tersebut.");
            intent.putExtra("styleinputenduser", "0");
            intent.putExtra("titleqty","Tentukan Jumlah Transfer");
            intent.putExtra("textqty","Masukkan Nominal");
            intent.putExtra("styleinputqty", "0");
            intent.putExtra("textvcrawal", "Voucher Awal");
            intent.putExtra("textjmlvcr", "Jumlah Voucher");
            intent.putExtra("textvcrakhir", "Voucher Akhir");
            intent.putExtra("flowmenu", "5");
            intent.putExtra("subkategori", "0");
            intent.putExtra("mintujuan", "10");
            intent.putExtra("maxtujuan", "13");
            intent.putExtra("minenduser", "10");
            intent.putExtra("maxenduser", "13");
            intent.putExtra("minpjgqty", "1");
            intent.putExtra("maxpjgqty", "0");
            intent.putExtra("tujuan", "");

            intent.putExtra("modejadwal", scheduleMode);
            activity.startActivity(intent);

        } else if ("525610".equals(lastClickSideMenu)) {
            // Keeps flowmenu "1" but widens the tujuan bounds to "2" and "16" while leaving the
            // enduser bounds at "10" and "13"; it also sets the quantity texts.
            Intent intent = new Intent(activity, IsiPulsaActivity.class);
            intent.putExtra("jenis", "MONEY");
            intent.putExtra("title", "Saldo e-Money");
            intent.putExtra("descnotujuan", "Nomor Tujuan:");
            intent.putExtra("styleinput", "0");
            intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
            intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
            intent.putExtra("styleinputenduser", "0");
            intent.putExtra("titleqty","Tentukan Jumlah");
            intent.putExtra("textqty","Silakan tentukan jumlah/nominal");
            intent.putExtra("styleinputqty", "0");
            intent.putExtra("textvcrawal", "Voucher Awal");
            intent.putExtra("textjmlvcr", "Jumlah Voucher");
            intent.putExtra("textvcrakhir", "Voucher Akhir");
            intent.putExtra("flowmenu", "1");
            intent.putExtra("subkategori", "0");
            intent.putExtra("mintujuan", "2");
            intent.putExtra("maxtujuan", "16");
            intent.putExtra("minenduser", "10");
            intent.putExtra("maxenduser", "13");
            intent.putExtra("minpjgqty", "1");
            intent.putExtra("maxpjgqty", "0");
            intent.putExtra("tujuan", "");

            intent.putExtra("modejadwal", scheduleMode);
            activity.startActivity(intent);

        } else if ("341436".equals(lastClickSideMenu)) {
            // Uses flowmenu "5" with matching bounds of "6" and "15" for both tujuan and enduser.
            Intent intent = new Intent(activity, IsiPulsaActivity.class);
            intent.putExtra("jenis", "PEMBAYARAN");
            intent.putExtra("title", "Bayar Tagihan");
            intent.putExtra("descnotujuan", "Nomor Tujuan");
            intent.putExtra("styleinput", "0");
            intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
            intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
            intent.putExtra("styleinputenduser", "0");
            intent.putExtra("titleqty","Tentukan Jumlah");
            intent.putExtra("textqty","Silakan tentukan jumlah/nominal");
            intent.putExtra("styleinputqty", "0");
            intent.putExtra("textvcrawal", "Voucher Awal");
            intent.putExtra("textjmlvcr", "Jumlah Voucher");
            intent.putExtra("textvcrakhir", "Voucher Akhir");
            intent.putExtra("flowmenu", "5");
            intent.putExtra("subkategori", "0");
            intent.putExtra("mintujuan", "6");
            intent.putExtra("maxtujuan", "15");
            intent.putExtra("minenduser", "6");
            intent.putExtra("maxenduser", "15");
            intent.putExtra("minpjgqty", "1");
            intent.putExtra("maxpjgqty", "0");
            intent.putExtra("tujuan", "");

            intent.putExtra("modejadwal", scheduleMode);
            activity.startActivity(intent);

        } else if ("172783".equals(lastClickSideMenu)) {
            // Same shape as the PEMBAYARAN branch, but with lower bounds of "5" instead of "6".
            Intent intent = new Intent(activity, IsiPulsaActivity.class);
            intent.putExtra("jenis", "GAMES");
            intent.putExtra("title", "Games Online");
            intent.putExtra("descnotujuan", "Nomor ID Tujuan");
            intent.putExtra("styleinput", "0");
            intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
            intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. Laporan sukses akan dikirimkan ke nomor tersebut.");
            intent.putExtra("styleinputenduser", "0");
            intent.putExtra("titleqty","Tentukan Jumlah");
            intent.putExtra("textqty","Silakan tentukan jumlah/nominal");
            intent.putExtra("styleinputqty", "0");
            intent.putExtra("textvcrawal", "Voucher Awal");
            intent.putExtra("textjmlvcr", "Jumlah Voucher");
            intent.putExtra("textvcrakhir", "Voucher Akhir");
            intent.putExtra("flowmenu", "5");
            intent.putExtra("subkategori", "0");
            intent.putExtra("mintujuan", "5");
            intent.putExtra("maxtujuan", "15");
            intent.putExtra("minenduser", "5");
            intent.putExtra("maxenduser", "15");
            intent.putExtra("minpjgqty", "1");
            intent.putExtra("maxpjgqty", "0");
            intent.putExtra("tujuan", "");

            intent.putExtra("modejadwal", scheduleMode);
            activity.startActivity(intent);

        } else if ("526353".equals(lastClickSideMenu)) {
            // Sets the maximum for tujuan and enduser to "0", unlike the earlier branches, with
            // minimums of "2"; the receiving screen decides what a zero maximum means.
            Intent intent = new Intent(activity, IsiPulsaActivity.class);
            intent.putExtra("jenis", "DIGITAL");
            intent.putExtra("title", "Voucher TV Parabola");
            intent.putExtra("descnotujuan", "Nomor Tujuan:");
            intent.putExtra("styleinput", "0");
            intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
            intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
            intent.putExtra("styleinputenduser", "0");
            intent.putExtra("titleqty","Tentukan Jumlah");
            intent.putExtra("textqty","Silakan tentukan jumlah/nominal");
            intent.putExtra("styleinputqty", "0");
            intent.putExtra("textvcrawal", "Voucher Awal");
            intent.putExtra("textjmlvcr", "Jumlah Voucher");
            intent.putExtra("textvcrakhir", "Voucher Akhir");
            intent.putExtra("flowmenu", "5");
            intent.putExtra("subkategori", "0");
            intent.putExtra("mintujuan", "2");
            intent.putExtra("maxtujuan", "0");
            intent.putExtra("minenduser", "2");
            intent.putExtra("maxenduser", "0");
            intent.putExtra("minpjgqty", "1");
            intent.putExtra("maxpjgqty", "0");
            intent.putExtra("tujuan", "");

            intent.putExtra("modejadwal", scheduleMode);
            activity.startActivity(intent);

        } else if ("341435".equals(lastClickSideMenu)) {
            // Opens PilihKategoriActivity rather than IsiPulsaActivity, with flowmenu "3", yet
            // passes the full set of form extras so the category screen can hand them on.
            Intent intent = new Intent(activity, PilihKategoriActivity.class);
            intent.putExtra("jenis", "LAINNYA");
            intent.putExtra("title", "Transaksi Lain");
            intent.putExtra("descnotujuan", "Nomor Tujuan");
            intent.putExtra("styleinput", "0");
            intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
            intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
            intent.putExtra("styleinputenduser", "0");
            intent.putExtra("titleqty","Tentukan Jumlah");
            intent.putExtra("textqty","Silakan tentukan jumlah/nominal");
            intent.putExtra("styleinputqty", "0");
            intent.putExtra("textvcrawal", "Voucher Awal");
            intent.putExtra("textjmlvcr", "Jumlah Voucher");
            intent.putExtra("textvcrakhir", "Voucher Akhir");
            intent.putExtra("flowmenu", "3");
            intent.putExtra("subkategori", "0");
            intent.putExtra("mintujuan", "2");
            intent.putExtra("maxtujuan", "0");
            intent.putExtra("minenduser", "2");
            intent.putExtra("maxenduser", "0");
            intent.putExtra("minpjgqty", "1");
            intent.putExtra("maxpjgqty", "0");
            intent.putExtra("tujuan", "");

            intent.putExtra("modejadwal", scheduleMode);
            activity.startActivity(intent);

        } else if ("512643".equals(lastClickSideMenu)) {
            // The simple-screen branches pass only a title and a jenis. Here jenis is empty, so
            // the target screen gets no sub-type.
            Intent intent = new Intent(activity, TransferSaldoActivity.class);
            intent.putExtra("title", "Trf.Saldo");
            intent.putExtra("jenis", "");
            activity.startActivity(intent);

        } else if ("512645".equals(lastClickSideMenu)) {
            // Opens the same activity as the "sidemenu15445" key, but with a different title
            // string.
            Intent intent = new Intent(activity, DaftarkanAgenActivity.class);
            intent.putExtra("title", "DaftarAgen");
            intent.putExtra("jenis", "");
            activity.startActivity(intent);

        } else if ("512646".equals(lastClickSideMenu)) {
            Intent intent = new Intent(activity, ListDownlineActivity.class);
            intent.putExtra("title", "Downline");
            intent.putExtra("jenis", "");
            activity.startActivity(intent);

        } else if ("512649".equals(lastClickSideMenu)) {
            Intent intent = new Intent(activity, TransaksiDownlineActivity.class);
            intent.putExtra("title", "TrxDownline");
            intent.putExtra("jenis", "");
            activity.startActivity(intent);

        } else if ("512644".equals(lastClickSideMenu)) {
            Intent intent = new Intent(activity, PriceListActivity.class);
            intent.putExtra("title", "Price List");
            intent.putExtra("jenis", "");
            activity.startActivity(intent);

        } else if ("512648".equals(lastClickSideMenu)) {
            Intent intent = new Intent(activity, RekapPiutangActivity.class);
            intent.putExtra("title", "R.Piutang");
            intent.putExtra("jenis", "");
            activity.startActivity(intent);

        } else if ("512652".equals(lastClickSideMenu)) {
            Intent intent = new Intent(activity, RekapActivity.class);
            intent.putExtra("title", "R.Penjualan");
            intent.putExtra("jenis", "");
            activity.startActivity(intent);

        } else if ("512653".equals(lastClickSideMenu)) {
            Intent intent = new Intent(activity, TukarPoinActivity.class);
            intent.putExtra("title", "PoinHadiah");
            intent.putExtra("jenis", "");
            activity.startActivity(intent);

        } else if ("172769".equals(lastClickSideMenu)) {
            // The history screens get an empty title, leaving the choice of heading to the
            // activity itself.
            Intent intent = new Intent(activity, HistoryTrxActivity.class);
            intent.putExtra("title", "");
            intent.putExtra("jenis", "");
            activity.startActivity(intent);

        } else if ("172770".equals(lastClickSideMenu)) {
            // Three keys share HistoryMutasiActivity and differ only in jenis: "tambahsaldo" here,
            // "transfersaldo" and "tukarkomisi" in the next two branches.
            Intent intent = new Intent(activity, HistoryMutasiActivity.class);
            intent.putExtra("title", "");
            intent.putExtra("jenis", "tambahsaldo");
            activity.startActivity(intent);

        } else if ("172764".equals(lastClickSideMenu)) {
            Intent intent = new Intent(activity, HistoryMutasiActivity.class);
            intent.putExtra("title", "");
            intent.putExtra("jenis", "transfersaldo");
            activity.startActivity(intent);

        } else if ("172765".equals(lastClickSideMenu)) {
            Intent intent = new Intent(activity, HistoryMutasiActivity.class);
            intent.putExtra("title", "");
            intent.putExtra("jenis", "tukarkomisi");
            activity.startActivity(intent);

        } else if ("342875".equals(lastClickSideMenu)) {
            Intent intent = new Intent(activity, HistoryTukarPoinActivity.class);
            intent.putExtra("title", "");
            intent.putExtra("jenis", "");
            activity.startActivity(intent);

        } else if ("524443".equals(lastClickSideMenu)) {
            Intent intent = new Intent(activity, HistoryInboxActivity.class);
            intent.putExtra("title", "");
            intent.putExtra("jenis", "");
            activity.startActivity(intent);

        } else if ("341472".equals(lastClickSideMenu)) {
            // Same bounds as the DIGITAL branch ("2"/"0") but with flowmenu "1", and it also
            // carries the schedule mode.
            Intent intent = new Intent(activity, IsiPulsaActivity.class);
            intent.putExtra("jenis", "PROMO");
            intent.putExtra("title", "Paket Promo");
            intent.putExtra("descnotujuan", "Nomor Tujuan:");
            intent.putExtra("styleinput", "0");
            intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
            intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
            intent.putExtra("styleinputenduser", "0");
            intent.putExtra("titleqty","Tentukan Jumlah");
            intent.putExtra("textqty","Silakan tentukan jumlah/nominal");
            intent.putExtra("styleinputqty", "0");
            intent.putExtra("textvcrawal", "Voucher Awal");
            intent.putExtra("textjmlvcr", "Jumlah Voucher");
            intent.putExtra("textvcrakhir", "Voucher Akhir");
            intent.putExtra("flowmenu", "1");
            intent.putExtra("subkategori", "0");
            intent.putExtra("mintujuan", "2");
            intent.putExtra("maxtujuan", "0");
            intent.putExtra("minenduser", "2");
            intent.putExtra("maxenduser", "0");
            intent.putExtra("minpjgqty", "1");
            intent.putExtra("maxpjgqty", "0");
            intent.putExtra("tujuan", "");
            intent.putExtra("modejadwal", scheduleMode);
            activity.startActivity(intent);

        } else if ("sidemenu40876".equals(lastClickSideMenu)) {
            // An implicit ACTION_VIEW with a URL, so the system resolver picks which installed app
            // handles it.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://api.whatsapp.com/send/?phone=620000000000"));
            activity.startActivity(intent);

        } else if ("sidemenu15443".equals(lastClickSideMenu)) {
            // Customer-service screen opened with a fixed title and an empty jenis.
            Intent intent = new Intent(activity, CsoActivity.class);
            intent.putExtra("title", "Customer Service");
            intent.putExtra("jenis", "");
            activity.startActivity(intent);

        } else if ("sidemenu15445".equals(lastClickSideMenu)) {
            Intent intent = new Intent(activity, DaftarkanAgenActivity.class);
            intent.putExtra("title", "Daftarkan Agen");
            intent.putExtra("jenis", "");
            activity.startActivity(intent);

        } else if ("sidemenu15444".equals(lastClickSideMenu)) {
            // Opens the same activity as key "512643", but with a longer title.
            Intent intent = new Intent(activity, TransferSaldoActivity.class);
            intent.putExtra("title", "Transfer Saldo");
            intent.putExtra("jenis", "");
            activity.startActivity(intent);

        } else if ("sidemenu15446".equals(lastClickSideMenu)) {
            // Opens the list screen for this menu entry with a fixed title and an empty jenis.
            Intent intent = new Intent(activity, ListPengirim.class);
            intent.putExtra("title", "Pengirim Terdaftar");
            intent.putExtra("jenis", "");
            activity.startActivity(intent);

        } else if ("sidemenu15451".equals(lastClickSideMenu)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Another implicit view Intent, leaving the choice of app to the system.
            intent.setData(Uri.parse("https://portal.example"));
            activity.startActivity(intent);

        } else if ("sidemenu15447".equals(lastClickSideMenu)) {

            // All three lock settings are read fresh on each tap, so changes made in settings take
            // effect on the next menu use without recreating this handler.
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
            boolean gunakansidikjari = sharedPrefs.getBoolean("gunakanfingerprint", false);
            boolean gunakanapplock = sharedPrefs.getBoolean("gunakanapplock", false);
            String setpassword = sharedPrefs.getString("setpassword", null);

            // Fingerprint takes precedence: if it is on, the app-lock password is not consulted at
            // all. The cast requires the wrapped activity to be a FragmentActivity; any other
            // Activity throws ClassCastException here.
            if (gunakansidikjari) {
                AppLockHelper.authenticate((FragmentActivity) activity,
                        this::openSettings,
                        this::restartToMain
                );
            } else if (gunakanapplock) {
                // Turning the app lock on without a stored password opens settings directly. This
                // matches checkPassword, which could never succeed against an empty stored value.
                if (setpassword != null && !setpassword.isEmpty()) {
                    showPasswordDialog();
                } else {
                    Intent intent = new Intent(activity, SettingsActivity.class);
                    activity.startActivity(intent);
                }
            } else {
                // Jika kedua proteksi OFF langsung masuk!
                Intent intent = new Intent(activity, SettingsActivity.class);
                activity.startActivity(intent);
            }

        } else if ("sidemenu15448".equals(lastClickSideMenu)) {
            // This second settings screen has no lock gate, unlike "sidemenu15447".
            Intent intent = new Intent(activity, Settings2Activity.class);
            activity.startActivity(intent);

        } else if ("sidemenu29665".equals(lastClickSideMenu)) {
            // Passes its URL as the "target" extra to the in-app web view instead of using an
            // external view Intent, with "modekhusus" set to "1".
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("target", "https://portal.example/privacypolicy.php");
            intent.putExtra("modekhusus", "1");
            activity.startActivity(intent);

        } else if ("sidemenu15449".equals(lastClickSideMenu)) {
            // Sends the logout request to MainActivity without the restart-task flags used by the
            // exit paths, so the existing back stack is not cleared by this Intent.
            Intent intent = new Intent(activity, MainActivity.class);
            intent.putExtra("logout", true);
            activity.startActivity(intent);

        } else if ("sidemenu15450".equals(lastClickSideMenu)) {
            // Same restart Intent as the helper methods, built inline; the current activity is not
            // finished here.
            Intent i = Intent.makeRestartActivityTask(new Intent(activity, MainActivity.class).getComponent());
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            i.putExtra("keluar", true);
            activity.startActivity(i);

        } else if ("sidemenu40892".equals(lastClickSideMenu)) {
            // Opens an external page through the system resolver, like the other ACTION_VIEW
            // branches.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://store.example/"));
            activity.startActivity(intent);
        }
    }

    /**
     * Public, so callers can show the prompt directly as well as through the settings branch. Each
     * call inflates a fresh layout with a null parent, and setCancelable(false) blocks back-press
     * and outside-touch dismissal, leaving only the two buttons.
     */
    public void showPasswordDialog() {
        View dialogView = android.view.LayoutInflater.from(activity).inflate(R.layout.dialog_password, null);
        AlertDialog.Builder dialogBox = new AlertDialog.Builder(activity);
        dialogBox.setView(dialogView);

        // The field is captured by the OK lambda and read only when the button is clicked, so the
        // text checked is whatever the user typed by then.
        android.widget.EditText pwedit = dialogView.findViewById(R.id.pwEdit);

        dialogBox.setCancelable(false)
                .setPositiveButton(activity.getString(R.string.ok), (dialog, which) -> checkPassword(pwedit, dialog, which))
                .setNegativeButton("Cancel", this::cancelAndRestartMain);

        dialogBox.create().show();
    }
}
