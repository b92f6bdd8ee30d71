/*
 * Binds the header frame and content view of the presenter_task_floating layout, and stores the
 * root ConstraintLayout both as rootView and as container. inflate creates the layout detached,
 * optionally adds it to the parent and binds the new root. bind throws a NullPointerException
 * naming whichever of the two IDs it cannot find first.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixradex.feature.live.presenter.task.widget.HeaderFloatingFrameLayout;

public final class TaskFloatingBinding implements E3.a_2 {
  public final ConstraintLayout rootView;

  public final HeaderFloatingFrameLayout headerFrame;

  public final View contentView;

  /**
   * The same object as rootView; bind assigns the cast root to both fields.
   */
  public final ConstraintLayout container;

  public TaskFloatingBinding(ConstraintLayout rootView,
      HeaderFloatingFrameLayout headerFrame, View contentView,
      ConstraintLayout container) {
    this.rootView = rootView;
    this.headerFrame = headerFrame;
    this.contentView = contentView;
    this.container = container;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static TaskFloatingBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // A detached inflate returns the layout root rather than the parent; with attachToParent true,
    // parent must be non-null for addView.
    View root = inflater.inflate(com.pelvinix.ixradex.R.layout.presenter_task_floating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TaskFloatingBinding bind(View rootView) {
    int id;
    missingId: {
      id = com.pelvinix.ixradex.R.id.task_header_frame;
      // The cast to HeaderFloatingFrameLayout precedes the null check, so a view of another class
      // throws ClassCastException.
      HeaderFloatingFrameLayout headerFrame = (HeaderFloatingFrameLayout) E3.b_2.a(rootView, id);
      if (headerFrame == null) {
        break missingId;
      }

      id = com.pelvinix.ixradex.R.id.task_content_view;
      View contentView = E3.b_2.a(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed; a root that is not a ConstraintLayout
      // throws ClassCastException here.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new TaskFloatingBinding((ConstraintLayout) rootView, headerFrame, contentView,
          container);
    }
    // id holds whichever lookup failed, task_header_frame or task_content_view, and
    // getResourceName turns it into a name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
