/*
 * Holds typed references to the views of the effect_item layout. inflate creates the view tree and
 * passes it to bind. bind looks up each required child by id and builds the holder, or throws an
 * exception naming the first id it could not find. Callers then reach the player and image views
 * through the public fields and the root through getRoot.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrovan.core.effect.view.view.EffectPlayerView;

import com.pelvinix.ixradex.R;

public final class EffectItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final EffectPlayerView effectView;

  @NonNull
  public final ImageView imageView;

  public EffectItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull EffectPlayerView effectView, @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.effectView = effectView;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EffectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false, so parent only supplies layout parameters
    // and the view is added explicitly below; passing attachToParent true with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.effect_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EffectItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup, so when a lookup returns null the break leaves id naming
      // exactly the view that was missing, and the error path can report it.
      id = R.id.effectView;
      EffectPlayerView effectView = ViewBindings.findChildViewById(rootView, id);
      if (effectView == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      return new EffectItemBinding((ConstraintLayout) rootView, effectView, imageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
