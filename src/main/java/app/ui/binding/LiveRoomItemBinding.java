/*
 * Gives typed access to a live room item layout rooted in a StateConstraintLayout. inflate
 * inflates LayoutIds.liveRoomItem without attaching, adds it to the parent only when asked, and
 * delegates to bind. bind finds eight required children by id, in declaration order: three images,
 * a nested content layout, header and footer layouts, a title and a selectable description. On the
 * first missing child it leaves the labelled block with id still set to that child's resource id.
 * It then throws a NullPointerException carrying the resource name. The root is cast directly
 * rather than looked up.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrovan.core.liveroom.ui.common.CustomSelectableTextView;
import com.obrovan.core.uikit.view.stateview.StateConstraintLayout;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class LiveRoomItemBinding implements ViewBinding {
  public final StateConstraintLayout root;

  public final ImageView firstImage;

  public final ImageView secondImage;

  public final ImageView thirdImage;

  /**
   * Separate from root even though it has the same type; it is the child found under
   * ViewIds.itemContentLayout.
   */
  public final StateConstraintLayout contentLayout;

  public final ConstraintLayout headerLayout;

  public final ConstraintLayout footerLayout;

  public final TextView titleText;

  public final CustomSelectableTextView descriptionText;

  public LiveRoomItemBinding(StateConstraintLayout root, ImageView firstImage,
      ImageView secondImage, ImageView thirdImage, StateConstraintLayout contentLayout,
      ConstraintLayout headerLayout, ConstraintLayout footerLayout, TextView titleText,
      CustomSelectableTextView descriptionText) {
    this.root = root;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.thirdImage = thirdImage;
    this.contentLayout = contentLayout;
    this.headerLayout = headerLayout;
    this.footerLayout = footerLayout;
    this.titleText = titleText;
    this.descriptionText = descriptionText;
  }

  @Override
  public StateConstraintLayout getRoot() {
    return root;
  }

  public static LiveRoomItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only for layout params; attaching happens manually below, so a true
    // flag with a null parent fails at addView.
    View root = inflater.inflate(LayoutIds.liveRoomItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return LiveRoomItemBinding.bind(root);
  }

  public static LiveRoomItemBinding bind(View root) {
    int id;
    // Each lookup first stores its id, so the break reports exactly the child that was not found.
    // If all three images exist but headerLayout does not, the message names ViewIds.headerLayout.
    missingId: {
      id = ViewIds.firstImage;
      ImageView firstImage = ViewBindings.findChildViewById(root, id);
      if (firstImage == null) {
        break missingId;
      }

      id = ViewIds.secondImage;
      ImageView secondImage = ViewBindings.findChildViewById(root, id);
      if (secondImage == null) {
        break missingId;
      }

      id = ViewIds.thirdImage;
      ImageView thirdImage = ViewBindings.findChildViewById(root, id);
      if (thirdImage == null) {
        break missingId;
      }

      // The field is contentLayout, but the lookup uses ViewIds.itemContentLayout; renaming one
      // does not change the other.
      id = ViewIds.itemContentLayout;
      StateConstraintLayout contentLayout = ViewBindings.findChildViewById(root, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIds.headerLayout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(root, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = ViewIds.footerLayout;
      ConstraintLayout footerLayout = ViewBindings.findChildViewById(root, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = ViewIds.titleText;
      TextView titleText = ViewBindings.findChildViewById(root, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.descriptionText;
      CustomSelectableTextView descriptionText = ViewBindings.findChildViewById(root, id);
      if (descriptionText == null) {
        break missingId;
      }

      // Reached only after all eight lookups return non-null. A root that is not a
      // StateConstraintLayout throws ClassCastException here.
      return new LiveRoomItemBinding((StateConstraintLayout) root, firstImage, secondImage,
          thirdImage, contentLayout, headerLayout, footerLayout, titleText, descriptionText);
    }
    // getResourceName turns the failing numeric id into its resource name for the message.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
