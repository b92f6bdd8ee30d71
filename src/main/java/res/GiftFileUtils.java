package res;

import com.pelvinix.ixradex.R;

/** The edit-info dialogs' drawables under the names their callers read. */
public final class GiftFileUtils {
  private GiftFileUtils() {
  }

  public static final int dialogBackground = R.drawable.edit_info_dialog_background;
  public static final int tagSelected = R.drawable.hobby_tag_selected_bg;
  public static final int tagUnselected = R.drawable.hobby_tag_normal_bg;
}
