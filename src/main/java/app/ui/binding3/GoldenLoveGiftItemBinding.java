/*
 * Inflates golden_love_gift_item and keeps references to its effect player and two text views, so
 * a reward row is filled without searching the view tree again. Both inflate overloads end in the
 * private constructor, which does every lookup once.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.obrovan.core.effect.view.view.EffectPlayerView;
import com.pelvinix.ixradex.R;

/** Binds golden_love_gift_item.xml: one reward of the golden love rules. */
public final class GoldenLoveGiftItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final EffectPlayerView effectView;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView countText;

  private GoldenLoveGiftItemBinding(@NonNull View rootView) {
    this.rootView = rootView;
    effectView = rootView.findViewById(R.id.effect_view);
    contentText = rootView.findViewById(R.id.content_text);
    countText = rootView.findViewById(R.id.count_text);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static GoldenLoveGiftItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoldenLoveGiftItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Giving the parent here, but never attaching, lets the inflater turn the root's layout_
    // attributes into params of the parent's type. Attaching is a separate step below, and it
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.golden_love_gift_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new GoldenLoveGiftItemBinding(root);
  }
}
