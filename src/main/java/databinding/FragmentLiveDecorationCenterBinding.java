/*
 * Gives the decoration centre sheet direct handles to its mystery shop and store entries, rule
 * icon, tab row, page pager and loading view. inflate builds fragment_live_decoration_center, and
 * the private constructor finds each of the six views once by id. The tabs and pager are separate
 * widgets here, not linked by this class.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.obrovan.core.uikit.view.UiKitLoadingView;
import com.pelvinix.ixradex.R;

/** Binds the decoration centre sheet (layout fragment_live_decoration_center): its entries, tabs, pages and loading view. */
public final class FragmentLiveDecorationCenterBinding {
    public final View root;
    public final View mysteryShopEntry;
    public final View ruleIcon;
    public final View decorationStoreEntry;
    public final TabLayout tabLayout;
    public final ViewPager2 viewPager2;
    public final UiKitLoadingView loadingView;

    /**
     * The entries and the rule icon are plain View, so callers get only View methods such as click
     * and visibility handling without a cast.
     */
    private FragmentLiveDecorationCenterBinding(View root) {
        this.root = root;
        this.mysteryShopEntry = root.findViewById(R.id.mysteryShopEntry);
        this.ruleIcon = root.findViewById(R.id.ruleIcon);
        this.decorationStoreEntry = root.findViewById(R.id.decorationStoreEntry);
        this.tabLayout = root.findViewById(R.id.tabLayout);
        this.viewPager2 = root.findViewById(R.id.viewPager2);
        this.loadingView = root.findViewById(R.id.loadingView);
    }

    public View getRoot() {
        return root;
    }

    public static FragmentLiveDecorationCenterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_live_decoration_center, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentLiveDecorationCenterBinding(root);
    }
}
