/*
 * Binds the relative_root layout, whose only bound view is its RelativeLayout root. No child IDs
 * are looked up, so bind never reports a missing view.
 */
package app.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.resources.LayoutIds;

/** ViewBinding for {@link LayoutIds#relative_root}. */
public final class RelativeRootBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final RelativeLayout contentLayout;

  public RelativeRootBinding(@NonNull RelativeLayout rootLayout,
      @NonNull RelativeLayout contentLayout) {
    this.rootLayout = rootLayout;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static RelativeRootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.relative_root, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RelativeRootBinding bind(@NonNull View rootView) {
    // A null root fails here with the message rootView, before either cast runs.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both fields refer to the same root object. A root of any other type fails with
    // ClassCastException on this first cast.
    RelativeLayout rootLayout = (RelativeLayout) rootView;
    RelativeLayout contentLayout = (RelativeLayout) rootView;

    return new RelativeRootBinding(rootLayout, contentLayout);
  }
}
