/*
 * Binds an existing chat text item view: two StateTextViews and a StateLinearLayout under a
 * ConstraintLayout root. There is no inflate method, so the caller supplies the view tree to bind.
 * bind checks each ID in turn and throws, naming the first ID that is missing.
 */
package app.binding4;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obrovan.core.uikit.view.stateview.StateLinearLayout;
import com.obrovan.core.uikit.view.stateview.StateTextView;

import res.IdRes;

public final class ItemChatTextBinding implements E3.a_2 {

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final StateTextView titleText;

  @NonNull
  public final StateLinearLayout contentLayout;

  @NonNull
  public final StateTextView subtitleText;

  public ItemChatTextBinding(@NonNull ConstraintLayout rootView, @NonNull StateTextView titleText,

      @NonNull StateLinearLayout contentLayout, @NonNull StateTextView subtitleText) {

    this.rootView = rootView;
    this.titleText = titleText;

    this.contentLayout = contentLayout;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatTextBinding bind(@NonNull View rootView) {

    int id;
    // id is set before each check, so a break here carries the missing ID out to the exception.
    // For example, if IdRes.U fails, the check for IdRes.V is never reached.
    missingId: {

      id = IdRes.T;
      StateTextView titleText = (StateTextView) E3.b_2.a(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = IdRes.U;
      StateLinearLayout contentLayout = (StateLinearLayout) E3.b_2.a(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = IdRes.V;
      StateTextView subtitleText = (StateTextView) E3.b_2.a(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, otherwise the cast throws ClassCastException.
      return new ItemChatTextBinding((ConstraintLayout) rootView, titleText, contentLayout,
          subtitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
