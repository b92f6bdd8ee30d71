/*
 * Concrete binding for the icon item. One id, item_avatar, maps to slot 1, and the two-argument
 * constructor asks g_2.t for a count of 2. The other constructor hands slot 1 to ItemIconBinding
 * as iconImage and keeps slot 0 as the root ConstraintLayout. q(), o() and h() set, test and clear
 * mDirtyFlags under this object's monitor.
 */
package app.conversation.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import F2.e_2;
import F2.g_2;
import res.ChatIds;

public class ItemIconBindingImpl extends ItemIconBinding {
  public static final g_2.i_2 sIncludes;
  
  public static final SparseIntArray sViewsWithIds;
  
  public final ConstraintLayout mboundView0;
  
  public long mDirtyFlags;
  
  static {
    sIncludes = null;
    // view id -> index in the mapped views array
    SparseIntArray sparseIntArray = new SparseIntArray();
    sViewsWithIds = sparseIntArray;
    sparseIntArray.put(ChatIds.item_avatar, 1);
  }
  
  public ItemIconBindingImpl(e_2 paramBindingComponent, View paramView) {
    // 2 covers the one mapped id in slot 1 plus the root in slot 0.
    this(paramBindingComponent, paramView, g_2.t(paramBindingComponent, paramView, 2, sIncludes, sViewsWithIds));
  }
  
  public ItemIconBindingImpl(e_2 paramBindingComponent, View paramView, Object[] paramArrayOfObject) {
    super(paramBindingComponent, paramView, 0, (ImageView)paramArrayOfObject[1]);
    this.mDirtyFlags = -1L;
    ConstraintLayout constraintLayout = (ConstraintLayout)paramArrayOfObject[0];
    this.mboundView0 = constraintLayout;
    // The root keeps no tag after construction.
    constraintLayout.setTag(null);
    y(paramView);
    q();
  }
  
  @Override
  public void h() {
    synchronized (this) {
      this.mDirtyFlags = 0L;
      return;
    } 
  }
  
  @Override
  public boolean o() {
    synchronized (this) {
      boolean bool;
      // Any non-zero value counts as pending, so both the constructor's -1 and q()'s 1 report
      // true.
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
      this.mDirtyFlags = 1L;
    } 
    w();
  }
}
