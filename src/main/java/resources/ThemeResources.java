package resources;

import com.pelvinix.ixradex.R;

/** The dialog theme of the recommended-room invite. */
public final class ThemeResources {
  private ThemeResources() {
  }

  public static final int RECOMMEND_DIALOG_STYLE = R.style.DialogStyle;
}
