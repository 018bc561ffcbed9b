package com.exlusoft.otoreport;

import static com.exlusoft.otoreport.StubServerProcess.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import com.exlusoft.otoreport.library.setting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import app.home.HomeFragment;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Before
    public void noServer() throws Exception {
        ShadowChoreographer.setPaused(false); // a banner test before may have paused frames
        // No server listens here unless a test starts one.
        setting.server = "http://127.0.0.1:" + StubServerProcess.freePort() + "/";
    }

    static ActivityController<MainActivity> start(String idmem) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("idmem", idmem).putString("level", "2").commit();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The next activity started, once the main looper has run the click that starts it. */
    static Intent nextStarted(android.app.Activity activity) throws InterruptedException {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    static String describe(Intent intent) {
        if (intent.getComponent() == null) return intent.getAction() + " " + intent.getDataString();
        StringBuilder out = new StringBuilder(intent.getComponent().getClassName().replace("com.exlusoft.otoreport.", ""));
        for (String key : new String[] {"title", "modejadwal", "target"}) {
            if (intent.hasExtra(key)) out.append(' ').append(key).append('=').append(intent.getStringExtra(key));
        }
        for (String key : new String[] {"logout", "keluar"}) {
            if (intent.getBooleanExtra(key, false)) out.append(' ').append(key);
        }
        return out.toString();
    }

    @Test
    public void startShowsTheMembersHomeWithPaddingByOrientationEvenWithTheServerDown() throws Exception {
        ActivityController<MainActivity> controller = start("M0001");
        MainActivity activity = controller.get();
        HomeFragment fragment = (HomeFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertEquals("M0001", fragment.getArguments().getString("idmem"));
        assertEquals("2", fragment.getArguments().getString("level"));
        Thread.sleep(300); // the refused requests end in onError
        shadowOf(Looper.getMainLooper()).idle();

        LinearLayout content = activity.findViewById(R.id.contentLayout);
        int density = (int) android.content.res.Resources.getSystem().getDisplayMetrics().density;
        assertEquals(0, content.getPaddingLeft());
        assertEquals(30 * density, content.getPaddingBottom());
        assertNull(((ViewPager) activity.findViewById(R.id.bannerPager)).getAdapter());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(new Configuration(activity.getResources().getConfiguration()));
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels / 4, content.getPaddingLeft());
    }

    @Test
    public void accountHeaderShowsTheMembersFiguresAndResumeRedrawsThem() throws Exception {
        try (StubServerProcess server = new StubServerProcess("stubs/data.tsv")) {
            ActivityController<MainActivity> controller = start("M0001");
            MainActivity activity = controller.get();
            TextView balance = activity.findViewById(R.id.txtBalance);
            waitFor(() -> balance.length() > 0);
            assertEquals("Rp 1.250.000", balance.getText().toString());
            assertEquals("Rp 75.500", ((TextView) activity.findViewById(R.id.txtCommission)).getText().toString());
            assertEquals("120", ((TextView) activity.findViewById(R.id.txtPoints)).getText().toString());
            assertEquals("Halo Budi Santoso (M0001), saldo Rp 1.250.000, e-wallet Rp 50.000/Rp 20.000/Rp 0/Rp 0/Rp 0,"
                            + " komisi Rp 75.500, poin 120",
                    ((TextView) activity.findViewById(R.id.runningText)).getText().toString());

            balance.setText("");
            controller.pause().resume();
            assertEquals("Rp 1.250.000", balance.getText().toString());
        }
    }

    @Test
    public void tapOnTheBalanceHidesAndShowsItWhereTheAccountAllows() throws Exception {
        try (StubServerProcess server = new StubServerProcess("stubs/data.tsv")) {
            TextView balance = start("M0001").get().findViewById(R.id.txtBalance);
            waitFor(() -> balance.length() > 0);
            Drawable openEye = balance.getCompoundDrawables()[0];
            assertNotNull(openEye);

            balance.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("******", balance.getText().toString());
            assertNotSame(openEye, balance.getCompoundDrawables()[0]);

            balance.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Rp 1.250.000", balance.getText().toString());
            assertSame(openEye, balance.getCompoundDrawables()[0]);

            TextView fixed = start("M0002").get().findViewById(R.id.txtBalance);
            waitFor(() -> fixed.length() > 0);
            assertNull(fixed.getCompoundDrawables()[0]);
            fixed.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Rp 300.000", fixed.getText().toString());
        }
    }

    /** Member M0001's home once its banners are laid out, at page 0. */
    private static MainActivity startWithBanners() throws InterruptedException {
        // Frames then move the clock only with the test, so the 5 s steps are exact.
        ShadowChoreographer.setPaused(true);
        MainActivity activity = start("M0001").get();
        ViewPager pager = activity.findViewById(R.id.bannerPager);
        waitFor(() -> pager.getAdapter() != null);
        idleFor(100); // lays the pages out
        return activity;
    }

    @Test
    public void bannersSlideEveryFiveSecondsJumpOnADotAndPauseOnATouch() throws Exception {
        try (StubServerProcess server = new StubServerProcess("stubs/data.tsv")) {
            MainActivity activity = startWithBanners();
            ViewPager pager = activity.findViewById(R.id.bannerPager);
            LinearLayout dots = activity.findViewById(R.id.bannerDots);
            assertEquals(3, pager.getAdapter().getCount());
            assertEquals(3, dots.getChildCount());
            assertEquals(0, pager.getCurrentItem());

            // Each step is one interval: a step of the test clock runs at most one slide.
            idleFor(5000);
            assertEquals(1, pager.getCurrentItem());
            idleFor(5000);
            assertEquals(2, pager.getCurrentItem());
            idleFor(5000);
            assertEquals(0, pager.getCurrentItem());

            dots.getChildAt(2).performClick();
            assertEquals(2, pager.getCurrentItem());

            idleFor(3000);
            pager.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            idleFor(5000);
            assertEquals(2, pager.getCurrentItem());
            idleFor(5000);
            assertEquals(0, pager.getCurrentItem());

            // Back from the back stack the new view slides alone; the old view's loop ended with it.
            activity.getSupportFragmentManager().beginTransaction().addToBackStack(null)
                    .replace(android.R.id.content, new androidx.fragment.app.Fragment()).commit();
            idleFor(5000);
            activity.getSupportFragmentManager().popBackStack();
            ViewPager[] newPager = new ViewPager[1];
            waitFor(() -> (newPager[0] = activity.findViewById(R.id.bannerPager)) != null && newPager[0].getAdapter() != null);
            idleFor(100);
            idleFor(5000);
            assertEquals(1, newPager[0].getCurrentItem());
            assertEquals(0, pager.getCurrentItem());
        }
    }

    @Test
    public void bannerTapOpensTheMenuOfItsLink() throws Exception {
        try (StubServerProcess server = new StubServerProcess("stubs/data.tsv")) {
            MainActivity activity = startWithBanners();
            ((ViewPager) activity.findViewById(R.id.bannerPager)).getChildAt(0).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("IsiPulsaActivity title=PULSA modejadwal=0", describe(shadowOf(activity).getNextStartedActivity()));
        }
    }

    @Test
    public void olderAppGetsTheUpdateDialogWhoseButtonOpensTheStore() throws Exception {
        Path data = Path.of("target/update-data.tsv");
        Files.writeString(data, Files.readString(Path.of("stubs/data.tsv"))
                .replace("version\t1\t1.0", "version\t2\t2.0"), StandardCharsets.UTF_8);
        try (StubServerProcess server = new StubServerProcess(data.toString())) {
            MainActivity activity = start("M0001").get();
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Pembaruan Aplikasi", shadowOf(dialog).getTitle().toString());
            assertEquals("Versi 2.0 sudah tersedia. Silakan perbarui aplikasi.", shadowOf(dialog).getMessage().toString());
            assertEquals("Perbarui ke 2.0", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            assertEquals("android.intent.action.VIEW market://details?id=com.exlusoft.otoreport", describe(nextStarted(activity)));
        }
    }

    @Test
    public void unknownMemberGetsTheLogoutDialogWhoseButtonLogsOut() throws Exception {
        try (StubServerProcess server = new StubServerProcess("stubs/data.tsv")) {
            MainActivity activity = start("M9999").get();
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Sesi Berakhir", shadowOf(dialog).getTitle().toString());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            assertEquals("MainActivity logout", describe(nextStarted(activity)));
        }
    }

    @Test
    public void homeTilesAndButtonsOpenTheirScreens() {
        MainActivity activity = start("M0001").get();
        String[] expected = {
                "172740 IsiPulsaActivity title=PULSA modejadwal=0",
                "172741 IsiPulsaActivity title=Paket Data Internet modejadwal=0",
                "178244 IsiPulsaActivity title=Transfer Dana modejadwal=0",
                "525610 IsiPulsaActivity title=Saldo e-Money modejadwal=0",
                "341436 IsiPulsaActivity title=Bayar Tagihan modejadwal=0",
                "172783 IsiPulsaActivity title=Games Online modejadwal=0",
                "526353 IsiPulsaActivity title=Voucher TV Parabola modejadwal=0",
                "341435 PilihKategoriActivity title=Transaksi Lain modejadwal=0",
                "512643 TransferSaldoActivity title=Trf.Saldo",
                "512645 DaftarkanAgenActivity title=DaftarAgen",
                "512646 ListDownlineActivity title=Downline",
                "512649 TransaksiDownlineActivity title=TrxDownline",
                "512644 PriceListActivity title=Price List",
                "512648 RekapPiutangActivity title=R.Piutang",
                "512652 RekapActivity title=R.Penjualan",
                "512653 TukarPoinActivity title=PoinHadiah",
                "btnTukarKomisi TukarKomisiActivity",
                "btnTiketDeposit TiketDepositActivity",
                "btnTukarPoin TukarPoinSaldoActivity"};
        for (String line : expected) {
            String name = line.substring(0, line.indexOf(' '));
            View view = activity.findViewById(activity.getResources().getIdentifier(
                    name.startsWith("btn") ? name : "menu" + name, "id", activity.getPackageName()));
            assertEquals(View.VISIBLE, view.getVisibility());
            assertTrue(view.performClick());
            assertEquals(line, name + " " + describe(shadowOf(activity).getNextStartedActivity()));
        }
        assertFalse(activity.isFinishing());
    }
}
