/*
 * Creates the concrete effect panel binding from a view array indexed by slot. The two-argument
 * constructor passes 13 and the ID-to-slot table to F2.g_2.t and forwards the result to the
 * three-argument constructor. That constructor casts each slot to its view type, keeps slot 0 as
 * the root, then calls y and q. h, o and q use pendingFlags under the instance lock: h zeroes it,
 * q sets it to 1 before calling w, and o tests it.
 */
package gift.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrovan.core.effect.view.view.EffectPlayerView;
import com.obrovan.core.uikit.view.stateview.StateTextView;
import com.obrovan.gift_panel.quadelio.ui.view.RepeatClickView;

import app.resources.ViewIds;

public class EffectPanelBindingImpl extends EffectPanelBinding {

  public static final F2.g_2.i_2 sIncludes = null;

  /**
   * Slots run 1 to 12 and slot 0 is absent, so the root comes from views[0]. For example,
   * image_second maps to 8, and views[8] is the third view argument, which becomes imageSecond.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(ViewIds.linear_second, 1);
    sViewsWithIds.put(ViewIds.relative_root, 2);
    sViewsWithIds.put(ViewIds.image_fourth, 3);
    sViewsWithIds.put(ViewIds.effect_player, 4);
    sViewsWithIds.put(ViewIds.image_first, 5);
    sViewsWithIds.put(ViewIds.image_third, 6);
    sViewsWithIds.put(ViewIds.state_text, 7);
    sViewsWithIds.put(ViewIds.image_second, 8);
    sViewsWithIds.put(ViewIds.text_count, 9);
    sViewsWithIds.put(ViewIds.linear_first, 10);
    sViewsWithIds.put(ViewIds.text_label, 11);
    sViewsWithIds.put(ViewIds.repeat_click, 12);
  }

  /**
   * Starts at -1L, which o() already treats as pending; the constructor's q() then replaces it
   * with 1L.
   */
  public long pendingFlags = -1L;

  public final RelativeLayout rootRelative;

  public EffectPanelBindingImpl(F2.e_2 bindingComponent, View root) {
    // 13 equals the number of slots the other constructor reads, 0 through 12.
    this(bindingComponent, root, F2.g_2.t(bindingComponent, root, 13, sIncludes, sViewsWithIds));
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
      // Any nonzero value counts, so both the initial -1L and the 1L set by q() return true.
      if (pendingFlags != 0L) {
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
    // w() runs after the synchronized block ends, so this method does not hold the lock while it
    // runs.
    w();
  }

  public EffectPanelBindingImpl(F2.e_2 bindingComponent, View root,
      Object[] views) {
    // A slot holding a different view type fails its cast with ClassCastException.
    super(bindingComponent, root, 0, (EffectPlayerView) views[4], (ImageView) views[5],
        (ImageView) views[8], (ImageView) views[6], (RelativeLayout) views[2],
        (LinearLayout) views[10], (RepeatClickView) views[12], (StateTextView) views[7],
        (TextView) views[9], (ImageView) views[3], (LinearLayout) views[1],
        (TextView) views[11]);
    this.rootRelative = (RelativeLayout) views[0];
    this.rootRelative.setTag(null);
    y(root);
    q();
  }

}
