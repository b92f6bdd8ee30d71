/*
 * Binds a layout whose root is itself a StateTextView. bind does no id lookups and fills both
 * fields with that one root, so firstStateText, secondStateText and getRoot all refer to the same
 * object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.obrovan.core.uikit.view.stateview.StateTextView;

import app.resources.LayoutIds;

public final class StateTextBinding implements ViewBinding {

  public final StateTextView firstStateText;

  public final StateTextView secondStateText;

  public StateTextBinding(final StateTextView firstStateText,
      final StateTextView secondStateText) {
    this.firstStateText = firstStateText;
    this.secondStateText = secondStateText;
  }

  @Override
  public StateTextView getRoot() {
    return firstStateText;
  }

  public static StateTextBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.stateText, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static StateTextBinding bind(View rootView) {
    // A null root is rejected here because casting null would succeed and yield a binding of
    // nulls.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new StateTextBinding((StateTextView) rootView, (StateTextView) rootView);
  }
}
