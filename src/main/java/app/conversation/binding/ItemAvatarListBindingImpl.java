/*
 * Concrete binding for the avatar list item. sViewsWithIds gives each of fourteen ids a slot from
 * 1 to 14, and the two-argument constructor asks g_2.t for the views with a count of 15. The
 * three-argument constructor spreads those slots into ItemAvatarListBinding's fields and keeps
 * slot 0 as the root ConstraintLayout. mDirtyFlags is the only binding state: q() sets it to 1 and
 * then calls w(), o() reports whether it is non-zero, and h() clears it, each while holding this
 * object's monitor.
 */
package app.conversation.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.obrovan.core.uikit.emoji.view.UiKitEmojiconTextView;
import com.obrovan.core.uikit.view.avatar.UikitAvatarView;

import F2.e_2;
import F2.g_2;
import res.ChatIds;

public class ItemAvatarListBindingImpl extends ItemAvatarListBinding {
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
    sViewsWithIds.put(ChatIds.item_image_first, 2);
    sViewsWithIds.put(ChatIds.item_header, 3);
    sViewsWithIds.put(ChatIds.item_top, 4);
    sViewsWithIds.put(ChatIds.item_title, 5);
    sViewsWithIds.put(ChatIds.item_list, 6);
    sViewsWithIds.put(ChatIds.item_space, 7);
    sViewsWithIds.put(ChatIds.item_image_second, 8);
    sViewsWithIds.put(ChatIds.item_name, 9);
    sViewsWithIds.put(ChatIds.item_subtitle, 10);
    sViewsWithIds.put(ChatIds.item_city, 11);
    sViewsWithIds.put(ChatIds.item_content, 12);
    sViewsWithIds.put(ChatIds.item_time, 13);
    sViewsWithIds.put(ChatIds.item_count, 14);
  }
  
  public ItemAvatarListBindingImpl(e_2 paramBindingComponent, View paramView) {
    // 15 is one more than the fourteen mapped ids, leaving slot 0 for the root read back in the
    // next constructor.
    this(paramBindingComponent, paramView, g_2.t(paramBindingComponent, paramView, 15, sIncludes, sViewsWithIds));
  }
  
  public ItemAvatarListBindingImpl(e_2 paramBindingComponent, View paramView, Object[] paramArrayOfObject) {
    // Slots do not follow the id names one to one. item_header (3) fills tagsLayout, item_top (4)
    // headerLayout, item_title (5) ageText, item_subtitle (10) emojiText, item_content (12)
    // footerLayout and item_count (14) statusText.
    super(paramBindingComponent, paramView, 0, (UikitAvatarView)paramArrayOfObject[1], (ImageView)paramArrayOfObject[2], (ImageView)paramArrayOfObject[8], (LinearLayout)paramArrayOfObject[3], (ConstraintLayout)paramArrayOfObject[4], (ConstraintLayout)paramArrayOfObject[12], (RecyclerView)paramArrayOfObject[6], (Space)paramArrayOfObject[7], (TextView)paramArrayOfObject[9], (TextView)paramArrayOfObject[5], (UiKitEmojiconTextView)paramArrayOfObject[10], (TextView)paramArrayOfObject[11], (TextView)paramArrayOfObject[13], (TextView)paramArrayOfObject[14]);
    this.mDirtyFlags = -1L;
    ConstraintLayout constraintLayout = (ConstraintLayout)paramArrayOfObject[0];
    this.mboundView0 = constraintLayout;
    constraintLayout.setTag(null);
    // q() is called last, so its write of 1 replaces the -1 set above before w() runs.
    y(paramView);
    q();
  }
  
  @Override
  public void h() {
    synchronized (this) {
      // No view is written here; the binding is only marked clean.
      this.mDirtyFlags = 0L;
      return;
    } 
  }
  
  @Override
  public boolean o() {
    synchronized (this) {
      boolean bool;
      // Any non-zero value counts as pending, so both the -1 from the constructor and the 1 from
      // q() give true.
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
