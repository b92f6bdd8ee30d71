package attrs;

import com.pelvinix.ixradex.R;

/** Resources under the names the moment screens read (res/drawable). */
public final class FriendType {
  private FriendType() {
  }

  public static final int emptyResource = R.drawable.empty_placeholder;
}
