package app.res.ids2;

import com.pelvinix.ixradex.R;

/** The app's colours under the names the callers use; each is the R.color entry of that name in snake case. */
public final class ColorIds {
  private ColorIds() {
  }

  public static final int TEXT = R.color.text;
  public static final int giftNameDark = R.color.gift_name_dark;
  public static final int targetSelectedText = R.color.target_selected_text;
}
