package memberres;

import com.pelvinix.ixradex.R;

/** The member screens' styles under the names their callers read. */
public final class MemberStyles {
  private MemberStyles() {
  }

  public static final int bottomDialogStyle = R.style.BottomSheetDialogTheme;
}
