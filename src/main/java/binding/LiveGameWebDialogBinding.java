/*
 * Wraps the web game sheet's layout, keeping the inflated ConstraintLayout as the root and finding
 * the root_view area, the raffle holder, the float-screen holder and the close button by id in the
 * private constructor.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvinix.ixradex.R;

/**
 * ViewBinding of the web game sheet (live_game_web_dialog): the game's web area, the raffle and
 * float-screen holders and the close button.
 */
public final class LiveGameWebDialogBinding implements ViewBinding {
  /**
   * The inflated root that getRoot returns; the trailing underscore keeps it apart from the public
   * rootView field, which is the view found by the id root_view.
   */
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout liveGameRaffleFl;

  @NonNull
  public final FrameLayout liveGameCalteDex;

  @NonNull
  public final ImageView closeButton;

  private LiveGameWebDialogBinding(@NonNull ConstraintLayout root) {
    this.rootView_ = root;
    this.rootView = root.findViewById(R.id.root_view);
    this.liveGameRaffleFl = root.findViewById(R.id.live_game_raffle_fl);
    // liveGameCalteDex holds the view with id live_game_float_screen.
    this.liveGameCalteDex = root.findViewById(R.id.live_game_float_screen);
    this.closeButton = root.findViewById(R.id.close_button);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static LiveGameWebDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_game_web_dialog, parent, false);
    // A null parent skips the adding even when attachToParent is true.
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    return new LiveGameWebDialogBinding((ConstraintLayout) root);
  }
}
