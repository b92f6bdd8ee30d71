/*
 * Concrete binding for the room member layout that carries no binding expressions. A static table
 * maps each view id to a slot in a 44-entry array. The two-argument constructor has mapBindings
 * fill that array from the view tree. The array constructor then casts each slot into the
 * positional arguments of RoomMemberBinding. dirtyFlags, guarded by this object's monitor, tracks
 * pending work. invalidateAll sets it and asks for a rebind, executeBindings clears it, and
 * hasPendingBindings reports it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.obrovan.core.effect.view.view.EffectPlayerView;
import com.obrovan.core.liveroom.ui.weidget.InterceptEventConstraintLayout;
import com.obrovan.core.uikit.view.avatar.UikitAvatarView;
import com.obrovan.core.uikit.view.stateview.StateTextView;

import app.resources.ViewIds;

public class RoomMemberBindingImpl extends RoomMemberBinding {
  /**
   * No included layouts are registered in this table. The footer include is bound by hand from
   * slot 1 in the constructor.
   */
  public static final IncludedLayouts includedLayouts;
  /**
   * Maps view resource ids to slots 1 to 43 of the bindings array; slot 0 has no entry and is read
   * as rootLayout.
   */
  public static final SparseIntArray viewIdToIndex;
  static {
    includedLayouts = null;
    viewIdToIndex = new SparseIntArray();
    viewIdToIndex.put(ViewIds.include, 1);
    viewIdToIndex.put(ViewIds.fifthView, 2);
    viewIdToIndex.put(ViewIds.itemHeader, 3);
    viewIdToIndex.put(ViewIds.effectBottom, 4);
    viewIdToIndex.put(ViewIds.secondImageView, 5);
    viewIdToIndex.put(ViewIds.tvItemSubContent, 6);
    viewIdToIndex.put(ViewIds.firstImageView, 7);
    viewIdToIndex.put(ViewIds.innerRelativeLayout, 8);
    viewIdToIndex.put(ViewIds.contentLayout, 9);
    viewIdToIndex.put(ViewIds.fourthTextView, 10);
    viewIdToIndex.put(ViewIds.tvItemContent, 11);
    viewIdToIndex.put(ViewIds.tvItemTime, 12);
    viewIdToIndex.put(ViewIds.secondFlexboxLayout, 13);
    viewIdToIndex.put(ViewIds.flexboxLayout, 14);
    viewIdToIndex.put(ViewIds.thirdTextView, 15);
    viewIdToIndex.put(ViewIds.interceptLayout, 16);
    viewIdToIndex.put(ViewIds.fifthTextView, 17);
    viewIdToIndex.put(ViewIds.thirdRecyclerView, 18);
    viewIdToIndex.put(ViewIds.fifthImageView, 19);
    viewIdToIndex.put(ViewIds.cont, 20);
    viewIdToIndex.put(ViewIds.sixthTextView, 21);
    viewIdToIndex.put(ViewIds.secondRecyclerView, 22);
    viewIdToIndex.put(ViewIds.fourthImageView, 23);
    viewIdToIndex.put(ViewIds.thirdImageView, 24);
    viewIdToIndex.put(ViewIds.firstRecyclerView, 25);
    viewIdToIndex.put(ViewIds.fourthView, 26);
    viewIdToIndex.put(ViewIds.llItemAction, 27);
    viewIdToIndex.put(ViewIds.firstTextView, 28);
    viewIdToIndex.put(ViewIds.firstView, 29);
    viewIdToIndex.put(ViewIds.thirdLinearLayout, 30);
    viewIdToIndex.put(ViewIds.secondTextView, 31);
    viewIdToIndex.put(ViewIds.secondView, 32);
    viewIdToIndex.put(ViewIds.rlItemBottom, 33);
    viewIdToIndex.put(ViewIds.thirdView, 34);
    viewIdToIndex.put(ViewIds.llItemInfo, 35);
    viewIdToIndex.put(ViewIds.effectLeft, 36);
    viewIdToIndex.put(ViewIds.tvHeaderIcon, 37);
    viewIdToIndex.put(ViewIds.container, 38);
    viewIdToIndex.put(ViewIds.thirdEffectView, 39);
    viewIdToIndex.put(ViewIds.avatarView, 40);
    viewIdToIndex.put(ViewIds.fourthEffectView, 41);
    viewIdToIndex.put(ViewIds.composeView, 42);
    viewIdToIndex.put(ViewIds.effectTagGroup, 43);
  }

  /**
   * Starts with every bit set, so a fresh instance reports pending bindings until executeBindings
   * clears it.
   */
  public long dirtyFlags = -1;

  public RoomMemberBindingImpl(DataBindingComponent bindingComponent, View root) {
    // 44 is the array size mapBindings fills: slots 0 to 43, matching the table's highest index of
    // 43 plus the root slot.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 44, includedLayouts, viewIdToIndex));
  }

  public RoomMemberBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Each argument reads the slot that viewIdToIndex assigns to its id. ViewIds.flexboxLayout
    // maps to 14, and bindings[14] becomes the first view argument, badgesLayout.
    // ViewIds.effectLeft maps to 36, and bindings[36] becomes bottomLayout. A wrong index puts the
    // wrong view in the field or throws ClassCastException.
    super(bindingComponent, root, 0
        , (FlexboxLayout) bindings[14]
        , (UikitAvatarView) bindings[40]
        , (InterceptEventConstraintLayout) bindings[16]
        , (ConstraintLayout) bindings[38]
        , (InterceptEventConstraintLayout) bindings[20]
        , (ConstraintLayout) bindings[9]
        , (EffectPlayerView) bindings[4]
        , (EffectPlayerView) bindings[36]
        , (Group) bindings[43]
        , (ImageView) bindings[7]
        , (ImageView) bindings[5]
        , (FlexboxLayout) bindings[13]
        , (EffectPlayerView) bindings[39]
        , (EffectPlayerView) bindings[41]
        , (ImageView) bindings[24]
        , (ImageView) bindings[23]
        , (ImageView) bindings[19]
        , bindings[1] != null ? ContentFooterBinding.bind((View) bindings[1]) : null
        , (RelativeLayout) bindings[3]
        , (LinearLayout) bindings[27]
        , (LinearLayout) bindings[35]
        , (RelativeLayout) bindings[8]
        , (FrameLayout) bindings[33]
        , (LinearLayout) bindings[30]
        , (UikitAvatarView) bindings[37]
        , (StateTextView) bindings[11]
        , (StateTextView) bindings[6]
        , (TextView) bindings[12]
        , (RecyclerView) bindings[25]
        , (RecyclerView) bindings[22]
        , (RecyclerView) bindings[18]
        , (TextView) bindings[28]
        , (TextView) bindings[31]
        , (TextView) bindings[15]
        , (TextView) bindings[10]
        , (TextView) bindings[17]
        , (ComposeView) bindings[42]
        , (TextView) bindings[21]
        , (View) bindings[29]
        , (View) bindings[32]
        , (View) bindings[34]
        , (View) bindings[26]
        , (View) bindings[2]
        , (RelativeLayout) bindings[0]
        );
    // Clears the layout tag on rootLayout, then setRootTag associates the root view with this
    // binding.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and schedules a rebind as soon as construction ends.
    invalidateAll();
  }

  @Override
  public void executeBindings() {
    // There are no expressions to evaluate, so executing bindings only resets the flags. The lock
    // is the same monitor used by the other flag methods.
    synchronized(this) {
        dirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // True from construction or any invalidateAll until the next executeBindings, for example -1
      // or 1 before, 0 after.
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Sets a single flag under the lock, and requests the rebind only after the lock is
      // released.
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }
}
