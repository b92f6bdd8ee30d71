/*
 * Holds typed references to the card layout's card view and its two frames. inflate creates the
 * tree from the layout resource and passes its root to bind. bind resolves the three children in
 * order and throws a NullPointerException naming the first id it cannot find.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import resources.MedalItem;
import live.jalredex.RoomViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CardBinding implements ViewBinding {
  public final ConstraintLayout root;

  public final CardView card;

  public final FrameLayout frame1;

  public final FrameLayout frame2;

  public CardBinding(ConstraintLayout root, CardView card, FrameLayout frame1, FrameLayout frame2) {
    this.root = root;
    this.card = card;
    this.frame1 = frame1;
    this.frame2 = frame2;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  public static CardBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToRoot) {
    // The parent goes to the inflater only for layout params; attaching happens on the next lines,
    // so a null parent with attachToRoot true fails at addView.
    View rootView = inflater.inflate(MedalItem.card, parent, false);
    if (attachToRoot) {
      parent.addView(rootView);
    }
    return bind(rootView);
  }

  public static CardBinding bind(View rootView) {
    // id holds the last looked-up view id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = RoomViewIds.cardCard;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = RoomViewIds.cardFrame1;
      FrameLayout frame1 = ViewBindings.findChildViewById(rootView, id);
      if (frame1 == null) {
        break missingId;
      }

      id = RoomViewIds.cardFrame2;
      FrameLayout frame2 = ViewBindings.findChildViewById(rootView, id);
      if (frame2 == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed; the cast requires the root passed in to be a
      // ConstraintLayout.
      return new CardBinding((ConstraintLayout) rootView, card, frame1, frame2);
    }
    // Reached only through a break; getResourceName turns the numeric id held in id into a
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
