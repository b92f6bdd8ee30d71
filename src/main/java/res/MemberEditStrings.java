/*
 * Holds the string ids for the member edit rows as constants, with no methods or state.
 */
package res;

import com.pelvinix.ixradex.R;

/** The member edit page's row titles, under the names its view model reads. */
public final class MemberEditStrings {
  private MemberEditStrings() {
  }

  /**
   * NICKNAME, GENDER, BIRTHDAY, HOMETOWN, HEIGHT, WEIGHT and CHARACTER read the same entries as
   * the matching *Title fields in StringRes. Rewording one changes the text under both classes'
   * names.
   */
  public static final int NICKNAME = R.string.nickname_title;
  public static final int DEFAULT_CONTENT = R.string.member_edit_default_content;
  public static final int GENDER = R.string.gender_title;
  public static final int BIRTHDAY = R.string.birthday_title;
  public static final int DISTRICT = R.string.member_edit_district;
  public static final int HOMETOWN = R.string.hometown_title;
  public static final int HEIGHT = R.string.height_title;
  public static final int WEIGHT = R.string.weight_title;
  public static final int OCCUPATION = R.string.member_edit_occupation;
  public static final int CHARACTER = R.string.character_title;
  public static final int HOBBY = R.string.member_edit_hobby;
}
