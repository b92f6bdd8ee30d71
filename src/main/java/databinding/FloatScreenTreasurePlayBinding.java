/*
 * Gives the treasure-chest banner typed access to its background image, effect player, avatar,
 * content text and button text. inflate builds float_screen_treasure_play, casts the root to
 * FrameLayout and hands it to the private constructor, which finds each child by id once. The
 * fields then stay fixed for the binding's life.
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
import com.obrovan.core.effect.view.view.EffectPlayerView;
import com.pelvinix.ixradex.R;

/**
 * Views of float_screen_treasure_play: a treasure-chest banner (CalteDexTreasurePlayView).
 */
public final class FloatScreenTreasurePlayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageBgView;

  @NonNull
  public final EffectPlayerView effectView;

  @NonNull
  public final ImageView avatarView;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView buttonText;

  /**
   * Lookups run on the already cast FrameLayout, so a root that is not a FrameLayout fails at the
   * cast in inflate before any search.
   */
  private FloatScreenTreasurePlayBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    this.imageBgView = rootView.findViewById(R.id.image_bg_view);
    this.effectView = rootView.findViewById(R.id.effect_view);
    this.avatarView = rootView.findViewById(R.id.avatar_view);
    this.contentText = rootView.findViewById(R.id.content_text);
    this.buttonText = rootView.findViewById(R.id.button_text);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloatScreenTreasurePlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloatScreenTreasurePlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching is done by the explicit addView, so the
    // same code serves attached and detached use.
    View root = inflater.inflate(R.layout.float_screen_treasure_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new FloatScreenTreasurePlayBinding((FrameLayout) root);
  }
}
