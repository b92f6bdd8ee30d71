/*
 * Gives the angel-7 room page typed handles to its frames, the error text, the dispatcher view and
 * two gift icons, so the page can show, hide or move each part and place modules into the
 * containers. The single inflate overload makes callers always state parent and attach. It
 * inflates fragment_angel7_room and casts the root to FrameLayout, and the private constructor
 * resolves every child by id once.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixradex.feature.live.room.weidget.LiveDispatcherView;

import com.pelvinix.ixradex.R;

/**
 * ViewBinding of the angel-7 room page (fragment_angel7_room): the frames the page shows, hides or
 * moves; its modules go into the layout's containers by id.
 */
public final class FragmentAngel7RoomBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout liveRoomRootLayout;

  @NonNull
  public final FrameLayout layoutRoomContent;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View viewSliderBottom;

  @NonNull
  public final FrameLayout layoutChatMsg;

  @NonNull
  public final FrameLayout layoutInput;

  @NonNull
  public final FrameLayout layoutRoomOperate;

  @NonNull
  public final FrameLayout layoutPip;

  @NonNull
  public final FrameLayout layoutLiveRoomError;

  @NonNull
  public final TextView tvLiveRoomError;

  @NonNull
  public final LiveDispatcherView dispatcherView;

  @NonNull
  public final ImageView ivGiftVideo;

  @NonNull
  public final ImageView ivGiftAudio;

  /**
   * All twelve lookups run once here; later changes to the tree, such as removing a child, do not
   * update these references.
   */
  private FragmentAngel7RoomBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    this.liveRoomRootLayout = rootView.findViewById(R.id.live_room_root_layout);
    this.layoutRoomContent = rootView.findViewById(R.id.layout_room_content);
    this.viewSliderBottom = rootView.findViewById(R.id.view_slider_bottom);
    this.layoutChatMsg = rootView.findViewById(R.id.layout_chat_msg);
    this.layoutInput = rootView.findViewById(R.id.layout_input);
    this.layoutRoomOperate = rootView.findViewById(R.id.layout_room_operate);
    this.layoutPip = rootView.findViewById(R.id.layout_pip);
    this.layoutLiveRoomError = rootView.findViewById(R.id.layout_live_room_error);
    this.tvLiveRoomError = rootView.findViewById(R.id.tv_live_room_error);
    this.dispatcherView = rootView.findViewById(R.id.dispatcher_view);
    this.ivGiftVideo = rootView.findViewById(R.id.iv_gift_video);
    this.ivGiftAudio = rootView.findViewById(R.id.iv_gift_audio);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAngel7RoomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params; attaching happens below, and with attachToParent
    // true parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_angel7_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The cast requires a FrameLayout root; the page's root is reached through getRoot, separate
    // from liveRoomRootLayout, which is found inside it.
    return new FragmentAngel7RoomBinding((FrameLayout) root);
  }
}
