package livecore;

import com.pelvinix.ixradex.R;

/** The app's texts under the names the callers use; each is the R.string entry of that name in snake case. */
public final class ErrorStrings {
  private ErrorStrings() {
  }

  public static final int connectionTip = R.string.connection_tip;
  public static final int defaultError = R.string.default_error;
  public static final int enterRoomFailed = R.string.enter_room_failed;
  public static final int startLiveFailed = R.string.start_live_failed;
}
