/*
 * Binds the card_grid layout: a ConstraintLayout holding a state-aware container, a cover image,
 * five FrameLayouts, two CardViews and a label. Callers either let inflate create the tree or pass
 * an existing root to bind, and both routes end in bind. bind resolves ten child IDs in a fixed
 * order and builds the binding only if every one is found. On the first failed lookup it throws a
 * NullPointerException carrying that ID's resource name, so bind never returns a partly filled
 * binding.
 */
package app.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrovan.core.uikit.view.stateview.StateConstraintLayout;

import app.resources.LayoutIds;
import app.resources.ViewIds;

/** ViewBinding for {@link LayoutIds#card_grid}. */
public final class CardGridBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final StateConstraintLayout stateContainer;

  /**
   * Filled from the cover_image ID; no ID named image is looked up.
   */
  @NonNull
  public final ImageView image;

  @NonNull
  public final FrameLayout frameOne;

  @NonNull
  public final FrameLayout frameTwo;

  @NonNull
  public final FrameLayout frameThree;

  @NonNull
  public final CardView cardFirst;

  @NonNull
  public final FrameLayout frameFour;

  @NonNull
  public final FrameLayout frameFive;

  @NonNull
  public final CardView cardSecond;

  @NonNull
  public final TextView label;

  /**
   * Takes eleven views in the order bind passes them. No check is made, so a direct caller must
   * supply non-null views from the matching layout.
   */
  public CardGridBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull StateConstraintLayout stateContainer, @NonNull ImageView image,
      @NonNull FrameLayout frameOne, @NonNull FrameLayout frameTwo, @NonNull FrameLayout frameThree,
      @NonNull CardView cardFirst, @NonNull FrameLayout frameFour, @NonNull FrameLayout frameFive,
      @NonNull CardView cardSecond, @NonNull TextView label) {
    this.rootLayout = rootLayout;
    this.stateContainer = stateContainer;
    this.image = image;
    this.frameOne = frameOne;
    this.frameTwo = frameTwo;
    this.frameThree = frameThree;
    this.cardFirst = cardFirst;
    this.frameFour = frameFour;
    this.frameFive = frameFive;
    this.cardSecond = cardSecond;
    this.label = label;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static CardGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null here. With null, the inflater has no parent to derive layout params from,
    // and attachToParent must then be false, because addView is called on parent.
    View root = inflater.inflate(LayoutIds.card_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardGridBinding bind(@NonNull View rootView) {
    // Stops at the first missing child and reports its resource name.
    int id;
    // Each step sets id before calling findChildViewById, so when the block is left by break, id
    // names exactly the view that was missing.
    missingId: {
      id = ViewIds.state_container;
      StateConstraintLayout stateContainer = ViewBindings.findChildViewById(rootView, id);
      if (stateContainer == null) {
        break missingId;
      }

      id = ViewIds.cover_image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = ViewIds.frame_one;
      FrameLayout frameOne = ViewBindings.findChildViewById(rootView, id);
      if (frameOne == null) {
        break missingId;
      }

      id = ViewIds.frame_two;
      FrameLayout frameTwo = ViewBindings.findChildViewById(rootView, id);
      if (frameTwo == null) {
        break missingId;
      }

      id = ViewIds.frame_three;
      FrameLayout frameThree = ViewBindings.findChildViewById(rootView, id);
      if (frameThree == null) {
        break missingId;
      }

      id = ViewIds.card_first;
      CardView cardFirst = ViewBindings.findChildViewById(rootView, id);
      if (cardFirst == null) {
        break missingId;
      }

      id = ViewIds.frame_four;
      FrameLayout frameFour = ViewBindings.findChildViewById(rootView, id);
      if (frameFour == null) {
        break missingId;
      }

      id = ViewIds.frame_five;
      FrameLayout frameFive = ViewBindings.findChildViewById(rootView, id);
      if (frameFive == null) {
        break missingId;
      }

      id = ViewIds.card_second;
      CardView cardSecond = ViewBindings.findChildViewById(rootView, id);
      if (cardSecond == null) {
        break missingId;
      }

      // label is the last lookup. A tree lacking only label still runs nine successful lookups
      // before the throw.
      id = ViewIds.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // The root cast comes after all ten lookups, so a root that is not a ConstraintLayout fails
      // here with ClassCastException rather than with the missing-view message.
      return new CardGridBinding((ConstraintLayout) rootView, stateContainer, image, frameOne,
          frameTwo, frameThree, cardFirst, frameFour, frameFive, cardSecond, label);
    }
    // For example, if stateContainer and image are found but frame_one is absent, id holds
    // ViewIds.frame_one and the message ends in id/frame_one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
