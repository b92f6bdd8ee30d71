/*
 * Holds typed references to the views of the profile_card layout: root and card layouts, name,
 * state, title, action and hint texts. It also offers static entry points that pass that resource
 * and the component from F2.f_2.d() to the inherited p. Its fields differ from ProfileCardBinding,
 * which finds card_* children by id and has no state, action or hint text.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrovan.core.uikit.view.stateview.StateConstraintLayout;
import com.obrovan.core.uikit.view.stateview.StateTextView;

public abstract class ProfileCardBaseBinding extends databinding.ViewDataBinding {
  @NonNull
  public final StateTextView actionText;

  /**
   * Same type as rootLayout but passed as a separate argument, so the two may be different views.
   */
  @NonNull
  public final StateConstraintLayout cardLayout;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final StateTextView nameText;

  @NonNull
  public final StateConstraintLayout rootLayout;

  @NonNull
  public final StateTextView stateText;

  @NonNull
  public final TextView titleText;

  /**
   * rootLayout and cardLayout are both StateConstraintLayout, and nameText, stateText and
   * actionText are all StateTextView. Arguments of the same type can be swapped without a compile
   * error.
   */
  public ProfileCardBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      StateConstraintLayout rootLayout, StateTextView nameText, StateConstraintLayout cardLayout,
      StateTextView stateText, TextView titleText, StateTextView actionText, TextView hintText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.nameText = nameText;
    this.cardLayout = cardLayout;
    this.stateText = stateText;
    this.titleText = titleText;
    this.actionText = actionText;
    this.hintText = hintText;
  }

  @NonNull
  public static ProfileCardBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, root, attachToRoot, F2.f_2.d());
  }

  @Deprecated
  @NonNull
  public static ProfileCardBaseBinding inflateInternal(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return p(inflater, res.LayoutRes.profile_card, root, attachToRoot, component);
  }
}
