/*
 * Holds string ids copied from the generated R class as constants. The class has no methods and no
 * state and cannot be instantiated.
 */
package res;

import com.pelvinix.ixradex.R;

/** The app's resources under the names the callers read (see res/values/c5.xml and res/drawable). */
public final class ResStrings {
  private ResStrings() {
  }

  /**
   * R.string.countdown is a different entry from StateStrings.countdown, which reads
   * matching_down_mic_countdown.
   */
  public static final int COUNTDOWN = R.string.countdown;
  public static final int DEFAULT_GREET = R.string.default_greet;
  /**
   * TITLE matches StringRes.title, and nextStep below matches StringRes.nextStep; each pair reads
   * one entry.
   */
  public static final int TITLE = R.string.title;
  public static final int aboutLiveTitle = R.string.about_live_title;
  public static final int categoryTitle = R.string.category_title;
  public static final int cameraPermissionHint = R.string.camera_permission_hint;
  public static final int handleStatePending = R.string.handle_state_pending;
  public static final int handleStateDone = R.string.handle_state_done;
  public static final int handleStateRejected = R.string.handle_state_rejected;
  public static final int finish = R.string.finish;
  public static final int nextStep = R.string.next_step;
  public static final int reportDetailTitle = R.string.report_detail_title;
  public static final int report_success = R.string.report_success;
  public static final int report_reason_empty = R.string.report_reason_empty;
  public static final int report_type_empty = R.string.report_type_empty;
  /**
   * report_image_count and imageCountFormat are separate entries, so changing one format leaves
   * the other unchanged.
   */
  public static final int report_image_count = R.string.report_image_count;
  public static final int imageCountFormat = R.string.image_count_format;
}
