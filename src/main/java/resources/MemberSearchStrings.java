package resources;

import com.pelvinix.ixradex.R;

/** The member search screen's texts, under the names its activity and list read. */
public final class MemberSearchStrings {
  private MemberSearchStrings() {
  }

  public static final int emptyKeywordTip = R.string.member_search_empty_keyword;
  public static final int SAY_HI = R.string.say_hello;
  public static final int MESSAGE = R.string.member_search_message;
}
