/*
 * Binds the guest stage layout named by LayoutIds.liveRelationStageGuest, giving typed access to
 * its sixteen required child views and its ConstraintLayout root. inflate creates the tree without
 * attaching it, adds it to the parent only when asked, and hands the root to bind. bind resolves
 * each child by ID in a fixed order and stops at the first absent one with a NullPointerException
 * carrying the resource name. When all children are present, bind casts the root and builds the
 * immutable binding.
 */
package app.live.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import com.ixradex.feature.live.relation.room.stage.view.LiveRelationStageVideoEffectView;
import com.obrovan.core.uikit.view.UiKitSwitchButton;
import com.obrovan.core.uikit.view.UikitImageView;
import com.obrovan.core.uikit.view.stateview.StateLinearLayout;

public final class LiveRelationStageBinding2 implements ViewBinding {
  /**
   * Unlike in AvatarProfileBinding, this root is separate from contentLayout, which bind finds as
   * a child under its own ID.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ConstraintLayout overlayLayout;

  @NonNull
  public final LiveRelationStageVideoEffectView videoEffectView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ConstraintLayout topLayout;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final ImageView imageTop;

  @NonNull
  public final ImageView imageMiddle;

  @NonNull
  public final ImageView imageBottom;

  @NonNull
  public final UikitImageView uikitImage;

  @NonNull
  public final UiKitSwitchButton switchButton;

  @NonNull
  public final ImageView imageEnd;

  /**
   * This field is found under ViewIds.stateLinearLayout, not under an ID named stateLayout.
   */
  @NonNull
  public final StateLinearLayout stateLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView captionText;

  public LiveRelationStageBinding2(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull ConstraintLayout overlayLayout,
      @NonNull LiveRelationStageVideoEffectView videoEffectView, @NonNull FrameLayout frameLayout,
      @NonNull ConstraintLayout topLayout, @NonNull ConstraintLayout bottomLayout,
      @NonNull ImageView imageTop, @NonNull ImageView imageMiddle, @NonNull ImageView imageBottom,
      @NonNull UikitImageView uikitImage, @NonNull UiKitSwitchButton switchButton,
      @NonNull ImageView imageEnd, @NonNull StateLinearLayout stateLayout, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull TextView captionText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.overlayLayout = overlayLayout;
    this.videoEffectView = videoEffectView;
    this.frameLayout = frameLayout;
    this.topLayout = topLayout;
    this.bottomLayout = bottomLayout;
    this.imageTop = imageTop;
    this.imageMiddle = imageMiddle;
    this.imageBottom = imageBottom;
    this.uikitImage = uikitImage;
    this.switchButton = switchButton;
    this.imageEnd = imageEnd;
    this.stateLayout = stateLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.captionText = captionText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveRelationStageBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root. parent, if given, only
    // supplies its layout params.
    View root = inflater.inflate(LayoutIds.liveRelationStageGuest, parent, false);
    // Requesting attachment requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveRelationStageBinding2 bind(@NonNull View rootView) {
    // id is overwritten before each lookup, so when a break leaves the block it still holds the ID
    // that came back null.
    int id;
    missingId: {
      id = ViewIds.contentLayout;
      // findChildViewById only looks below rootView, so these IDs must belong to descendants; the
      // root's own ID would not match.
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIds.overlayLayout;
      ConstraintLayout overlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (overlayLayout == null) {
        break missingId;
      }

      id = ViewIds.videoEffectView;
      LiveRelationStageVideoEffectView videoEffectView = ViewBindings.findChildViewById(rootView, id);
      if (videoEffectView == null) {
        break missingId;
      }

      id = ViewIds.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = ViewIds.topLayout;
      ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = ViewIds.bottomLayout;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = ViewIds.imageTop;
      ImageView imageTop = ViewBindings.findChildViewById(rootView, id);
      if (imageTop == null) {
        break missingId;
      }

      id = ViewIds.imageMiddle;
      ImageView imageMiddle = ViewBindings.findChildViewById(rootView, id);
      if (imageMiddle == null) {
        break missingId;
      }

      id = ViewIds.imageBottom;
      ImageView imageBottom = ViewBindings.findChildViewById(rootView, id);
      if (imageBottom == null) {
        break missingId;
      }

      id = ViewIds.uikitImage;
      UikitImageView uikitImage = ViewBindings.findChildViewById(rootView, id);
      if (uikitImage == null) {
        break missingId;
      }

      id = ViewIds.switchButton;
      UiKitSwitchButton switchButton = ViewBindings.findChildViewById(rootView, id);
      if (switchButton == null) {
        break missingId;
      }

      id = ViewIds.imageEnd;
      ImageView imageEnd = ViewBindings.findChildViewById(rootView, id);
      if (imageEnd == null) {
        break missingId;
      }

      id = ViewIds.stateLinearLayout;
      StateLinearLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      id = ViewIds.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.captionText;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      // All sixteen lookups have succeeded at this point. The cast requires the layout root to be
      // a ConstraintLayout and throws ClassCastException otherwise.
      return new LiveRelationStageBinding2((ConstraintLayout) rootView, contentLayout, overlayLayout,
          videoEffectView, frameLayout, topLayout, bottomLayout, imageTop, imageMiddle, imageBottom,
          uikitImage, switchButton, imageEnd, stateLayout, titleText, subtitleText, captionText);
    }
    // For example, if switchButton is absent, the lookups through uikitImage succeed and id is
    // left at ViewIds.switchButton. The exception message then ends with that resource's name, and
    // the later views are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning keeps every field of a returned binding non-null, in line with
    // the @NonNull annotations.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
