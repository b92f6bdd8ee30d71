/*
 * Binds the icon, title and subtitle views of the fa.e_2.d layout, typed as StateImageView and
 * StateTextView, to its ConstraintLayout root. inflate creates the layout detached, optionally
 * adds it to the parent and calls bind. bind looks up the three IDs in order and throws a
 * NullPointerException naming the first one it cannot find.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obrovan.core.uikit.view.stateview.StateImageView;
import com.obrovan.core.uikit.view.stateview.StateTextView;

public final class StatusCardBinding implements E3.a_2 {
  public final ConstraintLayout rootView;

  public final StateImageView iconView;

  public final StateTextView titleText;

  public final StateTextView subtitleText;

  public StatusCardBinding(ConstraintLayout rootView,
      StateImageView iconView, StateTextView titleText,
      StateTextView subtitleText) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static StatusCardBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // A detached inflate returns the layout root rather than the parent, so bind gets the right
    // view; with attachToParent true, parent must be non-null for addView.
    View root = inflater.inflate(fa.e_2.d, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static StatusCardBinding bind(View rootView) {
    int id;
    missingId: {
      id = fa.d_2.M;
      // Each cast comes before its null check, so a view of another class throws
      // ClassCastException rather than the missing-ID error.
      StateImageView iconView = (StateImageView) E3.b_2.a(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = fa.d_2.d0;
      StateTextView titleText = (StateTextView) E3.b_2.a(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = fa.d_2.i0;
      StateTextView subtitleText = (StateTextView) E3.b_2.a(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // The root is cast only after all three children are found, so a root of the wrong class
      // fails last.
      return new StatusCardBinding((ConstraintLayout) rootView, iconView, titleText, subtitleText);
    }
    // id holds the ID of the lookup that broke out, and getResourceName names it in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
