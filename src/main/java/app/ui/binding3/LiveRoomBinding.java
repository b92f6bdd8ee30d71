/*
 * Gives typed, final references to the views of the live room layout so callers skip repeated id
 * lookups. inflate builds LayoutIds.liveRoom, attaches it to a parent if asked, and hands the root
 * to bind. bind looks up each required child by id in a fixed order, casts the root to FrameLayout
 * and passes everything to the constructor. The first child it cannot find stops binding with a
 * NullPointerException that names that view's resource.
 */
package app.ui.binding3;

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

import com.ixradex.feature.live.room.weidget.LiveDispatcherView;
import com.obrovan.core.uikit.view.UiKitFloatConstraintLayout;
import com.obrovan.core.uikit.view.UiKitSVGAImageView;

import app.res3.Ids;
import app.resources.LayoutIds;

/**
 * Every view field is public and final, so callers read views straight from the binding. When the
 * instance comes from bind, getRoot returns the same FrameLayout that rootLayout holds.
 */
public final class LiveRoomBinding implements ViewBinding {
  /**
   * Top of the inflated tree and the value getRoot returns; bind passes the same object here and
   * to rootLayout.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final UiKitFloatConstraintLayout activeLayout;

  @NonNull
  public final TextView activeTipTextView;

  /**
   * A descendant with Ids.diamondContainer that is not a LiveDispatcherView makes bind throw
   * ClassCastException, not the missing-view error.
   */
  @NonNull
  public final LiveDispatcherView diamondContainer;

  @NonNull
  public final FrameLayout firstContainer;

  /**
   * Not looked up by id: bind fills it with the root view itself, so for bindings made by bind it
   * is always the same object as root.
   */
  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final FrameLayout secondContainer;

  @NonNull
  public final FrameLayout thirdContainer;

  @NonNull
  public final FrameLayout fourthContainer;

  @NonNull
  public final FrameLayout fifthContainer;

  @NonNull
  public final FrameLayout sixthContainer;

  @NonNull
  public final FrameLayout seventhContainer;

  @NonNull
  public final FrameLayout eighthContainer;

  @NonNull
  public final FrameLayout ninthContainer;

  @NonNull
  public final FrameLayout tenthContainer;

  @NonNull
  public final FrameLayout eleventhContainer;

  /**
   * Typed as a plain ConstraintLayout, unlike activeLayout and roomAvatar, which use
   * UiKitFloatConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final FrameLayout twelfthContainer;

  @NonNull
  public final FrameLayout thirteenthContainer;

  @NonNull
  public final FrameLayout fourteenthContainer;

  @NonNull
  public final FrameLayout fifteenthContainer;

  @NonNull
  public final FrameLayout sixteenthContainer;

  @NonNull
  public final FrameLayout seventeenthContainer;

  @NonNull
  public final FrameLayout eighteenthContainer;

  @NonNull
  public final FrameLayout giftContainer;

  @NonNull
  public final FrameLayout globalActivityContainer;

  @NonNull
  public final UiKitFloatConstraintLayout roomAvatar;

  @NonNull
  public final ImageView roomAvatarImage;

  @NonNull
  public final ImageView roomAvatarTypeBgImage;

  @NonNull
  public final ImageView roomAvatarTypeImage;

  @NonNull
  public final UiKitSVGAImageView svgImage;

  public LiveRoomBinding(@NonNull FrameLayout rootView,
      @NonNull UiKitFloatConstraintLayout activeLayout, @NonNull TextView activeTipTextView,
      @NonNull LiveDispatcherView diamondContainer, @NonNull FrameLayout giftContainer,
      @NonNull FrameLayout globalActivityContainer,
      @NonNull UiKitFloatConstraintLayout roomAvatar, @NonNull ImageView roomAvatarImage,
      @NonNull ImageView roomAvatarTypeBgImage, @NonNull ImageView roomAvatarTypeImage,
      @NonNull UiKitSVGAImageView svgImage, @NonNull FrameLayout firstContainer,
      @NonNull FrameLayout rootLayout, @NonNull FrameLayout secondContainer,
      @NonNull FrameLayout thirdContainer, @NonNull FrameLayout fourthContainer,
      @NonNull FrameLayout fifthContainer, @NonNull FrameLayout sixthContainer,
      @NonNull FrameLayout seventhContainer, @NonNull FrameLayout eighthContainer,
      @NonNull FrameLayout ninthContainer, @NonNull FrameLayout tenthContainer,
      @NonNull FrameLayout eleventhContainer, @NonNull ConstraintLayout constraintLayout,
      @NonNull FrameLayout twelfthContainer, @NonNull FrameLayout thirteenthContainer,
      @NonNull FrameLayout fourteenthContainer, @NonNull FrameLayout fifteenthContainer,
      @NonNull FrameLayout sixteenthContainer, @NonNull FrameLayout seventeenthContainer,
      @NonNull FrameLayout eighteenthContainer) {
    // root and rootLayout are separate parameters, so a caller other than bind could pass two
    // different views; bind passes the root for both.
    this.root = rootView;
    this.activeLayout = activeLayout;
    this.activeTipTextView = activeTipTextView;
    this.diamondContainer = diamondContainer;
    this.firstContainer = firstContainer;
    this.rootLayout = rootLayout;
    this.secondContainer = secondContainer;
    this.thirdContainer = thirdContainer;
    this.fourthContainer = fourthContainer;
    this.fifthContainer = fifthContainer;
    this.sixthContainer = sixthContainer;
    this.seventhContainer = seventhContainer;
    this.eighthContainer = eighthContainer;
    this.ninthContainer = ninthContainer;
    this.tenthContainer = tenthContainer;
    this.eleventhContainer = eleventhContainer;
    this.constraintLayout = constraintLayout;
    this.twelfthContainer = twelfthContainer;
    this.thirteenthContainer = thirteenthContainer;
    this.fourteenthContainer = fourteenthContainer;
    this.fifteenthContainer = fifteenthContainer;
    this.sixteenthContainer = sixteenthContainer;
    this.seventeenthContainer = seventeenthContainer;
    this.eighteenthContainer = eighteenthContainer;
    this.giftContainer = giftContainer;
    this.globalActivityContainer = globalActivityContainer;
    this.roomAvatar = roomAvatar;
    this.roomAvatarImage = roomAvatarImage;
    this.roomAvatarTypeBgImage = roomAvatarTypeBgImage;
    this.roomAvatarTypeImage = roomAvatarTypeImage;
    this.svgImage = svgImage;
  }

  /**
   * Narrows the ViewBinding return type to FrameLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  /**
   * parent may be null only when attachToParent is false; with true and a null parent, addView is
   * called on null and throws NullPointerException.
   */
  @NonNull
  public static LiveRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so the inflater returns the inflated root rather than parent, and
    // uses parent only to build the root's layout params. The addView below does the attaching.
    View root = inflater.inflate(LayoutIds.liveRoom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if a child is missing the exception leaves root already added
    // to parent.
    return bind(root);
  }

