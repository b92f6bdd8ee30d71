package res;

import com.pelvinix.ixradex.R;

/** Backgrounds of a selectable report category row's marker: a check box for multi-select, a radio dot otherwise. */
public final class ItemBackgrounds {
  public static final int SELECTED = R.drawable.bg_report_check;
  public static final int UNSELECTED = R.drawable.bg_report_radio;

  private ItemBackgrounds() {
  }
}
