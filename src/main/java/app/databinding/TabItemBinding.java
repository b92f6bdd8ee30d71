/*
 * Wraps an inflated tab_item view, which holds a tab's title and its unread badge. inflate creates
 * the view and passes it to bind, which also accepts a view inflated elsewhere. bind checks that
 * both text views exist before building the binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

/**
 * Typed handles for tab_item: a tab title with its unread badge.
 */
public final class TabItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUnread;

  private TabItemBinding(@NonNull FrameLayout rootView, @NonNull TextView tvTitle,
      @NonNull TextView tvUnread) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvUnread = tvUnread;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tab_item, parent, false);
    // attachToParent true needs a non-null parent. Either way, the parent has already given the
    // view its layout params.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabItemBinding bind(@NonNull View rootView) {
    // id tracks the view being checked. For example, if tvTitle is found but tvUnread is not, id
    // is R.id.tvUnread when the checks fall through, and the exception names it.
    int id = R.id.tvTitle;
    TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
    if (tvTitle != null) {
      id = R.id.tvUnread;
      TextView tvUnread = ViewBindings.findChildViewById(rootView, id);
      if (tvUnread != null) {
        return new TabItemBinding((FrameLayout) rootView, tvTitle, tvUnread);
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
