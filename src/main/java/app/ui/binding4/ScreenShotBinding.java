/*
 * Wraps the screenshot layout, whose root is a FrameLayout, in a holder of 44 typed view
 * references. inflate inflates the layout resource without attaching it, adds the root to the
 * parent on request, and passes it to bind. bind resolves 42 children by id one after another and
 * takes frameBottom from the root itself. It builds the holder only when every lookup succeeds;
 * the first failed lookup ends the search and its id goes into the exception message. The holder's
 * fields are final and point at the views of the tree it was bound from.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixradex.feature.foundation.widget.ScreenShotConstrainLayout;
import com.obrovan.core.uikit.view.UiKitFloatConstraintLayout;
import com.obrovan.core.uikit.view.UikitImageView;
import com.obrovan.core.uikit.view.stateview.StateTextView;

import resources.MedalItem;
import live.jalredex.RoomViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ScreenShotBinding implements ViewBinding {
  /**
   * The inflated root; it is the same object as frameBottom, because bind passes the root view
   * into both constructor slots.
   */
  public final FrameLayout root;

  /**
   * The first view bind looks up; if it is missing, the exception names its id and no other lookup
   * runs.
   */
  public final ScreenShotConstrainLayout screenShot;

  public final ConstraintLayout container;

  public final FrameLayout frameTop;

  /**
   * Not a child lookup: it holds the root view, so anything done through it affects root.
   */
  public final FrameLayout frameBottom;

  public final ImageView icon1;

  public final ImageView icon2;

  public final ImageView icon3;

  public final ImageView icon4;

  public final ImageView icon5;

  public final ImageView icon6;

  public final ImageView icon7;

  /**
   * Typed as UikitImageView, so the view with this id must be that class or a subclass; otherwise
   * the assignment in bind throws ClassCastException.
   */
  public final UikitImageView avatar;

  public final LinearLayoutCompat row1;

  public final LinearLayoutCompat row2;

  public final LinearLayoutCompat row3;

  public final LinearLayoutCompat row4;

  public final LinearLayoutCompat row5;

  public final LinearLayoutCompat row6;

  public final ImageView icon8;

  public final FrameLayout frame1;

  public final FrameLayout frame2;

  public final TextView title;

  public final FrameLayout frame3;

  public final FrameLayout frame4;

  public final FrameLayout frame5;

  public final TextView subtitle;

  public final UiKitFloatConstraintLayout floatLayout;

  public final FrameLayout frame6;

  public final FrameLayout frame7;

  public final FrameLayout frame8;

  public final ConstraintLayout footer;

  public final FrameLayout frame9;

  /**
   * Space views are required as well: a layout without either spacer makes bind throw, even though
   * a Space draws nothing.
   */
  public final Space spacer1;

  public final Space spacer2;

  public final TextView text1;

  public final TextView text2;

  /**
   * The view with this id must be a StateTextView; a plain TextView there would fail the cast in
   * bind.
   */
  public final StateTextView stateText1;

  public final StateTextView stateText2;

  public final TextView text3;

  public final TextView text4;

  public final TextView text5;

  public final TextView text6;

  public final StateTextView stateText3;

  /**
   * Assigns all 44 references as given, with no null or type checks; only bind guarantees they are
   * non-null, and bind passes the root twice, as root and as frameBottom.
   */
  public ScreenShotBinding(FrameLayout root, ScreenShotConstrainLayout screenShot,
      ConstraintLayout container, FrameLayout frameTop, FrameLayout frameBottom, ImageView icon1,
      ImageView icon2, ImageView icon3, ImageView icon4, ImageView icon5, ImageView icon6,
      ImageView icon7, UikitImageView avatar, LinearLayoutCompat row1, LinearLayoutCompat row2,
      LinearLayoutCompat row3, LinearLayoutCompat row4, LinearLayoutCompat row5,
      LinearLayoutCompat row6, ImageView icon8, FrameLayout frame1, FrameLayout frame2,
      TextView title, FrameLayout frame3, FrameLayout frame4, FrameLayout frame5,
      TextView subtitle, UiKitFloatConstraintLayout floatLayout, FrameLayout frame6,
      FrameLayout frame7, FrameLayout frame8, ConstraintLayout footer, FrameLayout frame9,
      Space spacer1, Space spacer2, TextView text1, TextView text2, StateTextView stateText1,
      StateTextView stateText2, TextView text3, TextView text4, TextView text5, TextView text6,
      StateTextView stateText3) {
    this.root = root;
    this.screenShot = screenShot;
    this.container = container;
    this.frameTop = frameTop;
    this.frameBottom = frameBottom;
    this.icon1 = icon1;
    this.icon2 = icon2;
    this.icon3 = icon3;
    this.icon4 = icon4;
    this.icon5 = icon5;
    this.icon6 = icon6;
    this.icon7 = icon7;
    this.avatar = avatar;
    this.row1 = row1;
    this.row2 = row2;
    this.row3 = row3;
    this.row4 = row4;
    this.row5 = row5;
    this.row6 = row6;
    this.icon8 = icon8;
    this.frame1 = frame1;
    this.frame2 = frame2;
    this.title = title;
    this.frame3 = frame3;
    this.frame4 = frame4;
    this.frame5 = frame5;
    this.subtitle = subtitle;
    this.floatLayout = floatLayout;
    this.frame6 = frame6;
    this.frame7 = frame7;
    this.frame8 = frame8;
    this.footer = footer;
    this.frame9 = frame9;
    this.spacer1 = spacer1;
    this.spacer2 = spacer2;
    this.text1 = text1;
    this.text2 = text2;
    this.stateText1 = stateText1;
    this.stateText2 = stateText2;
    this.text3 = text3;
    this.text4 = text4;
    this.text5 = text5;
    this.text6 = text6;
    this.stateText3 = stateText3;
  }

  /**
   * Narrows the ViewBinding return type to FrameLayout, so callers get the root without a cast.
   */
  @Override
  public FrameLayout getRoot() {
    return root;
  }

  public static ScreenShotBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToRoot) {
    // The parent is passed only so the inflater can build layout params for the root; attaching is
    // done below, so the returned view is the layout root, and a null parent with attachToRoot
    // true throws at addView.
    View rootView = inflater.inflate(MedalItem.screenShot, parent, false);
    if (attachToRoot) {
      parent.addView(rootView);
    }
    // bind runs after any addView, so if a child is missing the exception is thrown while the root
    // is already in the parent.
    return bind(rootView);
  }

  public static ScreenShotBinding bind(View rootView) {
    // id holds the last looked-up view id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = RoomViewIds.screenShot;
      // findChildViewById searches the root's children; a view with this id but a different class
      // throws ClassCastException at the assignment instead of breaking out.
      ScreenShotConstrainLayout screenShot = ViewBindings.findChildViewById(rootView, id);
      if (screenShot == null) {
        break missingId;
      }

      id = RoomViewIds.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = RoomViewIds.frameTop;
      FrameLayout frameTop = ViewBindings.findChildViewById(rootView, id);
      if (frameTop == null) {
        break missingId;
      }

      // frameBottom is the root cast to FrameLayout, not a lookup, so id keeps the frameTop value
      // here; a root of another class throws ClassCastException at this point, before any icon
      // lookup.
      FrameLayout frameBottom = (FrameLayout) rootView;

      id = RoomViewIds.icon1;
      ImageView icon1 = ViewBindings.findChildViewById(rootView, id);
      if (icon1 == null) {
        break missingId;
      }

      id = RoomViewIds.icon2;
      ImageView icon2 = ViewBindings.findChildViewById(rootView, id);
      if (icon2 == null) {
        break missingId;
      }

      id = RoomViewIds.icon3;
      ImageView icon3 = ViewBindings.findChildViewById(rootView, id);
      if (icon3 == null) {
        break missingId;
      }

      id = RoomViewIds.icon4;
      ImageView icon4 = ViewBindings.findChildViewById(rootView, id);
      if (icon4 == null) {
        break missingId;
      }

      id = RoomViewIds.icon5;
      ImageView icon5 = ViewBindings.findChildViewById(rootView, id);
      if (icon5 == null) {
        break missingId;
      }

      id = RoomViewIds.icon6;
      ImageView icon6 = ViewBindings.findChildViewById(rootView, id);
      if (icon6 == null) {
        break missingId;
      }

      id = RoomViewIds.icon7;
      ImageView icon7 = ViewBindings.findChildViewById(rootView, id);
      if (icon7 == null) {
        break missingId;
      }

      id = RoomViewIds.avatar;
      // Example: if icon1 through icon7 are found but no view carries the avatar id, id now holds
      // RoomViewIds.avatar, the break skips the remaining 31 lookups, and the message names only
      // the avatar resource.
      UikitImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = RoomViewIds.row1;
      LinearLayoutCompat row1 = ViewBindings.findChildViewById(rootView, id);
      if (row1 == null) {
        break missingId;
      }

      id = RoomViewIds.row2;
      LinearLayoutCompat row2 = ViewBindings.findChildViewById(rootView, id);
      if (row2 == null) {
        break missingId;
      }

      id = RoomViewIds.row3;
      LinearLayoutCompat row3 = ViewBindings.findChildViewById(rootView, id);
      if (row3 == null) {
        break missingId;
      }

      id = RoomViewIds.row4;
      LinearLayoutCompat row4 = ViewBindings.findChildViewById(rootView, id);
      if (row4 == null) {
        break missingId;
      }

      id = RoomViewIds.row5;
      LinearLayoutCompat row5 = ViewBindings.findChildViewById(rootView, id);
      if (row5 == null) {
        break missingId;
      }

      id = RoomViewIds.row6;
      LinearLayoutCompat row6 = ViewBindings.findChildViewById(rootView, id);
      if (row6 == null) {
        break missingId;
      }

      id = RoomViewIds.icon8;
      ImageView icon8 = ViewBindings.findChildViewById(rootView, id);
      if (icon8 == null) {
        break missingId;
      }

      id = RoomViewIds.frame1;
      FrameLayout frame1 = ViewBindings.findChildViewById(rootView, id);
      if (frame1 == null) {
        break missingId;
      }

      id = RoomViewIds.frame2;
      FrameLayout frame2 = ViewBindings.findChildViewById(rootView, id);
      if (frame2 == null) {
        break missingId;
      }

      // title and subtitle are plain TextView lookups, so any TextView subclass with these ids
      // passes the assignment.
      id = RoomViewIds.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = RoomViewIds.frame3;
      FrameLayout frame3 = ViewBindings.findChildViewById(rootView, id);
      if (frame3 == null) {
        break missingId;
      }

      id = RoomViewIds.frame4;
      FrameLayout frame4 = ViewBindings.findChildViewById(rootView, id);
      if (frame4 == null) {
        break missingId;
      }

      id = RoomViewIds.frame5;
      FrameLayout frame5 = ViewBindings.findChildViewById(rootView, id);
      if (frame5 == null) {
        break missingId;
      }

      id = RoomViewIds.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = RoomViewIds.floatLayout;
      UiKitFloatConstraintLayout floatLayout = ViewBindings.findChildViewById(rootView, id);
      if (floatLayout == null) {
        break missingId;
      }

      id = RoomViewIds.frame6;
      FrameLayout frame6 = ViewBindings.findChildViewById(rootView, id);
      if (frame6 == null) {
        break missingId;
      }

      id = RoomViewIds.frame7;
      FrameLayout frame7 = ViewBindings.findChildViewById(rootView, id);
      if (frame7 == null) {
        break missingId;
      }

      id = RoomViewIds.frame8;
      FrameLayout frame8 = ViewBindings.findChildViewById(rootView, id);
      if (frame8 == null) {
        break missingId;
      }

      id = RoomViewIds.footer;
      ConstraintLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = RoomViewIds.frame9;
      FrameLayout frame9 = ViewBindings.findChildViewById(rootView, id);
      if (frame9 == null) {
        break missingId;
      }

      id = RoomViewIds.spacer1;
      Space spacer1 = ViewBindings.findChildViewById(rootView, id);
      if (spacer1 == null) {
        break missingId;
      }

      id = RoomViewIds.spacer2;
      Space spacer2 = ViewBindings.findChildViewById(rootView, id);
      if (spacer2 == null) {
        break missingId;
      }

      id = RoomViewIds.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = RoomViewIds.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      // stateText1 and stateText2 are looked up after text1 and text2; this order decides which id
      // the exception names when several views are missing.
      id = RoomViewIds.stateText1;
      StateTextView stateText1 = ViewBindings.findChildViewById(rootView, id);
      if (stateText1 == null) {
        break missingId;
      }

      id = RoomViewIds.stateText2;
      StateTextView stateText2 = ViewBindings.findChildViewById(rootView, id);
      if (stateText2 == null) {
        break missingId;
      }

      id = RoomViewIds.text3;
      TextView text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      id = RoomViewIds.text4;
      TextView text4 = ViewBindings.findChildViewById(rootView, id);
      if (text4 == null) {
        break missingId;
      }

      id = RoomViewIds.text5;
      TextView text5 = ViewBindings.findChildViewById(rootView, id);
      if (text5 == null) {
        break missingId;
      }

      id = RoomViewIds.text6;
      TextView text6 = ViewBindings.findChildViewById(rootView, id);
      if (text6 == null) {
        break missingId;
      }

      // Last lookup; control reaches the constructor call only if it succeeds.
      id = RoomViewIds.stateText3;
      StateTextView stateText3 = ViewBindings.findChildViewById(rootView, id);
      if (stateText3 == null) {
        break missingId;
      }

      // The root is passed twice, first as root and again as frameBottom, so both fields refer to
      // one view; the arguments must follow the constructor's parameter order exactly, because
      // many neighbours share a type and a swap would still compile.
      return new ScreenShotBinding((FrameLayout) rootView, screenShot, container, frameTop,
          frameBottom, icon1, icon2, icon3, icon4, icon5, icon6, icon7, avatar, row1, row2, row3, row4, row5,
          row6, icon8, frame1, frame2, title, frame3, frame4, frame5, subtitle, floatLayout, frame6, frame7,
          frame8, footer, frame9, spacer1, spacer2, text1, text2, stateText1, stateText2, text3, text4,
          text5, text6, stateText3);
    }
    // Reached only through a break; getResourceName turns the id of the first failed lookup into
    // its resource name, and throws Resources.NotFoundException instead if the id is unknown to
    // the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
