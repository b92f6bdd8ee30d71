package res;

import com.pelvinix.ixradex.R;

/** The relative-time strings of the conversation list (app.chat.TimeFormatter). */
public final class TimeStrings {
  private TimeStrings() {
  }

  public static final int JUST_NOW = R.string.time_just_now;
  public static final int MINUTE = R.string.minute_ago;
  public static final int HOUR = R.string.hour_ago;
  public static final int DAY = R.string.day_ago;
}
