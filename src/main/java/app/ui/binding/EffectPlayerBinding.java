/*
 * Wraps a layout whose root view is itself an EffectPlayerView, so no child lookups are made. bind
 * casts the root, and inflate creates the layout and passes its root to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obrovan.core.effect.view.view.EffectPlayerView;

import app.resources.LayoutIds;

public final class EffectPlayerBinding implements ViewBinding {
  @NonNull
  public final EffectPlayerView rootView;

  /**
   * Holds the same object as rootView.
   */
  @NonNull
  public final EffectPlayerView effectView;

  public EffectPlayerBinding(@NonNull EffectPlayerView rootView,
      @NonNull EffectPlayerView effectPlayerView) {
    this.rootView = rootView;
    this.effectView = effectPlayerView;
  }

  @Override
  @NonNull
  public EffectPlayerView getRoot() {
    return rootView;
  }

  @NonNull
  public static EffectPlayerBinding bind(@NonNull View rootView) {
    // Checked explicitly despite the annotation, so a null root fails with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException when the root is not an EffectPlayerView.
    EffectPlayerView effectPlayerView = (EffectPlayerView) rootView;

    return new EffectPlayerBinding((EffectPlayerView) rootView, effectPlayerView);
  }

  @NonNull
  public static EffectPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.effectPlayer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
