/*
 * Binds the stateLinear layout, rooted at a ConstraintLayout, to typed fields for its two icons,
 * two text views and a StateLinearLayout. inflate inflates the resource, adds the root to the
 * parent when asked, and calls bind. bind looks up the five children in a fixed order and throws
 * on the first one that is missing.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obrovan.core.uikit.view.stateview.StateLinearLayout;

import resources.MedalItem;
import live.jalredex.RoomViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class StateLinearBinding implements ViewBinding {
  public final ConstraintLayout root;

  public final ImageView icon1;

  public final ImageView icon2;

  public final TextView text1;

  /**
   * Must be a StateLinearLayout or a subclass; it is looked up fourth, after text1 and before
   * text2.
   */
  public final StateLinearLayout stateLayout;

  public final TextView text2;

  public StateLinearBinding(ConstraintLayout root, ImageView icon1, ImageView icon2,
      TextView text1, StateLinearLayout stateLayout, TextView text2) {
    this.root = root;
    this.icon1 = icon1;
    this.icon2 = icon2;
    this.text1 = text1;
    this.stateLayout = stateLayout;
    this.text2 = text2;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  public static StateLinearBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToRoot) {
    // The inflater never attaches the view itself; attaching is done by hand below, so bind always
    // receives the layout root, and parent may be null only when attachToRoot is false.
    View rootView = inflater.inflate(MedalItem.stateLinear, parent, false);
    if (attachToRoot) {
      parent.addView(rootView);
    }
    return bind(rootView);
  }

  public static StateLinearBinding bind(View rootView) {
    // id holds the last looked-up view id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = RoomViewIds.stateLinearIcon1;
      ImageView icon1 = ViewBindings.findChildViewById(rootView, id);
      if (icon1 == null) {
        break missingId;
      }

      id = RoomViewIds.stateLinearIcon2;
      ImageView icon2 = ViewBindings.findChildViewById(rootView, id);
      if (icon2 == null) {
        break missingId;
      }

      id = RoomViewIds.stateLinearText1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = RoomViewIds.stateLinearState;
      // Example: if both icons and text1 exist but the state layout is missing, id holds
      // stateLinearState, text2 is never looked up, and the exception message ends with that
      // resource's name.
      StateLinearLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      id = RoomViewIds.stateLinearText2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout, and it runs only after all five
      // lookups have returned non-null.
      return new StateLinearBinding((ConstraintLayout) rootView, icon1, icon2, text1, stateLayout,
          text2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
