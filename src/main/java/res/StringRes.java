/*
 * Holds string ids as constants copied from the generated R class, with no methods, no state and
 * no instances. Several entries are shared with other holders, so rewording a resource can change
 * text reached under more than one class's names.
 */
package res;

import com.pelvinix.ixradex.R;

/** The strings of the register, sign-in, team and time texts under the names the callers read. */
public final class StringRes {
  private StringRes() {
  }

  /**
   * DAY, HOUR, MINUTE, SECOND and NOW are plain string entries, one each, not plurals resources.
   */
  public static final int DAY = R.string.day;
  public static final int GAME_START_FAILED = R.string.game_start_failed;
  public static final int HOUR = R.string.hour;
  public static final int MINUTE = R.string.minute;
  public static final int NOW = R.string.now;
  public static final int SECOND = R.string.second;
  /**
   * age_under_limit is a different entry from member_edit_age_limit, which GiftTabConfig.sensorTag
   * reads.
   */
  public static final int ageUnderLimit = R.string.age_under_limit;
  public static final int avatarTitle = R.string.avatar_title;
  /**
   * birthdayTitle, characterTitle, genderTitle, heightTitle, hometownTitle, nicknameTitle and
   * weightTitle read the same entries as the upper-case fields in MemberEditStrings.
   */
  public static final int birthdayTitle = R.string.birthday_title;
  public static final int characterTitle = R.string.character_title;
  public static final int daily_honor_no_rewarder = R.string.daily_honor_no_rewarder;
  public static final int default_nickname = R.string.default_nickname;
  public static final int doneStep = R.string.done_step;
  public static final int endDialogMessage = R.string.end_dialog_message;
  public static final int genderTitle = R.string.gender_title;
  public static final int heightTitle = R.string.height_title;
  public static final int hometownTitle = R.string.hometown_title;
  public static final int honorTitle = R.string.honor_title;
  public static final int honorTitleForTypeTwo = R.string.honor_title_for_type_two;
  public static final int inviteCodeInvalid = R.string.invite_code_invalid;
  public static final int joinTeamGuideMsg = R.string.join_team_guide_msg;
  public static final int joinTeamSuccess = R.string.join_team_success;
  public static final int medalCount = R.string.medal_count;
  public static final int member_tag_limit_tip = R.string.member_tag_limit_tip;
  /**
   * Same entry as ResStrings.nextStep.
   */
  public static final int nextStep = R.string.next_step;
  public static final int nicknameInvalid = R.string.nickname_invalid;
  public static final int nicknameTitle = R.string.nickname_title;
  public static final int oneClickSend = R.string.one_click_send;
  public static final int phoneTip = R.string.phone_tip;
  public static final int regionTitle = R.string.region_title;
  public static final int remainingTimePrefix = R.string.remaining_time_prefix;
  /**
   * resendCountdown is its own entry, apart from ResStrings.COUNTDOWN and StateStrings.countdown.
   */
  public static final int resendCountdown = R.string.resend_countdown;
  public static final int rest_medal_title = R.string.rest_medal_title;
  public static final int selectCharacterTip = R.string.select_character_tip;
  public static final int signDayFormat = R.string.sign_day_format;
  /**
   * sign_remain_day and sign_remain_days are two string entries rather than one plurals resource,
   * so whoever reads them chooses singular or plural.
   */
  public static final int sign_remain_day = R.string.sign_remain_day;
  public static final int sign_remain_days = R.string.sign_remain_days;
  public static final int sign_success = R.string.sign_success;
  public static final int singleTeamLevel = R.string.single_team_level;
  public static final int single_team_join_tip = R.string.single_team_join_tip;
  /**
   * Same entry as ResStrings.TITLE.
   */
  public static final int title = R.string.title;
  public static final int weightTitle = R.string.weight_title;
  public static final int workTitle = R.string.work_title;
}
