package app.message;

import com.pelvinix.ixradex.R;

/** The layouts of the conversation screens under the names their bindings read. */
public final class ChatLayouts {
  private ChatLayouts() {
  }

  public static final int bannerPair = R.layout.conversation_banner_pair;
  public static final int chatMessage = R.layout.conversation_banner_item;
  public static final int conversationFragment = R.layout.fragment_conversation;
}
