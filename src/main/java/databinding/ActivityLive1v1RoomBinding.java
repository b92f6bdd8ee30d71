package databinding;

import android.view.LayoutInflater;
import android.view.View;

import com.pelvinix.ixradex.R;

/** Binds the 1v1 room page (layout activity_live_1v1_room): the container of its room fragment. */
public final class ActivityLive1v1RoomBinding {
    public final View root;

    private ActivityLive1v1RoomBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }

    public static ActivityLive1v1RoomBinding inflate(LayoutInflater inflater) {
        return new ActivityLive1v1RoomBinding(inflater.inflate(R.layout.activity_live_1v1_room, null, false));
    }
}
