package resources;

import com.pelvinix.ixradex.R;

/** The layouts of the 1v1 room's views that the app.ui.binding4 bindings inflate. */
public final class MedalItem {
    private MedalItem() {
    }

    /** The top bar: the member called, the way to their page and the more menu. */
    public static final int stateLinear = R.layout.live_1v1_room_top;
    /** The voice call's stage: both members. */
    public static final int avatar = R.layout.live_1v1_voice_stage;
    /** The video call's stage: the big and the small video. */
    public static final int card = R.layout.live_1v1_video_stage;
    /** One video of the call. */
    public static final int frameImage = R.layout.live_1v1_video_frame;
}
