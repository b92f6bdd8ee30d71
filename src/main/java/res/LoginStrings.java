package res;

import com.pelvinix.ixradex.R;

/** The login screens' strings under the names their callers read. */
public final class LoginStrings {
  private LoginStrings() {
  }

  public static final int phoneLoginTitle = R.string.login_phone_title;
}
