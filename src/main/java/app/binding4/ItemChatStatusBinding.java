/*
 * Binds a chat status item: an image and three text views under a ConstraintLayout root. inflate
 * creates the tree, attaches it only when asked and passes it to bind. bind checks the IDs in
 * order and builds the binding once all four are present.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import res.IdRes;
import res.LayoutRes;

public final class ItemChatStatusBinding implements E3.a_2 {

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView countText;

  public ItemChatStatusBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView,

      @NonNull TextView titleText, @NonNull TextView subtitleText,

      @NonNull TextView countText) {

    this.rootView = rootView;
    this.imageView = imageView;

    this.titleText = titleText;
    this.subtitleText = subtitleText;

    this.countText = countText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {

    // Inflated with attachToRoot false and added by hand below, so parent must be non-null when
    // attachToParent is true.
    @NonNull View rootView = inflater.inflate(LayoutRes.E, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    return bind(rootView);
  }

  @NonNull
  public static ItemChatStatusBinding bind(@NonNull View rootView) {

    int id;
    // Checks run in the order image, title, subtitle, count. The first one whose E3.b_2.a result
    // is null breaks out with id still holding that ID.
    missingId: {

      id = IdRes.A1;
      ImageView imageView = (ImageView) E3.b_2.a(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = IdRes.o4;
      TextView titleText = (TextView) E3.b_2.a(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = IdRes.p4;
      TextView subtitleText = (TextView) E3.b_2.a(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = IdRes.s4;
      TextView countText = (TextView) E3.b_2.a(rootView, id);
      if (countText == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout. A root of another type throws ClassCastException.
      return new ItemChatStatusBinding((ConstraintLayout) rootView, imageView, titleText,
          subtitleText, countText);
    }
    // The exception message carries the full resource name of the missing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
