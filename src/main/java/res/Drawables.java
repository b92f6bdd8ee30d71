/*
 * Exposes drawable ids copied from the generated R class as constants. The class has no methods
 * and no state, and its private constructor keeps it from being instantiated.
 */
package res;

import com.pelvinix.ixradex.R;

/** The app's drawables under the names the callers use; each is the R.drawable entry of that name in snake case. */
public final class Drawables {
  private Drawables() {
  }

  /**
   * Upper case unlike its neighbours, but an ordinary drawable id like the rest.
   */
  public static final int USER_AVATAR = R.drawable.user_avatar;
  public static final int arrowWhite = R.drawable.arrow_white;
  public static final int backIcon = R.drawable.back_icon;
  public static final int dialogBackground = R.drawable.dialog_background;
  public static final int giftListWhiteBackground = R.drawable.gift_list_white_background;
  public static final int iconFemale = R.drawable.icon_female;
  public static final int iconMale = R.drawable.icon_male;
  public static final int normalBackground = R.drawable.normal_background;
  /**
   * Checked and unchecked pointers come in two sets, the plain pair and the Second pair, and each
   * is a separate drawable.
   */
  public static final int pointerChecked = R.drawable.pointer_checked;
  public static final int pointerSecondChecked = R.drawable.pointer_second_checked;
  public static final int pointerSecondUnchecked = R.drawable.pointer_second_unchecked;
  public static final int pointerUnchecked = R.drawable.pointer_unchecked;
  public static final int popupBgAbove = R.drawable.popup_bg_above;
  public static final int popupBgBelow = R.drawable.popup_bg_below;
  public static final int selectedBackground = R.drawable.selected_background;
  public static final int settle_bg_default = R.drawable.settle_bg_default;
  /**
   * Three numbered rank drawables plus settle_bg_default above. The numbers exist only in the
   * resource names; nothing in this class maps a rank to an id.
   */
  public static final int settle_rank_1 = R.drawable.settle_rank_1;
  public static final int settle_rank_2 = R.drawable.settle_rank_2;
  public static final int settle_rank_3 = R.drawable.settle_rank_3;
  public static final int weldaNexPlaceholder = R.drawable.welda_nex_placeholder;
}
