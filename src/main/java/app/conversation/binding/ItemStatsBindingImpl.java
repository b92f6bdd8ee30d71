/*
 * Concrete binding for the stats item. Six stats ids map to slots 1 to 6, and the two-argument
 * constructor requests them from g_2.t with a count of 7. The three-argument constructor passes
 * them to ItemStatsBinding and keeps slot 0 as the root ConstraintLayout. q() sets mDirtyFlags to
 * 1 and calls w(), o() reports whether it is non-zero and h() resets it to 0, each under this
 * object's monitor.
 */
package app.conversation.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import F2.e_2;
import F2.g_2;
import res.ChatIds;

public class ItemStatsBindingImpl extends ItemStatsBinding {
  public static final g_2.i_2 sIncludes;
  
  public static final SparseIntArray sViewsWithIds;
  
  public final ConstraintLayout mboundView0;
  
  public long mDirtyFlags;
  
  static {
    sIncludes = null;
    // view id -> index in the mapped views array
    SparseIntArray sparseIntArray = new SparseIntArray();
    sViewsWithIds = sparseIntArray;
    sparseIntArray.put(ChatIds.stats_icon, 1);
    sViewsWithIds.put(ChatIds.stats_badge, 2);
    sViewsWithIds.put(ChatIds.stats_count, 3);
    sViewsWithIds.put(ChatIds.stats_subtitle, 4);
    sViewsWithIds.put(ChatIds.stats_time, 5);
    sViewsWithIds.put(ChatIds.stats_title, 6);
  }
  
  public ItemStatsBindingImpl(e_2 paramBindingComponent, View paramView) {
    this(paramBindingComponent, paramView, g_2.t(paramBindingComponent, paramView, 7, sIncludes, sViewsWithIds));
  }
  
  public ItemStatsBindingImpl(e_2 paramBindingComponent, View paramView, Object[] paramArrayOfObject) {
    // The ids were put in the slot order icon, badge, count, subtitle, time, title. So titleText
    // comes from slot 6 and countText from slot 3, even though count is the last field argument.
    super(paramBindingComponent, paramView, 0, (ImageView)paramArrayOfObject[1], (ImageView)paramArrayOfObject[2], (TextView)paramArrayOfObject[6], (TextView)paramArrayOfObject[4], (TextView)paramArrayOfObject[5], (TextView)paramArrayOfObject[3]);
    this.mDirtyFlags = -1L;
    ConstraintLayout constraintLayout = (ConstraintLayout)paramArrayOfObject[0];
    this.mboundView0 = constraintLayout;
    constraintLayout.setTag(null);
    y(paramView);
    // q() runs after the -1 above, leaving the flag at 1 before w() is called.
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
