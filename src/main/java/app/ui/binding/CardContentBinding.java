/*
 * Binds the cardContent layout, whose CardView root contains two ConstraintLayouts, a plain View,
 * two images and a text view. bind finds the six children by id and throws naming the first
 * missing one. The two inflate overloads build the tree, optionally attach it to a parent and
 * delegate to bind.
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

public final class CardContentBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final ConstraintLayout constraintBlockBt;

  @NonNull
  public final View constraintBlockLine;

  @NonNull
  public final ConstraintLayout constraintMicOff;

  @NonNull
  public final ImageView ivBlock;

  @NonNull
  public final ImageView ivMicOff;

  @NonNull
  public final TextView tvBlock;

  /**
   * Parameters map to differently named fields: container to constraintBlockBt, background to
   * constraintBlockLine, contentLayout to constraintMicOff, mainImage to ivBlock, badgeImage to
   * ivMicOff and titleText to tvBlock.
   */
  public CardContentBinding(@NonNull CardView rootView, @NonNull ConstraintLayout container,
      @NonNull View background, @NonNull ConstraintLayout contentLayout, @NonNull ImageView mainImage,
      @NonNull ImageView badgeImage, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.constraintBlockBt = container;
    this.constraintBlockLine = background;
    this.constraintMicOff = contentLayout;
    this.ivBlock = mainImage;
    this.ivMicOff = badgeImage;
    this.tvBlock = titleText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardContentBinding bind(@NonNull View rootView) {
    int id;
    // Search order is container, background, content layout, main image, badge image, title. id
    // always holds the current one, so a missing cardMainImage is the one reported and
    // cardBadgeImage is never searched.
    missingId: {
      id = ViewIds.cardContainer;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ViewIds.cardBackground;
      // Typed as View, so any view type carrying cardBackground is accepted.
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = ViewIds.cardContentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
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

      id = ViewIds.cardTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root must be a CardView or this cast throws ClassCastException.
      return new CardContentBinding((CardView) rootView, container, background, contentLayout,
          mainImage, badgeImage, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Uses no parent and does not attach, so the layout root gets no layout params from a parent.
   */
  @NonNull
  public static CardContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.cardContent, parent, false);
    // Attaches only when asked, and parent must then be non-null; the one-argument overload always
    // passes false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
