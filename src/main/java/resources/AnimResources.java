package resources;

import com.pelvinix.ixradex.R;

/** The animations of the live invite's top dialog. */
public final class AnimResources {
  private AnimResources() {
  }

  public static final int LIVE_INVITE_C_ENTER = R.anim.live_invite_c_enter;
  public static final int LIVE_INVITE_C_EXIT = R.anim.live_invite_c_exit;
}
