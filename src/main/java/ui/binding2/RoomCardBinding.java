/*
 * Binds a room card layout rooted in a ClipConstraintLayout to two ImageViews, two StateTextViews
 * and three TextViews, with inflate delegating to bind, which checks all seven children in order
 * and throws a NullPointerException naming the first absent id. It also offers three getters that
 * search the root by R.id on every call instead of using the bound fields.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixradex.feature.foundation.widget.ClipConstraintLayout;
import com.obrovan.core.uikit.view.stateview.StateTextView;

import com.pelvinix.ixradex.R;
import resources.LayoutResources;
import app.resources.ResourceIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RoomCardBinding implements ViewBinding {
  public final ClipConstraintLayout root;

  public final ImageView leftIcon;

  public final ImageView rightIcon;

  public final StateTextView titleText;

  public final StateTextView subtitleText;

  public final TextView labelText;

  public final TextView statusText;

  public final TextView timeText;

  public RoomCardBinding(ClipConstraintLayout root, ImageView leftIcon, ImageView rightIcon,
      StateTextView titleText, StateTextView subtitleText, TextView labelText, TextView statusText,
      TextView timeText) {
    this.root = root;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.labelText = labelText;
    this.statusText = statusText;
    this.timeText = timeText;
  }

  @Override
  public ClipConstraintLayout getRoot() {
    return root;
  }

  public static RoomCardBinding inflate(LayoutInflater inflater) {
    // With no parent the root gets default layout params and is returned detached.
    return inflate(inflater, null, false);
  }

  public static RoomCardBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false; a true attachToParent adds the view afterwards and then needs a
    // non-null parent.
    View root = inflater.inflate(LayoutResources.roomCard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RoomCardBinding bind(View rootView) {
    int id;
    // id tracks the current lookup so a break carries the missing id; views after the first
    // missing one are never looked up.
    missingId: {
      id = ResourceIds.roomCardLeftIcon;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = ResourceIds.roomCardRightIcon;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = ResourceIds.roomCardTitleText;
      StateTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.roomCardSubtitleText;
      StateTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ResourceIds.roomCardLabelText;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = ResourceIds.roomCardStatusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = ResourceIds.roomCardTimeText;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a ClipConstraintLayout.
      return new RoomCardBinding((ClipConstraintLayout) rootView, leftIcon, rightIcon, titleText, subtitleText, labelText, statusText, timeText);
    }
    // The numeric id is resolved to its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /** The reported notice's actions (ReportedDialog): contact us, the evidence and the rules. */
  public TextView getTvContactUs() {
    // Searches the whole root tree on each call and returns null when no view has this id; bind
    // never checks it.
    return root.findViewById(R.id.tvContactUs);
  }

  /**
   * Same lookup as getTvContactUs; findViewById's generic result is cast on return, so a view of
   * another type fails with ClassCastException.
   */
  public TextView getTvEvidence() {
    return root.findViewById(R.id.tvEvidence);
  }

  /**
   * Same per-call lookup, returning null if the root holds no view with this id.
   */
  public ImageView getIvViewRules() {
    return root.findViewById(R.id.ivViewRules);
  }
}
