/*
 * Exposes string resource ids under the field names their callers read. These cover the
 * audio-permission and capture tips, intro editing, the follow and fans tabs, the live-stopped
 * notices, the send-member tabs and the sender role.
 */
package res;

import com.pelvinix.ixradex.R;

/** The strings of the gift, live and profile texts under the names the callers read. */
public final class Strings {
  private Strings() {
  }

  public static final int audioPermissionTip = R.string.audio_permission_tip;
  public static final int captureTip = R.string.capture_tip;
  public static final int editIntroTitle = R.string.edit_intro_title;
  public static final int exitConfirmMessage = R.string.exit_confirm_message;
  public static final int fansTabTitle = R.string.fans_tab_title;
  public static final int followTabTitle = R.string.follow_tab_title;
  public static final int introLengthHint = R.string.intro_length_hint;
  public static final int liveStoppedTip = R.string.live_stopped_tip;
  /**
   * live_stopped is a separate resource from the tip that the fields on either side of it share.
   */
  public static final int live_stopped = R.string.live_stopped;
  /**
   * This field and liveStoppedTip hold the same resource id, so reading either name gives the same
   * text.
   */
  public static final int live_stopped_tip = R.string.live_stopped_tip;
  /**
   * The four send-member tab titles are separate resources, one each from first to fourth.
   */
  public static final int sendMemberFirstTab = R.string.send_member_first_tab;
  public static final int sendMemberFourthTab = R.string.send_member_fourth_tab;
  public static final int sendMemberSecondTab = R.string.send_member_second_tab;
  public static final int sendMemberThirdTab = R.string.send_member_third_tab;
  public static final int senderRole = R.string.sender_role;
}
