package resources;

import com.pelvinix.ixradex.R;

/** The background of a bottom sheet: white with rounded top corners. */
public final class SheetResources {
  private SheetResources() {
  }

  public static final int sheetBackground = R.drawable.select_hobby_dialog_bg;
}
