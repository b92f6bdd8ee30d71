/*
 * Wraps the web game page's layout, whose root FrameLayout is itself the container for the game's
 * content.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvinix.ixradex.R;

/** ViewBinding of the room's web game page (live_game_web): the container the game's web view goes into. */
public final class LiveGameWebBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final FrameLayout gameContainer;

  private LiveGameWebBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    // No child lookup: the container and the root are the same FrameLayout, so anything added to
    // gameContainer goes straight into the root.
    this.gameContainer = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveGameWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_game_web, parent, false);
    // A null parent skips the adding even when attachToParent is true.
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    return new LiveGameWebBinding((FrameLayout) root);
  }
}
