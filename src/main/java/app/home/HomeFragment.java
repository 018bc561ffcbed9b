/*
 * Builds the home screen: a banner carousel filled from a server response, the member's balance,
 * commission and points, a scrolling promo text and a grid of transaction menus. The Android
 * lifecycle drives the setup in order: onCreate reads the newInstance arguments and screen sizes,
 * onCreateView inflates the binding and sets padding and first menu visibility, and onViewCreated
 * builds the eye icons, wires click listeners, registers each menu view as a MenuEntry, observes
 * shared ViewModels and requests banners. Account data arrives through the BannerViewModel
 * observer into bindAccount, which stores it in accountInfo so that onResume can draw it again.
 * Banner auto-scroll is a self-reposting task on mainHandler. It is gated by autoSlideEnabled,
 * which the lifecycle callbacks and the HomeViewModel auto-slide LiveData switch on and off.
 */
package app.home;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.exlusoft.otoreport.MainActivity;
import com.exlusoft.otoreport.R;
import com.exlusoft.otoreport.TiketDepositActivity;
import com.exlusoft.otoreport.TukarKomisiActivity;
import com.exlusoft.otoreport.TukarPoinSaldoActivity;
import com.exlusoft.otoreport.library.AccountInfo;
import com.exlusoft.otoreport.library.AppLockHelper;
import com.exlusoft.otoreport.library.IconDrawable;
import com.exlusoft.otoreport.library.MenuEntry;
import com.exlusoft.otoreport.library.PayloadDecoder;
import com.exlusoft.otoreport.library.setting;
import com.exlusoft.otoreport.network.Api;
import com.exlusoft.otoreport.network.ApiCallback;
import databinding.HomeBinding;
import request.HttpRequester;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Halaman utama aplikasi (Beranda) dengan banner, informasi saldo, poin,
 * komisi, dan menu transaksi.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {

    /**
     * Tab type read from the "home" argument in onCreate; it stays 0 when the fragment has no
     * arguments.
     */
    private int homeTab;

    //ui
    private LinearLayout bannerLayout;
    /**
     * Bound from the binding in onViewCreated before the account observer is registered;
     * bindAccount and onResume write the account values into these views.
     */
    private TextView balanceText, commissionText, pointBalanceText;

    /**
     * Packs the tab type, member id and level under "home", "idmem" and "level"; onCreate reads them
     * back by these exact keys, so renaming one side alone loses the value.
     */
    public static HomeFragment newInstance(int type, String id, String level) {
        HomeFragment frag = new HomeFragment();
        Bundle arg = new Bundle();
        arg.putInt("home", type);
        arg.putString("idmem", id);
        arg.putString("level", level);
        frag.setArguments(arg);
        return frag;
    }

    // ================= ViewModel References =================

    HomeViewModel homeViewModel;
    /**
     * Activity-scoped, so every fragment in the same activity shares it; its account LiveData
     * feeds bindAccount.
     */
    private BannerViewModel bannerViewModel;
    /**
     * Width in pixels from AppLockHelper, halved in onCreate when hasEnoughMemory is false.
     */
    private int screenWidth;
    /**
     * Half of screenWidth after the memory check: a 1080 px screen gives 540 with enough memory,
     * and 270 otherwise, because screenWidth is first cut to 540.
     */
    private int bannerWidth;
    /**
     * Display density cut down to an int: 2.75 becomes 2, so the 30 * density bottom padding comes
     * to 60 px.
     */
    private int density;
    /**
     * Created in onViewCreated; every auto-scroll step is posted here, and removing its callbacks is what
     * ends the loop.
     */
    private Handler mainHandler;

    /**
     * Valid only between onCreateView and onDestroyView; it is nulled in onDestroyView, and each
     * new view gets a fresh binding.
     */
    private HomeBinding binding;
    /**
     * Assigned in bindAccount from binding.runningText; onResume writes the substituted promo text
     * into it.
     */
    private TextView promoText;

    //menu
    private ArrayList<MenuEntry> menuItems;
    /**
     * Created in onViewCreated; every menu click handler and openLink pass their code to its
     * openMenu.
     */
    private SideMenuHandler menuHelper;

    /**
     * One auto-scroll step. It advances only while autoSlideEnabled is set, wrapping to page 0
     * once the next index reaches bannerAdapter.getCount(); with getCount() at 3 the pages run 0, 1, 2, 0. It
     * re-posts itself even when paused, so the loop keeps ticking and picks up again as soon as
     * the flag is set.
     */
    private void autoScrollPage(ViewPager viewPager, BannerAdapter bannerAdapter, int timer) {
        if (autoSlideEnabled) {
            int currentItem = viewPager.getCurrentItem() + 1;
            viewPager.setCurrentItem(currentItem >= bannerAdapter.getCount() ? 0 : currentItem);
        }
        postAutoScroll(timer, viewPager, bannerAdapter);
    }

    // =================== Banner & Saldo ===================
    final void postAutoScroll(int timer, ViewPager viewPager, BannerAdapter bannerAdapter) {
        // Each call starts its own chain, because every step posts the next one; two calls would
        // run two interleaved chains, and only clearing mainHandler's callbacks stops them all.
        mainHandler.postDelayed(() -> autoScrollPage(viewPager, bannerAdapter, timer), timer);
    }

    /**
     * Read only by autoScrollPage. It is set true in onViewCreated, onResume and
     * setAutoSlideEnabled(true), and false in onPause, onStop, onDestroy and
     * setAutoSlideEnabled(false).
     */
    private boolean autoSlideEnabled = false;
    private boolean dataLoaded = false;

    /**
     * Non-null only while a delayed resetAutoSlide is pending; setAutoSlideEnabled creates it on
     * disable and clears and drops it on enable.
     */
    private Handler autoSlideHandler;

    /**
     * Starts as an empty AccountInfo so onResume can test it before any data arrives; bindAccount
     * replaces it with each account that carries a non-empty member id.
     */
    private AccountInfo accountInfo = new AccountInfo();
    /**
     * White, sky-tinted and lightRed-tinted eye pairs are built in onViewCreated; a pair stays
     * null if either of its drawables fails to load.
     */
    private IconDrawable eyeOpenIcon, eyeClosedIcon, redEyeOpenIcon, redEyeClosedIcon, greenEyeOpenIcon, greenEyeClosedIcon;
    private boolean showBalance = true;
    /**
     * First taken from the "level" argument, then overwritten with the account level in
     * bindAccount and onResume; it is wrapped in pipes, as "|level|", for isListed lookups.
     */
    private String memberLevel;
    /**
     * True only when the device is not flagged low-RAM and the app's memory class is at least 128
     * MB: 256 MB gives true, 96 MB gives false, and 256 MB on a low-RAM device also gives false.
     */
    boolean hasEnoughMemory() {
        ActivityManager am = (ActivityManager) requireActivity().getSystemService(Context.ACTIVITY_SERVICE);

        boolean isLowRAM = am.isLowRamDevice();
        int memoryClass = am.getMemoryClass();
        return !isLowRAM && memoryClass >= 128; // dianggap cukup kalau memory class ≥128MB
    }

    /**
     * Asks for the member's banners of kind jenis.
     * The response is handled by BannerCallback with the given pager, dots layout, interval and
     * height.
     */
    private void loadBanners(String jenis, ViewPager viewPager, LinearLayout dotsLayout, int timer, int tinggi) {
        // Called only from onViewCreated, with kind "2", a 5000 ms interval and height 180, and
        // only when memberIdArg is non-empty.
        HttpRequester.fetchBanners(this, memberIdArg, jenis, new BannerCallback(viewPager, tinggi, dotsLayout, timer));
    }

    /**
     * Inner class, so it can reach homeViewModel, renderDots, postAutoScroll and the fragment's
     * activity; it keeps the pager, dots layout, interval and height for the response.
     */
    private class BannerCallback implements ApiCallback {
        private final ViewPager viewPager;
        private final int tinggi;
        private final LinearLayout dotsLayout;
        private final int timer;

        BannerCallback(ViewPager viewPager, int tinggi, LinearLayout dotsLayout, int timer) {
            this.viewPager = viewPager;
            this.tinggi = tinggi;
            this.dotsLayout = dotsLayout;
            this.timer = timer;
        }

        @Override
        public void onSuccess(JSONObject response) {
            // Called first so the request is finished on every success, including when the isAdded()
            // check below ends the callback early.
            Api.finishRequest();

            // Once the fragment is detached, requireActivity would throw, so the response is
            // dropped here.
            if (!isAdded()) return;

            // Moves handling onto the UI thread, because handleResponse sets adapters, listeners
            // and dialogs on views.
            requireActivity().runOnUiThread(
                    () -> handleResponse(response, viewPager, tinggi, dotsLayout, timer)
            );
        }

        @Override
        public void onError(String message) {
            // No retry and no UI change, so the banner area stays as it was.
            Api.finishRequest();
        }

        /**
         * Checks three branches in order, and the first match wins; a response that matches none
         * changes nothing. Any exception, such as a missing key, is logged and swallowed, so a
         * failure partway leaves whatever had already been applied.
         */
        private void handleResponse(
                JSONObject response,
                ViewPager viewPager,
                int tinggi,
                LinearLayout dotsLayout,
                int timer
        ) {
            PayloadDecoder payload = new PayloadDecoder();
            try {
                // ===== TAMPIL BANNER =====
                if (response != null && !response.isNull("0001") && response.isNull("0102")) {
                    // Reached when "0001" is present and "0102" is null or missing. Pages are
                    // built only when the text of "0101" passes isValidJson and "1001" is above
                    // zero; otherwise nothing on screen changes.
                    AppLockHelper lockHelper = new AppLockHelper();
                    // org.json coerces the array to its JSON text here, so the validity check sees
                    // the same content that getJSONArray reads below.
                    String imagesURL = response.getString("0101");

                    if (lockHelper.isValidJson(imagesURL) && response.getInt("1001") > 0) {
                        ArrayList<HashMap<String, String>> imageList = new ArrayList<>();
                        JSONArray banners = response.getJSONArray("0101");
                        if (banners.length() > 0) {
                            // Every element needs "gambar", "jenis" and "linkweb", with "linkweb"
                            // stored under "link"; one missing key throws and abandons the whole
                            // response before any adapter is set.
                            for (int i = 0; i < banners.length(); i++) {
                                JSONObject image = banners.getJSONObject(i);
                                HashMap<String, String> map = new HashMap<>();
                                map.put("gambar", image.getString("gambar"));
                                map.put("jenis", image.getString("jenis"));
                                map.put("link", image.getString("linkweb"));
                                imageList.add(map);
                            }
                        }

                        if (viewPager != null) {
                            // Gets the shared homeViewModel, which ties banner taps to the
                            // menu-code observer that calls openLink.
                            BannerAdapter bannerAdapter =
                                    new BannerAdapter(requireActivity(), imageList, tinggi, homeViewModel);

                            viewPager.setAdapter(bannerAdapter);
                            viewPager.setCurrentItem(0);

                            if (dotsLayout != null) {
                                // Draws the dots with the first one highlighted, matching
                                // setCurrentItem(0) just above.
                                renderDots(dotsLayout, bannerAdapter.getCount(), 0, viewPager);
                                // Each successful response adds one more listener to the same
                                // pager.
                                viewPager.addOnPageChangeListener(
                                        new PageListener(dotsLayout, bannerAdapter, viewPager)
                                );
                            }

                            // The scroll loop starts even when there is no dots layout; pages
                            // still advance, only without indicators.
                            postAutoScroll(timer, viewPager, bannerAdapter);
                        }
                    }

                    // ===== UPDATE APP =====
                } else if (response != null &&
                        !response.isNull("0101") &&
                        !response.isNull("0102") &&
                        !response.isNull("0103")) {

                    // Reached when the banner branch failed and "0101", "0102" and "0103" are all
                    // present. Each value goes through PayloadDecoder with an empty second
                    // argument before it becomes a String.
                    String title = new String(
                            payload.decode(response.getString("0101"), "")
                    );
                    String message = new String(
                            payload.decode(response.getString("0102"), "")
                    );
                    String version = new String(
                            payload.decode(response.getString("0103"), "")
                    );

                    // Confirming the dialog runs openPlayStore.
                    AppLockHelper.showDialog(
                            requireActivity(),
                            title,
                            message,
                            version,
                            this::openPlayStore,
                            true
                    );

                    // ===== LOGOUT =====
                } else if (response != null &&
                        !response.isNull("0001") &&
                        !response.isNull("0101") &&
                        !response.isNull("0102") &&
                        "04".equals(response.getString("0001"))) {

                    // Needs "0001" equal to "04" with "0101" and "0102" present. Any response that
                    // also had "0103" was already taken by the update branch, so this branch fires
                    // only when "0103" is absent.
                    String title = new String(
                            payload.decode(response.getString("0101"), "")
                    );
                    String message = new String(
                            payload.decode(response.getString("0102"), "")
                    );

                    // The confirm label comes from R.string.konfirmasi; confirming runs logout.
                    AppLockHelper.showDialog(
                            requireActivity(),
                            title,
                            message,
                            getString(R.string.konfirmasi),
                            this::logout,
                            true
                    );
                }

            } catch (Exception e) {
                // Failures show nothing to the user; they appear only in the log under tag "exxx".
                Log.e("exxx", "Gagal error", e);
            }
        }

        // =============== Listener Scroll Banner ===============
        private class PageListener implements ViewPager.OnPageChangeListener {
            private final LinearLayout dotsLayout;
            private final BannerAdapter adapter;
            private final ViewPager viewPager;

            PageListener(LinearLayout dotsLayout, BannerAdapter adapter, ViewPager viewPager) {
                this.dotsLayout = dotsLayout;
                this.adapter = adapter;
                this.viewPager = viewPager;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            /**
             * Rebuilds the whole dot row on every selection, whether it comes from a swipe, an
             * auto-scroll step or a dot tap, so the count always follows adapter.getCount() at
             * that moment.
             */
            @Override
            public void onPageSelected(int position) {
                // Update dots sesuai posisi
                renderDots(dotsLayout, adapter.getCount(), position, viewPager);

            }
        }

        /**
         * Tries the store app's market scheme for this package first; when no activity handles it,
         * the ActivityNotFoundException falls back to the store's web page. If that fails too, the
         * exception leaves the method.
         */
        private void openPlayStore() {
            final String packageName = requireActivity().getPackageName();
            try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + packageName)));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            }
        }

        /**
         * Reopens MainActivity with the boolean extra "logout" set to true; what that flag does is
         * left to MainActivity.
         */
        private void logout() {
            Intent intent = new Intent(requireActivity(), MainActivity.class);
            intent.putExtra("logout", true);
            startActivity(intent);
        }

    }
    /**
     * Runs on each account emission. Accounts with a null or empty member id are ignored entirely,
     * so the previous values stay on screen.
     */
    private void bindAccount(View view,BalanceViewModel balanceViewModel, AccountInfo data) {

        if (data.getMemberId() != null && !data.getMemberId().isEmpty()) {

            accountInfo = data;

            // Ambil level member
            memberLevel = data.getLevel();

            // Same per-level check that onCreateView applies to the menus, here applied to
            // txPasangPagi.
            String reservedMenus = "";
            // Lanjutkan layout render dengan memberLevel
            if (AppLockHelper.isListed(reservedMenus, "|" + memberLevel + "|")) {
                view.findViewById(R.id.txPasangPagi).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.txPasangPagi).setVisibility(View.VISIBLE);
            }

            // Update saldo utama
            balanceText.setText(data.getBalance());

            // The eye shows closed when the balance text is exactly the mask "******" and open
            // otherwise; accounts that cannot hide the balance get no icon.
            if (data.canHideBalance()) {
                if (!data.getBalance().equals("******")) {
                    balanceText.setCompoundDrawablesWithIntrinsicBounds(eyeOpenIcon,null,null,null);
                    balanceText.setCompoundDrawablePadding(20);
                } else {
                    balanceText.setCompoundDrawablesWithIntrinsicBounds(eyeClosedIcon,null,null,null);
                    balanceText.setCompoundDrawablePadding(20);
                }
            } else {
                balanceText.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            }

            // Re-registered on every bind, so a tap always works on the latest account object.
            balanceText.setOnClickListener(v -> onBalanceClick(data, balanceViewModel, v));

            // Komisi
            commissionText.setText(data.getCommission());

            // Poin
            pointBalanceText.setText(data.getPoints());

            // Promo / running text
            promoText = binding.runningText;
            // Fills the placeholders from the account: a running text "Saldo [saldo]" with balance
            // "150.000" becomes "Saldo 150.000". "[saldoewallet]" cannot match inside
            // "[saldoewallet2]", because the bracket closes first, so the replace order does not
            // matter.
            if (!data.getRunningText().isEmpty()) {
                String finalMessage = data.getRunningText()
                        .replace("[idmember]", data.getMemberId())
                        .replace("[saldo]", data.getBalance())
                        .replace("[saldoewallet]", data.getEwalletBalance())
                        .replace("[saldoewallet2]", data.getEwalletBalance2())
                        .replace("[saldoewallet3]", data.getEwalletBalance3())
                        .replace("[saldoewallet4]", data.getEwalletBalance4())
                        .replace("[saldoewallet5]", data.getEwalletBalance5())
                        .replace("[komisi]", data.getCommission())
                        .replace("[poin]", data.getPoints())
                        .replace("[nama]", data.getName());

                promoText.setText(finalMessage);
                // A TextView marquee scrolls only while the view is selected.
                promoText.setSelected(true);

                if (!data.getLevel().isEmpty()) memberLevel = data.getLevel();
            }
            // Applies per-level menu visibility with the level just taken from the account.
            updateMenuVisibility(memberLevel);
        }
    }

    /**
     * Hides each registered entry whose hidden-levels string lists "|level|" and shows the rest.
     * It returns at once when no entries are registered yet.
     */
    private void updateMenuVisibility(String level) {
        if (menuItems.isEmpty()) return;
        for (int i = 0; i < menuItems.size(); i++) {
            MenuEntry item = menuItems.get(i);
            if (AppLockHelper.isListed(item.getHiddenLevels(), "|" + level + "|")) {
                item.getView().setVisibility(View.GONE);
            } else {
                item.getView().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Redraws the dot row: count dots of 25x25 px with 10 px margins, all inactive, then marks
     * selectedIndex active. With count 3 and index 1 the row reads inactive, active, inactive; the
     * index must be below count.
     */
    final void renderDots(LinearLayout dotsLayout, int count, int selectedIndex, ViewPager viewPager) {
        ImageView[] dots = new ImageView[count];

        // Clearing first stops repeated redraws from stacking duplicate dots.
        dotsLayout.removeAllViews();

        for (int i = 0; i < count; i++) {
            dots[i] = new ImageView(requireActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(25, 25);
            params.setMargins(10,10,10,10);
            dots[i].setLayoutParams(params);

            dots[i].setImageResource(R.drawable.ic_nonactive);

            // Copies the loop index into a local the lambda can capture, so each dot jumps to its
            // own page.
            int position = i;
            dots[i].setOnClickListener(v -> onDotClick(viewPager, position,dotsLayout,count,v));
            dotsLayout.addView(dots[i]);
        }

        // With count 0 the array is empty, and indexing it would throw.
        if (count > 0) {
            dots[selectedIndex].setImageResource(R.drawable.ic_active);
        }
    }

        // Toggle saldo
    private void onBalanceClick(AccountInfo data, BalanceViewModel balanceViewModel, View v) {

        // Text is written from the account captured when bindAccount set this listener. The icon
        // depends on whether that account's balance equals the "******" mask.
        balanceText.setText(data.getBalance());

        if (data.canHideBalance()) {
            balanceViewModel.toggleBalance();
            // Icons change only when both white icons were created in onViewCreated.
            if (eyeOpenIcon != null && eyeClosedIcon != null) {
                if (!data.getBalance().equals("******")) {
                    balanceText.setCompoundDrawablesWithIntrinsicBounds(
                            eyeOpenIcon, null, null, null);
                    balanceText.setCompoundDrawablePadding(20);
                } else {
                    balanceText.setCompoundDrawablesWithIntrinsicBounds(
                            eyeClosedIcon, null, null, null);
                    balanceText.setCompoundDrawablePadding(20);
                }
            }
        } else {
            // Accounts that cannot hide their balance lose any eye icon.
            balanceText.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, null, null);
        }
    }

    /**
     * The explicit redraw covers a tap on the dot that is already current: ViewPager does not
     * report selecting the same page, so the page listener would not redraw.
     */
    private void onDotClick(ViewPager viewPager,int position, LinearLayout dotsLayout,int count,View view) {
        viewPager.setCurrentItem(position);
        renderDots(dotsLayout, count, position, viewPager);
    }

     //listeners

    private void onCommissionClick(View v) {
        // Opens the commission exchange screen.
        Intent intent = new Intent(requireActivity(), TukarKomisiActivity.class);
        startActivity(intent);
    }

    /**
     * Each onMenuClick handler passes its fixed code to menuHelper.openMenu; that code must match
     * the one registered for the same view's MenuEntry in onViewCreated.
     */
    private void onMenuClick512653(View view) {
        menuHelper.openMenu("512653");
    }

    private void onMenuClick512652(View view) {
        menuHelper.openMenu("512652");
    }

    private void onMenuClick512648(View view) {
        menuHelper.openMenu("512648");
    }

    private void onMenuClick512644(View view) {
        menuHelper.openMenu("512644");
    }

    private void onMenuClick512649(View view) {
        menuHelper.openMenu("512649");
    }

    private void onMenuClick512646(View view) {
        menuHelper.openMenu("512646");
    }

    private void onMenuClick512645(View view) {
        menuHelper.openMenu("512645");
    }

    private void onMenuClick512643(View view) {
        menuHelper.openMenu("512643");
    }

    private void onMenuClick341435(View view) {
        menuHelper.openMenu("341435");
    }

    private void onMenuClick526353(View view) {
        menuHelper.openMenu("526353");
    }

    private void onMenuClick172783(View view) {
        menuHelper.openMenu("172783");
    }

    private void onMenuClick341436(View view) {
        menuHelper.openMenu("341436");
    }

    private void onMenuClick525610(View view) {
        menuHelper.openMenu("525610");
    }

    private void onMenuClick178244(View view) {
        menuHelper.openMenu("178244");
    }

    private void onMenuClick172741(View view) {
        menuHelper.openMenu("172741");
    }

    private void onMenuClick172740(View view) {
        menuHelper.openMenu("172740");
    }

    private void onPointBalanceClick(View v) {
        // Opens the points-to-balance exchange screen.
        Intent intent = new Intent(requireActivity(), TukarPoinSaldoActivity.class);
        startActivity(intent);
    }

    private void onDepositClick(View v) {
        // Opens the deposit ticket screen.
        Intent intent = new Intent(requireActivity(), TiketDepositActivity.class);
        startActivity(intent);
    }

    /**
     * Handles menu codes from homeViewModel. Null or empty codes are dropped. Clearing the stored
     * code before opening means the next delivery of that LiveData is empty and dropped by this
     * guard, and the same code can be set again later to reopen the menu.
     */
    private void openLink(String url) {
        if (url == null || url.isEmpty()) return;
        homeViewModel.setMenuCode("");
        menuHelper.openMenu(url);
    }

    /**
     * The Boolean is unboxed, so a null value would throw. Disabling schedules one resetAutoSlide
     * 3000 ms later; further disables while that is pending do not move the deadline, so a disable
     * at 0 s and another at 1 s still ask to resume at 3 s. Enabling cancels any pending reset.
     */
    private void setAutoSlideEnabled(Boolean enabled) {

        if (enabled) {
            autoSlideEnabled = true;
            if (autoSlideHandler != null) {
                autoSlideHandler.removeCallbacksAndMessages(null);
                autoSlideHandler = null;
            }
        } else {
            autoSlideEnabled = false;
            if (autoSlideHandler == null) {
                autoSlideHandler = new Handler(Looper.getMainLooper());
                autoSlideHandler.postDelayed(this::resetAutoSlide, 3000);
            }
        }
    }

    private void resetAutoSlide() {
        // Sends the request back through homeViewModel's auto-slide value rather than setting the
        // flag directly, so it reaches setAutoSlideEnabled through the observer.
        homeViewModel.setAutoSlide(true);
    }

    /**
     * memberIdArg comes from the "idmem" argument; it decides whether banners load and is sent
     * with the banner request.
     */
    private String memberId = "", memberName = "", memberPhone = "", memberEmail = "", memberCode= "", memberStatus = "", memberIdArg ="";

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        
        // Mirrors the padding set in onCreateView; both places must change together. In landscape a quarter
        // of the screen width pads each side, e.g. 2400 px gives 600 px left and right and leaves
        // 1200 px for content. Bottom padding is R.dimen.padding when setting.n equals "yes",
        // otherwise 30 * density.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            int screenWidthPx =  AppLockHelper.getScreenWidth(requireActivity());

            if ("yes".equals(setting.n)) {
                binding.contentLayout.setPadding(screenWidthPx / 4, 0, screenWidthPx / 4, getResources().getDimensionPixelSize(R.dimen.padding));
            } else {
                binding.contentLayout.setPadding(screenWidthPx / 4, 0, screenWidthPx / 4, 30 * density);
            }
        } else {
            if ("yes".equals(setting.n)) {
                binding.contentLayout.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.padding));
            } else {
                binding.contentLayout.setPadding(0, 0, 0, 30 * density);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the values newInstance packed, under the same keys.
        homeTab = (getArguments() != null) ? getArguments().getInt("home") : 0;
        memberIdArg = getArguments().getString("idmem");
        memberLevel= getArguments().getString("level");

        screenWidth = AppLockHelper.getScreenWidth(requireActivity());

        // A 1080 px screen gives bannerWidth 540 when memory is enough; otherwise screenWidth
        // drops to 540 and bannerWidth to 270.
        if (hasEnoughMemory()) {
            bannerWidth = screenWidth / 2;
        } else {
            screenWidth = screenWidth / 2;
            bannerWidth = screenWidth / 2;
        }

        // Activity-scoped, so a recreated fragment gets the same instance and its latest account
        // value.
        bannerViewModel = new androidx.lifecycle.ViewModelProvider(requireActivity()).get(BannerViewModel.class);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = HomeBinding.inflate(inflater, container, false);

        // Uses the system display metrics, truncated to an int, for the 30 * density bottom
        // padding that onConfigurationChanged also uses.
        density = (int) Resources.getSystem().getDisplayMetrics().density;

        int screenWidthPx =0;

        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            screenWidthPx = AppLockHelper.getScreenWidth(requireActivity());

            if ("yes".equals(setting.n)) {
                binding.contentLayout.setPadding(screenWidthPx / 4, 0, screenWidthPx / 4, getResources().getDimensionPixelSize(R.dimen.padding));
            } else {
                binding.contentLayout.setPadding(screenWidthPx / 4, 0, screenWidthPx / 4, 30 * density);
            }
        } else {
            if ("yes".equals(setting.n)) {
                binding.contentLayout.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.padding));
            } else {
                binding.contentLayout.setPadding(0, 0, 0, 30 * density);
            }
        }

        // The sixteen blocks below all test the same condition, so every menu view gets the same
        // first visibility; per-entry visibility is applied later by updateMenuVisibility.
        String reservedMenus = "";
        View view_object;

        if (AppLockHelper.isListed(reservedMenus, "|" + memberLevel + "|")) {
            view_object = binding.menu172740;
            view_object.setVisibility(View.GONE);
        } else {
            view_object = binding.menu172740;
            view_object.setVisibility(View.VISIBLE);
        }

        if (AppLockHelper.isListed(reservedMenus, "|" + memberLevel + "|")) {
            view_object = binding.menu172741;
            view_object.setVisibility(View.GONE);
        } else {
            view_object = binding.menu172741;
            view_object.setVisibility(View.VISIBLE);
        }


        if (AppLockHelper.isListed(reservedMenus, "|" + memberLevel + "|")) {
            view_object = binding.menu178244;
            view_object.setVisibility(View.GONE);
        } else {
            view_object = binding.menu178244;
            view_object.setVisibility(View.VISIBLE);
        }


        if (AppLockHelper.isListed(reservedMenus, "|" + memberLevel + "|")) {
            view_object = binding.menu525610;
            view_object.setVisibility(View.GONE);
        } else {
            view_object = binding.menu525610;
            view_object.setVisibility(View.VISIBLE);
        }


        if (AppLockHelper.isListed(reservedMenus, "|" + memberLevel + "|")) {
            view_object = binding.menu341436;
            view_object.setVisibility(View.GONE);
        } else {
            view_object = binding.menu341436;
            view_object.setVisibility(View.VISIBLE);
        }


        if (AppLockHelper.isListed(reservedMenus, "|" + memberLevel + "|")) {
            view_object = binding.menu172783;
            view_object.setVisibility(View.GONE);
        } else {
            view_object = binding.menu172783;
            view_object.setVisibility(View.VISIBLE);
        }


        if (AppLockHelper.isListed(reservedMenus, "|" + memberLevel + "|")) {
            view_object = binding.menu526353;
            view_object.setVisibility(View.GONE);
        } else {
            view_object = binding.menu526353;
            view_object.setVisibility(View.VISIBLE);
        }


        if (AppLockHelper.isListed(reservedMenus, "|" + memberLevel + "|")) {
            view_object = binding.menu341435;
            view_object.setVisibility(View.GONE);
        } else {
            view_object = binding.menu341435;
            view_object.setVisibility(View.VISIBLE);
        }


        if (AppLockHelper.isListed(reservedMenus, "|" + memberLevel + "|")) {
            view_object = binding.menu512643;
            view_object.setVisibility(View.GONE);
        } else {
            view_object = binding.menu512643;
            view_object.setVisibility(View.VISIBLE);
        }


        if (AppLockHelper.isListed(reservedMenus, "|" + memberLevel + "|")) {
            view_object = binding.menu512645;
            view_object.setVisibility(View.GONE);
        } else {
            view_object = binding.menu512645;
            view_object.setVisibility(View.VISIBLE);
        }


        if (AppLockHelper.isListed(reservedMenus, "|" + memberLevel + "|")) {
            view_object = binding.menu512646;
            view_object.setVisibility(View.GONE);
        } else {
            view_object = binding.menu512646;
            view_object.setVisibility(View.VISIBLE);
        }


        if (AppLockHelper.isListed(reservedMenus, "|" + memberLevel + "|")) {
            view_object = binding.menu512649;
            view_object.setVisibility(View.GONE);
        } else {
            view_object = binding.menu512649;
            view_object.setVisibility(View.VISIBLE);
        }


        if (AppLockHelper.isListed(reservedMenus, "|" + memberLevel + "|")) {
            view_object = binding.menu512644;
            view_object.setVisibility(View.GONE);
        } else {
            view_object = binding.menu512644;
            view_object.setVisibility(View.VISIBLE);
        }


        if (AppLockHelper.isListed(reservedMenus, "|" + memberLevel + "|")) {
            view_object = binding.menu512648;
            view_object.setVisibility(View.GONE);
        } else {
            view_object = binding.menu512648;
            view_object.setVisibility(View.VISIBLE);
        }


        if (AppLockHelper.isListed(reservedMenus, "|" + memberLevel + "|")) {
            view_object = binding.menu512652;
            view_object.setVisibility(View.GONE);
        } else {
            view_object = binding.menu512652;
            view_object.setVisibility(View.VISIBLE);
        }


        if (AppLockHelper.isListed(reservedMenus, "|" + memberLevel + "|")) {
            view_object = binding.menu512653;
            view_object.setVisibility(View.GONE);
        } else {
            view_object = binding.menu512653;
            view_object.setVisibility(View.VISIBLE);
        }

        // Returns the inflated root; listeners and data are attached in onViewCreated.
        return binding.getRoot();
    }

    /**
     * Stops the scroll flag and drops every pending step on mainHandler once the fragment itself
     * is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        autoSlideEnabled = false;
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (binding != null) {

            binding.getRoot().removeCallbacks(null);

        }
        // Ends this view's banner loop; onViewCreated makes a new handler and loadBanners starts a new loop.
        mainHandler.removeCallbacksAndMessages(null);
        // Releases the destroyed view tree; the next onCreateView inflates a new binding.
        binding = null;
    }

    /**
     * Pauses banner advance; the step loop keeps running and resumes advancing when onResume sets
     * the flag.
     */
    @Override
    public void onPause() {
        super.onPause();
        autoSlideEnabled = false;
    }

    /**
     * Redraws the promo text and balances from the last stored account. The eye icons here are the
     * sky-tinted pair, while bindAccount and onBalanceClick use the white pair, so the icon colour
     * depends on which path ran last.
     */
    @Override
    public void onResume() {
        super.onResume();
        autoSlideEnabled = true;

        // Same placeholder substitution as bindAccount; "[nama]" and "[poin]" come in a different
        // order, but the tokens cannot overlap, so the result is the same.
        if (accountInfo.getMemberId() != null && !accountInfo.getRunningText().isEmpty()) {
            String finalMessage = accountInfo.getRunningText()
                    .replace("[idmember]", accountInfo.getMemberId())
                    .replace("[saldo]", accountInfo.getBalance())
                    .replace("[saldoewallet]", accountInfo.getEwalletBalance())
                    .replace("[saldoewallet2]", accountInfo.getEwalletBalance2())
                    .replace("[saldoewallet3]", accountInfo.getEwalletBalance3())
                    .replace("[saldoewallet4]", accountInfo.getEwalletBalance4())
                    .replace("[saldoewallet5]", accountInfo.getEwalletBalance5())
                    .replace("[komisi]", accountInfo.getCommission())
                    .replace("[nama]", accountInfo.getName())
                    .replace("[poin]", accountInfo.getPoints());

            promoText.setText(finalMessage);
            promoText.setSelected(true);

            if (!accountInfo.getLevel().isEmpty()) {
                memberLevel = accountInfo.getLevel();
            }
        }

        if (accountInfo.getMemberId() != null && !accountInfo.getMemberId().isEmpty()) {

            // Update saldo utama
            balanceText.setText(accountInfo.getBalance());

            if (accountInfo.canHideBalance()) {
                if (!accountInfo.getBalance().equals("******")) {
                    balanceText.setCompoundDrawablesWithIntrinsicBounds(greenEyeOpenIcon,null,null,null);
                    balanceText.setCompoundDrawablePadding(20);
                } else {
                    balanceText.setCompoundDrawablesWithIntrinsicBounds(greenEyeClosedIcon,null,null,null);
                    balanceText.setCompoundDrawablePadding(20);
                }
            } else {
                balanceText.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            }

            // Komisi
            commissionText.setText(accountInfo.getCommission());

            // Poin
            pointBalanceText.setText(accountInfo.getPoints());
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Like onPause, this only stops the pages from advancing.
        autoSlideEnabled = false;
    }

    /**
     * Order matters here: mainHandler, menuHelper and menuItems must exist before observers or the
     * banner request can reach openLink, postAutoScroll or updateMenuVisibility.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        autoSlideEnabled = true;

        // Activity-scoped and also handed to each BannerAdapter, which connects banner taps to the
        // menu-code observer below.
        homeViewModel = new androidx.lifecycle.ViewModelProvider(requireActivity()).get(HomeViewModel.class);

        // A new handler for each view; onDestroyView clears the previous one's steps.
        mainHandler = new Handler(Looper.getMainLooper());
        menuHelper = new SideMenuHandler(requireActivity(), accountInfo);
        menuItems = new ArrayList<>();

        // Ganti warna icon mata
        Drawable eyeOpen = androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.ic_eye, null);
        Drawable eyeClosed = androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.ic_eye_closed, null);

        // Each colour gets its own drawables. mutate() before setTint gives each one separate
        // state, so tinting one pair does not recolour the others loaded from the same resource.
        Drawable greenEye = androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.ic_eye, null);
        Drawable greenEyeClosed = androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.ic_eye_closed, null);

        Drawable redEye = androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.ic_eye, null);
        Drawable redEyeClosed = androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.ic_eye_closed, null);
        if (eyeOpen != null && eyeClosed != null) {
            androidx.core.graphics.drawable.DrawableCompat.setTint(eyeOpen.mutate(), getResources().getColor(R.color.white));
            androidx.core.graphics.drawable.DrawableCompat.setTint(eyeClosed.mutate(), getResources().getColor(R.color.white));
            eyeOpenIcon = new IconDrawable(eyeOpen);
            eyeClosedIcon = new IconDrawable(eyeClosed);
            // Fixed icon_size square bounds, so the compound drawable has a set size beside the
            // text.
            eyeOpenIcon.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.icon_size), getResources().getDimensionPixelSize(R.dimen.icon_size));
            eyeClosedIcon.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.icon_size), getResources().getDimensionPixelSize(R.dimen.icon_size));
        }

        if (greenEye != null && greenEyeClosed != null) {
            androidx.core.graphics.drawable.DrawableCompat.setTint(greenEye.mutate(), getResources().getColor(R.color.sky));
            androidx.core.graphics.drawable.DrawableCompat.setTint(greenEyeClosed.mutate(), getResources().getColor(R.color.sky));
            greenEyeOpenIcon = new IconDrawable(greenEye);
            greenEyeClosedIcon= new IconDrawable(greenEyeClosed);
            greenEyeOpenIcon.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.icon_size), getResources().getDimensionPixelSize(R.dimen.icon_size));
            greenEyeClosedIcon.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.icon_size), getResources().getDimensionPixelSize(R.dimen.icon_size));
        }

        if (redEye != null && redEyeClosed != null) {
            androidx.core.graphics.drawable.DrawableCompat.setTint(redEye.mutate(), getResources().getColor(R.color.lightRed));
            androidx.core.graphics.drawable.DrawableCompat.setTint(redEyeClosed.mutate(), getResources().getColor(R.color.lightRed));
            redEyeOpenIcon = new IconDrawable(redEye);
            redEyeClosedIcon= new IconDrawable(redEyeClosed);
            redEyeOpenIcon.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.icon_size), getResources().getDimensionPixelSize(R.dimen.icon_size));
            redEyeClosedIcon.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.icon_size), getResources().getDimensionPixelSize(R.dimen.icon_size));
        }

        // Activity-scoped and passed to bindAccount for the balance toggle. The
        // updateMenuVisibility call just below runs while menuItems is still empty, so it returns
        // at once.
        BalanceViewModel balanceViewModel = new androidx.lifecycle.ViewModelProvider(requireActivity()).get(BalanceViewModel.class);

        // helper untuk cek apakah id ada dalam string aksesID
        updateMenuVisibility(memberLevel);

        // setup binding
        balanceText = binding.txtBalance;
        bannerLayout = binding.bannerLayout;
        commissionText = binding.txtCommission;
        pointBalanceText= binding.txtPoints;


        // Tied to the view lifecycle, so the observer is removed with the view, and a new view
        // receives the latest account again.
        bannerViewModel.getAccountInfo().observe(getViewLifecycleOwner(), account -> {
            bindAccount(view,balanceViewModel,account);
        });

        // No banner request is made without a member id.
        if ( memberIdArg != null && !memberIdArg.isEmpty()) {
            loadBanners("2", binding.bannerPager, binding.bannerDots,5000, 180);
        }

        // ================= Set Listener =================
        binding.btnTukarKomisi.setOnClickListener(this::onCommissionClick);

        binding.btnTiketDeposit.setOnClickListener(this::onDepositClick);

        binding.btnTukarPoin.setOnClickListener(this::onPointBalanceClick);

        //TRANSAKSI
        LinearLayout pulsaMenu = binding.menu172740;
        // Each menu view gets its click handler and a MenuEntry with its code and an empty
        // hidden-levels string; this list is what updateMenuVisibility goes through.
        pulsaMenu.setOnClickListener(this::onMenuClick172740);
        menuItems.add(new MenuEntry("172740", "", pulsaMenu));

        LinearLayout paketDataMenu = binding.menu172741;
        paketDataMenu.setOnClickListener(this::onMenuClick172741);
        menuItems.add(new MenuEntry("172741", "", paketDataMenu));

        LinearLayout transferDanaMenu = binding.menu178244;
        transferDanaMenu.setOnClickListener(this::onMenuClick178244);
        menuItems.add(new MenuEntry("178244", "", transferDanaMenu));

        LinearLayout eMoneyMenu = binding.menu525610;
        eMoneyMenu.setOnClickListener(this::onMenuClick525610);
        menuItems.add(new MenuEntry("525610", "", eMoneyMenu));

        LinearLayout bayarTagihanMenu = binding.menu341436;
        bayarTagihanMenu.setOnClickListener(this::onMenuClick341436);
        menuItems.add(new MenuEntry("341436", "", bayarTagihanMenu));

        LinearLayout gamesOnlineMenu = binding.menu172783;
        gamesOnlineMenu.setOnClickListener(this::onMenuClick172783);
        menuItems.add(new MenuEntry("172783", "", gamesOnlineMenu));

        LinearLayout voucherTvMenu = binding.menu526353;
        voucherTvMenu.setOnClickListener(this::onMenuClick526353);
        menuItems.add(new MenuEntry("526353", "", voucherTvMenu));

        LinearLayout transaksiLainMenu = binding.menu341435;
        transaksiLainMenu.setOnClickListener(this::onMenuClick341435);
        menuItems.add(new MenuEntry("341435", "", transaksiLainMenu));

        LinearLayout transferSaldoMenu = binding.menu512643;
        transferSaldoMenu.setOnClickListener(this::onMenuClick512643);
        menuItems.add(new MenuEntry("512643", "", transferSaldoMenu));

        LinearLayout daftarAgenMenu = binding.menu512645;
        daftarAgenMenu.setOnClickListener(this::onMenuClick512645);
        menuItems.add(new MenuEntry("512645", "", daftarAgenMenu));

        LinearLayout downlineMenu = binding.menu512646;
        downlineMenu.setOnClickListener(this::onMenuClick512646);
        menuItems.add(new MenuEntry("512646", "", downlineMenu));

        LinearLayout transaksiDownlineMenu = binding.menu512649;
        transaksiDownlineMenu.setOnClickListener(this::onMenuClick512649);
        menuItems.add(new MenuEntry("512649", "", transaksiDownlineMenu));

        LinearLayout priceListMenu = binding.menu512644;
        priceListMenu.setOnClickListener(this::onMenuClick512644);
        menuItems.add(new MenuEntry("512644", "", priceListMenu));

        LinearLayout rekapPiutangMenu = binding.menu512648;
        rekapPiutangMenu.setOnClickListener(this::onMenuClick512648);
        menuItems.add(new MenuEntry("512648", "", rekapPiutangMenu));

        LinearLayout rekapPenjualanMenu = binding.menu512652;
        rekapPenjualanMenu.setOnClickListener(this::onMenuClick512652);
        menuItems.add(new MenuEntry("512652", "", rekapPenjualanMenu));

        LinearLayout poinHadiahMenu = binding.menu512653;
        poinHadiahMenu.setOnClickListener(this::onMenuClick512653);
        menuItems.add(new MenuEntry("512653", "", poinHadiahMenu));

        // Every menu code emitted by homeViewModel is passed to openLink.
        homeViewModel.getMenuCode().observe(getViewLifecycleOwner(), menuCode -> openLink(menuCode));

        // Each auto-slide value from homeViewModel is passed to setAutoSlideEnabled.
        homeViewModel.getAutoSlide().observe(getViewLifecycleOwner(), enabled -> setAutoSlideEnabled(enabled));


    }

    /**
     * All click handling goes through the method references set in onViewCreated; this override
     * does nothing.
     */
    @Override
    public void onClick(View v) {
    }
}
