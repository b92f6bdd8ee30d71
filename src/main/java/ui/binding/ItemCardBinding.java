/*
 * Binds four child views of a layout that is inflated straight into a parent, which then serves as
 * the root. inflate requires a non-null parent, inflates fa.e_2.c into it and binds the parent.
 * bind looks up each fa.d_2 ID in turn and throws a NullPointerException naming the first one it
 * cannot find.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obrovan.core.uikit.view.stateview.StateTextView;

public final class ItemCardBinding implements E3.a_2 {
  /**
   * Typed as View rather than a layout class, because the root is whatever parent the views were
   * inflated into.
   */
  public final View rootView;

  public final ConstraintLayout layout;

  public final ImageView imageView;

  public final StateTextView statusText;

  public final View dividerView;

  public ItemCardBinding(View rootView, ConstraintLayout layout,
      ImageView imageView, StateTextView statusText,
      View dividerView) {
    this.rootView = rootView;
    this.layout = layout;
    this.imageView = imageView;
    this.statusText = statusText;
    this.dividerView = dividerView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static ItemCardBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    // The two-argument inflate attaches the layout to parent, and parent is then handed to bind as
    // the root. A null parent is therefore rejected here, with the message parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(fa.e_2.c, parent);
    return bind(parent);
  }

  public static ItemCardBinding bind(View rootView) {
    int id;
    missingId: {
      id = fa.d_2.c;
      // Each result is cast before its null check, so a view of another class throws
      // ClassCastException instead of the missing-ID error.
      ConstraintLayout layout = (ConstraintLayout) E3.b_2.a(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = fa.d_2.O;
      ImageView imageView = (ImageView) E3.b_2.a(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = fa.d_2.j0;
      StateTextView statusText = (StateTextView) E3.b_2.a(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = fa.d_2.k0;
      View dividerView = E3.b_2.a(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      // rootView is passed on without a cast, so any View may serve as the root.
      return new ItemCardBinding(rootView, layout, imageView, statusText, dividerView);
    }
    // id still holds the lookup that failed, and getResourceName names it in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
