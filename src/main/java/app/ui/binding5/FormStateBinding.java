/*
 * Gives typed access to the root and fourteen child views of the form_state layout. inflate and
 * inflateAndAttach inflate the layout and hand its root to bind. bind looks up each child by id in
 * a fixed order and passes the results to the constructor, which only stores them. bind alone
 * decides which id fills which field, and the public final fields then stay fixed for the
 * binding's life. The first id that cannot be found ends bind with a NullPointerException that
 * names that id.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

import com.obrovan.core.uikit.view.UiKitLoadingView;
import com.obrovan.core.uikit.view.stateview.StateConstraintLayout;
import com.obrovan.core.uikit.view.stateview.StateTextView;

public final class FormStateBinding implements ViewBinding {
  /**
   * Holds the same object bind received, cast to ConstraintLayout; getRoot returns it unchanged,
   * so callers can add it to a container or set it as content.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ImageView actionImage;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final UiKitLoadingView loadingView;

  @NonNull
  public final StateConstraintLayout stateLayout;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ConstraintLayout footerLayout;

  @NonNull
  public final ConstraintLayout toolbarLayout;

  @NonNull
  public final EditText inputEdit;

  @NonNull
  public final StateTextView primaryStateText;

  @NonNull
  public final StateTextView secondaryStateText;

  @NonNull
  public final TextView noteText;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView valueText;

  /**
   * Arguments are positional and follow the lookup order in bind, not the field order. Several
   * share a type: four ConstraintLayouts counting the root, three ImageViews, three TextViews and
   * two StateTextViews. Swapping two of these still compiles and quietly stores the wrong view in
   * a field.
   */
  public FormStateBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconImage,
      @NonNull ConstraintLayout contentLayout, @NonNull StateConstraintLayout stateLayout,
      @NonNull EditText inputEdit, @NonNull ImageView actionImage,
      @NonNull ConstraintLayout toolbarLayout, @NonNull TextView labelText,
      @NonNull ImageView badgeImage, @NonNull ConstraintLayout footerLayout,
      @NonNull TextView valueText, @NonNull StateTextView primaryStateText,
      @NonNull StateTextView secondaryStateText, @NonNull TextView noteText,
      @NonNull UiKitLoadingView loadingView) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.contentLayout = contentLayout;
    this.stateLayout = stateLayout;
    this.inputEdit = inputEdit;
    this.actionImage = actionImage;
    this.toolbarLayout = toolbarLayout;
    this.labelText = labelText;
    this.badgeImage = badgeImage;
    this.footerLayout = footerLayout;
    this.valueText = valueText;
    this.primaryStateText = primaryStateText;
    this.secondaryStateText = secondaryStateText;
    this.noteText = noteText;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormStateBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no parent type to build the root's LayoutParams from, so
    // the root's layout_ attributes are not turned into params until the caller adds the root
    // somewhere.
    return inflateAndAttach(inflater, null, false);
  }

  @NonNull
  public static FormStateBinding inflateAndAttach(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. A given parent only supplies LayoutParams for the root,
    // and attaching is done by hand below, so layout is always the inflated root rather than the
    // parent that inflate returns when it attaches.
    View layout = inflater.inflate(LayoutIds.form_state, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, because addView is called on it
      // directly.
      parent.addView(layout);
    }
    return bind(layout);
  }

  @NonNull
  public static FormStateBinding bind(@NonNull View view) {
    // Set just before each lookup, so after a break it still holds the id of the view that was not
    // found.
    int id;
    // Each failed lookup breaks out of this labeled block, skips the return and falls through to
    // the throw below. Lookups stop at the first miss, so only one missing id is ever reported.
    missingId: {
      id = ViewIds.form_icon_image;
      // findChildViewById returns null when no view under the root has the id. The result is cast
      // to the declared type at this assignment, so a view with the right id but a different class
      // throws ClassCastException here instead of taking the null path.
      ImageView iconImage = ViewBindings.findChildViewById(view, id);
      if (iconImage == null) {
        break missingId;
      }

      id = ViewIds.form_content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(view, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIds.form_state_layout;
      StateConstraintLayout stateLayout = ViewBindings.findChildViewById(view, id);
      if (stateLayout == null) {
        break missingId;
      }

      id = ViewIds.form_input_edit;
      EditText inputEdit = ViewBindings.findChildViewById(view, id);
      if (inputEdit == null) {
        break missingId;
      }

      id = ViewIds.form_action_image;
      ImageView actionImage = ViewBindings.findChildViewById(view, id);
      if (actionImage == null) {
        break missingId;
      }

      id = ViewIds.toolbar_layout;
      ConstraintLayout toolbarLayout = ViewBindings.findChildViewById(view, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = ViewIds.form_label_text;
      TextView labelText = ViewBindings.findChildViewById(view, id);
      if (labelText == null) {
        break missingId;
      }

      id = ViewIds.form_badge_image;
      ImageView badgeImage = ViewBindings.findChildViewById(view, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = ViewIds.form_footer_layout;
      ConstraintLayout footerLayout = ViewBindings.findChildViewById(view, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = ViewIds.value_text;
      TextView valueText = ViewBindings.findChildViewById(view, id);
      if (valueText == null) {
        break missingId;
      }

      id = ViewIds.primary_state_text;
      StateTextView primaryStateText = ViewBindings.findChildViewById(view, id);
      if (primaryStateText == null) {
        break missingId;
      }

      id = ViewIds.secondary_state_text;
      StateTextView secondaryStateText = ViewBindings.findChildViewById(view, id);
      if (secondaryStateText == null) {
        break missingId;
      }

      id = ViewIds.note_text;
      TextView noteText = ViewBindings.findChildViewById(view, id);
      if (noteText == null) {
        break missingId;
      }

      id = ViewIds.form_loading_view;
      UiKitLoadingView loadingView = ViewBindings.findChildViewById(view, id);
      if (loadingView == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeed. The root cast means bind expects view to
      // be a ConstraintLayout and fails with ClassCastException otherwise.
      return new FormStateBinding((ConstraintLayout) view, iconImage, contentLayout, stateLayout,
          inputEdit, actionImage, toolbarLayout, labelText, badgeImage, footerLayout, valueText,
          primaryStateText, secondaryStateText, noteText, loadingView);
    }
    // getResourceName gives the id's full package:type/entry name. For example, if the first three
    // lookups succeed and inputEdit is null, id is still ViewIds.form_input_edit, and the message
    // ends with that entry name.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
