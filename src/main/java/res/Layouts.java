package res;

import com.pelvinix.ixradex.R;

/** The app's layout resources under the names the callers inflate; each is the R.layout entry of that name in snake case. */
public final class Layouts {
  private Layouts() {
  }

  public static final int momentDetail = R.layout.moment_detail;
  public static final int momentFeed = R.layout.moment_feed;
  public static final int momentInput = R.layout.moment_input;
  public static final int momentItem = R.layout.moment_item;
  public static final int relationship_status = R.layout.relationship_status;
  public static final int seek_group_item = R.layout.seek_group_item;
  public static final int seen_form = R.layout.seen_form;
  public static final int team_item_by_me = R.layout.team_item_by_me;
  public static final int team_item_by_user = R.layout.team_item_by_user;
  public static final int team_item_d1 = R.layout.team_item_d1;
  public static final int team_item_d1b = R.layout.team_item_d1b;
}
