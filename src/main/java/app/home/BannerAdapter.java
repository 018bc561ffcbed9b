/*
 * Builds the banner pages of a ViewPager from a list of string maps. Each page is a plain
 * ImageView made in instantiateItem, filled later by a background download, and removed again in
 * destroyItem. Touches and taps are not handled here but forwarded to the shared HomeViewModel,
 * which the home screen observes.
 */
package app.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * One banner page per entry ("gambar" image address, "jenis", "link"), each image height dp
 * tall. A touch pauses the sliding and a tap hands the entry's link, a menu code, to the home
 * screen.
 */
public class BannerAdapter extends PagerAdapter {

    private final Activity activity;
    private final ArrayList<HashMap<String, String>> banners;
    /**
     * Page height in dp, turned into pixels with the display density when a page is built.
     */
    private final int height;
    private final HomeViewModel homeViewModel;

    public BannerAdapter(Activity activity, ArrayList<HashMap<String, String>> banners, int height,
                         HomeViewModel homeViewModel) {
        this.activity = activity;
        this.banners = banners;
        this.height = height;
        this.homeViewModel = homeViewModel;
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @SuppressLint("ClickableViewAccessibility")
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        HashMap<String, String> banner = banners.get(position);
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (height * activity.getResources().getDisplayMetrics().density)));
        image.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) homeViewModel.setAutoSlide(false);
            // Returning false leaves the event unconsumed, so the pager can still swipe and the
            // click listener still fires.
            return false;
        });
        // The map for this position is captured when the page is built and its link is read at the
        // moment of the tap; a map without "link" sends null as the menu code.
        image.setOnClickListener(v -> homeViewModel.setMenuCode(banner.get("link")));
        loadImage(banner.get("gambar"), image);
        // The page itself must be added and returned, because isViewFromObject matches a page to
        // its object by identity.
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    private void loadImage(String address, ImageView image) {
        new Thread(() -> {
            // Each call starts its own thread; try-with-resources closes the stream whether
            // decoding succeeds or not.
            try (InputStream in = new URL(address).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // Views may only be changed on the main thread, so the bitmap is handed back
                // through runOnUiThread; if the data is not an image, decodeStream gives null and
                // the page stays empty.
                activity.runOnUiThread(() -> image.setImageBitmap(bitmap));
            } catch (IOException e) {
                // A bad address or a failed download is only logged, and the page stays blank.
                Log.w("BannerAdapter", "banner image not loaded: " + address, e);
            }
        }, "BannerImage").start();
    }
}
