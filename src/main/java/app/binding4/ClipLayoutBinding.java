/*
 * Holds the views of the clip_layout layout: a ConstraintLayout root, two ClipConstraintLayout
 * children and a title TextView. inflate builds the tree without attaching it, adds it to the
 * parent only when asked, and then calls bind. bind finds each child by id through b_2.a and
 * throws a NullPointerException naming the first id it cannot find.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixradex.feature.foundation.widget.ClipConstraintLayout;

import E3.a_2;
import E3.b_2;
import res.IdRes;
import res.LayoutRes;

public final class ClipLayoutBinding implements a_2 {
  public final ConstraintLayout rootView;

  /**
   * Holds the view found under IdRes.clip_first.
   */
  public final ClipConstraintLayout constraintRewardProgress;

  public final ClipConstraintLayout clipSecond;

  public final TextView titleText;

  public ClipLayoutBinding(ConstraintLayout rootView,
      ClipConstraintLayout clipFirst, ClipConstraintLayout clipSecond,
      TextView titleText) {
    this.rootView = rootView;
    this.constraintRewardProgress = clipFirst;
    this.clipSecond = clipSecond;
    this.titleText = titleText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ClipLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, a null parent fails at addView.
    View root = inflater.inflate(LayoutRes.clip_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ClipLayoutBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // id is updated before each lookup, so the break leaves it on the failing id. If clip_second
      // is absent, the message names clip_second and title_text is never searched.
      id = IdRes.clip_first;
      ClipConstraintLayout clipFirst = (ClipConstraintLayout) b_2.a(rootView, id);
      if (clipFirst == null) {
        break missingId;
      }

      id = IdRes.clip_second;
      ClipConstraintLayout clipSecond = (ClipConstraintLayout) b_2.a(rootView, id);
      if (clipSecond == null) {
        break missingId;
      }

      id = IdRes.title_text;
      TextView titleText = (TextView) b_2.a(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast only after all three children are found; a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new ClipLayoutBinding((ConstraintLayout) rootView, clipFirst, clipSecond, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
