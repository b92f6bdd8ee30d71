/*
 * Holds the footprint screen's title bar, following button, tab strip and pager. The one-argument
 * inflate forwards to the three-argument one, which inflates friend_footprint, optionally attaches
 * it, and hands the root to the constructor for one-time id lookups.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import com.obrovan.core.uikit.view.UiKitTitleBar;
import com.pelvinix.ixradex.R;

/** Binding for layout friend_footprint: the friend footprint screen: title bar, following button, tabs and pages. */
public final class FriendFootprintBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final UiKitTitleBar uikitTitleBar;

    @NonNull
    public final TextView friendFootFollowingBt;

    @NonNull
    public final TabLayout friendFootprintTab;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Fails with ClassCastException if the root element is not a LinearLayout. Lookups of ids
     * missing from the layout store null.
     */
    private FriendFootprintBinding(@NonNull View root) {
        this.rootView = (LinearLayout) root;
        this.uikitTitleBar = root.findViewById(R.id.uikit_title_bar);
        this.friendFootFollowingBt = root.findViewById(R.id.friend_foot_following_bt);
        this.friendFootprintTab = root.findViewById(R.id.friend_footprint_tab);
        this.viewPager = root.findViewById(R.id.view_pager);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Equivalent to inflate with a null parent and no attach; the root's own layout_* attributes
     * are then not applied.
     */
    @NonNull
    public static FriendFootprintBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FriendFootprintBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent lends layout params only; attaching happens below.
        View root = inflater.inflate(R.layout.friend_footprint, parent, false);
        if (attachToParent) {
            // This runs on parent directly, so attachToParent true needs a non-null parent.
            parent.addView(root);
        }
        return new FriendFootprintBinding(root);
    }
}
