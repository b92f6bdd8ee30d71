package listres;

import com.pelvinix.ixradex.R;

/** The app's layout resources under the names the callers inflate; each is the R.layout entry of that name in snake case. */
public final class ListLayouts {
  private ListLayouts() {
  }

  public static final int listPage = R.layout.list_page;
  public static final int stateHeader = R.layout.state_header;
}
