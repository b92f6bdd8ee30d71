package app.res2;

import com.pelvinix.ixradex.R;

/** The banner pager's drawables under the names its view reads. */
public final class DrawableIds {
  private DrawableIds() {
  }

  public static final int indicatorSelected = R.drawable.banner_indicator_selected;
  public static final int indicatorUnselected = R.drawable.banner_indicator_unselected;
}
