/*
 * Holds typed references to the twenty-two child views of the presenter_task_maker layout and to
 * its ConstraintLayout root. inflate creates the layout detached, optionally adds it to the parent
 * and passes the new root to bind. bind looks up every child by ID in a fixed order and stops at
 * the first one that is absent, throwing a NullPointerException that names it; the binding is
 * built only when all are found. The field order, constructor parameter order and lookup order
 * differ, so the final constructor call must keep matching the parameter list.
 */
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

public final class FeatureLayoutBinding implements E3.a_2 {
  /**
   * The view given to bind, cast to ConstraintLayout there rather than looked up by ID.
   */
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
   * Parameters follow the lookup order in bind rather than the field order. Many share a type,
   * such as the seven ConstraintLayouts and the eight TextViews, so swapped arguments would still
   * compile but bind the wrong views.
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
    // A detached inflate returns the layout root rather than the parent, which is what bind
    // expects.
    View root = inflater.inflate(com.pelvinix.ixradex.R.layout.presenter_task_maker, parent, false);
    // With attachToParent true, parent must be non-null or addView throws; with false, parent is
    // used only for inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FeatureLayoutBinding bind(View rootView) {
    int id;
    // id always holds the ID of the current lookup, so a break leaves the missing view's ID in it
    // for the error below.
    missingId: {
      id = com.pelvinix.ixradex.R.id.task_header_layout;
      // Every result of E3.b_2.a is cast to its widget type before its null check. A view of
      // another class therefore fails with ClassCastException and not with the missing-ID error,
      // while a null passes the cast.
      ConstraintLayout headerLayout = (ConstraintLayout) E3.b_2.a(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = com.pelvinix.ixradex.R.id.task_content_layout;
      ConstraintLayout contentLayout = (ConstraintLayout) E3.b_2.a(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = com.pelvinix.ixradex.R.id.task_footer_layout;
      ConstraintLayout footerLayout = (ConstraintLayout) E3.b_2.a(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = com.pelvinix.ixradex.R.id.task_clip_layout;
      // This ID must hold the ClipConstraintLayout subclass; a plain ConstraintLayout here fails
      // the cast.
      ClipConstraintLayout clipLayout = (ClipConstraintLayout) E3.b_2.a(rootView, id);
      if (clipLayout == null) {
        break missingId;
      }

      id = com.pelvinix.ixradex.R.id.task_panel_layout;
      ConstraintLayout panelLayout = (ConstraintLayout) E3.b_2.a(rootView, id);
      if (panelLayout == null) {
        break missingId;
      }

      id = com.pelvinix.ixradex.R.id.task_body_layout;
      ConstraintLayout bodyLayout = (ConstraintLayout) E3.b_2.a(rootView, id);
      if (bodyLayout == null) {
        break missingId;
      }

      id = com.pelvinix.ixradex.R.id.task_action_layout;
      ConstraintLayout actionLayout = (ConstraintLayout) E3.b_2.a(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = com.pelvinix.ixradex.R.id.task_avatar_image;
      ImageView avatarImage = (ImageView) E3.b_2.a(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = com.pelvinix.ixradex.R.id.task_cover_image;
      ImageView coverImage = (ImageView) E3.b_2.a(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = com.pelvinix.ixradex.R.id.task_badge_image;
      ImageView badgeImage = (ImageView) E3.b_2.a(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = com.pelvinix.ixradex.R.id.task_icon_image;
      ImageView iconImage = (ImageView) E3.b_2.a(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = com.pelvinix.ixradex.R.id.task_status_text;
      // The layout must declare StateTextView under this ID, and StateLinearLayout under
      // task_info_layout, or the casts fail.
      StateTextView statusText = (StateTextView) E3.b_2.a(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = com.pelvinix.ixradex.R.id.task_info_layout;
      StateLinearLayout infoLayout = (StateLinearLayout) E3.b_2.a(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = com.pelvinix.ixradex.R.id.task_title_text;
      TextView titleText = (TextView) E3.b_2.a(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = com.pelvinix.ixradex.R.id.task_pager;
      // The layout must declare a ViewPager2 under task_pager.
      ViewPager2 pager = (ViewPager2) E3.b_2.a(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = com.pelvinix.ixradex.R.id.task_name_text;
      TextView nameText = (TextView) E3.b_2.a(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = com.pelvinix.ixradex.R.id.task_time_text;
      TextView timeText = (TextView) E3.b_2.a(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = com.pelvinix.ixradex.R.id.task_count_text;
      TextView countText = (TextView) E3.b_2.a(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = com.pelvinix.ixradex.R.id.task_tag_text;
      TextView tagText = (TextView) E3.b_2.a(rootView, id);
      if (tagText == null) {
        break missingId;
      }

      id = com.pelvinix.ixradex.R.id.task_hint_text;
      TextView hintText = (TextView) E3.b_2.a(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = com.pelvinix.ixradex.R.id.task_subtitle_text;
      TextView subtitleText = (TextView) E3.b_2.a(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = com.pelvinix.ixradex.R.id.task_divider_view;
      // Kept as a plain View, so any view class under this ID is accepted.
      View dividerView = E3.b_2.a(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      // The root is cast only here, after every child lookup has succeeded, so a root of the wrong
      // class fails last.
      return new FeatureLayoutBinding((ConstraintLayout) rootView, headerLayout, contentLayout,
          footerLayout, clipLayout, panelLayout, bodyLayout, actionLayout, avatarImage,
          coverImage, badgeImage, iconImage, statusText, infoLayout, titleText, pager, nameText,
          timeText, countText, tagText, hintText, subtitleText, dividerView);
    }
    // getResourceName converts the failing numeric ID into its package:type/name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
