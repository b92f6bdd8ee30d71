/*
 * Inflates live_room_fragment, whose root must be a FrameLayout, and exposes the error overlay and
 * its text, the named containers, the two game cover views, the slider, picture-in-picture and
 * chat layouts, the dispatcher view and the screenshot layout and image. The binding finds each of
 * them once in its constructor and never queries the tree again. Only the three-argument inflate
 * exists, so callers always state a parent, possibly null, and whether to attach.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.ixradex.feature.foundation.widget.ScreenShotConstrainLayout;
import com.ixradex.feature.live.room.weidget.LiveDispatcherView;
import com.pelvinix.ixradex.R;

/**
 * Views of live_room_fragment that the multi-guest room page (LiveRoomFragment) reads.
 */
public final class LiveRoomBinding2 implements ViewBinding {
  /**
   * Typed as FrameLayout rather than View so getRoot can return it with that type and callers need
   * no cast.
   */
  @NonNull private final FrameLayout rootView;
  @NonNull public final FrameLayout layoutLiveRoomError;
  @NonNull public final TextView tvLiveRoomError;
  @NonNull public final FrameLayout operateContainer;
  @NonNull public final FrameLayout bellaVexContainer;
  @NonNull public final FrameLayout jalraLorContainer;
  @NonNull public final View gameCoveredTopView;
  @NonNull public final View gameCoveredBottomView;
  @NonNull public final FrameLayout sliderLayout;
  @NonNull public final FrameLayout pipContainer;
  @NonNull public final FrameLayout chatMsgLayout;
  @NonNull public final ConstraintLayout chatMsgParentLayout;
  @NonNull public final LiveDispatcherView dispatcherView;
  @NonNull public final ScreenShotConstrainLayout screenShotLayout;
  @NonNull public final ImageView screenShotImage;

  private LiveRoomBinding2(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    layoutLiveRoomError = rootView.findViewById(R.id.layout_live_room_error);
    tvLiveRoomError = rootView.findViewById(R.id.tv_live_room_error);
    operateContainer = rootView.findViewById(R.id.operate_container);
    bellaVexContainer = rootView.findViewById(R.id.bella_vex_container);
    jalraLorContainer = rootView.findViewById(R.id.jalra_lor_container);
    gameCoveredTopView = rootView.findViewById(R.id.game_covered_top_view);
    gameCoveredBottomView = rootView.findViewById(R.id.game_covered_bottom_view);
    sliderLayout = rootView.findViewById(R.id.slider_layout);
    pipContainer = rootView.findViewById(R.id.pip_container);
    chatMsgLayout = rootView.findViewById(R.id.chat_msg_layout);
    chatMsgParentLayout = rootView.findViewById(R.id.chat_msg_parent_layout);
    dispatcherView = rootView.findViewById(R.id.dispatcher_view);
    // This id is camel-cased unlike the others in this file, so a rename in the layout has to
    // match it exactly.
    screenShotLayout = rootView.findViewById(R.id.screenShotLayout);
    screenShotImage = rootView.findViewById(R.id.screen_shot_image);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveRoomBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_room_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The cast throws ClassCastException unless the layout's top element is a FrameLayout, so
    // changing that element's type in the layout means changing this class too.
    return new LiveRoomBinding2((FrameLayout) root);
  }
}
