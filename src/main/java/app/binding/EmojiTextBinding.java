/*
 * Wraps an emoji text layout, a ClipConstraintLayout root holding one UiKitEmojiconTextView, in
 * typed fields. inflate builds the view tree and passes its root to bind. bind finds the text view
 * by id among the root's children and throws a NullPointerException naming the resource if it is
 * absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixradex.feature.foundation.widget.ClipConstraintLayout;
import com.obrovan.core.uikit.emoji.view.UiKitEmojiconTextView;

import app.resources.LayoutIds;
import res.ResViewIds;

public final class EmojiTextBinding implements ViewBinding {

  public final UiKitEmojiconTextView emojiText;

  public final ClipConstraintLayout rootLayout;

  public EmojiTextBinding(final ClipConstraintLayout rootLayout,
      final UiKitEmojiconTextView emojiText) {
    this.rootLayout = rootLayout;
    this.emojiText = emojiText;
  }

  @Override
  public ClipConstraintLayout getRoot() {
    return rootLayout;
  }

  public static EmojiTextBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so a non-null parent still supplies layout params; addView below does
    // the attaching when asked.
    View root = inflater.inflate(LayoutIds.emojiText, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static EmojiTextBinding bind(View rootView) {
    int id = ResViewIds.emojiText;
    UiKitEmojiconTextView emojiText = ViewBindings.findChildViewById(rootView, id);
    if (emojiText == null) {
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    // The root must be a ClipConstraintLayout, otherwise the cast throws.
    return new EmojiTextBinding((ClipConstraintLayout) rootView, emojiText);
  }
}
