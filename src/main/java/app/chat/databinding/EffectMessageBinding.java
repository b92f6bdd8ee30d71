/*
 * Holds the views of one inflated live_room_input_button used as the message button: the icon, the
 * effect player and the red dot. inflate() builds the tree and passes its root to the private
 * constructor, which looks each view up once by id, and callers then use the final fields and
 * getRoot().
 */
package app.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obrovan.core.effect.view.view.EffectPlayerView;
import com.pelvinix.ixradex.R;

/** ViewBinding of a live room input button (live_room_input_button): the message button, its icon or its effect, and its red dot. */
public final class EffectMessageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final EffectPlayerView effectPlayer;

  @NonNull
  public final View redDotView;

  /**
   * The layout's root must be a FrameLayout holding these three ids, because the fields are set
   * here once and never reassigned.
   */
  private EffectMessageBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    this.iconView = rootView.findViewById(R.id.item_type_normal);
    this.effectPlayer = rootView.findViewById(R.id.item_anim);
    this.redDotView = rootView.findViewById(R.id.red_dot_view);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EffectMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToParent false lets it supply layout params without adding the
    // view yet. The view is added below only when attaching was asked for and a parent exists;
    // with a null parent the root is returned detached.
    View root = inflater.inflate(R.layout.live_room_input_button, parent, false);
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    return new EffectMessageBinding((FrameLayout) root);
  }
}
