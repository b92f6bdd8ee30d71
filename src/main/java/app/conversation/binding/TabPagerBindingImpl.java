/*
 * Concrete binding for the tab pager screen, whose root is a StateConstraintLayout rather than a
 * plain ConstraintLayout. Six ids map to slots 1 to 6, and the two-argument constructor requests
 * them from g_2.t with a count of 7. The three-argument constructor passes slots 2, 3, 6, 4, 1, 5
 * to TabPagerBinding and keeps slot 0 as the root. q() sets mDirtyFlags to 1 and calls w(), o()
 * tests it and h() clears it, each under this object's monitor.
 */
package app.conversation.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.obrovan.core.uikit.view.UiKitFloatConstraintLayout;
import com.obrovan.core.uikit.view.stateview.StateConstraintLayout;
import com.obrovan.core.uikit.view.viewpager2.tablayout.UiKitViewPager2TabLayout;

import F2.e_2;
import F2.g_2;
import res.ChatIds;

public class TabPagerBindingImpl extends TabPagerBinding {
  public static final g_2.i_2 sIncludes;
  
  public static final SparseIntArray sViewsWithIds;
  
  public final StateConstraintLayout mboundView0;
  
  public long mDirtyFlags;
  
  static {
    sIncludes = null;
    // view id -> index in the mapped views array
    SparseIntArray sparseIntArray = new SparseIntArray();
    sViewsWithIds = sparseIntArray;
    sparseIntArray.put(ChatIds.tab_content, 1);
    sViewsWithIds.put(ChatIds.tab_icon, 2);
    sViewsWithIds.put(ChatIds.tab_logo, 3);
    sViewsWithIds.put(ChatIds.tab_layout, 4);
    sViewsWithIds.put(ChatIds.view_pager, 5);
    sViewsWithIds.put(ChatIds.float_layout, 6);
  }
  
  public TabPagerBindingImpl(e_2 paramBindingComponent, View paramView) {
    // 7 is the six mapped ids plus slot 0 for the root.
    this(paramBindingComponent, paramView, g_2.t(paramBindingComponent, paramView, 7, sIncludes, sViewsWithIds));
  }
  
  public TabPagerBindingImpl(e_2 paramBindingComponent, View paramView, Object[] paramArrayOfObject) {
    super(paramBindingComponent, paramView, 0, (ImageView)paramArrayOfObject[2], (ImageView)paramArrayOfObject[3], (UiKitFloatConstraintLayout)paramArrayOfObject[6], (UiKitViewPager2TabLayout)paramArrayOfObject[4], (ConstraintLayout)paramArrayOfObject[1], (ViewPager2)paramArrayOfObject[5]);
    this.mDirtyFlags = -1L;
    // Slot 0 must be a StateConstraintLayout; a layout whose root is another type fails this cast.
    StateConstraintLayout stateConstraintLayout = (StateConstraintLayout)paramArrayOfObject[0];
    this.mboundView0 = stateConstraintLayout;
    stateConstraintLayout.setTag(null);
    y(paramView);
    q();
  }
  
  @Override
  public void h() {
    synchronized (this) {
      // Only the flag is reset; no view is written.
      this.mDirtyFlags = 0L;
      return;
    } 
  }
  
  @Override
  public boolean o() {
    synchronized (this) {
      boolean bool;
      if (this.mDirtyFlags != 0L) {
        bool = true;
      } else {
        bool = false;
      } 
      return bool;
    } 
  }
  
  @Override
  public void q() {
    synchronized (this) {
      // The flag is set inside the lock, but w() is called after the lock is released.
      this.mDirtyFlags = 1L;
    } 
    w();
  }
}
