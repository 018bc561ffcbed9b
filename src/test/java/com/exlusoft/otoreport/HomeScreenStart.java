/*
 * Runs the whole start path in one method. The stub server lives in try-with-resources, so it
 * stops even if a step throws. The method waits until both the account and the banners have
 * reached the views before reading them, then prints the texts it finds and renders the window
 * into a PNG.
 */
package com.exlusoft.otoreport;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start, not a test (it asserts nothing; the test command leaves it out): runs the stub
 * server, signs in member M0001 of stubs/data.tsv, shows MainActivity under Robolectric, prints
 * what the home screen shows and writes target/home.png.
 * Run: mvn -B -q test -Dtest=HomeScreenStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
public class HomeScreenStart {

    @Test
    public void start() throws Exception {
        try (StubServerProcess server = new StubServerProcess("stubs/data.tsv")) {
            MainActivity activity = HomeScreenTest.start("M0001").get();
            TextView balance = activity.findViewById(R.id.txtBalance);
            ViewPager pager = activity.findViewById(R.id.bannerPager);
            // Both conditions depend on server answers handled on background threads, so the
            // method polls instead of reading the views at once.
            StubServerProcess.waitFor(() -> balance.length() > 0 && pager.getAdapter() != null);
            Thread.sleep(500); // the banner images arrive on their own threads
            // Runs the main-thread tasks queued so far, such as bitmaps posted with runOnUiThread,
            // before the views are read.
            shadowOf(android.os.Looper.getMainLooper()).idle();

            System.out.println("Balance:      " + balance.getText());
            System.out.println("Commission:   " + ((TextView) activity.findViewById(R.id.txtCommission)).getText());
            System.out.println("Points:       " + ((TextView) activity.findViewById(R.id.txtPoints)).getText());
            System.out.println("Running text: " + ((TextView) activity.findViewById(R.id.runningText)).getText());
            // getCount is the number of banner entries, not the number of pages already built.
            System.out.println("Banners:      " + pager.getAdapter().getCount());
            StringBuilder labels = new StringBuilder();
            collectLabels(activity.findViewById(R.id.contentLayout), labels);
            System.out.println("Labels:       " + labels);

            // The decor view covers the whole window, so the picture holds everything the activity
            // shows, sized by the configured screen qualifiers.
            View root = activity.getWindow().getDecorView();
            // The native graphics mode is what lets draw produce real pixels in this bitmap.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream("target/home.png")) {
                // PNG is lossless, so the quality argument 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen:       target/home.png");
        }
    }

    /**
     * Walks the view tree depth-first, so labels come out in layout order.
     */
    private static void collectLabels(View view, StringBuilder labels) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectLabels(((ViewGroup) view).getChildAt(i), labels);
        } else if (view instanceof TextView && (view.getId() == View.NO_ID || view instanceof android.widget.Button)) {
            // A separator goes before every label except the first; e.g. labels A and B give "A |
            // B".
            labels.append(labels.length() > 0 ? " | " : "").append(((TextView) view).getText());
        }
    }
}
