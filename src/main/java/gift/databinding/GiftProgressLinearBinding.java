/*
 * Binds the linear gift progress layout, exposing its root LinearLayout and four children as final
 * fields. inflate inflates without attaching, adds the root to parent when attachToParent is true,
 * and passes it to bind. bind resolves each child by ID in a fixed order and throws a
 * NullPointerException naming the first ID it cannot find.
 */
package gift.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrovan.gift_panel.quadelio.CustomProgressBarView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class GiftProgressLinearBinding implements ViewBinding {
  public final LinearLayout rootLayout;

  public final CustomProgressBarView progressBar;

  public final LinearLayout linearContainer;

  public final RelativeLayout relativeContent;

  public final ImageView imageIcon;

  public GiftProgressLinearBinding(LinearLayout rootLayout,
      CustomProgressBarView progressBar, LinearLayout linearContainer,
      RelativeLayout relativeContent, ImageView imageIcon) {
    this.rootLayout = rootLayout;
    this.progressBar = progressBar;
    this.linearContainer = linearContainer;
    this.relativeContent = relativeContent;
    this.imageIcon = imageIcon;
  }

  @Override
  public LinearLayout getRoot() {
    return rootLayout;
  }

  public static GiftProgressLinearBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // There is no one-argument overload here. parent may be null only when attachToParent is
    // false, since addView would throw otherwise.
    View root = inflater.inflate(LayoutIds.gift_progress_linear, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GiftProgressLinearBinding bind(View rootView) {
    // Updated before every lookup so that the failure message reports the child that was missing.
    int id;
    missingId: {
      id = ViewIds.progress_bar;
      CustomProgressBarView progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ViewIds.linear_container;
      LinearLayout linearContainer = ViewBindings.findChildViewById(rootView, id);
      if (linearContainer == null) {
        break missingId;
      }

      id = ViewIds.progress_container;
      // progress_container is taken as a RelativeLayout here, so the view with that ID in this
      // layout must be one, or the assignment throws ClassCastException.
      RelativeLayout relativeContent = ViewBindings.findChildViewById(rootView, id);
      if (relativeContent == null) {
        break missingId;
      }

      id = ViewIds.progress_image;
      ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or this cast throws ClassCastException.
      return new GiftProgressLinearBinding((LinearLayout) rootView, progressBar, linearContainer,
          relativeContent, imageIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
