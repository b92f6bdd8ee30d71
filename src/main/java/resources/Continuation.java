package resources;

import com.pelvinix.ixradex.R;

/** The toasts of conversation actions (ConversationActions); each is the R.string entry of that name in snake case. */
public final class Continuation {
    private Continuation() {
    }

    public static final int onEnterRoomClick = R.string.on_enter_room_click;
    public static final int itemView = R.string.item_view;
}
