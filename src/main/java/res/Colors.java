package res;

import com.pelvinix.ixradex.R;

/** The app's colours under the names the callers use; each is the R.color entry of that name in snake case. */
public final class Colors {
  private Colors() {
  }

  public static final int tabTextColor = R.color.tab_text_color;
  public static final int tabTextSelectedColor = R.color.tab_text_selected_color;
  public static final int titleRightText = R.color.title_right_text;
}
