package resources;

import com.pelvinix.ixradex.R;

/** The texts of conversation actions (ConversationActions, ConversationPopupMenu); each is the R.string entry of that name in snake case. */
public final class Continuation {
    private Continuation() {
    }

    public static final int onEnterRoomClick = R.string.on_enter_room_click;
    public static final int itemView = R.string.item_view;
    public static final int sensorTag = R.string.sensor_tag;
    public static final int onChatClick = R.string.on_chat_click;
    public static final int context = R.string.context;
    public static final int onProfileClick = R.string.on_profile_click;
    public static final int onSayHiClick = R.string.on_say_hi_click;
}
