/*
 * Binds the avatar layout to typed view references. inflate builds the view tree from the layout
 * resource, adds it to a parent if asked, and hands the root to bind. bind looks up six required
 * children by id in a fixed order. It builds the holder only when all six are found; otherwise it
 * throws, naming the first view it could not find.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obrovan.core.uikit.view.avatar.UikitAvatarView;

import resources.MedalItem;
import live.jalredex.RoomViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AvatarBinding implements ViewBinding {
  /**
   * bind casts the view it receives to this type, so a root of any other class fails with
   * ClassCastException before the holder is built.
   */
  public final ConstraintLayout rootView;

  public final UikitAvatarView avatar1;

  public final UikitAvatarView avatar2;

  public final View divider;

  public final TextView text1;

  public final TextView text2;

  public final ImageView icon;

  /**
   * Stores the references as given, with no checks; only bind guarantees that every one is
   * non-null.
   */
  public AvatarBinding(ConstraintLayout rootView, UikitAvatarView avatar1,
      UikitAvatarView avatar2, View divider, TextView text1, TextView text2, ImageView icon) {
    this.rootView = rootView;
    this.avatar1 = avatar1;
    this.avatar2 = avatar2;
    this.divider = divider;
    this.text1 = text1;
    this.text2 = text2;
    this.icon = icon;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static AvatarBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only so the inflater can create layout params, and attaching is done by
    // hand below, so bind always gets the layout root; a null parent with attachToParent true
    // throws at addView.
    View root = inflater.inflate(MedalItem.avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AvatarBinding bind(View rootView) {
    // id holds the last looked-up view id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = RoomViewIds.avatarAvatar1;
      UikitAvatarView avatar1 = ViewBindings.findChildViewById(rootView, id);
      if (avatar1 == null) {
        break missingId;
      }

      id = RoomViewIds.avatarAvatar2;
      UikitAvatarView avatar2 = ViewBindings.findChildViewById(rootView, id);
      if (avatar2 == null) {
        break missingId;
      }

      id = RoomViewIds.avatarDivider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      // Example: if both avatars are found but no divider exists, id stays at avatarDivider, the
      // three later lookups never run, and the message names only that resource.
      if (divider == null) {
        break missingId;
      }

      id = RoomViewIds.avatarText1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = RoomViewIds.avatarText2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = RoomViewIds.avatarIcon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      return new AvatarBinding((ConstraintLayout) rootView, avatar1, avatar2, divider, text1, text2,
          icon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
