/*
 * Exposes drawable ids copied from the generated R class as constants. It has no methods and no
 * state, and a private constructor blocks instances.
 */
package res;

import com.pelvinix.ixradex.R;

/** The app's resources under the names the callers read (see res/values/c5.xml and res/drawable). */
public final class ResDrawables {
  private ResDrawables() {
  }

  /**
   * ic_height, ic_weight and ic_occupation are separate drawables from the profile_label_* icons
   * in ProfileLabelIds.
   */
  public static final int ic_height = R.drawable.ic_height;
  public static final int ic_weight = R.drawable.ic_weight;
  public static final int ic_occupation = R.drawable.ic_occupation;
  public static final int MALE = R.drawable.male;
  public static final int FEMALE = R.drawable.female;
  public static final int BG_MALE = R.drawable.bg_male;
  public static final int BG_FEMALE = R.drawable.bg_female;
  public static final int HEART = R.drawable.heart;
  public static final int CANCEL = R.drawable.cancel;
  /**
   * Like and dislike each have a normal and a selected drawable as separate ids; nothing here
   * picks one by state.
   */
  public static final int LIKE_NORMAL = R.drawable.like_normal;
  public static final int LIKE_SELECTED = R.drawable.like_selected;
  public static final int DISLIKE_NORMAL = R.drawable.dislike_normal;
  public static final int DISLIKE_SELECTED = R.drawable.dislike_selected;
  public static final int bg_input = R.drawable.bg_input;
  public static final int bg_input_disabled = R.drawable.bg_input_disabled;
  public static final int titleBarLeft = R.drawable.title_bar_left;
}
