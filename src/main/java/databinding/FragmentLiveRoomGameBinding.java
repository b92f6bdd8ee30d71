/*
 * Gives the in-room game stage typed access to its game layout, seat container, message frame,
 * mask, message toggle and game icon. inflate builds fragment_live_room_game, casts the root to
 * FrameLayout and passes it to the private constructor, which finds the six children once by id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvinix.ixradex.R;

/** ViewBinding of the in-room game stage (fragment_live_room_game): stage, seats, game, messages and their toggles. */
public final class FragmentLiveRoomGameBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final LinearLayout gameRootLayout;
  @NonNull
  public final LinearLayout audioSeatContainer;
  @NonNull
  public final FrameLayout familyGameMsgsFl;
  @NonNull
  public final View msgsMask;
  @NonNull
  public final ImageView msgsToggleButton;
  @NonNull
  public final ImageView gameIcon;

  private FragmentLiveRoomGameBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    this.gameRootLayout = rootView.findViewById(R.id.game_root_layout);
    this.audioSeatContainer = rootView.findViewById(R.id.audio_seat_container);
    this.familyGameMsgsFl = rootView.findViewById(R.id.family_game_msgs_fl);
    this.msgsMask = rootView.findViewById(R.id.msgs_mask);
    this.msgsToggleButton = rootView.findViewById(R.id.msgs_toggle_button);
    this.gameIcon = rootView.findViewById(R.id.game_icon);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveRoomGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_live_room_game, parent, false);
    // This also skips addView when parent is null, so asking to attach without a parent returns a
    // detached root instead of throwing.
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    // Throws ClassCastException if the layout's root is not a FrameLayout.
    return new FragmentLiveRoomGameBinding((FrameLayout) root);
  }
}
