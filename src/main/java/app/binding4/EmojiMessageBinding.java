/*
 * Abstract holder for the emoji_message layout: a ConstraintLayout row with a barrier, a
 * LinearLayout content area and an emoji text view, plus nested bindings for the shared time and
 * avatar layouts. inflate passes f_2.d() as the component to inflateInternal, which casts what
 * g_2.p returns for emoji_message to this type.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obrovan.core.uikit.emoji.view.UiKitEmojiconTextView;

import F2.f_2;
import F2.g_2;
import res.LayoutRes;

abstract public class EmojiMessageBinding extends g_2 {
  public final Barrier barrier;

  public final app.binding4.AvatarBinding avatarInclude;

  public final UiKitEmojiconTextView emojiText;

  public final LinearLayout contentLayout;

  public final ConstraintLayout rootLayout;

  public final app.binding4.TimeBinding timeInclude;

  /**
   * Parameters come in a different order from the fields, with emojiText last;
   * EmojiMessageBindingImpl passes its array slots in this order.
   */
  public EmojiMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrier, app.binding4.AvatarBinding avatarInclude,
      LinearLayout contentLayout, ConstraintLayout rootLayout,
      app.binding4.TimeBinding timeInclude, UiKitEmojiconTextView emojiText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrier = barrier;
    this.avatarInclude = avatarInclude;
    this.emojiText = emojiText;
    this.contentLayout = contentLayout;
    this.rootLayout = rootLayout;
    this.timeInclude = timeInclude;
  }

  @Deprecated
  public static EmojiMessageBinding inflateInternal(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return (EmojiMessageBinding) g_2.p(inflater, LayoutRes.emoji_message, root, attachToRoot, component);
  }

  public static EmojiMessageBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, root, attachToRoot, f_2.d());
  }
}
