/*
 * Abstract holder for the avatar item layout's single ImageView. bind passes f_2.d() as the
 * component and casts what g_2.f returns for item_message_common_avatar to this type.
 */
package app.binding4;

import android.view.View;
import android.widget.ImageView;

import F2.f_2;
import F2.g_2;
import res.LayoutRes;

abstract public class AvatarBinding extends g_2 {
  public final ImageView avatarImage;

  public AvatarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatarImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImage = avatarImage;
  }

  @Deprecated
  public static AvatarBinding bindInternal(View view, Object component) {
    // A result of another binding type throws ClassCastException here.
    return (AvatarBinding) g_2.f(component, view, LayoutRes.item_message_common_avatar);
  }

  public static AvatarBinding bind(View view) {
    return bindInternal(view, f_2.d());
  }
}
