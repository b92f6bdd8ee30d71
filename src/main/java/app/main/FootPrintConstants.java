/*
 * Gathers drawable resource ids from the generated R class under fixed names. Each member is a
 * static int id, not an image, so it must be resolved through the app's resources or handed to a
 * view that takes a resource id. The class keeps no other state.
 */
package app.main;

import com.pelvinix.ixradex.R;

/** Drawables of the footprint list and the room cards; several names share one image. */
public final class FootPrintConstants {
  /**
   * Private so the class is never instantiated; only its static ids are read.
   */
  private FootPrintConstants() {
  }

  public static final int ANGEL_ICON = R.drawable.footprint_angel_icon;
  public static final int BACKGROUND_RES = R.drawable.footprint_button_bg;
  public static final int BUTTON_BG_ENTER = R.drawable.footprint_enter_button_bg;
  public static final int BUTTON_BG_LOCKED = R.drawable.footprint_locked_button_bg;
  public static final int DEFAULT_ICON = R.drawable.footprint_default_icon;
  public static final int FEMALE_ICON = R.drawable.footprint_female_icon;
  /**
   * Repeats DEFAULT_ICON. Likewise FEMALE_ICON, ICON_FEMALE and femaleIcon share one drawable, as
   * do MALE_ICON, ICON_MALE and maleIcon, and MATCHMAKING_ICON and ICON_MATCHMAKING. These ids
   * compare equal, and changing one resource changes every alias.
   */
  public static final int ICON_DEFAULT = R.drawable.footprint_default_icon;
  public static final int ICON_FEMALE = R.drawable.footprint_female_icon;
  public static final int ICON_MALE = R.drawable.footprint_male_icon;
  public static final int ICON_MATCHMAKING = R.drawable.footprint_matchmaking_icon;
  public static final int MALE_ICON = R.drawable.footprint_male_icon;
  public static final int MATCHMAKING_ICON = R.drawable.footprint_matchmaking_icon;
  public static final int MIC_REWARDS_ICON = R.drawable.footprint_mic_rewards_icon;
  public static final int OTHER_SEX_IMAGE = R.drawable.footprint_other_sex_image;
  public static final int PREVIEW_ANGEL = R.drawable.footprint_preview_angel;
  public static final int PREVIEW_DEFAULT = R.drawable.footprint_preview_default;
  public static final int PREVIEW_MATCHMAKING = R.drawable.footprint_preview_matchmaking;
  public static final int PREVIEW_RELATION = R.drawable.footprint_preview_relation;
  public static final int ZERO_SEX_IMAGE = R.drawable.footprint_zero_sex_image;
  public static final int femaleIcon = R.drawable.footprint_female_icon;
  public static final int maleIcon = R.drawable.footprint_male_icon;
  public static final int selectedTabBackground = R.drawable.footprint_selected_tab_bg;
}
