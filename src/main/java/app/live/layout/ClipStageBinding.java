/*
 * Binds the clip stage layout. inflate builds it from LayoutIds.clipStage, and bind collects six
 * required children plus the ConstraintLayout root into one immutable holder. The lookups run in a
 * fixed order inside a labeled block. The first missing view aborts the binding with a
 * NullPointerException that carries its resource name.
 */
package app.live.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import com.ixradex.feature.foundation.widget.ClipConstraintLayout;
import com.ixradex.feature.live.relation.room.stage.view.LiveRelationStageVideoEffectView;
import com.obrovan.core.uikit.view.UikitImageView;

public final class ClipStageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ClipConstraintLayout clipLayout;

  @NonNull
  public final LiveRelationStageVideoEffectView videoEffectView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final UikitImageView uikitImage;

  @NonNull
  public final FrameLayout bottomFrame;

  public ClipStageBinding(@NonNull ConstraintLayout rootView, @NonNull ClipConstraintLayout clipLayout,
      @NonNull LiveRelationStageVideoEffectView videoEffectView, @NonNull FrameLayout frameLayout,
      @NonNull ImageView imageView, @NonNull UikitImageView uikitImage,
      @NonNull FrameLayout bottomFrame) {
    this.rootView = rootView;
    this.clipLayout = clipLayout;
    this.videoEffectView = videoEffectView;
    this.frameLayout = frameLayout;
    this.imageView = imageView;
    this.uikitImage = uikitImage;
    this.bottomFrame = bottomFrame;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClipStageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the inflated root itself. Attaching, when
    // requested, happens through addView, which then needs a non-null parent.
    View root = inflater.inflate(LayoutIds.clipStage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClipStageBinding bind(@NonNull View rootView) {
    int id;
    // A break out of this block means the lookup for the current id failed. Because id is set
    // before every lookup, it always names the view being sought.
    missingId: {
      id = ViewIds.clipLayout;
      ClipConstraintLayout clipLayout = ViewBindings.findChildViewById(rootView, id);
      if (clipLayout == null) {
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

      // The imageView field is found under ViewIds.badgeImage, so the layout must give that
      // ImageView this ID.
      id = ViewIds.badgeImage;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ViewIds.uikitImage;
      UikitImageView uikitImage = ViewBindings.findChildViewById(rootView, id);
      if (uikitImage == null) {
        break missingId;
      }

      id = ViewIds.bottomFrame;
      FrameLayout bottomFrame = ViewBindings.findChildViewById(rootView, id);
      if (bottomFrame == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after every child is found. A missing child is
      // therefore reported before any ClassCastException from a root of another type.
      return new ClipStageBinding((ConstraintLayout) rootView, clipLayout, videoEffectView,
          frameLayout, imageView, uikitImage, bottomFrame);
    }
    // For example, a null bottomFrame leaves id at ViewIds.bottomFrame, and the message ends with
    // that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
