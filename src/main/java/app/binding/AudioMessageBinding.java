/*
 * Wraps an inflated audio message layout, a ConstraintLayout root holding one AudioMessageView, in
 * typed fields. inflate creates the view tree and passes its root to bind. bind looks up the child
 * by id and throws before any binding exists if the child is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvinix.ixradex.feature.message.detail.view.audio.AudioMessageView;

import app.resources.LayoutIds;
import res.ResViewIds;

public final class AudioMessageBinding implements ViewBinding {

  public final AudioMessageView audioMessage;

  public final ConstraintLayout rootLayout;

  public AudioMessageBinding(final ConstraintLayout rootLayout,
      final AudioMessageView audioMessage) {
    this.rootLayout = rootLayout;
    this.audioMessage = audioMessage;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  public static AudioMessageBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing false here and calling addView separately still lets the parent supply layout
    // params. When attachToParent is true the parent must not be null.
    View root = inflater.inflate(LayoutIds.audioMessage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AudioMessageBinding bind(View rootView) {
    int id = ResViewIds.audioMessage;
    AudioMessageView audioMessage = ViewBindings.findChildViewById(rootView, id);
    if (audioMessage == null) {
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    // The cast throws ClassCastException if the supplied root is not a ConstraintLayout.
    return new AudioMessageBinding((ConstraintLayout) rootView, audioMessage);
  }
}
