/*
 * Binds the card_grid_large layout: a ConstraintLayout root with a state container, a cover image,
 * seven FrameLayouts, two CardViews and a label. inflate builds the tree and passes its root to
 * bind. bind resolves twelve child IDs one by one and returns a binding only when all are present;
 * otherwise it throws with the first absent ID's name. Several frame fields are filled from
 * differently numbered frame IDs, so the ID behind a field must be read from bind, not from the
 * field's name.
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

/** ViewBinding for {@link LayoutIds#card_grid_large}. */
public final class CardGridLargeBinding implements ViewBinding {
  /**
   * getRoot returns this field; bind sets it by casting rootView.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final StateConstraintLayout stateContainer;

  @NonNull
  public final ImageView image;

  @NonNull
  public final FrameLayout frameOne;

  @NonNull
  public final FrameLayout frameTwo;

  @NonNull
  public final FrameLayout frameThree;

  @NonNull
  public final FrameLayout frameFour;

  @NonNull
  public final FrameLayout frameFive;

  @NonNull
  public final CardView cardFirst;

  @NonNull
  public final FrameLayout frameSix;

  @NonNull
  public final FrameLayout frameSeven;

  @NonNull
  public final CardView cardSecond;

  @NonNull
  public final TextView label;

  /**
   * Thirteen views in field order. bind passes its locals positionally, so a field's content
   * depends on which local sits in that argument slot.
   */
  public CardGridLargeBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull StateConstraintLayout stateContainer, @NonNull ImageView image,
      @NonNull FrameLayout frameOne, @NonNull FrameLayout frameTwo,
      @NonNull FrameLayout frameThree, @NonNull FrameLayout frameFour,
      @NonNull FrameLayout frameFive, @NonNull CardView cardFirst, @NonNull FrameLayout frameSix,
      @NonNull FrameLayout frameSeven, @NonNull CardView cardSecond, @NonNull TextView label) {
    this.rootLayout = rootLayout;
    this.stateContainer = stateContainer;
    this.image = image;
    this.frameOne = frameOne;
    this.frameTwo = frameTwo;
    this.frameThree = frameThree;
    this.frameFour = frameFour;
    this.frameFive = frameFive;
    this.cardFirst = cardFirst;
    this.frameSix = frameSix;
    this.frameSeven = frameSeven;
    this.cardSecond = cardSecond;
    this.label = label;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static CardGridLargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, then added to parent only if attachToParent is true. With a null parent,
    // attachToParent must be false, since addView is called on it.
    View root = inflater.inflate(LayoutIds.card_grid_large, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardGridLargeBinding bind(@NonNull View rootView) {
    // Stops at the first missing child and reports its resource name.
    int id;
    // Lookup order is state_container, cover_image, frame_one, frame_six, frame_seven,
    // frame_eight, frame_three, card_first, frame_four, frame_five, card_second, label. The first
    // miss ends the block.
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

      // The local frameTwo, stored in the frameTwo field, holds the view whose ID is frame_six.
      // Likewise frameThree comes from frame_seven and frameFour from frame_eight.
      id = ViewIds.frame_six;
      FrameLayout frameTwo = ViewBindings.findChildViewById(rootView, id);
      if (frameTwo == null) {
        break missingId;
      }

      id = ViewIds.frame_seven;
      FrameLayout frameThree = ViewBindings.findChildViewById(rootView, id);
      if (frameThree == null) {
        break missingId;
      }

      id = ViewIds.frame_eight;
      FrameLayout frameFour = ViewBindings.findChildViewById(rootView, id);
      if (frameFour == null) {
        break missingId;
      }

      // frameFive is taken from frame_three. Further down, frameSix and frameSeven come from
      // frame_four and frame_five.
      id = ViewIds.frame_three;
      FrameLayout frameFive = ViewBindings.findChildViewById(rootView, id);
      if (frameFive == null) {
        break missingId;
      }

      id = ViewIds.card_first;
      CardView cardFirst = ViewBindings.findChildViewById(rootView, id);
      if (cardFirst == null) {
        break missingId;
      }

      id = ViewIds.frame_four;
      FrameLayout frameSix = ViewBindings.findChildViewById(rootView, id);
      if (frameSix == null) {
        break missingId;
      }

      id = ViewIds.frame_five;
      FrameLayout frameSeven = ViewBindings.findChildViewById(rootView, id);
      if (frameSeven == null) {
        break missingId;
      }

      id = ViewIds.card_second;
      CardView cardSecond = ViewBindings.findChildViewById(rootView, id);
      if (cardSecond == null) {
        break missingId;
      }

      id = ViewIds.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // All twelve lookups have succeeded at this point. The root cast is the only remaining step
      // that can fail.
      return new CardGridLargeBinding((ConstraintLayout) rootView, stateContainer, image, frameOne,
          frameTwo, frameThree, frameFour, frameFive, cardFirst, frameSix, frameSeven, cardSecond,
          label);
    }
    // For example, a tree with frame_one but no frame_six leaves id equal to ViewIds.frame_six.
    // The message then names frame_six, although the field being filled is frameTwo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
