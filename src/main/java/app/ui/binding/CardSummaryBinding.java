/*
 * Binds the cardSummary layout: a CardView root with a container, a background view, a header
 * layout, two images and two text views. bind looks up the seven children by id in a fixed order
 * and either constructs the binding or throws naming the first id it did not find. The inflate
 * overloads create the tree and delegate to bind. Unlike the detail card, it has no content layout
 * or badge image.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class CardSummaryBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final ConstraintLayout constraintBlockBt;

  @NonNull
  public final View constraintBlockLine;

  @NonNull
  public final ConstraintLayout constraintMicStatus;

  @NonNull
  public final ImageView ivBlock;

  @NonNull
  public final ImageView ivMicStatus;

  @NonNull
  public final TextView tvBlock;

  @NonNull
  public final TextView tvMicStatus;

  /**
   * Fields keep other names: container goes to constraintBlockBt, background to
   * constraintBlockLine, headerLayout to constraintMicStatus, mainImage to ivBlock, typeImage to
   * ivMicStatus, titleText to tvBlock and subtitleText to tvMicStatus.
   */
  public CardSummaryBinding(@NonNull CardView rootView, @NonNull ConstraintLayout container,
      @NonNull View background, @NonNull ConstraintLayout headerLayout, @NonNull ImageView mainImage,
      @NonNull ImageView typeImage, @NonNull TextView titleText, @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.constraintBlockBt = container;
    this.constraintBlockLine = background;
    this.constraintMicStatus = headerLayout;
    this.ivBlock = mainImage;
    this.ivMicStatus = typeImage;
    this.tvBlock = titleText;
    this.tvMicStatus = subtitleText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardSummaryBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block exits early on the first null; id then holds the id just searched, which
    // the code after the block reports.
    missingId: {
      id = ViewIds.cardContainer;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ViewIds.cardBackground;
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = ViewIds.cardHeaderLayout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = ViewIds.cardMainImage;
      ImageView mainImage = ViewBindings.findChildViewById(rootView, id);
      if (mainImage == null) {
        break missingId;
      }

      id = ViewIds.cardTypeImage;
      ImageView typeImage = ViewBindings.findChildViewById(rootView, id);
      if (typeImage == null) {
        break missingId;
      }

      id = ViewIds.cardTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Searched last, so a missing subtitle is reported only when the other six were found.
      id = ViewIds.cardSubtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // The cast requires the root to be a CardView.
      return new CardSummaryBinding((CardView) rootView, container, background, headerLayout,
          mainImage, typeImage, titleText, subtitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Shortcut with a null parent and no attaching.
   */
  @NonNull
  public static CardSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the layout root as the view handed to bind.
    View root = inflater.inflate(LayoutIds.cardSummary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
