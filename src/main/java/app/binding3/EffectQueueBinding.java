/*
 * Binds the effect_queue layout under a ConstraintLayout root. It gives typed access to a
 * constraint barrier, a nested ConstraintLayout, an effect-queue player view, several state-aware
 * views and FrameLayouts, and a label. inflate creates the tree detached, optionally adds it to
 * parent, then calls bind, which resolves each child ID in turn. bind returns a complete binding
 * or throws a NullPointerException whose message carries the resource name of the first ID not
 * found.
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
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrovan.core.effect.queue.view.EffectQueuePlayerView;
import com.obrovan.core.uikit.view.stateview.StateImageView;
import com.obrovan.core.uikit.view.stateview.StateLinearLayout;
import com.obrovan.core.uikit.view.stateview.StateTextView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

/** ViewBinding for {@link LayoutIds#effect_queue}. */
public final class EffectQueueBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Barrier is a ConstraintLayout helper view. It is found like any other child, so the layout
   * must give it the barrier ID or bind fails on the very first lookup.
   */
  @NonNull
  public final Barrier barrier;

  /**
   * A nested ConstraintLayout found by content_layout; it is a different object from rootLayout,
   * which is the root itself.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView image;

  /**
   * Declared as the player view class. The view with ID effect_queue_player must be that class or
   * a subclass, because the generic lookup result is cast on assignment.
   */
  @NonNull
  public final EffectQueuePlayerView effectQueuePlayer;

  @NonNull
  public final FrameLayout overlayFrame;

  @NonNull
  public final StateLinearLayout stateLinear;

  @NonNull
  public final StateTextView stateText;

  @NonNull
  public final FrameLayout frameLower;

  @NonNull
  public final StateImageView stateImage;

  @NonNull
  public final TextView label;

  @NonNull
  public final FrameLayout frameEnd;

  /**
   * Twelve views in the same order bind passes them; nothing is validated here.
   */
  public EffectQueueBinding(@NonNull ConstraintLayout rootLayout, @NonNull Barrier barrier,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView image,
      @NonNull EffectQueuePlayerView effectQueuePlayer, @NonNull FrameLayout overlayFrame,
      @NonNull StateLinearLayout stateLinear, @NonNull StateTextView stateText,
      @NonNull FrameLayout frameLower, @NonNull StateImageView stateImage, @NonNull TextView label,
      @NonNull FrameLayout frameEnd) {
    this.rootLayout = rootLayout;
    this.barrier = barrier;
    this.contentLayout = contentLayout;
    this.image = image;
    this.effectQueuePlayer = effectQueuePlayer;
    this.overlayFrame = overlayFrame;
    this.stateLinear = stateLinear;
    this.stateText = stateText;
    this.frameLower = frameLower;
    this.stateImage = stateImage;
    this.label = label;
    this.frameEnd = frameEnd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static EffectQueueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent only supplies layout params; attaching happens through the addView below when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(LayoutIds.effect_queue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EffectQueueBinding bind(@NonNull View rootView) {
    // Stops at the first missing child and reports its resource name.
    int id;
    // Eleven lookups run from barrier to frame_end. A break leaves id on the failing one and skips
    // the constructor call entirely.
    missingId: {
      id = ViewIds.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = ViewIds.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIds.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = ViewIds.effect_queue_player;
      EffectQueuePlayerView effectQueuePlayer = ViewBindings.findChildViewById(rootView, id);
      if (effectQueuePlayer == null) {
        break missingId;
      }

      id = ViewIds.overlay_frame;
      FrameLayout overlayFrame = ViewBindings.findChildViewById(rootView, id);
      if (overlayFrame == null) {
        break missingId;
      }

      id = ViewIds.state_linear;
      StateLinearLayout stateLinear = ViewBindings.findChildViewById(rootView, id);
      if (stateLinear == null) {
        break missingId;
      }

      id = ViewIds.state_text;
      StateTextView stateText = ViewBindings.findChildViewById(rootView, id);
      if (stateText == null) {
        break missingId;
      }

      id = ViewIds.frame_lower;
      FrameLayout frameLower = ViewBindings.findChildViewById(rootView, id);
      if (frameLower == null) {
        break missingId;
      }

      id = ViewIds.state_image;
      StateImageView stateImage = ViewBindings.findChildViewById(rootView, id);
      if (stateImage == null) {
        break missingId;
      }

      // The label field is filled from the queue_label ID.
      id = ViewIds.queue_label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = ViewIds.frame_end;
      FrameLayout frameEnd = ViewBindings.findChildViewById(rootView, id);
      if (frameEnd == null) {
        break missingId;
      }

      // Reached only when all eleven children were found. The root is cast last, so a wrong root
      // type surfaces as ClassCastException here.
      return new EffectQueueBinding((ConstraintLayout) rootView, barrier, contentLayout, image,
          effectQueuePlayer, overlayFrame, stateLinear, stateText, frameLower, stateImage, label,
          frameEnd);
    }
    // For example, if barrier through state_linear exist but state_text does not, id holds
    // ViewIds.state_text and the message ends in id/state_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
