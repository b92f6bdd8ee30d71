/*
 * Binds the tab pager layout: a back ImageButton, a ViewPager2 and a tab layout under a
 * ConstraintLayout root. The ids checked are the same three ViewIds entries used by
 * TabPagerAltBinding, so only the layout resource differs. Construction goes inflate, then bind,
 * which returns a fully set binding or throws NullPointerException naming the first id with a null
 * result.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import app.res.LayoutIds;
import app.res.ViewIds;
import com.obrovan.core.uikit.view.viewpager2.tablayout.UiKitViewPager2TabLayout;
import E3.a_2;
import E3.b_2;

public final class TabPagerBinding implements a_2 {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageButton backButton;

    @NonNull
    public final ViewPager2 viewPager;

    @NonNull
    public final UiKitViewPager2TabLayout tabLayout;

    public TabPagerBinding(@NonNull ConstraintLayout root, @NonNull ImageButton backButton,
            @NonNull ViewPager2 viewPager, @NonNull UiKitViewPager2TabLayout tabLayout) {
        this.root = root;
        this.backButton = backButton;
        this.viewPager = viewPager;
        this.tabLayout = tabLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static TabPagerBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached and without a parent, so no container layout params apply to the root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TabPagerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params; when attachToParent is true it must be
        // non-null or addView throws.
        View root = inflater.inflate(LayoutIds.layout_tab_pager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TabPagerBinding bind(@NonNull View rootView) {
        // Each lookup breaks out with the id of the first missing view.
        int id;
        // Order is back button, pager, tab layout; with the first two present and the tab layout
        // result null, the message names ViewIds.tabPagerTabLayout.
        missingId: {
            id = ViewIds.tabPagerBackButton;
            ImageButton backButton = (ImageButton) b_2.a(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = ViewIds.tabPagerViewPager;
            ViewPager2 viewPager = (ViewPager2) b_2.a(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            id = ViewIds.tabPagerTabLayout;
            UiKitViewPager2TabLayout tabLayout = (UiKitViewPager2TabLayout) b_2.a(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            // The root cast runs only after all three checks pass, so a wrong root type throws
            // ClassCastException here.
            return new TabPagerBinding((ConstraintLayout) rootView, backButton, viewPager,
                    tabLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
