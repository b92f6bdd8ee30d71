/*
 * Inflates the single-team layout, whose FrameLayout root holds a level-up effect view and a join
 * effect view, and keeps references to both. The root is exposed twice, as getRoot and as the
 * container field.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.pelvinix.ixradex.R;

/** ViewBinding of live_single_team. */
public final class LiveSingleTeamBinding implements ViewBinding {
  @NonNull
  private final android.widget.FrameLayout rootView;

  @NonNull
  public final android.widget.FrameLayout container;

  @NonNull
  public final com.obrovan.live_single_team.ui.view.SingleTeamUpLevelEffectView upLevelEffectView;

  @NonNull
  public final com.obrovan.live_single_team.ui.view.JoinSingleTeamEffectView effectView;

  private LiveSingleTeamBinding(@NonNull android.widget.FrameLayout rootView) {
    this.rootView = rootView;
    // container is the root object itself, not a child, so any change made through one shows
    // through the other.
    this.container = rootView;
    this.upLevelEffectView = rootView.findViewById(R.id.up_level_effect_view);
    this.effectView = rootView.findViewById(R.id.effect_view);
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveSingleTeamBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams; attaching happens below, so inflate returns the
    // layout's root.
    View root = inflater.inflate(R.layout.live_single_team, parent, false);
    // A caller passing true must pass a non-null parent, since addView is called on it unchecked.
    if (attachToParent) {
      parent.addView(root);
    }
    // Throws ClassCastException unless the layout's root is a FrameLayout.
    return new LiveSingleTeamBinding((android.widget.FrameLayout) root);
  }
}
