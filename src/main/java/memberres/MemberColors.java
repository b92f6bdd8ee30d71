package memberres;

import com.pelvinix.ixradex.R;

/** The member screens' colours under the names their callers read. */
public final class MemberColors {
  private MemberColors() {
  }

  public static final int tabTextPrimary = R.color.member_tab_text_primary;
  public static final int tabTextSecondary = R.color.member_tab_text_secondary;
}
