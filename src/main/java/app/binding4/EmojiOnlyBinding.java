/*
 * Binds the emoji_only layout, whose root is itself a UiKitEmojiconTextView, so rootView and
 * primaryText hold the same view. inflate builds the view without attaching it, adds it to the
 * parent only when asked, and calls bind, which rejects null and then casts.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrovan.core.uikit.emoji.view.UiKitEmojiconTextView;

import E3.a_2;
import res.LayoutRes;

public final class EmojiOnlyBinding implements a_2 {
  public final UiKitEmojiconTextView rootView;

  public final UiKitEmojiconTextView primaryText;

  public EmojiOnlyBinding(UiKitEmojiconTextView rootView,
      UiKitEmojiconTextView primaryText) {
    this.rootView = rootView;
    this.primaryText = primaryText;
  }

  @Override
  public UiKitEmojiconTextView getRoot() {
    return rootView;
  }

  public static EmojiOnlyBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.emoji_only, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static EmojiOnlyBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root view is also the text view.
    UiKitEmojiconTextView primaryText = (UiKitEmojiconTextView) rootView;
    // A root of another type fails the cast above with ClassCastException.
    return new EmojiOnlyBinding(primaryText, primaryText);
  }
}