  /**
   * Works on any view tree, not only one made by inflate, but the tree must contain every id below
   * and its root must be a FrameLayout. Lookups stop at the first miss, so when several views are
   * absent the error names only the first.
   */
  @NonNull
  public static LiveRoomBinding bind(@NonNull View rootView) {
    // id is set before each lookup so that a missing view can be reported by its resource name.
    int id;
    // The labeled block has one normal exit, the return at its end. Every break skips that return
    // and falls through to the throw below, carrying whichever id was assigned last.
    missingId: {
      id = Ids.activeLayout;
      // findChildViewById searches rootView's children and their descendants and returns null when
      // none has the id. Its generic result is cast to the declared type, so a view of the wrong
      // class throws ClassCastException here.
      UiKitFloatConstraintLayout activeLayout = ViewBindings.findChildViewById(rootView, id);
      if (activeLayout == null) {
        break missingId;
      }

      id = Ids.activeTipTextView;
      TextView activeTipTextView = ViewBindings.findChildViewById(rootView, id);
      if (activeTipTextView == null) {
        break missingId;
      }

      id = Ids.diamondContainer;
      LiveDispatcherView diamondContainer = ViewBindings.findChildViewById(rootView, id);
      if (diamondContainer == null) {
        break missingId;
      }

      id = Ids.giftContainer;
      FrameLayout giftContainer = ViewBindings.findChildViewById(rootView, id);
      if (giftContainer == null) {
        break missingId;
      }

      id = Ids.globalActivityContainer;
      FrameLayout globalActivityContainer = ViewBindings.findChildViewById(rootView, id);
      if (globalActivityContainer == null) {
        break missingId;
      }

      id = Ids.roomAvatar;
      UiKitFloatConstraintLayout roomAvatar = ViewBindings.findChildViewById(rootView, id);
      if (roomAvatar == null) {
        break missingId;
      }

      id = Ids.roomAvatarImage;
      ImageView roomAvatarImage = ViewBindings.findChildViewById(rootView, id);
      if (roomAvatarImage == null) {
        break missingId;
      }

      id = Ids.roomAvatarTypeBgImage;
      ImageView roomAvatarTypeBgImage = ViewBindings.findChildViewById(rootView, id);
      if (roomAvatarTypeBgImage == null) {
        break missingId;
      }

      id = Ids.roomAvatarTypeImage;
      ImageView roomAvatarTypeImage = ViewBindings.findChildViewById(rootView, id);
      if (roomAvatarTypeImage == null) {
        break missingId;
      }

      id = Ids.svgImage;
      UiKitSVGAImageView svgImage = ViewBindings.findChildViewById(rootView, id);
      if (svgImage == null) {
        break missingId;
      }

      id = Ids.firstContainer;
      FrameLayout firstContainer = ViewBindings.findChildViewById(rootView, id);
      if (firstContainer == null) {
        break missingId;
      }

      // The root itself becomes rootLayout. A root that is not a FrameLayout throws
      // ClassCastException here, only after the first eleven lookups have succeeded.
      FrameLayout rootLayout = (FrameLayout) rootView;

      id = Ids.secondContainer;
      FrameLayout secondContainer = ViewBindings.findChildViewById(rootView, id);
      if (secondContainer == null) {
        break missingId;
      }

      id = Ids.thirdContainer;
      FrameLayout thirdContainer = ViewBindings.findChildViewById(rootView, id);
      if (thirdContainer == null) {
        break missingId;
      }

      id = Ids.fourthContainer;
      FrameLayout fourthContainer = ViewBindings.findChildViewById(rootView, id);
      if (fourthContainer == null) {
        break missingId;
      }

      id = Ids.fifthContainer;
      FrameLayout fifthContainer = ViewBindings.findChildViewById(rootView, id);
      if (fifthContainer == null) {
        break missingId;
      }

      id = Ids.sixthContainer;
      FrameLayout sixthContainer = ViewBindings.findChildViewById(rootView, id);
      if (sixthContainer == null) {
        break missingId;
      }

      id = Ids.seventhContainer;
      FrameLayout seventhContainer = ViewBindings.findChildViewById(rootView, id);
      if (seventhContainer == null) {
        break missingId;
      }

      id = Ids.eighthContainer;
      FrameLayout eighthContainer = ViewBindings.findChildViewById(rootView, id);
      if (eighthContainer == null) {
        break missingId;
      }

      id = Ids.ninthContainer;
      FrameLayout ninthContainer = ViewBindings.findChildViewById(rootView, id);
      if (ninthContainer == null) {
        break missingId;
      }

      id = Ids.tenthContainer;
      FrameLayout tenthContainer = ViewBindings.findChildViewById(rootView, id);
      if (tenthContainer == null) {
        break missingId;
      }

      id = Ids.eleventhContainer;
      FrameLayout eleventhContainer = ViewBindings.findChildViewById(rootView, id);
      if (eleventhContainer == null) {
        break missingId;
      }

      id = Ids.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = Ids.twelfthContainer;
      FrameLayout twelfthContainer = ViewBindings.findChildViewById(rootView, id);
      if (twelfthContainer == null) {
        break missingId;
      }

      id = Ids.thirteenthContainer;
      FrameLayout thirteenthContainer = ViewBindings.findChildViewById(rootView, id);
      if (thirteenthContainer == null) {
        break missingId;
      }

      id = Ids.fourteenthContainer;
      FrameLayout fourteenthContainer = ViewBindings.findChildViewById(rootView, id);
      if (fourteenthContainer == null) {
        break missingId;
      }

      id = Ids.fifteenthContainer;
      FrameLayout fifteenthContainer = ViewBindings.findChildViewById(rootView, id);
      if (fifteenthContainer == null) {
        break missingId;
      }

      id = Ids.sixteenthContainer;
      FrameLayout sixteenthContainer = ViewBindings.findChildViewById(rootView, id);
      if (sixteenthContainer == null) {
        break missingId;
      }

      id = Ids.seventeenthContainer;
      FrameLayout seventeenthContainer = ViewBindings.findChildViewById(rootView, id);
      if (seventeenthContainer == null) {
        break missingId;
      }

      id = Ids.eighteenthContainer;
      FrameLayout eighteenthContainer = ViewBindings.findChildViewById(rootView, id);
      if (eighteenthContainer == null) {
        break missingId;
      }

      // rootLayout is passed twice, as rootView and as rootLayout, so getRoot and the rootLayout
      // field return one object. Arguments follow the constructor's parameter order, not the
      // lookup order above.
      return new LiveRoomBinding(rootLayout, activeLayout, activeTipTextView,
          diamondContainer, giftContainer, globalActivityContainer, roomAvatar,
          roomAvatarImage, roomAvatarTypeBgImage, roomAvatarTypeImage, svgImage,
          firstContainer, rootLayout, secondContainer, thirdContainer, fourthContainer,
          fifthContainer, sixthContainer, seventhContainer, eighthContainer, ninthContainer,
          tenthContainer, eleventhContainer, constraintLayout, twelfthContainer,
          thirteenthContainer, fourteenthContainer, fifteenthContainer, sixteenthContainer,
          seventeenthContainer, eighteenthContainer);
    }
    // Example: if giftContainer is absent, id still holds Ids.giftContainer, and the message
    // becomes the prefix followed by that resource's full package:type/entry name. An id unknown
    // to rootView's resources makes getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
