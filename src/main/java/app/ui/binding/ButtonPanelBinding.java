/*
 * Binds the buttonPanel layout, whose FrameLayout root holds a button, two image views and a text
 * view. bind resolves each child by id in a fixed order and returns the binding only if all four
 * exist; otherwise it throws naming the first absent id. inflate creates the tree and passes its
 * root to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class ButtonPanelBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final Button button;

  /**
   * image and icon are both ImageViews but come from separate ids, buttonPanelImage and
   * buttonPanelIcon.
   */
  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView text;

  public ButtonPanelBinding(@NonNull FrameLayout rootView, @NonNull Button button,
      @NonNull ImageView image, @NonNull ImageView icon, @NonNull TextView text) {
    this.rootView = rootView;
    this.button = button;
    this.image = image;
    this.icon = icon;
    this.text = text;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonPanelBinding bind(@NonNull View rootView) {
    int id;
    // On each miss the break leaves id set to the id just searched, which the code after the block
    // reports.
    missingId: {
      id = ViewIds.buttonPanelButton;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = ViewIds.buttonPanelImage;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = ViewIds.buttonPanelIcon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ViewIds.buttonPanelText;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root must be a FrameLayout, otherwise this cast throws ClassCastException.
      return new ButtonPanelBinding((FrameLayout) rootView, button, image, icon, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ButtonPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here; attaching happens below and needs a non-null parent.
    View root = inflater.inflate(LayoutIds.buttonPanel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
