package micrewards;

import com.pelvinix.ixradex.R;

/** The daily honor button's texts. */
public final class QuadaDexStrings {
  private QuadaDexStrings() {
  }

  public static final int progress_format = R.string.daily_honor_progress_format;
}
