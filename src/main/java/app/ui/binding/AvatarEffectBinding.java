/*
 * Gives typed access to the four child views of the avatarEffect layout. inflate builds the view
 * tree and passes its root to bind. bind finds each child by id and either builds the binding or
 * throws naming the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public final class AvatarEffectBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final UikitAvatarView liveMessageAvatar;

  @NonNull
  public final CustomSelectableTextView liveMessageContent;

  @NonNull
  public final EffectPlayerView liveMessageEpvAvatar;

  /**
   * Parameter names differ from the fields they fill: cover goes to contentLayout, imageView to
   * liveMessageAvatar, nameTextView to liveMessageContent and vapView to liveMessageEpvAvatar.
   */
  public AvatarEffectBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cover, @NonNull UikitAvatarView imageView,
      @NonNull CustomSelectableTextView nameTextView, @NonNull EffectPlayerView vapView) {
    this.rootView = rootView;
    this.contentLayout = cover;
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
  public static AvatarEffectBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so a break leaves it holding the id that was not found; for
    // example, if avatarName is absent, avatarEffect is never looked up.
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

      // The root itself must be a ConstraintLayout, or this cast throws ClassCastException.
      return new AvatarEffectBinding((ConstraintLayout) rootView, cover, imageView, nameTextView,
          vapView);
    }
    // Reached only by a break; turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static AvatarEffectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, so the returned view is always the layout root that bind
    // expects; parent is still passed so layout params can be built from it.
    View root = inflater.inflate(LayoutIds.avatarEffect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
