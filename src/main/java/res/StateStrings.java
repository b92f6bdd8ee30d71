package res;

import com.pelvinix.ixradex.R;

/** The matchmaking down-mic dialog's strings under the names it uses. */
public final class StateStrings {
  private StateStrings() {
  }

  public static final int countdown = R.string.matching_down_mic_countdown;
}
