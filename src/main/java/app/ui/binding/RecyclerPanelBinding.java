/*
 * Binds the recyclerPanel layout: a FrameLayout root holding a background view, a ConstraintLayout
 * header, two images, a RecyclerView and a text view. bind searches the six children by id and
 * builds the binding only when all exist; otherwise it throws naming the first missing id. inflate
 * creates the tree and delegates to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class RecyclerPanelBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final View weldaNexEntranceClick;

  @NonNull
  public final ConstraintLayout weldaNexEntranceContent;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ImageView actionIcon;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final TextView emptyText;

  /**
   * Parameters land in differently named fields: background in weldaNexEntranceClick, header in
   * weldaNexEntranceContent, icon in iconImage, recycler in listView and title in emptyText.
   */
  public RecyclerPanelBinding(@NonNull FrameLayout rootView, @NonNull View background,
      @NonNull ConstraintLayout header, @NonNull ImageView icon, @NonNull ImageView actionIcon,
      @NonNull RecyclerView recycler, @NonNull TextView title) {
    this.rootView = rootView;
    this.weldaNexEntranceClick = background;
    this.weldaNexEntranceContent = header;
    this.iconImage = icon;
    this.actionIcon = actionIcon;
    this.listView = recycler;
    this.emptyText = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerPanelBinding bind(@NonNull View rootView) {
    int id;
    // Order is background, header, icon, action icon, recycler, title. id tracks the current
    // search, so a missing listRecycler is the one named and listTitle is never searched.
    missingId: {
      id = ViewIds.listBackground;
      // Declared as a plain View, so any view type with listBackground matches.
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = ViewIds.listHeader;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = ViewIds.listIcon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ViewIds.listActionIcon;
      ImageView actionIcon = ViewBindings.findChildViewById(rootView, id);
      if (actionIcon == null) {
        break missingId;
      }

      id = ViewIds.listRecycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = ViewIds.listTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws ClassCastException.
      return new RecyclerPanelBinding((FrameLayout) rootView, background, header, icon, actionIcon,
          recycler, title);
    }
    // Runs only after a break; the resource name of id goes into the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static RecyclerPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.recyclerPanel, parent, false);
    // Attaching by hand requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
