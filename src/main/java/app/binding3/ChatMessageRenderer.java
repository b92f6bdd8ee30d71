/*
 * Inflates room_video_pip_frame and holds its FrameLayout root and the mic_status image. The
 * constructor takes views that are already found, so inflate does the lookup and the cast before
 * calling it.
 */
package app.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.pelvinix.ixradex.R;

/**
 * Views of room_video_pip_frame: the seat's video frame and the mic state (RoomVideoPipFrameFragment).
 */
public final class ChatMessageRenderer implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView micStatus;

  private ChatMessageRenderer(@NonNull FrameLayout rootView, @NonNull ImageView micStatus) {
    this.rootView = rootView;
    this.micStatus = micStatus;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatMessageRenderer inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.room_video_pip_frame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The cast and the id lookup both happen here, so a root that is not a FrameLayout fails
    // before any binding exists.
    return new ChatMessageRenderer((FrameLayout) root, root.findViewById(R.id.mic_status));
  }
}
