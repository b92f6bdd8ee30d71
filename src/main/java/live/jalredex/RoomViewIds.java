/*
 * Holds R.id values in static final int fields of this package, so code here reads view ids under
 * these names instead of through the app's R class directly.
 */
package live.jalredex;

import com.pelvinix.ixradex.R;

/** The app's resources under the names the callers read (see res/values/c5.xml and res/drawable). */
public final class RoomViewIds {
  /**
   * Private constructor with no other constructor, so the class only serves its static fields and
   * cannot be instantiated from outside.
   */
  private RoomViewIds() {
  }

  /**
   * These two fields map camelCase names to snake_case ids. Every field below uses the resource
   * name unchanged, so renaming an id in a layout means renaming it here, or this file stops
   * compiling.
   */
  public static final int fragmentContainer = R.id.fragment_container;
  public static final int roomContainer = R.id.room_container;
  /**
   * The avatar ids and the numbered ids further down are separate resources whose int values come
   * from the resource compiler.
   */
  public static final int avatar = R.id.avatar;
  public static final int avatarAvatar1 = R.id.avatarAvatar1;
  public static final int avatarAvatar2 = R.id.avatarAvatar2;
  public static final int avatarDivider = R.id.avatarDivider;
  public static final int avatarIcon = R.id.avatarIcon;
  public static final int avatarText1 = R.id.avatarText1;
  public static final int avatarText2 = R.id.avatarText2;
  public static final int cardCard = R.id.cardCard;
  public static final int cardFrame1 = R.id.cardFrame1;
  public static final int cardFrame2 = R.id.cardFrame2;
  public static final int container = R.id.container;
  public static final int floatLayout = R.id.floatLayout;
  public static final int footer = R.id.footer;
  /**
   * frame1 to frame9 are nine unrelated ids. Their values need not be consecutive, so reach each
   * one by its field and never by adding an offset to frame1.
   */
  public static final int frame1 = R.id.frame1;
  public static final int frame2 = R.id.frame2;
  public static final int frame3 = R.id.frame3;
  public static final int frame4 = R.id.frame4;
  public static final int frame5 = R.id.frame5;
  public static final int frame6 = R.id.frame6;
  public static final int frame7 = R.id.frame7;
  public static final int frame8 = R.id.frame8;
  public static final int frame9 = R.id.frame9;
  public static final int frameImageFrame = R.id.frameImageFrame;
  public static final int frameImageIcon = R.id.frameImageIcon;
  public static final int frameTop = R.id.frameTop;
  /**
   * The same holds for icon1 to icon8: each is its own resource id and must be named one by one.
   */
  public static final int icon1 = R.id.icon1;
  public static final int icon2 = R.id.icon2;
  public static final int icon3 = R.id.icon3;
  public static final int icon4 = R.id.icon4;
  public static final int icon5 = R.id.icon5;
  public static final int icon6 = R.id.icon6;
  public static final int icon7 = R.id.icon7;
  public static final int icon8 = R.id.icon8;
  /**
   * row1 to row6 follow the same rule.
   */
  public static final int row1 = R.id.row1;
  public static final int row2 = R.id.row2;
  public static final int row3 = R.id.row3;
  public static final int row4 = R.id.row4;
  public static final int row5 = R.id.row5;
  public static final int row6 = R.id.row6;
  public static final int screenShot = R.id.screenShot;
  public static final int spacer1 = R.id.spacer1;
  public static final int spacer2 = R.id.spacer2;
  /**
   * The stateLinear ids and the stateText ids are distinct resources even where their suffixes
   * match.
   */
  public static final int stateLinearIcon1 = R.id.stateLinearIcon1;
  public static final int stateLinearIcon2 = R.id.stateLinearIcon2;
  public static final int stateLinearState = R.id.stateLinearState;
  public static final int stateLinearText1 = R.id.stateLinearText1;
  public static final int stateLinearText2 = R.id.stateLinearText2;
  public static final int stateText1 = R.id.stateText1;
  public static final int stateText2 = R.id.stateText2;
  public static final int stateText3 = R.id.stateText3;
  public static final int subtitle = R.id.subtitle;
  /**
   * text1 to text6 follow the same rule.
   */
  public static final int text1 = R.id.text1;
  public static final int text2 = R.id.text2;
  public static final int text3 = R.id.text3;
  public static final int text4 = R.id.text4;
  public static final int text5 = R.id.text5;
  public static final int text6 = R.id.text6;
  /**
   * title is the last field. Adding an id to a layout does not add it here, so each new id needs
   * its own field.
   */
  public static final int title = R.id.title;
}
