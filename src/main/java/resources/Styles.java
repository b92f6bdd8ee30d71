package resources;

import com.pelvinix.ixradex.R;

/** The dialog styles under the names the callers read. */
public final class Styles {
  private Styles() {
  }

  public static final int dialogAnimation = R.style.DialogAnimation;
  public static final int bottomSheetDialogTheme = R.style.BottomSheetDialogTheme;
}
