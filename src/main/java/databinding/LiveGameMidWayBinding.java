/*
 * Inflates the midway game layout and keeps only its FrameLayout root. No child views are bound,
 * so anything placed into or read from it goes through getRoot().
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvinix.ixradex.R;

/** ViewBinding of the midway game sheet (live_game_mid_way): the container the game engine loads the game into. */
public final class LiveGameMidWayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private LiveGameMidWayBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveGameMidWayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_game_mid_way, parent, false);
    // With attachToParent true but no parent, attaching is skipped and the detached root is
    // returned.
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    // The cast requires the layout's root to be a FrameLayout.
    return new LiveGameMidWayBinding((FrameLayout) root);
  }
}
