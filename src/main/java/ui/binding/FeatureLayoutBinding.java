package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.ixradex.feature.foundation.widget.ClipConstraintLayout;
import com.obrovan.core.uikit.view.stateview.StateLinearLayout;
import com.obrovan.core.uikit.view.stateview.StateTextView;

/**
 * Holds the views of one inflated layout. bind fails on the first required view that is null,
 * checking in the order written below.
 */
public final class FeatureLayoutBinding implements E3.a_2 {
  public final ConstraintLayout rootView;

  public final ImageView avatarImage;

  public final ImageView badgeImage;

  public final TextView hintText;

  public final ImageView iconImage;

  public final StateLinearLayout infoLayout;

  public final TextView nameText;

  public final TextView countText;

  public final ConstraintLayout headerLayout;

  public final ConstraintLayout actionLayout;

  public final ConstraintLayout footerLayout;

  public final ConstraintLayout bodyLayout;

  public final View dividerView;

  public final ClipConstraintLayout clipLayout;

  public final StateTextView statusText;

  public final ConstraintLayout contentLayout;

  public final ViewPager2 pager;

  public final ConstraintLayout panelLayout;

  public final ImageView coverImage;

  public final TextView titleText;

  public final TextView timeText;

  public final TextView subtitleText;

  public final TextView tagText;

  /**
   * The parameter order differs from the field declaration order. bind passes its arguments in
   * this constructor's order, so change both together.
   */
  public FeatureLayoutBinding(ConstraintLayout rootView, ConstraintLayout headerLayout,
      ConstraintLayout contentLayout, ConstraintLayout footerLayout,
      ClipConstraintLayout clipLayout, ConstraintLayout panelLayout,
      ConstraintLayout bodyLayout, ConstraintLayout actionLayout, ImageView avatarImage,
      ImageView coverImage, ImageView badgeImage, ImageView iconImage,
      StateTextView statusText, StateLinearLayout infoLayout, TextView titleText,
      ViewPager2 pager, TextView nameText, TextView timeText, TextView countText,
      TextView tagText, TextView hintText, TextView subtitleText, View dividerView) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.contentLayout = contentLayout;
    this.footerLayout = footerLayout;
    this.clipLayout = clipLayout;
    this.panelLayout = panelLayout;
    this.bodyLayout = bodyLayout;
    this.actionLayout = actionLayout;
    this.avatarImage = avatarImage;
    this.coverImage = coverImage;
    this.badgeImage = badgeImage;
    this.iconImage = iconImage;
    this.statusText = statusText;
    this.infoLayout = infoLayout;
    this.titleText = titleText;
    this.pager = pager;
    this.nameText = nameText;
    this.timeText = timeText;
    this.countText = countText;
    this.tagText = tagText;
    this.hintText = hintText;
    this.subtitleText = subtitleText;
    this.dividerView = dividerView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FeatureLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached, with parent supplying only layout parameters. Attaching
    // happens separately and then requires a non-null parent.
    View root = inflater.inflate(fa.e_2.b, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FeatureLayoutBinding bind(View rootView) {
    int id;
    missingId: {
      // Each step records id before its lookup, so the message built after the block names the
      // first absent view. Once one view is missing, later ids are never looked up.
      id = fa.d_2.a;
      // A view that exists under this id but has another type fails here with ClassCastException,
      // not with the missing-view message.
      ConstraintLayout headerLayout = (ConstraintLayout) E3.b_2.a(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = fa.d_2.b;
      ConstraintLayout contentLayout = (ConstraintLayout) E3.b_2.a(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = fa.d_2.d;
      ConstraintLayout footerLayout = (ConstraintLayout) E3.b_2.a(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = fa.d_2.e;
      ClipConstraintLayout clipLayout = (ClipConstraintLayout) E3.b_2.a(rootView, id);
      if (clipLayout == null) {
        break missingId;
      }

      id = fa.d_2.f;
      ConstraintLayout panelLayout = (ConstraintLayout) E3.b_2.a(rootView, id);
      if (panelLayout == null) {
        break missingId;
      }

      id = fa.d_2.g;
      ConstraintLayout bodyLayout = (ConstraintLayout) E3.b_2.a(rootView, id);
      if (bodyLayout == null) {
        break missingId;
      }

      id = fa.d_2.h;
      ConstraintLayout actionLayout = (ConstraintLayout) E3.b_2.a(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = fa.d_2.N;
      ImageView avatarImage = (ImageView) E3.b_2.a(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = fa.d_2.P;
      ImageView coverImage = (ImageView) E3.b_2.a(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = fa.d_2.Q;
      ImageView badgeImage = (ImageView) E3.b_2.a(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = fa.d_2.R;
      ImageView iconImage = (ImageView) E3.b_2.a(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = fa.d_2.S;
      StateTextView statusText = (StateTextView) E3.b_2.a(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = fa.d_2.Y;
      StateLinearLayout infoLayout = (StateLinearLayout) E3.b_2.a(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = fa.d_2.Z;
      TextView titleText = (TextView) E3.b_2.a(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = fa.d_2.a0;
      ViewPager2 pager = (ViewPager2) E3.b_2.a(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = fa.d_2.b0;
      TextView nameText = (TextView) E3.b_2.a(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = fa.d_2.c0;
      TextView timeText = (TextView) E3.b_2.a(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = fa.d_2.e0;
      TextView countText = (TextView) E3.b_2.a(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = fa.d_2.f0;
      TextView tagText = (TextView) E3.b_2.a(rootView, id);
      if (tagText == null) {
        break missingId;
      }

      id = fa.d_2.g0;
      TextView hintText = (TextView) E3.b_2.a(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = fa.d_2.h0;
      TextView subtitleText = (TextView) E3.b_2.a(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = fa.d_2.l0;
      // There is no cast, so any View type is accepted for this id.
      View dividerView = E3.b_2.a(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      // rootView is cast only after every lookup has succeeded. A root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new FeatureLayoutBinding((ConstraintLayout) rootView, headerLayout, contentLayout,
          footerLayout, clipLayout, panelLayout, bodyLayout, actionLayout, avatarImage,
          coverImage, badgeImage, iconImage, statusText, infoLayout, titleText, pager, nameText,
          timeText, countText, tagText, hintText, subtitleText, dividerView);
    }
    // getResourceName turns the recorded id into its resource name for the message. It throws
    // Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
