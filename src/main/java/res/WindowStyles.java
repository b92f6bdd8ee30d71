package res;

import com.pelvinix.ixradex.R;

/** Window animation styles under the names their callers read. */
public final class WindowStyles {
  private WindowStyles() {
  }

  public static final int dialogAnimation = R.style.BottomDialogAnimation;
}
