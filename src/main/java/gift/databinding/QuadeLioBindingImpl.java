/*
 * Creates the concrete gift panel binding from a view array indexed by slot. A static table
 * assigns each of 45 view IDs a slot from 1 to 45. The two-argument constructor passes 46 and that
 * table to F2.g_2.t and forwards the result to the three-argument constructor, which casts every
 * slot, treats slot 0 as giftRootLayout, then calls y and q. h, o and q use pendingFlags under the
 * instance lock: h zeroes it, q sets it to 1 before calling w, and o reports whether it is
 * nonzero.
 */
package gift.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.obrovan.core.liveroom.ui.common.LuckyGoldNumberView;
import com.obrovan.core.uikit.view.UikitImageView;
import com.obrovan.core.uikit.view.stateview.StateConstraintLayout;
import com.obrovan.core.uikit.view.stateview.StateRelativeLayout;
import com.obrovan.gift_panel.quadelio.ui.view.LongPressGiftRepeatSendView;

import app.resources.ViewIds;

public class QuadeLioBindingImpl extends QuadeLioBinding {

  public static final F2.g_2.i_2 sIncludes = null;

  /**
   * Slot 0 never appears here, and the constructor reads it as the root. For example, tab_strip
   * maps to 4, and views[4] is cast to TabLayout and becomes tabStrip.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(ViewIds.state_relative, 1);
    sViewsWithIds.put(ViewIds.frame_right, 2);
    sViewsWithIds.put(ViewIds.header_layout, 3);
    sViewsWithIds.put(ViewIds.tab_strip, 4);
    sViewsWithIds.put(ViewIds.content_layout, 5);
    sViewsWithIds.put(ViewIds.label_five, 6);
    sViewsWithIds.put(ViewIds.view_line, 7);
    sViewsWithIds.put(ViewIds.view_shadow, 8);
    sViewsWithIds.put(ViewIds.frame_bottom, 9);
    sViewsWithIds.put(ViewIds.dock_layout, 10);
    sViewsWithIds.put(ViewIds.recycler_list, 11);
    sViewsWithIds.put(ViewIds.view_two, 12);
    sViewsWithIds.put(ViewIds.view_pointer, 13);
    sViewsWithIds.put(ViewIds.view_tail, 14);
    sViewsWithIds.put(ViewIds.label_three, 15);
    sViewsWithIds.put(ViewIds.view_divider, 16);
    sViewsWithIds.put(ViewIds.group_first, 17);
    sViewsWithIds.put(ViewIds.view_three, 18);
    sViewsWithIds.put(ViewIds.avatar_image, 19);
    sViewsWithIds.put(ViewIds.count_text, 20);
    sViewsWithIds.put(ViewIds.group_third, 21);
    sViewsWithIds.put(ViewIds.bottom_layout, 22);
    sViewsWithIds.put(ViewIds.image_icon, 23);
    sViewsWithIds.put(ViewIds.title_text, 24);
    sViewsWithIds.put(ViewIds.pager, 25);
    sViewsWithIds.put(ViewIds.fragment_container, 26);
    sViewsWithIds.put(ViewIds.combo_layout, 27);
    sViewsWithIds.put(ViewIds.state_container, 28);
    sViewsWithIds.put(ViewIds.image_gift, 29);
    sViewsWithIds.put(ViewIds.label_one, 30);
    sViewsWithIds.put(ViewIds.view_one, 31);
    sViewsWithIds.put(ViewIds.image_cover, 32);
    sViewsWithIds.put(ViewIds.label_two, 33);
    sViewsWithIds.put(ViewIds.group_second, 34);
    sViewsWithIds.put(ViewIds.image_arrow, 35);
    sViewsWithIds.put(ViewIds.state_overlay, 36);
    sViewsWithIds.put(ViewIds.image_badge, 37);
    sViewsWithIds.put(ViewIds.lucky_number_view, 38);
    sViewsWithIds.put(ViewIds.repeat_send_view, 39);
    sViewsWithIds.put(ViewIds.frame_left, 40);
    sViewsWithIds.put(ViewIds.frame_overlay, 41);
    sViewsWithIds.put(ViewIds.linear_bar, 42);
    sViewsWithIds.put(ViewIds.label_four, 43);
    sViewsWithIds.put(ViewIds.image_avatar, 44);
    sViewsWithIds.put(ViewIds.frame_top, 45);
  }

  /**
   * Starts at -1L, which is already nonzero for o(); the constructor's q() then sets it to 1L.
   */
  public long pendingFlags = -1L;

  public QuadeLioBindingImpl(F2.e_2 bindingComponent, View root) {
    // 46 equals the number of slots the other constructor reads, 0 through 45.
    this(bindingComponent, root, F2.g_2.t(bindingComponent, root, 46, sIncludes, sViewsWithIds));
  }

  // Clears the pending flags.
  @Override
  public void h() {
    synchronized (this) {
      pendingFlags = 0L;
    }
  }

  // Reports whether any flags are still pending.
  @Override
  public boolean o() {
    synchronized (this) {
      if (pendingFlags != 0L) {
        // Any nonzero value counts, so both -1L and 1L report pending.
        return true;
      }
      return false;
    }
  }

  // Marks the bindings as pending again.
  @Override
  public void q() {
    synchronized (this) {
      pendingFlags = 1L;
    }
    // w() is called after the synchronized block ends, so this method does not hold the lock while
    // it runs.
    w();
  }

  public QuadeLioBindingImpl(F2.e_2 bindingComponent, View root,
      Object[] views) {
    // Arguments follow QuadeLioBinding's parameter order, not slot order, so editing either the
    // table or this list means matching each slot to its ID. For example, state_container is slot
    // 28 and comes first.
    super(bindingComponent, root, 0, (StateConstraintLayout) views[28],
        (ConstraintLayout) views[5], (ConstraintLayout) views[3], (FragmentContainerView) views[26],
        (FrameLayout) views[45], (FrameLayout) views[9], (ConstraintLayout) views[22],
        (ImageView) views[23], (TextView) views[24], (FrameLayout) views[41],
        (StateConstraintLayout) views[36], (ImageView) views[37], (FrameLayout) views[40],
        (FrameLayout) views[2], (TextView) views[20], (Group) views[17], (Group) views[34],
        (Group) views[21], (ImageView) views[35], (View) views[16], (View) views[13],
        (View) views[14], (ImageView) views[29], (View) views[7], (View) views[8],
        (ImageView) views[44], (ImageView) views[32], (UikitImageView) views[19],
        (StateRelativeLayout) views[1], (ConstraintLayout) views[27], (LinearLayout) views[42],
        (LongPressGiftRepeatSendView) views[39], (LuckyGoldNumberView) views[38],
        (ConstraintLayout) views[10], (ConstraintLayout) views[0], (RecyclerView) views[11],
        (TabLayout) views[4], (TextView) views[30], (TextView) views[33], (TextView) views[15],
        (TextView) views[43], (TextView) views[6], (View) views[31], (View) views[12], (View) views[18],
        (ViewPager2) views[25]);
    // giftRootLayout was just set from views[0] by super; unlike EffectPanelBindingImpl, no
    // separate root field is kept.
    giftRootLayout.setTag(null);
    // y and q run only after all 46 fields are assigned.
    y(root);
    q();
  }

}
