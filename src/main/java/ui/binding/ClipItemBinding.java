/*
 * Holds typed references to the views of the presenter_task_item layout. inflate builds the layout
 * without attaching it, optionally adds it to the parent, then calls bind. bind looks up each
 * child by ID in turn and either builds the binding or throws a NullPointerException naming the
 * first ID it could not find. The root is stored twice, as rootView and as container.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixradex.feature.foundation.widget.ClipConstraintLayout;

public final class ClipItemBinding implements E3.a_2 {
  public final ConstraintLayout rootView;

  public final ConstraintLayout container;

  public final TextView titleText;

  public final ImageView iconImage;

  public final TextView subtitleText;

  public final View dividerView;

  public final ClipConstraintLayout clipLayout;

  public ClipItemBinding(ConstraintLayout rootView,
      ConstraintLayout container, TextView titleText,
      ImageView iconImage, TextView subtitleText, View dividerView,
      ClipConstraintLayout clipLayout) {
    this.rootView = rootView;
    this.container = container;
    this.titleText = titleText;
    this.iconImage = iconImage;
    this.subtitleText = subtitleText;
    this.dividerView = dividerView;
    this.clipLayout = clipLayout;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ClipItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the inflated root rather than the parent, so bind
    // receives the layout itself. addView below does the attaching when asked, and it needs a
    // non-null parent.
    View root = inflater.inflate(com.pelvinix.ixradex.R.layout.presenter_task_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ClipItemBinding bind(View rootView) {
    int id;
    // Each lookup stores its ID in id before the check. A null result breaks out of the labelled
    // block, so the code after it can report exactly which view was missing.
    missingId: {
      // The root is cast first and kept as container. A root that is not a ConstraintLayout fails
      // here with ClassCastException before any child is looked up.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = com.pelvinix.ixradex.R.id.task_title_text;
      // The result of E3.b_2.a is cast before the null check, so a view of another class throws
      // ClassCastException rather than the missing-ID error.
      TextView titleText = (TextView) E3.b_2.a(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = com.pelvinix.ixradex.R.id.task_icon_image;
      ImageView iconImage = (ImageView) E3.b_2.a(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = com.pelvinix.ixradex.R.id.task_subtitle_text;
      TextView subtitleText = (TextView) E3.b_2.a(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = com.pelvinix.ixradex.R.id.task_divider_view;
      View dividerView = E3.b_2.a(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = com.pelvinix.ixradex.R.id.task_clip_layout;
      ClipConstraintLayout clipLayout = (ClipConstraintLayout) E3.b_2.a(rootView, id);
      if (clipLayout == null) {
        break missingId;
      }

      return new ClipItemBinding((ConstraintLayout) rootView, container, titleText, iconImage,
          subtitleText, dividerView, clipLayout);
    }
    // Reached only when a lookup breaks out. getResourceName turns the numeric ID into its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
