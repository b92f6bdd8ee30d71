package Ym;

import com.pelvinix.ixradex.R;

/** The bound layouts of the member follow module, as its data binding mapper reads them. */
public final class FollowBR {
  private FollowBR() {
  }

  public static final int activityFollowList = R.layout.activity_follow_list;
  public static final int fragmentChatFollowList = R.layout.fragment_chat_follow_list;
  public static final int fragmentFollowList = R.layout.fragment_follow_list;
  public static final int itemFollowList = R.layout.item_follow_list;
  public static final int itemSendMemberList = R.layout.item_send_member_list;
}
