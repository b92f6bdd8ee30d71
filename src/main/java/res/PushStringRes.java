/*
 * Holds string ids as constants, each copied from an R.string entry with a push_ prefix. There are
 * no methods, no state and no instances.
 */
package res;

import com.pelvinix.ixradex.R;

/** Strings of the push popups, the main tabs and a few toasts. */
public final class PushStringRes {
  private PushStringRes() {
  }

  /**
   * home, live, message and mine are separate entries from anything ResStrings or StringRes
   * expose, so editing them affects only these names.
   */
  public static final int home = R.string.push_home;
  public static final int inviteCodeBound = R.string.push_invite_code_bound;
  public static final int live = R.string.push_live;
  public static final int loginRequired = R.string.push_login_required;
  public static final int message = R.string.push_message;
  public static final int mine = R.string.push_mine;
  public static final int popupChatButtonDefault = R.string.push_popup_chat_button_default;
  public static final int popupHiButtonDefault = R.string.push_popup_hi_button_default;
  public static final int rightButtonDefault = R.string.push_right_button_default;
  public static final int savePhotoFailed = R.string.push_save_photo_failed;
  public static final int savePhotoSuccess = R.string.push_save_photo_success;
  public static final int systemMessageButton = R.string.push_system_message_button;
  public static final int talreTorBusyTip = R.string.push_talre_tor_busy_tip;
}
