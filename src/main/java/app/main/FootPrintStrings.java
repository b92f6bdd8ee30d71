/*
 * Collects string resource ids under fixed names. Each value is an int id that must go through
 * Resources.getString, or a view's setText(int), to become text.
 */
package app.main;

import com.pelvinix.ixradex.R;

/** Strings of the footprint list, the home tabs and the location dialog. */
public final class FootPrintStrings {
  /**
   * Private so only the static ids are used.
   */
  private FootPrintStrings() {
  }

  public static final int EMPTY_TITLE = R.string.footprint_empty_title;
  public static final int LIST_TITLE = R.string.footprint_list_title;
  public static final int MATCHMAKING_TEXT = R.string.footprint_matchmaking_text;
  public static final int MIC_COUNTDOWN_TEXT = R.string.footprint_mic_countdown_text;
  public static final int MIC_REWARDS_TEXT = R.string.footprint_mic_rewards_text;
  public static final int locationDialogCancel = R.string.footprint_location_dialog_cancel;
  public static final int locationDialogConfirm = R.string.footprint_location_dialog_confirm;
  public static final int locationDialogContent = R.string.footprint_location_dialog_content;
  public static final int locationDialogTitle = R.string.footprint_location_dialog_title;
  /**
   * Lowercase and uppercase names sit side by side in this class; both kinds are plain ids and are
   * read the same way.
   */
  public static final int suffix = R.string.footprint_view_suffix;
  public static final int tabMoments = R.string.footprint_tab_moments;
  public static final int tabRecommend = R.string.footprint_tab_recommend;
}
