/*
 * Maps the layout resource ids of the conversation screens to the names read by their bindings and
 * by the mapper. The lowercase fields read R directly and the uppercase ones mostly copy them, so
 * both names of a screen hold one id. The class keeps no state.
 */
package app.message;

import com.pelvinix.ixradex.R;

/** The layouts of the conversation screens under the names their bindings read. */
public final class ChatLayouts {
  /**
   * Private so only the static ids are read.
   */
  private ChatLayouts() {
  }

  public static final int bannerPair = R.layout.conversation_banner_pair;
  /**
   * Several names differ from their resources: bannerItem holds share_member_item,
   * conversationList holds program_share_members and chatMessage holds conversation_banner_item.
   */
  public static final int bannerItem = R.layout.share_member_item;
  public static final int conversationList = R.layout.program_share_members;
  public static final int chatMessage = R.layout.conversation_banner_item;
  public static final int conversationFragment = R.layout.fragment_conversation;
  public static final int item_stats = R.layout.fragment_message_notify_open;
  public static final int tab_pager = R.layout.fragment_tab_conversation;
  public static final int item_header = R.layout.item_conversation_coin_seller;
  public static final int item_icon = R.layout.item_conversation_default;
  public static final int item_detail = R.layout.item_conversation_follows_fans;
  public static final int item_avatar_list = R.layout.item_conversation_normal;
  public static final int frame_container = R.layout.fragment_friends_conversation;

  /** The same layouts under the names of the conversation module's mapper. */
  public static final int FRAGMENT_CONVERSATION = conversationFragment;
  /**
   * Copies a field declared above, so that field is already set when it is read here. Renaming the
   * lowercase field carries over to this name.
   */
  public static final int FRAGMENT_MESSAGE_NOTIFY_OPEN = item_stats;
  public static final int FRAGMENT_TAB_CONVERSATION = tab_pager;
  public static final int ITEM_CONVERSATION_COIN_SELLER = item_header;
  public static final int ITEM_CONVERSATION_DEFAULT = item_icon;
  public static final int ITEM_CONVERSATION_FOLLOWS_FANS = item_detail;
  public static final int ITEM_CONVERSATION_NORMAL = item_avatar_list;
  public static final int ITEM_CONVERSATION_NOTIFICATION = R.layout.item_conversation_notification;
  public static final int ITEM_CONVERSATION_RECENT_VISITOR = R.layout.item_conversation_recent_visitor;
  public static final int ITEM_CONVERSATION_SAY_HI = R.layout.item_conversation_say_hi;
  public static final int ITEM_CONVERSATION_SYSTEM = R.layout.item_conversation_system;
}
