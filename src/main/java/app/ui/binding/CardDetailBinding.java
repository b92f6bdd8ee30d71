/*
 * Binds the cardDetail layout: a CardView root holding a container, a background view, a content
 * layout, a header layout, three images and two text views. bind searches the nine children by id
 * in a fixed order and builds the binding only when all are present. Otherwise it throws with the
 * first missing id's resource name. Its ids are exactly the union of those looked up by the
 * content and summary card bindings.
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

public final class CardDetailBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final ConstraintLayout constraintBlockBt;

  @NonNull
  public final View constraintBlockLine;

  @NonNull
  public final ConstraintLayout constraintMicOff;

  @NonNull
  public final ConstraintLayout constraintMicStatus;

  @NonNull
  public final ImageView ivBlock;

  @NonNull
  public final ImageView ivMicOff;

  @NonNull
  public final ImageView ivMicStatus;

  @NonNull
  public final TextView tvBlock;

  @NonNull
  public final TextView tvMicStatus;

  /**
   * Ten parameters fill fields under other names: container to constraintBlockBt, background to
   * constraintBlockLine, contentLayout to constraintMicOff, headerLayout to constraintMicStatus,
   * mainImage to ivBlock, badgeImage to ivMicOff, typeImage to ivMicStatus, titleText to tvBlock
   * and subtitleText to tvMicStatus.
   */
  public CardDetailBinding(@NonNull CardView rootView, @NonNull ConstraintLayout container,
      @NonNull View background, @NonNull ConstraintLayout contentLayout,
      @NonNull ConstraintLayout headerLayout, @NonNull ImageView mainImage,
      @NonNull ImageView badgeImage, @NonNull ImageView typeImage,
      @NonNull TextView titleText, @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.constraintBlockBt = container;
    this.constraintBlockLine = background;
    this.constraintMicOff = contentLayout;
    this.constraintMicStatus = headerLayout;
    this.ivBlock = mainImage;
    this.ivMicOff = badgeImage;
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
  public static CardDetailBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every search, so a break carries the id that failed; if
    // cardHeaderLayout is absent, the error names it and the five later ids are not searched.
    missingId: {
      id = ViewIds.cardContainer;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ViewIds.cardBackground;
      // Declared as a plain View, so the background id may be any view type.
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = ViewIds.cardContentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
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

      id = ViewIds.cardBadgeImage;
      ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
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

      id = ViewIds.cardSubtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // The root must be a CardView, or the cast throws ClassCastException; the arguments follow
      // the same order as the searches.
      return new CardDetailBinding((CardView) rootView, container, background, contentLayout,
          headerLayout, mainImage, badgeImage, typeImage, titleText, subtitleText);
    }
    // Reached only when a lookup breaks out of the labeled block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflates with no parent and never attaches.
   */
  @NonNull
  public static CardDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.cardDetail, parent, false);
    // addView is called on parent, so a true flag needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
