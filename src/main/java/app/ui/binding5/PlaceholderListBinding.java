/*
 * Binds the placeholder_list layout: its ConstraintLayout root and seven children, namely an icon,
 * a title, a placeholder view, a loading view, a RecyclerView and a bottom layout with its text.
 * The inflate methods create the root and call bind. bind looks up each child by id, in the order
 * the constructor takes them, then builds the binding. A missing child ends bind with a
 * NullPointerException that names the id of the first missing view.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

import com.obrovan.core.uikit.view.UiKitLoadingView;
import com.obrovan.core.uikit.view.UiKitPlaceholderView;

public final class PlaceholderListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final UiKitLoadingView loadingView;

  @NonNull
  public final UiKitPlaceholderView placeholderView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final TextView bottomText;

  @NonNull
  public final TextView titleText;

  /**
   * Parameters are positional in bind's lookup order. titleText and bottomText are both TextViews,
   * and rootView and bottomLayout are both ConstraintLayouts, so swapping either pair compiles
   * unnoticed.
   */
  public PlaceholderListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconImage,
      @NonNull TextView titleText, @NonNull UiKitPlaceholderView placeholderView,
      @NonNull UiKitLoadingView loadingView, @NonNull RecyclerView recyclerView,
      @NonNull ConstraintLayout bottomLayout, @NonNull TextView bottomText) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.placeholderView = placeholderView;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.bottomLayout = bottomLayout;
    this.bottomText = bottomText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaceholderListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's layout_ attributes are not turned into LayoutParams at inflation
    // time.
    return inflateAndAttach(inflater, null, false);
  }

  @NonNull
  public static PlaceholderListBinding inflateAndAttach(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root. Attaching happens
    // separately, and parent must be non-null when attachToParent is true.
    View layout = inflater.inflate(LayoutIds.placeholder_list, parent, false);
    if (attachToParent) {
      parent.addView(layout);
    }
    return bind(layout);
  }

  @NonNull
  public static PlaceholderListBinding bind(@NonNull View view) {
    // Holds the id being looked up, so the code after the block knows which view was absent.
    int id;
    // Any null result breaks out of this block and skips the return. The seven lookups stop at the
    // first miss.
    missingId: {
      id = ViewIds.list_icon_image;
      // null here means no view under the root has the id. A view with the id but of another class
      // throws ClassCastException at this assignment.
      ImageView iconImage = ViewBindings.findChildViewById(view, id);
      if (iconImage == null) {
        break missingId;
      }

      id = ViewIds.list_title_text;
      TextView titleText = ViewBindings.findChildViewById(view, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.list_placeholder_view;
      UiKitPlaceholderView placeholderView = ViewBindings.findChildViewById(view, id);
      if (placeholderView == null) {
        break missingId;
      }

      id = ViewIds.list_loading_view;
      UiKitLoadingView loadingView = ViewBindings.findChildViewById(view, id);
      if (loadingView == null) {
        break missingId;
      }

      id = ViewIds.items_recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.bottom_layout;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(view, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = ViewIds.bottom_text;
      TextView bottomText = ViewBindings.findChildViewById(view, id);
      if (bottomText == null) {
        break missingId;
      }

      // Runs only when all seven views were found. The root is cast, so bind expects a
      // ConstraintLayout.
      return new PlaceholderListBinding((ConstraintLayout) view, iconImage, titleText,
          placeholderView, loadingView, recyclerView, bottomLayout, bottomText);
    }
    // For example, if only bottomText is missing, id is ViewIds.bottom_text, and getResourceName
    // turns it into its package:type/entry name for the message.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
