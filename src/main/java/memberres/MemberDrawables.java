package memberres;

import com.pelvinix.ixradex.R;

/** The member screens' drawables under the names their callers read. */
public final class MemberDrawables {
  private MemberDrawables() {
  }

  public static final int bottomSheetBackground = R.drawable.edit_info_dialog_background;
}
