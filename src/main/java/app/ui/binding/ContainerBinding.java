/*
 * Gives typed access to the container layout: a FrameLayout root that also serves as
 * contentLayout, plus one required LinearLayout child. The one-argument inflate delegates with no
 * parent and no attachment. The three-argument form inflates LayoutIds.container, optionally adds
 * it to the parent, then calls bind. bind throws a NullPointerException naming the resource if the
 * listLayout child is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class ContainerBinding implements ViewBinding {
  public final FrameLayout root;

  public final FrameLayout contentLayout;

  public final LinearLayout listLayout;

  public ContainerBinding(FrameLayout root, FrameLayout contentLayout, LinearLayout listLayout) {
    this.root = root;
    this.contentLayout = contentLayout;
    this.listLayout = listLayout;
  }

  @Override
  public FrameLayout getRoot() {
    return root;
  }

  public static ContainerBinding inflate(LayoutInflater inflater) {
    // With a null parent the view gets no parent layout params, and addView is never reached
    // because attach is false.
    return inflate(inflater, null, false);
  }

  public static ContainerBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return ContainerBinding.bind(root);
  }

  public static ContainerBinding bind(View rootView) {
    int id;
    missingId: {
      // The root is cast before any lookup, so a non-FrameLayout root throws ClassCastException
      // before the missing-id path.
      FrameLayout contentLayout = (FrameLayout) rootView;

      id = ViewIds.listLayout;
      LinearLayout listLayout = ViewBindings.findChildViewById(rootView, id);
      if (listLayout == null) {
        break missingId;
      }

      return new ContainerBinding((FrameLayout) rootView, contentLayout, listLayout);
    }
    // Only listLayout can reach this point, so the message names ViewIds.listLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
