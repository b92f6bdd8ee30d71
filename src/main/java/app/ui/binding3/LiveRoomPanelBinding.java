package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ixradex.feature.live.room.weidget.LiveDispatcherView;
import com.pelvinix.ixradex.R;

/**
 * ViewBinding of the relation room page (live_room_panel). The page adds its modules into the
 * layout's containers by id; these are the frames it shows, hides or moves itself: the error layer
 * (frameLayoutP with its textView), the operation layer (frameLayoutG), the frames a game covers
 * (frameLayoutH, frameLayoutL), the picture-in-picture slot (frameSlotE), the input frame
 * (frameLayoutY), the chat layer (frameLayoutW) and the dispatcher view.
 */
public final class LiveRoomPanelBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout frameLayoutP;

  @NonNull
  public final TextView textView;

  @NonNull
  public final FrameLayout frameLayoutG;

  @NonNull
  public final FrameLayout frameLayoutH;

  @NonNull
  public final ConstraintLayout frameLayoutL;

  @NonNull
  public final FrameLayout frameSlotE;

  @NonNull
  public final FrameLayout frameLayoutY;

  @NonNull
  public final FrameLayout frameLayoutW;

  @NonNull
  public final LiveDispatcherView liveDispatcherView;

  private LiveRoomPanelBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    this.frameLayoutP = rootView.findViewById(R.id.frameLayoutP);
    this.textView = rootView.findViewById(R.id.textView);
    this.frameLayoutG = rootView.findViewById(R.id.frameLayoutG);
    this.frameLayoutH = rootView.findViewById(R.id.frameLayoutH);
    this.frameLayoutL = rootView.findViewById(R.id.frameLayoutL);
    this.frameSlotE = rootView.findViewById(R.id.frameSlotE);
    this.frameLayoutY = rootView.findViewById(R.id.frameLayoutY);
    this.frameLayoutW = rootView.findViewById(R.id.frameLayoutW);
    this.liveDispatcherView = rootView.findViewById(R.id.liveDispatcherView);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveRoomPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_room_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new LiveRoomPanelBinding((FrameLayout) root);
  }
}
