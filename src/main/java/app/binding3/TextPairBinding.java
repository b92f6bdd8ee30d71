/*
 * Binds the text_pair layout: a ConstraintLayout root with a state-aware linear layout, two
 * state-aware text views and an icon. inflate builds the tree and hands its root to bind. bind
 * looks up the four children in order and throws, naming the first one that is absent.
 */
package app.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrovan.core.uikit.view.stateview.StateLinearLayout;
import com.obrovan.core.uikit.view.stateview.StateTextView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

/** ViewBinding for {@link LayoutIds#text_pair}. */
public final class TextPairBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final StateLinearLayout stateLinear;

  @NonNull
  public final StateTextView primaryText;

  @NonNull
  public final StateTextView secondaryText;

  @NonNull
  public final ImageView iconImage;

  /**
   * Stores the five views without checks; bind is the route that guarantees they are present.
   */
  public TextPairBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull StateLinearLayout stateLinear, @NonNull StateTextView primaryText,
      @NonNull StateTextView secondaryText, @NonNull ImageView iconImage) {
    this.rootLayout = rootLayout;
    this.stateLinear = stateLinear;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.iconImage = iconImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static TextPairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, then added to parent only when attachToParent is true; a null parent then
    // fails at addView.
    View root = inflater.inflate(LayoutIds.text_pair, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextPairBinding bind(@NonNull View rootView) {
    // Stops at the first missing child and reports its resource name.
    int id;
    // Lookup order is text_pair_layout, primary_text, secondary_text, icon_image; the first miss
    // ends the block with id set to it.
    missingId: {
      id = ViewIds.text_pair_layout;
      StateLinearLayout stateLinear = ViewBindings.findChildViewById(rootView, id);
      if (stateLinear == null) {
        break missingId;
      }

      id = ViewIds.primary_text;
      StateTextView primaryText = ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      id = ViewIds.secondary_text;
      StateTextView secondaryText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      id = ViewIds.icon_image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      // All four children were found. The root cast is the last step that can fail, with
      // ClassCastException.
      return new TextPairBinding((ConstraintLayout) rootView, stateLinear, primaryText,
          secondaryText, iconImage);
    }
    // For example, a tree lacking only icon_image passes three lookups, and the message then ends
    // in id/icon_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
