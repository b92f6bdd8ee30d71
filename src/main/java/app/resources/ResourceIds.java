package app.resources;

import com.pelvinix.ixradex.R;

/** The app's resources under the names the callers read (see res/values/c5.xml and res/drawable). */
public final class ResourceIds {
  private ResourceIds() {
  }

  public static final int DEFAULT_GIFT_ICON = R.drawable.default_gift_icon;
  public static final int DEFAULT_BG_DRAWABLE = R.drawable.default_bg_drawable;
  public static final int MSG_BG_DRAWABLE = R.drawable.msg_bg_drawable;
  public static final int joinTeamGuideBg = R.drawable.join_team_guide_bg;
  public static final int join_team_btn_bg = R.drawable.join_team_btn_bg;
  public static final int chat_btn_bg = R.drawable.chat_btn_bg;
  public static final int sign_in_icon = R.drawable.sign_in_icon;
  public static final int sign_in_btn_bg = R.drawable.sign_in_btn_bg;
  public static final int bgRoomTypeOne = R.drawable.bg_room_type_one;
  public static final int bgRoomTypeTwo = R.drawable.bg_room_type_two;
  public static final int icRoomTypeOne = R.drawable.ic_room_type_one;
  public static final int icRoomTypeTwo = R.drawable.ic_room_type_two;
  public static final int bgEvaluateText = R.drawable.bg_evaluate_text;
  public static final int bgEvaluateChecked = R.drawable.bg_evaluate_checked;
  public static final int bgEvaluateUnchecked = R.drawable.bg_evaluate_unchecked;
  public static final int iconMicMuted = R.drawable.icon_mic_muted;
  public static final int iconMicMale = R.drawable.icon_mic_male;
  public static final int iconMicFemale = R.drawable.icon_mic_female;
  public static final int icon_audio_off_mic = R.drawable.icon_audio_off_mic;
  public static final int icon_audio_male_on_mic = R.drawable.icon_audio_male_on_mic;
  public static final int icon_audio_female_on_mic = R.drawable.icon_audio_female_on_mic;
  public static final int icAgeMale = R.drawable.ic_age_male;
  public static final int icAgeFemale = R.drawable.ic_age_female;
  public static final int luckStarIcon1 = R.drawable.luck_star_icon1;
  public static final int luckStarIcon2 = R.drawable.luck_star_icon2;
  public static final int luckStarIcon3 = R.drawable.luck_star_icon3;
  public static final int consumeGrade1 = R.drawable.consume_grade1;
  public static final int consumeGrade2 = R.drawable.consume_grade2;
  public static final int consumeGrade3 = R.drawable.consume_grade3;
  public static final int consumeGrade4 = R.drawable.consume_grade4;
  public static final int consumeGrade5 = R.drawable.consume_grade5;
  public static final int fragmentContainer = R.id.fragment_container;
  public static final int z = R.string.mic_tip_z;
  public static final int A = R.string.mic_tip_a;
  public static final int y = R.string.mic_tip_y;
  public static final int no_online_members = R.string.no_online_members;
  public static final int member_already_on_seat = R.string.member_already_on_seat;
  public static final int emptyTitle = R.string.empty_title;
  public static final int searchEmptyTitle = R.string.search_empty_title;
  public static final int host_invite = R.string.host_invite;
  public static final int host_invited = R.string.host_invited;
  public static final int noGuestHint = R.string.no_guest_hint;
  public static final int blankIdToast = R.string.blank_id_toast;
  public static final int member_id_empty = R.string.member_id_empty;
  public static final int[] bannerAttrs = R.styleable.VideoRoomBannerPagerView;
  public static final int bannerLoop = R.styleable.VideoRoomBannerPagerView_bannerLoop;
  public static final int bannerShowIndicator = R.styleable.VideoRoomBannerPagerView_bannerShowIndicator;
}
