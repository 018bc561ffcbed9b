/*
 * Inflates the home layout and looks up each view once, so screens use final fields instead of
 * repeated findViewById calls. inflate() is the only way in: it inflates detached, attaches if
 * asked, then runs the private constructor on the root. A field is null when its id is missing
 * from the inflated layout, because findViewById returns null rather than failing.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.exlusoft.otoreport.R;

/**
 * View binding of res/layout/home.xml, written by hand: one field per view with an id.
 */
public final class HomeBinding {

    /**
     * Private and reached through getRoot(), the view a fragment returns from onCreateView.
     */
    private final ScrollView rootView;
    public final LinearLayout contentLayout;
    public final TextView runningText;
    public final TextView txtBalance;
    public final TextView txtCommission;
    public final TextView txtPoints;
    public final LinearLayout bannerLayout;
    public final ViewPager bannerPager;
    public final LinearLayout bannerDots;
    public final Button btnTukarKomisi;
    public final Button btnTiketDeposit;
    public final Button btnTukarPoin;
    /**
     * The field names copy the layout ids exactly, digits included.
     */
    public final LinearLayout menu172740;
    public final LinearLayout menu172741;
    public final LinearLayout menu178244;
    public final LinearLayout menu525610;
    public final LinearLayout menu341436;
    public final LinearLayout menu172783;
    public final LinearLayout menu526353;
    public final LinearLayout menu341435;
    public final LinearLayout menu512643;
    public final LinearLayout menu512645;
    public final LinearLayout menu512646;
    public final LinearLayout menu512649;
    public final LinearLayout menu512644;
    public final LinearLayout menu512648;
    public final LinearLayout menu512652;
    public final LinearLayout menu512653;

    /**
     * Every lookup searches down from the root, so if an id appears twice in the layout, the first
     * match in traversal order is bound.
     */
    private HomeBinding(ScrollView rootView) {
        this.rootView = rootView;
        contentLayout = rootView.findViewById(R.id.contentLayout);
        runningText = rootView.findViewById(R.id.runningText);
        txtBalance = rootView.findViewById(R.id.txtBalance);
        txtCommission = rootView.findViewById(R.id.txtCommission);
        txtPoints = rootView.findViewById(R.id.txtPoints);
        bannerLayout = rootView.findViewById(R.id.bannerLayout);
        bannerPager = rootView.findViewById(R.id.bannerPager);
        bannerDots = rootView.findViewById(R.id.bannerDots);
        btnTukarKomisi = rootView.findViewById(R.id.btnTukarKomisi);
        btnTiketDeposit = rootView.findViewById(R.id.btnTiketDeposit);
        btnTukarPoin = rootView.findViewById(R.id.btnTukarPoin);
        menu172740 = rootView.findViewById(R.id.menu172740);
        menu172741 = rootView.findViewById(R.id.menu172741);
        menu178244 = rootView.findViewById(R.id.menu178244);
        menu525610 = rootView.findViewById(R.id.menu525610);
        menu341436 = rootView.findViewById(R.id.menu341436);
        menu172783 = rootView.findViewById(R.id.menu172783);
        menu526353 = rootView.findViewById(R.id.menu526353);
        menu341435 = rootView.findViewById(R.id.menu341435);
        menu512643 = rootView.findViewById(R.id.menu512643);
        menu512645 = rootView.findViewById(R.id.menu512645);
        menu512646 = rootView.findViewById(R.id.menu512646);
        menu512649 = rootView.findViewById(R.id.menu512649);
        menu512644 = rootView.findViewById(R.id.menu512644);
        menu512648 = rootView.findViewById(R.id.menu512648);
        menu512652 = rootView.findViewById(R.id.menu512652);
        menu512653 = rootView.findViewById(R.id.menu512653);
    }

    public static HomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false so the returned view is the layout's own root, which
        // the constructor casts; inflating attached would return the parent instead.
        View root = inflater.inflate(R.layout.home, parent, false);
        // Attaching after inflation places the view the same way while keeping the cast valid;
        // parent must not be null when attachToParent is true.
        if (attachToParent) parent.addView(root);
        // Throws ClassCastException if the layout's root is not a ScrollView.
        return new HomeBinding((ScrollView) root);
    }

    public ScrollView getRoot() {
        return rootView;
    }
}
