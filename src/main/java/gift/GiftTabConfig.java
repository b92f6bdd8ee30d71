package gift;

import com.pelvinix.ixradex.R;

/** The member edit completion string under the name its callers read. */
public final class GiftTabConfig {
  private GiftTabConfig() {
  }

  public static final int onProfileClick = R.string.member_edit_complete;

  /** The decoration centre's expiry label, read before a decoration's expiry. */
  public static final int EXPIRE_AT = R.string.decoration_expire_at;
}
