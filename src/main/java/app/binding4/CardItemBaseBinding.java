/*
 * Holds typed references to the card_item layout: a barrier, a body layout, the time and avatar
 * bindings, and a profile card binding for the info area. The constructor only stores its
 * arguments. inflate gets the component from F2.f_2.d() and forwards to inflateInternal, which
 * passes the card_item resource to the inherited p.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;

public abstract class CardItemBaseBinding extends F2.g_2 {
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final AvatarBinding avatarLayout;

  @NonNull
  public final LinearLayout bodyLayout;

  /**
   * A plain ProfileCardBinding rather than a data-binding include. The subclass registers it with
   * neither x nor its dirty-flag methods.
   */
  @NonNull
  public final ProfileCardBinding infoLayout;

  @NonNull
  public final TimeBinding timeLayout;

  public CardItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrier, AvatarBinding avatarLayout, ProfileCardBinding infoLayout,
      LinearLayout bodyLayout, TimeBinding timeLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrier = barrier;
    this.avatarLayout = avatarLayout;
    this.infoLayout = infoLayout;
    this.bodyLayout = bodyLayout;
    this.timeLayout = timeLayout;
  }

  @NonNull
  public static CardItemBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, root, attachToRoot, F2.f_2.d());
  }

  @Deprecated
  @NonNull
  public static CardItemBaseBinding inflateInternal(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return p(inflater, res.LayoutRes.card_item, root, attachToRoot, component);
  }
}
