/*
 * Holds typed references to an ImageView, a FrameLayout, a tab layout, a ConstraintLayout and a
 * ViewPager2 from the view-pager tab layout. The static inflate methods build an instance from
 * LayoutIds.viewPagerTab via g_2.p and cast it. Subclasses pass each view to the constructor,
 * which stores them unchanged.
 */
package app.ui.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.obrovan.core.uikit.view.viewpager2.tablayout.UiKitViewPager2TabLayout;

import resources.LayoutIds;
import F2.f_2;
import F2.g_2;

public abstract class ViewPagerTabBinding extends g_2 {
    public final ImageView icon;
    public final FrameLayout frame;
    public final UiKitViewPager2TabLayout tabLayout;
    /**
     * In the Impl this comes from slot 1 (tabBarLayout); the layout's root is kept in a separate
     * field there.
     */
    public final ConstraintLayout rootLayout;
    public final ViewPager2 pager;

    public ViewPagerTabBinding(Object obj, View view, int i, ImageView imageView, FrameLayout frameLayout, UiKitViewPager2TabLayout uiKitViewPager2TabLayout, ConstraintLayout constraintLayout, ViewPager2 viewPager2) {
        super(obj, view, i);
        this.icon = imageView;
        this.frame = frameLayout;
        this.tabLayout = uiKitViewPager2TabLayout;
        this.rootLayout = constraintLayout;
        this.pager = viewPager2;
    }

    public static ViewPagerTabBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // Supplies f_2.d() as the binding component.
        return inflate(layoutInflater, viewGroup, z, f_2.d());
    }

    @Deprecated
    public static ViewPagerTabBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z, Object obj) {
        // This deprecated overload's cast assumes g_2.p returns this type.
        return (ViewPagerTabBinding) g_2.p(layoutInflater, LayoutIds.viewPagerTab, viewGroup, z, obj);
    }
}
