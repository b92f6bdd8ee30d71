package micrewards;

import com.pelvinix.ixradex.R;

/** The daily honor button's backgrounds: in progress, counting down after completion, and collected. */
public final class QuadaDexDrawables {
  private QuadaDexDrawables() {
  }

  public static final int bg_progress = R.drawable.daily_honor_button_bg_progress;
  public static final int bg_countdown = R.drawable.daily_honor_button_bg_countdown;
  public static final int bg_gotten = R.drawable.daily_honor_button_bg_gotten;
}
