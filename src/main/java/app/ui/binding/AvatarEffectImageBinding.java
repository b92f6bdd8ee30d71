/*
 * Gives typed access to the views of the avatarEffectImage layout: a container, an avatar view, a
 * selectable text view, an effect player view and a role image. bind looks up all five by id in a
 * fixed order and builds the binding, or throws naming the first missing id. inflate creates the
 * tree and delegates to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrovan.core.effect.view.view.EffectPlayerView;
import com.obrovan.core.liveroom.ui.common.CustomSelectableTextView;
import com.obrovan.core.uikit.view.avatar.UikitAvatarView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class AvatarEffectImageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final UikitAvatarView liveMessageAvatar;

  @NonNull
  public final CustomSelectableTextView liveMessageContent;

  @NonNull
  public final EffectPlayerView liveMessageEpvAvatar;

  /**
   * role is the last parameter but fills badgeImage; cover fills contentLayout, imageView fills
   * liveMessageAvatar, nameTextView fills liveMessageContent and vapView fills
   * liveMessageEpvAvatar.
   */
  public AvatarEffectImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cover, @NonNull UikitAvatarView imageView,
      @NonNull CustomSelectableTextView nameTextView, @NonNull EffectPlayerView vapView,
      @NonNull ImageView role) {
    this.rootView = rootView;
    this.contentLayout = cover;
    this.badgeImage = role;
    this.liveMessageAvatar = imageView;
    this.liveMessageContent = nameTextView;
    this.liveMessageEpvAvatar = vapView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvatarEffectImageBinding bind(@NonNull View rootView) {
    int id;
    // Each search first stores its id, so on a break id names the view that was missing.
    missingId: {
      id = ViewIds.avatarContainer;
      ConstraintLayout cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = ViewIds.avatarView;
      UikitAvatarView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ViewIds.avatarName;
      CustomSelectableTextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = ViewIds.avatarEffect;
      EffectPlayerView vapView = ViewBindings.findChildViewById(rootView, id);
      if (vapView == null) {
        break missingId;
      }

      // avatarRole is searched last, so it is reported only when the other four were all found.
      id = ViewIds.avatarRole;
      ImageView role = ViewBindings.findChildViewById(rootView, id);
      if (role == null) {
        break missingId;
      }

      // Arguments follow the constructor order, with role last; the root must be a
      // ConstraintLayout or the cast throws ClassCastException.
      return new AvatarEffectImageBinding((ConstraintLayout) rootView, cover, imageView,
          nameTextView, vapView, role);
    }
    // getResourceName maps the id back to its resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static AvatarEffectImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.avatarEffectImage, parent, false);
    // Calls addView on parent, so parent must not be null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
