/*
 * Binds a chat header item made of a ConstraintLayout root and two text views. inflate creates the
 * tree, attaches it only when asked and passes it to bind. bind checks both IDs and throws, naming
 * the first ID that is missing.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import res.IdRes;
import res.LayoutRes;

public final class ItemChatHeaderBinding implements E3.a_2 {

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  public ItemChatHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleText,

      @NonNull TextView subtitleText) {

    this.rootView = rootView;
    this.titleText = titleText;

    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {

    // Inflated with attachToRoot false. parent must be non-null when attachToParent is true,
    // because addView is then called on it.
    @NonNull View rootView = inflater.inflate(LayoutRes.F, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    return bind(rootView);
  }

  @NonNull
  public static ItemChatHeaderBinding bind(@NonNull View rootView) {

    int id;
    // id keeps the ID last checked, so the exception after the block names the view that was
    // missing.
    missingId: {

      id = IdRes.S3;
      TextView titleText = (TextView) E3.b_2.a(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = IdRes.T3;
      TextView subtitleText = (TextView) E3.b_2.a(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, and any other root type throws ClassCastException.
      return new ItemChatHeaderBinding((ConstraintLayout) rootView, titleText, subtitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
