/*
 * Binds a conversation screen whose root is a StateConstraintLayout, from the views g_2.t returns
 * for a count of 10 keyed by sViewsWithIds. Slots 1 to 9 go up to ConversationFragmentBinding, and
 * slot 0 is kept as mboundView0. mDirtyFlags is the only binding state: invalidateAll sets it to
 * 1, hasPendingBindings reports whether it is non-zero, and executeBindings clears it. All three
 * touch the flag while holding this object's monitor.
 */
package app.conversation.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixradex.feature.message.conversation.widget.ConversationBannerContainerView;
import com.cynovo.ixradex.feature.message.base.view.EmptyView;
import com.obrovan.core.uikit.view.UiKitRefreshLayout;
import com.obrovan.core.uikit.view.stateview.StateConstraintLayout;

import F2.e_2;
import F2.g_2;
import res.ChatIds;

public class ConversationBannerBinding extends ConversationFragmentBinding {
  public static final g_2.i_2 sIncludes;
  
  public static final SparseIntArray sViewsWithIds;
  
  public final StateConstraintLayout mboundView0;
  
  public long mDirtyFlags;
  
  static {
    sIncludes = null;
    // view id -> index in the mapped views array
    SparseIntArray sparseIntArray = new SparseIntArray();
    sViewsWithIds = sparseIntArray;
    sparseIntArray.put(ChatIds.conversation_container, 1);
    sViewsWithIds.put(ChatIds.conversation_title, 2);
    sViewsWithIds.put(ChatIds.conversation_subtitle, 3);
    sViewsWithIds.put(ChatIds.conversation_button, 4);
    sViewsWithIds.put(ChatIds.conversation_image, 5);
    sViewsWithIds.put(ChatIds.banner_container, 6);
    sViewsWithIds.put(ChatIds.refresh_layout, 7);
    sViewsWithIds.put(ChatIds.conversation_list, 8);
    sViewsWithIds.put(ChatIds.empty_view, 9);
  }
  
  public ConversationBannerBinding(e_2 bindingComponent, View paramView) {
    // The count of 10 is one more than the nine mapped ids, leaving slot 0 for the root that the
    // next constructor reads back.
    this(bindingComponent, paramView, g_2.t(bindingComponent, paramView, 10, sIncludes, sViewsWithIds));
  }
  
  public ConversationBannerBinding(e_2 bindingComponent, View paramView, Object[] paramArrayOfObject) {
    // Slots go to the parent constructor in the order 4, 1, 5, 9, 6, 8, 7, 3, 2, matching its
    // parameter types. That order is the Button, container ConstraintLayout, ImageView, EmptyView,
    // banner container, RecyclerView and refresh layout, then the two TextViews with subtitle
    // before title.
    super(bindingComponent, paramView, 0, (Button)paramArrayOfObject[4], (ConstraintLayout)paramArrayOfObject[1], (ImageView)paramArrayOfObject[5], (EmptyView)paramArrayOfObject[9], (ConversationBannerContainerView)paramArrayOfObject[6], (RecyclerView)paramArrayOfObject[8], (UiKitRefreshLayout)paramArrayOfObject[7], (TextView)paramArrayOfObject[3], (TextView)paramArrayOfObject[2]);
    // -1L has every bit set, so the binding counts as dirty from here until executeBindings writes
    // 0.
    this.mDirtyFlags = -1L;
    StateConstraintLayout stateConstraintLayout = (StateConstraintLayout)paramArrayOfObject[0];
    this.mboundView0 = stateConstraintLayout;
    stateConstraintLayout.setTag(null);
    y(paramView);
    q();
  }
  
  @Override
  protected void executeBindings() {
    // Only the flag is reset and no view is written here, so clearing a pending state causes no
    // visible change.
    synchronized (this) {
      this.mDirtyFlags = 0L;
      return;
    } 
  }
  
  @Override
  public boolean hasPendingBindings() {
    // True for any non-zero flag, so it stays true after invalidateAll until executeBindings runs.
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
  public void invalidateAll() {
    synchronized (this) {
      // The flag is written inside the lock, but w() is called after the lock is released, so w()
      // runs without this monitor.
      this.mDirtyFlags = 1L;
    } 
    w();
  }
}
