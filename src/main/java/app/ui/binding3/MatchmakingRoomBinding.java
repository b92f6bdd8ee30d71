/*
 * Inflates matchmaking_room_fragment, whose root must be a FrameLayout, and caches six views under
 * it. The views are found once in the private constructor and stay fixed, and getRoot keeps the
 * FrameLayout type so callers need no cast. Only the three-argument inflate exists.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixradex.feature.live.room.weidget.LiveDispatcherView;
import com.obrovan.core.uikit.view.UiKitSVGAImageView;
import com.pelvinix.ixradex.R;

/**
 * ViewBinding of the matchmaking room page (matchmaking_room_fragment): the room's background (image or SVGA), the
 * container its stage and widgets are added to, the dispatcher view and the icons a friend gift flies with.
 */
public final class MatchmakingRoomBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView roomBgImage;

  @NonNull
  public final UiKitSVGAImageView roomBgSvga;

  @NonNull
  public final FrameLayout stageContainer;

  @NonNull
  public final LiveDispatcherView liveDispatcherView;

  @NonNull
  public final ImageView videoGiftIcon;

  @NonNull
  public final ImageView audioGiftIcon;

  private MatchmakingRoomBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    this.roomBgImage = rootView.findViewById(R.id.roomBgImage);
    this.roomBgSvga = rootView.findViewById(R.id.roomBgSvga);
    // Several field names differ from their ids: stageContainer reads matchmakingStageContainer,
    // videoGiftIcon reads iv_gift_video and audioGiftIcon reads iv_gift_audio, so search by id
    // when renaming in the layout.
    this.stageContainer = rootView.findViewById(R.id.matchmakingStageContainer);
    this.liveDispatcherView = rootView.findViewById(R.id.liveDispatcherView);
    this.videoGiftIcon = rootView.findViewById(R.id.iv_gift_video);
    this.audioGiftIcon = rootView.findViewById(R.id.iv_gift_audio);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MatchmakingRoomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.matchmaking_room_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The cast throws ClassCastException if the layout's top element is not a FrameLayout.
    return new MatchmakingRoomBinding((FrameLayout) root);
  }
}
