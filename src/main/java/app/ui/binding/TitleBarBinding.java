/*
 * Gives typed access to the title bar layout. inflate inflates LayoutIds.titleBar without
 * attaching, adds it to the parent when asked, and passes the root to bind. bind reuses the root
 * ConstraintLayout as contentLayout and looks up two required text children by id. It throws a
 * NullPointerException naming the first one that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrovan.core.uikit.view.stateview.StateTextView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class TitleBarBinding implements ViewBinding {
  public final ConstraintLayout root;

  public final ConstraintLayout contentLayout;

  public final TextView titleText;

  public final StateTextView subtitleText;

  public TitleBarBinding(ConstraintLayout root, ConstraintLayout contentLayout,
      TextView titleText, StateTextView subtitleText) {
    this.root = root;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  public static TitleBarBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.titleBar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return TitleBarBinding.bind(root);
  }

  public static TitleBarBinding bind(View root) {
    int id;
    missingId: {
      // The root serves as contentLayout, so only the two text views can be missing; a
      // non-ConstraintLayout root throws ClassCastException first.
      ConstraintLayout contentLayout = (ConstraintLayout) root;

      // The titleText field comes from ViewIds.titleBarText, not from an id named titleText.
      id = ViewIds.titleBarText;
      TextView titleText = ViewBindings.findChildViewById(root, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.subtitleText;
      StateTextView subtitleText = ViewBindings.findChildViewById(root, id);
      if (subtitleText == null) {
        break missingId;
      }

      return new TitleBarBinding((ConstraintLayout) root, contentLayout, titleText, subtitleText);
    }
    // id still holds the failing lookup. If titleBarText exists but subtitleText does not, the
    // message names ViewIds.subtitleText.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
