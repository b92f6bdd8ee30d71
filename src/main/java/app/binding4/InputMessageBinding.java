/*
 * Abstract holder for the input_message layout: a ConstraintLayout row with a barrier, content and
 * footer LinearLayouts, an emoji text view and a StateTextView footer, plus three nested bindings
 * for time, avatar and a two-image frame. inflate passes f_2.d() as the component to
 * inflateInternal, which casts what g_2.p returns for input_message to this type.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obrovan.core.uikit.emoji.view.UiKitEmojiconTextView;
import com.obrovan.core.uikit.view.stateview.StateTextView;

import F2.f_2;
import F2.g_2;
import res.LayoutRes;

abstract public class InputMessageBinding extends g_2 {
  public final Barrier barrier;

  public final app.binding4.AvatarBinding avatarInclude;

  public final LinearLayout contentLayout;

  public final ConstraintLayout rootLayout;

  /**
   * May be null: InputMessageBindingImpl passes null when no view was found for
   * IdRes.extra_include.
   */
  public final app.binding4.TwoImageFrameBinding extraInclude;

  public final app.binding4.TimeBinding timeInclude;

  public final LinearLayout footerLayout;

  /**
   * InputMessageBindingImpl fills this from the view under IdRes.emoji_text.
   */
  public final UiKitEmojiconTextView contentView;

  public final StateTextView footerView;

  /**
   * Parameter order differs from field order; InputMessageBindingImpl passes its array slots to
   * match these positions, not the fields.
   */
  public InputMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrier, app.binding4.AvatarBinding avatarInclude, LinearLayout contentLayout,
      ConstraintLayout rootLayout, app.binding4.TwoImageFrameBinding extraInclude,
      app.binding4.TimeBinding timeInclude, LinearLayout footerLayout,
      UiKitEmojiconTextView contentView, StateTextView footerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrier = barrier;
    this.avatarInclude = avatarInclude;
    this.contentLayout = contentLayout;
    this.rootLayout = rootLayout;
    this.extraInclude = extraInclude;
    this.timeInclude = timeInclude;
    this.footerLayout = footerLayout;
    this.contentView = contentView;
    this.footerView = footerView;
  }

  @Deprecated
  public static InputMessageBinding inflateInternal(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return (InputMessageBinding) g_2.p(inflater, LayoutRes.input_message, root, attachToRoot, component);
  }

  public static InputMessageBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, root, attachToRoot, f_2.d());
  }
}
