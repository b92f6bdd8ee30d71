package res;

import com.pelvinix.ixradex.R;

/** The window animation of the centred dialogs (the reported-member notice). */
public final class WindowAnimRes {
  private WindowAnimRes() {
  }

  public static final int windowAnimations = R.style.DialogAnimation;
}
