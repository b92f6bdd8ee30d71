/*
 * Holds string and drawable resource ids together under the names callers read; the first fourteen
 * fields are R.string ids and the last three R.drawable ids.
 */
package app.resources;

import com.pelvinix.ixradex.R;

/** The app's resources under the names the callers read (see res/values/c5.xml and res/drawable). */
public final class ReportItem {
  private ReportItem() {
  }

  public static final int GIFT_MSG_FORMAT = R.string.gift_msg_format;
  public static final int maleAddFriendRes = R.string.male_add_friend_res;
  public static final int femaleAddFriendRes = R.string.female_add_friend_res;
  public static final int toastMessageRes = R.string.toast_message_res;
  public static final int timeJustNow = R.string.time_just_now;
  public static final int minuteAgo = R.string.minute_ago;
  public static final int hourAgo = R.string.hour_ago;
  public static final int dayAgo = R.string.day_ago;
  public static final int EMPTY_TITLE = R.string.empty_title;
  public static final int ageFormat = R.string.age_format;
  public static final int mic2LimitTip = R.string.mic2_limit_tip;
  public static final int mic3LimitTip = R.string.mic3_limit_tip;
  public static final int LIVE_ROOM_GAME_TIP = R.string.live_room_game_tip;
  public static final int liveRoomToast = R.string.live_room_toast;
  /**
   * A drawable id, not a string: passing it to getString throws Resources.NotFoundException, so it
   * belongs with image and background setters.
   */
  public static final int emptyIcon = R.drawable.empty_icon;
  /**
   * bgEnabled and bgDisabled are separate drawables (bg_enabled, bg_disabled); changing one does
   * not change the other.
   */
  public static final int bgEnabled = R.drawable.bg_enabled;
  public static final int bgDisabled = R.drawable.bg_disabled;
}
