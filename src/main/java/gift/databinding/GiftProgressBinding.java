/*
 * Binds the gift progress layout, exposing its root RelativeLayout and five children as final
 * fields. inflate never attaches during inflation; it adds the root to the parent itself when
 * asked and then hands it to bind. bind looks up each child by ID in a fixed order. It either
 * builds the binding or throws a NullPointerException naming the first missing ID.
 */
package gift.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrovan.gift_panel.quadelio.CustomProgressBarView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class GiftProgressBinding implements ViewBinding {
  public final RelativeLayout rootLayout;

  public final CustomProgressBarView progressBar;

  public final FrameLayout frameContainer;

  public final ImageView imageLeft;

  public final ImageView imageRight;

  public final TextView textValue;

  public GiftProgressBinding(RelativeLayout rootLayout,
      CustomProgressBarView progressBar, FrameLayout frameContainer,
      ImageView imageLeft, ImageView imageRight, TextView textValue) {
    this.rootLayout = rootLayout;
    this.progressBar = progressBar;
    this.frameContainer = frameContainer;
    this.imageLeft = imageLeft;
    this.imageRight = imageRight;
    this.textValue = textValue;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  public static GiftProgressBinding inflate(LayoutInflater inflater) {
    // A null parent with false means parent.addView is never reached.
    return inflate(inflater, null, false);
  }

  public static GiftProgressBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(LayoutIds.gift_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GiftProgressBinding bind(View rootView) {
    // id always holds the ID of the latest lookup, so after a break it names the missing child.
    int id;
    missingId: {
      id = ViewIds.progress_bar;
      // Lookups stop at the first miss: with progress_image and text_value both absent, the
      // message names progress_image.
      CustomProgressBarView progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ViewIds.progress_container;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = ViewIds.progress_image;
      ImageView imageLeft = ViewBindings.findChildViewById(rootView, id);
      if (imageLeft == null) {
        break missingId;
      }

      id = ViewIds.image_right;
      ImageView imageRight = ViewBindings.findChildViewById(rootView, id);
      if (imageRight == null) {
        break missingId;
      }

      id = ViewIds.text_value;
      TextView textValue = ViewBindings.findChildViewById(rootView, id);
      if (textValue == null) {
        break missingId;
      }

      // The root itself must be a RelativeLayout, or this cast throws ClassCastException.
      return new GiftProgressBinding((RelativeLayout) rootView, progressBar, frameContainer,
          imageLeft, imageRight, textValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
