/*
 * Gives typed access to the views of one moment list item: the ConstraintLayout root, 24
 * descendants found by id, and contentLayout, which is the root again. inflate creates the layout
 * unattached, adds it to parent when asked, and passes the root to bind. bind resolves the ids one
 * by one in a fixed order, stops at the first one that is absent and throws a NullPointerException
 * carrying that id's resource name, so construction happens only once all 24 views are present.
 * The only state is the final fields, which are set once and never change.
 */
package app.moment.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixradex.feature.moment.common.view.MomentExpandableEmojiTextView;
import com.ixradex.feature.moment.common.view.MomentImageLayout;
import com.ixradex.feature.moment.common.view.MomentImageLayoutOne;
import com.ixradex.feature.moment.display.view.MomentFollowBtn;
import com.ixradex.feature.moment.display.view.MomentLaudButton;
import com.ixradex.feature.moment.display.view.MomentMessageBtn;
import com.ixradex.feature.moment.display.view.MomentSayHiBtn;
import com.ixradex.feature.moment.display.view.MomentSexAgeView;
import com.ixradex.feature.moment.display.view.MomentVideoView;
import com.obrovan.core.uikit.view.avatar.UikitAvatarView;
import app.res3.Ids;
import res.Layouts;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MomentItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A ConstraintLayout helper, yet it is required just like the visible views: bind fails if its
   * id is absent.
   */
  @NonNull
  public final Barrier barrier;

  /**
   * Typed as a plain View, so any view class carrying this id satisfies the lookup; bottomDivider
   * is typed the same way.
   */
  @NonNull
  public final View topDivider;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final LinearLayout tagLayout;

  @NonNull
  public final MomentVideoView videoView;

  @NonNull
  public final MomentFollowBtn followButton;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final MomentSayHiBtn sayHiButton;

  @NonNull
  public final UikitAvatarView avatarView;

  @NonNull
  public final MomentImageLayout imageLayout;

  @NonNull
  public final MomentImageLayoutOne singleImageLayout;

  @NonNull
  public final MomentLaudButton laudButton;

  @NonNull
  public final FrameLayout videoContainer;

  @NonNull
  public final MomentMessageBtn messageButton;

  @NonNull
  public final FrameLayout coverContainer;

  @NonNull
  public final ImageView moreImage;

  @NonNull
  public final RecyclerView imageRecycler;

  /**
   * Not a separate view: bind sets it to rootView, so it and rootView refer to the same
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final MomentSexAgeView sexAgeView;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final MomentExpandableEmojiTextView contentText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView distanceText;

  @NonNull
  public final TextView likeText;

  @NonNull
  public final CardView cardView;

  public MomentItemBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull View topDivider, @NonNull ImageView coverImage, @NonNull LinearLayout tagLayout,
      @NonNull MomentVideoView videoView, @NonNull MomentFollowBtn followButton,
      @NonNull View bottomDivider, @NonNull MomentSayHiBtn sayHiButton,
      @NonNull UikitAvatarView avatarView, @NonNull MomentImageLayout imageLayout,
      @NonNull MomentImageLayoutOne singleImageLayout, @NonNull MomentLaudButton laudButton,
      @NonNull FrameLayout videoContainer, @NonNull MomentMessageBtn messageButton,
      @NonNull FrameLayout coverContainer, @NonNull ImageView moreImage,
      @NonNull RecyclerView imageRecycler, @NonNull ConstraintLayout contentLayout,
      @NonNull MomentSexAgeView sexAgeView, @NonNull TextView nameText,
      @NonNull MomentExpandableEmojiTextView contentText, @NonNull TextView timeText,
      @NonNull TextView distanceText, @NonNull TextView likeText, @NonNull CardView cardView) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.topDivider = topDivider;
    this.coverImage = coverImage;
    this.tagLayout = tagLayout;
    this.videoView = videoView;
    this.followButton = followButton;
    this.bottomDivider = bottomDivider;
    this.sayHiButton = sayHiButton;
    this.avatarView = avatarView;
    this.imageLayout = imageLayout;
    this.singleImageLayout = singleImageLayout;
    this.laudButton = laudButton;
    this.videoContainer = videoContainer;
    this.messageButton = messageButton;
    this.coverContainer = coverContainer;
    this.moreImage = moreImage;
    this.imageRecycler = imageRecycler;
    this.contentLayout = contentLayout;
    this.sexAgeView = sexAgeView;
    this.nameText = nameText;
    this.contentText = contentText;
    this.timeText = timeText;
    this.distanceText = distanceText;
    this.likeText = likeText;
    this.cardView = cardView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates Layouts.momentItem with attach set to false, so bind gets the item's own root. When
   * parent is given it supplies the layout params, and with attachToParent true it must be
   * non-null because addView is called on it.
   */
  @NonNull
  public static MomentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(Layouts.momentItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any inflated view tree that matches this layout, not only one produced by inflate. If
   * rootView is not a ViewGroup, findChildViewById finds nothing, and the error names Ids.barrier,
   * the first id checked.
   */
  @NonNull
  public static MomentItemBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    missingId: {
      // barrier is checked first, so its id is the one reported when the tree contains none of the
      // expected views.
      id = Ids.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = Ids.topDivider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      // The type of each local determines the cast of findChildViewById's generic result: a view
      // found under this id that is not an ImageView throws ClassCastException here rather than
      // the missing-view error.
      id = Ids.coverImage;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = Ids.tagLayout;
      LinearLayout tagLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagLayout == null) {
        break missingId;
      }

      id = Ids.videoView;
      MomentVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = Ids.followButton;
      MomentFollowBtn followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }

      id = Ids.bottomDivider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = Ids.sayHiButton;
      MomentSayHiBtn sayHiButton = ViewBindings.findChildViewById(rootView, id);
      if (sayHiButton == null) {
        break missingId;
      }

      id = Ids.avatarView;
      UikitAvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = Ids.imageLayout;
      MomentImageLayout imageLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageLayout == null) {
        break missingId;
      }

      // singleImageLayout and imageLayout are separate views and both are required; a layout that
      // holds only one of them fails.
      id = Ids.singleImageLayout;
      MomentImageLayoutOne singleImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (singleImageLayout == null) {
        break missingId;
      }

      id = Ids.laudButton;
      MomentLaudButton laudButton = ViewBindings.findChildViewById(rootView, id);
      if (laudButton == null) {
        break missingId;
      }

      id = Ids.videoContainer;
      FrameLayout videoContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoContainer == null) {
        break missingId;
      }

      id = Ids.messageButton;
      MomentMessageBtn messageButton = ViewBindings.findChildViewById(rootView, id);
      if (messageButton == null) {
        break missingId;
      }

      id = Ids.coverContainer;
      FrameLayout coverContainer = ViewBindings.findChildViewById(rootView, id);
      if (coverContainer == null) {
        break missingId;
      }

      id = Ids.moreImage;
      ImageView moreImage = ViewBindings.findChildViewById(rootView, id);
      if (moreImage == null) {
        break missingId;
      }

      id = Ids.imageRecycler;
      RecyclerView imageRecycler = ViewBindings.findChildViewById(rootView, id);
      if (imageRecycler == null) {
        break missingId;
      }

      // contentLayout needs no lookup: findChildViewById searches only below the root, and the
      // root itself is used. This is also the first cast of rootView, so a root that is not a
      // ConstraintLayout fails here with ClassCastException after the first 17 lookups succeed.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = Ids.sexAgeView;
      MomentSexAgeView sexAgeView = ViewBindings.findChildViewById(rootView, id);
      if (sexAgeView == null) {
        break missingId;
      }

      id = Ids.nameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = Ids.contentText;
      MomentExpandableEmojiTextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = Ids.timeText;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = Ids.distanceText;
      TextView distanceText = ViewBindings.findChildViewById(rootView, id);
      if (distanceText == null) {
        break missingId;
      }

      id = Ids.likeText;
      TextView likeText = ViewBindings.findChildViewById(rootView, id);
      if (likeText == null) {
        break missingId;
      }

      // cardView is the last check, so the error can name it only when all 23 earlier lookups have
      // succeeded.
      id = Ids.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      // rootView is passed twice, as rootView and as contentLayout, after the same cast has
      // already succeeded above.
      return new MomentItemBinding((ConstraintLayout) rootView, barrier, topDivider, coverImage,
          tagLayout, videoView, followButton, bottomDivider, sayHiButton, avatarView, imageLayout,
          singleImageLayout, laudButton, videoContainer, messageButton, coverContainer, moreImage,
          imageRecycler, contentLayout, sexAgeView, nameText, contentText, timeText, distanceText,
          likeText, cardView);
    }
    // The message carries the full resource name, in the form package:type/entry, of the id that
    // failed. For example, if every view is present except likeText and cardView, it names the
    // likeText entry, because likeText is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
