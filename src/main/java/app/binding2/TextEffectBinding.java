/*
 * Binds the text_effect layout to a holder with a cover image, an effect player and a badge text
 * view. inflate creates the view tree and always routes it through bind. bind checks the three
 * required children in order and throws an exception naming the first one that is absent.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrovan.core.effect.view.view.EffectPlayerView;

import com.pelvinix.ixradex.R;

public final class TextEffectBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageCover;

  /**
   * Filled from the view with id effectView, not from an id named after this field.
   */
  @NonNull
  public final EffectPlayerView effectBadge;

  @NonNull
  public final TextView textBadge;

  public TextEffectBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageCover,
      @NonNull EffectPlayerView effectBadge, @NonNull TextView textBadge) {
    this.rootView = rootView;
    this.imageCover = imageCover;
    this.effectBadge = effectBadge;
    this.textBadge = textBadge;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextEffectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added by hand only when attachToParent is true, which
    // then requires a non-null parent.
    View root = inflater.inflate(R.layout.text_effect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextEffectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imageCover;
      ImageView imageCover = ViewBindings.findChildViewById(rootView, id);
      if (imageCover == null) {
        break missingId;
      }

      // The lookup id differs from the field name, so renaming this id in the layout must be
      // matched here, and a missing view is reported as effectView.
      id = R.id.effectView;
      EffectPlayerView effectBadge = ViewBindings.findChildViewById(rootView, id);
      if (effectBadge == null) {
        break missingId;
      }

      id = R.id.textBadge;
      TextView textBadge = ViewBindings.findChildViewById(rootView, id);
      if (textBadge == null) {
        break missingId;
      }

      // The root cast succeeds only if the layout's top-level element is a ConstraintLayout.
      return new TextEffectBinding((ConstraintLayout) rootView, imageCover, effectBadge, textBadge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
