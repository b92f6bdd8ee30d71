package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.obrovan.core.effect.view.view.EffectPlayerView;
import com.pelvinix.ixradex.R;

/** Views of slide_effect_view: the slide effect's container and its effect player (SlideEffectView). */
public final class SlideEffectBinding implements ViewBinding {
  @NonNull private final View rootView;
  @NonNull public final View effectContainer;
  @NonNull public final EffectPlayerView effectView;

  private SlideEffectBinding(@NonNull View root) {
    rootView = root;
    effectContainer = root.findViewById(R.id.effect_container_layout);
    effectView = root.findViewById(R.id.slide_effect_player);
  }

  @Override @NonNull public View getRoot() { return rootView; }

  /** Inflates the slide effect's views into parent, which is the slide view itself. */
  @NonNull
  public static SlideEffectBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    inflater.inflate(R.layout.slide_effect_view, parent, true);
    return new SlideEffectBinding(parent);
  }
}
