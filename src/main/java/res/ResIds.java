/*
 * Collects drawable and string ids side by side as plain int constants, with no methods, state or
 * instances. The fields carry no @DrawableRes or @StringRes annotation, so nothing at compile time
 * stops a string id here from being passed where a drawable is read. Such a mismatch only shows up
 * when the resource is loaded.
 */
package res;

import com.pelvinix.ixradex.R;

/** The app's resources under the names the callers read (see res/values/c5.xml and res/drawable). */
public final class ResIds {
  private ResIds() {
  }

  /**
   * The backgrounds here and the texts below share the suffixes Type1, Type2 and Type5; this class
   * has no Type3 or Type4 field.
   */
  public static final int weldaNexBgType1 = R.drawable.welda_nex_bg_type1;
  public static final int weldaNexBgType2 = R.drawable.welda_nex_bg_type2;
  public static final int weldaNexBgType5 = R.drawable.welda_nex_bg_type5;
  public static final int weldaNexTextType1 = R.string.welda_nex_text_type1;
  public static final int weldaNexTextType2 = R.string.welda_nex_text_type2;
  public static final int weldaNexTextType5 = R.string.welda_nex_text_type5;
  public static final int icSayHello = R.drawable.ic_say_hello;
  public static final int icChat = R.drawable.ic_chat;
  public static final int icEachFollow = R.drawable.ic_each_follow;
  public static final int bgBottomButton = R.drawable.bg_bottom_button;
  public static final int bgFollow = R.drawable.bg_follow;
  public static final int bgEachFollow = R.drawable.bg_each_follow;
  public static final int bgFollowed = R.drawable.bg_followed;
  public static final int followedButtonBg = R.drawable.followed_button_bg;
  public static final int followedIcon = R.drawable.followed_icon;
  public static final int tabSelectedBg = R.drawable.tab_selected_bg;
  public static final int tabUnselectedBg = R.drawable.tab_unselected_bg;
  /**
   * bgForZero/bgForOther and iconForZero/iconForOther are separate pairs, and nothing in this
   * class chooses between them.
   */
  public static final int bgForZero = R.drawable.bg_for_zero;
  public static final int bgForOther = R.drawable.bg_for_other;
  public static final int iconForZero = R.drawable.icon_for_zero;
  public static final int iconForOther = R.drawable.icon_for_other;
  public static final int ageBgDefault = R.drawable.age_bg_default;
  public static final int ageBgOther = R.drawable.age_bg_other;
  public static final int sexIconDefault = R.drawable.sex_icon_default;
  public static final int sexIconOther = R.drawable.sex_icon_other;
  public static final int emptyPlaceholder = R.drawable.empty_placeholder;
  public static final int giftEmpty = R.drawable.gift_empty;
  /**
   * A string id at the end of a run of drawable ids.
   */
  public static final int priceUnknown = R.string.price_unknown;
}
