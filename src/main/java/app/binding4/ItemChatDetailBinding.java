/*
 * Binds the views of a detailed chat item, with the root itself serving as a ConstraintLayout.
 * inflate creates the view tree without attaching it, adds it to the parent only on request, and
 * then hands it to bind. bind checks each required ID in a fixed order and builds the two nested
 * bindings from their included views. It throws on the first required ID whose E3.b_2.a result is
 * null.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obrovan.core.uikit.view.stateview.StateConstraintLayout;
import com.obrovan.core.uikit.view.stateview.StateImageView;
import com.obrovan.core.uikit.view.stateview.StateTextView;

import res.IdRes;
import res.LayoutRes;

public final class ItemChatDetailBinding implements E3.a_2 {

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final StateConstraintLayout stateLayout;

  @NonNull
  public final StateImageView avatarImage;

  @NonNull
  public final AvatarBinding timeBinding;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ConstraintLayout innerLayout;

  @NonNull
  public final TimeBinding avatarBinding;

  @NonNull
  public final StateTextView nameText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final View divider;

  public ItemChatDetailBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,

      @NonNull StateConstraintLayout stateLayout, @NonNull StateImageView avatarImage,

      @NonNull AvatarBinding timeBinding, @NonNull LinearLayout contentLayout,

      @NonNull ConstraintLayout innerLayout, @NonNull TimeBinding avatarBinding,

      @NonNull StateTextView nameText, @NonNull TextView timeText,

      @NonNull TextView statusText, @NonNull TextView contentText, @NonNull View divider) {

    this.rootView = rootView;
    this.barrier = barrier;

    this.stateLayout = stateLayout;
    this.avatarImage = avatarImage;
    this.timeBinding = timeBinding;

    this.contentLayout = contentLayout;
    this.innerLayout = innerLayout;
    this.avatarBinding = avatarBinding;

    this.nameText = nameText;
    this.timeText = timeText;
    this.statusText = statusText;
    this.contentText = contentText;
    this.divider = divider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {

    // attachToRoot is always false here, so attaching is done only through the explicit addView
    // below.
    @NonNull View rootView = inflater.inflate(LayoutRes.D, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(rootView);
    }
    return bind(rootView);
  }

  @NonNull
  public static ItemChatDetailBinding bind(@NonNull View rootView) {

    int id;
    // Each ID is stored in id before its check, so a break from this block leaves id holding the
    // first missing ID for the message below. Later checks never run once one fails.
    missingId: {

      id = IdRes.n;
      Barrier barrier = (Barrier) E3.b_2.a(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = IdRes.o0;
      StateConstraintLayout stateLayout = (StateConstraintLayout) E3.b_2.a(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      id = IdRes.p2;
      StateImageView avatarImage = (StateImageView) E3.b_2.a(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = IdRes.z2;
      View timeBindingView = E3.b_2.a(rootView, id);
      if (timeBindingView == null) {
        break missingId;
      }
      // The included view at IdRes.z2 is wrapped with AvatarBinding.bind and stored in the
      // timeBinding slot.
      AvatarBinding timeBinding = AvatarBinding.bind(timeBindingView);

      id = IdRes.B2;
      LinearLayout contentLayout = (LinearLayout) E3.b_2.a(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // No lookup here: the root itself is cast. A root that is not a ConstraintLayout throws
      // ClassCastException.
      ConstraintLayout innerLayout = (ConstraintLayout) rootView;

      id = IdRes.M2;
      View avatarBindingView = E3.b_2.a(rootView, id);
      if (avatarBindingView == null) {
        break missingId;
      }
      // The view at IdRes.M2 is wrapped with TimeBinding.bind and stored as avatarBinding.
      TimeBinding avatarBinding = TimeBinding.bind(avatarBindingView);

      id = IdRes.h4;
      StateTextView nameText = (StateTextView) E3.b_2.a(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = IdRes.i4;
      TextView timeText = (TextView) E3.b_2.a(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = IdRes.j4;
      TextView statusText = (TextView) E3.b_2.a(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = IdRes.k4;
      TextView contentText = (TextView) E3.b_2.a(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = IdRes.B4;
      View divider = E3.b_2.a(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // innerLayout is passed twice, so rootView and innerLayout refer to the same root object.
      return new ItemChatDetailBinding(innerLayout, barrier, stateLayout,
          avatarImage, timeBinding, contentLayout, innerLayout, avatarBinding, nameText, timeText,
          statusText, contentText, divider);
    }
    // getResourceName turns the numeric ID into its full resource name, so the exception names the
    // view that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
