package theme;

import com.pelvinix.ixradex.R;

/** The app's resources under the names the callers read (see res/values/c5.xml and res/drawable). */
public final class ThemeRes {
  private ThemeRes() {
  }

  public static final int bottomSheetDialogTheme = R.style.BottomSheetDialogTheme;
  public static final int dialogStyle = R.style.DialogStyle;
}
