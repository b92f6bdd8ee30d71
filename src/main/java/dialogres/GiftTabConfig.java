package dialogres;

import com.pelvinix.ixradex.R;

/** The layouts of the button dialog and the icon grid. */
public final class GiftTabConfig {
  private GiftTabConfig() {
  }

  public static final int buttonDialog = R.layout.button_dialog;
  public static final int iconGrid = R.layout.icon_grid;
}
