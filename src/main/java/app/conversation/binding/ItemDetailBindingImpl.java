/*
 * Concrete binding for the detail item. Seven ids map to slots 1 to 7, and the two-argument
 * constructor requests the views from g_2.t with a count of 8. The three-argument constructor
 * passes slots 1 to 7 to ItemDetailBinding and keeps slot 0 as the root ConstraintLayout. q()
 * marks the binding dirty and calls w(), o() reports a non-zero flag and h() clears it, all under
 * this object's monitor.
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

public class ItemDetailBindingImpl extends ItemDetailBinding {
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
    sViewsWithIds.put(ChatIds.item_header, 2);
    sViewsWithIds.put(ChatIds.item_title, 3);
    sViewsWithIds.put(ChatIds.item_subtitle, 4);
    sViewsWithIds.put(ChatIds.item_content, 5);
    sViewsWithIds.put(ChatIds.item_time, 6);
    sViewsWithIds.put(ChatIds.item_count, 7);
  }
  
  public ItemDetailBindingImpl(e_2 paramBindingComponent, View paramView) {
    // 8 covers the seven mapped ids plus slot 0 for the root.
    this(paramBindingComponent, paramView, g_2.t(paramBindingComponent, paramView, 8, sIncludes, sViewsWithIds));
  }
  
  public ItemDetailBindingImpl(e_2 paramBindingComponent, View paramView, Object[] paramArrayOfObject) {
    // Slots go up in the order 1, 2, 5, 3, 4, 6, 7, so item_avatar (1) becomes iconImage and
    // item_content (5) becomes contentLayout.
    super(paramBindingComponent, paramView, 0, (ImageView)paramArrayOfObject[1], (ConstraintLayout)paramArrayOfObject[2], (ConstraintLayout)paramArrayOfObject[5], (TextView)paramArrayOfObject[3], (TextView)paramArrayOfObject[4], (TextView)paramArrayOfObject[6], (TextView)paramArrayOfObject[7]);
    this.mDirtyFlags = -1L;
    ConstraintLayout constraintLayout = (ConstraintLayout)paramArrayOfObject[0];
    this.mboundView0 = constraintLayout;
    constraintLayout.setTag(null);
    y(paramView);
    // Runs after the -1 is written, so q() leaves the flag at 1 before calling w().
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
      // The flag is written under the lock, while w() is called after the lock is released.
      this.mDirtyFlags = 1L;
    } 
    w();
  }
}
