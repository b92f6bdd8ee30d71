/*
 * Concrete binding for the view-pager tab layout. Five view ids map to slots 1 to 5, and the
 * constructor casts them into the parent's fields and keeps slot 0 as a StateConstraintLayout
 * root. dirtyFlags, under the instance lock, records pending work; it starts fully set and is
 * narrowed to 1 by q() before it calls w().
 */
package app.ui.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.obrovan.core.uikit.view.stateview.StateConstraintLayout;
import com.obrovan.core.uikit.view.viewpager2.tablayout.UiKitViewPager2TabLayout;

import resources.ViewIds;
import F2.e_2;
import F2.g_2;

public class ViewPagerTabBindingImpl extends ViewPagerTabBinding {
    public static final g_2.i_2 sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long dirtyFlags;
    /**
     * Slot 0 is cast to StateConstraintLayout, so construction throws if the layout's root is
     * another class.
     */
    public final StateConstraintLayout rootView;

    static {
        // tabBarLayout 1 to rootLayout, tabLayout 2, tabIcon 3 to icon, viewPager 4 to pager,
        // tabFrame 5 to frame.
        sViewsWithIds.put(ViewIds.tabBarLayout, 1);
        sViewsWithIds.put(ViewIds.tabLayout, 2);
        sViewsWithIds.put(ViewIds.tabIcon, 3);
        sViewsWithIds.put(ViewIds.viewPager, 4);
        sViewsWithIds.put(ViewIds.tabFrame, 5);
    }

    // Clears the dirty flags.
    @Override
    public void h() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    // Reports whether any dirty flag is set.
    @Override
    public boolean o() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the flags to 1 under the lock, then calls w() with the lock released.
     */
    @Override
    public void q() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        w();
    }

    public ViewPagerTabBindingImpl(e_2 bindingComponent, View view) {
        // 6 slots: the root plus the five mapped ids.
        this(bindingComponent, view, t(bindingComponent, view, 6, sIncludes, sViewsWithIds));
    }

    public ViewPagerTabBindingImpl(e_2 bindingComponent, View view, Object[] objArr) {
        // Arguments follow the parent's parameter order, so the slots appear as 3, 5, 2, 1, 4.
        super(bindingComponent, view, 0, (ImageView) objArr[3], (FrameLayout) objArr[5], (UiKitViewPager2TabLayout) objArr[2], (ConstraintLayout) objArr[1], (ViewPager2) objArr[4]);
        // Every bit stays set until q() resets the flags.
        this.dirtyFlags = -1;
        this.rootView = (StateConstraintLayout) objArr[0];
        this.rootView.setTag(null);
        y(view);
        // Called last so w() runs with every field assigned.
        q();
    }
}
