package app.messageresources;

import com.pelvinix.ixradex.R;

/** The app's layout resources under the names the callers inflate; each is the R.layout entry of that name in snake case. */
public final class MessageLayoutIds {
  private MessageLayoutIds() {
  }

  public static final int messageList = R.layout.message_list;
  public static final int stateListItem = R.layout.state_list_item;
}
