/*
 * Looks up the footer layout's three required child views by id and holds them together with its
 * ConstraintLayout root, so an absent view fails at bind time instead of at first use.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrovan.core.uikit.view.stateview.StateConstraintLayout;
import com.pelvinix.ixradex.R;

/** The member card's add-friend footer (content_footer): its background, anchor and text. */
public final class ContentFooterBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View anchorView;

  @NonNull
  public final StateConstraintLayout backgroundView;

  @NonNull
  public final TextView contentText;

  private ContentFooterBinding(@NonNull ConstraintLayout rootView, @NonNull View anchorView,
      @NonNull StateConstraintLayout backgroundView, @NonNull TextView contentText) {
    this.rootView = rootView;
    this.anchorView = anchorView;
    this.backgroundView = backgroundView;
    this.contentText = contentText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentFooterBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump to the error while id still holds the id that
    // was not found; the lookups run anchor, background, then text, so only the first missing one
    // is reported.
    missingId: {
      id = R.id.anchorView;
      View anchorView = ViewBindings.findChildViewById(rootView, id);
      if (anchorView == null) {
        break missingId;
      }

      id = R.id.backgroundView;
      StateConstraintLayout backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.contentText;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so binding a view of another type throws
      // ClassCastException.
      return new ContentFooterBinding((ConstraintLayout) rootView, anchorView, backgroundView,
          contentText);
    }
    // The full resource name of the missing id goes into the NullPointerException's message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
