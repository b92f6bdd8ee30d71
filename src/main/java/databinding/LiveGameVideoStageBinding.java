/*
 * Inflates the video stage row and keeps only its LinearLayout root. The frames inside are not
 * bound, so they must be reached through getRoot().
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvinix.ixradex.R;

/** ViewBinding of the game stage's video row (live_game_video_stage): the presenter's, male and female frames. */
public final class LiveGameVideoStageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LiveGameVideoStageBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveGameVideoStageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_game_video_stage, parent, false);
    // Attaching happens only when attachToParent is true and parent is non-null. Otherwise the row
    // is returned detached, with layout params from parent if one was given.
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    return new LiveGameVideoStageBinding((LinearLayout) root);
  }
}
