package memberres;

import com.pelvinix.ixradex.R;

/** The member edit strings under the names their callers read. */
public final class GiftTabConfig {
  private GiftTabConfig() {
  }

  public static final int onProfileClick = R.string.member_edit_complete;
}
