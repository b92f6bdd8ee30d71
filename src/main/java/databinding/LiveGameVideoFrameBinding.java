/*
 * Inflates one video frame with a FrameLayout root and resolves seven children by id. They are the
 * video container, the empty-seat image, the owner view, and the guest info group with avatar,
 * name and age. Each inflate call gives an independent binding over its own view tree, so the same
 * layout can back several frames.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvinix.ixradex.R;

/** ViewBinding of one game stage video frame (live_game_video_frame): the video, the empty seat, the owner mark and the guest's info. */
public final class LiveGameVideoFrameBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final FrameLayout videoContainer;
  @NonNull
  public final ImageView emptyMicView;
  @NonNull
  public final View ownerView;
  @NonNull
  public final LinearLayout roomStageGuestInfo;
  @NonNull
  public final ImageView guestAvatar;
  @NonNull
  public final TextView guestName;
  @NonNull
  public final TextView guestAge;

  /**
   * Lookups are scoped to this root. When several frames sit side by side, each binding finds only
   * its own children even though the ids repeat.
   */
  private LiveGameVideoFrameBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    this.videoContainer = rootView.findViewById(R.id.video_container);
    this.emptyMicView = rootView.findViewById(R.id.empty_mic_view);
    this.ownerView = rootView.findViewById(R.id.owner_view);
    this.roomStageGuestInfo = rootView.findViewById(R.id.room_stage_guest_info);
    this.guestAvatar = rootView.findViewById(R.id.guest_avatar);
    this.guestName = rootView.findViewById(R.id.guest_name);
    this.guestAge = rootView.findViewById(R.id.guest_age);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveGameVideoFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_game_video_frame, parent, false);
    // A null parent is skipped even when attaching is requested, and the frame is returned
    // detached.
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    return new LiveGameVideoFrameBinding((FrameLayout) root);
  }
}
