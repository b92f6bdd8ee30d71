package res;

import com.pelvinix.ixradex.R;

/** The app's colours under the names the callers use; each is the R.color entry of that name in snake case. */
public final class ColorRes {
  private ColorRes() {
  }

  public static final int awardStatus0Text = R.color.award_status0_text;
  public static final int awardStatus1Text = R.color.award_status1_text;
  public static final int awardStatus2Text = R.color.award_status2_text;
  public static final int badgeBackground = R.color.badge_background;
  public static final int darkIconColor = R.color.dark_icon_color;
  public static final int lightIconColor = R.color.light_icon_color;
  public static final int member_tag_checked = R.color.member_tag_checked;
  public static final int member_tag_normal = R.color.member_tag_normal;
  public static final int tag_text_color = R.color.tag_text_color;
}
