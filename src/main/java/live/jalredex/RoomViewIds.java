package live.jalredex;

import com.pelvinix.ixradex.R;

/** The app's resources under the names the callers read (see res/values/c5.xml and res/drawable). */
public final class RoomViewIds {
  private RoomViewIds() {
  }

  public static final int fragmentContainer = R.id.fragment_container;
  public static final int roomContainer = R.id.room_container;
}
